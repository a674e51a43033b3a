/*
 * Payload of the rank-list callback: a status plus the list JSON.
 */
package com.Sdk.Vo;

public class GetRankListInfoResult {
	public CSDK_Result ret_desc;
	/** The rank list the server answered, as JSON text: [{"rank","userid","score"}, ...]. */
	public String rank_list;
}
