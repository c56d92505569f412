/*
 * Makes a single-line TextView scroll its text horizontally in a loop when the text is wider than
 * the view. enableMarquee waits until the view has a width. scrollText then starts a linear
 * Scroller pass and posts a delayed message that sets the text again and calls scrollText, so each
 * pass schedules the next. If the view has left its window when the message arrives, the loop
 * pauses and starts over on reattach.
 */
package com.brilaria.fastxtrend.tools;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

public class MarqueeHelper {
    /**
     * Must run on a thread with a Looper, normally the main thread, because scrollText creates a
     * Handler bound to the calling thread's Looper.
     */
    public static void enableMarquee(final TextView textView) {
        textView.setSingleLine();
        textView.setEllipsize(null);
        // 让文本滚动需要一个条件：当前文本的宽度大于它父布局的宽度
        // 而当前Layout中文本的宽度还无法在第一时间获取到
        // 所以如果宽度为0，就等布局完成后再执行一次判断
        if (textView.getWidth() != 0) {
            // 表示已经获取到了宽度（每字符的滚动时间为160毫秒）
            scrollText(textView, 160);
        } else {
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (textView.getWidth() != 0) {
                        // 只需要运行一次就可以，因此在执行方法后要移除这个监听器
                        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        scrollText(textView, 160);
                    }
                }
            });
        }

    }

    /**
     * 滚动文本
     *
     * @param textView 需要滚动的textView
     * @param speed    每个字符的滚动时间（毫秒）
     */
    private static void scrollText(final TextView textView, int speed) {
        // Each pass installs a new Scroller, replacing the one the view held before.
        Scroller scroller = new Scroller(textView.getContext(), new LinearInterpolator());
        textView.setScroller(scroller);
        // 获取textView上文字的长度,+0.5四舍五入
        int scrollingLen = (int) (textView.getPaint().measureText(textView.getText().toString()) + 0.5F);
        // Duration scales with character count, not pixel width: 20 characters at 160 ms each give
        // 3200 ms.
        final int duration = textView.getText().length() * speed;
        // 获取textView本身宽度
        int textViewLen = textView.getWidth();
        int delta = scrollingLen - textViewLen;
        // Example: view width 300, text 500 wide, left 20 and compound paddings 0 give delta 200
        // and finalX = 200 + 20 + 0 + 600 = 820, so scrollX runs from -300 to 520. The guard below
        // is 220 > 0, so scrolling starts. When the guard fails, nothing scrolls and no next pass
        // is scheduled.
        int finalX = delta + textView.getLeft() + textView.getCompoundPaddingLeft() + textView.getCompoundPaddingRight() +textViewLen*2;
        // 只有文字本身的长度大于textView的长度，才执行滚动
        if (delta + textView.getLeft() + textView.getCompoundPaddingLeft() + textView.getCompoundPaddingRight() > 0) {
            // 开始滚动 x从-width开始，滚动距离为finalX
            scroller.startScroll(-textViewLen, 0, finalX, 0, duration);

            textView.invalidate();
            // 继续滚动
            Handler handler =new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 视图已离开窗口时停止滚动，重新附着后再继续
                    if (textView.getWindowToken() == null) {
                        // A one-shot attach listener starts the loop again from the beginning once
                        // the view is back in a window.
                        textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                            @Override
                            public void onViewAttachedToWindow(View v) {
                                v.removeOnAttachStateChangeListener(this);
                                scrollText(textView, speed);
                            }

                            @Override
                            public void onViewDetachedFromWindow(View v) {
                            }
                        });
                        return;
                    }
                    // The layout width is WRAP_CONTENT only while the text is set again, then goes
                    // back to its saved value.
                    int currentWidth = textView.getLayoutParams().width;
                    if (currentWidth != ViewGroup.LayoutParams.WRAP_CONTENT) {
                        textView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    textView.setText(textView.getText());
                    textView.getLayoutParams().width = currentWidth;
                    scrollText(textView, speed);
                }
            };
            // The next pass starts 100 ms after this pass's duration ends.
            handler.sendEmptyMessageDelayed(1, duration + 100);
        }
    }
}
