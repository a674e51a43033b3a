/*
 * Launch screen that, after three seconds, decides whether to show a privacy consent dialog before
 * opening MyActivity. startDialog compares the stored consent flag and stored version code with
 * the installed version code. Consent given for the current version skips straight to the game;
 * otherwise the dialog asks again. Agreeing and quitting both store the current version code with
 * the choice, so quitting still prompts again on the next launch because the flag is false.
 */
package com.telsara.boot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import relax.game.petdog.R;

public class UserOk extends Activity {

    public static UserOk instance;
    public static String SP_PRIVACY = "sp_privacy";
    public static String SP_VERSION_CODE = "sp_version_code";

    public static boolean isCheckPrivacy = false;
    public static long currentVersionCode;
    public static long versionCode;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firstlayout);
        instance = this;
        handler = new Handler();
        // The delayed runnable is removed in onDestroy, so startDialog never runs after this
        // activity is gone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startDialog(UserOk.instance);
            }
        }, 3000);
    }

    public static void showPrivacyDialog(final Activity activity) {
        // The builder uses the static instance rather than the activity argument; in the flow from
        // onCreate they are the same activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(instance);
        builder.setTitle("个人隐私保护指引");
        builder.setMessage("感谢您对本公司游戏的支持，我们非常重视您的个人信息和隐私保护。在体验我们的游戏前请仔细阅读完整版的《用户协议》和《隐私政策》中所有有的条款。");
        // Not cancelable, so only the three buttons close it.
        builder.setCancelable(false);
        builder.setPositiveButton("同意",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SPUtil.put(activity, SP_VERSION_CODE, currentVersionCode);
                        SPUtil.put(activity, SP_PRIVACY, true);//将是否点击同意的状态值写进sp中
                        Intent startGame = new Intent(UserOk.instance, MyActivity.class);
                        UserOk.instance.startActivity(startGame);
                        UserOk.instance.finish();
                    }
                });
        builder.setNeutralButton("隐私协议", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                openUrl(activity, "http://203.0.113.10:8086/privacy/user_agreement.html");
                // Clicking any button closes the dialog, so it is shown again after opening the
                // agreement page to keep the user on the consent step.
                showPrivacyDialog(activity);
            }
        });
        builder.setNegativeButton("退出",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SPUtil.put(activity, SP_VERSION_CODE, currentVersionCode);
                        SPUtil.put(activity, SP_PRIVACY, false);//将是否点击同意的状态值写进sp中
                        // Only finishes the activity passed in; MyActivity is not started on this
                        // path.
                        activity.finish();
                    }
                });
        builder.show();
    }


    public static void startDialog(Activity activity) {
        currentVersionCode = AppUtil.getAppVersionCode(activity);
        versionCode = (long) SPUtil.get(activity, SP_VERSION_CODE, 0l);

        // On a first launch nothing is stored, so consent reads as false and the dialog always
        // appears.
        isCheckPrivacy = (boolean) SPUtil.get(activity, SP_PRIVACY, false);//查找有无该key，如果有就取该key的值，没有就取默认值
        //如果sp中未点击同意或者版本更新了
        if (isCheckPrivacy == false || versionCode != currentVersionCode) {
            showPrivacyDialog(activity);
        } else {
            Intent startGame = new Intent(instance, MyActivity.class);
            instance.startActivity(startGame);
            instance.finish();
        }
    }

    public static void openUrl(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("dog", "keyCode==" + keyCode + "---event==" + event);
        return super.onKeyDown(keyCode, event);
    }
}
