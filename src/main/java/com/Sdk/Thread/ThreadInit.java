/*
 * Runs SDK initialisation off the UI thread, in four steps. It reads a server address from a
 * content provider and turns it into a lowercase http or https URL. It then asks that server for
 * start parameters, parses them and passes them to ApplicationServices.initServer. Each exit path,
 * including a caught exception, reports through one CSDK_Init message that carries a CSDK_Result,
 * with code -1 for local failures. On success that result is sent as constructed, without a code
 * or description set here.
 */
package com.Sdk.Thread;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;

import com.Sdk.ApplicationServices;
import com.Sdk.AsyncTask.JsonDataParser;
import com.Sdk.AsyncTask.MyHandler;
import com.Sdk.Response.QueryStartParamsResponse;
import com.Sdk.Tool.LogUtil;
import com.Sdk.Vo.CSDK_Result;
import com.Sdk.Vo.cbmpparam;

import java.util.Locale;

public class ThreadInit extends Thread {

	//AndroidServer中provider的authority
	private static final String AUTHORITY = "com.cloud.androidserviceauto.AndroidSdkProvider";
	//服务器地址字段名，该字符串必须和Android Server 中提供的ip_addr字段名一致
	private static final String IP_ADDR = "ip_addr";

	private cbmpparam _cbmpParam;
	private MyHandler _handler;
	Activity _activity;

	public ThreadInit(Activity activity, MyHandler handler) {
		this._activity = activity;
		this._handler = handler;
	}

	@Override
	public void run() {
		try {
			ApplicationServices appServers = new ApplicationServices();
			CSDK_Result init_result = new CSDK_Result();
			//获取和服务发送消息的载体
			Message msg = _handler.obtainMessage();
			msg.what = MyHandler.CSDK_Init;

			//准备查询provider地址
			ContentResolver cr = _activity.getContentResolver();
			Uri uri = Uri.parse("content://" + AUTHORITY +"/ipaddr/1");

			// A null cursor means the provider could not be reached, so initialisation stops with
			// code -1.
			Cursor cu = cr.query(uri, null, null, null, null);
			if (cu == null) {
				init_result.result_code = -1;
				init_result.result_desc ="从androidserver获取游标为空，无法进行初始化。";
				msg.obj = init_result;
				_handler.sendMessage(msg);
				return;
			}

			// getColumnIndex returns -1 when the column is absent.
			int AppServiceUrl_Index = cu.getColumnIndex(IP_ADDR);
			if (AppServiceUrl_Index < 0) {
				cu.close();
				init_result.result_code = -1;
				init_result.result_desc ="从androidserver获取IP_ADDR为空，无法进行初始化。";
				msg.obj = init_result;
				_handler.sendMessage(msg);
				return;
			}
			LogUtil.d("ThreadInit","checked url Index is" + AppServiceUrl_Index);
			String AppServiceUrl ="";
			// If several rows come back, only the last row's value is kept; with no rows the URL
			// stays empty and fails the check below.
			while (cu.moveToNext()) {
				AppServiceUrl = cu.getString(AppServiceUrl_Index);
				LogUtil.d("ThreadInit","AppServiceUrl：" + AppServiceUrl);
			}
			cu.close();
			if (AppServiceUrl != null && !AppServiceUrl.equals("")) {
				AppServiceUrl = AppServiceUrl.toLowerCase(Locale.US);
				if (!AppServiceUrl.startsWith("http://") && !AppServiceUrl.startsWith("https://")) {
					AppServiceUrl = "http://" + AppServiceUrl;
				}
			}else{
				init_result.result_code = -1;
				init_result.result_desc ="从注册表获取应用服务器地址失败";
				LogUtil.d("ThreadInit","初始化接口：" + init_result.result_desc);
				msg.obj = init_result;
				_handler.sendMessage(msg);
				return;
			}

			//查询启动参数并初始化服务
			QueryStartParamsResponse ParamsResponse = appServers.QueryStartParams(AppServiceUrl);

			// A null response, or start parameters that are null or empty, counts as a fetch
			// failure with code -1.
			if (ParamsResponse == null||ParamsResponse.getCbmpparam()==null||ParamsResponse.getCbmpparam().equals("")) {
				init_result.result_code = -1;
				init_result.result_desc ="从应用服务器获取启动参数失败";
			} else {
				// A nonzero server code and its description are passed to the caller unchanged.
				if(ParamsResponse.resultcode!=0)
				{
					init_result.result_code =ParamsResponse.resultcode;
					init_result.result_desc =ParamsResponse.resultdescription;

				}else{

					// The parsed parameters configure ApplicationServices statically, so the later
					// request threads rely on this step having succeeded.
					_cbmpParam = JsonDataParser.cbmpparamFromJson(ParamsResponse.getCbmpparam());

					ApplicationServices
							.initServer(_cbmpParam);
				}
			}

			LogUtil.d("ThreadInit","初始化接口：" + init_result.result_desc);
			msg.obj = init_result;
			_handler.sendMessage(msg);

		} catch (Exception e) {
			LogUtil.e("ThreadInit", "出现异常：" + e.getMessage());
			// A fresh result is built here because the one from the try block is out of scope.
			CSDK_Result init_result = new CSDK_Result();
			init_result.result_code = -1;
			init_result.result_desc = "初始化出现异常：" + e.getMessage();
			_handler.sendMessage(_handler.obtainMessage(MyHandler.CSDK_Init, init_result));
		}
	}

}
