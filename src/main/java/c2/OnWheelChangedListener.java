package c2;

import com.brilaria.fastxtrend.module.me.view.WheelView;

/** Events of a me.view.WheelView. */
public interface OnWheelChangedListener {
    void onScrollFinished(WheelView wheelView);

    void onScrollStateChanged(WheelView wheelView, int state);

    void onSelected(WheelView wheelView, int position);

    void onScrolled(WheelView wheelView, int offset);
}
