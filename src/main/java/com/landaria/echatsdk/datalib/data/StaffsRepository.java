/*
 * Fronts a StaffDao2 data source with an in-memory staff cache and implements the same interface,
 * so callers can swap it in. Single-staff lookups read the cache first and store hits from the
 * source. Company lookups always query the source and replace that company's cached map. deleteAll
 * and insertAll raise the invalidated flag; the next cache access consumes it by clearing
 * everything. insert drops only the one stale entry. getInstance keeps a single shared repository.
 */
package com.landaria.echatsdk.datalib.data;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.landaria.echatsdk.datalib.entity.Staff;
import com.landaria.echatsdk.sdk.pro.StaffDao2;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StaffsRepository implements StaffDao2 {
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    public static volatile StaffsRepository instance = null;
    public final StaffDao2 localDataSource;
    // Staff cache keyed by company id, then by staff id; each level keeps at most 500 entries
    public Map<Long, Map<String, Staff>> staffCache;
    // When set, the cache is cleared before its next use
    public boolean invalidated = false;

    public StaffsRepository(@NonNull StaffDao2 localDataSource) {
        this.localDataSource = ObjectUtils.requireNonNull(localDataSource);
    }

    /**
     * Only the first call's data source is used; later arguments are ignored once the instance
     * exists.
     */
    public static StaffsRepository getInstance(StaffDao2 localDataSource) {
        if (instance == null) {
            synchronized (StaffsRepository.class) {
                if (instance == null) {
                    instance = new StaffsRepository(localDataSource);
                }
            }
        }
        return instance;
    }

    public final Staff getCachedStaff(Long companyId, String staffId) {
        // A pending invalidation empties the cache and reports a miss, so the caller reloads from
        // the source.
        if (this.invalidated) {
            initCache();
            this.staffCache.clear();
            this.invalidated = false;
            return null;
        }
        // Returns null when the cache was never built, holds nothing, or has no map for this
        // company. A known company with an unknown staffId also yields null from the inner get.
        if (this.staffCache == null || this.staffCache.isEmpty() || !this.staffCache.containsKey(companyId)) {
            return null;
        }
        return this.staffCache.get(companyId).get(staffId);
    }

    public final void initCache() {
        if (this.staffCache == null) {
            // The default LinkedHashMap keeps insertion order, so when the 501st company is added
            // the earliest-added one is evicted, however recently it was read.
            this.staffCache = new LinkedHashMap<Long, Map<String, Staff>>() {
                @Override
                public boolean removeEldestEntry(Map.Entry<Long, Map<String, Staff>> eldest) {
                    return size() > 500;
                }
            };
        }
    }

    public final boolean clearIfInvalidated() {
        if (this.invalidated) {
            initCache();
            this.staffCache.clear();
            this.invalidated = false;
            return true;
        }
        return false;
    }

    @Override
    public void deleteAll() {
        // The flag is raised before the source delete; the cache itself is cleared lazily on the
        // next access.
        this.invalidated = true;
        this.localDataSource.deleteAll();
    }

    @Override
    public List<Staff> findByCompany(@NonNull Long companyId) {
        ObjectUtils.requireNonNull(companyId);
        // Clearing first stops companies cached before a deleteAll from surviving next to the
        // fresh list.
        clearIfInvalidated();
        List<Staff> staffsList = this.localDataSource.findByCompany(companyId);
        cacheStaffs(companyId, staffsList);
        return staffsList;
    }

    @Override
    public Staff findByCompanyAndStaffId(@NonNull Long companyId, @NonNull String staffId) {
        ObjectUtils.requireNonNulls(companyId, staffId);
        Staff cachedStaff = getCachedStaff(companyId, staffId);
        // A null from the source is not cached, so a missing staff member hits the source on every
        // lookup.
        if (cachedStaff == null) {
            cachedStaff = this.localDataSource.findByCompanyAndStaffId(companyId, staffId);
            if (cachedStaff != null) {
                cacheStaff(companyId, cachedStaff);
            }
        }
        return cachedStaff;
    }

    @Override
    public void insert(@NonNull Staff staff) {
        ObjectUtils.requireNonNull(staff);
        // initCache is needed before containsKey, because staffCache stays null until the first
        // cache write.
        initCache();
        Long companyId = staff.getCompanyId();
        // If an invalidation was just cleared, the cache is already empty and no single removal is
        // needed.
        if (!clearIfInvalidated() && this.staffCache.containsKey(companyId)) {
            this.staffCache.get(companyId).remove(staff.getStaffId());
        }
        this.localDataSource.insert(staff);
    }

    @Override
    public void insertAll(@NonNull List<Staff> staffs) {
        ObjectUtils.requireNonNull(staffs);
        // Raising the flag and consuming it at once empties the whole cache before the bulk write.
        this.invalidated = true;
        clearIfInvalidated();
        this.localDataSource.insertAll(staffs);
    }

    public final Map<String, Staff> newStaffMap() {
        // Caps each company at 500 staff. Caching a 600-entry list keeps only the last 500 in list
        // order.
        return new LinkedHashMap<String, Staff>() {
            @Override
            public boolean removeEldestEntry(Map.Entry<String, Staff> eldest) {
                return size() > 500;
            }
        };
    }

    public final void cacheStaff(Long companyId, Staff staff) {
        Map<String, Staff> map;
        initCache();
        if (this.staffCache.containsKey(companyId)) {
            map = this.staffCache.get(companyId);
        } else {
            map = newStaffMap();
            this.staffCache.put(companyId, map);
        }
        // Entries are keyed by staffId, so a repeated id replaces the earlier Staff.
        map.put(staff.getStaffId(), staff);
    }

    public final void cacheStaffs(Long companyId, List<Staff> staffs) {
        Map<String, Staff> map;
        initCache();
        if (this.staffCache.containsKey(companyId)) {
            map = this.staffCache.get(companyId);
            // The existing map is cleared and reused rather than re-put. The company therefore
            // keeps its old insertion position in the outer map and stays first in line for
            // eviction.
            map.clear();
        } else {
            map = newStaffMap();
            this.staffCache.put(companyId, map);
        }
        for (Staff staff : staffs) {
            map.put(staff.getStaffId(), staff);
        }
    }
}
