/*
 * Robolectric tests for the app's Android side: where the PlayerService launcher forwards under
 * different intent extras, the notification MyService shows and clears, the teardown when
 * ExtendWebAppActivity is destroyed, and how the application sets up the IM SDK. Static host state
 * in BaseInfo and SDK is set both by the tests and by the forwarding path, so resetHost clears it
 * after each test.
 */
package com.telderen.mm.avchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.telderen.mm.R;
import com.valvotia.yunxinsdkwx.YunXinIMApplication;

import io.dcloud.PandoraEntry;
import io.dcloud.WebAppActivity;
import io.dcloud.common.util.BaseInfo;
import io.dcloud.feature.internal.sdk.SDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The Robolectric application for the test; the last test checks that it is a
     * YunXinIMApplication.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Clears the statics that tests set, such as the UniMP flag, sync debug and the boot app, so
     * one test's values cannot change another test's route.
     */
    @After
    public void resetHost() {
        SDK.isUniMPSdk = false;
        BaseInfo.SyncDebug = false;
        BaseInfo.sDefaultBootApp = null;
        BaseInfo.sRuntimeMode = null;
    }

    /**
     * Runs the launcher through setup with the given intent and returns the activity it started;
     * the intents in these tests carry only extras.
     */
    private Intent forward(Intent launch) {
        Robolectric.buildActivity(PlayerService.class, launch).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void launchForwardsToTheWebAppThenFinishesAndStartsTheService() {
        ActivityController<PlayerService> launcher =
                Robolectric.buildActivity(PlayerService.class, new Intent(Intent.ACTION_MAIN)).setup();
        Intent forwarded = shadowOf(app).getNextStartedActivity();
        assertEquals(ExtendWebAppActivity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals(PandoraEntry.class.getName(), forwarded.getStringExtra("short_cut_class_name"));
        // Finishing is checked only after 20 ms of posted main-looper work has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(launcher.get().isFinishing());
        launcher.destroy();
        // The service start is checked after the launcher is destroyed; the shadow still holds the
        // started intent.
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void streamAppsAndDeclaredExportedTargetsTakeTheirOwnRoutes() {
        // A stream app skips the default route, goes straight to WebAppActivity and keeps its
        // flag.
        Intent stream = forward(new Intent().putExtra("is_stream_app", true));
        assertEquals(WebAppActivity.class.getName(), stream.getComponent().getClassName());
        assertTrue(stream.getBooleanExtra("is_stream_app", false));

        // A named target that the forwarding accepts is started directly, and neither routing
        // extra is passed on.
        Intent exported = forward(new Intent().putExtra("__start_from_to_class__", ExtendWebAppActivity.class.getName()));
        assertEquals(ExtendWebAppActivity.class.getName(), exported.getComponent().getClassName());
        assertFalse(exported.hasExtra("short_cut_class_name"));
        assertFalse(exported.hasExtra("__start_from_to_class__"));

        // Both a real but non-exported activity and a class that does not exist fall back to the
        // default route with the shortcut class name.
        for (String notExported : new String[]{WebAppActivity.class.getName(), "com.telderen.mm.Missing"}) {
            Intent fallback = forward(new Intent().putExtra("__start_from_to_class__", notExported));
            assertEquals(ExtendWebAppActivity.class.getName(), fallback.getComponent().getClassName());
            assertEquals(PandoraEntry.class.getName(), fallback.getStringExtra("short_cut_class_name"));
        }
    }

    @Test
    public void appIdSetsTheBootAppOnlyOnTheUniMpSdk() {
        // Outside the UniMP SDK an appid changes nothing; with the flag set, it becomes the boot
        // app and the mode becomes MINIAPP.
        forward(new Intent().putExtra("appid", "__UNI__A"));
        assertNull(BaseInfo.sDefaultBootApp);
        SDK.isUniMPSdk = true;
        forward(new Intent().putExtra("appid", "__UNI__A"));
        assertEquals("__UNI__A", BaseInfo.sDefaultBootApp);
        assertSame(SDK.IntegratedMode.MINIAPP, BaseInfo.sRuntimeMode);
    }

    /** A device's external files folder, such as .../Android/data/<package>/files/Pictures. */
    @Implements(className = "android.app.ContextImpl")
    public static class DeviceExternalFiles {
        /**
         * Places external files under the app's cache dir so the path ends in files/<type>.
         * Example: Pictures gives <cache>/Android/data/files/Pictures, which the test below
         * rewrites to <cache>/Android/data/apps/__UNI__B/www/manifest.json.
         */
        @Implementation
        protected File getExternalFilesDir(String type) {
            return new File(RuntimeEnvironment.getApplication().getCacheDir(), "Android/data/files/" + type);
        }
    }

    @Test
    @Config(shadows = DeviceExternalFiles.class)
    public void syncDebugPassesTheBootAppsOrientationWhenItsManifestExists() throws Exception {
        // With sync debug on and a boot app named but no manifest yet, no orientation extra is
        // passed.
        BaseInfo.SyncDebug = true;
        BaseInfo.sDefaultBootApp = "__UNI__B";
        assertFalse(forward(new Intent()).hasExtra("__intetn_orientation__"));

        String pictures = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File manifest = new File(pictures.replace("files/Pictures", "apps/__UNI__B/www/manifest.json"));
        manifest.getParentFile().mkdirs();
        // The manifest's "landscape-primary" must arrive as SCREEN_ORIENTATION_LANDSCAPE; the
        // default of -9 shows a missing extra as a mismatch.
        Files.write(manifest.toPath(), "{\"screenOrientation\":[\"landscape-primary\"]}".getBytes(StandardCharsets.UTF_8));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                forward(new Intent()).getIntExtra("__intetn_orientation__", -9));
    }

    @Test
    public void serviceShowsARunningNotificationUntilDestroyed() {
        // The notification's id and channel id both come from the same string resource id, the
        // channel as its decimal text.
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
        Notification shown = shadowOf(notifications).getNotification(R.string.notification_live_start);
        assertEquals("心声", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("正在运行", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(String.valueOf(R.string.notification_live_start), shown.getChannelId());
        assertEquals(R.drawable.icon, shown.getSmallIcon().getResId());
        // Tapping the notification reopens PlayerService.
        assertEquals(PlayerService.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        service.destroy();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void leavingTheWebAppClearsNotificationsAndStopsTheService() {
        Robolectric.buildService(MyService.class).create();
        // Setting up and then destroying the web app activity alone must clear the notification
        // and stop the service.
        Robolectric.buildActivity(ExtendWebAppActivity.class).setup().destroy();
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void applicationInitialisesTheImSdkWithTheSharedDefaultOptions() {
        assertTrue(app instanceof YunXinIMApplication);
        // The SDK must use the shared DEFAULT options object itself, not a copy, and that object
        // must have reducedIM set.
        assertSame(SDKOptions.DEFAULT, NIMClient.getOptions());
        assertTrue(SDKOptions.DEFAULT.reducedIM);
    }
}
