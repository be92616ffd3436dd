/*
 * Holds the application key, secret, locale, message format, session id and request parameter
 * names that RopRequest reads when it builds each call. Two lookups are cached in static fields
 * shared by every instance: the crypt flag, fetched from a server method, and a pair of client and
 * server timestamps used to send server-adjusted times. The first ordinary RopRequest triggers
 * both lookups through initCryptEnable and getRopDateStr. The lookup requests carry method names
 * that RopRequest excludes from that step, so they do not recurse.
 */
package com.lansatro.tisp.hslib.http.rop;

import com.lansatro.tisp.hslib.http.rpc.DateUtil;
import com.lansatro.tisp.hslib.http.rpc.HttpClient;
import com.lansatro.tisp.hslib.http.rpc.HttpRequest;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RopClient extends HttpClient {

	/**
	 * Static, so every RopClient shares it, and any constructor or setter taking a flag overwrites
	 * it for all instances. Null means not yet known, which makes initCryptEnable ask the server.
	 */
	private static Boolean cryptEnable = null;

	/**
	 * Local time in milliseconds, recorded right after the server time was fetched. Together with
	 * serverTimestamp it fixes the offset between the two clocks. Both are static and are filled
	 * on the first getRopDateStr call.
	 */
	private static Long clientTimestamp;
	private static Long serverTimestamp;

	private String sessionId;
	private String appKeyParamName = RopConstant.APP_KEY_PARAM_NAME;
	private String sessionIdParamName = RopConstant.SESSION_ID_PARAM_NAME;
	private String methodParamName = RopConstant.METHOD_PARAM_NAME;
	private String versionParamName = RopConstant.VERSION_PARAM_NAME;
	private String formatParamName = RopConstant.FORMAT_PARAM_NAME;
	private String localeParamName = RopConstant.LOCALE_PARAM_NAME;
	private String signParamName = RopConstant.SIGN_PARAM_NAME;
	private String cryptParamName = RopConstant.CRYPT_PARAM_NAME;
	private String ignoreNullParamName = RopConstant.IGNORE_NULL_PARAM_NAME;
	private String timestampParamName = RopConstant.TIMESTAMP_PARAM_NAME;

	private String locale = RopConstant.ZH_CN_LOCALE;
	protected String messageFormat = RopConstant.JSON_MESSAGE_FORMAT;

	private String appKey = null;
	private String appSecret = null;

	public RopClient() {
		super();
	}

	public RopClient(String serverUrl) {
		super(serverUrl);
	}

	public RopClient(String serverUrl, String appKey, String appSecret) {
		super(serverUrl);
		this.appKey = appKey;
		this.appSecret = appSecret;
	}

	public RopClient(String serverUrl, String appKey, String appSecret, Boolean cryptEnable) {
		super(serverUrl);
		this.appKey = appKey;
		this.appSecret = appSecret;
		RopClient.cryptEnable = cryptEnable;
	}

	public RopClient(String serverUrl, String appKey, String appSecret, Boolean cryptEnable, String locale,
			String messageFormat) {
		super(serverUrl);
		this.appKey = appKey;
		this.appSecret = appSecret;
		RopClient.cryptEnable = cryptEnable;
		this.locale = locale;
		this.messageFormat = messageFormat;
	}

	public RopClient(String serverUrl, String appKey, String appSecret, String locale, String messageFormat) {
		super(serverUrl);
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.locale = locale;
		this.messageFormat = messageFormat;
	}

	@Override
	public HttpRequest buildHttpRequest(String methodName, String methodVersion) {
		RopRequest ropRequest = new RopRequest(this, methodName, methodVersion);
		return ropRequest;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public String getLocale() {
		return locale;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getAppKeyParamName() {
		return appKeyParamName;
	}

	public String getFormatParamName() {
		return formatParamName;
	}

	public String getIgnoreNullParamName() {
		return ignoreNullParamName;
	}

	public String getLocaleParamName() {
		return localeParamName;
	}

	@Override
	public String getMethodParamName() {
		return methodParamName;
	}

	public String getSessionIdParamName() {
		return sessionIdParamName;
	}

	public String getSignParamName() {
		return signParamName;
	}

	public String getCryptParamName() {
		return cryptParamName;
	}

	public String getTimestampParamName() {
		return timestampParamName;
	}

	@Override
	public String getVersionParamName() {
		return versionParamName;
	}

	public Boolean getCryptEnable() {
		return cryptEnable;
	}
	
	public void setCryptEnable(Boolean cryptEnable) {
		RopClient.cryptEnable = cryptEnable;
	}

	/**
	 * Shifts the local clock by the stored offset. Example: clientTimestamp 1000, serverTimestamp
	 * 5000 and a current time of 1600 give 1600 - 1000 + 5000 = 5600, which is then formatted with
	 * DateUtil.DATETIME_FORMAT.
	 */
	public String getRopDateStr() {
		initRopTimestamp();
		Long currentTimestamp = (new Date()).getTime();
		long timestamp = (currentTimestamp - clientTimestamp + serverTimestamp);
		return DateUtil.format(new Date(timestamp), DateUtil.DATETIME_FORMAT);
	}

	/**
	 * Refetches only when either timestamp is missing.
	 */
	private void initRopTimestamp() {
		Long clientTimestamp = RopClient.clientTimestamp;
		Long serverTimestamp = RopClient.serverTimestamp;

		if (clientTimestamp == null || serverTimestamp == null) {
			// The server time is fetched before the local time is taken, so clientTimestamp is set
			// after the round trip returns.
			resetServerTimestamp();
			RopClient.clientTimestamp = (new Date()).getTime();
		}
	}

	/**
	 * Calls the rop.time.get method, whose result string is itself JSON with successful and result
	 * fields. A failed response, a JSON error or an unparsable date falls back to the local time,
	 * which makes the offset zero.
	 */
	private void resetServerTimestamp() {
		RopRequest ropRequest = (RopRequest) buildHttpRequest("rop.time.get", "1.0");
		RopJsonResponse<String> result = (RopJsonResponse<String>) ropRequest.get(String.class);
		Date serverDate = null;
		if (result.isSuccessful() && result.getResult() != null) {
			String systemTimeStr = null;
			try {
				JSONObject systemTimeObject = new JSONObject(result.getResult());
				if (systemTimeObject.optBoolean("successful")) {
					systemTimeStr = systemTimeObject.optString("result");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				serverDate = StringUtils.isEmpty(systemTimeStr) ? null
						: DateUtil.parseDate(systemTimeStr, DateUtil.DATETIME_FORMAT);
			} catch (Exception e) {

			}
		}

		if (serverDate == null) {
			serverDate = new Date();
		}

		RopClient.serverTimestamp = serverDate.getTime();
	}

	/**
	 * Runs the lookup only while the shared flag is null, so it happens once for all instances
	 * unless setCryptEnable(null) clears it.
	 */
	public void initCryptEnable() {
		if (cryptEnable == null) {
			// The flag is set to true before the request, so a failed lookup leaves encryption on.
			// After a successful lookup, only a result of exactly true keeps it on.
			cryptEnable = true;

			RopRequest ropRequest = (RopRequest) buildHttpRequest("mobile.common.ctx.transfer.attr.get", "1.0");
			RopJsonResponse<String> result = (RopJsonResponse<String>) ropRequest.get(String.class);
			if (result.isSuccessful()) {
				String cryptEnableStr = result.getResult();
				cryptEnable = "true".equals(cryptEnableStr);
			}
		}
	}
}
