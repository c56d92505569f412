/*
 * Static helpers for Android form views. They cover reflective tweaks to TextInputLayout and
 * AutoCompleteTextView internals, an email-domain autocomplete, and focus listeners that mark the
 * last sibling of an EditText as selected. Others check the keyboard and touch areas, convert
 * units and walk from a Context up to its Activity. In the autocomplete, a TextWatcher rebuilds
 * the suggestions list of a private EmailSuffixAdapter on every edit, and the adapter's filter
 * hands that same list back unchanged. Several helpers cast to BaseActivity or assume a fixed
 * child layout, so they work only inside views built that way.
 */
package com.brilaria.fastxtrend.tools;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.flashtrade.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ViewHelper {
    public static void attachToInputFrame(TextInputLayout til, View child) {
        FrameLayout inputFrame;
        try {
            // Reads the private field inputFrame by reflection. If the lookup or cast fails, the
            // stack trace is printed and child is never added.
            Field field = TextInputLayout.class.getDeclaredField("inputFrame");
            field.setAccessible(true);
            inputFrame = (FrameLayout) field.get(til);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        inputFrame.addView(child);
        // The child is attached hidden, so callers must show it themselves.
        child.setVisibility(View.GONE);
    }

    public static void setupEmailSuggestions(final AutoCompleteTextView autoCompleteTextView) {
        final EmailSuffixAdapter adapter = new EmailSuffixAdapter();
        autoCompleteTextView.setAdapter(adapter);

        try {
            // Goes through two private fields, the ListPopupWindow held by the text view and the
            // PopupWindow held by that, to set the drop-down's elevation to zero. Any failure is
            // printed, the popup keeps its elevation and the rest of the setup still runs.
            Field mPopupField = AutoCompleteTextView.class.getDeclaredField("mPopup");
            mPopupField.setAccessible(true);
            ListPopupWindow listPopupWindow = (ListPopupWindow) mPopupField.get(autoCompleteTextView);
            Field mPopupFieldOnWindow = ListPopupWindow.class.getDeclaredField("mPopup");
            mPopupFieldOnWindow.setAccessible(true);
            PopupWindow popupWindow = (PopupWindow) mPopupFieldOnWindow.get(listPopupWindow);
            popupWindow.setElevation(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // The list is rebuilt from nothing on each edit, so an empty field leaves it
                // empty.
                adapter.suggestions.clear();
                if (text.length() > 0) {
                    String firstPart = text;
                    String suffixPart = null;
                    if (text.contains("@")) {
                        // String.split drops trailing empty parts. "bob@" gives ["bob"], so
                        // suffixPart stays null and all 27 domains are offered as bob@<domain>.
                        // "a@b@c" uses "b" and ignores "c", and "@x" gives an empty firstPart.
                        String[] strings = text.split("@");
                        if (strings.length > 0) {
                            firstPart = strings[0];
                        }
                        if (strings.length > 1) {
                            suffixPart = strings[1];
                        }
                    }
                    final boolean noSuffix = TextUtils.isEmpty(suffixPart);
                    for (int i = 0; i < emailDomains.length; i++) {
                        // A domain must be strictly longer than the typed suffix, so a fully typed
                        // domain is no longer offered. Matches keep the order of emailDomains.
                        if (noSuffix || (emailDomains[i].length() > suffixPart.length() && StringUtils2.startsWith(emailDomains[i], suffixPart))) {
                            adapter.suggestions.add(firstPart + "@" + emailDomains[i]);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // The drop-down is opened only when the hosting BaseActivity reports isAttached.
                // This lookup throws if the view's context leads to no Activity, or to one that is
                // not a BaseActivity.
                if (ViewHelper.getBaseActivityFromView(autoCompleteTextView).isAttached()) {
                    autoCompleteTextView.showDropDown();
                }
            }
        });
        // Threshold 1 lets a single typed character open the list.
        autoCompleteTextView.setThreshold(1);
        autoCompleteTextView.setDropDownBackgroundResource(R.color.white);
    }

    public static void addFocusSelectedListener(EditText et) {
        // The field's current listener is captured here and still called after the selected state
        // changes, so any other focus listener must be set before this call.
        final View.OnFocusChangeListener listener = et.getOnFocusChangeListener();
        et.setOnFocusChangeListener((v, hasFocus) -> notifySelectedOnFocus(listener, v, hasFocus));
    }

    public static Activity findActivity(Context context) {
        if (context == null) {
            return null;
        }
        // Unwraps ContextWrapper layers, so a ContextThemeWrapper around an Activity returns that
        // Activity. A null context returns null, and a chain ending in a non-wrapper context
        // throws IllegalStateException.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalStateException("The Context is not an Activity.");
    }

    public static Activity findActivityFromView(View view) {
        return findActivity(view.getContext());
    }

    public static int getContentHeight(View view) {
        // Finds the window's content frame through the root view and returns 0 if it is absent.
        // Before the first measure pass the height is also 0.
        view = view.getRootView().findViewById(android.R.id.content);
        return view == null ? 0 : view.getMeasuredHeight();
    }

    public static int getOffsetTopInParent(View sonView, ViewGroup parentView) {
        // Adds each ancestor's top until parentView is reached, without parentView's own top. A
        // top of 10 inside a group at top 40 inside parentView gives 50. If parentView is not an
        // ancestor, the walk stops at the first parent that is not a ViewGroup. Scroll and
        // translation are ignored.
        int offsetTop = sonView.getTop();
        ViewParent parent = sonView.getParent();
        while (parent instanceof ViewGroup
                && parent != parentView) {
            final ViewGroup pv = (ViewGroup) parent;
            offsetTop += pv.getTop();
            parent = pv.getParent();
        }
        return offsetTop;
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        IBinder windowToken = view.getWindowToken();
        // A detached view has no window token, so nothing is hidden.
        if (windowToken == null) {
            return;
        }
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Returns true when the event lies outside every given view, and also when no views are
     * passed. Bounds from getLocationInWindow are compared with getX/getY directly, so the event's
     * coordinates must be window-relative. A point exactly on an edge counts as outside.
     */
    public static boolean isTouchOutside(MotionEvent event, View... views) {
        boolean isOutside = true;
        for (View view : views) {
            int[] leftTop = {0, 0};
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                isOutside = false;
                break;
            }
        }
        return isOutside;
    }

    private static void notifySelectedOnFocus(View.OnFocusChangeListener listener, View v, boolean hasFocus) {
        // Marks the last child of the EditText's parent as selected while focused, then forwards
        // to the wrapped listener. The parent must be a ViewGroup, and if the EditText is itself
        // the last child, it is the one selected.
        final ViewGroup parent = (ViewGroup) v.getParent();
        parent.getChildAt(parent.getChildCount() - 1).setSelected(hasFocus);
        if (null != listener) {
            listener.onFocusChange(v, hasFocus);
        }
    }

    private static void applyUnderlineOnFocus(View.OnFocusChangeListener listener, View v, boolean hasFocus) {
        final ViewGroup parent = (ViewGroup) v.getParent();
        // Sets the underline background again on every focus change before toggling selected.
        parent.getChildAt(parent.getChildCount() - 1).setBackgroundResource(R.drawable.bg_edit_underline);
        parent.getChildAt(parent.getChildCount() - 1).setSelected(hasFocus);
        if (null != listener) {
            listener.onFocusChange(v, hasFocus);
        }
    }

    public static void setInputError(TextInputLayout til_phone, CharSequence error, int underlineColor) {
        til_phone.setError(error);
        try {
            // Assumes child 2 of the TextInputLayout is a RelativeLayout whose last child is the
            // underline. If the layout differs, the exception is printed and the error text set
            // above stays.
            RelativeLayout relativeLayout = (RelativeLayout) til_phone.getChildAt(2);
            relativeLayout.getChildAt(relativeLayout.getChildCount() - 1).setBackgroundColor(underlineColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int dpToPx(Context c, float dp) {
        // The cast truncates: 3dp at density 1.5 is 4.5 px and becomes 4, and spToPx truncates the
        // same way.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                , dp, c.getResources().getDisplayMetrics());
        return px;
    }

    public static void setUnderlineFocusListener(EditText et, View.OnFocusChangeListener listener) {
        et.setOnFocusChangeListener((v, hasFocus) -> applyUnderlineOnFocus(listener, v, hasFocus));
    }

    public static BaseActivity getBaseActivity(Context context) {
        return (BaseActivity) findActivity(context);
    }

    public static BaseActivity getBaseActivityFromView(View view) {
        return (BaseActivity) findActivityFromView(view);
    }

    public static void setVisibleWhenFocused(View v, boolean hasFocus, boolean isEmpty) {
        // INVISIBLE rather than GONE keeps the view's space in the layout.
        v.setVisibility(hasFocus && !isEmpty ? View.VISIBLE : View.INVISIBLE);
    }

    public static int spToPx(Context context, float spVal) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spVal, context.getResources().getDisplayMetrics());
        return px;
    }

    /**
     * Holds the suggestions list that the TextWatcher fills directly. The filter does no matching
     * and returns that same list, since matching happens in afterTextChanged.
     */
    private static class EmailSuffixAdapter extends BaseAdapter implements Filterable {
        List<String> suggestions = new ArrayList<>();
        private SuffixFilter filter;

        @Override
        public Filter getFilter() {
            if (filter == null) {
                filter = new SuffixFilter();
            }
            return filter;
        }

        @Override
        public int getCount() {
            return suggestions == null ? 0 : suggestions.size();
        }

        @Override
        public Object getItem(int position) {
            return suggestions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_email_suffix, parent, false);
            }
            // Finds the row's TextView with id tv through ViewCache, on a convertView that is
            // reused when the list passes one.
            TextView textView = (TextView) ViewCache.findViewByIdCached(convertView, R.id.tv);
            textView.setText(suggestions.get(position));
            return convertView;
        }

        private class SuffixFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                if (suggestions == null) {
                    suggestions = new ArrayList<>();
                }
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                if (filterResults.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }

    /**
     * Candidate domains in suggestion order, 27 entries, each appended after the text typed before
     * the @.
     */
    private static final String[] emailDomains = {
            "gmail.com",
            "hotmail.com",
            "yahoo.com",
            "hotmail.co.uk",
            "seznam.cz",
            "outlook.com",
            "yahoo.co.uk",
            "googlemail.com",
            "live.co.uk",
            "libero.it",
            "hotmail.it",
            "icloud.com",
            "live.com",
            "yahoo.it",
            "web.de",
            "aol.com",
            "gmx.de",
            "btinternet.com",
            "msn.com",
            "live.it",
            "qq.com",
            "ymail.com",
            "sky.com",
            "email.cz",
            "mail.com",
            "centrum.cz",
            "abv.bg"
    };
}
