/*
 * Turns the application server's JSON answers into response objects. Every typed reader goes
 * through parse, which reads the shared result fields and then lets a per-type lambda fill the
 * subclass fields. Any JSON error is logged there. The cbmpparam reader stands apart because it
 * needs four required keys and carries no result code.
 */
package com.Sdk.AsyncTask;

import com.Sdk.Response.OrderPayResponse;
import com.Sdk.Response.OrderStateResponse;
import com.Sdk.Response.ProductOrderResponse;
import com.Sdk.Response.QueryApplicationRankListResponse;
import com.Sdk.Response.QueryProductInfoResponse;
import com.Sdk.Response.QueryStartParamsResponse;
import com.Sdk.Response.QueryUserInfoResponse;
import com.Sdk.Response.ResponseBase;
import com.Sdk.Tool.LogUtil;
import com.Sdk.Vo.cbmpparam;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Reads the application server's answers; each method returns null for null or unreadable text.
 */
public class JsonDataParser {

	/**
	 * Fills the fields a subclass adds once the base fields are set. It may throw, and parse turns
	 * that into null.
	 */
	private interface Fields<T extends ResponseBase> {
		void read(T response, JSONObject json) throws JSONException;
	}

	private static <T extends ResponseBase> T parse(String text, T response, Fields<T> fields) {
		if (text == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(text);
			// resultcode is read with getInt, so an answer without it fails as a whole.
			// resultdescription falls back to empty text.
			response.resultcode = json.getInt("resultcode");
			response.resultdescription = json.optString("resultdescription");
			fields.read(response, json);
			return response;
		} catch (JSONException e) {
			LogUtil.e("JsonDataParser", "解析出错：" + e.getMessage());
			return null;
		}
	}

	/**
	 * Each entry becomes a string property, so {Amount=1} gives {"Amount":"1"}.
	 */
	public static String mapToJson(Map<String, String> map) {
		return new JSONObject(map).toString();
	}

	public static cbmpparam cbmpparamFromJson(String text) {
		try {
			JSONObject json = new JSONObject(text);
			// All four keys are read with getString, so one missing key yields null rather than a
			// partly filled object.
			return new cbmpparam(json.getString("globalareacode"), json.getString("appsessionid"),
					json.getString("cbmpurl"), json.getString("appkey"));
		} catch (JSONException | NullPointerException e) {
			LogUtil.e("JsonDataParser", "cbmpparam解析出错：" + e.getMessage());
			return null;
		}
	}

	public static ResponseBase ResponseBaseFromJson(String text) {
		return parse(text, new ResponseBase(), (r, json) -> { });
	}

	public static QueryStartParamsResponse QueryStartParamsResponseFromJson(String text) {
		// A nested object arrives here as its JSON text, which cbmpparamFromJson can later read
		// back into its four fields.
		return parse(text, new QueryStartParamsResponse(), (r, json) -> r.cbmpparam = json.optString("cbmpparam"));
	}

	public static QueryUserInfoResponse QueryUserInfoResponseFromJson(String text) {
		return parse(text, new QueryUserInfoResponse(), (r, json) -> {
			r.userid = json.optString("userid");
			r.username = json.optString("username");
		});
	}

	public static QueryApplicationRankListResponse QueryApplicationRankListFromJson(String text) {
		return parse(text, new QueryApplicationRankListResponse(), (r, json) -> r.ranklist = json.optString("ranklist"));
	}

	public static QueryProductInfoResponse QueryProductInfoFromJson(String text) {
		return parse(text, new QueryProductInfoResponse(), (r, json) -> r.productlist = json.optString("productlist"));
	}

	public static ProductOrderResponse ProductOrderFromJson(String text) {
		return parse(text, new ProductOrderResponse(), (r, json) -> r.cbmporderno = json.optString("cbmporderno"));
	}

	public static OrderStateResponse OrderStateFromJson(String text) {
		return parse(text, new OrderStateResponse(), (r, json) -> {
			// A missing orderstatus reads as -1, the same value a GetOrderStateResult starts with.
			r.orderstatus = json.optInt("orderstatus", -1);
			r.orderstatusdescription = json.optString("orderstatusdescription");
		});
	}

	public static OrderPayResponse OrderPayFromJson(String text) {
		// A pay answer carries only the base fields, so nothing more is read.
		return parse(text, new OrderPayResponse(), (r, json) -> { });
	}
}
