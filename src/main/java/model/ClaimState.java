package model;

import java.io.Serializable;

/** Unclaimed clear-barrier rewards: 1 shows the red dot of the first (daily) or second (total) tab. */
public class ClaimState implements Serializable {
    private int firstRedDot;
    private int secondRedDot;

    public int getFirstRedDot() {
        return firstRedDot;
    }

    public int getSecondRedDot() {
        return secondRedDot;
    }
}
