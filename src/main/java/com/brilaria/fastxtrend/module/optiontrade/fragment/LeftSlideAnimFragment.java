/*
 * A panel fragment that shows a title and a list of sub-titled content taken from a
 * TitledContentGroup passed in its arguments. The static show method either removes a
 * MarginRuleFragment already sitting in the secondary right container, or places a new instance
 * there. onCreateView inflates the layout and hands it to bindViews. bindViews wires the list, the
 * close gestures and the data. Tapping the close icon or the left area removes the fragment again.
 */
package com.brilaria.fastxtrend.module.optiontrade.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.module.optiontrade.adapter.SubTitleContentAdapter;
import com.brilaria.fastxtrend.module.optiontrade.entity.TitledContentGroup;
import com.brilaria.fastxtrend.tools.ActivityUtils2;
import com.brilaria.fastxtrend.tools.ListUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;
import listener.ViewClickListener;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 从左滑动出现的 fragment
 */

public class LeftSlideAnimFragment extends BaseFragment {
    /**
     * Bundle key under which show stores the TitledContentGroup and bindViews reads it back.
     */
    public static final String ARG_LEFT_SLIDE_ANIM_OBJ = "left_slide_anim_obj";

    private void bindViews(View rootView) {
        View ll_left = rootView.findViewById(R.id.ll_left);
        View ll_right = rootView.findViewById(R.id.ll_right);
        ImageView iv_close = rootView.findViewById(R.id.iv_close);
        TextView tv_title = rootView.findViewById(R.id.tv_title);
        RecyclerView recyclerview = rootView.findViewById(R.id.recycler_content_list);
        View root_view = rootView.findViewById(R.id.root_view);
        // The adapter starts with an empty list, so the list renders blank until arguments supply
        // items.
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        SubTitleContentAdapter adapter = new SubTitleContentAdapter(new ArrayList<>());
        recyclerview.setAdapter(adapter);
        // Shared panel setup applied only to the right-hand content area.
        ListUtils.setupPanel(getActivity(), ll_right);
        ViewClickListener listener = new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The close icon and the left strip both remove this fragment through the hosting
                // activity's fragment manager.
                if (v.getId() == R.id.iv_close) {
                    requireActivity().getSupportFragmentManager().beginTransaction()
                            .remove(LeftSlideAnimFragment.this)
                            .commit();
                } else if (v.getId() == R.id.ll_left) {
                    requireActivity().getSupportFragmentManager().beginTransaction()
                            .remove(LeftSlideAnimFragment.this)
                            .commit();
                }
            }
        };
        iv_close.setOnClickListener(listener);
        ll_left.setOnClickListener(listener);
        // root_view uses the same listener, but its id matches neither branch, so its taps close
        // nothing.
        root_view.setOnClickListener(listener);

        // With no arguments, the title keeps its layout text and the list stays empty.
        if (getArguments() == null) {
            return;
        }
        Serializable serializable = getArguments().getSerializable(ARG_LEFT_SLIDE_ANIM_OBJ);
        // A missing value or one of another type fails this test and leaves the views untouched.
        if (serializable instanceof TitledContentGroup) {
            TitledContentGroup titledContentGroup = (TitledContentGroup) serializable;
            tv_title.setText(Html.fromHtml(StringUtils2.formatHtml(titledContentGroup.getTitle())));
            // An empty or null item list keeps the adapter's current empty data instead of
            // clearing it.
            if (ListUtils.isNotEmpty(titledContentGroup.getItemContents())) {
                adapter.getData().clear();
                adapter.getData().addAll(titledContentGroup.getItemContents());
                adapter.notifyDataSetChanged();
            }
        }

    }


    /**
     * Works as a toggle on the secondary right container: if a MarginRuleFragment is there, it is
     * only removed and nothing new is shown. Otherwise a new fragment replaces whatever the
     * container holds.
     */
    public static void show(BaseActivity activity, TitledContentGroup rightContentObj) {
        // Does nothing when the activity is no longer alive, so no transaction is committed on it.
        if (!ActivityUtils2.isAlive(activity)) {
            return;
        }
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fl_leverage_right_content_2);
        if (fragment instanceof MarginRuleFragment) {
            // 同级别
            activity.getSupportFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commit();
        } else {

            LeftSlideAnimFragment leftSlideAnimFragment = new LeftSlideAnimFragment();
            Bundle bundle = new Bundle();
            // The group must be Serializable to go into the bundle, and bindViews casts it back
            // after reading it.
            bundle.putSerializable(ARG_LEFT_SLIDE_ANIM_OBJ, rightContentObj);
            leftSlideAnimFragment.setArguments(bundle);
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_leverage_right_content_2, leftSlideAnimFragment)
                    .commit();
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater passed in is not used, and a new one is taken from the fragment's context
        // instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frag_left_slide_anim, container, false);
        bindViews(view);
        return view;
    }
}
