package com.brilaria.fastxtrend.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.brilaria.fastxtrend.module.me.utils.WheelPickerDialog;
import com.brilaria.fastxtrend.module.me.view.WheelView;
import com.brilaria.flashtrade.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.SingleSelectDateObj;

/**
 * The margin-alert ratio of the push settings is picked on the wheel dialog: the value the wheel
 * stops at is what a confirm hands back; a cancel reports no confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class MarginRatioWheelTest {

    private final List<Object[]> dismissed = new ArrayList<>();

    private WheelPickerDialog showRatios() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        List<SingleSelectDateObj> ratios = new ArrayList<>();
        for (String rate : Arrays.asList("50", "80", "100")) {
            ratios.add(new SingleSelectDateObj(rate + "%", rate));
        }
        WheelPickerDialog dialog = new WheelPickerDialog(activity, ratios, 1, new WheelPickerDialog.WheelSelectListener() {
            @Override
            public void onConfirm(SingleSelectDateObj selectedItem) {
            }

            @Override
            public void onDismiss(boolean confirmed, SingleSelectDateObj selectedItem) {
                dismissed.add(new Object[]{confirmed, selectedItem.getValue()});
            }
        });
        dialog.show();
        return dialog;
    }

    @Test
    public void theRatioTheWheelStopsAtIsConfirmed() {
        WheelPickerDialog dialog = showRatios();
        WheelView wheel = dialog.findViewById(R.id.ll_content_list);
        wheel.setSelectedIndex(2);
        dialog.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, dismissed.size());
        assertTrue((Boolean) dismissed.get(0)[0]);
        assertEquals("100", dismissed.get(0)[1]);
    }

    @Test
    public void cancelKeepsTheShownRatioUnconfirmed() {
        WheelPickerDialog dialog = showRatios();
        dialog.findViewById(R.id.btn_cancel).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, dismissed.size());
        assertFalse((Boolean) dismissed.get(0)[0]);
        assertEquals("80", dismissed.get(0)[1]);
    }
}
