package com.landaria.echatsdk.ui.box;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.datalib.entity.Chat;
import com.landaria.echatsdk.sdk.pro.ChatBoxItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The message box: every company chat of the visitor (pinned first, newest first), with its last
 * message and unread count; a tap opens that chat. Extra "extra_box_tag" is the routing tag the
 * opened chats get.
 */
public class MessageBoxActivity extends AppCompatActivity {

    public static final String EXTRA_TAG = "extra_box_tag";

    public static void launchWithExtras(Context context, Bundle extras) {
        Intent intent = new Intent(context, MessageBoxActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.echat_activity_box);
        findViewById(R.id.boxBack).setOnClickListener(v -> finish());
        final View empty = findViewById(R.id.boxEmpty);
        RecyclerView list = findViewById(R.id.boxList);
        list.setLayoutManager(new LinearLayoutManager(this));
        final BoxAdpater adapter = new BoxAdpater(this, getIntent().getStringExtra(EXTRA_TAG));
        list.setAdapter(adapter);

        EChatCore.getInstance().getChatDao().observeChats(EChatCore.getInstance().getVisitorId()).observe(this, chats -> {
            List<ChatBoxItem> items = new ArrayList<>();
            if (chats != null) {
                for (Chat chat : chats) {
                    items.add(new ChatBoxItem(chat));
                }
            }
            adapter.setItems(items);
            empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }
}
