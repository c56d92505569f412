/*
 * Declares storage for FileData records: lookup by path, single and bulk inserts, removal by file
 * id, a status update, clearing and release.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.annotation.NonNull;

import com.landaria.echatsdk.datalib.entity.FileData;

import java.util.List;

public interface FileDataStore {
    FileData load(@NonNull String path);
    void insert(@NonNull FileData data);
    void insertAll(@NonNull List<FileData> dataList);
    void delete(int fileId);
    void updateStatus(int status);
    void clear();
    void release();
}
