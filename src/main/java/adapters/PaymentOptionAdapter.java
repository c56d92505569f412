/*
 * Lists PaymentOption rows with an icon, a title and a note, and passes row clicks to a
 * PaymentOptionListener along with the item and its position. A row click reaches the listener
 * only while the config's mode is "NORMAL". onOptionSelected passes an item without that check.
 * Rows come from the items field rather than the base adapter's list, and setItems swaps that
 * field out.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.easebuzz.payment.kit.AppResources;
import com.easebuzz.payment.kit.PaymentConfig;

import datamodels.PaymentOption;

import listeners.PaymentOptionListener;

import java.util.ArrayList;

public class PaymentOptionAdapter extends ArrayAdapter<PaymentOption> {


    private Context context;
    private ArrayList<PaymentOption> items;
    public PaymentConfig paymentConfig;
    public PaymentOptionListener listener;

    public PaymentOptionAdapter(Context context, ArrayList<PaymentOption> items , PaymentConfig paymentConfig) {
        // The base ArrayAdapter gets no items, so the count comes only from the getCount override
        // over items.
        super(context, android.R.layout.simple_expandable_list_item_1);
        this.context = context;
        this.items = items;
        this.paymentConfig = paymentConfig;
    }

    @NonNull
    @Override
    public View getView(int i, @Nullable View view, @NonNull ViewGroup viewGroup) {
        // A holder is created only for a newly inflated row. A recycled row already carries its
        // holder in the tag.
        if(view==null){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate( AppResources.Layout.pwe_item_payment_option, null);
            OptionViewHolder optionViewHolder = new OptionViewHolder();
            optionViewHolder.root = view.findViewById(AppResources.Id.linear_root_layout_option);
            optionViewHolder.image = view.findViewById(AppResources.Id.image_payment_option);
            optionViewHolder.title = view.findViewById(AppResources.Id.text_payment_option);
            optionViewHolder.note = view.findViewById(AppResources.Id.text_payment_option_note);
            view.setTag(optionViewHolder);
        }
        // holder is one field shared by the whole adapter and is overwritten on every bind. It
        // points at the row bound most recently, and the click listener below does not read it.
        holder = (OptionViewHolder) view.getTag();
        holder.image.setImageResource(items.get(i).getIconRes());
        holder.title.setText(items.get(i).getTitle());
        holder.note.setText(items.get(i).getNote());

        // The click listener is replaced on each bind and captures the current i, so a recycled
        // row reports the position it now shows.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In any other mode the click does nothing. In "NORMAL" mode, setListener must
                // have been called and paymentConfig must be non-null before a row is tapped.
                if(paymentConfig.getMode().equals("NORMAL")) {
                    listener.onOptionClick(items.get(i), i);
                }
            }
        });


        return view;
    }

    /**
     * Calls the listener with items.get(index) without checking the mode. index must be within
     * items, and the view argument is not read.
     */
    public void onOptionSelected(View view,int index){
        listener.onOptionClick(items.get(index),index);
    }

    public void setListener(PaymentOptionListener listener){
        this.listener = listener;
    }

    /**
     * No notifyDataSetChanged is called here, so the list redraws with the new items only when
     * that is called elsewhere.
     */
    public void setItems(ArrayList<PaymentOption> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    class OptionViewHolder {
        LinearLayout root;
        ImageView image;
        TextView title;
        TextView note;
    }

    private OptionViewHolder holder;


}
