// Stand-in for the Facebook SDK's com.facebook.internal.ImageRequest: builds the Graph URI of a
// user's profile picture (the stand-in login never yields a user id, so nothing here fetches it).
package com.facebook.internal;

import android.net.Uri;

public class ImageRequest {
    public static Uri getProfilePictureUri(String userId, int width, int height) {
        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .authority("graph.facebook.com")
                .appendPath(userId)
                .appendPath("picture");
        if (width > 0) {
            builder.appendQueryParameter("width", String.valueOf(width));
        }
        if (height > 0) {
            builder.appendQueryParameter("height", String.valueOf(height));
        }
        return builder.build();
    }
}
