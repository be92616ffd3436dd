/*
 * Holds the string constants the ROP classes share: message formats, the default locale, the
 * underscore-prefixed request parameter names and the two ignore-null values. It also holds the
 * prefix that marks an encrypted response and the token whose presence marks an error response.
 */
package com.lansatro.tisp.hslib.http.rop;

public class RopConstant {
	public static final String APP_KEY = "YOUR_APP_KEY";
	public static final String APP_SECRET = "YOUR_APP_SECRET";

	public static final String JSON_MESSAGE_FORMAT = "json";
	public static final String XML_MESSAGE_FORMAT = "xml";
	public static final String STREAM_MESSAGE_FORMAT = "stream";
	public static final String ZH_CN_LOCALE = "zh";

	public static final String APP_KEY_PARAM_NAME = "_appKey";
	public static final String SESSION_ID_PARAM_NAME = "_sessionId";
	public static final String METHOD_PARAM_NAME = "_method";
	public static final String VERSION_PARAM_NAME = "_v";
	public static final String FORMAT_PARAM_NAME = "_format";
	public static final String LOCALE_PARAM_NAME = "_locale";
	public static final String SIGN_PARAM_NAME = "_sign";
	public static final String CRYPT_PARAM_NAME = "_crypt";
	public static final String IGNORE_NULL_PARAM_NAME = "_ignoreNull";
	public static final String NO_IGNORE_NULL = "0";
	public static final String YES_IGNORE_NULL = "1";
	public static final String TIMESTAMP_PARAM_NAME = "_timestamp";

	public static final String UTF8 = "UTF-8";

	/**
	 * RopJsonResponse strips exactly this many characters before decrypting.
	 */
	public static final String ResponseEncryptPrefix = "__ROP_ENCRYPT@@";

	public static final String ERROR_TOKEN = "@@$-ERROR_TOKEN$-@@";
	
}
