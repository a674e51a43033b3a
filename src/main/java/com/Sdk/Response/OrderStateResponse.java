/*
 * Holds an order's state code and state text beside the base result.
 */
package com.Sdk.Response;

public class OrderStateResponse extends ResponseBase {
	public int orderstatus;
	public String orderstatusdescription;
}
