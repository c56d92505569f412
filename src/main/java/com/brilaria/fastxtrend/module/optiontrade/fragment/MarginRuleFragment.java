/*
 * Shows the margin rule panel inflated from frag_margin_rule, and the fragment removes itself from
 * the host activity's fragment manager when the close icon or the left area is tapped.
 * onCreateView inflates the layout and wires the views in one pass. The right area gets an empty
 * click handler, so taps there are taken by that view and do not close the panel.
 */
package com.brilaria.fastxtrend.module.optiontrade.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.flashtrade.R;

import listener.ViewClickListener;

/**
 * 杠杆交易保证金规则
 *
 */

public class MarginRuleFragment extends BaseFragment {

    private void bindViews(View contentView) {
        View ll_left = contentView.findViewById(R.id.ll_left);
        View ll_right = contentView.findViewById(R.id.ll_right);
        ImageView iv_close = contentView.findViewById(R.id.iv_close);

        ListUtils.adjustHeight(getActivity(), ll_right);


        iv_close.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // The removal uses a plain commit(), so the tap must come before the activity
                // saves its state, otherwise commit() throws IllegalStateException.
                getActivity().getSupportFragmentManager().beginTransaction().remove(MarginRuleFragment.this).commit();
            }
        });
        ll_left.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(MarginRuleFragment.this).commit();
            }
        });
        ll_right.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {

            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the container's context and attachToRoot false because the fragment
        // manager attaches the returned view itself; container is dereferenced, so the fragment
        // must be added into a container view.
        View contentView = LayoutInflater.from(container.getContext()).inflate(R.layout.frag_margin_rule, container, false);
        bindViews(contentView);
        return contentView;
    }

}
