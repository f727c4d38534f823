package com.velnono.core.helper;

/**
 * Builds the public links the app shares: http://share.example/share/&lt;appId&gt;/&lt;kind&gt;/&lt;id&gt;
 * in the current language, as the hotel detail screens build theirs.
 */
public class URLBuilder {

    private static final String SHARE_ROOT = "http://share.example/share/";

    private URLBuilder() {
    }

    /**
     * Returns the share link of the voucher.
     */
    public static String shareVoucher(String voucherId) {
        return shareLink("voucher", voucherId);
    }

    /**
     * Returns the share link of the city guide place.
     */
    public static String shareExplore(String exploreId) {
        return shareLink("explore", exploreId);
    }

    /**
     * Returns the share link of the Today item.
     */
    public static String shareToday(String todayId) {
        return shareLink("today", todayId);
    }

    private static String shareLink(String kind, String id) {
        DataManager dataManager = DataManager.getInstance();
        // Without a loaded app, the app id is empty and the link reads ".../share//voucher/<id>".
        String appId = dataManager != null && dataManager.getApp() != null ? dataManager.getApp().getId() : "";
        return SHARE_ROOT + appId + "/" + kind + "/" + id + "?lang=" + I18n.currentLanguage();
    }
}
