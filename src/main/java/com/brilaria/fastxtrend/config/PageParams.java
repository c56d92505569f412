/*
 * Paging constants: first page 1, 20 items per page, and request key names.
 */
package com.brilaria.fastxtrend.config;

public class PageParams {
    public static final int defaultPage = 1;
    public static final int defaultPageSize = 20;
    public static final String pageKey = "page";
    public static final String pageSizeKey = "pageSize";
}
