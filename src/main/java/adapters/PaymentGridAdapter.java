/*
 * Shows GridPaymentOption entries as grid cells with a label and a logo, and marks at most one
 * cell as selected by its position. setSelectedIndex stores the index and forces a rebind, so
 * every visible cell redraws its background from getSelectedIndex. Cells are recycled through a
 * GridViewHolder stored in each view's tag.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.easebuzz.payment.kit.AppResources;
import com.easebuzz.payment.kit.ImageLoader;

import datamodels.GridPaymentOption;
import datamodels.PaymentConstants;

import java.util.ArrayList;

public class PaymentGridAdapter extends ArrayAdapter<GridPaymentOption> {

    private final Activity activity;
    private ArrayList<GridPaymentOption> options;
    private ImageLoader imageLoader;
    /**
     * -1 matches no position, so until setSelectedIndex is called every cell gets the plain card
     * background.
     */
    private int selectedIndex = -1;

    public PaymentGridAdapter(Activity activity, ArrayList<GridPaymentOption> options) {
        super(activity, AppResources.Layout.pwe_item_grid_payment_option, options);
        this.activity = activity;
        this.options = options;
        imageLoader = new ImageLoader(activity);
    }

    @NonNull
    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        GridViewHolder holder;
        if (itemView == null) {
            // With a null root, LayoutInflater ignores attachToRoot and returns the inflated view
            // itself.
            itemView = inflater.inflate(AppResources.Layout.pwe_item_grid_payment_option, null, true);
            holder = new GridViewHolder(itemView);
            itemView.setTag(holder);
        } else {
            holder = (GridViewHolder) itemView.getTag();
        }
        holder.label.setText(options.get(position).name);
        // The default icon is set before the load so that, if the load below throws, a recycled
        // cell shows the default rather than the previous option's logo.
        holder.icon.setImageResource(PaymentConstants.NET_BANKING_ICON_RES);
        // Any exception while building the URL or loading the image is swallowed, and the cell
        // keeps the default icon.
        try {
            String url = PaymentConstants.PAYMENT_BASE_URL + options.get(position).logoPath;
            imageLoader.loadImage(url, holder.icon, PaymentConstants.NET_BANKING_ICON_RES);
        } catch (Exception ignored) {

        }


        // The check icon is tagged with its position and is always visible, so selection shows
        // only through the container background.
        holder.checkIcon.setTag(position);
        holder.checkIcon.setVisibility(View.VISIBLE);
        // For example, if selectedIndex is 2, the cell at position 2 gets the selected background
        // and every other cell gets the card background. Both branches set a background because a
        // recycled cell may still carry the other one.
        if (position == getSelectedIndex()) {
            holder.container.setBackground(activity.getResources().getDrawable(AppResources.ResourceIds.pwe_selected_item_background));
        } else {
            holder.container.setBackground(activity.getResources().getDrawable(AppResources.ResourceIds.pwe_custom_card_background));
        }

        return itemView;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        // The rebind is what clears the highlight from the previously selected cell.
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    private class GridViewHolder {
        private ImageView checkIcon;
        private ImageView icon;
        private TextView label;
        LinearLayout container;

        public GridViewHolder(View view) {
            checkIcon = view.findViewById(AppResources.Id.img_select_image);
            label = view.findViewById(AppResources.Id.text_payment_option);
            icon = view.findViewById(AppResources.Id.img_payment_option);
            container = view.findViewById(AppResources.Id.linear_payment_option);
        }
    }
}
