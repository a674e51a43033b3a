/*
 * Adds the session user's id and name to the base result.
 */
package com.Sdk.Response;

public class QueryUserInfoResponse extends ResponseBase {
	public String userid;
	public String username;
}
