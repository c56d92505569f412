package com.landaria.echatsdk.ui.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.landaria.echatsdk.R;

/** Plays a chat video (URL or local path) full screen with the system's controls. */
public class VideoPlayerActivity extends Activity {

    public static final String EXTRA_URL = "extra_video_url";

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, VideoPlayerActivity.class).putExtra(EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.echat_activity_video);
        VideoView video = findViewById(R.id.videoView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url == null) {
            finish();
            return;
        }
        video.setMediaController(new MediaController(this));
        video.setVideoURI(url.startsWith("/") ? Uri.fromFile(new java.io.File(url)) : Uri.parse(url));
        video.setOnErrorListener((mp, what, extra) -> {
            Toast.makeText(this, R.string.echat_play_video_fail, Toast.LENGTH_SHORT).show();
            finish();
            return true;
        });
        video.setOnPreparedListener(mp -> video.start());
    }
}
