package adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.easebuzz.payment.kit.AppResources;
import com.easebuzz.payment.kit.PaymentConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import datamodels.PaymentCategory;

@RunWith(RobolectricTestRunner.class)
public class UpiOptionAdapterTest {

    private static PaymentCategory option(String code, String title, String subtitle, boolean selected) {
        PaymentCategory c = new PaymentCategory();
        c.setCode(code);
        c.setTitle(title);
        c.setSubtitle(subtitle);
        c.setSelected(selected);
        return c;
    }

    @Test
    public void theOptionWhoseTitleIsTheChosenIdIsSelectedAndShowsItsSubtitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<PaymentCategory> options = new ArrayList<>();
        options.add(option("/logo/phonepe.png", "PhonePe", "phone@upi", false));
        options.add(option("/logo/gpay.png", "Google Pay", "me@okaxis", true));
        UpiOptionAdapter adapter = new UpiOptionAdapter(activity, options, "Google Pay", new PaymentConfig(activity));
        List<Integer> picked = new ArrayList<>();
        adapter.setListener((o, index) -> picked.add(index));

        FrameLayout parent = new FrameLayout(activity);
        adapter.getView(0, null, parent);
        View second = adapter.getView(1, null, parent);

        assertEquals(List.of(1), picked);
        assertEquals("me@okaxis", ((TextView) second.findViewById(AppResources.Id.text_upi_option_display_name)).getText().toString());
    }
}
