/*
 * A tab strip that can be switched into a touch-blocking mode. While blocked, dispatchTouchEvent
 * swallows every event before the tabs see it and only reports presses to a registered listener.
 * setEnabled toggles the blocking flag, setInterceptTouchListener supplies the listener, and
 * dispatchTouchEvent reads both on each event.
 */
package com.brilaria.fastxtrend.module.funds.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import app.funds.InterceptTouchListener;
import app.logging.DebugLog;
import com.brilaria.fastxtrend.view.TabLayout;

public class InterceptTouchTabLayout extends TabLayout {
    public InterceptTouchTabLayout(Context context) {
        super(context);
    }
    public InterceptTouchTabLayout(Context context,
                                   @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchTabLayout(Context context,
                                   @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts true, so a new layout passes touches through until setEnabled(false) is called.
     */
    private boolean touchEnabled = true;

    private InterceptTouchListener touchInterceptListener;

    /**
     * Only flips the local flag; super.setEnabled is not called, so the base view's own enabled
     * state stays as it was.
     */
    @Override
    public void setEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setInterceptTouchListener(InterceptTouchListener interceptTouchListener) {
        touchInterceptListener = interceptTouchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Logs every event at error level, whether or not touch is enabled.
        DebugLog.error("MotionEvent Action == ", "MotionEvent = " + ev.getAction());

        if(touchEnabled) {
            return super.dispatchTouchEvent(ev);
        } else {
            // While disabled, all touches are consumed; a press only notifies the listener
            if(touchInterceptListener!=null&&ev.getAction()==MotionEvent.ACTION_DOWN) {
                DebugLog.error("MotionEvent Action == ", "MotionEvent ACTION_DOWN");
                touchInterceptListener.onTouchDown();
            }

            // Returning true claims the whole gesture, so the later MOVE and UP events of the same
            // touch also arrive here and are dropped.
            return true;
        }



    }
}
