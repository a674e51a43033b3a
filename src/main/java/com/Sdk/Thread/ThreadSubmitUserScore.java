/*
 * Sends one score on a background thread and posts the server's result code to MyHandler.
 */
package com.Sdk.Thread;

import com.Sdk.ApplicationServices;
import com.Sdk.AsyncTask.MyHandler;
import com.Sdk.Vo.CSDK_Result;

/**
 * Submits the user's score to a rank list and reports once with CSDK_SubmitUserScore.
 */
public class ThreadSubmitUserScore extends Thread {
	private MyHandler _handler;
	private String _ranklist_code;
	/**
	 * The score is kept and sent as text, for example "120" in SdkExample.
	 */
	private String _user_score;

	public ThreadSubmitUserScore(MyHandler handler, String ranklist_code, String user_score) {
		_handler = handler;
		_ranklist_code = ranklist_code;
		_user_score = user_score;
	}

	@Override
	public void run() {
		// A null answer maps to -1.
		CSDK_Result result = CSDK_Result.from(new ApplicationServices().SubmitUserScore(_ranklist_code, _user_score));
		_handler.sendMessage(_handler.obtainMessage(MyHandler.CSDK_SubmitUserScore, result));
	}
}
