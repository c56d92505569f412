/*
 * Click handler for the save menu shown over the video player; it keeps the bridge and the video's
 * key, file name and download URL so a later click can start the save.
 */
package com.landaria.echatsdk.sdk.pro;

import android.os.Build;

import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.base.dialog.ListFragmentDialog;
import com.landaria.echatsdk.core.utils.EChatCoreUtils;
import com.landaria.echatsdk.core.utils.permissions.EPermissionHelper;
import com.landaria.echatsdk.core.utils.permissions.EPermissions;
import com.landaria.echatsdk.utils.pub.permission.RealPermissionInterceptor;

public class VideoDownloadMenuListener
        implements
        ListFragmentDialog.OnItemClickListener {
    public final VideoBridge videoBridge;
    public final String identityKey;
    public final String fileName;
    public final String downloadUrl;

    public VideoDownloadMenuListener(
            final VideoBridge videoBridge,
            final String identityKey,
            final String fileName,
            final String downloadUrl) {

        this.videoBridge = videoBridge;
        this.identityKey = identityKey;
        this.fileName = fileName;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onClick(int position) {
        // Only the item at position 1 acts; clicks on other items do nothing here.
        if (position == 1) {
            // Below Android 10 (API 29), storage permissions are checked first; on 10 and later
            // the save starts at once with no request.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                boolean writeGranted = EChatCore.getInstance()
                        .isWriteStorageGranted();
                boolean readGranted = EChatCore.getInstance()
                        .isReadStorageGranted();
                // If either permission is missing, the URL opens in a browser instead. The
                // permission request below runs only when both already report granted, and
                // SavePermissionCallback starts the save on grant.
                if (!writeGranted || !readGranted) {
                    // 无权限，交给浏览器下载
                    EChatCoreUtils.openBrowser(videoBridge.getActivity(), downloadUrl);
                } else {
                    EPermissions.with(videoBridge.getActivity())
                            .interceptor(new RealPermissionInterceptor(videoBridge.getActivity()))
                            .permission(EPermissionHelper.getEChatStoragePermissions(
                                    videoBridge.getActivity()))
                            .request(new SavePermissionCallback(this));
                }
            } else {
                videoBridge.saveVideoToMovies(identityKey, fileName, downloadUrl);
            }
        }
    }
}
