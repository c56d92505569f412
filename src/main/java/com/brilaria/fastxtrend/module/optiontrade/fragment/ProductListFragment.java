/*
 * Shows a pop-up list of leverage trade products over the option trade screen and keeps their
 * quotes live. On creation the fragment registers with EventBus, observes the view model's product
 * list, draws the list cached in OptionTradeState with a scale-in animation and asks the view
 * model for a fresh list. Each successful response is stored back into OptionTradeState and
 * redrawn. Drawing under OptionTradeMainAct also sends the product codes to the socket manager.
 * Quote events of type "qp", or direct calls to onOptionalUpdate, patch buy, sell, margin and mp
 * on the matching adapter row. Tapping a product normally posts a ProductHoldEvent and removes the
 * fragment.
 */
package com.brilaria.fastxtrend.module.optiontrade.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.entity.Optional;
import com.brilaria.fastxtrend.entity.OptionalObservable;
import com.brilaria.fastxtrend.entity.response.NettyResponse;
import com.brilaria.fastxtrend.entity.trade.LeverageTradeProduct;
import com.brilaria.fastxtrend.module.netty.NettySocketUtil;
import com.brilaria.fastxtrend.module.netty.SocketManager;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.adapter.LeverageProductAdapter;
import com.brilaria.fastxtrend.module.optiontrade.event.ProductHoldEvent;
import com.brilaria.fastxtrend.module.optiontrade.OptionTradeState;
import com.brilaria.fastxtrend.module.optiontrade.utils.TradeGuideHelper;
import com.brilaria.fastxtrend.module.optiontrade.vm.OptionTradeViewModel;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.DialogHelper;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;

import app.response.holder.OptionalResponseHolder;
import de.greenrobot.event.EventBus;
import listener.ViewClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 杠杆交易选品fragment
 *
 */
public class ProductListFragment extends BaseFragment {
    /**
     * Scoped to this fragment through ViewModelProviders.of(this) and assigned in bindViewModel,
     * which must run before initViews uses it.
     */
    OptionTradeViewModel viewModel;

    private void bindViewModel() {
        viewModel = ViewModelProviders.of(this).get(OptionTradeViewModel.class);
        // Observing with the view lifecycle owner stops delivery when the view is destroyed.
        // LiveData also hands a value it already holds to handleProductResponse as soon as
        // observation becomes active.
        viewModel.getProductList().observe(getViewLifecycleOwner(), this::handleProductResponse);
    }

    private void initViews(View contentView) {
        // The activity is cached here, and the later click handlers and update runnables use this
        // field, so they rely on the fragment staying attached.
        activity = getActivity();
        rootLayout = contentView.findViewById(R.id.rl_all);
        listContainer = contentView.findViewById(R.id.ll_product_list);
        productRecyclerView = contentView.findViewById(R.id.recycler_view_product);
        layoutManager = new LinearLayoutManager(activity);
        // The root stays hidden while the list is drawn and the animation is started, and is made
        // visible at the end of this method.
        rootLayout.setVisibility(View.GONE);

        // At guide step 1 the next guide overlay is shown in the activity's guide container; the
        // cast requires the host to be a BaseActivity.
        if (TradeGuideHelper.guideStep == 1) {
            TradeGuideHelper.showMarketGuideStep2((BaseActivity) activity, (ViewGroup) activity.findViewById(R.id.rel_optiontrade_guide));
        }

        // If the cached list is null, showProducts asks the view model for the list instead of
        // drawing anything.
        showProducts(OptionTradeState.getInstance().leverageTradeProducts);

        // 显示动画
        Animation animation = new ScaleAnimation(0.4f, 1f, 0.4f, 1f, 0, 0);
        // The list scales from 40% to full size on both axes over 200 ms, around the absolute
        // pivot (0, 0), which is the container's top-left corner.
        animation.setDuration(200);
        listContainer.startAnimation(animation);
        rootLayout.setVisibility(View.VISIBLE);

        viewModel.fetchProductList();
        // The empty handler makes the container clickable, so taps inside it are not passed up to
        // rootLayout, whose handler closes the fragment.
        listContainer.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {

            }
        });
    }

    /**
     * On success the shared cache in OptionTradeState is replaced and the list is redrawn. On
     * failure, ApiRequestHelper.handleKnownError gets the first chance, and a toast with the error
     * info is shown only when it returns false.
     */
    private void handleProductResponse(HttpResult result) {
        if (result.isSuccess()) {
            List<LeverageTradeProduct> productList = (List<LeverageTradeProduct>) result.getData();
            OptionTradeState.getInstance().setLeverageTradeProducts(productList);
            showProducts(productList);
        } else {
            if (!ApiRequestHelper.handleKnownError(getActivity(), result.getErrorCode(), result.getErrorInfo())) {
                showToast(result.getErrorInfo());
            }
        }
    }

    private View rootLayout;  // 根布局
    private View listContainer;  // 产品列表容器
    private RecyclerView productRecyclerView;
    Activity activity;
    private LinearLayoutManager layoutManager;
    private LeverageProductAdapter productAdapter;
    /**
     * Holds the last list drawn under OptionTradeMainAct; the socket "connect" handler resends
     * these codes, and the list stays empty until such a draw.
     */
    List<LeverageTradeProduct> products = new ArrayList<>();

    private int productMode = 1;

    /**
     * Builds the fragment and attaches args as its arguments.
     */
    public static ProductListFragment newInstance(Bundle args) {
        ProductListFragment fragment = new ProductListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // 显示产品
    private void showProducts(List<LeverageTradeProduct> productList) {
        if (productList == null) {
            // 从网络获取数据
            viewModel.fetchProductList();
            return;
        }

        // The half-transparent black backdrop is applied only once a non-null list is drawn.
        rootLayout.setBackgroundColor(activity.getResources().getColor(R.color.halfBlackTransparent));

        // The socket subscription and tap-outside-to-close are set only when the host is
        // OptionTradeMainAct. In that case products takes the given list reference itself, not a
        // copy.
        if (activity instanceof OptionTradeMainAct) {
            products = productList;
            SocketManager.getInstance(activity).sendCodes(NettySocketUtil.buildLeverageCodes(productList));
            // 点击阴影空白 关闭
            rootLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    ((OptionTradeMainAct) ProductListFragment.this.activity).getSupportFragmentManager().beginTransaction().remove(ProductListFragment.this).commit();
                }
            });
        }

        // 绑定数据
        if (productAdapter == null) {
            // The adapter, layout manager and RecyclerView binding are created once, on the first
            // non-null list; later calls only pass the new items to setItems.
            productAdapter = new LeverageProductAdapter(activity, new ArrayList<LeverageTradeProduct>());
            productRecyclerView.setLayoutManager(layoutManager);
            productRecyclerView.setAdapter(productAdapter);
        }
        productAdapter.setItems(productList);

        productAdapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object data, View view, int position) {
                LeverageTradeProduct product = (LeverageTradeProduct) data;
                // A product whose isClosed equals "2", tapped while the guide is on step 2, shows
                // the closed-product guide dialog instead of being selected. Any other tap
                // selects, e.g. isClosed "2" with guideStep 3 still posts ProductHoldEvent.
                if ("2".equals(product.getIsClosed()) && TradeGuideHelper.guideStep == 2) {
                    AnalyticsTracker.logEvent(activity, "gd_leveage_closed_popups_show");
                    if (getActivity() != null) {
                        DialogHelper.createProductClosedGuideDialog(getActivity(), true, product.getClosedPrompt(), new DialogHelper.DialogActionCallback() {
                            @Override
                            public void onPositive(Object object) {
                                // A positive answer hides the global-close guide icon if present,
                                // finishes the trade guide and sets guideStep to -1, so this
                                // dialog branch no longer fires.
                                if (getActivity() != null) {
                                    View globalCloseCuide = getActivity().findViewById(R.id.iv_optiontrade_guide_globalclose);
                                    if (globalCloseCuide != null) {
                                        globalCloseCuide.setVisibility(View.GONE);
                                    }
                                }
                                TradeGuideHelper.finishTradeGuide((BaseActivity) getActivity(), (ViewGroup) getActivity().findViewById(R.id.rel_optiontrade_guide), false);
                                TradeGuideHelper.guideStep = -1;
                                AnalyticsTracker.logEvent(activity, "gd_leveage_closed_popups_ok");

                            }

                            @Override
                            public void onNegative() {

                            }
                        }).show();
                    }

                } else {
                    // The chosen product goes out on EventBus before the fragment removes itself;
                    // the cast requires the host to be OptionTradeMainAct.
                    EventBus.getDefault().post(new ProductHoldEvent(product));
                    ((OptionTradeMainAct) activity).getSupportFragmentManager().beginTransaction().remove(ProductListFragment.this).commit();
                }

            }
        });
    }

    // 更新产品行情
    public void onOptionalUpdate(Optional optional) {
        // The row is looked up by the quote's code tag, and its buy, sell, margin and mp are
        // overwritten from the quote and set back into its observable. Null quotes, codes missing
        // from the adapter and quotes that arrive before the adapter exists are dropped. The work
        // is posted to the UI thread because it touches adapter items.
        if (optional == null) {
            return;
        }

        if (productAdapter != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OptionalObservable<LeverageTradeProduct> observable = productAdapter.getObservable(optional.getCodeTag());
                    if (observable != null) {
                        LeverageTradeProduct product = observable.get();
                        product.setBuy(optional.getBuyone());
                        product.setSell(optional.getSellone());
                        product.setMargin(optional.getMargin());
                        product.setMp(optional.getMp());
                        observable.set(product);
                    }
                }
            });
        }
    }

    /**
     * Groups products by contract in the order each contract first appears and skips empty
     * contracts; the map serves only as a set of seen contracts. Each new contract rescans the
     * whole list. Example: contracts [A, B, A, "", C] give [[p0, p2], [p1], [p4]]. Null or empty
     * input returns an empty list.
     */
    public List<List<LeverageTradeProduct>> groupByContract(List<LeverageTradeProduct> leverageTradeProductList) {
        List<List<LeverageTradeProduct>> groupedLeverageProductList = new ArrayList<>();
        List<LeverageTradeProduct> sameContractList = new ArrayList<>();

        if (null != leverageTradeProductList && leverageTradeProductList.size() > 0) {
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < leverageTradeProductList.size(); i++) {
                String contract = leverageTradeProductList.get(i).getContract();
                if (StringUtils2.isEmpty(contract)) {
                    continue;
                }
                if (!map.containsKey(contract)) {
                    sameContractList = new ArrayList<>();
                    groupedLeverageProductList.add(sameContractList);
                    map.put(contract, contract);
                    for (int j = 0; j < leverageTradeProductList.size(); j++) {
                        // contract is non-empty here, so calling equals on it handles rows with a
                        // null contract by simply not matching them.
                        if (contract.equals(leverageTradeProductList.get(j).getContract())) {
                            sameContractList.add(leverageTradeProductList.get(j));
                        }
                    }
                }

            }
        }

        return groupedLeverageProductList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.frag_leverage_trade_product, container, false);
        // The guard is needed because onCreateView runs again whenever the view is recreated for
        // the same instance, while unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        bindViewModel();
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregister is printed and swallowed, so destruction goes on.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus handler for socket responses, ignored while the fragment is hidden. It moves to the
     * UI thread, where a "connect" response resends the codes of products and a "qp" response
     * patches the matching row in the same way as onOptionalUpdate. The inner runOnUiThread runs
     * at once because it is already on the UI thread.
     */
    public void onEvent(final OptionalResponseHolder holder) {
        if (isHidden()) return;
        Log.v(tag, "onEvent");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (holder == null) {
                    return;
                }
                NettyResponse<Optional> nettyResponse = holder.getResponse();
                if (nettyResponse == null) {
                    return;
                }

                String type = nettyResponse.getType();

                if ("connect".equals(type)) {
                    Log.v(tag, "onEvent TYPE_CONNECT");
                    SocketManager.getInstance(getActivity()).sendCodes(NettySocketUtil.buildLeverageCodes(products));
                } else if ("qp".equals(type)) {
                    Log.v(tag, "onEvent TYPE_CONNECT TYPE_QP");
                    final Optional data = nettyResponse.getData();
                    if (data == null) {
                        return;
                    }
                    if (productAdapter != null) {

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                OptionalObservable<LeverageTradeProduct> observable = productAdapter.getObservable(data.getCodeTag());
                                if (observable != null) {
                                    LeverageTradeProduct product = observable.get();
                                    product.setBuy(data.getBuyone());
                                    product.setSell(data.getSellone());
                                    product.setMargin(data.getMargin());
                                    product.setMp(data.getMp());
                                    observable.set(product);
                                }
                            }
                        });
                    }
                }
            }
        });

    }

}
