/*
 * Item model that pairs a display state with a title, a time string and an optional CardVerifyInfo
 * record. The state comes from the constructor and can change later through setState.
 */
package app.model;

public class PoiPorItem {

    // 默认状态
    public static final int STATE_DEFAULT = 0;
    // 已选
    public static final int STATE_SELECTED = 1;
    // 不可选
    public static final int STATE_DISABLED = 2;
    // 隐藏
    public static final int STATE_HIDDEN = 3;

    // 当前状态
    private int state;

    private String title;

    private String time;

    // POI/POR对象
    private CardVerifyInfo poiPorObj;

    /**
     * The record is not passed here, so poiPorObj stays null until setPoiPorObj is called.
     */
    public PoiPorItem(int state, String title, String time) {
        this.state = state;
        this.title = title;
        this.time = time;
    }

    public CardVerifyInfo getPoiPorObj() {
        return poiPorObj;
    }

    public int getState() {
        return state;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setPoiPorObj(CardVerifyInfo poiPorObj) {
        this.poiPorObj = poiPorObj;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
