// Stand-in for the Easebuzz payment kit's com.easebuzz.payment.kit.ImageLoader. No payment
// gateway is reachable here to load logos from, so loadImage shows the given fallback drawable.
// parseCard names the card network from the card's BIN (its first digits); prepare fits an input
// field with the kit's keyboard-on-touch listener.
package com.easebuzz.payment.kit;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.Locale;

import datamodels.CardInfo;
import helper.DoubleTapKeyboardListener;

public class ImageLoader {
    private final Activity activity;

    public ImageLoader(Activity activity) {
        this.activity = activity;
    }

    public void loadImage(String url, ImageView imageView, int placeholderResId) {
        imageView.setImageResource(placeholderResId);
    }

    public CardInfo parseCard(String cardBin) {
        String type = cardType(cardBin == null ? "" : cardBin.trim());
        return new CardInfo(type, "/" + type.toLowerCase(Locale.US) + ".png");
    }

    public void prepare(EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        editText.setOnTouchListener(new DoubleTapKeyboardListener(imm, editText));
    }

    private static String cardType(String bin) {
        int two = prefix(bin, 2);
        int three = prefix(bin, 3);
        int four = prefix(bin, 4);
        if (bin.startsWith("4")) {
            return "VISA";
        }
        if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) {
            return "MASTERCARD";
        }
        if (two == 34 || two == 37) {
            return "AMEX";
        }
        if (two == 36 || two == 38 || (three >= 300 && three <= 305)) {
            return "DINERS";
        }
        if (four != 6011 && (two == 60 || two == 81 || two == 82 || three == 508 || three == 652)) {
            return "RUPAY";
        }
        if (four == 6011 || two == 65 || (three >= 644 && three <= 649)) {
            return "DISCOVER";
        }
        if (four >= 3528 && four <= 3589) {
            return "JCB";
        }
        if (two == 50 || (two >= 56 && two <= 69)) {
            return "MAESTRO";
        }
        return "UNKNOWN";
    }

    /** The first digits of bin as a number, or -1 when it is shorter or not all digits. */
    private static int prefix(String bin, int digits) {
        if (bin.length() < digits) {
            return -1;
        }
        try {
            return Integer.parseInt(bin.substring(0, digits));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
