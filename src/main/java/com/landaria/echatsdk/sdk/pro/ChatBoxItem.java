/*
 * Renders one stored Chat as a swipeable row in the conversation box list and handles the row's
 * actions. bind fills the title, last-message preview, icon, time label, unread badge and pin
 * marker from the chat. It also wires the taps: the main row opens ChatActivity for the chat's
 * company, and the swipe-revealed delete and pin buttons call hideChat and toggleTop. Those two
 * methods re-read the chat by echat id on an IO thread, change it and write it back through the
 * chat DAO. getItemId folds the shown fields into the item id.
 */
package com.landaria.echatsdk.sdk.pro;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.base.rv.BaseItem;
import com.landaria.echatsdk.core.base.rv.ItemViewHolder;
import com.landaria.echatsdk.core.base.view.CircleImageView;
import com.landaria.echatsdk.core.base.view.SwipeRevealLayout;
import com.landaria.echatsdk.core.model.ChatParamConfig;
import com.blankj.utilcode.util.ClickUtils;
import com.landaria.echatsdk.core.utils.EChatCoreUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.core.utils.TimeUtils;
import com.landaria.echatsdk.datalib.entity.Chat;
import com.landaria.echatsdk.ui.box.BoxAdpater;
import com.landaria.echatsdk.ui.chat.ChatActivity;
import com.landaria.echatsdk.utils.pub.imageloader.EChatImageUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatBoxItem extends BaseItem<ChatBoxItem> {
    /**
     * The row's data; it is final, so the id from getItemId changes only when this object's fields
     * change.
     */
    public final Chat chat;
    /**
     * Position value stored by setIndex and returned by getIndex; bind does not read it.
     */
    public int index;

    public ChatBoxItem(Chat chat) {
        // Passes the row layout to BaseItem; every view looked up in bind must exist in that
        // layout.
        super(R.layout.echat_item_box);
        this.chat = chat;
    }

    @Override
    public void bind(@NonNull ItemViewHolder holder, int rawPosition) {
        LogUtils.iTag("EChat_Item", "item -> " + rawPosition + ", ", "box item" + toString(), "chat: " + chat.toString());

        // The cast holds only when this item is shown by a BoxAdpater; the activity, tag and
        // viewBinderHelper used below all come from it.
        final BoxAdpater adapter = (BoxAdpater) getAdapter();
        SwipeRevealLayout swipeLayout = holder.findViewById(R.id.swipeLayout);
        RelativeLayout itemMainLayout = holder.findViewById(R.id.itemMainLayout);
        TextView deleteLayout = holder.findViewById(R.id.deleteLayout);
        TextView topLayout = holder.findViewById(R.id.topLayout);

        CircleImageView companyImage = holder.findViewById(R.id.companyImage);
        ImageView topImage = holder.findViewById(R.id.topImage);
        TextView companyTitle = holder.findViewById(R.id.companyTitle);
        TextView companyContent = holder.findViewById(R.id.companyContent);
        TextView timeTv = holder.findViewById(R.id.timeTv);
        TextView countTv = holder.findViewById(R.id.countTv);

        String title = chat.getTitle();
        // Without a title, the company string is formatted with the company id, so id 42 fills its
        // placeholder with "42".
        companyTitle.setText(TextUtils.isEmpty(title) ? EChatCore.getInstance().getApplication()
                .getString(R.string.echat_company, String.valueOf(chat.getCompanyId())) : title);


        String lastMsg;
        if (TextUtils.isEmpty(chat.getLastMessage())) {
            lastMsg = EChatCore.getInstance().getApplication().getString(R.string.echat_box_last_message_default);
        } else {
            lastMsg = chat.getLastMessage();
        }
        // Only text containing an HTML entity such as &amp; or &#39; is parsed as HTML. Other text
        // is shown as is, tags included.
        String htmlTag = "&(#|\\w)+;";
        // The pattern needs an & followed by one or more word characters or #, then a ;. So "a
        // &lt; b" and "&#39;" match, while "a & b" does not.
        Pattern htmlPattern = Pattern.compile(htmlTag);
        Matcher htmlMatcher = htmlPattern.matcher(lastMsg);

        if (htmlMatcher.find()) {
            companyContent.setText(Html.fromHtml(lastMsg));
        }else {
            companyContent.setText(lastMsg);
        }

        // The literal text "null" is treated like an empty icon value, so both show the default
        // icon; otherwise the loader also uses that default as its placeholder.
        if (TextUtils.isEmpty(chat.getIcon()) || "null".equals(chat.getIcon())) {
            companyImage.setImageResource(R.drawable.echat_ic_icon_default);
        } else {
            EChatImageUtils.getImageLoader().loadBoxIcon(((BoxAdpater) getAdapter()).getActivity(), chat.getIcon(),
                    R.drawable.echat_ic_icon_default,
                    companyImage);
        }

        ViewGroup.LayoutParams params = timeTv.getLayoutParams();
        // Gives the time label a fixed width from getDefaultTextWidth, so every row's time column
        // has the same width whichever label is chosen below.
        int width = EChatCoreUtils.getDefaultTextWidth(13);
        params.width = width;
        timeTv.setLayoutParams(params);

        // A time from today shows as HH:mm and yesterday shows a localized word. Anything older
        // shows as yy/MM/dd.
        if (TimeUtils.isToday(chat.getUpdateTime())) {
            timeTv.setText(TimeUtils.date2String(TimeUtils.millis2Date(chat.getUpdateTime()), "HH:mm"));
        } else if (TimeUtils.isYesterDay(chat.getUpdateTime())) {
            timeTv.setText(R.string.echat_yesterday);
        } else {
            String timeStr = TimeUtils.millis2String(chat.getUpdateTime(), "yy/MM/dd");
            timeTv.setText(timeStr);
        }

        // Zero hides the badge. Above 99 the badge shows a dots mark instead of the number, so 99
        // shows "99" and 100 shows the mark.
        if (chat.getUnreadCount() == 0) {
            countTv.setVisibility(View.GONE);
        } else {
            final int count = chat.getUnreadCount();
            final String countStr = String.valueOf(count);
            countTv.setText(count > 99 ? "···" : countStr);
            countTv.setVisibility(View.VISIBLE);
        }

        // Top value 1 marks a pinned chat; any other value hides the pin icon.
        if (chat.getTop() == 1) {
            topImage.setVisibility(View.VISIBLE);
        } else {
            topImage.setVisibility(View.GONE);
        }

        itemMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatParamConfig config = null;

                // The adapter's tag is read at click time, not bind time. A non-empty tag goes
                // into a new ChatParamConfig; otherwise config stays null.
                if (!TextUtils.isEmpty(adapter.getTag())) {
                    config = new ChatParamConfig();
                    config.setEchatTag(adapter.getTag());
                }

                // Launch failures are logged and swallowed, so a failed start does not propagate
                // out of the click handler.
                try {
                    ChatActivity.start(adapter.getActivity(), getChat().getCompanyId(), 1, config, null);
                } catch (Exception e) {
                    Log.e("EChat_UI", "error ui start", e);
                }
            }
        });
        ClickUtils.applyPressedViewScale(itemMainLayout);


        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete hides rather than removes: the stored chat is flagged hidden with its
                // unread count cleared. The swipe closes at once, without waiting for the IO task.
                hideChat(getChat());
                swipeLayout.close(true);
            }
        });
        ClickUtils.applyPressedBgDark(deleteLayout);

        // The pin button's label follows the same top flag as the pin icon: a pinned chat offers
        // cancel, any other offers pin.
        if (chat.getTop() == 1) {
            topLayout.setText(R.string.echat_cancel_top);
        } else {
            topLayout.setText(R.string.echat_top);
        }

        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTop(getChat());
                swipeLayout.close(true);
            }
        });
        ClickUtils.applyPressedBgDark(topLayout);

        // Keys the swipe layout in the adapter's helper by echat id, so the key follows the chat
        // rather than the recycled view.
        adapter.viewBinderHelper.bind(swipeLayout, String.valueOf(chat.getEchatId()));

    }

    /**
     * A null item is ignored. Otherwise the stored row is fetched by echat id and its top flag is
     * flipped, 1 to 0 and any other value to 1, so the current stored value decides the result,
     * not item's copy. insertChat writes the row back. Failures are only logged, and success does
     * nothing here.
     */
    public final void toggleTop(final Chat item) {
        if (item == null) {
            return;
        }

        ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {

            @Override
            public String doInBackground() throws Throwable {
                Chat chat = EChatCore.getInstance().getChatDao().getChatById(item.getEchatId());

                if (chat.getTop() == 1) {
                    chat.setTop(0);
                } else {
                    chat.setTop(1);
                }

                EChatCore.getInstance().getChatDao().insertChat(chat);
                return null;
            }

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
                Log.e("EChat_DS", "onFail: ", t);
            }
        });
    }

    @Override
    public long getItemId() {
        if (chat == null) {
            return super.getItemId();
        }

        // Concatenates echat id, top flag, update time and unread count and hashes the string, so
        // a change to any of them gives a new id. For example, id 7, top 1, time 1000 and unread 2
        // hash "7110002". A null chat falls back to BaseItem's id.
        return ("" + chat.getEchatId() + chat.getTop() + chat.getUpdateTime() + chat.getUnreadCount()).hashCode();
    }

    /**
     * A null item is ignored. Otherwise the stored row is read by echat id on an IO thread, marked
     * hidden with unread set to 0, and written back, so its other stored fields keep their values.
     * Failures are only logged.
     */
    public final void hideChat(final Chat item) {
        if (item == null) {
            return;
        }

        ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {

            @Override
            public String doInBackground() throws Throwable {
                Chat chat = EChatCore.getInstance().getChatDao().getChatById(item.getEchatId());
                chat.setHide(1);
                chat.setUnreadCount(0);
                EChatCore.getInstance().getChatDao().insertChat(chat);
                return null;
            }

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
                Log.e("EChat_DS", "onFail: ", t);
            }
        });
    }

    public Chat getChat() {
        return chat;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }

}
