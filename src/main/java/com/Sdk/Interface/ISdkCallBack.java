/*
 * Lists the answers the SDK gives back, one method per call. Most receive a result object whose
 * code is the server's code, or -1 when no answer came.
 */
package com.Sdk.Interface;

import com.Sdk.Vo.CSDK_Result;
import com.Sdk.Vo.GetAppProductInfoResult;
import com.Sdk.Vo.GetRankListInfoResult;
import com.Sdk.Vo.GetUserInfoResult;
import com.Sdk.Vo.OrderProductResult;

/**
 * Implemented by the SDK's caller; MyHandler calls it on the caller's main thread.
 */
public interface ISdkCallBack {
	void InitCalBack(CSDK_Result result);

	void DeinitCalBack(CSDK_Result result);

	void GetUserInfoCallBack(GetUserInfoResult result);

	void SubmitUserScore1CallBack(CSDK_Result result);

	void GetRankListInfoCallBack(GetRankListInfoResult result);

	void GetAppProductInfoCallBack(GetAppProductInfoResult result);

	void OrderProductCallback(OrderProductResult result);

	/**
	 * Takes the order state as plain values rather than as a result object.
	 */
	void OrderStateCallback(String order_number, int state, String order_state_desc);

	void ConfirmOrderCallBack(CSDK_Result result);
}
