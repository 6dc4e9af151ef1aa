/*
 * Central store of constants read elsewhere in the app: server endpoint URLs, keys for stored
 * preferences and JSON fields, schedule-table column names, the stream address and timing values.
 * Most URLs are built by string concatenation onto a few base URLs when the class is first
 * initialized. A base URL must therefore be declared above every field that uses it.
 */
package com.ralbebex.radiofoorti.config;

public class Config {

    public static String BASE_URL = "http://radioapp.example/";
    public static String BASE_URL_ANDROID = BASE_URL + "android/";
    public static String BASE_URL_GOV = BASE_URL + "foortiAdmin/";
    /**
     * PHONE and SP_PHONE hold the same text, mobile_number, so either one addresses the same
     * stored entry.
     */
    public static final String PHONE = "mobile_number";
    public static final String SP_NAME = "name";
    public static final String SP_PHONE = "mobile_number";
    public static final String SP_EMAIL = "email";

    public static final String PLAYSTOP_STATE = "PLAYSTOP";
    public static final String LOGGEDIN = "Loggedin";

    public static String REGIS_URL = BASE_URL + "foortiapi/auth/register";
    public static String LOGIN_URL = BASE_URL + "foortiapi/auth/login";
    /**
     * USER_DETAILS_URL, SCHEDULESHOW and RJLISTURL end with a slash, so anything a caller appends
     * becomes one more path segment.
     */
    public static String USER_DETAILS_URL = BASE_URL + "foortiapi/auth/user_details/";
    public static String SOCIAL_LOGIN = BASE_URL + "foortiapi/auth/social";
    public static String SCHEDULESHOW = BASE_URL + "foortiapi/auth/schedule/";
    public static String RJLISTURL = BASE_URL + "foortiapi/auth/rjList/";
    public static String GALLERYURL = BASE_URL + "foortiapi/auth/gallery";
    public static String ISPINFO = BASE_URL + "foortiapi/auth/ispInfo";
    /**
     * Unlike its neighbours, this address does not start with BASE_URL; it points at the public
     * ip-api.com JSON service.
     */
    public static String GETISPINFO = "http://ip-api.com/json";
    public static String STOREPLAYSTOP = BASE_URL + "foortiapi/auth/playTime";
    public static String ONLINERJ = BASE_URL + "foortiapi/auth/getOnlineRJList";
    public static String CREATCHAT = BASE_URL + "foortiapi/auth/open_chat";
    public static String SENDMESSAGE = BASE_URL + "foortiapi/auth/chat";
    public static String CHATHISTORY = BASE_URL + "foortiapi/auth/get_chat";

    public static String SCHEDULE_IMAGE = BASE_URL_GOV + "carousellist";
    public static String AD_IMAGE = BASE_URL_GOV + "adlist";
    public static String AD_IMAGE_PROFILE = BASE_URL_GOV + "adlistbanner-profile";
    public static String AD_IMAGE_RJLIST = BASE_URL_GOV + "adlistbanner-rjs";
    public static String AD_IMAGE_SCHEDULES = BASE_URL_GOV + "adlistbanner-schedule";
    public static String AD_IMAGE_LYRIC = BASE_URL_GOV + "adlistbanner-lyric";
    public static String AD_IMAGE_CONNECTWITHRJ = BASE_URL_GOV + "adlistbanner-connect_with_rj";
    public static String AD_IMAGE_SETTINGS = BASE_URL_GOV + "adlistbanner-settings";
    public static String AD_IMAGE_FAQ = BASE_URL_GOV + "adlistbanner-faq";
    public static String FIREBASE_ISACTIVE = BASE_URL_GOV + "adreport-to-firebase";
    /**
     * The two Express API bases are literal strings, not derived from BASE_URL. A change to
     * BASE_URL therefore does not move AD_INTERVAL, TOKEN_TO_GET_DATA or the two ad-view
     * endpoints.
     */
    public static String BASE_EXPRESS_API = "http://radioapp.example/admin-api/api/";
    public static String AD_INTERVAL = BASE_EXPRESS_API + "ad-interval";
    public static String BASE_EXPRESS_NEW_API = "http://radioapp.example/mobileapp-api/api/";
    public static String TOKEN_TO_GET_DATA = BASE_EXPRESS_NEW_API + "token";
    public static String BOTTOM_AD_POST = BASE_EXPRESS_NEW_API + "bottomadviews";
    public static String DISPLAY_AD_POST = BASE_EXPRESS_NEW_API + "displayadviews";

    public static final String UPDATE_URL = BASE_URL_ANDROID + "updatePhone.php/";
    public static final String SOCIAL_REGISTRATION = BASE_URL_ANDROID + "social_registration.php";
    public static final String FAVORITES_URL = BASE_URL_ANDROID + "favortis.php";
    public static final String REMOVE_URL = BASE_URL_ANDROID + "remove.php";
    /**
     * CHECK_NUMBER_URL and FAV_LIST end in an email= query parameter with no value, so the caller
     * supplies the address by appending it.
     */
    public static final String CHECK_NUMBER_URL = BASE_URL_ANDROID + "checkNumber.php?email=";
    public static final String FAV_LIST = BASE_URL_ANDROID + "favlist.php?email=";
    public static final String ARTISTLISTURL = BASE_URL_GOV + "artistList";
    public static final String LYRIC_URL = BASE_URL_ANDROID + "lyric.php";
    public static final String REPORT_URL = BASE_URL_ANDROID + "adReport.php";
    public static final String winmedia_url = BASE_URL_ANDROID + "onairrds/title_winmedia.xml";
    public static final String default_album_art = BASE_URL + "application-content/show_images/foorti_man.png";
    public static final String default_album_art88Fm = BASE_URL+ "application-content/show_images/foorti_man.png";
    public static final String default_album_logoold = BASE_URL + "application-content/show_images/radio_foorti_logo.png";


    /*
     * AdMob app id of the app
     * */
    public static final String admob_app_id = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
    public static final String URL_REGISTER_DEVICE = BASE_URL_ANDROID + "RegisterDevice.php";

    /**
     * Column names for the schedule table. DBhelper uses them both in its CREATE TABLE statement
     * and when reading cursor columns, so a rename changes both sides at once.
     */
    public static final String DAY = "day";
    public static final String SHOW_NAME = "show_name";
    public static final String SHOW_DESCRIPTION = "show_description";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String RJ_LIST = "rj_list";

    /**
     * ID and SCHEDULE_ID hold the same text, id.
     */
    public static final String ID = "id";
    public static final String JSON_ARRAY = "result";
    public static final String SCHEDULE_ID = "id";
    public static final String TOKEN_FOORTI = "token_foorti";
    public static final String SCHEDULE_TABLE = "scheduletable";

    public static final String STATUS = "status";
    public static final String NAME = "name";
    public static final String PASSWORD = "password";
    public static final String GENDER = "gender";
    public static final String BIRTHDAY = "birthday";
    public static final String EMAIL = "email";

    public static final String RJNAME = "RJNAME";
    public static final String RJID = "RJID";
    public static final String RJSCH = "RJSCH";

    public static final String TIMESCH = "TIMESCH";
    public static final String TITLESCH = "TITLESCH";

    public static final String STREAMING_URL = "http://stream.radioapp.example:1021";

    public static final long BOTTOM_SHEET_DIALOG_SLEEP_TIME = 10000;
    public static final long BOTTOM_SHEET_DIALOG_STAY_TIME = 10000;
    public static final long BOTTOM_SHEET_DIALOG_X_TIME = 5000;

    public static final long BANNER_AD_TIME = 20000;
}
