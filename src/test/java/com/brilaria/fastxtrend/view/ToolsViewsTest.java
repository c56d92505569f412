package com.brilaria.fastxtrend.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brilaria.fastxtrend.tools.rvholder.BaseViewHolder;
import com.brilaria.fastxtrend.tools.rvholder.HeaderFooterAdapter;
import com.brilaria.fastxtrend.view.expandListView.BaseExpandableSectionAdapter;
import com.brilaria.fastxtrend.view.picker.wheelPicker.widget.BaseWheelView;
import com.brilaria.fastxtrend.view.pulltorefresh.PullToRefreshBase;
import com.brilaria.fastxtrend.view.pulltorefresh.PullToRefreshRecyclerView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ToolsViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void radioGroupChecksNestedButtonsOneAtATime() {
        XRadioGroup group = new XRadioGroup(activity);
        LinearLayout row = new LinearLayout(activity);
        RadioButton a = new RadioButton(activity);
        RadioButton b = new RadioButton(activity);
        a.setId(View.generateViewId());
        b.setId(View.generateViewId());
        row.addView(a);
        row.addView(b);
        group.addView(row);
        final int[] heard = {0};
        group.setOnCheckedChangeListener((g, id) -> heard[0] = id);
        a.setChecked(true);
        b.setChecked(true);
        assertFalse(a.isChecked());
        assertEquals(b.getId(), group.getCheckedRadioButtonId());
        assertEquals(b.getId(), heard[0]);
        group.check(a.getId());
        assertTrue(a.isChecked());
        assertFalse(b.isChecked());
    }

    @Test
    public void codeViewCollectsDigitsAndClears() {
        VerificationCodeView view = new VerificationCodeView(activity);
        view.setCodeLength(4);
        for (int i = 0; i < 4; i++) {
            view.getEditText(i).setText(String.valueOf(i + 1));
        }
        assertEquals("1234", view.getCode());
        assertTrue(view.isComplete());
        view.clear();
        assertEquals("", view.getCode());
    }

    @Test
    public void wheelSettlesOnTheNearestItemAndStopsAtTheEnds() {
        BaseWheelView wheel = new BaseWheelView(activity);
        wheel.setViewHeightDefault(100);
        wheel.setCycleDisable(true);
        final Object[] picked = {null};
        wheel.setOnWheelListener((user, index, item) -> picked[0] = item);
        wheel.setItems(Arrays.asList("a", "b", "c"), 0);
        activity.setContentView(wheel, new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        drag(wheel, 500, 360);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("b", picked[0]);
        drag(wheel, 500, -2000);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("c", picked[0]);
    }

    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void pullToRefreshCallsItsListenerAndHidesAgain() {
        PullToRefreshRecyclerView view = new PullToRefreshRecyclerView(activity);
        final int[] calls = {0};
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                calls[0]++;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }
        });
        view.doPullRefreshing(true, 0);
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();
        assertEquals(1, calls[0]);
        assertTrue(view.isPullRefreshing());
        view.onPullDownRefreshComplete();
        assertFalse(view.isPullRefreshing());
    }

    @Test
    public void passwordFieldDropsOnlyTheTypedIllegalCharacter() {
        EditText edit = new PasswordIconEditText(activity).getEditText();
        edit.setText("abcd");
        edit.getText().insert(2, "#");
        assertEquals("abcd", edit.getText().toString());
        assertEquals(2, edit.getSelectionStart());
    }

    @Test
    public void addCardRowsInflateTheirLayoutOnce() {
        assertEquals(1, new CashOutAddCardInputView(activity).getChildCount());
        assertEquals(1, new CashOutAddCardTextView(activity).getChildCount());
    }

    @Test
    public void sectionAdapterMapsListPositionsToSectionsAndItems() {
        BaseExpandableSectionAdapter adapter = new BaseExpandableSectionAdapter() {
            @Override
            public int getSectionCount() {
                return 2;
            }

            @Override
            public int getChildCount(int section) {
                return section == 0 ? 2 : 1;
            }

            @Override
            public Object getChild(int section, int position) {
                return section + ":" + position;
            }

            @Override
            public long getChildId(int section, int position) {
                return section * 10 + position;
            }

            @Override
            public View getSectionView(int section, View convertView, ViewGroup parent) {
                return new View(parent.getContext());
            }

            @Override
            public View getChildView(int section, int position, View convertView, ViewGroup parent) {
                return new View(parent.getContext());
            }
        };
        assertEquals(5, adapter.getCount());
        assertTrue(adapter.isSectionHeader(3));
        assertEquals("0:1", adapter.getItem(2));
        assertEquals("1:0", adapter.getItem(4));
        assertEquals(1, adapter.getSectionItemCount(1));
    }

    @Test
    public void tapBelowAListHeaderReportsTheTappedItem() {
        HeaderFooterAdapter<String, BaseViewHolder> adapter = new HeaderFooterAdapter<String, BaseViewHolder>(Arrays.asList("a", "b", "c")) {
            @Override
            protected int getDataItemType(int dataPos) {
                return TYPE_ITEM;
            }

            @Override
            public boolean isHeaderHidden() {
                return false;
            }

            @Override
            public boolean isFooterHidden() {
                return true;
            }

            @Override
            public int getLayoutId(int type) {
                return android.R.layout.simple_list_item_1;
            }

            @Override
            protected void bindItem(BaseViewHolder holder, int pos, String item) {
                ((TextView) holder.itemView).setText(item);
            }
        };
        adapter.addHeaderView(new TextView(activity));
        List<Object> tapped = new ArrayList<>();
        adapter.setItemClickListener((holder, pos, item) -> tapped.add(pos + ":" + item));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();

        list.getChildAt(3).performClick(); // the last item, under the header
        assertEquals(Arrays.asList("2:c"), tapped);
    }
}
