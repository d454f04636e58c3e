/*
 * Shared constants used as intent extra keys, broadcast action and extra names, sort and action
 * labels, and database settings.
 */
package com.elleDex.util;

public class Constant {
    // ITEM constant
    public static final String DEFULT = "defult";
    public static final String ASC = "asc";
    public static final String DESC = "desc";
    public static final String EDIT = "edit";
    public static final String DELETE = "delete";

    public static final String TRUE = "true";
    public static final String FAlSE = "false";

    // Intent event check from or to
    public static final String FROM = "true";
    public static final String BACK = "back";

    public static final String FOCUS = "focus";

    // add/ edit record
    public static final String INTENT_FILTER_EDIT_RECORD = "FILTER_EDIT_RECORD";
    public static final String EVENT_ADD_EDIT_ITEM = "event_add_edit_item";

    //for category constats
    public static final String NEW = "New";
    public static final String NAME = "name";

    public static final String ITEMID= "itemid";

    /**
     * Unlike the other constants, these two are not final, so code can reassign them at runtime.
     */
    public static String DB_NAME="ExpiryReminder.db";
    public static int DB_VERSION=1;


    public static final String ASWDCEmailAddress = "support@app.example";


    public static final String AppPlayStoreLink = "Download Expiry Reminder app from Play Store\nhttp://app.example/expiryreminder";


    public static final String  AdminMobileNo = "+10000000000";

}
