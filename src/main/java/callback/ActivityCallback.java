package callback;

/**
 * Implemented by the host activity of the main screen's fragments: they ask it to change the
 * visible tab (selectTab) or page (switchPage) by number.
 */
public interface ActivityCallback {
    void selectTab(int index);

    void switchPage(int index);
}
