// Replacement for the NetEase IM SDK and its server, which no registry serves: a small in-memory one.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static SDKOptions options;
    private static final Map<Class<?>, Object> services = new HashMap<>();

    /** Keeps the options object itself and starts every service anew; the app logs in later. */
    public static void init(Context context, LoginInfo autoLogin, SDKOptions sdkOptions) {
        options = sdkOptions;
        services.clear();
    }

    public static SDKOptions getOptions() {
        return options;
    }

    /** One instance of each service. */
    public static <T> T getService(Class<T> serviceClass) {
        Object service = services.get(serviceClass);
        if (service == null) {
            try {
                service = serviceClass.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no service " + serviceClass.getName(), e);
            }
            services.put(serviceClass, service);
        }
        return serviceClass.cast(service);
    }

    /** The logged-in account, or null. */
    public static String getCurrentAccount() {
        return getService(AuthService.class).getAccount();
    }
}
