/*
 * Fetches part of a rank list on a background thread and always posts a GetRankListInfoResult. The
 * list code, start index and count go to ApplicationServices unchanged.
 */
package com.Sdk.Thread;

import com.Sdk.ApplicationServices;
import com.Sdk.AsyncTask.MyHandler;
import com.Sdk.Response.QueryApplicationRankListResponse;
import com.Sdk.Vo.CSDK_Result;
import com.Sdk.Vo.GetRankListInfoResult;

/**
 * Queries a slice of a rank list and reports once with CSDK_GetRankListInfo.
 */
public class ThreadQueryApplicationRankList extends Thread {
	private MyHandler _handler;
	private String _ranklist_code;
	/**
	 * Index and count are forwarded as given, with no range check here. In SdkTest, a start index
	 * of 1 returns the entry ranked second.
	 */
	private int _start_index;
	private int _rank_count;

	public ThreadQueryApplicationRankList(MyHandler handler, String ranklist_code, int start_index, int rank_count) {
		_handler = handler;
		_ranklist_code = ranklist_code;
		_start_index = start_index;
		_rank_count = rank_count;
	}

	@Override
	public void run() {
		QueryApplicationRankListResponse rp = new ApplicationServices()
				.QueryApplicationRankList(_ranklist_code, _start_index, _rank_count);
		GetRankListInfoResult result = new GetRankListInfoResult();
		result.ret_desc = CSDK_Result.from(rp);
		// rank_list stays null when no answer came.
		if (rp != null) {
			result.rank_list = rp.ranklist;
		}
		_handler.sendMessage(_handler.obtainMessage(MyHandler.CSDK_GetRankListInfo, result));
	}
}
