package custom_ui_components.loader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The payment flow's indeterminate progress view; its drawable is set by ProgressDialogHelper.
 */
public class PWELoader extends ProgressBar {

    public PWELoader(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public PWELoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
