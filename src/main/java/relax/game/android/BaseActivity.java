/*
 * Base activity for the Cocos2d-x game that bridges the native game code and Android. It loads the
 * native library, records app metadata into CFG, drives analytics through UMGameAgent, and turns
 * posted messages into pay flows, toasts and dialogs on its handler. initApp stores this activity
 * in a static so that static helpers such as getAppActivity and sendMessage can reach it, which
 * means sendMessage must come after onCreate. startPay, initPay and purDetail are empty hooks for
 * subclasses, and payCallback sends the result back through J2C while recording paid amounts with
 * the price table.
 */
package relax.game.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

import relax.game.android.j2c.J2C;
import relax.game.android.util.CFG;
import relax.game.android.util.Const;

public class BaseActivity extends Cocos2dxActivity implements Const {

	static {
		
		// Loaded in the static initializer so the native library is present before any activity
		// code calls into it.
		System.loadLibrary("cocos2dcpp");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initApp();
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests 5-6-5 bit color with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	@Override
	protected void onResume() {
		super.onResume();
		UMGameAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UMGameAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		m_oContext = null;
	}
	
	private void initApp() {
		try {
			// Set before anything else so getAppActivity and the dialogs built on m_oMainActivity
			// have a target.
			m_oMainActivity = this;
			m_oContext = m_oMainActivity.getApplicationContext();
			PackageInfo _pi = m_oMainActivity.getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
			CFG.m_sPackageName = _pi.packageName;
			CFG.m_sVersion = _pi.versionName;
			CFG.m_sAppName = _pi.applicationInfo.loadLabel(getPackageManager()).toString();
			Log.e("versionName", CFG.m_sVersion);
			Log.e("packageName", CFG.m_sPackageName);
			Log.e("appName", CFG.m_sAppName);
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		try {
			ApplicationInfo _info = m_oMainActivity.getPackageManager()
					.getApplicationInfo(getContext().getPackageName(),
							PackageManager.GET_META_DATA);

			// If the manifest has no meta-data, metaData is null and the empty catch swallows the
			// exception, leaving CFG.m_sChannel unchanged.
			Object _channel = _info.metaData.get("CHANNEL");
			if (null != _channel) {
				CFG.m_sChannel = _channel.toString();
				Log.e("initApp", "channel:" + CFG.m_sChannel);
			}

		 } catch (Exception e) {}
		
		//U-Statistics init
		UMGameAgent.init(this);
		
		// Called last, after analytics are initialized, so subclass payment setup can rely on the
		// static activity and the CFG values.
		initPay();
	}
	
	public void initPay() {
		
	}
	
	/**
	 * Each row holds a goods id at index 0 and a pay id at index 1, and the two maps serve as
	 * forward and reverse lookups. A repeated key keeps the last row's value, and a row shorter
	 * than two throws ArrayIndexOutOfBoundsException.
	 */
	public static void getPayInfo(String[][] _payInfoAry) {
		for(int i = 0; i < _payInfoAry.length; ++i){
			payInfoMap_GoodsId.put(_payInfoAry[i][0], _payInfoAry[i][1]);
			payInfoMap_PayId.put(_payInfoAry[i][1], _payInfoAry[i][0]);
		}
	}
	
	public String getPayId(int goodsId) {
		String s = "";
		return s;
	}
	
	/**
	 * Returns the price for codes 29 to 36; for example, 31 gives "9", and any other code gives an
	 * empty string.
	 */
	public String getPayPrice(int goodsId) {
		String s = "";
		switch(goodsId){
				case 29:
					s = "1";
					break;			
				case 30:
					s = "4";
					break;
				case 31:
					s = "9";
					break;
				case 32:
					s = "19";
					break;
				case 33:
					s = "1";
					break;
				case 34:
					s = "4";
					break;
				case 35:
					s = "9";
					break;
				case 36:
					s = "19";
					break;
		}
		
		return s;
	}
	
	public String getPayName(int goodsId) {
		String s = "";
		switch(goodsId){
				case 29:
					s = "3500个金币";
					break;			
				case 30:
					s = "15000个金币";
					break;
				case 31:
					s = "38000个金币";
					break;
				case 32:
					s = "90000个金币";
					break;
				case 33:
					s = "35个钻石";
					break;
				case 34:
					s = "160个钻石";
					break;
				case 35:
					s = "430个钻石";
					break;
				case 36:
					s = "1080个钻石";
					break;
		}
		return s;
	}
	
	/**
	 * Inverse of getPayName: the same eight names map back to 29 to 36, anything else gives -1,
	 * and a null name throws NullPointerException.
	 */
	public int getGoodsIdByGoodsName(String strGoodsName) {
		int iRet = -1;
		
		if( strGoodsName.equals( "3500个金币" )){
			iRet = 29;
		} else if ( strGoodsName.equals( "15000个金币" )) {
			iRet = 30;
		} else if ( strGoodsName.equals( "38000个金币" )) {
			iRet = 31;
		} else if ( strGoodsName.equals( "90000个金币" )) {
			iRet = 32;
		} else if ( strGoodsName.equals( "35个钻石" )) {
			iRet = 33;
		} else if ( strGoodsName.equals( "160个钻石" )) {
			iRet = 34;
		} else if ( strGoodsName.equals( "430个钻石" )) {
			iRet = 35;
		} else if ( strGoodsName.equals( "1080个钻石" )) {
			iRet = 36;
		}
		
		return iRet;
	}
	
	public void startPay(String jsonStr){
		 
	}
	
	public void purDetail(){
		
	}
	
	/**
	 * Builds {"payID":code,"payState":status} and passes it to J2C._callbackPlatformFunc with id
	 * 0. For status 1 and code 32, the price "19" is parsed and sent to UMGameAgent.pay. A code
	 * with no price makes parseInt throw, and the catch then skips the J2C call as well.
	 */
	public void payCallback(int payCode,int payStatus){
		JSONObject _jsonObj = new JSONObject ();
		try{
			_jsonObj.put("payID", payCode);
			_jsonObj.put("payState", payStatus);
			
			if(payStatus == 1){   //支付成功
	            String strPayPrice = getPayPrice(payCode);
	            int iPayPrice = Integer.parseInt(strPayPrice);
				UMGameAgent.pay(iPayPrice, 0.0, 99);
            }
		
			J2C._callbackPlatformFunc(0, _jsonObj.toString(), true);
		}
		catch (Exception e){
		}
	}
	
	
	public static BaseActivity getAppActivity() {
		return m_oMainActivity;
	}
	
	public static Context getAppContext() {
		return m_oContext;
	}
	
	/**
	 * Posts to the main activity's handler, so work requested from other threads runs on the
	 * thread that built the activity; this throws NullPointerException if initApp has not run yet.
	 */
	public static void sendMessage(Message msg) {
		m_oMainActivity.m_handler.sendMessage(msg);
	}
	
	/**
	 * 消息提示框 
	 * @param sMsgTitle 标题
	 * @param sMsgContent 内容
	 * @param sMsgBtn 退出按钮文字
	 */
	private void showDialog(String sMsgTitle, String sMsgContent,
			String sMsgBtn) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(sMsgTitle);
		builder.setMessage(sMsgContent);
		builder.setPositiveButton(sMsgBtn,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show(); 
	}
	
	/**
	 * Each button reports its own callback id to J2C with an empty payload and then dismisses the
	 * dialog.
	 */
	protected void showFuncDialog(String sTitle, String sContent, String sBtn1, String sBtn2, int iBtnFunc1, int iBtnFunc2) {
		final int callBackFuncId1 = iBtnFunc1;
		final int callBackFuncId2 = iBtnFunc2;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(m_oMainActivity);
		builder.setTitle(sTitle);
		builder.setMessage(sContent);
		
		builder.setPositiveButton(sBtn1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int id) {
				J2C._callbackPlatformFunc(callBackFuncId1, "", true);
				dialog.dismiss();
			}
		});
		
		builder.setNegativeButton(sBtn2, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int id) {
				J2C._callbackPlatformFunc(callBackFuncId2, "", true);
				dialog.dismiss();
			}
		});
		
		builder.create().show();
	}

	private Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject _jsonObj;
			// Every message carries its text under msgContentKey: a JSON purchase request for what
			// 0, toast text for 1, and a JSON object with title, content and button fields for 2
			// and 3.
			String msgContent = msg.getData().getString("msgContentKey");
			
			switch (msg.what) {
			case 0://pay
				startPay(msgContent);		
				break;
			case 1:
				Toast.makeText(m_oMainActivity, msgContent, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				try{
					_jsonObj = new JSONObject(msgContent);
					showDialog(_jsonObj.getString("title"), _jsonObj.getString("content"), _jsonObj.getString("btn"));
				} catch (JSONException e){
					e.printStackTrace();
				}
				break;
			case 3:
				try{
					_jsonObj = new JSONObject(msgContent);
					showFuncDialog(_jsonObj.getString("title"), _jsonObj.getString("content"), _jsonObj.getString("btn1"), _jsonObj.getString("btn2"), _jsonObj.getInt("btnFunc1"), _jsonObj.getInt("btnFunc2"));
				} catch (JSONException e){
					e.printStackTrace();
				}
				break;
			case 6:
				purDetail();
				break;
			case 7:
				purDetail();
				break;
			default:
				break;
			}
		}
	};

	private static Context m_oContext;
	private static BaseActivity m_oMainActivity = null;
	public static HashMap<String, String> payInfoMap_GoodsId = new HashMap<String, String>();
	public static HashMap<String, String> payInfoMap_PayId = new HashMap<String, String>();
	
	public static int s_iPayId = -1;
	public static String s_sPayPrice = "";
	public static String s_sPayName = "";
	public static String s_sOrderNumber = "";
}
