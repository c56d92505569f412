/*
 * Implements FileDataStore as direct, synchronous calls on a FileDao, with no caching or checks of
 * its own; CachedFileDataSource wraps it. Its singleton keeps the first FileDao it receives. It
 * locks on ChatMessageCache.class, the lock CachedFileDataSource.getInstance also uses.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.landaria.echatsdk.datalib.entity.FileData;

import java.util.List;

public class LocalFileDataSource
        implements FileDataStore {
    public static volatile LocalFileDataSource instance;

    public final FileDao fileDao;

    public LocalFileDataSource(@NonNull FileDao fileDao) {
        this.fileDao = ObjectUtils.requireNonNull(fileDao);
    }

    public static LocalFileDataSource getInstance(@NonNull FileDao fileDao) {
        if (instance == null) {
            synchronized (ChatMessageCache.class) {
                if (instance == null) {
                    instance = new LocalFileDataSource(fileDao);
                }
            }
        }
        return instance;
    }

    @Override
    public void insert(@NonNull FileData value) {
        fileDao.insertFile(value);
    }

    @Override
    public void insertAll(@NonNull List<FileData> files) {
        fileDao.insertFiles(files);
    }

    @Override
    public void delete(int status) {
        fileDao.deleteFilesByType(status);
    }

    @Override
    public void clear() {
        fileDao.deleteAllFiles();
    }

    /**
     * Holds nothing to free, so it does nothing; CachedFileDataSource.release does not call it.
     */
    @Override
    public void release() {
    }

    /**
     * The status value is handed unchanged to clearFilePathByType.
     */
    @Override
    public void updateStatus(int status) {
        fileDao.clearFilePathByType(status);
    }

    @Override
    public FileData load(@NonNull String identityKey) {
        return fileDao.load(identityKey);
    }
}
