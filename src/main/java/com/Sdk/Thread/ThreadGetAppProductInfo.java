/*
 * Fetches the product list on a background thread and posts a GetAppProductInfoResult to
 * MyHandler. The result object is posted even when the server gave nothing.
 */
package com.Sdk.Thread;

import com.Sdk.ApplicationServices;
import com.Sdk.AsyncTask.MyHandler;
import com.Sdk.Response.QueryProductInfoResponse;
import com.Sdk.Vo.CSDK_Result;
import com.Sdk.Vo.GetAppProductInfoResult;

/**
 * Queries the application's products and reports once with CSDK_GetAppProductInfo.
 */
public class ThreadGetAppProductInfo extends Thread {
	private MyHandler _handler;

	public ThreadGetAppProductInfo(MyHandler handler) {
		_handler = handler;
	}

	@Override
	public void run() {
		QueryProductInfoResponse rp = new ApplicationServices().QueryProductInfo();
		GetAppProductInfoResult result = new GetAppProductInfoResult();
		result.ret_desc = CSDK_Result.from(rp);
		// With no answer, product_list stays null while ret_desc carries -1.
		if (rp != null) {
			result.product_list = rp.productlist;
		}
		_handler.sendMessage(_handler.obtainMessage(MyHandler.CSDK_GetAppProductInfo, result));
	}
}
