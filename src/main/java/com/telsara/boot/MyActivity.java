/*
 * Turns a purchase request from the game into a confirmation dialog, a launch of the external
 * payment activity and a callback to the game. startPay parses the JSON, and pay(int) fills the
 * shared static name, price and pid from the item code. The dialog's confirm button calls pay(),
 * and onActivityResult reports the outcome using the num saved earlier. These statics carry state
 * between steps, so instance must have been set by onCreate, and num must still hold the requested
 * code when the result arrives.
 */
package com.telsara.boot;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

import relax.game.android.BaseActivity;
import relax.game.petdog.JavaBeanResult;

public class MyActivity extends BaseActivity {

    @Override
    public void initPay() {
        super.initPay();
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // pay() and the result toasts use this static reference as the context for the intent and
        // the messages.
        instance = this;
    }

    public static String name = "";
    public static String pid = "";
    public static String price = "1";
    public static int num;
    public static MyActivity instance;
    public static String methodParam;

    @Override
    public void startPay(String jsonStr) {
        Gson gson = new Gson();
        JavaBeanResult javaBeanResult = gson.fromJson(jsonStr, JavaBeanResult.class);
        String payID = javaBeanResult.payID;
        Log.d("dog", payID);
        // Throws NumberFormatException if payID is not a decimal integer; the value is kept in num
        // so onActivityResult can report which item was bought.
        num=Integer.parseInt(payID);
        pay(num);
    }

    public static void pay(int num) {
        Log.d("dog","num=="+num);

        // Codes 29 to 32 are coin packs and 33 to 36 diamond packs; any other code matches no
        // branch, and the dialog then shows whatever name, price and pid the statics already hold.
        if (num == 29) {
            name = "3500"+"金币";
            price = "1";
            pid = "1207667";
        }
        if (num == 30) {
            name = "15000"+"金币";
            price = "2";
            pid = "1207668";
        }
        if (num == 31) {
            name = "38000"+"金币";
            price = "3";
            pid = "1207669";
        }
        if (num == 32) {
            name = "90000"+"金币";
            price = "4";
            pid = "1207670";
        }
        if (num == 33) {
            name = "35"+"钻石";
            price = "1";
            pid = "1207672";
        }
        if (num == 34) {
            name = "160"+"钻石";
            price = "2";
            pid = "1207674";
        }
        if (num == 35) {
            name = "430"+"钻石";
            price = "3";
            pid = "1207677";
        }
        if (num == 36) {
            name = "1080"+"钻石";
            price = "4";
            pid = "1207679";
        }

        // Built on the activity stored by BaseActivity.initApp; in the flow shown, startPay
        // reaches here from that activity's message handler.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                BaseActivity.getAppActivity());
        // 设置提示对话框内容
        alertDialogBuilder.setMessage("确定购买" + name + "花费" + price + "元");

// 确认按钮
        alertDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                pay();

            }
        });


//取消按钮
        alertDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
// 创建对话框
        AlertDialog mAlertDialog = alertDialogBuilder.create();
// 显示对话框
        mAlertDialog.show();

    }

    public static void pay() {

        Intent intent = new Intent();
        intent.setClass(instance, DangBeiPayActivity.class);
        intent.putExtra("PID", pid);

        intent.putExtra("Pname", name);
        intent.putExtra("Pprice", price);// 该商品价格，单位为元

        intent.putExtra("Pdesc", "获得" + name);
        intent.putExtra("Pchannel", "DB_znds_pay ");
        intent.putExtra("order",
                new SimpleDateFormat("MMddhhmmss").format(new Date()));
        intent.putExtra("extra", "chongwupaopao");
        intent.putExtra("isContract", "0");

        instance.startActivityForResult(intent, 0);
    }

  @Override
  protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("start", "resultCode====" + resultCode);
        Log.d("start", "requestCode====" + requestCode);
        // Request code 0 matches the one used in pay(); a success also needs the returned extra
        // back to equal 1, and only then is payCallback told status 1 for the saved num.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Bundle b = data.getExtras();
            int currPayS = b.getInt("back");
            b.getString("Out_trade_no");
            if (currPayS == 1) {
                BaseActivity.getAppActivity().payCallback(num, 1);
                Toast.makeText(instance, "支付成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(instance, "支付失败", Toast.LENGTH_SHORT).show();
            }
            Log.d("start", "PaySuccess==" + currPayS);
        } else {
            Toast.makeText(instance, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }
}
