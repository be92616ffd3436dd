/*
 * Builds one ROP call from a RopClient. The constructor fills in the app key, format, locale, an
 * optional timestamp, the session id and the ignore-null flag, and callers then add their own
 * parameters. When the parameter map is read, a signature over the current parameters is added
 * first. Then, if both the shared client flag and this request's flag allow, an encrypted copy of
 * the map is added. Parameter names in ignoreSignParams are handed to RopUtils.sign along with the
 * map, and JSON responses are wrapped as RopJsonResponse.
 */
package com.lansatro.tisp.hslib.http.rop;

import com.lansatro.tisp.hslib.http.rpc.CompositeResponse;
import com.lansatro.tisp.hslib.http.rpc.ErrorResponse;
import com.lansatro.tisp.hslib.http.rpc.HttpRequest;
import com.lansatro.tisp.hslib.http.rpc.HttpResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class RopRequest extends HttpRequest {
	/**
	 * Per-request switch, checked together with the client's shared flag in addEncryptParam; it
	 * starts true.
	 */
	private Boolean cryptEnable = true;
	private List<String> ignoreSignParams = new ArrayList<>();
	
	public RopRequest(RopClient ropClient, String methodName, String methodVersion, boolean ignoreNull) {
		super(ropClient, methodName, methodVersion);
		addParam(ropClient.getAppKeyParamName(), ropClient.getAppKey());
		addParam(ropClient.getFormatParamName(), ropClient.getMessageFormat());
		addParam(ropClient.getLocaleParamName(), ropClient.getLocale());
		
		// the time and crypt lookups themselves must not trigger these lookups again
		if(!"rop.time.get".equals(methodName) && !"mobile.common.ctx.transfer.attr.get".equals(methodName)){
			// initCryptEnable goes first, so the shared flag is already set if getRopDateStr then
			// issues the time lookup.
			ropClient.initCryptEnable();
			addParam(ropClient.getTimestampParamName(), ropClient.getRopDateStr());
		}

		String sessionId = ropClient.getSessionId();
		if (StringUtils.isNotEmpty(sessionId)) {
			addParam(ropClient.getSessionIdParamName(), sessionId);
		}

		// With ignoreNull true, which the three-argument constructor passes, no ignore-null
		// parameter is sent; false sends 0.
		if (!ignoreNull) {
			addParam(ropClient.getIgnoreNullParamName(), RopConstant.NO_IGNORE_NULL);
		}
	}

	public RopRequest(RopClient ropClient, String methodName, String methodVersion) {
		this(ropClient, methodName, methodVersion, true);
	}

	/**
	 * A null or empty name adds nothing. A name flagged with ignoreSign is appended to the list
	 * each time, so repeats can appear.
	 */
	public RopRequest addParam(String paramName, String paramValue, boolean ignoreSign) {
		if (paramName == null || paramName.isEmpty()) {
			return this;
		}

		addParam(paramName, paramValue);
		if (ignoreSign) {
			ignoreSignParams.add(paramName);
		}

		return this;
	}

	public RopRequest addIgnoreSignParam(String... ignoreSignParams) {
		if (ignoreSignParams == null || ignoreSignParams.length == 0) {
			return this;
		}

		if (this.ignoreSignParams == null) {
			this.ignoreSignParams = new ArrayList<>();
		}
		
		for (String ignoreSignParam : ignoreSignParams) {
			this.ignoreSignParams.add(ignoreSignParam);
		}

		return this;
	}

	public RopRequest addEncryptParam() {
		RopClient ropClient = getRopClient();
		
		// Unboxes the client's Boolean, so initCryptEnable or a constructor must have set it. The
		// crypt value is computed over the map as it stands, including any sign parameter already
		// added.
		if(ropClient.getCryptEnable() && cryptEnable){
			String crypt = RopUtils.encrypt(paramMap, ropClient.getAppSecret());
			addParam(ropClient.getCryptParamName(), crypt);
		}
		
		return this;
	}

	public RopRequest clearAllIgnoreSignParam() {
		ignoreSignParams.clear();
		return this;
	}

	public RopRequest setJsonMessageFormat() {
		return setMessageFormat(RopConstant.JSON_MESSAGE_FORMAT);
	}

	public RopRequest setXmlMessageFormat() {
		return setMessageFormat(RopConstant.XML_MESSAGE_FORMAT);
	}

	public RopRequest setStreamMessageFormat() {
		return setMessageFormat(RopConstant.STREAM_MESSAGE_FORMAT);
	}

	/**
	 * A null or empty format falls back to json.
	 */
	public RopRequest setMessageFormat(String messageFormat) {
		String format = StringUtils.isEmpty(messageFormat) ? RopConstant.JSON_MESSAGE_FORMAT : messageFormat;
		addParam(getRopClient().getFormatParamName(), format);
		return this;
	}

	public RopClient getRopClient() {
		return (RopClient) httpClient;
	}

	/**
	 * Signing runs before encryption. The encrypted copy therefore includes the sign parameter,
	 * while the crypt parameter is added after signing and stays outside the signature.
	 */
	@Override
	public Map<String, String> getParameterMap() {
		addSignParam();
		addEncryptParam();
		return paramMap;
	}

	private RopRequest addSignParam() {
		String sign = RopUtils.sign(paramMap, ignoreSignParams, getRopClient().getAppSecret());
		addParam(getRopClient().getSignParamName(), sign);
		return this;
	}

	@Override
	protected <T> CompositeResponse toCompositeResponse(HttpResponse httpResponse, Class<T> responseClass, String messageFormat) {
		CompositeResponse response = null;
		if (RopConstant.JSON_MESSAGE_FORMAT.equalsIgnoreCase(messageFormat)) {
			try {
				response = httpResponse.isSuccessful()
						? new RopJsonResponse<T>(httpResponse.getSuccessResponse(), responseClass)
						: new RopJsonResponse<T>(httpResponse.getErrorResponse());
			} catch (Exception e) {
				ErrorResponse errorResponse = new ErrorResponse();
				errorResponse.setMessage("JSON转换错误" + (e == null ? "" : e.getMessage()));
				response = new RopJsonResponse<T>(errorResponse);
			}
		}
		return response;
	}
	
	/**
	 * Sends one GET through a client built from the RopConstant key and secret, then prints the
	 * raw success body.
	 */
	public static void main(String[] args){
		String serverUrl = "http://localhost:8090/router";
		RopClient ropClient = new RopClient(serverUrl, RopConstant.APP_KEY, RopConstant.APP_SECRET);
		
		String methodName = "cm.pm.frm.fund.in.staff.get";
		String methodVersion = "1.0";

		RopRequest ropRequest = (RopRequest) ropClient.buildHttpRequest(methodName, methodVersion);
		
		HttpResponse result = ropRequest.get();
		
		System.out.println(result.getSuccessResponse());
	}
	
}
