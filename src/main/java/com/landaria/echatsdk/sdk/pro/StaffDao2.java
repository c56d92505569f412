/*
 * Declares staff storage operations (insert one or many, clear all, look up by company or by
 * company plus staff id) and two callback contracts that report clears and single or bulk inserts.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.annotation.NonNull;

import com.landaria.echatsdk.datalib.entity.Staff;

import java.util.List;

public interface StaffDao2 {
  void insert(@NonNull Staff staff);

  void insertAll(@NonNull List<Staff> staffs);

  void deleteAll();

  List<Staff> findByCompany(@NonNull Long companyId);

  Staff findByCompanyAndStaffId(@NonNull Long companyId, @NonNull String staffId);

  interface SingleStaffCallback {
    void onCleared();

    void onInserted(Staff staff);
  }

  interface StaffListCallback {
    void onCleared();

    void onInsertedAll(List<Staff> staffs);
  }
}
