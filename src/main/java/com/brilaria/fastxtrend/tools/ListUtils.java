package com.brilaria.fastxtrend.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Collection;
import java.util.List;

/**
 * List checks, screen sizes and soft-keyboard helpers.
 */
public class ListUtils {

    // ---- lists ----

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    public static boolean isValidIndex(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    // ---- sizes ----

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    /** The pixel size of a dimension resource. */
    public static int getDimensionPx(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** True when the real screen is taller or wider than the app's window (a navigation bar takes the rest). */
    public static boolean hasNavigationBar(Activity activity) {
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        DisplayMetrics shown = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(shown);
        return real.heightPixels > shown.heightPixels || real.widthPixels > shown.widthPixels;
    }

    // ---- side panels of the landscape trade screen ----

    /** The right-hand panel fills the height of the activity's window. */
    public static void setupPanel(Activity activity, View panel) {
        adjustHeight(activity, panel);
    }

    public static void adjustHeight(Activity activity, View panel) {
        if (activity == null || panel == null) {
            return;
        }
        ViewGroup.LayoutParams lp = panel.getLayoutParams();
        if (lp != null) {
            lp.height = getScreenHeight(activity);
            panel.setLayoutParams(lp);
        }
    }

    /** The panel keeps clear of a navigation bar at the bottom of the screen. */
    public static void adjustBottomView(Activity activity, View panel) {
        if (activity == null || panel == null) {
            return;
        }
        adjustHeight(activity, panel);
        if (hasNavigationBar(activity)) {
            DisplayMetrics real = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
            int navBar = Math.max(0, real.heightPixels - getScreenHeight(activity));
            panel.setPadding(panel.getPaddingLeft(), panel.getPaddingTop(), panel.getPaddingRight(), navBar);
        }
    }

    /** While the soft keyboard is up, the container is lifted by the part of it the keyboard covers. */
    public static void adjustForKeyboard(final Activity activity, final View container) {
        if (activity == null || container == null) {
            return;
        }
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int[] loc = new int[2];
                container.getLocationOnScreen(loc);
                int bottom = loc[1] + container.getHeight() - (int) container.getTranslationY();
                int covered = bottom - visible.bottom;
                container.setTranslationY(covered > 0 ? -covered : 0);
            }
        });
    }

    // ---- list views ----

    /** A list view shows at most maxItems rows; more rows scroll. */
    public static void limitVisibleItems(Context context, ListView listView, int maxItems) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.getCount() <= maxItems) {
            return;
        }
        setListViewHeight(context, listView, maxItems);
    }

    public static void setMaxVisibleItems(Context context, ListView listView, int maxItems) {
        limitVisibleItems(context, listView, maxItems);
    }

    /** Sets the list view's height to that of its first rows (at most rows items). */
    public static void setListViewHeight(Context context, ListView listView, int rows) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = Math.min(rows, adapter.getCount());
        int width = View.MeasureSpec.makeMeasureSpec(getScreenWidth(context), View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < count; i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        height += listView.getDividerHeight() * Math.max(0, count - 1);
        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        lp.height = height + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(lp);
    }

    // ---- soft keyboard ----

    public static void showSoftInput(Context context, View view) {
        setKeyboardVisible(context, true, view);
    }

    public static void showSoftInput(Context context, boolean show, View view) {
        setKeyboardVisible(context, show, view);
    }

    public static void hideKeyboard(Context context, View view) {
        setKeyboardVisible(context, false, view);
    }

    public static void setKeyboardVisible(Context context, boolean visible, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (visible) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
