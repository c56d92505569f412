/*
 * Renders one VIP card page from a CardDetail passed in fragment arguments. newInstance packs the
 * card, the total card count and this page's index into a Bundle. onCreateView unpacks them into
 * fields and then calls populateView, which binds the views, styles them by card type, fills a
 * horizontal record list and picks which navigation arrow to show. The list's layout manager reads
 * the card type again later to lock or allow scrolling.
 */
package com.brilaria.fastxtrend.module.vipcard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.module.vipcard.adapter.CardContentAdapter;
import com.brilaria.fastxtrend.module.vipcard.entity.CardDetail;
import com.brilaria.fastxtrend.tools.TimeUtils2;
import com.brilaria.flashtrade.R;

public class VipCardContentFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private TextView descText;
    private TextView rebateTimeText;
    private TextView availableVarietiesNoText;
    private TextView availableVarietiesText;
    private View rootView;
    private View arrowLayout;
    private ImageView arrowImage1;
    private ImageView arrowImage2;
    /**
     * Filled from the "data" argument in onCreateView, and populateView dereferences it.
     */
    CardDetail cardData;
    /**
     * Index of this card among its siblings; its parity picks which arrow image is shown.
     */
    int position;
    /**
     * Number of cards in the set; a value of 1 switches to the single-card background and hides
     * the arrows.
     */
    int listSize;

    private void populateView(View view){
        rootView = view.findViewById(R.id.ll_root);
        descText = view.findViewById(R.id.tv_desc);
        availableVarietiesNoText = view.findViewById(R.id.tv_available_varieties_no);
        availableVarietiesText = view.findViewById(R.id.tv_available_varieties);
        rebateTimeText = view.findViewById(R.id.tv_rebate_time);
        recyclerView = view.findViewById(R.id.recycler_view);
        arrowLayout = view.findViewById(R.id.ll_arrow);
        arrowImage1 = view.findViewById(R.id.iv_arrow1);
        arrowImage2 = view.findViewById(R.id.iv_arrow2);
        descText.setText(cardData.getCardDesc());
        availableVarietiesText.setText(cardData.getLimitCodeDesc());

        String startTime = TimeUtils2.formatDate(getActivity(), cardData.getStartTime());
        String endTime = TimeUtils2.formatDate(getActivity(), cardData.getEndTime());
        // Only types 1 and 2 get styling and rebate-period text; any other type keeps the layout
        // defaults and leaves rebateTimeText unset. Both branches put the same formatted start and
        // end dates into different string templates.
        if (cardData.getCardType() == 1){
            rootView.setBackgroundResource(R.drawable.stock_round_4dp_fd6709_solid_190a01);
            availableVarietiesNoText.setTextColor(getResources().getColor(R.color.color_FD6709));
            availableVarietiesText.setTextColor(getResources().getColor(R.color.color_FD6709));
            rebateTimeText.setText(getString(R.string.s6_167, startTime, endTime));
            arrowImage1.setImageResource(R.mipmap.icon_weekly_card_arrow);
            arrowImage2.setImageResource(R.mipmap.icon_weekly_card_arrow);
        }else if (cardData.getCardType() == 2){
            rootView.setBackgroundResource(R.drawable.stock_round_4dp_08cbd7_solid_011416);
            availableVarietiesNoText.setTextColor(getResources().getColor(R.color.color_08cbd7));
            availableVarietiesText.setTextColor(getResources().getColor(R.color.color_08cbd7));
            rebateTimeText.setText(getString(R.string.s6_168, startTime, endTime));
            arrowImage1.setImageResource(R.mipmap.icon_monthly_card_arrow);
            arrowImage2.setImageResource(R.mipmap.icon_monthly_card_arrow);
        }
        CardContentAdapter builderAdapter = new CardContentAdapter(getContext(), cardData.getCardRecordConfigModels(), cardData.getSymbol());
        // The layout manager is anonymous so the scroll rule is checked against cardData each time
        // RecyclerView asks. Type 1 cards cannot scroll sideways; every other type can.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false){
            @Override
            public boolean canScrollHorizontally() {
                return cardData.getCardType() == 1 ? false : true;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(builderAdapter);

        // This runs after the type styling so the single-card background overrides the type
        // background set above. INVISIBLE keeps the arrow row's space in the layout. Otherwise
        // exactly one arrow image shows, chosen by parity: position 0 or 2 shows the first, and
        // position 1 or 3 shows the second.
        if (listSize == 1){
            rootView.setBackgroundResource(R.drawable.login_bg_vip_card_content);
            arrowLayout.setVisibility(View.INVISIBLE);
        }else{
            arrowLayout.setVisibility(View.VISIBLE);
            if (position%2 == 0){
                arrowImage1.setVisibility(View.VISIBLE);
                arrowImage2.setVisibility(View.GONE);
            }else{
                arrowImage1.setVisibility(View.GONE);
                arrowImage2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The keys written here must match those read in onCreateView. The two ints are boxed and
     * stored as Serializable, and Bundle.getInt still reads them back as ints.
     */
    public static VipCardContentFragment newInstance(CardDetail data, int listSize, int position){
        VipCardContentFragment instance = new VipCardContentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        bundle.putSerializable("listSize", listSize);
        bundle.putSerializable("position", position);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.frag_vip_card_content, container, false);
        // Without arguments the fields keep their defaults (null card, size 0, position 0), so the
        // view must be created through newInstance.
        if (getArguments() != null){
            listSize = getArguments().getInt("listSize");
            position = getArguments().getInt("position");
            cardData = (CardDetail) getArguments().getSerializable("data");
        }
        populateView(view);
        return view;
    }
}
