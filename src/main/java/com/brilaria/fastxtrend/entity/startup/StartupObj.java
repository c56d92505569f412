/*
 * Plain bean for the startup advert screen and related addresses: visibility flags, image, title,
 * several URLs, and an ip and port pair for the quote connection. It holds no logic; the getters
 * return fields exactly as set.
 */
package com.brilaria.fastxtrend.entity.startup;

import java.io.Serializable;

public class StartupObj implements Serializable {

    /**
     * show and showImage are separate flags, so an advert can be marked shown while its image is
     * not loaded.
     */
    private boolean show; //是否显示广告图
    private boolean showImage; //图片是否需要加载
    private String image; //广告图iamge地址
    private String title; //标题
    private String gameUrl; //游戏地址
    private String link; //其它地址
    /**
     * port is an int, so a value never set reads as 0; check it before connecting to ip.
     */
    private int port; //闪电行情端口
    private String ip; //闪电行情ip
    private String k; //闪电行情k
    private String recommendAppUrl; // app推荐界面地址

    public String getGameUrl() {
        return gameUrl;
    }

    public String getImage() {
        return image;
    }

    public String getIp() {
        return ip;
    }

    public String getK() {
        return k;
    }

    public String getLink() {
        return link;
    }

    public int getPort() {
        return port;
    }

    public String getRecommendAppUrl() {
        return recommendAppUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShow() {
        return show;
    }

    public boolean isShowImage() {
        return showImage;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setK(String k) {
        this.k = k;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setRecommendAppUrl(String recommendAppUrl) {
        this.recommendAppUrl = recommendAppUrl;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
