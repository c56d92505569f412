package listeners;

import datamodels.SavedCard;

public interface SavedCardListener {
    void onCardSelected(SavedCard card, int index);

    /** fromBind is true when the selection was restored while binding, false for a tap. */
    void onCardSelectionChanged(boolean fromBind);

    void onCvvChanged(SavedCard card, int index);

    void onCardRemoveClicked(SavedCard card, int index);
}
