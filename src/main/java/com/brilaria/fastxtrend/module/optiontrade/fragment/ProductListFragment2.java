/*
 * Shows a searchable, sortable overlay list of tradable products on top of the option trade
 * activity and lets the user pick one, which is posted as a TradeProductEvent before the fragment
 * removes itself. setupViews loads the products from OptionTradeState, subscribes their codes on
 * the socket, counts open orders per contract and wires the search, sort and click handlers.
 * Search, header clicks and live updates all end in sortProducts, which orders a copy of a list
 * and hands it to the adapter. The sort state of the three header columns lives on the host
 * activity in tradeTypeDemo, tradeTypeReal and currentTradeType. Socket messages arriving through
 * EventBus update quotes and profit rates in place, and re-sort only when the active sort depends
 * on the changed value.
 */
package com.brilaria.fastxtrend.module.optiontrade.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.response.holder.OptionTradeGroupResponseHolder;
import app.response.holder.OptionalResponseHolder;

import com.common.lib.language.AppEditText;
import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.entity.Optional;
import com.brilaria.fastxtrend.entity.OptionalObservable;
import com.brilaria.fastxtrend.entity.response.NettyResponse;
import com.brilaria.fastxtrend.entity.trade.TradeProduct;
import com.brilaria.fastxtrend.module.me.entity.PopupTipInfo;
import com.brilaria.fastxtrend.module.netty.NettySocketUtil;
import com.brilaria.fastxtrend.module.netty.SocketManager;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.adapter.TradeProductAdapter;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder;
import com.brilaria.fastxtrend.module.optiontrade.entity.ProfitRateInfo;
import com.brilaria.fastxtrend.module.optiontrade.event.RefreshProductListSuccessEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.RefreshProductOrderNumEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.TradeProductEvent;
import com.brilaria.fastxtrend.module.optiontrade.utils.OptionTradeGuide;
import com.brilaria.fastxtrend.module.optiontrade.OptionTradeState;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DecimalUtils;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.NumberUtils;
import com.brilaria.fastxtrend.tools.SortKeyUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;
import de.greenrobot.event.EventBus;
import listener.ViewClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Needs an OptionTradeMainAct host, because initViews casts getActivity() to it and the sort
 * handlers read and write that activity's three sort fields directly.
 */
public class ProductListFragment2 extends BaseFragment {
    //整个页面
    private View maskView;
    /**
     * Header area whose taps only hide the keyboard, so tapping it never closes the list.
     */
    private View topView;
    /**
     * Placeholder shown when the search text matches no product name; tapping it hides the
     * keyboard.
     */
    private View emptySearchView;

    /**
     * Host activity, set in initViews; it also stores the sort state that survives this fragment
     * being removed and shown again.
     */
    OptionTradeMainAct activity;

    private View searchLayout;
    private ImageView searchIcon;
    private ImageView clearSearchIcon;
    private AppEditText searchEdit;

    /**
     * Sortable column headers: nameText drives tradeTypeDemo, changeText drives tradeTypeReal and
     * profitRateText drives currentTradeType.
     */
    private TextView nameText, changeText, profitRateText;

    private View productListView;
    private RecyclerView productRecycler;
    /**
     * Created anew on every setupViews call, so handlers always go through this field rather than
     * keeping their own reference.
     */
    private TradeProductAdapter productAdapter;
    private LinearLayoutManager layoutManager;

    private int pageIndex = 1;

    /**
     * Full, unfiltered product list from OptionTradeState; search builds filtered copies from it,
     * sortProducts never reorders it, and order counts are written onto these same objects.
     */
    List<TradeProduct> products = new ArrayList<>();

    /**
     * Mirrors the search field's focus through its focus listener, and decides whether a backdrop
     * tap closes the fragment or only hides the keyboard.
     */
    public boolean searchFocused = false;

    /**
     * 是否有入场动画
     */
    public boolean showEnterAnimation = true;

    /**
     * 为false时，下次显示软键盘会把光标移到末尾
     */
    private boolean needSelectionReset = true;

    /**
     * Factory that only attaches the given arguments; all view and data setup happens later in
     * onCreateView.
     */
    public static ProductListFragment2 newInstance(Bundle args) {
        ProductListFragment2 fragment = new ProductListFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds every view, then runs setupViews; it must run before any handler, because the handlers
     * use activity and these view fields.
     */
    private void initViews(View view) {
        activity = (OptionTradeMainAct) getActivity();
        maskView = view.findViewById(R.id.rl_all);
        topView = view.findViewById(R.id.rl_top);
        searchLayout = view.findViewById(R.id.ll_search);
        searchIcon = (ImageView) view.findViewById(R.id.iv_search);
        searchEdit = (AppEditText) view.findViewById(R.id.et_search);
        clearSearchIcon = (ImageView) view.findViewById(R.id.iv_search_del);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        changeText = (TextView) view.findViewById(R.id.tv_change);
        profitRateText = (TextView) view.findViewById(R.id.tv_earnings_rate);
        productListView = view.findViewById(R.id.ll_product_list);
        productRecycler = (RecyclerView) view.findViewById(R.id.recycler_view_product);
        emptySearchView = view.findViewById(R.id.ll_search_empty);
        // Uses the activity as context, so the cast above has to succeed first.
        layoutManager = new LinearLayoutManager(activity);
        setupViews();
        // When the trade guide is on step 1, moves it to step 2 and points it at the product list,
        // which the item click handler below checks for.
        if (OptionTradeGuide.currentStep == 1) {
            OptionTradeGuide.showStep2(activity, (ViewGroup) activity.findViewById(R.id.rel_optiontrade_guide), productListView);
        }
        // Hides the activity's overlay view whenever the list view is created.
        activity.overlayView.setVisibility(View.GONE);
    }

    /**
     * Loads products, subscribes them on the socket, counts orders and wires every listener; it
     * runs again on RefreshProductListSuccessEvent, which rebuilds the adapter with the reloaded
     * list.
     */
    private void setupViews() {
        maskView.setBackgroundColor(activity.getResources().getColor(R.color.halfBlackTransparent));
        if (activity instanceof OptionTradeMainAct) {
            // Replaces products with the current list from OptionTradeState; the search filter and
            // the order-count handler both read this field later.
            products = OptionTradeState.getInstance().getTradeProducts();
            // Sends the product codes before resuming the socket, so the quote stream resumes for
            // exactly this set of products.
            SocketManager.getInstance(activity).sendCodes(NettySocketUtil.buildProductCodes(products));
            SocketManager.getInstance(activity).resume();
            maskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    // With the keyboard focused, the first tap only closes it; a second tap
                    // removes the fragment.
                    if (searchFocused) {
                        hideSearchKeyboard();
                    } else {
                        activity.getSupportFragmentManager().beginTransaction().remove(ProductListFragment2.this).commit();
                    }
                }
            });
            topView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    hideSearchKeyboard();
                }
            });

        }
        // Counts, for each product, the orders in OptionTradeState whose contract equals the
        // product's contract; for example two orders on one contract give that product an order
        // count of 2, and a product with none gets 0.
        if (ListUtils.isNotEmpty(products)) {
            for (TradeProduct product : products) {
                int count = 0;
                for (OptionOrder order : OptionTradeState.getInstance().getNetData()) {
                    if (product.getContract().equals(order.getContract()))
                        count++;
                }
                product.setOrderCount(count);
            }
        }
        // Starts with an empty list; the full list is set a few lines later and then replaced by
        // the sorted copy from sortProducts.
        productAdapter = new TradeProductAdapter(activity, new ArrayList<>());
        productRecycler.setLayoutManager(layoutManager);
        productRecycler.setAdapter(productAdapter);
        productRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change while the search field has focus hides the keyboard, so
                // the list is not covered while scrolling.
                if (searchFocused) {
                    hideSearchKeyboard();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int nx, int dy) {
                super.onScrolled(recyclerView, nx, dy);
            }

        });
        productRecycler.setOnClickListener(view -> onProductListClick(view));
        // Shows the unsorted list first; sortProducts at the end of setup replaces it with the
        // ordered copy.
        productAdapter.setItems(products);
        productAdapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, View view, int position) {
                // Every item click hides the keyboard before any guide or selection handling.
                hideSearchKeyboard();
                final TradeProduct product = (TradeProduct) item;
                // On guide step 2 a pick is checked first: a closed product opens a closed dialog,
                // and any other product is checked with the server before it is selected.
                if (OptionTradeGuide.currentStep == 2) {
                    // A product whose getIsClosed() is the string "2" is never selected here; it
                    // gets a dialog with its closed prompt instead, and the fragment stays open.
                    if ("2".equals(product.getIsClosed())) {
                        AnalyticsTracker.logEvent(getActivity(), "gd_quick_closed_popups_show");
                        if (getActivity() != null) {
                            DialogHelper.createProductClosedGuideDialog(getActivity(), true, product.getClosedPrompt(), new DialogHelper.DialogActionCallback() {
                                @Override
                                public void onPositive(Object param) {
                                    View view = getActivity().findViewById(R.id.iv_optiontrade_guide_globalclose);
                                    if (view != null)
                                        view.setVisibility(View.GONE);
                                    // Confirming the dialog ends the guide: resets it, clears the
                                    // guide container and sets the step to -1, so later clicks
                                    // take the plain selection path.
                                    OptionTradeGuide.resetGuide();
                                    ((ViewGroup) getActivity().findViewById(R.id.rel_optiontrade_guide)).removeAllViews();
                                    OptionTradeGuide.currentStep = -1;
                                    AnalyticsTracker.logEvent(getActivity(), "gd_quick_closed_popups_ok");
                                }

                                @Override
                                public void onNegative() {
                                }
                            }).show();
                        }
                        return;
                    }
                    // Request parameters: the product's contract plus a fixed simulation flag of
                    // "1".
                    HashMap<String, String> maps = new HashMap<String, String>();
                    maps.put("contract", product.getContract());
                    maps.put("simulation", "1");
                    HttpRequests.enqueue("/app/option/exchange/trade/suspended/bounced", maps, new HttpCallback<PopupTipInfo>() {
                        @Override
                        protected boolean shouldCallOnMain() {
                            return true;
                        }

                        @Override
                        public void handleResponse(HttpResult<PopupTipInfo> response) {
                            // Only a successful response with data can block the pick; a failed or
                            // empty response falls through to the selection in the else branch.
                            if (response.isSuccess() && response.getData() != null) {
                                PopupTipInfo popupTipInfo = response.getData();
                                // When the server asks for a tip, its message is shown in a pause
                                // dialog and the product is not selected; confirming ends the
                                // guide the same way as the closed dialog.
                                if (popupTipInfo.isTip()) {
                                    AnalyticsTracker.logEvent(getActivity(), "gd_quick_pause_popups_show");
                                    if (getActivity() != null) {
                                        DialogHelper.createProductClosedGuideDialog(getActivity(), false, popupTipInfo.getMessage(), new DialogHelper.DialogActionCallback() {
                                            @Override
                                            public void onPositive(Object param) {
                                                // Hides the global close button only when the host
                                                // is still OptionTradeMainAct, since the response
                                                // can arrive after the fragment has detached.
                                                if (getActivity() instanceof OptionTradeMainAct) {
                                                    View view = getActivity().findViewById(R.id.iv_optiontrade_guide_globalclose);
                                                    if (view != null)
                                                        view.setVisibility(View.GONE);
                                                }
                                                OptionTradeGuide.resetGuide();
                                                if (getActivity() != null && getActivity().findViewById(R.id.rel_optiontrade_guide) != null)
                                                    ((ViewGroup) getActivity().findViewById(R.id.rel_optiontrade_guide)).removeAllViews();
                                                OptionTradeGuide.currentStep = -1;
                                                AnalyticsTracker.logEvent(getActivity(), "gd_quick_pause_popups_ok");
                                            }

                                            @Override
                                            public void onNegative() {
                                            }
                                        }).show();
                                    }
                                } else {
                                    // No tip needed: selects the product and removes this
                                    // fragment, the same result as a click outside the guide.
                                    EventBus.getDefault().post(new TradeProductEvent((TradeProduct) item));
                                    activity.getSupportFragmentManager().beginTransaction().remove(ProductListFragment2.this).commit();
                                }
                            } else {
                                // Error or empty response: still selects the product, so a failed
                                // check never leaves the guide stuck on this list.
                                EventBus.getDefault().post(new TradeProductEvent((TradeProduct) item));
                                activity.getSupportFragmentManager().beginTransaction().remove(ProductListFragment2.this).commit();
                            }
                        }
                    });
                } else {
                    // Outside guide step 2 a click always selects at once: TradeProductEvent
                    // carries the product to its subscribers and the fragment removes itself.
                    EventBus.getDefault().post(new TradeProductEvent((TradeProduct) item));
                    activity.getSupportFragmentManager().beginTransaction().remove(ProductListFragment2.this).commit();
                }
            }
        });
        //排序
        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                hideSearchKeyboard();
                // The clicked column's state is passed first and its TextView fourth; the other
                // two pairs follow in matching order so cycleSortState can reset them.
                cycleSortState(activity.tradeTypeDemo, activity.tradeTypeReal, activity.currentTradeType, nameText, changeText, profitRateText);
            }
        });
        changeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                hideSearchKeyboard();
                cycleSortState(activity.tradeTypeReal, activity.tradeTypeDemo, activity.currentTradeType, changeText, nameText, profitRateText);

            }
        });
        profitRateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                hideSearchKeyboard();
                cycleSortState(activity.currentTradeType, activity.tradeTypeDemo, activity.tradeTypeReal, profitRateText, nameText, changeText);
            }
        });
        //搜索
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                showSearchKeyboard(searchEdit);
                AnalyticsTracker.logEvent(getActivity(), "quick_symbol_search_click");
            }
        });
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Keeps searchFocused in step with real focus; the analytics event fires on each
                // focus gain, not on each keystroke.
                searchFocused = hasFocus;
                if (hasFocus)
                    AnalyticsTracker.logEvent(getActivity(), "quick_symbol_search_click");
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any submit-like IME action or an Enter key only closes the keyboard and consumes
                // the action; filtering already happens as the user types.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    hideSearchKeyboard();
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Passes the raw query to the adapter before filtering, so items are drawn against
                // the same text used for matching.
                productAdapter.setSearchContent(s.toString());
                if (StringUtils2.isEmpty(s.toString())) {
                    clearSearchIcon.setVisibility(View.GONE);
                } else {
                    clearSearchIcon.setVisibility(View.VISIBLE);
                    AnalyticsTracker.logEvent(getActivity(), "quick_symbol_search_x");
                }

                // Builds a new filtered list on each change, so products stays complete. Example:
                // the query "eur" matches a product named "EURUSD", because both sides are
                // lower-cased before contains is checked.
                List<TradeProduct> list = new ArrayList<>();
                for (int i = 0; i < products.size(); i++) {
                    // An empty query is contained in every name, so clearing the text brings back
                    // the full list.
                    if (products.get(i).getName().toLowerCase().contains(s.toString().toLowerCase()))
                        list.add(products.get(i));
                }
                // Toggles the empty placeholder from the count of matches; zero matches also logs
                // a no-data event.
                if (list.size() == 0) {
                    emptySearchView.setVisibility(View.VISIBLE);
                    AnalyticsTracker.logEvent(getActivity(), "quick_symbol_search_nodate");
                } else {
                    emptySearchView.setVisibility(View.GONE);
                }
                // The filtered list goes through the same sort as the full list, so a filter keeps
                // the active column order.
                sortProducts(list);
            }
        });
        clearSearchIcon.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Clearing the text runs afterTextChanged, which restores the full sorted list and
                // hides the empty placeholder.
                searchEdit.setText("");
                clearSearchIcon.setVisibility(View.GONE);
                AnalyticsTracker.logEvent(getActivity(), "quick_symbol_search_x_click");
            }
        });
        emptySearchView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                hideSearchKeyboard();
            }
        });
        // Draws each header's icon from the state stored on the activity, so a re-opened list
        // shows the sort that was last chosen.
        setSortIcon(activity.tradeTypeDemo, nameText);
        setSortIcon(activity.tradeTypeReal, changeText);
        setSortIcon(activity.currentTradeType, profitRateText);
        // Applies the stored sort to the full list; this call replaces the unsorted list set
        // earlier.
        sortProducts(products);
        if (showEnterAnimation) {
            // Scales from half size to full size around the view's top-left corner (pivot 0,0)
            // over 200 ms.
            ScaleAnimation scale = new ScaleAnimation(0.5f, 1, 0.5f, 1, 0, 0);
            scale.setDuration(200);
            productListView.startAnimation(scale);
            showEnterAnimation = false;
        }
    }

    /**
     * 显示软件盘
     *
     * @param editTextMessage
     */
    private void showSearchKeyboard(EditText editTextMessage) {
        // Focuses the field before asking for the soft input, because showSoftInput acts on the
        // focused view.
        editTextMessage.requestFocus();
        // After a hide, the cursor moves to the end of the current text once, then the flag is set
        // back to true.
        if (!needSelectionReset) {
            editTextMessage.setSelection(editTextMessage.getText().length());
            needSelectionReset = true;
        }
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editTextMessage, 0);
    }

    /**
     * 隐藏软件盘
     */
    public void hideSearchKeyboard() {
        // Clears focus first so searchFocused turns false through the focus listener, then hides
        // the soft input through the window token.
        if (searchEdit != null)
            searchEdit.clearFocus();
        needSelectionReset = false;
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window has no decor view yet; in that case no hide
        // request is made.
        View focus = activity.getWindow().peekDecorView();
        if (focus != null) {
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 进行排序
     *
     * @param list
     */
    public void sortProducts(List<TradeProduct> list) {
        // Sorts a copy of the given list and gives it to the adapter, so the caller's list (often
        // products) keeps its order. With no column in a selected state (2 or 3), the copy is
        // shown in its input order.
        List<TradeProduct> result = new ArrayList<>();
        List<TradeProduct> endResult = new ArrayList<>();
        result.addAll(list);
        // Columns are checked in a fixed order: name, then change, then profit rate; the first one
        // in state 2 (ascending) or 3 (descending) decides the order.
        if (activity.tradeTypeDemo == 2) {//名称排序
            Collections.sort(result, new Comparator<TradeProduct>() {
                @Override
                public int compare(TradeProduct o1, TradeProduct o2) {
                    // Compares only the first character of each name's sort key, upper-cased.
                    // Names sharing a first letter compare as equal, and Collections.sort is
                    // stable, so they keep their input order: "Apple" and "Amber" stay as given,
                    // both before "Banana".
                    return SortKeyUtils.sortKey(o1.getName()).substring(0, 1).toUpperCase().compareTo(SortKeyUtils.sortKey(o2.getName()).substring(0, 1).toUpperCase());
                }
            });
            if (endResult.size() > 1)
                Collections.sort(endResult, new Comparator<TradeProduct>() {
                    @Override
                    public int compare(TradeProduct o1, TradeProduct o2) {
                        return SortKeyUtils.sortKey(o1.getName()).substring(0, 1).toUpperCase().compareTo(SortKeyUtils.sortKey(o2.getName()).substring(0, 1).toUpperCase());
                    }
                });
        } else if (activity.tradeTypeDemo == 3) {
            Collections.sort(result, new Comparator<TradeProduct>() {
                @Override
                public int compare(TradeProduct o1, TradeProduct o2) {
                    // Same first-character key as the ascending case, with o1 and o2 swapped to
                    // reverse the order.
                    return SortKeyUtils.sortKey(o2.getName()).substring(0, 1).toUpperCase().compareTo(SortKeyUtils.sortKey(o1.getName()).substring(0, 1).toUpperCase());
                }
            });
            if (endResult.size() > 1)
                Collections.sort(endResult, new Comparator<TradeProduct>() {
                    @Override
                    public int compare(TradeProduct o1, TradeProduct o2) {
                        return SortKeyUtils.sortKey(o2.getName()).substring(0, 1).toUpperCase().compareTo(SortKeyUtils.sortKey(o1.getName()).substring(0, 1).toUpperCase());
                    }
                });
        } else if (activity.tradeTypeReal == 2) {//波动
            Collections.sort(result, new Comparator<TradeProduct>() {
                @Override
                public int compare(TradeProduct o1, TradeProduct o2) {
                    // Compares the absolute size of the change after removing "%": "-1.5%" becomes
                    // 1.5 and "0.8%" becomes 0.8, so ascending places 0.8 before -1.5 regardless
                    // of sign.
                    return Math.abs(DecimalUtils.parseAmount(o1.getKlMp().replace("%", ""))) - Math.abs(DecimalUtils.parseAmount(o2.getKlMp().replace("%", ""))) > 0 ? 1 : (Math.abs(DecimalUtils.parseAmount(o1.getKlMp().replace("%", ""))) == Math.abs(DecimalUtils.parseAmount(o2.getKlMp().replace("%", ""))) ? 0 : -1);
                }
            });
            if (endResult.size() > 1)
                Collections.sort(endResult, new Comparator<TradeProduct>() {
                    @Override
                    public int compare(TradeProduct o1, TradeProduct o2) {
                        return Math.abs(DecimalUtils.parseAmount(o1.getKlMp().replace("%", ""))) - Math.abs(DecimalUtils.parseAmount(o2.getKlMp().replace("%", ""))) > 0 ? 1 : (Math.abs(DecimalUtils.parseAmount(o1.getKlMp().replace("%", ""))) == Math.abs(DecimalUtils.parseAmount(o2.getKlMp().replace("%", ""))) ? 0 : -1);
                    }
                });
        } else if (activity.tradeTypeReal == 3) {
            Collections.sort(result, new Comparator<TradeProduct>() {
                @Override
                public int compare(TradeProduct o1, TradeProduct o2) {
                    // Same absolute-change comparison with the -1 and 1 results swapped, giving
                    // largest moves first.
                    return Math.abs(DecimalUtils.parseAmount(o1.getKlMp().replace("%", ""))) - Math.abs(DecimalUtils.parseAmount(o2.getKlMp().replace("%", ""))) > 0 ? -1 : (Math.abs(DecimalUtils.parseAmount(o1.getKlMp().replace("%", ""))) == Math.abs(DecimalUtils.parseAmount(o2.getKlMp().replace("%", ""))) ? 0 : 1);
                }
            });
            if (endResult.size() > 1)
                Collections.sort(endResult, new Comparator<TradeProduct>() {
                    @Override
                    public int compare(TradeProduct o1, TradeProduct o2) {
                        return Math.abs(DecimalUtils.parseAmount(o1.getKlMp().replace("%", ""))) - Math.abs(DecimalUtils.parseAmount(o2.getKlMp().replace("%", ""))) > 0 ? -1 : (Math.abs(DecimalUtils.parseAmount(o1.getKlMp().replace("%", ""))) == Math.abs(DecimalUtils.parseAmount(o2.getKlMp().replace("%", ""))) ? 0 : 1);
                    }
                });
        } else if (activity.currentTradeType == 2) {
            Collections.sort(result, new Comparator<TradeProduct>() {
                @Override
                public int compare(TradeProduct o1, TradeProduct o2) {
                    // Compares parsed profit rates without taking absolute values, so in ascending
                    // order a negative rate comes before any positive one.
                    return DecimalUtils.parseAmount(o1.getProfitRate()) - DecimalUtils.parseAmount(o2.getProfitRate()) > 0 ? 1 : (DecimalUtils.parseAmount(o1.getProfitRate()) == DecimalUtils.parseAmount(o2.getProfitRate()) ? 0 : -1);
                }
            });
            if (endResult.size() > 1)
                Collections.sort(endResult, new Comparator<TradeProduct>() {
                    @Override
                    public int compare(TradeProduct o1, TradeProduct o2) {
                        return DecimalUtils.parseAmount(o1.getProfitRate()) - DecimalUtils.parseAmount(o2.getProfitRate()) > 0 ? 1 : (DecimalUtils.parseAmount(o1.getProfitRate()) == DecimalUtils.parseAmount(o2.getProfitRate()) ? 0 : -1);
                    }
                });
        } else if (activity.currentTradeType == 3) {
            Collections.sort(result, new Comparator<TradeProduct>() {
                @Override
                public int compare(TradeProduct o1, TradeProduct o2) {
                    // Descending profit rate: the -1 and 1 results are swapped, so the highest
                    // rate comes first.
                    return DecimalUtils.parseAmount(o1.getProfitRate()) - DecimalUtils.parseAmount(o2.getProfitRate()) > 0 ? -1 : (DecimalUtils.parseAmount(o1.getProfitRate()) == DecimalUtils.parseAmount(o2.getProfitRate()) ? 0 : 1);
                }
            });
            if (endResult.size() > 1)
                Collections.sort(endResult, new Comparator<TradeProduct>() {
                    @Override
                    public int compare(TradeProduct o1, TradeProduct o2) {
                        return DecimalUtils.parseAmount(o1.getProfitRate()) - DecimalUtils.parseAmount(o2.getProfitRate()) > 0 ? -1 : (DecimalUtils.parseAmount(o1.getProfitRate()) == DecimalUtils.parseAmount(o2.getProfitRate()) ? 0 : 1);
                    }
                });
        }
        result.addAll(endResult);
        // The adapter receives the new list object; later handlers read it back through
        // getProductList.
        productAdapter.setItems(result);
    }

    /**
     * 设置排序图标状态
     *
     * @param type
     * @param textView
     */
    public void setSortIcon(int type, TextView textView) {
        // Maps a state to its arrow: 0 grey up, 1 grey down, 2 highlighted up, 3 highlighted down;
        // any other value leaves the icon unchanged.
        if (type == 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_up, 0);
        } else if (type == 2) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_up_select, 0);
        } else if (type == 3) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_down_select, 0);
        } else if (type == 1) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_down, 0);
        }
    }

    /**
     * 切换被点击列的排序状态，其余两列重置为未选中（0、1 未选中，2、3 选中）
     *
     * @param thisType 被点击列当前的排序状态
     * @param t2
     * @param t3
     * @param textView 被点击的列
     * @param t2v
     * @param t3v
     */
    public void cycleSortState(int thisType, int t2, int t3, TextView textView, TextView t2v, TextView t3v) {
        // Moves the clicked column to a selected state, resets the other two to an unselected one,
        // writes all three back to the activity by view id, and re-sorts what is shown. Example:
        // name at 0 is clicked while change is 3; name becomes 2 (ascending), change becomes 1 and
        // the list sorts by name.
        if (thisType == 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_up_select, 0);
            if (textView.getId() == R.id.tv_name) {
                // The analytics event names describe the state before the click, here the grey
                // unselected up arrow.
                AnalyticsTracker.logEvent(getActivity(), "quick_symbol_sort_up_grey");
            } else if (textView.getId() == R.id.tv_change) {
                AnalyticsTracker.logEvent(getActivity(), "quick_symbol_wave_up_grey");
            } else if (textView.getId() == R.id.tv_earnings_rate) {
                AnalyticsTracker.logEvent(getActivity(), "quick_symbol_profit_up_grey");
            }
            // An unselected up arrow (0) turns into ascending (2).
            thisType = 2;
        } else if (thisType == 2) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_down_select, 0);
            if (textView.getId() == R.id.tv_name) {
                AnalyticsTracker.logEvent(getActivity(), "quick_symbol_sort_up");
            } else if (textView.getId() == R.id.tv_change) {
                AnalyticsTracker.logEvent(getActivity(), "quick_symbol_wave_up");
            } else if (textView.getId() == R.id.tv_earnings_rate) {
                AnalyticsTracker.logEvent(getActivity(), "quick_symbol_profit_up");
            }
            // Ascending (2) toggles to descending (3).
            thisType = 3;
        } else if (thisType == 3) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_up_select, 0);
            if (textView.getId() == R.id.tv_name) {
                AnalyticsTracker.logEvent(getActivity(), "quick_symbol_sort_down");
            } else if (textView.getId() == R.id.tv_change) {
                AnalyticsTracker.logEvent(getActivity(), "quick_symbol_wave_down");
            } else if (textView.getId() == R.id.tv_earnings_rate) {
                AnalyticsTracker.logEvent(getActivity(), "quick_symbol_profit_down");
            }
            // Descending (3) toggles back to ascending (2), so repeated clicks alternate between 2
            // and 3.
            thisType = 2;
        } else if (thisType == 1) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_down_select, 0);
            if (textView.getId() == R.id.tv_name) {
                AnalyticsTracker.logEvent(getActivity(), "quick_symbol_sort_down_grey");
            } else if (textView.getId() == R.id.tv_change) {
                AnalyticsTracker.logEvent(getActivity(), "quick_symbol_wave_down_grey");
            } else if (textView.getId() == R.id.tv_earnings_rate) {
                AnalyticsTracker.logEvent(getActivity(), "quick_symbol_profit_down_grey");
            }
            // An unselected down arrow (1) turns into descending (3).
            thisType = 3;
        }
        // The local thisType is a copy, so the new state only takes effect once it is written to
        // the activity field that matches the clicked view's id.
        if (textView.getId() == R.id.tv_name) {
            activity.tradeTypeDemo = thisType;
        } else if (textView.getId() == R.id.tv_change) {
            activity.tradeTypeReal = thisType;
        } else if (textView.getId() == R.id.tv_earnings_rate) {
            activity.currentTradeType = thisType;
        }
        // An unclicked column keeps its arrow direction but loses its highlight: 2 or 0 become 0
        // (grey up), 3 or 1 become 1 (grey down).
        if (t2 == 2 || t2 == 0) {
            t2v.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_up, 0);
            t2 = 0;
        } else {
            t2v.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_down, 0);
            t2 = 1;
        }
        if (t2v.getId() == R.id.tv_name) {
            activity.tradeTypeDemo = t2;
        } else if (t2v.getId() == R.id.tv_change) {
            activity.tradeTypeReal = t2;
        } else if (t2v.getId() == R.id.tv_earnings_rate) {
            activity.currentTradeType = t2;
        }
        if (t3 == 2 || t3 == 0) {
            t3v.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_up, 0);
            t3 = 0;
        } else {
            t3v.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_down, 0);
            t3 = 1;
        }
        if (t3v.getId() == R.id.tv_name) {
            activity.tradeTypeDemo = t3;
        } else if (t3v.getId() == R.id.tv_change) {
            activity.tradeTypeReal = t3;
        } else if (t3v.getId() == R.id.tv_earnings_rate) {
            activity.currentTradeType = t3;
        }
        // Re-sorts the list the adapter currently shows, so an active search filter is kept under
        // the new order.
        sortProducts(productAdapter.getProductList());
    }

    private static void onProductListClick(View view) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, registers for EventBus before initViews, then returns the fully
        // wired view.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.frag_option_trade_product, container, false);
        AnalyticsTracker.logEvent(activity, "quick_symbol_list_show");
        // The isRegistered guard keeps a re-created view from registering this fragment a second
        // time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews(view);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard and unregisters from EventBus; an exception from either step is only
        // printed, so onDestroy still completes.
        try {
            hideSearchKeyboard();
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles quote messages from the socket; this onEvent variant is not tied to the main thread,
     * so all work is moved there with runOnUiThread.
     */
    public void onEvent(final OptionalResponseHolder holder) {
        // No update work is done while the fragment is hidden.
        if (isHidden()) {
            return;
        }
        Log.v(tag, "onEvent");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (holder == null) {
                    return;
                }
                NettyResponse<Optional> response = holder.getResponse();
                if (response == null) {
                    return;
                }
                // On "connect" the product codes are sent again, so quotes come back after a
                // reconnect.
                if ("connect".equals(response.getType())) {
                    Log.v(tag, "onEvent TYPE_CONNECT");
                    SocketManager.getInstance(getActivity()).sendCodes(NettySocketUtil.buildProductCodes(products));
                } else if ("qp".equals(response.getType())) {
                    Log.v(tag, "onEvent TYPE_CONNECT TYPE_QP");
                    final Optional optional = response.getData();
                    if (optional == null) {
                        return;
                    }
                    if (productAdapter != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // When the change column is sorted, a quote can move the row, so
                                // every product whose name equals the quote's product code is
                                // updated and the whole list is re-sorted.
                                if (activity.tradeTypeReal == 2 || activity.tradeTypeReal == 3) {
                                    List<TradeProduct> tradeProducts = productAdapter.getProductList();
                                    for (int i = 0; i < tradeProducts.size(); i++) {
                                        if (tradeProducts.get(i).getName().equals(optional.getProductCode())) {
                                            TradeProduct product = tradeProducts.get(i);
                                            product.setBuy(optional.getBuyone());
                                            product.setSell(optional.getSellone());
                                            product.setMargin(optional.getMargin());
                                            product.setMp(optional.getMp());
                                            product.setKlMargin(optional.getKlMargin());
                                            product.setKlMp(optional.getKlMp());
                                        }
                                    }
                                    // Re-sorts the adapter's own list, keeping any active search
                                    // filter.
                                    sortProducts(tradeProducts);
                                } else {
                                    // With no change sort active, the product is looked up by the
                                    // quote's code tag and updated in place, then set back into
                                    // its observable without re-sorting.
                                    OptionalObservable<TradeProduct> observable = productAdapter.getObservable(optional.getCodeTag());
                                    if (observable != null) {
                                        TradeProduct product = observable.get();
                                        product.setBuy(optional.getBuyone());
                                        product.setSell(optional.getSellone());
                                        product.setMargin(optional.getMargin());
                                        product.setMp(optional.getMp());
                                        product.setKlMargin(optional.getKlMargin());
                                        product.setKlMp(optional.getKlMp());
                                        observable.set(product);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Handles profit-rate messages; like the quote handler it returns while hidden and moves its
     * work to the main thread.
     */
    public void onEvent(OptionTradeGroupResponseHolder holder) {
        if (isHidden()) {
            return;
        }
        Log.v(tag, "onEvent");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (holder == null) {
                    return;
                }
                NettyResponse<ProfitRateInfo> response = holder.getResponse();
                if (response == null) {
                    return;
                }
                if ("connect".equals(response.getType())) {
                    Log.v(tag, "onEvent TYPE_CONNECT");
                    // On "connect" this handler only resumes the socket; the code subscription is
                    // sent by the quote handler.
                    SocketManager.getInstance(getActivity()).resume();
                } else if ("option_cpr".equals(response.getType())) {
                    Log.v(tag, "onEvent TYPE_CONNECT TYPE_QP");
                    if (response.getData() == null) {
                        return;
                    }
                    try {
                        final ProfitRateInfo info = response.getData();
                        if (productAdapter != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // When the profit-rate column is sorted, the rate is written
                                    // and the adapter's list is re-sorted; otherwise the product
                                    // is updated through its observable and keeps its position.
                                    if (activity.currentTradeType == 2 || activity.currentTradeType == 3) {
                                        // The adapter key is "FLASH|" followed by the formatted
                                        // code, with an empty string used when the code cannot be
                                        // formatted.
                                        OptionalObservable<TradeProduct> rateObservable = productAdapter.getObservable("FLASH|" + NumberUtils.formatOrDefault(info.getCode(), ""));
                                        if (rateObservable != null) {
                                            rateObservable.get().setProfitRate(info.getProfitRate());
                                        }
                                        sortProducts(productAdapter.getProductList());
                                    } else {
                                        String codeTag = "FLASH|" + NumberUtils.formatOrDefault(info.getCode(), "");
                                        OptionalObservable<TradeProduct> observable = productAdapter.getObservable(codeTag);
                                        if (observable != null) {
                                            TradeProduct product = observable.get();
                                            product.setProfitRate(info.getProfitRate());
                                            observable.set(product);
                                        }
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Recounts orders per contract from OptionTradeState, using the same matching as setupViews,
     * and writes the counts onto the product objects.
     */
    public void onEventMainThread(RefreshProductOrderNumEvent refreshProductOrderNumEvent) {
        for (TradeProduct product : products) {
            int count = 0;
            for (OptionOrder order : OptionTradeState.getInstance().getNetData()) {
                if (product.getContract().equals(order.getContract()))
                    count++;
            }
            product.setOrderCount(count);
        }
        if (productAdapter != null)
            productAdapter.setItems(products);
    }

    /**
     * A completed product list refresh reruns the whole setup, reloading products from
     * OptionTradeState and building a new adapter.
     */
    public void onEventMainThread(RefreshProductListSuccessEvent refreshProductListSuccessEvent) {
        setupViews();
    }

}
