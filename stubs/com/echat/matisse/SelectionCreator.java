// Stand-in for the echat fork of Matisse's com.echat.matisse.SelectionCreator. forResult opens
// the system document picker for the chosen MIME types (several items when more than one may be
// picked) under the request code. The look and filter settings have no effect on the system
// picker and are only accepted.
package com.echat.matisse;

import android.app.Activity;
import android.content.Intent;

import com.echat.matisse.engine.ImageEngine;
import com.echat.matisse.filter.Filter;
import com.echat.matisse.internal.entity.CaptureStrategy;
import com.echat.matisse.listener.OnMaxFileSizeListener;

import java.util.Set;

public final class SelectionCreator {
    private final Activity activity;
    private final Set<MimeType> mimeTypes;
    private int maxImageSelectable = 1;
    private int maxVideoSelectable = 1;

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
        this.activity = activity;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator theme(int themeId) {
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        return this;
    }

    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    public SelectionCreator maxFileSize(long maxFileSize) {
        return this;
    }

    public SelectionCreator setOnMaxFileSizeListener(OnMaxFileSizeListener listener) {
        return this;
    }

    public SelectionCreator maxSelectablePerMediaType(int maxImageSelectable, int maxVideoSelectable) {
        this.maxImageSelectable = maxImageSelectable;
        this.maxVideoSelectable = maxVideoSelectable;
        return this;
    }

    public void forResult(int requestCode) {
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType mimeType : mimeTypes) {
            types[i++] = mimeType.toString();
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, Math.max(maxImageSelectable, maxVideoSelectable) > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
