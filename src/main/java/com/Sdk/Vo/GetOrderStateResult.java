/*
 * An order-state holder; the state starts at -1 until one is set.
 */
package com.Sdk.Vo;

public class GetOrderStateResult {
	public CSDK_Result ret_desc = new CSDK_Result();
	public int order_state = -1;
	public String order_state_desc;
}
