/*
 * Checks the game's Android side under Robolectric: UserOk's splash and privacy dialog, the game
 * activity's handling of engine messages, and the buy flow through the pay activity. ShadowJ2C
 * replaces the native engine call with a recorded list, so tests can assert exactly what would
 * reach the engine. Time is driven by idling the main looper, and idleFor advances the clock past
 * delays such as the splash.
 */
package com.telsara.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import relax.game.android.BaseActivity;
import relax.game.android.j2c.J2C;
import relax.game.android.util.CFG;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameAppTest.ShadowJ2C.class)
public class GameAppTest {

    /** Records what reaches the engine's native side. */
    @Implements(J2C.class)
    public static class ShadowJ2C {
        /**
         * Static, so it outlives each shadow instance; clear() empties it before every test.
         */
        static final List<String> calls = new ArrayList<String>();

        @Implementation
        protected static void _callbackPlatformFunc(int funcId, String param, boolean runOnGLThread) {
            // Recorded as the id, a space and the parameter, so id 11 with an empty parameter
            // gives "11 ".
            calls.add(funcId + " " + param);
        }
    }

    @Before
    public void clear() {
        ShadowJ2C.calls.clear();
    }

    /**
     * The dialog must still be absent after 2 s and present after 3 s, so the splash delay lies
     * between the two.
     */
    private static AlertDialog splashThenDialog() {
        Robolectric.buildActivity(UserOk.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        // idle lets whatever the click posted run before the assertions.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads through SPUtil, so the value comes back with the type of the default, for example a
     * Long for 0L.
     */
    private static Object stored(String key, Object defaultValue) {
        return SPUtil.get(RuntimeEnvironment.getApplication(), key, defaultValue);
    }

    @Test
    public void newUserSeesPrivacyDialogAfterSplash() {
        AlertDialog dialog = splashThenDialog();
        assertEquals("个人隐私保护指引", shadowOf(dialog).getTitle());
        assertEquals("同意", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
    }

    @Test
    public void backDuringSplashShowsNoDialog() {
        ActivityController<UserOk> splash = Robolectric.buildActivity(UserOk.class).setup();
        // Leaving during the splash must cancel the delayed dialog, so none has appeared 3 s
        // later.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void agreeStoresChoiceAndStartsGame_nextStartSkipsDialogUntilVersionChanges() {
        press(splashThenDialog(), DialogInterface.BUTTON_POSITIVE);
        // Agreeing stores true and version code 1, the test app's version.
        assertEquals(true, stored(UserOk.SP_PRIVACY, false));
        assertEquals(1L, stored(UserOk.SP_VERSION_CODE, 0L));
        assertEquals(MyActivity.class.getName(),
                shadowOf(UserOk.instance).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserOk.instance.isFinishing());

        UserOk second = Robolectric.buildActivity(UserOk.class).setup().get();
        // Reset so the check below sees only dialogs from this second start, which skips the
        // dialog because both the choice and the version match.
        ShadowAlertDialog.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(MyActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());

        // Storing an older version code brings the dialog back on the next start.
        SPUtil.put(RuntimeEnvironment.getApplication(), UserOk.SP_VERSION_CODE, 0L);
        assertEquals("个人隐私保护指引", shadowOf(splashThenDialog()).getTitle());
    }

    @Test
    public void privacyAgreementOpensAddressAndShowsDialogAgain() {
        AlertDialog first = splashThenDialog();
        // The neutral button starts a view intent for the agreement page and shows a fresh dialog,
        // because a button click closes the old one.
        press(first, DialogInterface.BUTTON_NEUTRAL);
        Intent view = shadowOf(UserOk.instance).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("/privacy/user_agreement.html"));
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, again);
        assertTrue(again.isShowing());
    }

    @Test
    public void quitStoresRefusalAndFinishes() {
        press(splashThenDialog(), DialogInterface.BUTTON_NEGATIVE);
        // The default true would come back if nothing were stored, so false proves the refusal was
        // saved.
        assertEquals(false, stored(UserOk.SP_PRIVACY, true));
        assertEquals(1L, stored(UserOk.SP_VERSION_CODE, 0L));
        assertTrue(UserOk.instance.isFinishing());
        assertNull(shadowOf(UserOk.instance).getNextStartedActivity());
    }

    @Test
    public void gameStartFillsCfgFromManifest() {
        Robolectric.buildActivity(MyActivity.class).setup().pause();
        assertEquals("relax.game.petdog", CFG.m_sPackageName);
        assertEquals("1.0", CFG.m_sVersion);
        assertEquals("宠物泡泡", CFG.m_sAppName);
        assertEquals("dangbei", CFG.m_sChannel);
    }

    /**
     * Builds a message the way the engine would, with its text under msgContentKey, and runs the
     * main looper so the activity's response is visible at once.
     */
    private static void engineSends(int what, String content) {
        Message msg = Message.obtain();
        msg.what = what;
        Bundle data = new Bundle();
        data.putString("msgContentKey", content);
        msg.setData(data);
        BaseActivity.sendMessage(msg);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void engineMessagesShowToastAndDialogs() {
        Robolectric.buildActivity(MyActivity.class).setup();
        // what 1 shows the text as a toast.
        engineSends(1, "你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());

        // what 2 shows a one-button dialog whose button only closes it and sends nothing to the
        // engine.
        engineSends(2, "{\"title\":\"提示\",\"content\":\"内容\",\"btn\":\"好\"}");
        AlertDialog one = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("内容", shadowOf(one).getMessage());
        press(one, DialogInterface.BUTTON_POSITIVE);
        assertFalse(one.isShowing());
        assertTrue(ShadowJ2C.calls.isEmpty());

        // what 3 shows a two-button dialog whose buttons send btnFunc1 and btnFunc2 to the engine
        // with an empty parameter.
        String two = "{\"title\":\"t\",\"content\":\"c\",\"btn1\":\"是\",\"btn2\":\"否\",\"btnFunc1\":11,\"btnFunc2\":12}";
        engineSends(3, two);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        engineSends(3, two);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("11 ", "12 "), ShadowJ2C.calls);
    }

    /**
     * what 0 carries the pay request, and the confirm dialog's positive button starts the pay
     * activity whose intent is returned. The message check is fixed, so only payID 30 passes.
     */
    private static Intent buy(MyActivity game, String payID) {
        engineSends(0, "{\"payID\":" + payID + "}");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定购买15000金币花费2元", shadowOf(confirm).getMessage());
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        return shadowOf(game).getNextStartedActivity();
    }

    private static void payServiceAnswers(MyActivity game, Intent order) {
        // Runs the pay activity on the order intent and feeds its result code and data back to the
        // game as an activity result.
        Activity pay = Robolectric.buildActivity(DangBeiPayActivity.class, order).setup().get();
        shadowOf(game).receiveResult(order, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
    }

    @Test
    public void buyStartsPayServiceWithOrder_cancelClosesDialog() {
        MyActivity game = Robolectric.buildActivity(MyActivity.class).setup().get();
        Intent order = buy(game, "30");
        // The intent carries the product id, name, price and description for payID 30.
        assertEquals(DangBeiPayActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1207668", order.getStringExtra("PID"));
        assertEquals("15000金币", order.getStringExtra("Pname"));
        assertEquals("2", order.getStringExtra("Pprice"));
        assertEquals("获得15000金币", order.getStringExtra("Pdesc"));
        assertEquals("chongwupaopao", order.getStringExtra("extra"));
        assertEquals("0", order.getStringExtra("isContract"));

        engineSends(0, "{\"payID\":30}");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // buy already took the earlier intent through getNextStartedActivity, so null here means
        // cancel started nothing new.
        press(confirm, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(confirm.isShowing());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void payResultUnpaidCanceledAndPaid() {
        MyActivity game = Robolectric.buildActivity(MyActivity.class).setup().get();
        // Without answerPaidOnce, the pay activity's answer makes the game show its failure toast
        // and send nothing to the engine.
        payServiceAnswers(game, buy(game, "30"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowJ2C.calls.isEmpty());

        Intent order = buy(game, "30");
        // A plain cancel with no data ends the same way as the unpaid answer.
        shadowOf(game).receiveResult(order, Activity.RESULT_CANCELED, null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowJ2C.calls.isEmpty());

        // Only the next answer is paid; the engine then gets function 0 with the payID and
        // payState 1.
        DangBeiPayActivity.answerPaidOnce();
        payServiceAnswers(game, buy(game, "30"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("0 {\"payID\":30,\"payState\":1}"), ShadowJ2C.calls);
    }

    @Test
    public void goodsTableMapsIdsPricesAndNames() {
        // Each pair fills payInfoMap_GoodsId from first to second and payInfoMap_PayId from second
        // back to first, so {30,p30} gives 30 to p30 and p30 to 30.
        BaseActivity.getPayInfo(new String[][] {{"29", "p29"}, {"30", "p30"}});
        assertEquals("p30", BaseActivity.payInfoMap_GoodsId.get("30"));
        assertEquals("29", BaseActivity.payInfoMap_PayId.get("p29"));
        BaseActivity game = Robolectric.buildActivity(MyActivity.class).setup().get();
        // The game's own table gives price and name by numeric id, and the reverse lookup returns
        // -1 for an unknown name.
        assertEquals("19", game.getPayPrice(36));
        assertEquals("430个钻石", game.getPayName(35));
        assertEquals(31, game.getGoodsIdByGoodsName("38000个金币"));
        assertEquals(-1, game.getGoodsIdByGoodsName("未知"));
    }
}
