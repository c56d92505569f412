package bridge;

/**
 * Parameters a web page passes to the app's JavaScript bridge (JSON): the callback id, a URL to
 * open and whether its page shows a title bar, and the code and type of a third-party login.
 */
public class JsParams {
    private String id;
    private String url;
    private boolean showTitle;
    private String authCode;
    private String authType;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAuthType() {
        return authType;
    }
}
