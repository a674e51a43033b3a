/*
 * Fetches the session user on a background thread and always posts a GetUserInfoResult, so the
 * caller hears back even on failure.
 */
package com.Sdk.Thread;

import com.Sdk.ApplicationServices;
import com.Sdk.AsyncTask.MyHandler;
import com.Sdk.Response.QueryUserInfoResponse;
import com.Sdk.Vo.CSDK_Result;
import com.Sdk.Vo.GetUserInfoResult;

/**
 * Queries the session's user and reports once with CSDK_GetUserInfo.
 */
public class ThreadGetUserInfo extends Thread {
	private MyHandler _handler;

	public ThreadGetUserInfo(MyHandler handler) {
		_handler = handler;
	}

	@Override
	public void run() {
		QueryUserInfoResponse rp = new ApplicationServices().QueryUserInfo();
		GetUserInfoResult result = new GetUserInfoResult();
		result.ret_desc = CSDK_Result.from(rp);
		// A null answer leaves user_id and user_name null, with ret_desc set to -1.
		if (rp != null) {
			result.user_id = rp.userid;
			result.user_name = rp.username;
		}
		_handler.sendMessage(_handler.obtainMessage(MyHandler.CSDK_GetUserInfo, result));
	}
}
