/*
 * Delivers results that worker threads post into it to an ISdkCallBack on the thread this handler
 * runs on. Each message's what code picks one callback method, and msg.obj is cast to the result
 * type that code expects, so a sender must pair each code with the matching object or the cast
 * throws ClassCastException. For CSDK_OrderStateCallback only, the StateResult is unpacked into
 * three separate arguments. Unknown codes are ignored, and so is every message when the callback
 * is null.
 */
package com.Sdk.AsyncTask;

import android.os.Handler;
import android.os.Message;

import com.Sdk.Interface.ISdkCallBack;
import com.Sdk.Response.StateResult;
import com.Sdk.Vo.CSDK_Result;
import com.Sdk.Vo.GetAppProductInfoResult;
import com.Sdk.Vo.GetRankListInfoResult;
import com.Sdk.Vo.GetUserInfoResult;
import com.Sdk.Vo.OrderProductResult;

public class MyHandler extends Handler {
	ISdkCallBack callbackClass;

	//重定向失败
	public static final int REDIRECT_FAIL_NULL=7471106;

	/**
	 * Values for Message.what; ThreadInit posts CSDK_Init, and ThreadOrderProduct posts
	 * CSDK_OrderProduct and CSDK_OrderStateCallback, so the codes must stay distinct.
	 */
	static public final int CSDK_Init = 1;
	static public final int CSDK_Deinit = 2;
	static public final int CSDK_GetUserInfo = 3;
	static public final int CSDK_SubmitUserScore = 4;
	static public final int CSDK_GetRankListInfo = 5;
	static public final int CSDK_GetAppProductInfo = 6;
	static public final int CSDK_OrderProduct = 7;
	static public final int CSDK_OrderStateCallback = 8;
	static public final int CSDK_ConfirmOrder = 9;
	public MyHandler(ISdkCallBack CallBackClass){
		callbackClass = CallBackClass;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		// Each case guards against a null callback separately, so a handler built with null
		// consumes every message without effect.
		switch(msg.what){
		case CSDK_Init:
			if ( null != callbackClass ){
				callbackClass.InitCalBack((CSDK_Result)msg.obj);
			}
			break;
		case CSDK_Deinit:
			if ( null != callbackClass ){
				callbackClass.DeinitCalBack((CSDK_Result)msg.obj);
			}
			break;
		case CSDK_GetUserInfo:
			if ( null != callbackClass ){
				callbackClass.GetUserInfoCallBack((GetUserInfoResult)msg.obj);
			}
			break;
		case CSDK_SubmitUserScore:
			if ( null != callbackClass ){
				callbackClass.SubmitUserScore1CallBack((CSDK_Result)msg.obj);
			}
			break;
		case CSDK_GetRankListInfo:
			if ( null != callbackClass ){
				callbackClass.GetRankListInfoCallBack((GetRankListInfoResult)msg.obj);
			}
			break;
		case CSDK_GetAppProductInfo:
			if ( null != callbackClass ){
				callbackClass.GetAppProductInfoCallBack((GetAppProductInfoResult)msg.obj);
			}
			break;
		case CSDK_OrderProduct:
			if ( null != callbackClass ){
				callbackClass.OrderProductCallback((OrderProductResult)msg.obj);
			}
			break;
		case CSDK_OrderStateCallback:
			if ( null != callbackClass ){
				// The worker thread fills order_number, state and order_state_desc before sending,
				// and they are passed on as three arguments.
				StateResult result = (StateResult)msg.obj;
				callbackClass.OrderStateCallback(result.order_number, result.state, result.order_state_desc);
			}
			break;
		case CSDK_ConfirmOrder:
			if ( null != callbackClass ){
				callbackClass.ConfirmOrderCallBack((CSDK_Result)msg.obj);
			}
			break;
		default:
			break;
		}
	}

}
