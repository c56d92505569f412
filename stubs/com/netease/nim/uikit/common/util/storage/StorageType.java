// Stand-in for the NetEase NIM UIKit's com.netease.nim.uikit.common.util.storage.StorageType: the
// kinds of files and the folder each one is kept in.
package com.netease.nim.uikit.common.util.storage;

public enum StorageType {
    TYPE_TEMP("temp/");

    private final String storageDirectoryPath;

    StorageType(String storageDirectoryPath) {
        this.storageDirectoryPath = storageDirectoryPath;
    }

    public String getStoragePath() {
        return storageDirectoryPath;
    }
}
