/*
 * Holds the exact strings shared with the backend: endpoint paths appended to the server address,
 * and the field names used in requests and JSON replies. Each value must match the server's
 * spelling character for character, odd spellings such as refrell_code included. Otherwise
 * getString lookups throw and optString lookups come back empty.
 */
package com.callevex.piaon.utils;

/**
 * Request and response keys of the backend, and the paths of its endpoints.
 */
public class Constants {

    // Endpoints, relative to the server address (R.string.server_url).
    public static final String Recharge = "Android/Recharge";
    /**
     * Utils.post appends each path as it is to R.string.server_url, so that address must end with
     * a path separator.
     */
    public static final String GetAppName = "Android/GetAppName";
    public static final String BalanceTransfer = "Android/BalanceTransfer";
    public static final String UnderJoining = "Android/UnderJoining";
    public static final String userNotification = "Android/userNotification";
    public static final String withdrawalData = "Android/withdrawalData";
    public static final String MoreApp = "Android/MoreApp";

    // Keys.
    public static final String flag = "flag";
    public static final String message = "message";
    public static final String data = "data";
    /**
     * The form field that carries Preferences.getUserId in requests. It is also the preference key
     * the id is stored under.
     */
    public static final String user_unique_id = "user_unique_id";
    public static final String main_balance = "main_balance";
    public static final String earning = "earning";
    public static final String referral_earning = "referral_earning";
    public static final String wallet = "wallet";
    public static final String transfer = "transfer";
    public static final String receive = "receive";
    public static final String recharge = "recharge";
    public static final String block_status = "block_status";
    public static final String max_click = "max_click";
    /**
     * mobile_number and mobile_no are separate keys and are not interchangeable. GroupAdapter
     * reads mobile_no.
     */
    public static final String mobile_number = "mobile_number";
    public static final String mobile_no = "mobile_no";
    public static final String amount = "amount";
    public static final String balance = "balance";
    public static final String operator_name = "operator_name";
    public static final String app_name = "app_name";
    public static final String application_name = "application_name";
    public static final String name = "name";
    public static final String refrell_code = "refrell_code";
    public static final String wallet_name = "wallet_name";
    /**
     * Date values come as "/Date(millis)/" strings and are unwrapped before
     * Utils.getMilliSecondsToDate reads them.
     */
    public static final String date = "date";
    public static final String status = "status";
}
