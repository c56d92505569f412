package custom_ui_components.loader;

/**
 * Makes the loader drawable for an animation type name (PaymentConstants.LOADER_ANIMATION_TYPE).
 */
public class LoaderDrawableFactory {

    public static LoaderDrawable create(String animationType) {
        if ("THREE_BOUNCE".equals(animationType)) {
            return new LoaderDrawable(LoaderDrawable.STYLE_THREE_BOUNCE);
        }
        return new LoaderDrawable(LoaderDrawable.STYLE_ROTATING_ARC);
    }
}
