/*
 * Plain settings holder with getters and setters for the appirater view count, the list ad view
 * count, the promoted app's link, name and thumbnail, and five on/off flags for the appirater,
 * exit ad, list ad, menu and splash ad. It does no checks, so any int or string that is set is
 * kept as given.
 */
package com.solletor.komediruleti.datamodel;

public class Config {

    /**
     * Defaults hold until a setter is called: appiraterViews is 3 and listAdViews is 1.
     */
    private int appiraterViews = 3;
    private int listAdViews = 1;
    /**
     * The promoted app fields start as null, so readers must handle null until they are set.
     */
    private String promotedAppLink = null;
    private String promotedAppName = null;
    private String promotedAppThumb = null;
    /**
     * All five show flags start as true, so each feature is on unless it is turned off.
     */
    private boolean showAppirater = true;
    private boolean showExitAd = true;
    private boolean showListAd = true;
    private boolean showMenu = true;
    private boolean showSplashAd = true;

    public int getAppiraterViews() {
        return appiraterViews;
    }

    public void setAppiraterViews(int appiraterViews) {
        this.appiraterViews = appiraterViews;
    }

    public int getListAdViews() {
        return listAdViews;
    }

    public void setListAdViews(int listAdViews) {
        this.listAdViews = listAdViews;
    }

    public String getPromotedAppLink() {
        return promotedAppLink;
    }

    public void setPromotedAppLink(String promotedAppLink) {
        this.promotedAppLink = promotedAppLink;
    }

    public String getPromotedAppName() {
        return promotedAppName;
    }

    public void setPromotedAppName(String promotedAppName) {
        this.promotedAppName = promotedAppName;
    }

    public String getPromotedAppThumb() {
        return promotedAppThumb;
    }

    public void setPromotedAppThumb(String promotedAppThumb) {
        this.promotedAppThumb = promotedAppThumb;
    }

    public boolean isShowAppirater() {
        return showAppirater;
    }

    public void setShowAppirater(boolean showAppirater) {
        this.showAppirater = showAppirater;
    }

    public boolean isShowExitAd() {
        return showExitAd;
    }

    public void setShowExitAd(boolean showExitAd) {
        this.showExitAd = showExitAd;
    }

    public boolean isShowListAd() {
        return showListAd;
    }

    public void setShowListAd(boolean showListAd) {
        this.showListAd = showListAd;
    }

    public boolean isShowMenu() {
        return showMenu;
    }

    public void setShowMenu(boolean showMenu) {
        this.showMenu = showMenu;
    }

    public boolean isShowSplashAd() {
        return showSplashAd;
    }

    public void setShowSplashAd(boolean showSplashAd) {
        this.showSplashAd = showSplashAd;
    }

}
