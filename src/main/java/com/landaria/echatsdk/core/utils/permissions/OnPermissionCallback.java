package com.landaria.echatsdk.core.utils.permissions;

import androidx.annotation.NonNull;

import java.util.List;

/** The result of a permission request. */
public interface OnPermissionCallback {

    /** @param all whether every requested permission was granted */
    void onGranted(@NonNull List<String> permissions, boolean all);

    /** @param never whether the user chose not to be asked again */
    default void onDenied(@NonNull List<String> permissions, boolean never) {
    }
}
