/*
 * Payload of the product-info callback: a status plus the product JSON.
 */
package com.Sdk.Vo;

public class GetAppProductInfoResult {
	public CSDK_Result ret_desc;
	/** The products the server answered, as JSON text: [{"productcode","productname","price"}, ...]. */
	public String product_list;
}
