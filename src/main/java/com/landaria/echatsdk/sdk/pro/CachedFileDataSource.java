/*
 * Keeps an in-memory map of FileData, keyed by identity key, in front of a LocalFileDataSource.
 * Inserts, deletes, clears and status updates go straight to the local source. Deletes, clears,
 * status updates and release also set the dirty flag. The next getCached call then empties the map
 * instead of serving from it. load reads the map first, falls back to the local source on a miss
 * and stores what it finds, so entries return one key at a time after each invalidation.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.landaria.echatsdk.datalib.entity.FileData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CachedFileDataSource
        implements FileDataStore {

    public static volatile CachedFileDataSource instance;
    public final LocalFileDataSource localDataSource;

    public Map<String, FileData> cache;

    public boolean dirty = false;

    public CachedFileDataSource(@NonNull LocalFileDataSource localDataSource) {
        this.localDataSource = ObjectUtils.requireNonNull(localDataSource);
    }

    /**
     * The first call's argument builds the instance; later calls return it and ignore their
     * argument. The lock is on ChatMessageCache.class, the same lock
     * LocalFileDataSource.getInstance uses.
     */
    public static CachedFileDataSource getInstance(LocalFileDataSource localDataSource) {
        if (instance == null) {
            synchronized (ChatMessageCache.class) {
                if (instance == null) {
                    instance = new CachedFileDataSource(localDataSource);
                }
            }
        }

        return instance;
    }

    /**
     * Inserts go only to the local source; an entry already cached under the same key stays as it
     * was.
     */
    @Override
    public void insert(@NonNull FileData value) {
        ObjectUtils.requireNonNull(value);
        localDataSource.insert(value);
    }

    @Override
    public void insertAll(@NonNull List<FileData> files) {
        ObjectUtils.requireNonNull(files);
        localDataSource.insertAll(files);
    }

    @Override
    public void delete(int status) {
        dirty = true;
        localDataSource.delete(status);
    }

    @Override
    public void clear() {
        dirty = true;
        localDataSource.clear();
    }

    @Override
    public void release() {
        // Marks the cache stale; it is emptied on the next lookup
        dirty = true;
    }

    @Override
    public void updateStatus(int flag) {
        dirty = true;
        localDataSource.updateStatus(flag);
    }

    public final void ensureCacheExists() {
        if (cache == null) {
            cache = new LinkedHashMap<>();
        }
    }

    /**
     * When dirty, this call only empties the map, resets the flag and reports a miss, even for a
     * key that was cached. Example: after delete(2), load("k") gets null here, reads "k" from the
     * local source and caches it, and the next load("k") is served from the map.
     */
    public final FileData getCached(@NonNull String identityKey) {
        ObjectUtils.requireNonNull(identityKey);
        if (dirty) {
            ensureCacheExists();
            cache.clear();
            dirty = false;
            return null;
        }

        if (cache == null || cache.isEmpty()) {
            return null;
        }

        return cache.get(identityKey);
    }

    @Override
    public FileData load(@NonNull String identityKey) {
        ObjectUtils.requireNonNull(identityKey);
        FileData fileData = getCached(identityKey);
        if (fileData == null) {
            fileData = localDataSource.load(ObjectUtils.requireNonNull(identityKey));
            if (fileData != null) {
                ensureCacheExists();
                cache.put(fileData.getIdentityKey(), fileData);
            }
        }
        return fileData;
    }

    /**
     * Replaces the whole map and clears the dirty flag; a later duplicate key in the list
     * overwrites an earlier one, and a null list throws.
     */
    public final void refreshCache(List<FileData> files) {
        ensureCacheExists();
        cache.clear();
        for (FileData fileData : files) {
            cache.put(fileData.getIdentityKey(), fileData);
        }
        dirty = false;
    }
}
