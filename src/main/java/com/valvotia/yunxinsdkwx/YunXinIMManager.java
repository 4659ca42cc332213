/*
 * Holds process-wide NIM SDK setup state behind a lazily created singleton. getInstance creates
 * the instance on first call, using a check, a class-level lock and a second check. setContext
 * initializes NIMClient with asynchronous init and reduced IM mode. A sync-finished flag is kept
 * for callers to set and query.
 */
package com.valvotia.yunxinsdkwx;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class YunXinIMManager {
    private boolean mSyncFinished = false;
    private Context mContext = null;

    private static YunXinIMManager instance;

    private YunXinIMManager(){

    }

    public static YunXinIMManager getInstance(){
        if(instance == null){
            synchronized (YunXinIMManager.class){
                if(instance == null){
                    instance = new YunXinIMManager();
                }
            }
        }
        return instance;
    }


    public void setContext(Context context){
        // This assigns SDKOptions.DEFAULT itself, not a new SDKOptions object, so the flags set
        // here stay on that shared instance.
        SDKOptions options = SDKOptions.DEFAULT;
        options.asyncInitSDK = true;
        options.reducedIM = true;
        NIMClient.init(context, null, options);
    }

    public void init(Context context,JSONObject loginInfo){
        if(loginInfo != null){
            String appKey = loginInfo.getString("appKey");
            SDKOptions options = SDKOptions.DEFAULT;
            options.appKey = appKey;
            options.asyncInitSDK = true;
            options.reducedIM = true;
            if(loginInfo.containsKey("account") && loginInfo.containsKey("token")){
                String account = loginInfo.getString("account");
                String token = loginInfo.getString("token");
                LoginInfo info = new LoginInfo(account,token);
            }
        }

    }

    /**
     * Starts false and changes only through setSyncFinished.
     */
    public boolean isSyncFinished() {
        return mSyncFinished;
    }

    public void setSyncFinished(boolean mSyncFinished) {
        this.mSyncFinished = mSyncFinished;
    }
}
