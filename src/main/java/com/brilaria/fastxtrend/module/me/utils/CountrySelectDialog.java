/*
 * Builds a full-height list dialog of CountryInfo entries, fed either by a list passed to the
 * constructor or by an asynchronous GET whose path depends on the type. Construction does the
 * whole setup. The constructor calls initDialog, which sizes the window and calls initViews.
 * initViews wires the close button, list, search box and search button, then either shows the
 * passed list or starts the request. A loaded list is kept in allCountries, and the adapter shows
 * either that list or a new list of matches built by the search button. Tapping a row dismisses
 * the dialog and hands that row's entry to the ConfirmCallback.
 */
package com.brilaria.fastxtrend.module.me.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.module.me.entity.CountryInfo;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.ActivityUtils2;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.view.pulltorefresh.PullToRefreshListView;
import com.brilaria.flashtrade.R;
import listener.ViewClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Bottom sheet that loads countries or nationalities from the server and shows itself only once a
 * non-empty list arrives, or shows the list its caller passes. Search is a case-insensitive prefix
 * match.
 */
public class CountrySelectDialog {
    /**
     * The type picks both the request path and the search field. TYPE_NATIONALITY uses the
     * nationality path and display-name search. Every other value, including TYPE_DEFAULT,
     * TYPE_LIST and TYPE_COUNTRY, uses the country path and getCName search.
     */
    public static final int TYPE_COUNTRY = 4;
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_LIST = 2;
    public static final int TYPE_NATIONALITY = 3;
    private CountryAdapter adapter = null;
    /**
     * Full source list that search filters against; it starts empty and is replaced, not appended
     * to, by a passed list or a non-empty server result.
     */
    private List<CountryInfo> allCountries = new ArrayList();
    private ConfirmCallback callback = null;
    /**
     * Set only by the list constructor; being non-null is what makes initViews skip the request.
     */
    private List<CountryInfo> countryList;
    private PullToRefreshListView countryListView;
    Context context;
    private Dialog dialog;
    private ListView listView;
    private String requestPath;
    private int type;

    /**
     * The context must be a BaseActivity because initDialog casts it to read the screen size; the
     * request is already started when this constructor returns.
     */
    public CountrySelectDialog(Context context, int type, ConfirmCallback dialogCallBack) {
        this.context = context;
        this.type = type;
        this.callback = dialogCallBack;
        initDialog();
    }

    /**
     * type stays 0 here: the passed list is shown and nothing is requested, and search matches on
     * the name from getCName.
     */
    public CountrySelectDialog(Context context, List<CountryInfo> list, ConfirmCallback dialogCallBack) {
        this.context = context;
        this.countryList = list;
        this.callback = dialogCallBack;
        initDialog();
    }

    /**
     * From requestCountries this receives either null, for a failed request or missing data, or a
     * successful result with non-null data. Only a non-empty list is stored and shown. An empty
     * successful list returns without showing the dialog or touching pull refresh, and null turns
     * pull refresh on while the dialog is not shown from here.
     */
    private void onCountriesLoaded(HttpResult<List<CountryInfo>> httpResult) {
        // Both finish calls run before any branch, so they happen on every outcome, failure
        // included.
        this.countryListView.finishRefresh();
        this.countryListView.finishLoadMore();
        if (httpResult != null) {
            if (httpResult.isSuccess()) {
                if (httpResult.getData() != null && httpResult.getData().size() > 0) {
                    this.allCountries = httpResult.getData();
                    // Pull refresh goes off once data is in place, the same state initViews starts
                    // with.
                    this.countryListView.setPullRefreshEnabled(false);
                    this.adapter.setCountries(this.allCountries);
                    show();
                    return;
                }
                return;
            }
            this.countryListView.setPullRefreshEnabled(true);
            return;
        }
        this.countryListView.setPullRefreshEnabled(true);
    }

    private void initDialog() {
        this.dialog = new Dialog(this.context, R.style.dialog_Translucent_NoTitle);
        this.dialog.setContentView(R.layout.dialog_select_country);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((BaseActivity) this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;
        WindowManager.LayoutParams attributes = this.dialog.getWindow().getAttributes();
        // The height equals the full screen height.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = heightPixels;
        // The sheet is anchored to the bottom edge.
        attributes.gravity = Gravity.BOTTOM;
        // Lets the back key cancel the dialog, with the same effect as the close button.
        this.dialog.setCancelable(true);
        initViews();
    }

    private void initViews() {
        ImageView imageView = (ImageView) this.dialog.findViewById(R.id.iv_country_close);
        final EditText editText = (EditText) this.dialog.findViewById(R.id.et_search);
        TextView textView = (TextView) this.dialog.findViewById(R.id.tv_search);
        // The close button only dismisses; the callback is not called, so the caller gets no
        // result on cancel.
        imageView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (CountrySelectDialog.this.dialog != null) {
                    CountrySelectDialog.this.dialog.dismiss();
                }
            }
        });
        this.countryListView = (PullToRefreshListView) this.dialog.findViewById(R.id.pull_refresh_list);
        // Both pull gestures start disabled; only a failed load in onCountriesLoaded turns pull
        // refresh on.
        this.countryListView.setPullRefreshEnabled(false);
        this.countryListView.setPullLoadEnabled(false);
        this.listView = this.countryListView.getListView();
        this.listView.setHeaderDividersEnabled(false);
        this.listView.setFooterDividersEnabled(false);
        this.listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.listView.setDivider(null);
        this.listView.setDividerHeight(0);
        this.listView.setPadding(0, 0, this.context.getResources().getDimensionPixelOffset(R.dimen.margin_35dp), 0);
        this.listView.setVerticalScrollBarEnabled(false);
        // The adapter starts with no list, so getCount reports 0 until setCountries is called.
        this.adapter = new CountryAdapter();
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
                CountrySelectDialog.this.onCountryItemClick(adapterView, view, position, id);
            }
        });
        this.listView.setAdapter(this.adapter);
        // Typing does not filter; the watcher only restores the full list when the box becomes
        // empty, such as after the user deletes the keyword.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtils2.isEmpty(editable.toString())) {
                    CountrySelectDialog.this.adapter.setCountries(CountrySelectDialog.this.allCountries);
                }
            }
        });
        // Search runs only when the search button is tapped. The keyword is trimmed, and a blank
        // keyword leaves the current list as it is. Matching always scans allCountries, so a
        // second search does not narrow the first. Example: " ch" trims to "ch" and matches
        // "China" and "Chile" but not "Czechia".
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                String keyword = editText.getText().toString().trim();
                if (!StringUtils2.isEmpty(keyword)) {
                    // A new list each time, so allCountries itself is never filtered.
                    ArrayList matches = new ArrayList();
                    for (int i = 0; i < CountrySelectDialog.this.allCountries.size(); i++) {
                        // Type 3 matches on the display name and every other type on the name
                        // from getCName.
                        if (CountrySelectDialog.this.type == TYPE_NATIONALITY) {
                            if (CountrySelectDialog.this.allCountries.get(i).getDisplayName().toLowerCase().startsWith(keyword.toLowerCase())) {
                                matches.add(CountrySelectDialog.this.allCountries.get(i));
                            }
                        } else if (CountrySelectDialog.this.allCountries.get(i).getCName().toLowerCase().startsWith(keyword.toLowerCase())) {
                            matches.add(CountrySelectDialog.this.allCountries.get(i));
                        }
                    }
                    if (CountrySelectDialog.this.adapter != null) {
                        CountrySelectDialog.this.adapter.setCountries(matches);
                    }
                }
            }
        });
        // A passed list is shown at once. Otherwise fetching starts during construction, so the
        // dialog pops up by itself once the data arrives.
        if (this.countryList != null) {
            this.allCountries = this.countryList;
            this.adapter.setCountries(this.allCountries);
            show();
        } else {
            requestCountries();
        }
    }

    /**
     * position indexes the adapter's current list, which after a search is the list of matches,
     * not allCountries. The dialog is dismissed before the callback runs, and callback must not be
     * null here.
     */
    private void onCountryItemClick(AdapterView adapterView, View view, int position, long id) {
        CountryInfo item = this.adapter.getItem(position);
        this.dialog.dismiss();
        this.callback.onConfirm(item);
    }

    /**
     * Only TYPE_NATIONALITY changes the path; TYPE_COUNTRY and every other type request the
     * country path.
     */
    private void requestCountries() {
        this.requestPath = "/news/api/dict/country";
        if (this.type == TYPE_NATIONALITY) {
            this.requestPath = "/news/api/dict/nationality";
        } else if (this.type == TYPE_COUNTRY) {
            this.requestPath = "/news/api/dict/country";
        }
        HttpRequests.getAsync(this.requestPath, new HttpCallback<List<CountryInfo>>() {
            @Override
            protected boolean shouldCallOnMain() {
                return true;
            }

            @Override
            public void handleResponse(HttpResult<List<CountryInfo>> httpResult) {
                // A failure or null data first goes through handleKnownError with the server's
                // code and message, then to onCountriesLoaded(null), which turns pull refresh on.
                if (!httpResult.isSuccess() || httpResult.getData() == null) {
                    ApiRequestHelper.handleKnownError(CountrySelectDialog.this.context, httpResult.getErrorCode(), httpResult.getErrorInfo());
                    CountrySelectDialog.this.onCountriesLoaded(null);
                } else {
                    CountrySelectDialog.this.onCountriesLoaded(httpResult);
                }
            }
        });
    }

    /**
     * Skips showing when the dialog is null or isActivityAlive returns false for the context;
     * initViews and onCountriesLoaded call it once data is in place.
     */
    public void show() {
        if (this.dialog != null && ActivityUtils2.isActivityAlive(this.context)) {
            this.dialog.show();
        }
    }

    /**
     * Row adapter over the current list, which is either allCountries or a search result.
     */
    private static class CountryAdapter extends BaseAdapter {
        List<CountryInfo> countries;
        private HashMap<String, Integer> letterPositions;

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart; onCountryItemClick works from
            // position instead.
            return 0L;
        }

        /**
         * Gives -1 when no letter map exists or the letter has no entry; otherwise gives the
         * stored row position.
         */
        public int getPositionForLetter(String letter) {
            if (this.letterPositions == null || this.letterPositions.get(letter) == null) {
                return -1;
            }
            return this.letterPositions.get(letter).intValue();
        }

        /**
         * Keeps the given list itself, not a copy, and redraws the rows.
         */
        public void setCountries(List<CountryInfo> list) {
            this.countries = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list, as before any data arrives, counts as zero rows.
            if (this.countries == null) {
                return 0;
            }
            return this.countries.size();
        }

        @Override
        public CountryInfo getItem(int position) {
            return this.countries.get(position);
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Reuses the recycled row when one is given and inflates item_country only when none
            // exists.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_country, viewGroup, false);
            }
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linear_layout);
            TextView textView = (TextView) view.findViewById(R.id.tv_country_tab);
            TextView nameView = (TextView) view.findViewById(R.id.tv_country);
            View lineView = view.findViewById(R.id.view_line);
            // Every row hides the letter tab and the divider line.
            linearLayout.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            // The nationality name is used when non-empty; otherwise the name from getCName is
            // shown.
            if (!StringUtils2.isEmpty(this.countries.get(position).getNationalityName())) {
                nameView.setText(this.countries.get(position).getNationalityName());
            } else if (!StringUtils2.isEmpty(this.countries.get(position).getCName())) {
                nameView.setText(this.countries.get(position).getCName());
            }
            return view;
        }
    }
}
