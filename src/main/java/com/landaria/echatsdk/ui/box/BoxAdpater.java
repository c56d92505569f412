package com.landaria.echatsdk.ui.box;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landaria.echatsdk.core.base.rv.ItemViewHolder;
import com.landaria.echatsdk.core.base.view.ViewBinderHelper;
import com.landaria.echatsdk.sdk.pro.ChatBoxItem;

import java.util.ArrayList;
import java.util.List;

/** The message box's list: one {@link ChatBoxItem} per company chat. */
public class BoxAdpater extends RecyclerView.Adapter<ItemViewHolder> {

    public final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();

    private final Activity activity;
    private final String tag;
    private final List<ChatBoxItem> items = new ArrayList<>();

    public BoxAdpater(Activity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
        setHasStableIds(true);
    }

    public Activity getActivity() {
        return activity;
    }

    /** The routing tag chats opened from the box get (may be empty). */
    public String getTag() {
        return tag;
    }

    public void setItems(List<ChatBoxItem> newItems) {
        items.clear();
        items.addAll(newItems);
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setAdapter(this);
            items.get(i).setIndex(i);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayoutId();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getItemId();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int layoutId) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        items.get(position).bind(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
