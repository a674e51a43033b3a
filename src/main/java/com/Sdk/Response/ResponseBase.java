/*
 * Every typed answer extends this class, so CSDK_Result.from can read any of them.
 */
package com.Sdk.Response;

/**
 * What every answer of the application server carries: resultcode (0 is success) and its description.
 */
public class ResponseBase {
	public int resultcode;
	public String resultdescription;
}
