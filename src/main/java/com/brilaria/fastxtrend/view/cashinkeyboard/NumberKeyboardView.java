package com.brilaria.fastxtrend.view.cashinkeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.brilaria.flashtrade.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * An in-page amount keypad: a 3-column grid of 12 keys, "1".."9" at positions 0-8, "00" at 9,
 * "0" at 10 and delete at 11. Each key is a map whose "name" is the text it types (delete types
 * nothing); the screen listens to the grid's item clicks and edits its amount field.
 */
public class NumberKeyboardView extends LinearLayout {

    public static final String KEY_NAME = "name";
    /** What the delete key shows. */
    public static final String KEY_LABEL = "label";

    private final GridView gridView;
    private final ArrayList<Map<String, String>> keys = new ArrayList<>();

    public NumberKeyboardView(Context context) {
        this(context, null);
    }

    public NumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String[] names = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "00", "0", ""};
        for (String name : names) {
            Map<String, String> key = new HashMap<>();
            key.put(KEY_NAME, name);
            key.put(KEY_LABEL, name.isEmpty() ? context.getString(R.string.tools_key_delete) : name);
            keys.add(key);
        }
        gridView = new GridView(context);
        gridView.setNumColumns(3);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setAdapter(new SimpleAdapter(context, keys, R.layout.tools_keyboard_item,
                new String[]{KEY_LABEL}, new int[]{R.id.tools_key_text}));
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public GridView getGridView() {
        return gridView;
    }

    public ArrayList<Map<String, String>> getKeyList() {
        return keys;
    }
}
