/*
 * Implements WaitGetRepository as a process-wide singleton that passes each call straight to a
 * WaitGetDao without extra checks. The DAO given to the first getInstance call is kept, and later
 * arguments are ignored.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.landaria.echatsdk.datalib.entity.WaitGet;

import java.util.List;

public class WaitGetRepositoryImpl implements WaitGetRepository {

    public final WaitGetDao waitGetDao;

    /**
     * volatile for the double-checked locking in getInstance, so other threads never see a partly
     * built instance.
     */
    public static volatile WaitGetRepositoryImpl instance = null;

    public WaitGetRepositoryImpl(@NonNull WaitGetDao waitGetDao) {
        this.waitGetDao = ObjectUtils.requireNonNull(waitGetDao);
    }

    public static WaitGetRepositoryImpl getInstance(@NonNull WaitGetDao waitGetDao) {
        if (instance == null) {
            synchronized (WaitGetRepositoryImpl.class) {
                if (instance == null) {
                    instance = new WaitGetRepositoryImpl(waitGetDao);
                }
            }
        }
        return instance;
    }

    @Override
    public List<Long> insertWaitGets(List<WaitGet> waitGets) {
        return waitGetDao.insertAll(waitGets);
    }

    @Override
    public int deleteById(Integer rowId) {
        // The id is forwarded as is to deleteByEchatId, so a null id reaches the DAO unchanged.
        return waitGetDao.deleteByEchatId(rowId);
    }

    @Override
    public List<WaitGet> getAllWaitGets() {
        return waitGetDao.getAll();
    }

    @Override
    public int deleteWaitGets(List<WaitGet> waitGets) {
        return waitGetDao.update(waitGets);
    }
}
