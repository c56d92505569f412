package app.funds;

/**
 * Told when a finger goes down on a view that intercepts touches.
 */
public interface InterceptTouchListener {
    void onTouchDown();
}
