/*
 * Overrides JsonResponse hooks for ROP content. It strips the prefix from an encrypted body and
 * decrypts it, judges success by the absence of RopConstant.ERROR_TOKEN, and picks
 * RopErrorResponse as the error type.
 */
package com.lansatro.tisp.hslib.http.rop;

import com.lansatro.tisp.hslib.http.crypt.AesCypher;
import com.lansatro.tisp.hslib.http.rpc.ErrorResponse;
import com.lansatro.tisp.hslib.http.rpc.JsonResponse;

import org.apache.commons.lang3.StringUtils;

public class RopJsonResponse<T> extends JsonResponse<T> {

	private T result;

	public RopJsonResponse(ErrorResponse errorResponse) {
		super(errorResponse);
	}

	public RopJsonResponse(String responseContent, Class<T> responseClass) {
		super(responseContent, responseClass);
		// Copies the inherited successResponse once the superclass constructor has run, so that
		// getResult returns it. A response built from an ErrorResponse keeps result null.
		result = successResponse;
	}

	@Override
	protected String decryptResponse(String responseContent) {
		if (!isEncrypt(responseContent)) {
			return responseContent;
		}

		// Removes the prefix before decrypting with RopConstant.APP_SECRET.
		String decryptResponse = AesCypher.decrypt(
				responseContent.substring(RopConstant.ResponseEncryptPrefix.length()), RopConstant.APP_SECRET);

		return decryptResponse;
	}

	@Override
	protected boolean isSuccessful(String responseContent) {
		// The token may appear anywhere in the content, not only at the start.
		boolean isContainErrorToken = responseContent.contains(RopConstant.ERROR_TOKEN);
		boolean isSuccessful = !isContainErrorToken;
		return isSuccessful;
	}

	@Override
	protected Class getErrorResponseType() {
		return RopErrorResponse.class;
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}

	private boolean isEncrypt(String data) {
		boolean isEncrypt = false;
		String ropEncryptPrefix = RopConstant.ResponseEncryptPrefix;
		int len = ropEncryptPrefix.length();
		// Null, empty or shorter content cannot carry the 15-character prefix, so it is treated as
		// plain text.
		if (StringUtils.isEmpty(data) || data.length() < len) {
			return false;
		}

		String responsePrefix = data.substring(0, len);
		isEncrypt = ropEncryptPrefix.equals(responsePrefix);

		return isEncrypt;
	}
}
