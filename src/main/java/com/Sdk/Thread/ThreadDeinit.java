/*
 * Posts a deinit result from a background thread, matching the way the other calls answer
 * asynchronously.
 */
package com.Sdk.Thread;

import com.Sdk.AsyncTask.MyHandler;
import com.Sdk.Vo.CSDK_Result;

/**
 * Reports CSDK_Deinit; the server has nothing to close, so the result is always 0.
 */
public class ThreadDeinit extends Thread {
	private MyHandler _handler;

	public ThreadDeinit(MyHandler handler) {
		_handler = handler;
	}

	@Override
	public void run() {
		CSDK_Result result = new CSDK_Result();
		result.result_code = 0;
		// Only the message is sent; no server request is made here.
		_handler.sendMessage(_handler.obtainMessage(MyHandler.CSDK_Deinit, result));
	}
}
