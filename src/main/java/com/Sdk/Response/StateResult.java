/*
 * A plain holder passed as a message payload, with no behaviour of its own.
 */
package com.Sdk.Response;

/**
 * One order state change, as ThreadOrderProduct hands it to MyHandler.
 */
public class StateResult {
	public String order_number;
	public int state;
	public String order_state_desc;
}
