/*
 * Extends the DCloud entry activity so that, when it is destroyed, it clears every notification
 * the app posted and stops MyService before the parent teardown runs.
 */
package com.telderen.mm.avchat;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import io.dcloud.PandoraEntryActivity;

//自定义DCloud的WebApp（实现自己的要求）
public class ExtendWebAppActivity extends PandoraEntryActivity {
	@Override
	public void onDestroy() {
		NotificationManager manager = (NotificationManager) getSystemService(
				Context.NOTIFICATION_SERVICE);
		manager.cancelAll();
		System.err.println("tangy destroy 1111");
		Intent intent = new Intent(this, MyService.class);
		stopService(intent);
		super.onDestroy();
	}

}
