package widget.rounded;

/**
 * Rounded-able view interface.
 */

public interface RoundableView {

    /**
     * Set the radius to a view.
     *
     * @param radius the pixel radius
     */
    void setRadius(int radius);

    /**
     * Set the top left radius to a view.
     *
     * @param topLeftRadius the pixel radius
     */
    void setTopLeftRadius(int topLeftRadius);

    /**
     * Set the top right radius to a view.
     *
     * @param topRightRadius the pixel radius
     */
    void setTopRightRadius(int topRightRadius);

    /**
     * Set the bottom right radius to a view.
     *
     * @param bottomRightRadius the pixel radius
     */
    void setBottomRightRadius(int bottomRightRadius);

    /**
     * Set the bottom left radius to a view.
     *
     * @param bottomLeftRadius the pixel radius
     */
    void setBottomLeftRadius(int bottomLeftRadius);

    /**
     * Set whether round as circle.
     *
     * @param roundAsCircle true, round as a circle; false, otherwise
     */
    void setRoundAsCircle(boolean roundAsCircle);

    /**
     * Set the stroke width to a view.
     *
     * @param strokeWidth the stroke width
     */
    void setStrokeWidth(int strokeWidth);

    /**
     * Set the stroke color to a view.
     *
     * @param strokeColor the stroke color int
     */
    void setStrokeColor(int strokeColor);

    /**
     * Set whether clip the background when draw.
     *
     * @param clipBackground true, clip the background; false, otherwise
     */
    void setClipBackground(boolean clipBackground);

    /**
     * Get the top left radius.
     *
     * @return the top left radius
     */
    float getTopLeftRadius();

    /**
     * Get the top right radius.
     *
     * @return the top right radius
     */
    float getTopRightRadius();

    /**
     * Get the bottom left radius.
     *
     * @return the bottom left radius
     */
    float getBottomLeftRadius();

    /**
     * Get the bottom right radius.
     *
     * @return the bottom right radius
     */
    float getBottomRightRadius();

    /**
     * Get whether round as circle.
     *
     * @return true, round as circle; false, otherwise
     */
    boolean isRoundAsCircle();

    /**
     * Get the stroke width.
     *
     * @return the stroke width
     */
    int getStrokeWidth();

    /**
     * Get the stroke color.
     *
     * @return the stroke color
     */
    int getStrokeColor();

    /**
     * Get whether clip the background when draw.
     *
     * @return true, clip the background when draw; false, otherwise
     */
    boolean isClipBackground();
}
