package com.landaria.echatsdk.model.local;

/** A file message (document or other attachment). */
public class FileLocalMsg extends LocalMsg {

    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
