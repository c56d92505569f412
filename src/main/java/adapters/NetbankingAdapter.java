/*
 * Shows NetBank entries in a spinner-style widget, and both the closed and drop-down views come
 * from getBankView. The base ArrayAdapter receives no data, so getCount and getItem read the banks
 * list, and getItem returns a bank's name rather than the object. Rows are inflated once and then
 * reused through a BankViewHolder kept in the view's tag. Logos load through ImageLoader from the
 * payment base URL plus each bank's logo path.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easebuzz.payment.kit.AppResources;
import com.easebuzz.payment.kit.ImageLoader;

import datamodels.NetBank;
import datamodels.PaymentConstants;

import java.util.ArrayList;

public class NetbankingAdapter extends ArrayAdapter<String> {
    Activity activity;
    ArrayList<NetBank> banks;
    private ImageLoader imageLoader;

    public NetbankingAdapter(Activity activity, int resource, ArrayList<NetBank> banks) {

        // No list goes to the base class, so ArrayAdapter methods that work on its own list (add,
        // remove, filtering) never touch banks.
        super(activity, resource);
        imageLoader = new ImageLoader(activity);
        this.activity = activity;
        this.banks = banks;
    }

    public class BankViewHolder {
        TextView nameText;
        ImageView logoView;

    }

    public View getBankView(int position, View convertView, ViewGroup parent) {


        BankViewHolder holder;
        // A recycled row already holds its holder in the tag, so findViewById runs only when a row
        // is first inflated.
        if (convertView == null) {
            LayoutInflater inflater;
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(AppResources.Layout.item_netbanking_child, null);
            holder = new BankViewHolder();
            holder.nameText = convertView
                    .findViewById(AppResources.Id.netbaning_bank_name);
            holder.logoView = convertView
                    .findViewById(AppResources.Id.netbaning_bank_logo);
            convertView.setTag(holder);
        } else {
            holder = (BankViewHolder) convertView.getTag();
        }

        holder.nameText.setText(banks.get(position).getName());
        // Row 0 builds no logo URL and passes the platform search icon to loadImage. Every other
        // row uses the base URL plus the logo path, with NET_BANKING_ICON_RES as the resource
        // argument.
        if (position == 0) {
            imageLoader.loadImage("",holder.logoView, android.R.drawable.ic_menu_search);
        } else {
            String url = PaymentConstants.PAYMENT_BASE_URL + banks.get(position).getLogoPath();
            imageLoader.loadImage(url, holder.logoView, PaymentConstants.NET_BANKING_ICON_RES);
        }


        return convertView;
    }


    @Override
    public String getItem(int position) {
        return banks.get(position).getName();
    }

    @Override
    public int getCount() {
        return banks.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getBankView(position, convertView, parent);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getBankView(position, convertView, parent);
    }

}
