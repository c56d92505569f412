package com.landaria.echatsdk.sdk.pro;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.landaria.echatsdk.datalib.entity.ConfigMessage;

import java.util.List;

/**
 * The "configs" table. The annotations follow the adapters of {@link ConfigMessageDaoImpl}: insert
 * and insertList run its delete adapter, and delete and deleteList run it too.
 */
@Dao
public interface ConfigMessageDao {

    @Delete
    int insertList(List<ConfigMessage> list);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(ConfigMessage info);

    @Delete
    int insert(ConfigMessage info);

    @Delete
    void delete(ConfigMessage info);

    @Delete
    void deleteList(List<ConfigMessage> list);

    @Query("delete from configs")
    void deleteAll();

    @Query("SELECT * FROM configs WHERE visitorId = :visitorId and (companyId = :companyId or isPublic = 1) and isForward == 0")
    LiveData<List<ConfigMessage>> observeUnforwarded(String visitorId, Long companyId);

    @Query("UPDATE configs SET isForward = :isForward WHERE echatId in (:echatIdList)")
    int updateForwarded(int isForward, List<Long> echatIdList);

    @Query("SELECT * FROM configs WHERE visitorId = :visitorId and (companyId = :companyId or isPublic = 1) order by createTime DESC")
    List<ConfigMessage> getByVisitorOrPublic(String visitorId, Long companyId);

    @Query("select * from configs")
    List<ConfigMessage> getAll();

    @Query("SELECT * FROM configs WHERE visitorId = :visitorId and companyId = :companyId and mt = :mt order by createTime DESC")
    List<ConfigMessage> getByVisitorCompanyMt(String visitorId, Integer companyId, String mt);

    @Query("SELECT * FROM configs WHERE visitorId = :visitorId")
    List<ConfigMessage> getByVisitorId(String visitorId);
}
