/*
 * Exposes the SDK as static entry points that forward to one shared CyberSDK instance, which holds
 * a MyHandler built from the caller's callback. Each operation starts a new worker thread, passes
 * it that handler plus its arguments, and returns at once. Results therefore never come back as
 * return values; the handler is what each thread receives. CSDK_Init must run before the others,
 * because without an instance they only log an error and return.
 */
package com.Sdk;

import android.app.Activity;

import com.Sdk.AsyncTask.MyHandler;
import com.Sdk.Interface.ISdkCallBack;
import com.Sdk.Thread.ThreadConfirmOrder;
import com.Sdk.Thread.ThreadDeinit;
import com.Sdk.Thread.ThreadGetAppProductInfo;
import com.Sdk.Thread.ThreadGetUserInfo;
import com.Sdk.Thread.ThreadInit;
import com.Sdk.Thread.ThreadOrderProduct;
import com.Sdk.Thread.ThreadQueryApplicationRankList;
import com.Sdk.Thread.ThreadSubmitUserScore;
import com.Sdk.Tool.LogUtil;
import com.Sdk.Tool.SysUtils;

import java.util.Map;

public class CyberSDK {

    /**
     * 单例
     */
    private static CyberSDK _inistance;
    /**
     * Built once per instance and handed to every worker thread. It stays null if construction
     * throws, which is only logged.
     */
    private MyHandler _handler;

    private CyberSDK(ISdkCallBack callback)
    {
        try {
            _handler = new MyHandler(callback);  //回调监听

        } catch (Exception e) {
            LogUtil.e("HttpProxyForJava",SysUtils.getLineInfo() + e.getMessage());
        }

    }

    /**
     * Creates the instance lazily; once one exists, the passed callback is ignored and the earlier
     * handler stays in use.
     */
    public static CyberSDK getInistance(ISdkCallBack callback)
    {
        if (_inistance == null)
        {
            _inistance = new CyberSDK(callback);
        }
        return _inistance;
    }

    /**
     * Always builds a fresh instance with the new callback, replacing any earlier one, then starts
     * the init thread. Calling it twice leaves threads started from the first instance holding the
     * old handler.
     */
    public static void CSDK_Init(Activity activity, ISdkCallBack callback)
    {
        _inistance = new CyberSDK(callback);
        _inistance.CSDK_Init1(activity);
    }

    private void CSDK_Init1(Activity activity)
    {
        try {
            LogUtil.e("HttpProxyForJava","SDK初始化当前的版本号是1.0.0.4");

            // The thread receives the activity and the handler, and this method returns as soon as
            // the thread is started.
            ThreadInit td = new ThreadInit(activity,_handler);

            td.start();

        } catch (Exception e) {
            LogUtil.e("HttpProxyForJava",SysUtils.getLineInfo() + e.getMessage()+"初始化失败");
        }
    }

    public static void CSDK_Deinit()
    {
        // Every public entry uses the same guard: with no instance, the request is dropped after a
        // log line and no thread is started.
        if (_inistance == null)
        {
            LogUtil.e("HttpProxyForJava",SysUtils.getLineInfo() + "请先调用初始化接口");
            return ;
        }
        _inistance.CSDK_Deinit1();
    }

    private void CSDK_Deinit1()
    {
        try {
            ThreadDeinit td = new ThreadDeinit(_handler);
            td.start();
        } catch (Exception e) {
            LogUtil.e("HttpProxyForJava",SysUtils.getLineInfo() + e.getMessage());
        }
    }

    public static void CSDK_GetUserInfo()
    {
        if (_inistance == null)
        {
            LogUtil.e("HttpProxyForJava",SysUtils.getLineInfo() + "请先调用初始化接口");
            return ;
        }
        _inistance.CSDK_GetUserInfo1();
    }

    private void CSDK_GetUserInfo1()
    {
        try {
            ThreadGetUserInfo td = new ThreadGetUserInfo(_handler);
            td.start();
        } catch (Exception e) {
            LogUtil.e("HttpProxyForJava",SysUtils.getLineInfo() + e.getMessage());
        }
    }

    public static void CSDK_SubmitUserScore(String ranklist_code,String user_score)
    {
        if (_inistance == null)
        {
            LogUtil.e("HttpProxyForJava",SysUtils.getLineInfo() + "请先调用初始化接口");
            return ;
        }
        _inistance.CSDK_SubmitUserScore1(ranklist_code,user_score);
    }

    /**
     * This method is public, so it can be called on an instance directly, which skips the null
     * guard of the static wrapper.
     */
    public void CSDK_SubmitUserScore1(String ranklist_code,String user_score)
    {
        try {
            ThreadSubmitUserScore td = new ThreadSubmitUserScore(_handler,ranklist_code,user_score);
            td.start();
        } catch (Exception e) {
            LogUtil.e("HttpProxyForJava",SysUtils.getLineInfo() + e.getMessage());
        }
    }

    public static void CSDK_GetRankListInfo(String ranklist_code,int start_index,int rank_count)
    {
        if (_inistance == null)
        {
            LogUtil.e("HttpProxyForJava",SysUtils.getLineInfo() + "请先调用初始化接口");
            return ;
        }
        _inistance.CSDK_GetRankListInfo1(ranklist_code,start_index,rank_count);
    }

    public void CSDK_GetRankListInfo1(String ranklist_code,int start_index,int rank_count)
    {
        try {
            // The paging values are forwarded unchanged; nothing here checks that they are
            // positive or in range.
            ThreadQueryApplicationRankList td = new ThreadQueryApplicationRankList(_handler,ranklist_code,start_index,rank_count);
            td.start();
        } catch (Exception e) {
            LogUtil.e("HttpProxyForJava",SysUtils.getLineInfo() + e.getMessage());
        }
    }

    public static void CSDK_GetAppProductInfo()
    {
        if (_inistance == null)
        {
            LogUtil.e("HttpProxyForJava",SysUtils.getLineInfo() + "请先调用初始化接口");
            return ;
        }
        _inistance.CSDK_GetAppProductInfo1();
    }

    public void CSDK_GetAppProductInfo1()
    {
        try {
            ThreadGetAppProductInfo td = new ThreadGetAppProductInfo(_handler);
            td.start();
        } catch (Exception e) {
            LogUtil.e("HttpProxyForJava",SysUtils.getLineInfo() + e.getMessage());
        }
    }

    public static void CSDK_OrderProduct(final Map<String, String> param_map)
    {
        if (_inistance == null)
        {
            LogUtil.e("HttpProxyForJava",SysUtils.getLineInfo() + "请先调用初始化接口");
            return ;
        }
        _inistance.CSDK_OrderProduct1(param_map);
    }
    /**
     * Runs on the caller's thread only long enough to start the worker; exceptions raised while
     * starting are logged, not passed on.
     */
    public void CSDK_OrderProduct1(final Map<String, String> param_map)
    {
        try {
            ThreadOrderProduct td = new ThreadOrderProduct(_handler,param_map);
            td.start();
        } catch (Exception e) {
            LogUtil.e("HttpProxyForJava",SysUtils.getLineInfo() + e.getMessage());
        }
    }

    public static void CSDK_ConfirmOrder(String order_number,int order_result)
    {
        if (_inistance == null)
        {
            LogUtil.e("HttpProxyForJava",SysUtils.getLineInfo() + "请先调用初始化接口");
            return ;
        }
        _inistance.CSDK_ConfirmOrder1(order_number,order_result);
    }

    /**
     * The order number and result are forwarded unchanged, and the caller gets no sign of success
     * or failure from this method itself.
     */
    public void CSDK_ConfirmOrder1(String order_number,int order_result)
    {
        try {
            ThreadConfirmOrder td = new ThreadConfirmOrder(_handler,order_number,order_result);
            td.start();
        } catch (Exception e) {
            LogUtil.e("HttpProxyForJava",SysUtils.getLineInfo() + e.getMessage());
        }
    }


    public static Boolean _test = false ;

}
