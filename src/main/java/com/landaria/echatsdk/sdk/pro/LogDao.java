package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.datalib.entity.LogModel;

import java.util.List;

/** Access to the "logs" table of {@link com.landaria.echatsdk.datalib.LogDataBase}. */
public interface LogDao {

    Long insert(LogModel log);

    int delete(LogModel log);

    int update(LogModel log);

    int getCount();

    List<LogModel> findByUploadStatus(boolean isUpload);
}
