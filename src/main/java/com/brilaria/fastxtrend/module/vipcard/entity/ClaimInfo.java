/*
 * Holds a total claim amount and a list of ClaimReceiveItem entries, each naming an activity and
 * its own claim amount. Setters on both classes return this for chaining.
 */
package com.brilaria.fastxtrend.module.vipcard.entity;

import java.io.Serializable;
import java.util.List;

public class ClaimInfo implements Serializable {
    private String claimAmount;
    /**
     * Null until setReceiveListModels is called.
     */
    private List<ClaimReceiveItem> receiveListModels;

    public String getClaimAmount() {
        return claimAmount;
    }

    public List<ClaimReceiveItem> getReceiveListModels() {
        return receiveListModels;
    }

    public ClaimInfo setClaimAmount(String claimAmount) {
        this.claimAmount = claimAmount;
        return this;
    }

    public ClaimInfo setReceiveListModels(List<ClaimReceiveItem> receiveListModels) {
        this.receiveListModels = receiveListModels;
        return this;
    }

    /**
     * Static final nested class, constructible without a ClaimInfo instance.
     */
    public static final class ClaimReceiveItem implements Serializable {
        private String activityName;
        /**
         * Kept as a string; nothing here sums the items against the outer claimAmount.
         */
        private String claimAmount;

        public String getActivityName() {
            return activityName;
        }


        public String getClaimAmount() {
            return claimAmount;
        }

        public ClaimReceiveItem setActivityName(String activityName) {
            this.activityName = activityName;
            return this;
        }

        public ClaimReceiveItem setClaimAmount(String claimAmount) {
            this.claimAmount = claimAmount;
            return this;
        }
    }
}
