package com.mivaro.mobile.microshop.category.bean;

/**
 * A search keyword that opens a page of its own instead of the result list: the keyword and the
 * route to open.
 */
public class SearchRouteModel {

    private String keyword;
    private String route;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }
}
