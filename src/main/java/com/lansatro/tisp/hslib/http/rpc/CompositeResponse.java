/*
 * Turns a raw response body into either a typed success object or an ErrorResponse, with
 * subclasses supplying the success test and the parsing. The string constructor runs
 * decryptResponse, then isSuccessful, then unmarshaller on the decrypted text, while the other
 * constructor records a failure directly.
 */
package com.lansatro.tisp.hslib.http.rpc;

import org.apache.commons.lang3.StringUtils;

/**
 * 通用响应结果包装类 子类通过集成该类，分别实现对应子类的响应结果解析成功响应对象和失败响应对象
 */
public abstract class CompositeResponse<T> {

	/**
	 * 响应是否成功
	 */
	protected boolean successful;

	/**
	 * 错误响应对象
	 */
	protected ErrorResponse errorResponse;

	/**
	 * 成功响应对象
	 */
	protected T successResponse;

	public CompositeResponse(ErrorResponse errorResponse) {
		this.successful = false;
		this.errorResponse = errorResponse;
	}

	/**
	 * An empty or null body counts as success but leaves successResponse null, so callers must
	 * allow for a null success object. The overridable hooks below run inside this constructor,
	 * before any subclass field initialisers have run.
	 */
	public CompositeResponse(String responseContent, Class<T> responseClass) {
		if (StringUtils.isEmpty(responseContent)) {
			this.successful = true;
		} else {
			// 解密
			responseContent = decryptResponse(responseContent);

			if (isSuccessful(responseContent)) {
				this.successful = true;
				this.successResponse = unmarshaller(responseContent, responseClass);
			} else {
				// On this path successful keeps its default false and successResponse stays null.
				this.errorResponse = unmarshaller(responseContent, getErrorResponseType());
			}

		}
	}

	/**
	 * 通过该方法，将响应内容先进行解密
	 * 
	 * @param responseContent
	 * @return
	 */
	protected String decryptResponse(String responseContent) {
		return responseContent;
	}

	/**
	 * 通过该方法，判断该次请求是成功还是失败
	 * 
	 * @param responseContent
	 * @return
	 */
	protected abstract boolean isSuccessful(String responseContent);

	/**
	 * 通过该方法，将响应内容解析为 需要的成功响应对象或是失败响应对象
	 * 
	 * @param responseContent
	 * @param responseClass
	 * @return
	 */
	protected abstract <T> T unmarshaller(String responseContent, Class<T> responseClass);

	/**
	 * 获取失败响应对象的类型信息，默认返回的是 ErrorResponse.class
	 * 子类可以根据需要，进行自定义错误响应对象的类型信息
	 * 
	 * @return
	 */
	protected Class<ErrorResponse> getErrorResponseType() {
		return ErrorResponse.class;
	}

	public ErrorResponse getErrorResponse() {
		return errorResponse;
	}

	public T getSuccessResponse() {
		return successResponse;
	}

	public boolean isSuccessful() {
		return successful;
	}

	public void setSuccessResponse(T successResponse) {
		this.successResponse = successResponse;
	}

}
