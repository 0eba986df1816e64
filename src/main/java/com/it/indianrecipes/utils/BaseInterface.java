/*
 * Holds shared constants: check and uncheck state strings, several application package ids, the
 * same item keys as AppConstants, and integer codes for navigation-drawer entries and menu
 * actions.
 */
package com.it.indianrecipes.utils;

public interface BaseInterface {

    String CHECK = "check";
    String UNCHECK = "uncheck";

    String GST_HSN_CODE = "com.it.gsthsncode";
    String APPID_RTO = "com.it.rtovehicleinfo";
    String APPID_GST_GUIDE = "com.it.gstguide";

    String AAP_ID_BANK_INFORMATION = "com.it.bankinformation";
    String AAP_ID_PIN_CODE_INFORMATION = "com.it.pincodeinformation";
    String HINDI_RECIPE = "com.it.hindirecipes";

    String APPID_BANKFINDER = "com.iit.bankfinder";
    String APPID_VOTERONLINE = "com.it.voteronlineservice";
    String APPID_ATMFINDER = "com.iit.atmfinder";
    String AAP_ID_GST_CALCULATOR = "com.it.gstcalculator";

    String ITEM = "item";
    String ITEM_VIEW = "item_view";

    int NAV_DRAWER_ITEM1 = 1;
    int NAV_DRAWER_ITEM2 = 2;
    /**
     * The action codes run from 0 (CODE) to 6 (PRIVACY_POLICCY); NAV_DRAWER_ITEM1 and
     * NAV_DRAWER_ITEM2 share the values 1 and 2 with RATE_APP and SHARE.
     */
    int CODE = 0;
    int RATE_APP = 1;
    int SHARE = 2;
    int CONTACT_US = 3;
    int FAVORITES = 4;
    int CALCULATOR = 5;
    int PRIVACY_POLICCY = 6;

}
