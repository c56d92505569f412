/*
 * Puts an in-memory list cache in front of a WaitGetRepositoryImpl, shared through a lazily
 * created singleton. Each write goes straight to the local source and marks the cache dirty when
 * it changed at least one row. getAllWaitGets reloads the list from the source only when it is
 * dirty or empty, and otherwise returns the cached list.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.annotation.NonNull;

import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.landaria.echatsdk.datalib.entity.WaitGet;

import java.util.ArrayList;
import java.util.List;

public class WaitGetRepository2 implements WaitGetRepository {
    /**
     * Created lazily by initWaitList, and returned directly to callers of getAllWaitGets, so
     * changes a caller makes reach the cache.
     */
    public List<WaitGet> waitList;

    public static volatile WaitGetRepository2 instance;

    /**
     * True after a write that changed rows, which forces the next getAllWaitGets to reload.
     */
    public boolean dirty = false;

    public final WaitGetRepositoryImpl localDataSource;

    public WaitGetRepository2(@NonNull WaitGetRepositoryImpl localDataSource) {
        this.localDataSource = ObjectUtils.requireNonNull(localDataSource);
    }

    /**
     * Double-checked locking on the volatile field, so only one instance is created. The argument
     * is used only by the first call, and later calls get that same instance.
     */
    public static WaitGetRepository2 getInstance(WaitGetRepositoryImpl localDataSource) {
        if (instance == null) {
            synchronized (WaitGetRepository2.class) {
                if (instance == null) {
                    instance = new WaitGetRepository2(localDataSource);
                }
            }
        }
        return instance;
    }

    @Override
    public int deleteWaitGets(List<WaitGet> waitList) {
        initWaitList();
        int count = 0;
        count = localDataSource.deleteWaitGets(waitList);
        // A delete that matched no rows keeps the cache as it is.
        if (count > 0) {
            dirty = true;
        }
        return count;
    }

    public final void initWaitList() {
        if (null == waitList) {
            waitList = new ArrayList<>();
        }
    }

    @Override
    public List<Long> insertWaitGets(List<WaitGet> waitList) {
        initWaitList();
        List<Long> rowIds = localDataSource.insertWaitGets(waitList);
        // An insert that returned no row ids leaves the cache clean.
        if (rowIds.size() > 0) {
            LogUtils.iTag("DEBUG", "rowIds", rowIds);
            dirty = true;
        }
        return rowIds;
    }

    @Override
    public int deleteById(Integer id) {
        initWaitList();
        int count = 0;
        count = localDataSource.deleteById(id);
        if (count > 0) {
            dirty = true;
        }
        return count;
    }

    @Override
    public List<WaitGet> getAllWaitGets() {
        initWaitList();
        // Reloads when dirty, and also whenever the list is empty. An empty table is therefore
        // queried again on every call.
        if (dirty || waitList.isEmpty()) {
            waitList.clear();
            List<WaitGet> list = localDataSource.getAllWaitGets();
            waitList.addAll(list);
            dirty = false;
        }
        return waitList;
    }

}
