/*
 * Room data access for the files table keyed by identityKey. It loads one record, inserts one or
 * many, and either deletes rows or clears file paths, for all rows or for one type.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.landaria.echatsdk.datalib.entity.FileData;

import java.util.List;

@Dao
public interface FileDao {

    @Query("SELECT * from files where identityKey = :identityKey")
    FileData load(String identityKey);


    /**
     * A row that conflicts with an existing one replaces it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFiles(List<FileData> fileDatas);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFile(FileData fileDatas);


    @Query("delete from files")
    void deleteAllFiles();

    /**
     * 清除指定类型的filePath字段
     *
     * @param type 文件类型
     */
    @Query("UPDATE files SET filePath = null WHERE type = :type")
    void clearFilePathByType(int type);

    @Query("delete from files WHERE type = :type")
    void deleteFilesByType(int type);
}
