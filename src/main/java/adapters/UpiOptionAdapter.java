/*
 * Shows PaymentCategory entries as grid cells with a logo, plus a subtitle for entries flagged as
 * selected. It highlights the one option whose title equals selectedUpiId. notifiedUpiId records
 * which id has already been reported to the listener, and selectedView holds the cell last
 * highlighted so it can be reset. In "NORMAL" mode a tap updates both ids and selects the cell,
 * and a programmatic id change goes through setSelectedUpiId.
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

import com.easebuzz.payment.kit.AppResources;
import com.easebuzz.payment.kit.ImageLoader;
import com.easebuzz.payment.kit.PaymentConfig;

import datamodels.PaymentCategory;
import datamodels.PaymentConstants;

import listeners.UpiOptionListener;

import java.util.ArrayList;

public class UpiOptionAdapter extends ArrayAdapter<PaymentCategory> {

    private final Activity activity;
    private ArrayList<PaymentCategory> options;
    private ImageLoader imageLoader;
    private UpiOptionListener listener;
    private int selectedIndex = -1;
    private String selectedUpiId = "";
    /**
     * This is null until the first report. equals(null) is false, so the first matching bind
     * always calls selectOption.
     */
    private String notifiedUpiId;
    private View selectedView;
    private PaymentConfig paymentConfig;

    public UpiOptionAdapter(Activity activity, ArrayList<PaymentCategory> options,String selectedId, PaymentConfig paymentConfig) {
        super(activity, AppResources.Layout.pwe_item_grid_upi_option, options);
        this.activity = activity;
        this.options = options;
        imageLoader = new ImageLoader(activity);
        // If selectedId is null, getTitle().equals(null) is false for every cell, so no cell is
        // highlighted until a tap.
        this.selectedUpiId = selectedId;
        this.paymentConfig = paymentConfig;
    }


    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        UpiViewHolder holder;
        if (itemView == null) {
            itemView = inflater.inflate(AppResources.Layout.pwe_item_grid_upi_option, null, true);
            holder = new UpiViewHolder(itemView);
            itemView.setTag(holder);
        } else {
            holder = (UpiViewHolder) itemView.getTag();
        }
        // The select icon is reset and hidden on every bind, and nothing in this adapter shows it.
        holder.selectIcon.setImageResource(PaymentConstants.SELECTED_ICON_RES);
        holder.selectIcon.setVisibility(View.INVISIBLE);
        // The default logo is set before the load so that, if the load below throws, a recycled
        // cell shows the default rather than the previous option's logo.
        holder.logo.setImageResource(PaymentConstants.NET_BANKING_ICON_RES);
        try {
            // The logo URL is the base URL plus the option's code, not its title.
            String url = PaymentConstants.PAYMENT_BASE_URL + options.get(position).getCode();
            imageLoader.loadImage(url, holder.logo, PaymentConstants.NET_BANKING_ICON_RES);
        } catch (Exception ignored) {

        }
        // The subtitle depends only on the entry's own isSelected flag, not on the selectedUpiId
        // match below.
        if(options.get(position).isSelected()){
            holder.displayName.setVisibility(View.VISIBLE);
            holder.displayName.setText(options.get(position).getSubtitle());
        }
        else{
            holder.displayName.setVisibility(View.INVISIBLE);
        }

        // A bind of the matching cell fires onUpiOptionSelected only when the selected id has not
        // been reported yet; later binds only highlight it. The listener must be set before the
        // first bind when an initial id matches.
        if (options.get(position).getTitle().equals(getSelectedUpiId())) {
            if (getSelectedUpiId().equals(notifiedUpiId)) {
                highlightSelected(holder.root);
            } else {
                notifiedUpiId = getSelectedUpiId();
                selectOption(holder.root, position);
            }
        } else {
            // Cells that don't match are reset, because a recycled cell may still carry the
            // highlight.
            resetOptionView(holder.root);
        }
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(paymentConfig.getMode().equals("NORMAL")) {
                    // notifiedUpiId is set before setSelectedUpiId, so the rebind that follows
                    // only highlights the matching cell. selectOption below reports the tap
                    // exactly once.
                    notifiedUpiId = options.get(position).getTitle();
                    setSelectedUpiId(options.get(position).getTitle());
                    selectOption(view, position);
                }
            }
        });
        return itemView;
    }


    /**
     * The rebind runs the title match again for every visible cell.
     */
    public void setSelectedUpiId(String selectedId) {
        selectedUpiId = selectedId;
        notifyDataSetChanged();
    }

    private void resetOptionView(View view) {
        view.setBackground(activity.getResources().getDrawable(AppResources.ResourceIds.pwe_custom_card_background));
    }

    private void highlightOptionView(View view) {
        view.setBackground(activity.getResources().getDrawable(AppResources.ResourceIds.pwe_selected_item_background));
    }

    /**
     * Highlights the cell the same way selectOption does, but without calling the listener.
     */
    private void highlightSelected(View view) {
        if (selectedView != null) {
            resetOptionView(selectedView);
        }
        highlightOptionView(view);
        selectedView = view;
    }

    public String getSelectedUpiId() {
        return selectedUpiId;
    }

    public void setListener(UpiOptionListener listener) {
        this.listener = listener;
    }

    private static class UpiViewHolder {

        private LinearLayout root;
        private ImageView logo;
        private TextView displayName;
        private ImageView selectIcon;

        public UpiViewHolder(View view) {
            root = view.findViewById(AppResources.Id.linear_upi_option_root);
            selectIcon = view.findViewById(AppResources.Id.img_select_upi);
            logo = view.findViewById(AppResources.Id.img_upi_option);
            displayName = view.findViewById(AppResources.Id.text_upi_option_display_name);
        }
    }

    /**
     * setListener must have been called first, including before a first bind that matches the
     * initial id. Resetting the previous cell keeps at most one cell highlighted.
     */
    public void selectOption(View view, int position) {
        listener.onUpiOptionSelected(options.get(position), position);
        if (selectedView != null) {
            resetOptionView(selectedView);
        }
        highlightOptionView(view);
        selectedView = view;
    }


}
