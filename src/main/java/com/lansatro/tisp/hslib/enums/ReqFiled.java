/*
 * Sorts string keys and integer codes by use into nested static classes: setting keys, HTTP
 * response keys, an intent id and activity request codes.
 */
package com.lansatro.tisp.hslib.enums;

public class ReqFiled {
    public static class Constants {
        //服务地址切换 默认服务
        public static final String DEFAULT_SERVER_URL_FIELD = "DEFAULT_SERVER_URL_FIELD";
        public static final String CITY_PICKER = "city_picker";
        public static final String TAG = "tag";
        public static final String TITLE = "title";
        public static final String EXTRA_MAX_COUNT = "MAX_COUNT";

        public static final String DB_VERSION = "dbVersion";
        /**
         * Same value as EnumUtil.DB_NAME.
         */
        public static final String DB_NAME = "dbName";
        public static final String DB_BACKUP_PATH = "dbBackupPath";
        public static final String DB_BACKUP_NAME = "dbBackupName";

        public static final String SERVER_URL = "serverUrl";
        /**
         * The same "logPath" key SendEmail reads to find the crash-log directory.
         */
        public static final String LOG_PATH = "logPath";
        /**
         * The same key SendEmail's no-argument constructor reads for the subject prefix.
         */
        public static final String EMAIL_TITLE_PREFIX = "emailTitlePrefix";
    }

    public static class HttpRequest {
        public static final String SUCCESS_RESPONSE = "successResponse";
        public static final String ERROR_RESPONSE = "errorResponse";

        public static final String SUCCESSFUL = "successful";
    }

    //参数id
    public static class IntentID {

        public static final int ACTION_FRAGMENT_PREVIEW = 0x01;

    }

    public static class ActReq{
        /**
         * The codes run from 9001 to 9008 with no gaps or repeats, so each returning result maps
         * to one request.
         */
        public static final int MULTI_CHOOSE = 9001;
        public static final int SINGLE_CHOOSE = 9002;
        public static final int MODIFY_PHOTO = 9003;
        public static final int REQUEST_TAKE_PHOTO = 9004;
        public static final int CUT_PICTURE = 9005;

        public static final int SQUARE_IMG_CHOOSE = 9006;
        public static final int CIRCLE_IMG_CHOOSE = 9007;
        public static final int SINGLE_CHOOSE_NO_ALBUM = 9008;
    }

}
