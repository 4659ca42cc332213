/*
 * Runs a started service that keeps one foreground notification up while the app is alive.
 * onCreate stores the system NotificationManager in a static field, then builds the notification
 * and posts it through startForeground; onDestroy cancels it by the same id. PlayerService starts
 * this service when it is destroyed, and ExtendWebAppActivity stops it.
 */
package com.telderen.mm.avchat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import com.telderen.mm.R;

@SuppressWarnings("unused")
public class MyService extends Service{
    private static final String TAG = "NotificationService";
    
    /**
     * Static, so it is shared by every instance; it is set in onCreate before showNotification and
     * onDestroy read it.
     */
    private static NotificationManager notificationManager;

    private static final int NOTIFICATION = R.string.notification_live_start;


    @Override
    public void onCreate() {
    	  notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        super.onCreate();
        // Must come after the assignment above, since showNotification uses notificationManager to
        // create the channel.
        showNotification();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);

    }


    @SuppressWarnings("deprecation")
    private void showNotification() {
    	Intent intent = new Intent(this, PlayerService.class);
    	// Tapping the notification opens PlayerService, which forwards on to the web app;
    	// FLAG_UPDATE_CURRENT lets a later intent replace this one's extras.
    	PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    	Notification.Builder builder ;

         // From Android 8 (API 26) a notification must name a channel, so one is created with the
         // resource id's decimal text as its id; older versions use no channel.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
           NotificationChannel channel = new NotificationChannel(String.valueOf(R.string.notification_live_start), "channel_name", NotificationManager.IMPORTANCE_HIGH);
           notificationManager.createNotificationChannel(channel);
             builder = new Notification.Builder(this, String.valueOf(R.string.notification_live_start));
         }else {
        	 builder =  new Notification.Builder(this);
         }
    	// Turns on every default: sound, vibration and lights.
    	builder.setDefaults(Notification.DEFAULT_ALL)
    	.setContentTitle("心声")
    	.setContentText("正在运行")
    	.setWhen(System.currentTimeMillis())
    	.setSmallIcon(R.drawable.icon)
    	.setContentIntent(pendingIntent)
    	.setAutoCancel(true)
    	.setLargeIcon(BitmapFactory.decodeResource(getResources(),R.drawable.icon));	
    	Notification n = builder.build();
        // Uses the same resource id as the notification id, which onDestroy cancels.
        startForeground(R.string.notification_live_start,n);
    }

    @Override
    public void onDestroy() {
    	notificationManager.cancel(R.string.notification_live_start);
    	System.err.println("tangy destroy 2222");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; callers can only start and stop this service.
        return null;
    }
}
