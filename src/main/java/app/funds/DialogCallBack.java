package app.funds;

/**
 * Told when the user confirms a funds dialog.
 */
public interface DialogCallBack {
    void onConfirm(Object data);
}
