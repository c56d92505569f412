package model;

/**
 * Document kinds of the review screen (FvProfileReviewAct.start type): proof of identity and proof
 * of residence.
 */
public class ProfileReviewType {
    public static final int POI = 1;
    public static final int POR = 2;
}
