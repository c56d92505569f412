package com.brilaria.fastxtrend.module.vipcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.navigation.Navigation;

import com.brilaria.fastxtrend.module.vipcard.activity.VipCardActivity;
import com.brilaria.flashtrade.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The VIP card screen opens on the card mall, and each tab shows its page. */
@RunWith(RobolectricTestRunner.class)
public class VipCardScreenTest {

    @Test
    public void theScreenOpensOnTheMallAndTheTabsSwitchPages() {
        VipCardActivity activity = Robolectric.buildActivity(VipCardActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findMallFragment());

        activity.notUseRadio.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.vip_card_not_use, Navigation.findNavController(activity, R.id.nav_vip_card_fragment).getCurrentDestination().getId());
        assertNull(activity.findMallFragment());

        activity.ruleRadio.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.vip_card_rule, Navigation.findNavController(activity, R.id.nav_vip_card_fragment).getCurrentDestination().getId());
    }
}
