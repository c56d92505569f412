/*
 * Serializable holder that bundles three pieces of state into one object: a list of activity
 * entries, a compensation status and a sign-in status. Every field starts null and is filled only
 * through its setter, so code reading the getters has to cope with any part being missing.
 */
package app.compensate.model;

import com.brilaria.fastxtrend.module.checkin.entity.CheckInInfo;

import java.io.Serializable;
import java.util.List;

public class ActivityStatusInfo implements Serializable {

    /**
     * activityListModels : [{"activityId":1,"activityName":"赛活动","activityType":1,"isShow":1}]
     * lossCompensateStatusModel : {"over":false}
     * signStatus : {"signedIn":false}
     */

    private List<com.brilaria.fastxtrend.module.optiontrade.entity.ActivityEntry> activityListModels;
    /**
     * Holds only the over flag of CompensateStatus, and stays null until
     * setLossCompensateStatusModel runs.
     */
    private CompensateStatus lossCompensateStatusModel;
    /**
     * Typed as CheckInInfo from another module; the signedIn sample above shows its expected
     * shape.
     */
    private CheckInInfo signStatus;

    public List<com.brilaria.fastxtrend.module.optiontrade.entity.ActivityEntry> getActivityListModels() {
        return activityListModels;
    }

    public CompensateStatus getLossCompensateStatusModel() {
        return lossCompensateStatusModel;
    }

    public CheckInInfo getSignStatus() {
        return signStatus;
    }

    public void setActivityListModels(List<com.brilaria.fastxtrend.module.optiontrade.entity.ActivityEntry> activityListModels) {
        this.activityListModels = activityListModels;
    }

    public void setLossCompensateStatusModel(CompensateStatus lossCompensateStatusModel) {
        this.lossCompensateStatusModel = lossCompensateStatusModel;
    }

    public void setSignStatus(CheckInInfo signStatus) {
        this.signStatus = signStatus;
    }

}
