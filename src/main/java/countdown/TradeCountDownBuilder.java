package countdown;

import android.content.Context;
import android.widget.TextView;

import com.brilaria.fastxtrend.tools.CountDownHelper;

/**
 * Builds the count-down shown on the trade screen's gift pack icon: the given milliseconds,
 * ticking every interval on the text view, reporting to the listener.
 */
public class TradeCountDownBuilder {

    private final Context context;
    private final TextView textView;
    private final long millisInFuture;
    private final long interval;

    public TradeCountDownBuilder(Context context, TextView textView, long millisInFuture, long interval) {
        this.context = context;
        this.textView = textView;
        this.millisInFuture = millisInFuture;
        this.interval = interval;
    }

    public CountDownHelper build(CountDownHelper.CountDownListener listener) {
        return new CountDownHelper(context, textView, millisInFuture, interval).setListener(listener);
    }
}
