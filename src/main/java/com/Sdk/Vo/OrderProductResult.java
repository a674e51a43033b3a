/*
 * Order callback payload; ret_desc starts as code 0 with empty text.
 */
package com.Sdk.Vo;

public class OrderProductResult {
	public CSDK_Result ret_desc = new CSDK_Result();
	public String order_number;
}
