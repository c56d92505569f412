package com.brilaria.fastxtrend.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.brilaria.flashtrade.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextHelpersTest {

    @Test
    public void linksTakeTheGivenUrlsInOrderAndCallTheCallback() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        final Object[] clicked = {null};
        AgreementLinkHelper.setLinkText(view, "Read <a href='{url}'>terms</a> and <a href='{url}'>risks</a>",
                android.R.color.black, "", msg -> {
                    clicked[0] = msg.obj;
                    return true;
                }, "https://a.example/1", "https://a.example/2");
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals("terms", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[1].onClick(view);
        assertEquals("https://a.example/2", clicked[0]);
    }

    @Test
    public void spanRangeStylesOnlyPartOfTheSegment() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        SpannableUtils.with(view).append("Get 12 now").setFontSize(16, true).setRange(4, 6).setFontSize(24, true).create();
        Spanned text = (Spanned) view.getText();
        AbsoluteSizeSpan[] spans = text.getSpans(4, 6, AbsoluteSizeSpan.class);
        assertEquals(2, spans.length);
        AbsoluteSizeSpan big = spans[0].getSize() == 24 ? spans[0] : spans[1];
        assertEquals(4, text.getSpanStart(big));
        assertEquals(6, text.getSpanEnd(big));
    }

    @Test
    public void dialogWindowIsNotFocusableOnlyWhileShowing() {
        AppCompatDialog dialog = new AppCompatDialog(RuntimeEnvironment.getApplication(), R.style.single_center_dialog);
        WindowUtils.prepareShow(dialog.getWindow());
        assertTrue((dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
        WindowUtils.finishShow(dialog.getWindow());
        assertFalse((dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
    }

    @Test
    public void screenshotsAreRecentImagesNamedAsScreenshots() {
        assertTrue(ScreenShotListenManager.isScreenShot("/DCIM/Screenshots/Screenshot_1.png", 100, 105));
        assertFalse(ScreenShotListenManager.isScreenShot("/DCIM/Camera/IMG_1.jpg", 100, 105));
        assertFalse(ScreenShotListenManager.isScreenShot("/DCIM/Screenshots/Screenshot_1.png", 100, 200));
    }

    @Test
    public void pinyinSortKeysStartWithALetter() {
        assertEquals("zhongguo", PinyinUtils.toPinyin("中国"));
        assertEquals("#", SortKeyUtils.sortKey(""));
        assertEquals("B", SortKeyUtils.sortKey("比特币").substring(0, 1).toUpperCase());
    }
}
