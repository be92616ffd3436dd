/*
 * Sorts ROP error responses into logon, access, business-logic and business-parameter groups. Each
 * group is checked through the inherited isSomeTypeException with one of the code arrays.
 * RopJsonResponse names this class as its error type, so its errors get this grouping.
 */
package com.lansatro.tisp.hslib.http.rop;

import com.lansatro.tisp.hslib.http.rpc.ErrorResponse;

public class RopErrorResponse extends ErrorResponse {

	private final static String[] LOGON_TIMEOUT_ERROR = { "20", "21" };

	private final static String[] ACCESS_DENY_ERROR = { "2", "3" };

	private final static String[] BUSINESS_LOGIC_RESTRICT_ERROR = { "9" };
	private final static String[] BUSINESS_PARAMETER_RESTRICT_ERROR = { "32", "33" };

	public RopErrorResponse() {
		super();
	}

	public RopErrorResponse(String code, String message, String solution) {
		super(code, message, solution);
	}

	/**
	 * isSystemException is the complement of the four checks. It returns true only when every one
	 * of them returns false, so any response outside all four groups counts as a system exception.
	 */
	@Override
	public boolean isSystemException() {
		/* 系统异常 */
		boolean isSystemException = !isUnLogonException() && !isAccessDeniedException()
				&& !isBusinessParameterRestrictException() && !isBusinessLogicException();

		return isSystemException;
	}

	@Override
	public boolean isUnLogonException() {
		return isSomeTypeException(LOGON_TIMEOUT_ERROR);
	}

	@Override
	public boolean isAccessDeniedException() {
		return isSomeTypeException(ACCESS_DENY_ERROR);
	}

	@Override
	public boolean isBusinessParameterRestrictException() {
		return isSomeTypeException(BUSINESS_PARAMETER_RESTRICT_ERROR);
	}

	@Override
	public boolean isBusinessLogicException() {
		return isSomeTypeException(BUSINESS_LOGIC_RESTRICT_ERROR);
	}
}
