package com.brilaria.fastxtrend.module.funds;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.module.funds.adapter.SimulationAmountAdapter;
import com.brilaria.fastxtrend.module.funds.entity.RecommendAmount;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The demo top-up screen's suggested amounts. */
@RunWith(RobolectricTestRunner.class)
public class DemoTopUpAmountsTest {

    @Test
    public void aTappedAmountIsHandedOnAsTheServerWroteIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Gson gson = new Gson();
        SimulationAmountAdapter adapter = new SimulationAmountAdapter(activity, Arrays.asList(
                gson.fromJson("{\"amount\":\"1000.00\"}", RecommendAmount.class),
                gson.fromJson("{\"amount\":\"5000.50\"}", RecommendAmount.class)));
        List<String> picked = new ArrayList<>();
        adapter.setClickListener(picked::add);

        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), HeaderFooterAdapter.TYPE_NORMAL);
        adapter.onBindViewHolder(holder, 1);
        holder.itemView.performClick();

        assertEquals(Arrays.asList("5000.50"), picked);
    }
}
