// Stand-in for the Facebook SDK's com.facebook.share.widget.MessageDialog (share to Messenger).
// Behaviour is FacebookDialogBase's: it cannot show here and reports an error.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public final class MessageDialog extends FacebookDialogBase<ShareContent, Sharer.Result> {
    public MessageDialog(Activity activity) {
        super(activity);
    }
}
