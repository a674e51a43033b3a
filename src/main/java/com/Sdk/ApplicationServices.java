/*
 * Wraps each platform service call as one HTTP GET. A query map carries the service name under
 * "method", the area code under "globalareacode", and the call's own fields serialized as JSON
 * under "postjson". JsonDataParser then turns the reply text into a typed response. Every call
 * except QueryStartParams reads the shared static cbmpparam, so initServer must run first; until
 * then those calls hit a null, and where a try block wraps them they log the error and return
 * null. Order placing and order payment also attach a SHA-1 digest built from the app key and
 * request fields.
 */
package com.Sdk;

import com.Sdk.AsyncTask.HttpSendRequest;
import com.Sdk.AsyncTask.JsonDataParser;
import com.Sdk.Response.OrderPayResponse;
import com.Sdk.Response.OrderStateResponse;
import com.Sdk.Response.ProductOrderResponse;
import com.Sdk.Response.QueryApplicationRankListResponse;
import com.Sdk.Response.QueryProductInfoResponse;
import com.Sdk.Response.QueryStartParamsResponse;
import com.Sdk.Response.QueryUserInfoResponse;
import com.Sdk.Response.ResponseBase;
import com.Sdk.Tool.AddSHA1;
import com.Sdk.Tool.LogUtil;
import com.Sdk.Vo.cbmpparam;

import java.util.HashMap;
import java.util.Map;

public class ApplicationServices {

	/**
	 * Query-parameter keys used by every request; each request puts its service name, area code
	 * and JSON body under these keys.
	 */
	final private String METHOD = "method";
	final private String GLOBALAREACODE = "globalareacode";
	final private String POSTJSON = "postjson";

	/**
	 * Session settings shared by all instances: a single static value that each initServer call
	 * replaces wholesale.
	 */
	private static cbmpparam _cbmpParam;

	static public void initServer(cbmpparam cp)
	{
		_cbmpParam = cp;
	}
	static public cbmpparam getCbmpParam()
	{
		return _cbmpParam;
	}

	/**
	 * Needs only the given URL and sends just the method name, so unlike the other calls it
	 * doesn't read _cbmpParam and can run before initServer. Any failure in the request or parsing
	 * is logged and yields null.
	 */
	public QueryStartParamsResponse QueryStartParams(String Url) {
		try {
			Map<String, String> p = new HashMap<String, String>();
			p.put(METHOD, "GetCbmpParam");
			HttpSendRequest h = new HttpSendRequest();
			String reString = h.DoGet(Url, p);
			QueryStartParamsResponse reBase = JsonDataParser.QueryStartParamsResponseFromJson(reString);
			return reBase;
		} catch (Exception e) {
			LogUtil.e("ApplicationServices","QueryStartParams出错："+e.getMessage());
			return null;
		}
	};

	public QueryUserInfoResponse QueryUserInfo() {
		try {
			Map<String, String> p = new HashMap<String, String>();
			// The session id goes inside the JSON body rather than as its own query parameter, and
			// the other session-bound calls use the same layout.
			p.put(GLOBALAREACODE, _cbmpParam.getGlobalareacode());
			p.put(METHOD, "QueryUserInfo");
			Map<String, String> jp = new HashMap<String, String>();
			jp.put("appsessionid", _cbmpParam.getAppsessionid());
			p.put(POSTJSON, JsonDataParser.mapToJson(jp));
			HttpSendRequest h = new HttpSendRequest();
			String reString = h.DoGet(_cbmpParam.getCbmpurl(), p);
			QueryUserInfoResponse reBase = JsonDataParser.QueryUserInfoResponseFromJson(reString);
			return reBase;
		} catch (Exception e) {
			LogUtil.e("ApplicationServices","QueryUserInfo出错："+e.getMessage());
			return null;
		}
	};

	/**
	 * Both arguments are sent as strings exactly as passed, and the reply is parsed into the base
	 * response fields only.
	 */
	public ResponseBase SubmitUserScore(String ranklist_code, String user_score) {
		try {
			Map<String, String> p = new HashMap<String, String>();
			p.put(GLOBALAREACODE, _cbmpParam.getGlobalareacode());
			p.put(METHOD, "SubmitUserScore");

			Map<String, String> jp = new HashMap<String, String>();
			jp.put("appsessionid", _cbmpParam.getAppsessionid());
			jp.put("ranklistcode",ranklist_code);
			jp.put("score",user_score);

			p.put(POSTJSON, JsonDataParser.mapToJson(jp));
			HttpSendRequest h = new HttpSendRequest();
			String reString = h.DoGet(_cbmpParam.getCbmpurl(), p);
			ResponseBase reBase = JsonDataParser.ResponseBaseFromJson(reString);
			return reBase;
		} catch (Exception e) {
			LogUtil.e("ApplicationServices","SubmitUserScore出错："+e.getMessage());
			return null;
		}
	};

	public QueryApplicationRankListResponse QueryApplicationRankList(String ranklist_code,
			int start_index, int rank_count) {
		try {
			Map<String, String> p = new HashMap<String, String>();
			p.put(GLOBALAREACODE, _cbmpParam.getGlobalareacode());
			p.put(METHOD, "QueryRankList");

			Map<String, String> jp = new HashMap<String, String>();
			jp.put("appsessionid", _cbmpParam.getAppsessionid());
			jp.put("ranklistcode",ranklist_code);
			// Paging values become decimal strings; for example, start_index 0 and rank_count 10
			// send "startindex":"0" and "count":"10".
			jp.put("startindex", String.valueOf(start_index));
			jp.put("count",String.valueOf(rank_count));

			p.put(POSTJSON, JsonDataParser.mapToJson(jp));
			HttpSendRequest h = new HttpSendRequest();
			String reString = h.DoGet(_cbmpParam.getCbmpurl(), p);
			QueryApplicationRankListResponse reBase = JsonDataParser
					.QueryApplicationRankListFromJson(reString);
			return reBase;
		} catch (Exception e) {
			LogUtil.e("ApplicationServices","QueryApplicationRankList出错："+e.getMessage());
			return null;
		}
	};

	public QueryProductInfoResponse QueryProductInfo() {
		try {
			Map<String, String> p = new HashMap<String, String>();
			p.put(GLOBALAREACODE, _cbmpParam.getGlobalareacode());
			p.put(METHOD, "QueryProductInfo");
			Map<String, String> jp = new HashMap<String, String>();
			jp.put("appsessionid", _cbmpParam.getAppsessionid());
			p.put(POSTJSON, JsonDataParser.mapToJson(jp));
			HttpSendRequest h = new HttpSendRequest();
			String reString = h.DoGet(_cbmpParam.getCbmpurl(), p);
			QueryProductInfoResponse reBase = JsonDataParser.QueryProductInfoFromJson(reString);
			return reBase;
		} catch (Exception e) {
			LogUtil.e("ApplicationServices","QueryProductInfoResponse出错："+e.getMessage());
			return null;
		}
	};

	/**
	 * Has no try block, so a missing session or a failed request raises to the caller instead of
	 * returning null. The caller's map is modified: encryptdata and appsessionid are added, and
	 * the whole map becomes the JSON body.
	 */
	public ProductOrderResponse ProductOrderAsyn(Map<String, String> param_map) {
		String Sha;
		// The digest input wraps the fields in the app key at both ends, in a fixed order: key,
		// area code, session id, apporderno, productcode, amount, extrainfo, backurl, key. A
		// missing map entry is concatenated as the text "null", so the receiving side must build
		// the same string for the digest to match.
		Sha = _cbmpParam.getappkey()+_cbmpParam.getGlobalareacode()+_cbmpParam.getAppsessionid()+param_map.get("apporderno")
				+param_map.get("productcode")+param_map.get("amount")+param_map.get("extrainfo")+param_map.get("backurl")
				+_cbmpParam.getappkey();
		String encryptData = AddSHA1.Sha1(Sha);
		//sha1加密串
		param_map.put("encryptdata",encryptData);

		Map<String, String> p = new HashMap<String, String>();
		p.put(GLOBALAREACODE, _cbmpParam.getGlobalareacode());
		p.put(METHOD, "ProductOrderAsyn");
		// Added after hashing, so a session id already in the map does not affect the digest, and
		// this put overwrites it.
		param_map.put("appsessionid", _cbmpParam.getAppsessionid());
		p.put(POSTJSON, JsonDataParser.mapToJson(param_map));
		HttpSendRequest h = new HttpSendRequest();
		String reString = h.DoGet(_cbmpParam.getCbmpurl(), p);
		ProductOrderResponse reBase = JsonDataParser.ProductOrderFromJson(reString);
		return reBase;
	};

	/**
	 * Like ProductOrderAsyn, it has no try block, so exceptions reach the caller.
	 */
	public OrderStateResponse QueryOrder(String order_number) {
		Map<String, String> p = new HashMap<String, String>();
		p.put(GLOBALAREACODE, _cbmpParam.getGlobalareacode());
		p.put(METHOD, "QueryOrder");
		Map<String, String> jp = new HashMap<String, String>();
		jp.put("appsessionid", _cbmpParam.getAppsessionid());
		jp.put("cbmporderno", order_number);
		p.put(POSTJSON, JsonDataParser.mapToJson(jp));
		HttpSendRequest h = new HttpSendRequest();
		String reString = h.DoGet(_cbmpParam.getCbmpurl(), p);
		OrderStateResponse reBase = JsonDataParser.OrderStateFromJson(reString);
		return reBase;

	};

	public OrderPayResponse OrderPay(String order_number, int order_result) {
		try {
			// The nested concat still yields key + session id + order number + key. A null order
			// number makes concat throw, and the catch turns that into a logged null result.
			String encryptdata = _cbmpParam.getappkey().concat(_cbmpParam.getAppsessionid()
					.concat(order_number).concat(_cbmpParam.getappkey()));

			Map<String, String> p = new HashMap<String, String>();
			p.put(GLOBALAREACODE, _cbmpParam.getGlobalareacode());
			p.put(METHOD, "OrderPay");
			Map<String, String> jp = new HashMap<String, String>();
			jp.put("appsessionid", _cbmpParam.getAppsessionid());
			jp.put("cbmporderno", order_number);
			// The int result is sent as its decimal string; for example, 1 becomes "1".
			jp.put("orderstatus", String.valueOf(order_result));
			jp.put("encryptdata",AddSHA1.Sha1(encryptdata));
			p.put(POSTJSON, JsonDataParser.mapToJson(jp));
			HttpSendRequest h = new HttpSendRequest();
			String reString = h.DoGet(_cbmpParam.getCbmpurl(), p);
			OrderPayResponse reBase = JsonDataParser.OrderPayFromJson(reString);
			return reBase;
		} catch (Exception e) {
			LogUtil.e("ApplicationServices","OrderPay出错："+e.getMessage());
			return null;
		}
	};

}
