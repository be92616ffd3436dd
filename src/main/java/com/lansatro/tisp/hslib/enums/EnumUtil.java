/*
 * Holds shared string keys, literal values and integer codes, so that every caller compares the
 * same text or number. Many string constants equal their own names. The exceptions include
 * lowercase keys such as bindMsgUrl, params and dbName, type tags like "ROAST_HOUSE", two-letter
 * photo codes and the "1"/"0" state flags. The integer groups form separate code spaces: handler
 * message codes from -1 to 7, and the activity request codes 5000 and 8904. Every member is a
 * static final compile-time constant, so Java inlines the value into each caller, and changing one
 * means rebuilding every module that uses it.
 */
package com.lansatro.tisp.hslib.enums;

public class EnumUtil {
    /**
     * Both keys are lowercase camel case, unlike most keys in this class, so any lookup must use
     * exactly this spelling.
     */
    public static final String bindMsgUrl = "bindMsgUrl";
    public static final String portalUserId = "portalUserId";

    /**
     * Handler result codes: -1 marks an error and 0 to 7 mark the other outcomes. Each value is
     * distinct, so a switch on a message code can tell them apart.
     */
    public static final int HANDLER_CODE_ERROR = -1;
    public static final int HANDLER_CODE_SUCCESS_FIRST = 0;
    public static final int HANDLER_CODE_SUCCESS = 1;
    public static final int HANDLER_CODE_SUCCESS_COMPLETE = 2;
    public static final int HANDLER_CODE_EMPTY = 3;
    public static final int HANDLER_CODE_EXECUTE = 4;
    public static final int HANDLER_CODE_EXECUTE_NEXT = 5;
    public static final int HANDLER_CODE_DATA_CHANGE = 6;
    public static final int HANDLER_CODE_NET_WORK_AVAILABLE = 7;


    /**
     * 5000 differs from REQUEST_PT_TASK_COLLECT_CODE (8904) and from the ReqFiled.ActReq codes
     * (9001 to 9008), so results returning to the same activity can be told apart.
     */
    public static final int REQUEST_QR_CODE = 5000;

    public static final String HTTP_SERVER_NW = "HTTP_SERVER_NW";
    public static final String HTTP_SERVER_WW = "HTTP_SERVER_WW";
    public static final String PDA_USER_ID = "PDA_USER_ID";
    public static final String PDA_USER_LOGIN_NAME = "PDA_USER_LOGIN_NAME";
    public static final String XML_DB_VERSION = "XML_DB_VERSION";
    public static final String XML_SYNC_DES = "XML_SYNC_DES";
    public static final String XML_VERSION_INFO = "XML_VERSION_INFO";
    /**
     * These facility-type values are the same strings as the matching DC_CLT_OBJ_TYPE_EK_
     * constants, so a value stored under one name compares equal with the other.
     */
    public static final String FACILITY_TYPE_EK_ROAST_HOUSE = "ROAST_HOUSE";
    public static final String FACILITY_TYPE_EK_ROAST_HOUSE_GP = "ROAST_HOUSE_GP";
    public static final String FACILITY_TYPE_EK_GROW_SITE = "GROW_SITE";
    public static final String FACILITY_TYPE_EK_GROW_SHACK = "GROW_SHACK";
    public static final String FACILITY_TYPE_EK_MACHINERY = "MACHINERY";
    public static final String ISFIRST = "ISFIRST";
    public static final String REQUIRE_BLOCK_POSITION = "REQUIRE_BLOCK_POSITION";
    public static final String BILL_CATEGORY_ID = "BILL_CATEGORY_ID";
    public static final String BILL_SET_MAS_ID = "BILL_SET_MAS_ID";
    public static final String BILL_NO = "BILL_NO";
    public static final String BILL_NAME = "BILL_NAME";
    public static final String BEGIN_DATE = "BEGIN_DATE";
    public static final String END_DATE = "END_DATE";
    public static final String DATA_STORE_BASE_TBL_ID = "DATA_STORE_BASE_TBL_ID";
    public static final String DT_SYNC_SERVER = "DT_SYNC_SERVER";
    public static final String GPS_FIELD_DISTANCE = "GPS_FIELD_DISTANCE";
    /**
     * Data-state flags are the strings "1" and "0", not numbers, so checks must compare strings,
     * e.g. "1".equals(state).
     */
    public static final String TSO_DATA_STATE = "1";
    public static final String TSO_DEL_DATA_STATE = "0";

    public static final String APP_VERSION_NAME = "APP_VERSION_NAME";
    public static final String APP_VERSION_REMARKS = "APP_VERSION_REMARKS";
    public static final String APP_VERSION_FORCE = "APP_VERSION_FORCE";
     public static final String APP_VERSION_APK_NAME = "APP_VERSION_APK_NAME";


    public static final String DB_COPY_ASSETS = "DB_COPY_ASSETS";
    /**
     * Same "dbName" text as ReqFiled.Constants.DB_NAME, so both constants name one key.
     */
    public static final String DB_NAME = "dbName";

    /**
     * 申报数据类型
     */
    public static final String IDX_DATA_TYPE_EK_CHAR = "CHAR";
    public static final String IDX_DATA_TYPE_EK_INT = "INT";
    public static final String IDX_DATA_TYPE_EK_NUMBER = "NUMBER";
    public static final String IDX_DATA_TYPE_EK_ENUM = "ENUM";
    public static final String IDX_DATA_TYPE_EK_DATE = "DATE";
    public static final String IDX_DATA_TYPE_EK_GROUP_TITLE = "GROUP_TITLE";
    /**
     * The enum-style input kinds drop the ENUM_ part of their names from the value:
     * IDX_DATA_TYPE_EK_ENUM_COMBOX_ONE is "COMBOX_ONE", not "ENUM_COMBOX_ONE".
     */
    public static final String IDX_DATA_TYPE_EK_ENUM_COMBOX_MULTI = "COMBOX_MULTI";
    public static final String IDX_DATA_TYPE_EK_ENUM_COMBOX_ONE = "COMBOX_ONE";
    public static final String IDX_DATA_TYPE_EK_ENUM_FORM_MULTI = "FORM_MULTI";
    public static final String IDX_DATA_TYPE_EK_ENUM_FORM_ONE = "FORM_ONE";
    public static final String IDX_DATA_TYPE_EK_ENUM_CHECK_GROUP = "CHECK_GROUP";
    public static final String IDX_DATA_TYPE_EK_ENUM_RADIO_GROUP = "RADIO_GROUP";
    public static final String IDX_DATA_TYPE_EK_PERCENTAGE = "PERCENTAGE";
    public static final String IDX_DATA_TYPE_EK_PHOTO = "PHOTO";
    public static final String IDX_DATA_TYPE_EK_DATETIME = "DATETIME";





    /**
     * 拍照类型
     */
    public static final String PHOTO_APP_CODE_BA = "BA";
    /**
     * The six photo codes are distinct two-letter strings, so a stored code matches at most one of
     * them.
     */
    public static final String PHOTO_APP_CODE_BU = "BU";
    public static final String PHOTO_APP_CODE_PC = "PC";
    public static final String PHOTO_APP_CODE_PM = "PM";
    public static final String PHOTO_APP_CODE_PT = "PT";
    public static final String PHOTO_APP_CODE_CM = "CM";

    /**
     * 跳转目标地址标志参数
     */
    public static final String ARG_SERVER_URL = "ARG_SERVER_URL";
    /**
     * Each of these argument keys equals its constant name, so a key found in stored or logged
     * data maps straight back to its constant.
     */
    public static final String ARG_IF_CAN_EDIT = "ARG_IF_CAN_EDIT";
    public static final String ARG_MODULE_URL = "ARG_MODULE_URL";
    public static final String ARG_H5_PARAMS = "ARG_H5_PARAMS";
    public static final String ARG_INFO = "ARG_INFO";
    public static final String ARG_ERROR = "ARG_ERROR";
    public static final String ARG_PARAMS = "ARG_PARAMS";
    public static final String ARG_TAB_FLAG = "ARG_TAB_FLAG";
    public static final String ARG_DIVISION = "ARG_DIVISION";
    public static final String ARG_COLLECT_DATE = "ARG_COLLECT_DATE";
    public static final String ARG_SYNC_CALLBACK_METHOD = "ARG_SYNC_CALLBACK_METHOD";

    /**
     * Lowercase keys, unlike the upper-case ARG_ keys around them.
     */
    public static final String PARAMS = "params";
    public static final String SQLS = "sqls";


    /**
     * parentId 父id
     * subId 子id
     * objType 对象类型
     */
    public static final String ARG_PARENT_ID = "ARG_PARENT_ID";
    /**
     * As with the other ARG_ keys, each value equals its constant name.
     */
    public static final String ARG_SUB_ID = "ARG_SUB_ID";
    public static final String ARG_OBJ_TYPE = "ARG_OBJ_TYPE";
    public static final String ARG_OBJ_ID = "ARG_OBJ_ID";
    public static final String ARG_DATA_STORE_BASE_TBL_ID = "ARG_DATA_STORE_BASE_TBL_ID";
    public static final String ARG_FRM_ID = "ARG_FRM_ID";
    public static final String ARG_FRM_CD = "ARG_FRM_CD";
    public static final String ARG_FRM_NAME = "ARG_FRM_NAME";
    public static final String ARG_FRM_UNIQUE_ID = "ARG_FRM_UNIQUE_ID";
    public static final String ARG_QR_CODE = "ARG_QR_CODE";
    public static final String ARG_FIELD_AREA = "ARG_FIELD_AREA";
    public static final String ARG_MAS_ID = "ARG_MAS_ID";


    /**
     *上传系统单据编号
     */
    public static final String UP_ORG_BILL_NO = "UP_ORG_BILL_NO";

    /**
     * 编辑类型
     */
    public static final String ARG_MODE = "ARG_MODE";
    /**
     * 要处理的对象
     */
    public static final String ARG_ITEM = "ARG_ITEM";
    /**
     * 要批处理的对象列表
     */
    public static final String ARG_ITEM_LIST = "ARG_ITEM_LIST";
    /**
     * 要批处理的对象组Map
     */
    public static final String ARG_ITEM_MAP = "ARG_ITEM_MAP";
    /**
     * 主岗床面积
     */
    public static final String ARG_MAIN_BED_AREA = "ARG_MAIN_BED_AREA";
    /**
     * 子岗床面积
     */
    public static final String ARG_SUB_BED_AREA = "ARG_SUB_BED_AREA";
    /**
     * 设施面积
     */
    public static final String ARG_COLLECT_AREA = "ARG_COLLECT_AREA";

    /**
     * 范围ids
     */
    public static final String ARG_IDS = "ARG_IDS";

    /**
     * 是否新增
     */
    public static final String ARG_NEW_ADD = "ARG_NEW_ADD";

    /**
     * 数据申报开始时间
     */
    public static final String ARG_START_TIME = "ARG_START_TIME";
    /**
     * 数据申报结束时间
     */
    public static final String ARG_END_TIME = "ARG_END_TIME";

    /**
     * 同一对象允许重记录限制
     */
    public static final String IS_ALLOW_RECORD_MORE = "IS_ALLOW_RECORD_MORE";

    /**
     * 是否允许继续申报标志 :1可以继续申报 0:不允许
     */
    public static final String IS_OBSERVE_FLAG = "IS_OBSERVE_FLAG";
    /**
     * 理论收获量 3:允许负数 2:允许小数 1:默认整数
     */
    public static final String IS_RETURN_FLAG ="IS_RETURN_FLAG";
    /**
     * 对象计重表要求拍照类型
     */
    public static final String PHOTO_REQUIRE_TYPE = "PHOTO_REQUIRE_TYPE";

    /**
     * The value equals the name, like the setting keys at the top of the class.
     */
    public static final String WARN_TIME = "WARN_TIME";

    /**
     * 定位间隔
     */
    public static final String SYN_DATE_TIME = "SYN_DATE_TIME";
    /**
     * 对象编码
     */
    public static final String ARG_OBJ_CD = "ARG_OBJ_CD";
    /**
     * 对象名称
     */
    public static final String ARG_OBJ_NAME = "ARG_OBJ_NAME";

    /**
     * 采集对象类型
     */
    public static final String DC_CLT_OBJ_TYPE_EK = "DC_CLT_OBJ_TYPE_EK";
    /**
     * Roast house, grow shack and grow site share their strings with the FACILITY_TYPE_EK_
     * constants; FARMER and FIELD_BLOCK have no facility counterpart here.
     */
    public static final String DC_CLT_OBJ_TYPE_EK_ROAST_HOUSE = "ROAST_HOUSE";
    public static final String DC_CLT_OBJ_TYPE_EK_GROW_SHACK = "GROW_SHACK";
    public static final String DC_CLT_OBJ_TYPE_EK_GROW_SITE = "GROW_SITE";
    public static final String DC_CLT_OBJ_TYPE_EK_FARMER = "FARMER";
    public static final String DC_CLT_OBJ_TYPE_EK_FIELD_BLOCK = "FIELD_BLOCK";

    /**
     * Two keys whose values equal their names.
     */
    public static final String PARAM_CODE = "PARAM_CODE";
    public static final String PARAM_TITLE = "PARAM_TITLE";

    public static final String CLT_TBL_NAME = "CLT_TBL_NAME";
    /**
     * Unlike the keys around them, these three are literal values: the text "ROOT", the marker
     * "#SQL#", and a comma used as a separator.
     */
    public static final String TASK_COLLECT_PT_CLT_NO_ROOT = "ROOT";
    public static final String TASK_COLLECT_PT_ENUM_DIY_EXP_SIGN = "#SQL#";
    public static final String PT_SPLITE_MARK = ",";
    /**
     * These four keys share the ITEM_PT_OBJTYPE_ prefix and equal their own names.
     */
    public static final String ITEM_PT_OBJTYPE_FARMER = "ITEM_PT_OBJTYPE_FARMER";
    public static final String ITEM_PT_OBJTYPE_BLOCK = "ITEM_PT_OBJTYPE_BLOCK";
    public static final String ITEM_PT_OBJTYPE_ROAST_HOUSE = "ITEM_PT_OBJTYPE_ROAST_HOUSE";
    public static final String ITEM_PT_OBJTYPE_GROW_SHACK = "ITEM_PT_OBJTYPE_GROW_SHACK";

    /**
     * 8904 collides with no other request code in the library: not REQUEST_QR_CODE (5000) and none
     * of the ReqFiled.ActReq codes (9001 to 9008).
     */
    public static final int REQUEST_PT_TASK_COLLECT_CODE = 8904;//单据列表项选择单据跳转区域录入界面
}
