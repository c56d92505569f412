/*
 * A Room DAO for the wgets table, offering full reads, replacing bulk inserts, bulk removal and
 * removal by echatId.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.landaria.echatsdk.datalib.entity.WaitGet;

import java.util.List;

@Dao
public interface WaitGetDao {

    @Query("SELECT * FROM wgets")
    List<WaitGet> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertAll(List<WaitGet> waitGetList);

    @androidx.room.Delete
    int update(List<WaitGet> waitGetList);

    @Query("DELETE FROM wgets WHERE echatId = :rowId")
    int deleteByEchatId(Integer rowId);
}
