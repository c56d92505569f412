package account;

import java.io.Serializable;

/**
 * Answer of the close-account check: dateRange is set when the account can only be closed on
 * certain dates, and day is the next such day.
 */
public class ManageAccountModel implements Serializable {
    private String dateRange;
    private String day;

    public String getDateRange() {
        return dateRange;
    }

    public String getDay() {
        return day;
    }
}
