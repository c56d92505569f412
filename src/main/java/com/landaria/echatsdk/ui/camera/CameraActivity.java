package com.landaria.echatsdk.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.core.utils.EChatCoreUtils;

import java.io.File;

/**
 * Takes a picture or a video for the chat with the device's camera app. Result code
 * {@link #RESULT_IMAGE} carries the picture's path, {@link #RESULT_VIDEO} the video's path and a
 * thumbnail picture's path; a video over "extra_size" bytes is refused.
 */
public class CameraActivity extends Activity {

    public static final int RESULT_IMAGE = 101;
    public static final int RESULT_VIDEO = 102;
    public static final String EXTRA_SIZE = "extra_size";
    public static final String EXTRA_RESULT_IMAGE_PATH = "extra_result_image_path";
    public static final String EXTRA_RESULT_VIDEO_PATH = "extra_result_video_path";

    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_VIDEO = 2;
    private static final String STATE_OUTPUT = "state_output";

    private File output;

    /** The picture path of a result (for a video, its thumbnail). */
    public static String getImagePath(Intent data) {
        return data == null ? null : data.getStringExtra(EXTRA_RESULT_IMAGE_PATH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String outputPath = savedInstanceState == null ? null : savedInstanceState.getString(STATE_OUTPUT);
        if (outputPath != null) {
            output = new File(outputPath);
        }
        setContentView(R.layout.echat_activity_camera);
        findViewById(R.id.cameraPhoto).setOnClickListener(v -> capture(MediaStore.ACTION_IMAGE_CAPTURE, ".jpg", REQUEST_PHOTO));
        findViewById(R.id.cameraVideo).setOnClickListener(v -> capture(MediaStore.ACTION_VIDEO_CAPTURE, ".mp4", REQUEST_VIDEO));
        findViewById(R.id.cameraCancel).setOnClickListener(v -> finish());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (output != null) {
            outState.putString(STATE_OUTPUT, output.getAbsolutePath());
        }
    }

    private void capture(String action, String suffix, int requestCode) {
        output = new File(EChatCoreUtils.getUploadFilePath(), "camera_" + System.currentTimeMillis() + suffix);
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".echat.fileprovider", output);
        Intent intent = new Intent(action).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (requestCode == REQUEST_VIDEO) {
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, getIntent().getLongExtra(EXTRA_SIZE, 5L * 1024 * 1024));
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || output == null || !output.exists()) {
            return;
        }
        Intent result = new Intent();
        if (requestCode == REQUEST_PHOTO) {
            result.putExtra(EXTRA_RESULT_IMAGE_PATH, output.getAbsolutePath());
            setResult(RESULT_IMAGE, result);
        } else {
            if (output.length() > getIntent().getLongExtra(EXTRA_SIZE, 5L * 1024 * 1024)) {
                output.delete();
                return;
            }
            result.putExtra(EXTRA_RESULT_VIDEO_PATH, output.getAbsolutePath());
            result.putExtra(EXTRA_RESULT_IMAGE_PATH, EChatCoreUtils.createThumbnailFromVideo(output.getAbsolutePath()));
            setResult(RESULT_VIDEO, result);
        }
        finish();
    }
}
