/*
 * Carries the code and text every SDK callback reports, and converts parsed server answers into
 * that form.
 */
package com.Sdk.Vo;

import com.Sdk.Response.ResponseBase;

public class CSDK_Result {
	/**
	 * 0 and empty text remain when a result is built directly rather than through from.
	 */
	public int result_code = 0;
	public String result_desc = "";

	/**
	 * The server's result code and description, or -1 when nothing came back.
	 */
	public static CSDK_Result from(ResponseBase rp) {
		CSDK_Result result = new CSDK_Result();
		if (rp != null) {
			result.result_code = rp.resultcode;
			result.result_desc = rp.resultdescription;
		} else {
			result.result_code = -1;
			result.result_desc = "返回空";
		}
		return result;
	}
}
