/*
 * A RelativeLayout that shows a spinning loading icon with an optional message. The constructor
 * reads the icon, the message and the text color from the AppLoadingLayout attributes before init,
 * because createView applies them to the inflated views. init then loads the rotate animation,
 * resets the image matrix and starts spinning. resetAnimation stops the spin and startLoading
 * restarts it, while setProgress turns the icon by a fraction of a half turn.
 */
package com.brilaria.fastxtrend.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;


public class AppLoadingLayout extends RelativeLayout{

	private ImageView imageView;
	
	private Drawable drawable;
	
	private int textColor = Color.parseColor("#b4b9cb");
	
	private String message;
	
	private TextView textView;

	
	private Animation animation;

    private Matrix matrix;
	
	public AppLoadingLayout(Context context) {
		this(context, null);
	}

	public AppLoadingLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AppLoadingLayout(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);

	    TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
	            R.styleable.AppLoadingLayout, defStyle, 0);
	    // Read by position within R.styleable.AppLoadingLayout: index 0 becomes the icon, 1 the
	    // message and 2 the text color, which falls back to #b4b9cb when absent.
	    drawable = a.getDrawable(0);
	    textColor = a.getColor(2, Color.parseColor("#b4b9cb"));
	    message = a.getString(1);
	    a.recycle();

	    init(context);
	}

	private void init(Context context) {
		addView(createView(context));
	
		// The matrix must exist before resetAnimation, which also needs the imageView set by
		// createView.
		matrix = new Matrix();
		
		animation = AnimationUtils.loadAnimation(context,R.anim.rotate_loading);
		// 每次进来恢复初始状态，防止动画旋转错乱
		resetAnimation();

		imageView.startAnimation(animation);
	}
	
	/**
	 * A subclass overriding this must still assign imageView, because init starts the animation on
	 * it.
	 */
	protected View createView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_progressbar, null);
		imageView = (ImageView)view.findViewById(R.id.imgView);
		textView = (TextView)view.findViewById(R.id.apptextview);
		// A null drawable keeps the layout's own image, and an empty message keeps the layout's
		// own text.
		if(null != drawable)imageView.setImageDrawable(drawable);
		textView.setTextColor(textColor);
		if(!StringUtils2.isEmpty(message))textView.setText(message);
		return view;
	}


	/**
	 * 加载的进度，0~1
	 */
    public void setProgress(float progress) {
        // Maps progress to degrees; for example, 0.5 gives 90 and 1 gives 180.
        matrix.setRotate(progress*180);
        imageView.setImageMatrix(matrix);
    }

    /**
     * 停止加载时恢复初始状态
     */
    public void resetAnimation(){
    	imageView.clearAnimation();

	    matrix.setRotate(0);
	    imageView.setImageMatrix(matrix);
    }
    
    public TextView getTextView()
    {
    	return textView;
    }

	/**
	 * 恢复加载的加载状态 
	 */
    public void startLoading(){
		imageView.startAnimation(animation);
    }

	/**
	 * Replaces only the reference that getTextView returns; the inflated text view stays in the
	 * layout.
	 */
	public void setApptextview(TextView apptextview) {
		this.textView = apptextview;
	}
}
