/*
 * Stand-in for the platform's application server: an HTTP server on 127.0.0.1 and a free port
 * that answers the SDK's protocol (sessions, users, rank lists, products, orders and their SHA-1
 * checks) from memory. Orders stay unpaid (state 3) unless a test's own call to pay() pays them.
 */
package com.cloud.appserver;

import com.Sdk.Tool.AddSHA1;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ApplicationServer {

	private static final String AREA = "0001";
	private static final String[][] PRODUCTS = {{"P3500", "3500金币", "1"}, {"P35", "35钻石", "1"}};

	private final HttpServer http;
	private final String appkey = UUID.randomUUID().toString();
	private final Map<String, String> users = new HashMap<String, String>();
	private final Map<String, Map<String, Integer>> rankLists = new HashMap<String, Map<String, Integer>>();
	private final Map<String, Integer> orders = new HashMap<String, Integer>();
	private final Map<String, Integer> confirmed = new HashMap<String, Integer>();
	private final Set<String> paidAppOrders = new HashSet<String>();
	private int next = 0;

	public ApplicationServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public String address() {
		return "127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** A test's own call: the order that the app numbers appOrderNo is paid when it is placed. */
	public synchronized void pay(String appOrderNo) {
		paidAppOrders.add(appOrderNo);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			query.put(pair.substring(0, Math.max(eq, 0)), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		JSONObject answer;
		try {
			String post = query.get("postjson");
			answer = answer(String.valueOf(query.get("method")), new JSONObject(post == null ? "{}" : post));
		} catch (JSONException | NumberFormatException e) {
			answer = fail(2, "参数错误：" + e.getMessage());
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private synchronized JSONObject answer(String method, JSONObject post) throws JSONException {
		if (method.equals("GetCbmpParam")) {
			String session = UUID.randomUUID().toString();
			users.put(session, "user" + (++next));
			return ok().put("cbmpparam", new JSONObject().put("globalareacode", AREA).put("appsessionid", session)
					.put("cbmpurl", "http://" + address() + "/").put("appkey", appkey));
		}
		String session = post.optString("appsessionid");
		String user = users.get(session);
		if (user == null) {
			return fail(1, "会话不存在");
		}
		switch (method) {
		case "QueryUserInfo":
			return ok().put("userid", user).put("username", "玩家" + user.substring(4));
		case "SubmitUserScore":
			rankList(post).put(user, Integer.parseInt(post.getString("score")));
			return ok();
		case "QueryRankList":
			List<Map.Entry<String, Integer>> ranks = new ArrayList<Map.Entry<String, Integer>>(rankList(post).entrySet());
			ranks.sort((a, b) -> b.getValue() - a.getValue());
			JSONArray slice = new JSONArray();
			int start = post.getInt("startindex");
			for (int i = start; i < Math.min(start + post.getInt("count"), ranks.size()); i++) {
				slice.put(new JSONObject().put("rank", i + 1).put("userid", ranks.get(i).getKey())
						.put("score", ranks.get(i).getValue()));
			}
			return ok().put("ranklist", slice);
		case "QueryProductInfo":
			JSONArray products = new JSONArray();
			for (String[] p : PRODUCTS) {
				products.put(new JSONObject().put("productcode", p[0]).put("productname", p[1]).put("price", p[2]));
			}
			return ok().put("productlist", products);
		case "ProductOrderAsyn":
			String signed = appkey + AREA + session + post.optString("apporderno") + post.optString("productcode")
					+ post.optString("amount") + post.optString("extrainfo") + post.optString("backurl") + appkey;
			if (!AddSHA1.Sha1(signed).equals(post.optString("encryptdata"))) {
				return fail(4, "签名错误");
			}
			if (product(post.optString("productcode")) == null) {
				return fail(5, "产品不存在");
			}
			String orderNo = "CBMP" + (++next);
			orders.put(orderNo, paidAppOrders.remove(post.optString("apporderno")) ? 0 : 3);
			return ok().put("cbmporderno", orderNo);
		case "QueryOrder":
			Integer state = orders.get(post.optString("cbmporderno"));
			if (state == null) {
				return fail(6, "订单不存在");
			}
			return ok().put("orderstatus", state).put("orderstatusdescription", state == 0 ? "已支付" : "未支付");
		case "OrderPay":
			String orderNumber = post.optString("cbmporderno");
			if (!AddSHA1.Sha1(appkey + session + orderNumber + appkey).equals(post.optString("encryptdata"))) {
				return fail(4, "签名错误");
			}
			if (!orders.containsKey(orderNumber)) {
				return fail(6, "订单不存在");
			}
			confirmed.put(orderNumber, post.getInt("orderstatus"));
			return ok();
		default:
			return fail(3, "未知方法：" + method);
		}
	}

	private Map<String, Integer> rankList(JSONObject post) throws JSONException {
		return rankLists.computeIfAbsent(post.getString("ranklistcode"), code -> new HashMap<String, Integer>());
	}

	private static String[] product(String code) {
		for (String[] p : PRODUCTS) {
			if (p[0].equals(code)) {
				return p;
			}
		}
		return null;
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("resultcode", 0).put("resultdescription", "成功");
	}

	private static JSONObject fail(int code, String description) {
		try {
			return new JSONObject().put("resultcode", code).put("resultdescription", description);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
