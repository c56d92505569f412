package com.brilaria.fastxtrend.module.funds.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.module.funds.adapter.CashOutCardAdapter;
import com.brilaria.fastxtrend.module.funds.entity.BankCardItem;
import com.brilaria.fastxtrend.module.funds.vm.FundsCashOutViewModel;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import listener.ViewClickListener;

/**
 * Add-card form of the dynamic (per-country) withdrawal: one row per field the server listed for
 * the chosen account type. Submit checks that every editable field is filled, then sends the
 * fields with their values as "bankFileds".
 */
public class CashOutAddCardAutoListAct extends BaseActivity {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public void start(Activity context, List<BankCardItem> fields, Long type, int countryId) {
            Intent intent = new Intent(context, CashOutAddCardAutoListAct.class);
            intent.putExtra("fields", new ArrayList<>(fields));
            intent.putExtra("type", type);
            intent.putExtra("countryId", countryId);
            context.startActivity(intent);
        }
    }

    private List<BankCardItem> fields;
    private Long type;
    private int countryId;
    private CashOutCardAdapter adapter;
    private FundsCashOutViewModel viewModel;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWrapped(R.layout.act_cashout_add_card_auto, false);
        setTitleText(getString(R.string.funds_add_account));
        fields = (List<BankCardItem>) getIntent().getSerializableExtra("fields");
        type = (Long) getIntent().getSerializableExtra("type");
        countryId = getIntent().getIntExtra("countryId", 0);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CashOutCardAdapter();
        recyclerView.setAdapter(adapter);
        adapter.refreshData(fields);

        viewModel = new ViewModelProvider(this).get(FundsCashOutViewModel.class);
        viewModel.getBankInsertResult().observe(this, this::onInsertResult);
        findViewById(R.id.btn_submit).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                submit();
            }
        });
    }

    /**
     * Rows of item type 0 are read-only and already carry their value; any other empty row gets
     * its error shown and stops the submit.
     */
    boolean submit() {
        boolean complete = true;
        for (int i = 0; i < fields.size(); i++) {
            BankCardItem item = fields.get(i);
            if (item.getItemType() != 0 && StringUtils2.isEmpty(item.getValue())) {
                adapter.notifyItemChanged(i, getString(R.string.funds_field_required, item.getTitle()));
                complete = false;
            }
        }
        if (complete) {
            showLoadingDialog(getString(R.string.s10_98));
            viewModel.insertBank(type, countryId, new Gson().toJson(fields));
        }
        return complete;
    }

    private void onInsertResult(HttpResult<String> result) {
        dismissLoadingDialog();
        if (result.isSuccess()) {
            showToast(getString(R.string.s4_47));
            exitCurrentActivity();
        } else {
            showToast(result.getErrorInfo());
        }
    }
}
