package com.landaria.echatsdk.imagebrowserlibrary;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.imagebrowserlibrary.model.ImageBrowserConfig;

/** The picture viewer: swipe between the pictures, tap to close. */
public class ImageBrowserActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ImageBrowserConfig config = ImageBrowser.current;
        if (config == null) {
            finish();
            return;
        }
        if (config.fullScreenMode) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setRequestedOrientation(config.screenOrientationType == ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : config.screenOrientationType == ImageBrowserConfig.ScreenOrientationType.Screenorientation_Landscape
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setContentView(R.layout.echat_activity_image_browser);
        View root = findViewById(R.id.browserRoot);
        root.setBackgroundColor(config.useShadeView ? 0xE6000000 : 0xFF000000);
        final TextView indicator = findViewById(R.id.browserIndicator);
        indicator.setVisibility(config.indicatorHide ? View.GONE : View.VISIBLE);
        ViewPager pager = findViewById(R.id.browserPager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return config.imageModelList.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> finish());
                if (config.imageEngine != null) {
                    config.imageEngine.loadImage(container.getContext(), config.imageModelList.get(position).getCurrentUrl(), image);
                }
                container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + config.imageModelList.size());
                if (config.onPageChangeListener != null) {
                    config.onPageChangeListener.onPageSelected(position);
                }
            }
        });
        int start = Math.min(Math.max(config.currentPosition, 0), config.imageModelList.size() - 1);
        pager.setCurrentItem(start);
        indicator.setText((start + 1) + "/" + config.imageModelList.size());
    }
}
