/*
 * Shows a no-network placeholder. Tapping its refresh text shows the host activity's loading
 * dialog and posts a NetworkChangeEvent on the EventBus, so subscribers to that event run the
 * retry.
 */
package com.brilaria.fastxtrend.module.optiontrade.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.lib.language.LanguageUtils2;
import com.jjshome.mobile.datastatistics.ClickTracker;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.base.BaseFragment;
import com.brilaria.fastxtrend.net.netmonitor.NetworkChangeEvent;
import com.brilaria.flashtrade.R;

import de.greenrobot.event.EventBus;

public class NoNetworkFragment extends BaseFragment {

    TextView tvRefresh;
    Activity activity;

    /**
     * 初始化
     */
    public static NoNetworkFragment newInstance(Bundle bundle) {
        NoNetworkFragment fragment = new NoNetworkFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The language is applied to the host activity before the view is wired. The same call also
     * assigns activity.
     */
    private void initViews(View view) {
        LanguageUtils2.applyLanguage(activity = getActivity());
        tvRefresh = view.findViewById(R.id.text_refreshnet);
        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is tracked first. The cast then requires the host to be a
                // BaseActivity, whose loading dialog stays up until some subscriber handles the
                // retry.
                ClickTracker.trackClick(view);
                ((BaseActivity) getActivity()).showLoadingDialogDefault();
                EventBus.getDefault().post(
                        new NetworkChangeEvent());

            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.frag_optiontrade_nonetwork, container, false);
        initViews(view);
        return view;
    }


}
