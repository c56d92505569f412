/*
 * Room data-access interface for the staffs table: REPLACE inserts of one or many Staff rows,
 * lookups by company, and a full wipe.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.room.Dao;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Insert;

import com.landaria.echatsdk.datalib.entity.Staff;

import java.util.List;

@Dao
public interface StaffDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertStaff(Staff staff);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertStaffs(List<Staff> staff);

    /**
     * companyId is bound as a Long but staffId as a String, and null is returned when no row
     * matches.
     */
    @Query("select * from staffs where companyId = :companyId and staffId = :staffId")
    Staff findStaff(Long companyId, String staffId);

    @Query("select * from staffs where companyId = :companyId")
    List<Staff> findStaffs(Long companyId);

    @Query("delete from staffs")
    void deleteAllStaffs();

}
