/*
 * Stores and caches the single signed-in user row through an ORMLite Dao taken from AppExitHelper,
 * which each database method opens first and closes in a finally block. saveUser keeps the table
 * at one row, and a static currentUser cache lets getUser skip the database. The login checks and
 * the user id are read through getUser, and logout clears both the cache and the stored row.
 */
package com.brilaria.fastxtrend.dao;

import android.content.Context;

import com.landaria.echatsdk.core.EChatSDK;
import com.landaria.echatsdk.core.ICore;
import com.j256.ormlite.dao.Dao;
import com.jjshome.mobile.datastatistics.DataStatistics;
import com.brilaria.fastxtrend.app.AppExitHelper;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.tools.StringUtils2;

import java.sql.SQLException;
import java.util.List;

public class UserInfoDao extends BaseDao {
    private Context context;

    public UserInfoDao(Context context) {
        this.context = context;
    }

    /**
     * Holder idiom: the singleton is built with the application context on the first getInstance
     * call, and class initialization runs that only once.
     */
    private static class InstanceHolder {
        private static final UserInfoDao INSTANCE = new UserInfoDao(MyApplication.getInstance().getApplicationContext());
    }

    public static UserInfoDao getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Every entry goes through saveUser, which overwrites the single row, so only the last entry
     * stays stored and cached.
     */
    private void saveList(List<UserInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            UserInfo entity = list.get(i);
            saveUser(entity);
        }
    }

    private boolean deleteUser(UserInfo model) {
        AppExitHelper.getInstance(context).open();
        int ret = -1;
        try {

            Dao<UserInfo, Integer> dao = AppExitHelper.getInstance(context).getHelper().getUserInfoDao();
            // When no stored row has this uuid it returns false without deleting, and the finally
            // block still closes the helper.
            List<UserInfo> list = dao.queryBuilder().where().eq("uuid", model.getUuid()).query();
            if (list == null || list.isEmpty()) {
                return false;
            }

            // ORMLite returns the number of rows removed, so the method returns true only when at
            // least one row went.
            ret = dao.delete(model);

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            AppExitHelper.getInstance(context).close();
        }
        return ret > 0 ? true : false;
    }

    public static String getCurrentUserId() {
        String uid = "";
        UserInfoDao dao = UserInfoDao.getInstance();
        // Returns "" when nothing is cached or stored; getUser runs twice here, and each call can
        // query the table.
        if (dao != null && dao.getUser() != null) {
            uid = dao.getUser().getUserId();
        }
        return uid;
    }

    public static boolean isLoggedIn() {
        UserInfoDao dao = UserInfoDao.getInstance();
        if (dao != null && dao.hasUser()) {
            return true;
        }
        return false;
    }

    /**
     * Static, so it is shared by every instance: saveUser sets it, logout clears it, and getUser
     * reads it first.
     */
    private static UserInfo currentUser;

    private List<UserInfo> loadAllUsers() {
        AppExitHelper.getInstance(context).open();
        try {
            Dao<UserInfo, Integer> dao = AppExitHelper.getInstance(context).getHelper().getUserInfoDao();
            List<UserInfo> list = dao.queryBuilder().query();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AppExitHelper.getInstance(context).close();
        }
        // Null means the query threw; getUser treats that like an empty table.
        return null;
    }

    public boolean saveUser(UserInfo userInfo) {
        if (userInfo == null)
            return false;
        // The cache is set before the write, so getUser returns this object even if the database
        // save below fails.
        currentUser = userInfo;
        AppExitHelper.getInstance(context).open();
        int ret = -1;
        try {
            Dao<UserInfo, Integer> dao = AppExitHelper.getInstance(context).getHelper().getUserInfoDao();
            List<UserInfo> list = dao.queryBuilder().query();
            if (list == null || list.isEmpty()) {
                ret = dao.create(userInfo);
            } else {
                // Copying the first row's generated id makes update overwrite that row instead of
                // adding a second one.
                userInfo.setLocalId(list.get(0).getLocalId());
                ret = dao.update(userInfo);
            }
            // Mobile number and ad market are forwarded only when StringUtils2 reports them
            // non-empty; the uuid is forwarded whenever the dao call before it did not throw.
            if(StringUtils2.isNotEmpty(userInfo.getMobileNum()))
                DataStatistics.setMobileNum(userInfo.getMobileNum());
            if(StringUtils2.isNotEmpty(userInfo.getAdMarket()))
                DataStatistics.setAdMarket(userInfo.getAdMarket());
            DataStatistics.setUuid(userInfo.getUuid());
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            AppExitHelper.getInstance(context).close();
        }
        return ret > 0 ? true : false;
    }

    public boolean logout() {
        try {
            // Runs before currentUser is cleared, so getCurrentUserId can still find the id; the
            // SDK result is ignored and its exceptions are swallowed, so local logout goes on
            // either way.
            EChatSDK.getInstance().userLogout(getCurrentUserId(), new ICore.StatusCallback() {
                @Override
                public void onStatus(boolean b, String s) {
                }
            });
        } catch (Exception e) {
        }
        currentUser = null;
        AppExitHelper.getInstance(context).open();
        int ret = -1;
        try {
            Dao<UserInfo, Integer> dao = AppExitHelper.getInstance(context).getHelper().getUserInfoDao();
            List<UserInfo> list = dao.queryBuilder().query();
            if (list == null || list.isEmpty()) {
                return false;
            }
            // Only the first row is deleted, which is enough while saveUser keeps the table to one
            // row.
            ret = dao.delete(list.get(0));
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            AppExitHelper.getInstance(context).close();
        }
        return ret > 0 ? true : false;
    }

    public UserInfo getUser() {
        if (currentUser != null) {
            return currentUser;
        }
        // A cache miss falls back to the first stored row without filling the cache.
        List<UserInfo> list = loadAllUsers();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public boolean hasUser() {
        return getUser() != null;
    }

    public UserInfo getUserInfo() {
        return getUser();
    }

    public static String getUserId() {
        return getCurrentUserId();
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public boolean clear() {
        return logout();
    }


}
