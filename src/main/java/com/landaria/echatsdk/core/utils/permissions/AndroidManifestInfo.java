package com.landaria.echatsdk.core.utils.permissions;

import java.util.ArrayList;
import java.util.List;

/** The permissions the app's manifest declares. */
public class AndroidManifestInfo {

    /** One declared permission. */
    public static class PermissionInfo {
        public final String name;

        public PermissionInfo(String name) {
            this.name = name;
        }
    }

    private final List<PermissionInfo> permissionInfoList = new ArrayList<>();

    void add(String name) {
        permissionInfoList.add(new PermissionInfo(name));
    }

    public List<PermissionInfo> getPermissionInfoList() {
        return permissionInfoList;
    }

    List<String> getPermissionNames() {
        List<String> names = new ArrayList<>();
        for (PermissionInfo info : permissionInfoList) {
            names.add(info.name);
        }
        return names;
    }
}
