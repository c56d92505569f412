package com.brilaria.fastxtrend.config;

import com.brilaria.fastxtrend.net.okhttp.HttpClient;

/**
 * Addresses of the app's web pages and documents, all on the API host (HttpClient.getBaseUrl()).
 */
public class UrlConfig {
    public static final String ABOUT_URL = HttpClient.getBaseUrl() + "h5/aboutus/index.html";
    public static final String CLIENT_AGREEMENT_URL = HttpClient.getBaseUrl() + "h5/aboutus/pdf/Client_Agreement.pdf";
    public static final String LINK_ClIENT_AGREEMENT = CLIENT_AGREEMENT_URL;
    public static final String DEPOSIT_AGREEMENT_PDF_URL = HttpClient.getBaseUrl() + "h5/aboutus/pdf/Deposit_Agreement.pdf";
    public static final String RECHARGE_CSS_URL = HttpClient.getBaseUrl() + "h5/css/recharge.css";
}
