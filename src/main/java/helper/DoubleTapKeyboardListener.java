/*
 * Opens the soft keyboard for one EditText on touch and tells a quick second tap apart from a
 * single one. Each down or move event calls showKeyboard, whose runnable 25 ms later selects the
 * field, requests focus from touch and forces the keyboard open. Double taps and moves clear the
 * selection first. Only down events are consumed.
 */
package helper;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class DoubleTapKeyboardListener implements View.OnTouchListener {

    private static final int DOUBLE_TAP_TIMEOUT_MS = ViewConfiguration.getDoubleTapTimeout();
    private long lastTapTime = 0;
    private InputMethodManager imm;
    public EditText editText;
    public DoubleTapKeyboardListener(InputMethodManager imm, EditText editText){
        this.imm = imm;
        this.editText = editText;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event){
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                long currentTime = System.currentTimeMillis();
                // lastTapTime holds the time of the latest single tap. A slow second tap records
                // its own time so a following quick tap counts as a double tap.
                if ((lastTapTime != 0 &&
                        currentTime - lastTapTime < DOUBLE_TAP_TIMEOUT_MS)){
                    // lastTapTime stays at the first tap, so with a 300 ms window, taps at 0, 100
                    // and 250 ms give two double taps, and a tap at 400 ms starts over as a single
                    // tap.
                    editText.setSelected(false);
                    showKeyboard(imm);
                    return true;
                } else {
                    // Single click
                    lastTapTime = currentTime;
                    showKeyboard(imm);
                    return true;
                }
            } else if(event.getAction() == MotionEvent.ACTION_MOVE){
                editText.setSelected(false);
                showKeyboard(imm);
            }
        } catch(Exception e){

        }
        return false;
    }

    private void showKeyboard(final InputMethodManager imm) {
        try {
            // new Handler() needs a Looper on the calling thread, which the UI thread that
            // delivers touch callbacks has.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    editText.setSelected(true);
                    editText.requestFocusFromTouch();
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                }
            }, 25);
        } catch(Exception e){

        }
    }
}
