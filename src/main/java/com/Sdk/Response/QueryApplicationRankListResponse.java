/*
 * Adds one slice of a rank list, kept as JSON text.
 */
package com.Sdk.Response;

public class QueryApplicationRankListResponse extends ResponseBase {
	public String ranklist;
}
