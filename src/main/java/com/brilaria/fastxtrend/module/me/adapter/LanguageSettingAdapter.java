/*
 * Shows the available languages as rows with a radio-style icon, marking the one whose code equals
 * the current language. The list passed to the constructor is kept and changed in place by
 * updateData. The selection can be changed with setLanguage, which does not itself redraw the
 * rows. For data rows this class supplies the count, the holders and the binding, while header and
 * footer handling comes from HeaderFooterAdapter.
 */
package com.brilaria.fastxtrend.module.me.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.module.me.entity.I18nItem;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.flashtrade.R;

import java.util.List;

public class LanguageSettingAdapter extends HeaderFooterAdapter {

    private List<I18nItem> languages;
    private Activity activity;
    private String currentLanguage;


    public LanguageSettingAdapter(Activity activity, List<I18nItem> languageList, String language) {
        this.languages = languageList;
        this.activity = activity;
        this.currentLanguage = language;
    }

    /**
     * Null is ignored, and otherwise the contents are replaced in place, so the list object the
     * constructor received changes too.
     */
    public void updateData(List<I18nItem> listData) {
        if (listData == null) return;
        this.languages.clear();
        this.languages.addAll(listData);
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each bound holder is kept out of the recycling pool, so rows are not reused across
        // positions.
        holder.setIsRecyclable(false);
        final I18nItem language = languages.get(position);
        if (holder instanceof LanguageViewHolder) {
            LanguageViewHolder viewHolder = (LanguageViewHolder) holder;
            viewHolder.languageText.setText(language.getName());
            // nullToEmpty lets a null current language be compared without an exception, and then
            // only an item whose code equals the result is marked.
            if (StringUtils2.nullToEmpty(currentLanguage).equals(language.getCode())) {
                viewHolder.checkIcon.setBackground(ContextCompat.getDrawable(activity, R.mipmap.icon_radio_selected_16_16));
            } else {
                viewHolder.checkIcon.setBackground(ContextCompat.getDrawable(activity, R.mipmap.icon_radio_unselected_16_16));
            }
        }
    }


    @Override
    public Object getItem(int position) {
        return languages.get(position);
    }

    @Override
    public int getDataCount() {
        return languages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but without attaching, as RecyclerView attaches rows itself.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_language_setting, parent, false);
        return new LanguageViewHolder(itemView);
    }

    private final class LanguageViewHolder extends ClickableViewHolder {
        TextView languageText;
        ImageView checkIcon;

        public LanguageViewHolder(@NonNull View itemView) {
            super(itemView);
            languageText = itemView.findViewById(R.id.tv_language_text);
            checkIcon = itemView.findViewById(R.id.rbt_icon_check);
        }
    }


    /**
     * Only stores the code, so notifyDataSetChanged is needed afterwards to redraw the icons, and
     * it returns this for chaining.
     */
    public LanguageSettingAdapter setLanguage(String language) {
        this.currentLanguage = language;
        return this;
    }
}
