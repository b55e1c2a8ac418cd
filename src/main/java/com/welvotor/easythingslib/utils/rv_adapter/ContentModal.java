/*
 * Holds one list row for ContentAdapter: a content type that chooses the row layout, plus the app
 * logo, title, package and app-or-game flag used by app rows.
 */
package com.welvotor.easythingslib.utils.rv_adapter;

public class ContentModal {

    private final int contentType;

    private int appLogoId;
    private String appTitle;

    private String appPackage;

    private boolean isApplication;



    public ContentModal(int contentType, int appLogoId, String appTitle, String appPackage, boolean isApplication
    ) {
        this.contentType = contentType;
        this.appLogoId = appLogoId;
        this.appTitle = appTitle;
        this.appPackage = appPackage;
        this.isApplication = isApplication;
    }

    /**
     * Only the type is set. The rest keep Java defaults of 0, null and false, which suits rows
     * that show no app data.
     */
    public ContentModal(int contentType) {
        this.contentType = contentType;
    }


    public boolean isApplication() {
        return isApplication;
    }

    public int getContentType() {
        return contentType;
    }


    public int getAppLogoId() {
        return appLogoId;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getAppTitle() {
        return appTitle;
    }

}
