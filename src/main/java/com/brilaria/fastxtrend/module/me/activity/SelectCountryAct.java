/*
 * Shows a country/region picker. The list comes from HomeConfigViewModel, and each response goes
 * to handleCountryResponse. That method removes duplicates, sorts by first letter and then by
 * display name, gives the sorted distinct letters to the SideBar, and hands the list to
 * CountryAdapter. The adapter inserts a header row before each letter group and records where each
 * header sits, so a SideBar touch can jump to its group and scrolling can update the floating
 * letter and the SideBar selection. Tapping a country row returns it to the caller through
 * setResult and closes the screen; header rows carry no area code and are ignored.
 */
package com.brilaria.fastxtrend.module.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.me.entity.CountryInfo;
import com.brilaria.fastxtrend.module.me.vm.HomeConfigViewModel;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.ImageUtils2;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.RefreshUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.view.SideBar;
import com.brilaria.fastxtrend.view.pulltorefresh.PullToRefreshBase;
import com.brilaria.fastxtrend.view.pulltorefresh.PullToRefreshListView;
import com.brilaria.flashtrade.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择国家/地区
 */
public class SelectCountryAct extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {

    private HomeConfigViewModel viewModel;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private TextView currentLetterView;
    private SideBar sideBar;
    /**
     * Created in initViews; handleCountryResponse, the SideBar listener, the scroll listener and
     * the click handler all read it, so they rely on initViews having run first.
     */
    CountryAdapter adapter = null;


    /**
     * 国家列表响应处理
     */
    private void handleCountryResponse(HttpResult<List<CountryInfo>> response) {
        // Both pull directions are marked complete before the response is inspected, on every path
        // through this method.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        if (response != null) {
            if (response.isSuccess() ) {
                // A successful response with a null or empty list changes nothing here apart from
                // stopRefresh below: the list keeps its old rows and pull refresh keeps its
                // current enabled state.
                if (response.getData() != null && response.getData().size()>0) {
                    // Passing through a HashSet drops entries that CountryInfo's equals/hashCode
                    // treat as equal, and it loses the server order, which the sort below
                    // replaces.
                    Set<CountryInfo> fs= new HashSet<CountryInfo>();
                    for(CountryInfo f : response.getData()){
                        fs.add(f);
                    }
                    // A fresh mutable ArrayList is needed because CountryAdapter.setData inserts
                    // header rows into the very list it is given.
                    List<CountryInfo> showList =new ArrayList<CountryInfo>(fs);
                    //按照首字母排序（A-Z），同首字母情况下按名称排序
                    Collections.sort(showList, new Comparator<CountryInfo>() {
                        @Override
                        public int compare(CountryInfo o1, CountryInfo o2) {
                            // Letters compare with String.compareTo, which is case-sensitive, so
                            // uppercase sorts before lowercase: "Z" comes before "a".
                            if( !( o1.getFirstLetter().equals( o2.getFirstLetter() ) ) ){
                                return o1.getFirstLetter().compareTo(o2.getFirstLetter());
                            }else{
                                return  o1.getDisplayName().compareTo(o2.getDisplayName())  ;
                            }
                        }
                    });
                    // Distinct first letters, sorted by the same rule as the country groups, so
                    // the SideBar entries follow the order of the header rows the adapter creates.
                    Set<String> lts= new HashSet<String>();
                    for(CountryInfo f : showList){
                     lts.add(f.getFirstLetter());
                    }
                    List<String> lt =new ArrayList<String>(lts);
                    //侧边bar首字母也从A到Z
                    Collections.sort(lt,new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            return o1.compareTo(o2);
                        }
                    });
                    sideBar.setLetter(lt);

                    currentLetterView.setVisibility(View.VISIBLE);
                    // The floating letter starts at the first group's letter (the list is
                    // non-empty here); the scroll listener keeps it in step afterwards.
                    currentLetterView.setText(showList.get(0).getFirstLetter());
                    // Once data is shown, pull refresh is switched off, so the list stays loaded
                    // unless a later failure turns refreshing back on below.
                    refreshListView.setPullRefreshEnabled( false );
                    //数据赋值
                    adapter.setData(showList);
                }

            } else {
                // A failed response shows the server message, or the s1_25 text when there is
                // none, and re-enables pull refresh so the user can pull to retry.
                showToast(NumberUtils.valueOrDefault(response.getErrorInfo(), getString(R.string.s1_25)));
                refreshListView.setPullRefreshEnabled( true );
                currentLetterView.setVisibility(View.GONE );
            }
            RefreshUtils.stopRefresh(refreshListView);
        } else {
            // A null response is handled like a failure but always uses the s1_25 text, and it
            // skips RefreshUtils.stopRefresh.
            refreshListView.setPullRefreshEnabled( true );
            currentLetterView.setVisibility(View.GONE );
            showToastRes(R.string.s1_25);
        }
    }

    /**
     * Rows are CountryInfo objects of two kinds: country rows with an area code, and header rows
     * built in setData with only a first letter. getView and the click handler tell them apart by
     * the empty area code.
     */
    private static class CountryAdapter extends BaseAdapter {
        List<CountryInfo> items ;
        /**
         * 首字母位置集合
         */
        private HashMap<String, Integer> letterIndex;
        /**
         * Returns the header position recorded for a letter, or -1 when that letter has no group
         * or setData has not run yet.
         */
        public int getPositionForLetter(String lt ){
            if(letterIndex != null && letterIndex.get(lt)!=null){
                return  letterIndex.get(lt).intValue();
            }else{
                return -1;
            }
        }
        /**
         * Takes the given list as its own and edits it in place. The list must be non-empty and
         * sorted by first letter, and every first letter must be non-null, because items.get(0)
         * and equals are called on them.
         */
        public void setData(List<CountryInfo> countrylist){
            items =countrylist;
            // The first group's header goes in at position 0 and copies that group's letter.
            CountryInfo c = new CountryInfo();
            c.setFirstLetter(items.get(0).getFirstLetter());
            items.add(0,c);
            // Each time the letter changes, a header is inserted at i and i steps past it onto the
            // country it now precedes. Example: [A Albania, A Angola, B Belgium] first becomes
            // [hA, Albania, Angola, Belgium]; at i=3 Belgium differs from Angola, so hB goes in at
            // 3 and i moves on, giving [hA, Albania, Angola, hB, Belgium].
            for (int i = 1; i < items.size(); i++) {
                if (!items.get(i).getFirstLetter().equals( items.get(i-1).getFirstLetter() )  ) {
                    CountryInfo ci = new CountryInfo();
                    ci.setFirstLetter(items.get(i).getFirstLetter());
                    items.add(i,ci);
                    i++;
                    // Scanning stops right after a header is placed before a z or Z group, so any
                    // groups sorted after it get no header.
                    if(items.get(i).getFirstLetter().equals("z") || items.get(i).getFirstLetter().equals("Z")   ){
                        break;
                    }
                }
            }
            // Second pass: maps each letter to the position of its first row, which is its header
            // row; for the example above that is A→0 and B→3.
            int sectionPosition = 0;     //section position
            int listSize = items.size();
            letterIndex = new HashMap<String, Integer>();
            String firstLetterStr = "";
            while (sectionPosition < listSize) {
                firstLetterStr = items.get(sectionPosition).getFirstLetter();
                // At position 0, a row whose letter differs from the next row's letter is
                // relabelled "#" and indexed under "#".
                if (0 == sectionPosition && listSize > 1  ) {
                    if (!firstLetterStr.equals( items.get(sectionPosition + 1).getFirstLetter())) {
                        firstLetterStr = "#";
                        items.get(sectionPosition).setFirstLetter("#");
                    }
                }
                String lastletterStr="";
                if(sectionPosition>0){
                    lastletterStr = items.get(sectionPosition-1).getFirstLetter();
                }

                // A letter is stored only where it starts a run, and only once, so if the same
                // letter appears again further down it keeps its first position.
                if (!firstLetterStr.equals(lastletterStr) && !letterIndex.containsKey(firstLetterStr)) {
                    letterIndex.put(firstLetterStr, sectionPosition);
                }
                sectionPosition++;
            }
            notifyDataSetChanged();
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if(convertView==null){
                convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country,parent,false);
            }

            final LinearLayout contentLayout= (LinearLayout)convertView.findViewById(R.id.linear_layout);
            final TextView currentLetterV = (TextView)convertView.findViewById(R.id.tv_country_tab);
            TextView countryNameV = (TextView)convertView.findViewById(R.id.tv_country);
            // Header rows show only the letter tab and country rows only the name. Both
            // visibilities are set on every call because convertView may be a recycled row of the
            // other kind.
            if(StringUtils2.isEmpty( items.get(position).getAreaCode() )  ){
                contentLayout.setVisibility(View.GONE );
                currentLetterV.setVisibility(View.VISIBLE);
                currentLetterV.setText( items.get(position).getFirstLetter() ) ;
            }else{
                contentLayout.setVisibility(View.VISIBLE);
                currentLetterV.setVisibility(View.GONE);
                countryNameV.setText( items.get(position).getDisplayName() ) ;
            }
            return convertView;
        }

        @Override
        public CountryInfo getItem(int position) {
            return items.get(position) ;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size() ;
        }

        @Override
        public long getItemId(int position) {
            // Ids are not used; the click handler looks rows up by position.
            return 0;
        }
    }

    /**
     * 请求国家/地区列表
     */
    private void requestCountries() {
        viewModel.loadCountries();
    }


    /**
     * Header rows are ignored, so only a country with an area code is returned. The chosen
     * CountryInfo goes back to the caller under the "object" extra with RESULT_OK.
     */
    private void onCountryItemClick(AdapterView<?> parent, View view, int position, long id) {
        CountryInfo item = adapter.getItem(position);
        if (StringUtils2.isEmpty(item.getAreaCode())) {
            return;
        }
        Intent it=new Intent();
        it.putExtra("object", item);
        setResult( RESULT_OK,it  );
        finish();
    }

    public static void start(Activity context, int requestCode) {
        startWithLogin(context, requestCode, false);
    }

    /**
     * The needLogin flag travels in the "isLogin" extra; the caller gets the chosen country in
     * onActivityResult under requestCode.
     */
    public static void startWithLogin(Activity context, int requestCode, boolean needLogin) {
        Intent intent = new Intent(context, SelectCountryAct.class);
        intent.putExtra("isLogin", needLogin);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWrapped(R.layout.act_select_country, false);
        setBackLayoutColor(getResources().getColor(R.color.transparent));
        initViews();
    }

    void initViews() {
        setTitleTextWithColor(getString(R.string.s1_52), Color.WHITE);
        setGoBackIcon(ImageUtils2.tintDrawableIdWithColorRes(this, R.drawable.ic_keyboard_arrow_left, R.color.white));
        setBackLayoutColor(getResources().getColor(R.color.transparent));
        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setPullRefreshEnabled( false);
        refreshListView.setPullLoadEnabled( false );

        // Listeners, padding and dividers are set on the inner ListView, while refreshing is
        // driven by the outer wrapper.
        listView = refreshListView.getRefreshableView();
        listView.setHeaderDividersEnabled( false  );
        listView.setFooterDividersEnabled( false  );
        listView.setDividerHeight( 0 );
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        int rightPadding = getResources().getDimensionPixelOffset(R.dimen.margin_30dp);
        listView.setPadding( 0,0 ,rightPadding,0 );
        listView.setVerticalScrollBarEnabled(false);
        // The adapter is created before the listeners that read it are attached and before any
        // data can arrive.
        adapter = new CountryAdapter();
        listView.setOnItemClickListener((parent, view, position, id) -> onCountryItemClick(parent, view, position, id));
        listView.setAdapter(adapter);
        currentLetterView = (TextView) findViewById(R.id.tv_current_tab);

        sideBar = (SideBar) findViewById(R.id.side_bar);
        sideBar.setOnCurrentLetterListener(new SideBar.OnCurrentLetterListener() {
            @Override
            public void onLetterSelected(String currentLetter) {
                // -1 means the letter has no recorded header, so nothing scrolls; otherwise the
                // header row is scrolled to the top.
                int position = adapter.getPositionForLetter(currentLetter);
                if (position != -1) {
                    listView.smoothScrollToPositionFromTop(position, 0);
                }
            }

            @Override
            public void onTouchUp() {

            }
        });
        // The observer is registered before the refresh below starts, so the first response
        // reaches handleCountryResponse.
        viewModel = ViewModelProviders.of(this).get(HomeConfigViewModel.class);
        viewModel.getCountries().observe(this, countryResponse ->

                handleCountryResponse(countryResponse));
        // Nothing else in this class calls requestCountries, so the first load relies on this
        // programmatic refresh reaching onPullDownToRefresh.
        refreshListView.doPullRefreshing( true, 0);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int paramVisibleItemCount, int totalItemCount) {
                // The first visible row's letter drives the floating letter. Work happens only
                // when that letter changes; then the SideBar entry at the matching index of its
                // letter list is selected.
                int index = view.getFirstVisiblePosition();
                view.getLastVisiblePosition();
                if(adapter.getCount()>0){
                    String letter = adapter.getItem( index ).getFirstLetter();
                    if (!StringUtils2.isEmpty(letter)) {
                        if(!letter.equals(  currentLetterView.getText().toString()  ) ){
                            currentLetterView.setText(adapter.getItem( index  ).getFirstLetter());
                            for(int k=0;k< sideBar.getLetterList().size() ;k++){
                                if( (letter.equals( sideBar.getLetterList().get(k) )) ) {
                                    sideBar.setSelectPos(k);
                                }
                            }
                        }
                    }

                }

            }
        });
    }
    @Override
    public void onClick(View v) {
        com.jjshome.mobile.datastatistics.ClickTracker.trackClick(v);
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Every pull-down, including the one started in initViews, asks the ViewModel to load; the
        // answer comes back through the LiveData observer.
        requestCountries();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
