/*
 * Places an asynchronous product order and then polls its state on this same thread. OrderProduct
 * checks the caller's map, renames its entries to the server's keys and calls ProductOrderAsyn.
 * When the server returns code 0, it stores the server's order number and runs orderState. That
 * loop posts a CSDK_OrderStateCallback message whenever the state changes, and stops on a final
 * state or after repeated failures. Only after polling ends is the CSDK_OrderProduct message sent.
 * _errorNum, _state and _loopTimer hold the polling progress that orderState and errorPro share.
 */
package com.Sdk.Thread;

import android.os.Message;

import com.Sdk.ApplicationServices;
import com.Sdk.AsyncTask.MyHandler;
import com.Sdk.Response.OrderStateResponse;
import com.Sdk.Response.ProductOrderResponse;
import com.Sdk.Response.StateResult;
import com.Sdk.Tool.LogUtil;
import com.Sdk.Vo.GetOrderStateResult;
import com.Sdk.Vo.OrderProductResult;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ThreadOrderProduct extends Thread {
	private MyHandler _handler;
	private int _errorNum = 0;
	String _order_number;
	private Map<String,String> _param_map; 
	/**
	 * Poll delays in milliseconds: after polls 0, 1 and 2 the thread waits 100, 200 and 500 ms,
	 * and after every later poll 1000 ms.
	 */
	int [] _sleepTime={100,200,500,1000};
	int _loopTimer=0;
	/**
	 * Starts at -1, so the first successful query is reported unless the server itself returns -1.
	 */
	private int _state = -1;
	
	public ThreadOrderProduct(MyHandler handler,Map<String,String> param_map){
		_handler = handler;
		_param_map = param_map;
	}
	
	@Override
	public void run() {
		OrderProduct();
	}
	
	private void orderState(){
		while(true){
			StateResult result = new  StateResult();
			GetOrderStateResult rp = queryOrderState(_order_number);
			
			if(rp!=null){
				// A successful query clears the failure count, so only consecutive failures stop
				// polling.
				if(rp.ret_desc.result_code==0){
					_errorNum = 0;
					if(_state!=rp.order_state){
						_state=rp.order_state;
						result.order_number = _order_number;
						result.state = _state;
						result.order_state_desc = rp.order_state_desc;
						Message msg=_handler.obtainMessage();
						msg.what =MyHandler.CSDK_OrderStateCallback;
						msg.obj=result;
						_handler.sendMessage(msg);
					}
					LogUtil.d("ThreadOrderProduct","循环查询状态为：" +rp.order_state);
					//订单进入这些状态时停止轮询
					if(_state==0||_state==3||_state==4||_state==9){
						break;
					}
				}else{
					// Reports the last known state, which is -1 if no query has succeeded yet.
					if(errorPro()){
						//出错次数过多，停止轮询
						result.order_number = _order_number;
						result.state = _state;
						result.order_state_desc = rp.order_state_desc;
						Message msg=_handler.obtainMessage();
						msg.what =MyHandler.CSDK_OrderStateCallback;
						msg.obj=result;
						_handler.sendMessage(msg);
						break;
					}
				}
					
			}else{
				if(errorPro()){
					//出错次数过多，停止轮询
					result.order_number = _order_number;
					result.state = -1;
					result.order_state_desc = "超过三次没有获取到订单结果请确认网络连接状态";
					Message msg=_handler.obtainMessage();
					msg.what =MyHandler.CSDK_OrderStateCallback;
					msg.obj=result;
					_handler.sendMessage(msg);
					break;
				}
			}
			
			// _loopTimer indexes the delay table; from the fourth poll on, the last entry is used.
			if(_loopTimer<3){
				try {
					Thread.sleep(_sleepTime[_loopTimer]);
				} catch (InterruptedException e) {
					e.printStackTrace();
					LogUtil.e("ThreadOrderProduct","Thread.sleep出错");
				}
			}else{
				try {
					Thread.sleep(_sleepTime[3]);
				} catch (InterruptedException e) {
					e.printStackTrace();
					LogUtil.e("ThreadOrderProduct","Thread.sleep出错");
				}
			}
			_loopTimer++;
		}
		
	}	
	
	
	
	private void OrderProduct(){
		OrderProductResult result = new OrderProductResult();
		// This one message is used for whichever single outcome ends the method, a validation
		// error or the final result.
		Message locMessage = new Message();
		locMessage.what = MyHandler.CSDK_OrderProduct;

		String ProductCode = "";
		int Amount = 0;
		String PrivateInfo = "";
		String BackUri = "";
		String order_number = "";
		String TotalPrice = "";
		String DiscountPrice = "";
		
		// The app's order number is generated as a random UUID when the key is missing or its
		// value is null or empty; it is sent as apporderno, while polling uses the server's
		// cbmporderno.
		if(_param_map.containsKey("AppOrderNumber")){
			order_number = _param_map.get("AppOrderNumber");
			if(order_number==null||order_number.equals("")){
				order_number = UUID.randomUUID().toString();
			}
		}else{
			order_number = UUID.randomUUID().toString();
		}

		if(_param_map.containsKey("ProductCode")){
			ProductCode = _param_map.get("ProductCode");
		}else{
			result.ret_desc.result_code = -1;
			result.ret_desc.result_desc="ProductCode不能为空";
			LogUtil.e("ThreadOrderProduct", "异步订购：" + result.ret_desc.result_desc);
			locMessage.obj = result;
			_handler.sendMessage(locMessage);
			return;
		}
		
		if(_param_map.containsKey("Amount")){
			try {
				// For example "12" gives 12, while "1.5" or a null value throws
				// NumberFormatException and ends with code -1.
				Amount = Integer.parseInt(_param_map.get("Amount"));
			} catch (NumberFormatException e) {
				result.ret_desc.result_code = -1;
				result.ret_desc.result_desc="Amount必须是整数";
				LogUtil.e("ThreadOrderProduct", "异步订购：" + result.ret_desc.result_desc);
				locMessage.obj = result;
				_handler.sendMessage(locMessage);
				return;
			}
		}else{
			result.ret_desc.result_code = -1;
			result.ret_desc.result_desc="Amount不能为空";
			LogUtil.e("ThreadOrderProduct", "异步订购：" + result.ret_desc.result_desc);
			locMessage.obj = result;
			_handler.sendMessage(locMessage);
			return;
		}
		
		// Optional fields left out of the map are sent as empty strings.
		if(_param_map.containsKey("PrivateInfo")){
			PrivateInfo = _param_map.get("PrivateInfo");		
		}

		if(_param_map.containsKey("BackUri")){
			BackUri = _param_map.get("BackUri");		
		}

		if(_param_map.containsKey("TotalPrice")){
			TotalPrice = _param_map.get("TotalPrice");
		}

		if(_param_map.containsKey("DiscountPrice")){
			DiscountPrice = _param_map.get("DiscountPrice");
		}


		Map<String, String> param_map = new HashMap<String, String>();

		param_map.put("apporderno", order_number);
		param_map.put("productcode", ProductCode);
		param_map.put("amount", String.valueOf(Amount));
		param_map.put("extrainfo", PrivateInfo);
		param_map.put("backurl", BackUri);
		param_map.put("discountprice", DiscountPrice);
		param_map.put("totalprice", TotalPrice);
		ApplicationServices appServers = new ApplicationServices();
		ProductOrderResponse rp = appServers.ProductOrderAsyn(param_map);
		
		// orderState runs synchronously here, so every state callback reaches the handler before
		// this method's CSDK_OrderProduct message.
		if(rp!=null){
			result.ret_desc.result_code = rp.resultcode;
			result.ret_desc.result_desc = rp.resultdescription;
			_order_number = result.order_number = rp.cbmporderno;
			if(result.ret_desc.result_code==0){
				orderState();
			}
		}else{
			result.ret_desc.result_code = -1;
			result.ret_desc.result_desc = "返回空";
		}

		LogUtil.d("ThreadOrderProduct","下订单后轮询查询结果解说：" +result.ret_desc.result_desc);
		
		locMessage.obj = result;
		_handler.sendMessage(locMessage);
		
	}

	
	/**
	 * Returns false on the first three consecutive failures while counting _errorNum up to 3. The
	 * fourth call resets the count and returns true, ending polling.
	 */
	private boolean errorPro(){
		if(_errorNum<3){
			_errorNum++;
			return false;
		}else{
			_errorNum=0;
			return true;
		}
	}

	
	/**
	 * Always returns a new object rather than null; order_state and its description are filled
	 * only when the server's code is 0.
	 */
	private GetOrderStateResult queryOrderState(String order_number){
		GetOrderStateResult result = new GetOrderStateResult();

		ApplicationServices appServers = new ApplicationServices();
		OrderStateResponse rp = appServers.QueryOrder(order_number);
		if(rp!=null){
			result.ret_desc.result_code = rp.resultcode;
			result.ret_desc.result_desc = rp.resultdescription;
			if(rp.resultcode==0){
				result.order_state = rp.orderstatus;
				result.order_state_desc = rp.orderstatusdescription;
			}
		}else{
			result.ret_desc.result_code = -1;
			result.ret_desc.result_desc = "返回空";
		}
		LogUtil.d("ThreadOrderProduct","查询订单状态：" +result.ret_desc.result_desc);
		return result;
	}
}
