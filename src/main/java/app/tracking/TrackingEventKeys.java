package app.tracking;

/**
 * The source fields are mutable statics shared across the app and start as empty strings; the
 * final strings are fixed event keys.
 */
public class TrackingEventKeys {

    // 进入页面添加属性
    public static String sourcePage = "";

    // 第一级数据分类属性：版块
    public static String sourceModule = "";

    // 第二级数据分类属性：Action
    public static String sourceAction = "";

    // 第三级数据分类属性：Detail
    public static String sourceDetail = "";

    // Entry source of the e-mail, About You, POI and POR pages, set before each opens
    public static String emailSource = "";

    public static String aboutYouSource = "";

    public static String poiSource = "";

    public static String porSource = "";

    // 埋点key值
    public static final String sourceOfEntry = "sourceOfEntry";

    /**************************bindemail绑定邮箱*********************************/

    // bindemail绑定邮箱邮箱tab切换点击
    public static final String homeEmail = "home_email";

    // bindemail绑定邮箱入金页点击绑定邮箱
    public static final String depositEmailEmail = "deposit_email_email";

    // bindemail绑定邮箱注册页点击完成绑定邮箱
    public static final String registerEmailEmail = "register_email_email";

    /**
     * Values pair an entry point (home, deposit, register, banner) with a suffix in lowercase with
     * underscores; changing a value changes the recorded event name.
     */
    public static final String homeAllAy = "home_all_ay";

    public static final String depositPartAy = "deposit_part_ay";

    public static final String depositAllAy = "deposit_all_ay";

    public static final String registerAllAy = "register_all_ay";

    public static final String homePoi = "home_poi";

    public static final String depositPoi = "deposit_poi";

    public static final String quickBannerPoi = "quick_banner_poi";

    public static final String leverageBannerPoi = "leverage_banner_poi";

    public static final String registerPoi = "register_poi";

    public static final String homePor = "home_por";

    public static final String depositPor = "deposit_por";

    public static final String quickBannerPor = "quick_banner_por";

    public static final String leverageBannerPor = "leverage_banner_por";

    public static final String registerPor = "register_por";
}
