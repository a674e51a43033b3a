/*
 * Checks the SDK end to end under Robolectric against a local application server. Test providers
 * stand in for the address lookup, and a scripted HTTP server gives exact answers. Each test
 * starts from a cleared CyberSDK singleton and reads results as SdkExample.Answers lines, through
 * last() or a sublist. Init must answer before any other call. The counts passed to await include
 * every answer so far, init's among them.
 */
package com.Sdk;

import static com.Sdk.SdkExample.AUTHORITY;
import static com.Sdk.SdkExample.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.Sdk.Tool.LogUtil;
import com.Sdk.Vo.cbmpparam;
import com.cloud.androidserviceauto.AndroidSdkProvider;
import com.cloud.appserver.ApplicationServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {

    /** A provider whose cursor has no ip_addr column. */
    public static class NoAddressColumnProvider extends AndroidSdkProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // A cursor with no rows and an unrelated column makes init report the missing-address
            // failure instead of the empty-cursor one.
            return new MatrixCursor(new String[] {"other"});
        }
    }

    /** A provider that refuses the query, as one refuses an unknown address. */
    public static class RefusingProvider extends AndroidSdkProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // This message appears verbatim in init's failure text, as initFailures checks.
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private ApplicationServer server;
    private Activity activity;
    private final SdkExample.Answers answers = new SdkExample.Answers();

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Clearing the private static _inistance makes each CSDK_Init build a new SDK, so no state
        // or callback carries over from the previous test.
        Field sdk = CyberSDK.class.getDeclaredField("_inistance");
        sdk.setAccessible(true);
        sdk.set(null, null);
        server = new ApplicationServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Runs after each test. In initFailures the server is already stopped, so this is a second
        // stop.
        server.stop();
    }

    /**
     * Registers the real provider with the given address before init, because init reads the
     * address through it. answerCount is the total expected after this init, not one.
     */
    private void initAt(String address, int answerCount) throws InterruptedException {
        AndroidSdkProvider.ipAddr = address;
        Robolectric.setupContentProvider(AndroidSdkProvider.class, AUTHORITY);
        CyberSDK.CSDK_Init(activity, answers);
        await(answers, answerCount);
    }

    private String last() {
        return answers.get(answers.size() - 1);
    }

    /**
     * Pairs alternate key and value, so order("ProductCode","P35","Amount","1") gives
     * {ProductCode=P35, Amount=1}. An odd argument count throws ArrayIndexOutOfBoundsException.
     */
    private static Map<String, String> order(String... keysAndValues) {
        Map<String, String> order = new HashMap<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            order.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return order;
    }

    /** A server of the test's own that answers each method with the given body, and others with HTTP 500. */
    private static HttpServer scripted(Map<String, String> bodies) throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            // The method name is taken from the decoded query, so the keys of bodies are method
            // names such as GetCbmpParam.
            String query = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8");
            // A query without method= leaves the whole query as the key, which matches no body and
            // yields 500.
            String body = bodies.get(query.replaceAll(".*method=(\\w+).*", "$1"));
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // -1 tells the exchange there is no body; a positive length sends exactly that many
            // bytes.
            exchange.sendResponseHeaders(body == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        http.start();
        return http;
    }

    @Test
    public void initGetsStartParamsFromProviderAddress() throws Exception {
        initAt(server.address(), 1);
        assertEquals("Init 0 ", last());
        // The server's start parameters name this same server as cbmpurl, with a trailing slash.
        assertEquals("http://" + server.address() + "/", ApplicationServices.getCbmpParam().getCbmpurl());

        // A second init with a new callback gets its own answer, and the first callback hears
        // nothing more.
        SdkExample.Answers recreated = new SdkExample.Answers();
        CyberSDK.CSDK_Init(activity, recreated);
        await(recreated, 1);
        assertEquals(List.of("Init 0 "), recreated);
        assertEquals(1, answers.size());
    }

    @Test
    public void initFailures() throws Exception {
        // No provider is registered yet, so the lookup finds no cursor and init answers -1.
        CyberSDK.CSDK_Init(activity, answers);
        await(answers, 1);
        assertEquals("Init -1 从androidserver获取游标为空，无法进行初始化。", last());

        Robolectric.setupContentProvider(NoAddressColumnProvider.class, AUTHORITY);
        CyberSDK.CSDK_Init(activity, answers);
        await(answers, 2);
        assertEquals("Init -1 从androidserver获取IP_ADDR为空，无法进行初始化。", last());

        Robolectric.setupContentProvider(RefusingProvider.class, AUTHORITY);
        CyberSDK.CSDK_Init(activity, answers);
        await(answers, 3);
        // The refused URI shows the ipaddr/1 path that init queries.
        assertEquals("Init -1 初始化出现异常：Unknown URI content://" + AUTHORITY + "/ipaddr/1", last());

        initAt("", 4);
        assertEquals("Init -1 从注册表获取应用服务器地址失败", last());

        server.stop();
        // The address is well formed but nothing listens there, so fetching the start parameters
        // fails.
        initAt(server.address(), 5);
        assertEquals("Init -1 从应用服务器获取启动参数失败", last());

        // A server answering code 9 shows that init passes the server's own code and description
        // through.
        HttpServer closed = scripted(Map.of("GetCbmpParam",
                "{\"resultcode\":9,\"resultdescription\":\"维护中\",\"cbmpparam\":{}}"));
        initAt("127.0.0.1:" + closed.getAddress().getPort(), 6);
        closed.stop(0);
        assertEquals("Init 9 维护中", last());
    }

    @Test
    public void deinitAnswers() throws Exception {
        initAt(server.address(), 1);
        CyberSDK.CSDK_Deinit();
        await(answers, 2);
        assertEquals("Deinit 0", last());
    }

    @Test
    public void userInfoIsTheSessionsUser() throws Exception {
        initAt(server.address(), 1);
        CyberSDK.CSDK_GetUserInfo();
        await(answers, 2);
        assertEquals("User 0 user1 玩家1", last());
    }

    @Test
    public void submittedScoresMakeTheRankListInScoreOrder() throws Exception {
        initAt(server.address(), 1);
        CyberSDK.CSDK_SubmitUserScore("weekly", "30");
        await(answers, 2);
        assertEquals("Score 0 成功", last());
        // A second init starts a new session and so a new user. With 50 above 30, index 1 returns
        // user1 at rank 2.
        initAt(server.address(), 3);
        CyberSDK.CSDK_SubmitUserScore("weekly", "50");
        await(answers, 4);
        CyberSDK.CSDK_GetRankListInfo("weekly", 1, 5);
        await(answers, 5);
        assertEquals("Rank 0 [{\"rank\":2,\"userid\":\"user1\",\"score\":30}]", last());
    }

    @Test
    public void productsAreTheServers() throws Exception {
        initAt(server.address(), 1);
        CyberSDK.CSDK_GetAppProductInfo();
        await(answers, 2);
        assertTrue(last().startsWith("Products 0 [{\"productcode\":\"P3500\""));
    }

    @Test
    public void unpaidOrderStopsAtItsStateThenAnswers_paidOrderIsConfirmed() throws Exception {
        initAt(server.address(), 1);
        CyberSDK.CSDK_OrderProduct(order("ProductCode", "P35", "Amount", "1"));
        await(answers, 3);
        // An order without AppOrderNumber stays unpaid: the state answer with code 3 comes before
        // the order answer.
        assertEquals(List.of("State CBMP2 3 未支付", "Order 0 成功 CBMP2"), answers.subList(1, 3));

        // Marking A-1 as paid on the server makes the next order with that number report state 0.
        server.pay("A-1");
        CyberSDK.CSDK_OrderProduct(order("AppOrderNumber", "A-1", "ProductCode", "P35", "Amount", "1"));
        await(answers, 5);
        assertEquals(List.of("State CBMP3 0 已支付", "Order 0 成功 CBMP3"), answers.subList(3, 5));
        CyberSDK.CSDK_ConfirmOrder("CBMP3", 0);
        await(answers, 6);
        assertEquals("Confirm 0 成功", last());
    }

    @Test
    public void orderWithoutProductCodeOrNumericAmountOrWithWrongSignatureFails() throws Exception {
        initAt(server.address(), 1);
        // A missing or non-numeric field fails with -1 and no order number.
        CyberSDK.CSDK_OrderProduct(order("Amount", "1"));
        await(answers, 2);
        assertEquals("Order -1 ProductCode不能为空 null", last());
        CyberSDK.CSDK_OrderProduct(order("ProductCode", "P35"));
        await(answers, 3);
        assertEquals("Order -1 Amount不能为空 null", last());
        CyberSDK.CSDK_OrderProduct(order("ProductCode", "P35", "Amount", "一"));
        await(answers, 4);
        assertEquals("Order -1 Amount必须是整数 null", last());

        // A copy of the start parameters with another appkey makes the server reject signed calls
        // with code 4.
        cbmpparam real = ApplicationServices.getCbmpParam();
        ApplicationServices.initServer(new cbmpparam(real.getGlobalareacode(), real.getAppsessionid(),
                real.getCbmpurl(), "wrong key"));
        CyberSDK.CSDK_OrderProduct(order("ProductCode", "P35", "Amount", "1"));
        // Both calls run at once, so contains is checked rather than order.
        CyberSDK.CSDK_ConfirmOrder("CBMP2", 0);
        await(answers, 6);
        assertTrue(answers.contains("Order 4 签名错误 "));
        assertTrue(answers.contains("Confirm 4 签名错误"));
    }

    @Test
    public void pollingGivesUpWhenServerStopsAnswering() throws Exception {
        // bodies is filled after the server starts because the start parameters must name its
        // port. The handler reads the map on every request.
        Map<String, String> bodies = new HashMap<String, String>();
        HttpServer scripted = scripted(bodies);
        bodies.put("GetCbmpParam", "{\"resultcode\":0,\"cbmpparam\":{\"globalareacode\":\"1\",\"appsessionid\":\"s\","
                + "\"cbmpurl\":\"http://127.0.0.1:" + scripted.getAddress().getPort() + "/\",\"appkey\":\"k\"}}");
        // Only these two methods get a body. Any other request, a state poll included, gets HTTP
        // 500, so polling ends with state -1 and null text.
        bodies.put("ProductOrderAsyn", "{\"resultcode\":0,\"resultdescription\":\"成功\",\"cbmporderno\":\"N1\"}");
        initAt("127.0.0.1:" + scripted.getAddress().getPort(), 1);
        CyberSDK.CSDK_OrderProduct(order("ProductCode", "P35", "Amount", "1"));
        await(answers, 3);
        scripted.stop(0);
        assertEquals(List.of("State N1 -1 null", "Order 0 成功 N1"),
                answers.subList(1, 3));
    }

    @Test
    public void callBeforeInitAnswersNothing() throws Exception {
        // Called with no init, so no callback is registered and nothing can answer.
        CyberSDK.CSDK_GetUserInfo();
        // The sleep and idle give any stray answer time to arrive before the test checks that none
        // did.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answers.isEmpty());
        // The refusal shows only in the log, under the HttpProxyForJava tag.
        assertTrue(ShadowLog.getLogsForTag("HttpProxyForJava").get(0).msg.endsWith("请先调用初始化接口"));
    }

    @Test
    public void logUtilWritesLineToLogFile() throws Exception {
        LogUtil.e("LogUtilTest", "写入日志");
        // The private field f holds the log file. Reading it back checks that LogUtil.e ends its
        // line with the tag and the message.
        Field f = LogUtil.class.getDeclaredField("f");
        f.setAccessible(true);
        String log = new String(Files.readAllBytes(((File) f.get(null)).toPath()), StandardCharsets.UTF_8);
        assertTrue(log.endsWith(" LogUtilTest 写入日志\n"));
    }
}
