package com.brilaria.fastxtrend.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.brilaria.flashtrade.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    @Test
    public void messageWithoutNegativeButtonHidesCancelAndConfirmCallsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] confirmed = {0};
        Dialog dialog = DialogHelper.createMessageDialog(activity, "Market is closed", "Later", "OK", false, null,
                msg -> {
                    confirmed[0]++;
                    return true;
                });

        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.view_line).getVisibility());

        dialog.findViewById(R.id.btn_commit).performClick();
        assertEquals(1, confirmed[0]);
        assertFalse(dialog.isShowing());
    }
}
