/*
 * Payload of the user-info callback: a status, the user id and the name.
 */
package com.Sdk.Vo;

public class GetUserInfoResult {
	public CSDK_Result ret_desc;
	public String user_id;
	public String user_name;
}
