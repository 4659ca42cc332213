/*
 * Runs the plug-in end to end outside a test suite. main stores the calls file path in a system
 * property, then runs run() through JUnit so that Robolectric can supply Android. run() drives the
 * launcher and the service first, then the plug-in hook, then hands each line to call(). call()
 * finds or creates the line's target once per module name and keeps it in instances. invoke()
 * fills the chosen method's parameters from the line's args and prints the outcome. run() ends by
 * destroying every Destroyable target it made.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.avchat.video.AVChatSurfaceViewRenderer;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;
import com.telderen.mm.avchat.MyService;
import com.telderen.mm.avchat.PlayerService;
import com.valvotia.yunxinsdkwx.YunXinIMAVChatView;
import com.valvotia.yunxinsdkwx.YunXinIMAppProxy;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The start, not a test: plays the hosts' part and no more. Android (under Robolectric) creates the
 * app and launches it; DCloud calls the plug-in's hook; Weex hands a file of JS calls, one JSON
 * object a line, to the registered modules of one page. A line whose module is "server" calls the
 * IM and call replacements' server side; one whose module is "YunXinIMAVChatView" lays out that
 * view on the page and calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class Host {
    /**
     * One target per module name, created on first use and reused by every later line, so state
     * such as a login carries from line to line. Insertion order makes the destroy loop in run()
     * follow first-use order.
     */
    private final Map<String, Object> instances = new LinkedHashMap<>();

    public static void main(String[] args) {
        // The JUnit runner passes run() no arguments, so the path reaches it through this
        // property. With no argument, the default calls file is read.
        System.setProperty("calls", args.length > 0 ? args[0] : "example/calls.jsonl");
        Result result = JUnitCore.runClasses(Host.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Each failure's trace goes to stderr, and any failure makes the exit status 1 instead of
        // 0.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        launch(app);
        // The hook runs before any line is read, because call() looks modules up by name through
        // WXSDKEngine and needs whatever the hook sets up.
        new YunXinIMAppProxy().onCreate(app);
        WXSDKInstance page = new WXSDKInstance(app);
        // Blank lines are skipped. Every other line must parse as a JSON object, or parseObject
        // throws and the whole run fails.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (!line.isBlank()) {
                call(page, JSON.parseObject(line));
            }
        }
        // Only targets that are Destroyable get torn down; NimServer and the view are left as they
        // are unless they implement it.
        for (Object instance : instances.values()) {
            if (instance instanceof Destroyable) {
                ((Destroyable) instance).destroy();
            }
        }
    }

    private void launch(Application app) {
        // The same launcher intent a home screen sends, so PlayerService takes its default route.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<PlayerService> launcher = Robolectric.buildActivity(PlayerService.class, launch).setup();
        // Lets 20 ms of posted main-looper work run before the launcher's finishing state is read;
        // AppTest checks finishing only after the same idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // The launcher does not start the web app itself in this run; the next started activity
        // recorded by the shadow shows where it forwarded.
        Intent forwarded = shadowOf(app).getNextStartedActivity();
        System.out.println("PlayerService forwarded to " + forwarded.getComponent().getClassName() + " "
                + forwarded.getExtras() + ", finishing: " + launcher.get().isFinishing());
        launcher.destroy();
        // MyService is built from the very intent the launch path started, so it sees that intent;
        // create() runs only its creation step.
        Robolectric.buildService(MyService.class, shadowOf(app).getNextStartedService()).create();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Prints every notification posted so far, with the icon shown by resource entry name
        // rather than number.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            System.out.println("MyService posted: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT) + ", channel " + n.getChannelId()
                    + ", icon " + app.getResources().getResourceEntryName(n.getSmallIcon().getResId()));
        }
    }

    /**
     * Creates the target the first time a module name appears. "server" and "YunXinIMAVChatView"
     * are built directly; any other name must be a registered Weex module. That module gets its
     * page assigned by hand through mWXSDKInstance, as ModulesTest.module does too.
     */
    private void call(WXSDKInstance page, JSONObject call) throws Exception {
        String module = call.getString("module");
        String name = call.getString("method");
        Object target = instances.get(module);
        if (target == null) {
            if ("server".equals(module)) {
                target = new NimServer();
            } else if ("YunXinIMAVChatView".equals(module)) {
                target = new YunXinIMAVChatView(page.getContext());
            } else {
                WXModule instance = WXSDKEngine.getModuleClass(module).getConstructor().newInstance();
                instance.mWXSDKInstance = page;
                target = instance;
            }
            instances.put(module, target);
        }
        // The first public method with a matching name wins, so overloads are not told apart. On a
        // WXModule only @JSMethod methods count, matching what JS can reach, while the server and
        // the view accept any public method.
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name)
                    && (!(target instanceof WXModule) || method.isAnnotationPresent(JSMethod.class))) {
                invoke(target, method, module, call.getJSONArray("args"));
                return;
            }
        }
        // An unknown method is reported, and the run moves on to the next line.
        System.out.println(module + "." + name + ": no such method");
    }

    /**
     * Fills parameters in order. A JSCallback parameter never uses up a JSON arg; every other
     * parameter takes the next arg, or null once the args run out, cast to the declared type.
     * Example: for (JSONObject, JSCallback) with args [{a:1}], the object gets {a:1} and the
     * callback prints under "module.method". Extra args are ignored.
     */
    private void invoke(Object target, Method method, String module, JSONArray args) throws Exception {
        Type[] types = method.getGenericParameterTypes();
        Object[] values = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == JSCallback.class) {
                values[i] = callback(module + "." + method.getName());
            } else {
                Object arg = args != null && next < args.size() ? args.get(next++) : null;
                values[i] = TypeUtils.cast(arg, types[i], ParserConfig.getGlobalInstance());
            }
        }
        try {
            // Only exceptions thrown by the method itself are caught and printed. Failures in
            // building or passing the arguments still end the run.
            method.invoke(target, values);
        } catch (InvocationTargetException e) {
            System.out.println(module + "." + method.getName() + " threw " + e.getCause());
        }
        // After every call on the view, prints whether its first child is the renderer and whether
        // that renderer is previewing.
        if (target instanceof YunXinIMAVChatView) {
            YunXinIMAVChatView view = (YunXinIMAVChatView) target;
            System.out.println(module + "." + method.getName() + ": shows its renderer "
                    + (view.getChildAt(0) instanceof AVChatSurfaceViewRenderer) + ", previewing "
                    + ((AVChatSurfaceViewRenderer) view.getChildAt(0)).isPreviewing());
        }
    }

    /**
     * Prints each answer as JSON, labelled with the module and method that received the callback,
     * and says whether it was one-shot or kept alive.
     */
    private static JSCallback callback(String from) {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println(from + " invoke: " + JSON.toJSONString(data));
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                System.out.println(from + " invokeAndKeepAlive: " + JSON.toJSONString(data));
            }
        };
    }
}
