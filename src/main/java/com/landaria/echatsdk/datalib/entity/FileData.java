/*
 * Maps one row of the Room table files, linking an identity key to a remote url, a local file path
 * and an integer type. Callers fill it through the setters, and Room reads and writes the private
 * fields through the same getters and setters.
 */
package com.landaria.echatsdk.datalib.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "files")
public class FileData {
    /**
     * Leave this at 0 on a new object so that SQLite assigns the next row id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "echatId")
    private int echatId;
    // 文件唯一标识
    @ColumnInfo(name = "identityKey")
    private String identityKey;

    // 文件地址
    @ColumnInfo(name = "url")
    private String url;

    // 文件路径
    @ColumnInfo(name = "filePath")
    private String filePath;

    // 类型
    @ColumnInfo(name = "type")
    private int type;

    /**
     * Leaves out type, so two rows that differ only in type print the same.
     */
    @Override
    public String toString() {
        return "FileData{" +
                "echatId=" + echatId +
                ", identityKey='" + identityKey + '\'' +
                ", url='" + url + '\'' +
                ", filePath='" + filePath + '\'' +
                '}';
    }

    public int getEchatId() {
        return echatId;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getIdentityKey() {
        return identityKey;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setEchatId(int echatId) {
        this.echatId = echatId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setIdentityKey(String identityKey) {
        this.identityKey = identityKey;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
