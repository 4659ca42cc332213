package com.valvotia.yunxinsdkwx;

import io.dcloud.application.DCloudApplication;

public class YunXinIMApplication extends DCloudApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs after the base setup and gives the application context to the YunXinIMManager
		// singleton.
		YunXinIMManager.getInstance().setContext(this);
	}
}
