/*
 * Declares storage operations for WaitGet records: batch insert returning row ids, delete by id,
 * load all, and a batch removal returning a count.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.datalib.entity.WaitGet;

import java.util.List;

public interface WaitGetRepository {
    List<Long> insertWaitGets(List<WaitGet> waitGets);

    int deleteById(Integer echatId);

    List<WaitGet> getAllWaitGets();

    int deleteWaitGets(List<WaitGet> waitGets);
}
