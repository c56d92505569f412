// Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog (share to Facebook).
// Behaviour is FacebookDialogBase's: it cannot show here and reports an error.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public final class ShareDialog extends FacebookDialogBase<ShareContent, Sharer.Result> {
    public ShareDialog(Activity activity) {
        super(activity);
    }

    public void show(ShareContent content, Mode mode) {
        show(content);
    }

    public enum Mode {
        AUTOMATIC
    }
}
