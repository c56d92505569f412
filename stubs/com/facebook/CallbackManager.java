// Stand-in for the Facebook SDK's com.facebook.CallbackManager. The stand-in login and share
// dialogs answer their callbacks directly, so no activity result is ever for this manager.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
