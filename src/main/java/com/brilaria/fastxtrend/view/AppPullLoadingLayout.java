/*
 * A pull-to-refresh variant of the spinning loader. It inflates layout_pull_progressbar, finds the
 * icon and text by id and starts the rotate animation. When its context is a LifecycleOwner, an
 * observer stops the animation on pause, restarts it on resume and unregisters itself on destroy.
 * Attaching to a window resets and restarts the spin and registers the observer again; detaching
 * unregisters it.
 */
package com.brilaria.fastxtrend.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.brilaria.flashtrade.R;

public class AppPullLoadingLayout extends RelativeLayout{

	private ImageView imageView;
	private TextView textView;

	private Animation animation;

    private Matrix matrix;
	
	public AppPullLoadingLayout(Context context) {
		super(context);
		init(context);
	}

	public AppPullLoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}


	private void init(Context context) {
		addView(createView(context));
	
		// Views are looked up through this layout after addView, so an overriding createView only
		// needs to supply the imgView and apptextview ids.
		imageView = (ImageView)findViewById(R.id.imgView);
		textView = (TextView)findViewById(R.id.apptextview);
		matrix = new Matrix();
		
		animation = AnimationUtils.loadAnimation(context,R.anim.rotate_loading);
		// 每次进来恢复初始状态，防止动画旋转错乱
		resetAnimation();

		imageView.startAnimation(animation);

		if (context instanceof LifecycleOwner) {
			((LifecycleOwner) context).getLifecycle().addObserver(lifecycleObserver);
		}
	}

	protected View createView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_pull_progressbar, null);
		return view;
	}

	/**
	 * Field initializers run before the constructor body, so this observer already exists when
	 * init registers it.
	 */
	private LifecycleObserver lifecycleObserver = new LifecycleEventObserver() {
		@Override
		public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
			if (event == Lifecycle.Event.ON_PAUSE) {
				// Pausing stops the spin, and resuming restarts the same animation instance.
				imageView.clearAnimation();
			} else if (event == Lifecycle.Event.ON_RESUME) {
				imageView.startAnimation(animation);
			} else if (event == Lifecycle.Event.ON_DESTROY) {
				owner.getLifecycle().removeObserver(this);
			}
		}
	};
    /**
     * 停止加载时恢复初始状态
     */
    private void resetAnimation(){
    	imageView.clearAnimation();

	    matrix.setRotate(0);
	    imageView.setImageMatrix(matrix);
    }

	// 加载的进度，0~1
    public void setProgress(float progress) {
        // For example, 0.5 rotates the icon 90 degrees and 1 rotates it 180.
        matrix.setRotate(progress*180);
        imageView.setImageMatrix(matrix);
    }
    
	/**
	 * 恢复加载的加载状态 
	 */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
		// Clearing first sets the rotation back to 0, so the restarted spin begins from the
		// upright pose.
		resetAnimation();
		imageView.startAnimation(animation);
		if (getContext() instanceof LifecycleOwner) {
			((LifecycleOwner) getContext()).getLifecycle().addObserver(lifecycleObserver);
		}
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
		// A detached view drops its lifecycle registration; the next attach registers it again.
		if (getContext() instanceof LifecycleOwner) {
			((LifecycleOwner) getContext()).getLifecycle().removeObserver(lifecycleObserver);
		}
    }
}
