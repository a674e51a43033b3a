/*
 * Runs the blocking order-pay call on its own thread so the caller's thread does not wait. It then
 * hands the result to MyHandler as a message.
 */
package com.Sdk.Thread;

import com.Sdk.ApplicationServices;
import com.Sdk.AsyncTask.MyHandler;
import com.Sdk.Vo.CSDK_Result;

/**
 * Tells the server the order's pay result and reports once with CSDK_ConfirmOrder.
 */
public class ThreadConfirmOrder extends Thread {
	private MyHandler _handler;
	private String _order_number;
	private int _order_result;

	public ThreadConfirmOrder(MyHandler handler, String order_number, int order_result) {
		_handler = handler;
		_order_number = order_number;
		_order_result = order_result;
	}

	@Override
	public void run() {
		// A null answer becomes result code -1 through CSDK_Result.from.
		CSDK_Result result = CSDK_Result.from(new ApplicationServices().OrderPay(_order_number, _order_result));
		_handler.sendMessage(_handler.obtainMessage(MyHandler.CSDK_ConfirmOrder, result));
	}
}
