/*
 * Drives a full SDK session under Robolectric. Each answer arrives on the main looper, so the test
 * runs that looper between calls and waits until the answer count grows before it makes the next
 * call. Answers both implements the callback interface and stores each answer as a line of text,
 * and SdkTest reuses it.
 */
package com.Sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.Sdk.Interface.ISdkCallBack;
import com.Sdk.Vo.CSDK_Result;
import com.Sdk.Vo.GetAppProductInfoResult;
import com.Sdk.Vo.GetRankListInfoResult;
import com.Sdk.Vo.GetUserInfoResult;
import com.Sdk.Vo.OrderProductResult;
import com.cloud.androidserviceauto.AndroidSdkProvider;
import com.cloud.appserver.ApplicationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's example: starts the provider and server stand-ins, calls each CSDK_ call once and
 * prints every answer. Run with: mvn -q test -Dtest=SdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    /**
     * Must match the authority the SDK queries for its address; setupContentProvider registers the
     * provider there.
     */
    static final String AUTHORITY = "com.cloud.androidserviceauto.AndroidSdkProvider";

    /** Keeps each answer of the SDK as a line of text. */
    static class Answers extends ArrayList<String> implements ISdkCallBack {
        /**
         * Set by OrderProductCallback so that a later ConfirmOrder can use the server's order
         * number.
         */
        String orderNumber;

        public void InitCalBack(CSDK_Result r) { add("Init " + r.result_code + " " + r.result_desc); }
        public void DeinitCalBack(CSDK_Result r) { add("Deinit " + r.result_code); }
        public void GetUserInfoCallBack(GetUserInfoResult r) {
            add("User " + r.ret_desc.result_code + " " + r.user_id + " " + r.user_name);
        }
        public void SubmitUserScore1CallBack(CSDK_Result r) { add("Score " + r.result_code + " " + r.result_desc); }
        public void GetRankListInfoCallBack(GetRankListInfoResult r) {
            add("Rank " + r.ret_desc.result_code + " " + r.rank_list);
        }
        public void GetAppProductInfoCallBack(GetAppProductInfoResult r) {
            add("Products " + r.ret_desc.result_code + " " + r.product_list);
        }
        public void OrderProductCallback(OrderProductResult r) {
            // Stored before the line is added, so the number is ready by the time await sees the
            // new count.
            orderNumber = r.order_number;
            add("Order " + r.ret_desc.result_code + " " + r.ret_desc.result_desc + " " + r.order_number);
        }
        public void OrderStateCallback(String order_number, int state, String desc) {
            add("State " + order_number + " " + state + " " + desc);
        }
        public void ConfirmOrderCallBack(CSDK_Result r) { add("Confirm " + r.result_code + " " + r.result_desc); }
    }

    /** Runs the main looper until count answers have come, or 15 s have passed. */
    static void await(List<String> answers, int count) throws InterruptedException {
        // The deadline stops a lost answer from hanging the test. On timeout, await simply returns
        // and the caller sees fewer answers than it asked for.
        long end = System.currentTimeMillis() + 15000;
        while (answers.size() < count && System.currentTimeMillis() < end) {
            // The sleep lets worker threads make progress. idle then runs the messages they posted
            // to the main looper, which is where the callbacks run.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void run() throws Exception {
        ApplicationServer server = new ApplicationServer();
        // Pointing the provider at the local server makes init fetch its start parameters there.
        AndroidSdkProvider.ipAddr = server.address();
        Robolectric.setupContentProvider(AndroidSdkProvider.class, AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Answers answers = new Answers();

        CyberSDK.CSDK_Init(activity, answers);
        await(answers, 1);
        CyberSDK.CSDK_GetUserInfo();
        await(answers, 2);
        CyberSDK.CSDK_SubmitUserScore("weekly", "120");
        await(answers, 3);
        CyberSDK.CSDK_GetRankListInfo("weekly", 0, 10);
        await(answers, 4);
        CyberSDK.CSDK_GetAppProductInfo();
        await(answers, 5);
        Map<String, String> order = new HashMap<String, String>();
        order.put("AppOrderNumber", "example-1");
        order.put("ProductCode", "P35");
        order.put("Amount", "1");
        CyberSDK.CSDK_OrderProduct(order);
        // Seven, not six, because an order brings both a state answer and an order answer.
        await(answers, 7);
        // The order number comes from the server's answer, not from the app's own number.
        CyberSDK.CSDK_ConfirmOrder(answers.orderNumber, 0);
        await(answers, 8);
        CyberSDK.CSDK_Deinit();
        await(answers, 9);
        server.stop();
        for (String answer : answers) {
            System.out.println(answer);
        }
    }
}
