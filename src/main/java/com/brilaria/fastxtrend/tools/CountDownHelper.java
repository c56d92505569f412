package com.brilaria.fastxtrend.tools;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Counts down on a TextView: every tick writes the text made from the seconds left (subclasses
 * override one of formatTick / formatText / formatTime / format), in the counting colour; at the
 * end the finish colour is set. A listener hears every tick (milliseconds left) and the finish.
 */
public class CountDownHelper {

    public interface CountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final Context context;
    private final TextView textView;
    private final long millisInFuture;
    private final long interval;
    private CountDownTimer timer;
    private CountDownListener listener;
    private int countingColorRes;
    private int finishColorRes;

    public CountDownHelper(Context context, TextView textView, long millisInFuture, long interval) {
        this.context = context;
        this.textView = textView;
        this.millisInFuture = millisInFuture;
        this.interval = interval;
    }

    /** Starts (or restarts) the count. */
    public CountDownHelper start() {
        cancel();
        timer = new CountDownTimer(millisInFuture, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                CountDownHelper.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                CountDownHelper.this.onFinish();
            }
        };
        timer.start();
        return this;
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** Writes the text for the seconds left (rounded up) and tells the listener. */
    public void onTick(long millisUntilFinished) {
        int seconds = (int) ((millisUntilFinished + 999) / 1000);
        if (textView != null) {
            textView.setText(formatTick(seconds));
            applyColor(countingColorRes);
        }
        if (listener != null) {
            listener.onTick(millisUntilFinished);
        }
    }

    public void onFinish() {
        timer = null;
        if (textView != null) {
            applyColor(finishColorRes);
        }
        if (listener != null) {
            listener.onFinish();
        }
    }

    private void applyColor(int colorRes) {
        if (colorRes != 0 && context != null) {
            textView.setTextColor(ContextCompat.getColor(context, colorRes));
        }
    }

    // ---- text of a tick; each step hands on to the next unless overridden ----

    public String formatTick(int seconds) {
        return formatText(seconds);
    }

    public String formatText(int seconds) {
        return formatTime(seconds);
    }

    public String formatTime(int seconds) {
        return format(seconds);
    }

    /** "HH:mm:ss". */
    public String format(int seconds) {
        String[] parts = TimeUtils2.splitTime(seconds);
        return parts[0] + ":" + parts[1] + ":" + parts[2];
    }

    // ---- listener ----

    public CountDownHelper setListener(CountDownListener listener) {
        this.listener = listener;
        return this;
    }

    public CountDownHelper setCountDownListener(CountDownListener listener) {
        return setListener(listener);
    }

    // ---- colours (resource ids) while counting ----

    public CountDownHelper setTextColor(int colorRes) {
        this.countingColorRes = colorRes;
        return this;
    }

    public CountDownHelper setTextColorRes(int colorRes) {
        return setTextColor(colorRes);
    }

    public CountDownHelper setTickColor(int colorRes) {
        return setTextColor(colorRes);
    }

    public CountDownHelper setCountingColor(int colorRes) {
        return setTextColor(colorRes);
    }

    public CountDownHelper setRunningColor(int colorRes) {
        return setTextColor(colorRes);
    }

    public CountDownHelper setStartTextColor(int colorRes) {
        return setTextColor(colorRes);
    }

    public CountDownHelper setTimeTextColor(int colorRes) {
        return setTextColor(colorRes);
    }

    public CountDownHelper setUnitTextColor(int colorRes) {
        return setTextColor(colorRes);
    }

    // ---- colour (resource id) when finished ----

    public CountDownHelper setFinishColor(int colorRes) {
        this.finishColorRes = colorRes;
        return this;
    }

    public CountDownHelper setFinishedColor(int colorRes) {
        return setFinishColor(colorRes);
    }

    public CountDownHelper setEndTextColor(int colorRes) {
        return setFinishColor(colorRes);
    }
}
