/*
 * Shows saved cards, each with a masked number, a card-type icon, a CVV field and a remove button,
 * and keeps one card selected. Selection is tracked in two ways: selectedCardId is compared
 * against each card's id during binding, while selectedView and selectedIndex hold the row last
 * highlighted and its position. selectCard resets the old row, highlights the new one and tells
 * the listener. Because every bind of the matching card runs selectCard again, each refresh
 * reports the selection to the listener again. Text typed into a CVV field is written to that
 * card's cvv field and reported through onCvvChanged.
 */
package adapters;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.easebuzz.payment.kit.AppResources;
import com.easebuzz.payment.kit.ImageLoader;
import com.easebuzz.payment.kit.PaymentConfig;

import datamodels.CardInfo;
import datamodels.PaymentConstants;
import datamodels.SavedCard;

import listeners.SavedCardListener;

import java.util.ArrayList;
import java.util.List;

public class SavedCardAdapter extends ArrayAdapter<SavedCard> {

    private Activity activity;
    private List<SavedCard> cards;
    private ImageLoader imageLoader;
    /**
     * This field is static, so every SavedCardAdapter shares it. Each constructor sets it back to
     * true, and setCvvEditable changes it for all instances.
     */
    private static boolean cvvEditable = true;
    /**
     * Until setCards or a click sets this, no row matches unless some card's id is -1.
     */
    private int selectedCardId = -1;
    private SavedCardListener listener;
    public PaymentConfig paymentConfig;

    public SavedCardAdapter(Activity activity, ArrayList<SavedCard> cards, PaymentConfig paymentConfig) {
        // The same list goes to the base class. After setCards, this.cards is a separate copy, and
        // getCount and binding read only this.cards.
        super(activity, AppResources.Layout.pwe_item_saved_card, cards);
        this.activity = activity;
        cvvEditable = true;
        this.cards = cards;
        imageLoader = new ImageLoader(activity);
        this.paymentConfig = paymentConfig;
    }


    @NonNull
    @Override
    public View getView(final int position, @Nullable View view, @NonNull ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        SavedCardViewHolder holder;
        if (view == null) {
            view = inflater.inflate(AppResources.Layout.pwe_item_saved_card, null, true);
            holder = new SavedCardViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (SavedCardViewHolder) view.getTag();
        }
        holder.cardNumberText.setText(cards.get(position).maskedNumber);

        // Every bind hides the CVV field. Only highlightCardView shows it again, so only the
        // selected row can show it.
        holder.cvvInput.setVisibility(View.INVISIBLE);
        SavedCardViewHolder finalHolder = holder;
        // When the config's mode is "TV", focus swaps the CVV field between a focused and an
        // unfocused background. In other modes this listener changes nothing.
        holder.cvvInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(paymentConfig.getMode().equals("TV")) {
                    if (hasFocus) {
                        finalHolder.cvvInput.setBackground(activity.getResources().
                                getDrawable(AppResources.ResourceIds.pwe_android_tv_image_edit_text));
                    } else {
                        finalHolder.cvvInput.setBackground(activity.getResources().
                                getDrawable(AppResources.ResourceIds.custom_background_white));
                    }
                }
            }
        });
        imageLoader.prepare(holder.cvvInput);
        // The card type comes from parsing cardBin. Any exception from parsing or loading is
        // swallowed, and the icon is left as it was.
        try {
            CardInfo cardInfo = imageLoader.parseCard(cards.get(position).cardBin);
            String url = PaymentConstants.PAYMENT_BASE_URL + cardInfo.getIconPath();
            imageLoader.loadImage(url, holder.cardTypeIcon,PaymentConstants.DEFAULT_CARD_ICON_RES);
        } catch (Exception ignored) {

        }
        // In "NORMAL" mode a tap stores the card id, which triggers a rebind, then reports
        // onCardSelectionChanged(false), then selects the tapped row directly.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(paymentConfig.getMode().equals("NORMAL")) {
                    setSelectedCardId(cards.get(position).cardId);
                    listener.onCardSelectionChanged(false);
                    selectCard(view, position);
                }
            }
        });
        final TextWatcher cvvWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Writes the typed CVV into the card at this position, reports it, and then hides
                // any error under the selected row.
                cards.get(position).cvv = editable.toString();
                listener.onCvvChanged(cards.get(position), position);
                showCardError(selectedView, "", false);
            }
        };
        // The watcher from the previous bind is removed first. Without this, a recycled EditText
        // would keep older watchers that write CVV into the card at its old position.
        holder.cvvInput.removeTextChangedListener(holder.cvvWatcher);
        holder.cvvInput.addTextChangedListener(cvvWatcher);
        holder.cvvWatcher = cvvWatcher;
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter does not remove anything itself; removing the card is left to the
                // listener.
                listener.onCardRemoveClicked(cards.get(position), position);
            }
        });

        // The selected card is selected again on every bind, which calls
        // onCardSelectionChanged(true) and onCardSelected each time. For example, after setCards,
        // card 0's id is selected, so its row is highlighted and reported when it binds.
        if (getSelectedCardId() == cards.get(position).cardId) {
            listener.onCardSelectionChanged(true);
            selectCard(holder.mainLayout, position);
        }
        return view;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    public void setCards(ArrayList<SavedCard> cards) {
        // Copies the given cards into a new list, so later changes to the caller's list do not
        // affect this adapter. An empty list leaves the previous selectedCardId in place.
        this.cards = new ArrayList<>();
        this.cards.addAll(cards);
        if (this.cards.size() > 0) {
            setSelectedCardId(this.cards.get(0).cardId);
        }
        notifyDataSetChanged();
    }

    /**
     * The view must be a LinearLayout that contains the CVV field, or the cast fails.
     */
    private void resetCardView(View view) {
        LinearLayout layout = (LinearLayout) view;
        layout.findViewById(AppResources.Id.edit_cvv_number).setVisibility(View.INVISIBLE);
        layout.setBackground(activity.getResources().getDrawable(AppResources.ResourceIds.pwe_custom_card_background));
    }

    private void highlightCardView(View view) {
        LinearLayout layout = (LinearLayout) view;
        layout.setBackground(activity.getResources().getDrawable(AppResources.ResourceIds.pwe_selected_item_background));
        // When CVV is not editable, the field is set to "0". This fires the TextWatcher, so the
        // card's cvv becomes "0" and onCvvChanged is called.
        if (cvvEditable) {
            layout.findViewById(AppResources.Id.edit_cvv_number).setVisibility(View.VISIBLE);
        } else {
            ((EditText) layout.findViewById(AppResources.Id.edit_cvv_number)).setText("0");
            layout.findViewById(AppResources.Id.edit_cvv_number).setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Looks up the error text in the given view's parent. A null view or a parent without that
     * TextView throws, and the catch (both Exception and Error) leaves the error unchanged.
     */
    private void showCardError(View selectionView, String error, boolean show) {
        try {
            LinearLayout layout = (LinearLayout) selectionView.getParent();
            TextView textView = layout.findViewById(AppResources.Id.text_saved_card_error);
            if (show) {
                textView.setText(error);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception | Error ignored) {

        }
    }

    /**
     * The steps run in this order: clear the old row's error, record the index, tell the listener,
     * reset the old row, highlight the new one. If any step throws, for example on a null listener
     * or view, the remaining steps are skipped silently.
     */
    public void selectCard(View view, int index) {
        try {
            showCardError(selectedView, "", false);
            selectedIndex = index;
            listener.onCardSelected(cards.get(index), index);
            if (selectedView != null) {
                resetCardView(selectedView);
            }
            highlightCardView(view);
            selectedView = view;
        } catch (Exception | Error ignored) {

        }
    }

    public void setSelectedCardId(int selectedCardId) {
        this.selectedCardId = selectedCardId;
        notifyDataSetChanged();
    }

    public void setCvvEditable(boolean cvvEditable) {
        SavedCardAdapter.cvvEditable = cvvEditable;
        // Reapplies the selection so the CVV field's visibility or "0" value changes at once. If
        // nothing is selected yet, selectedIndex is -1, cards.get throws, and selectCard's catch
        // stops it.
        selectCard(selectedView, selectedIndex);
    }

    public int getSelectedCardId() {
        return selectedCardId;
    }

    public void setListener(SavedCardListener listener) {
        this.listener = listener;
    }

    public void showError(String error, boolean show) {
        showCardError(selectedView, error, show);
    }

    private View selectedView;
    /**
     * This field is static, so all instances share it. selectCard and setCvvEditable read and
     * write it.
     */
    private static int selectedIndex = -1;


    private static class SavedCardViewHolder {
        private ImageView cardTypeIcon;
        private TextView cardNumberText;
        private EditText cvvInput;
        private ImageView removeButton;
        private LinearLayout rootLayout;
        private LinearLayout cvvLayout;
        private LinearLayout mainLayout;
        private TextWatcher cvvWatcher;

        public SavedCardViewHolder(View view) {
            cardTypeIcon = view.findViewById(AppResources.Id.img_card_type);
            cardNumberText = view.findViewById(AppResources.Id.text_saved_card_no);
            cvvInput = view.findViewById(AppResources.Id.edit_cvv_number);
            removeButton = view.findViewById(AppResources.Id.ib_remove_card);
            rootLayout = view.findViewById(AppResources.Id.linear_root_layout);
            mainLayout = view.findViewById(AppResources.Id.linear_main_layout);
            cvvLayout = view.findViewById(AppResources.Id.linear_cvv_layout);
        }
    }


}
