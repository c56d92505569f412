/*
 * Supplies string items to a Spinner and builds each row's views in code on every call, without
 * inflating a layout. Position 0 works as a hint slot. The closed spinner shows the hint there,
 * but the drop-down list still shows items.get(0). Count and item lookups read the items list
 * directly, so index 0 is a real entry that the caller must supply.
 */
package adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.easebuzz.payment.kit.AppResources;

import java.util.ArrayList;

public class HintSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {


    /**
     * Keeps the caller's list by reference, so later changes to it show up the next time the
     * spinner rebinds.
     */
    public HintSpinnerAdapter(Context context, ArrayList<String> items, String hint) {
        this.items = items;
        this.context = context;
        this.hint = hint;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored. Each drop-down row is a new LinearLayout that wraps one centred
        // TextView, and row 0 shows items.get(0) rather than the hint.
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(4, 10, 4, 10);
        layout.setGravity(Gravity.LEFT);
        TextView textView = new TextView(context);
        textView.setPadding(5, 5, 5, 5);
        textView.setTextSize(16.0f);
        textView.setWidth(220);
        textView.setText(items.get(position));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(context.getResources().getColor(AppResources.Color.pwe_text_color));
        layout.addView(textView);
        return layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView spinnerItem = new TextView(context);
        spinnerItem.setGravity(Gravity.LEFT);
        spinnerItem.setPadding(4, 5, 4, 5);
        spinnerItem.setTextSize(14.0f);
        spinnerItem.setWidth(200);
        // For position 0 only setHint is called and the text stays unset, so the hint colour set
        // below shows. items.get(0) never appears in the closed view.
        if (position == 0) {
            spinnerItem.setHint(hint);
        } else {
            spinnerItem.setText(items.get(position));
        }
        spinnerItem.setHintTextColor(context.getResources().getColor(AppResources.Color.pwe_hint_color));
        spinnerItem.setTextColor(context.getResources().getColor(AppResources.Color.pwe_text_color));
        return spinnerItem;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself.
        return i;
    }

    private final Context context;
    private ArrayList<String> items;
    private String hint;
}
