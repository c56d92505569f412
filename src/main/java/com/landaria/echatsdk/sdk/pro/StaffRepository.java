/*
 * Wraps a StaffDao so that writes run as BackgroundTask objects passed to the inherited execute,
 * while the two lookups call the DAO directly on the caller's thread and return its result.
 * getInstance builds one shared repository lazily, using double-checked locking on a volatile
 * field.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.landaria.echatsdk.datalib.entity.Staff;

import java.util.List;

/**
 * 客服DB数据中心
 */
public class StaffRepository extends BackgroundTaskExecutor implements StaffDao2 {

    public final StaffDao staffDao;
    public static volatile StaffRepository instance;

    public StaffRepository(@NonNull StaffDao staffDao) {
        this.staffDao = ObjectUtils.requireNonNull(staffDao);
    }

    /**
     * Only the first call's staffDao is used; later calls return that same instance and ignore the
     * argument they pass.
     */
    public static StaffRepository getInstance(@NonNull StaffDao staffDao) {
        if (instance == null) {
            synchronized (StaffRepository.class) {
                if (instance == null) {
                    instance = new StaffRepository(staffDao);
                }
            }
        }
        return instance;
    }

    @Override
    public void insert(@NonNull final Staff staff) {
        // The null check runs on the caller's thread, so a null staff fails at the call instead of
        // inside the background task.
        ObjectUtils.requireNonNull(staff);
        execute(new BackgroundTask<Object>() {
            @Override
            public Object run() {
                // getDao returns the same staffDao field, so this is equivalent to calling
                // staffDao directly.
                getDao(StaffRepository.this).insertStaff(staff);
                return null;
            }
        });
    }

    @Override
    public void insertAll(@NonNull final List<Staff> staffs) {
        ObjectUtils.requireNonNull(staffs);
        execute(new BackgroundTask<Object>() {
            @Override
            public Object run() {
                getDao(StaffRepository.this).insertStaffs(staffs);
                return null;
            }
        });
    }


    @Override
    public void deleteAll() {
        execute(new BackgroundTask<Object>() {
            @Override
            public Object run() {
                getDao(StaffRepository.this).deleteAllStaffs();
                return null;
            }
        });
    }

    @Override
    public List<Staff> findByCompany(@NonNull Long companyId) {
        ObjectUtils.requireNonNull(companyId);
        return staffDao.findStaffs(companyId);
    }

    @Override
    public Staff findByCompanyAndStaffId(@NonNull Long companyId, @NonNull String staffId) {
        return staffDao.findStaff(companyId, staffId);
    }

    public static StaffDao getDao(StaffRepository inst) {
        return inst.staffDao;
    }
}
