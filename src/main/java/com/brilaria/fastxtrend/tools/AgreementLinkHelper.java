package com.brilaria.fastxtrend.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Locale;

/**
 * Turns the links of an HTML text (&lt;a href='...'&gt;) into coloured, clickable parts of a
 * TextView. An href written as "{url}" takes the next of the urls given. A click goes to the
 * callback when there is one (the message's obj is the link), otherwise the link opens in the
 * web screen, which shows pdf documents too.
 */
public class AgreementLinkHelper {

    public static void setLinkText(TextView textView, int textRes, int colorRes, String linkTypes,
                                   Handler.Callback callback, String... urls) {
        setLinkText(textView, textView.getContext().getString(textRes), colorRes, linkTypes, callback, urls);
    }

    public static void setLinkText(TextView textView, String html, int colorRes, String linkTypes,
                                   Handler.Callback callback, String... urls) {
        final Context context = textView.getContext();
        Spanned spanned = Html.fromHtml(StringUtils2.nullToEmpty(html));
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        final int color = ContextCompat.getColor(context, colorRes);
        int next = 0;
        for (URLSpan link : links) {
            int start = text.getSpanStart(link);
            int end = text.getSpanEnd(link);
            String url = link.getURL();
            if ("{url}".equals(url) && urls != null && next < urls.length) {
                url = urls[next++];
            }
            final String target = url;
            final String title = text.subSequence(start, end).toString();
            text.removeSpan(link);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (callback != null) {
                        Message msg = Message.obtain();
                        msg.obj = target;
                        callback.handleMessage(msg);
                    } else if (ActivityRouter.isWebLink(target)) {
                        ActivityRouter.open(context, target, java.util.Collections.singletonMap("title", title));
                    } else {
                        ActivityRouter.open(context, target);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(0);
    }

    /** The agreement text with its links filled from urls, opened in the web screen. */
    public static void setupLink(TextView textView, int textRes, int colorRes, String linkTypes, String... urls) {
        setLinkText(textView, textRes, colorRes, linkTypes, null, urls);
    }

    public static void bindLinks(TextView textView, int textRes, int colorRes, String linkTypes, String... urls) {
        setupLink(textView, textRes, colorRes, linkTypes, urls);
    }

    public static void applyLinks(TextView textView, int textRes, int colorRes, String linkTypes, String... urls) {
        setupLink(textView, textRes, colorRes, linkTypes, urls);
    }

    /** Shows text with every occurrence of keyword (any case) in the given colour. */
    public static void highlightKeyword(int color, String text, String keyword, TextView textView) {
        String s = StringUtils2.nullToEmpty(text);
        SpannableStringBuilder builder = new SpannableStringBuilder(s);
        if (StringUtils2.isNotEmpty(keyword)) {
            int len = keyword.length();
            int from = 0;
            while (from + len <= s.length()) {
                if (s.regionMatches(true, from, keyword, 0, len)) {
                    builder.setSpan(new ForegroundColorSpan(color), from, from + len,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    from += len;
                } else {
                    from++;
                }
            }
        }
        textView.setText(builder);
    }
}
