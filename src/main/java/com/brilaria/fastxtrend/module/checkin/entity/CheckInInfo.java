package com.brilaria.fastxtrend.module.checkin.entity;

import java.io.Serializable;

/**
 * The check-in block of the activity entrance: the sign status (0 not signed today, 1 signed,
 * 2 the cycle expired and a new one is offered in the popup), the days signed and in a row, the
 * extra reward text, the title of a pending reward and whether the activity is closed.
 */
public class CheckInInfo implements Serializable {

    /** Status values as the main screen names them. */
    public static final Status STATUS = new Status();
    /** The same status values as the activity list names them. */
    public static final CheckInStatus checkInStatus = new CheckInStatus();

    private int status = -1;
    private int signDays;
    private int continuedDays;
    private String extraReward;
    private String title;
    private boolean closed;

    public int getStatus() {
        return status;
    }

    public int getSignDays() {
        return signDays;
    }

    public int getContinuedDays() {
        return continuedDays;
    }

    public String getExtraReward() {
        return extraReward;
    }

    public String getTitle() {
        return title;
    }

    public boolean isClosed() {
        return closed;
    }

    /** True when the server sent no status this app knows. */
    public boolean isEmpty() {
        return !checkInStatus.isValidStatus(status);
    }

    public static final class Status {
        public int getUnsignedValue() {
            return 0;
        }

        public int getSignedValue() {
            return 1;
        }

        public int getPopupValue() {
            return 2;
        }
    }

    public static final class CheckInStatus {
        public int getStatusNotSigned() {
            return STATUS.getUnsignedValue();
        }

        public int getStatusSigned() {
            return STATUS.getSignedValue();
        }

        public int getStatusExpired() {
            return STATUS.getPopupValue();
        }

        public boolean isValidStatus(int status) {
            return status == getStatusNotSigned() || status == getStatusSigned() || status == getStatusExpired();
        }
    }
}
