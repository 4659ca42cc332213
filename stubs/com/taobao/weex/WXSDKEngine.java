// Stand-in for the Weex engine (a host engine that no registry serves): it runs no JavaScript.
package com.taobao.weex;

import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> modules = new HashMap<>();

    /** Records the module class under the name that JS requires it by. */
    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass) throws WXException {
        if (name == null || moduleClass == null) {
            throw new WXException("module name and class are required");
        }
        modules.put(name, moduleClass);
        return true;
    }

    /** The class registered under the name, or null; the host creates its instances from it. */
    public static Class<? extends WXModule> getModuleClass(String name) {
        return modules.get(name);
    }

    /** A module whose destroy the engine calls when its instance ends. */
    public abstract static class DestroyableModule extends WXModule implements Destroyable {
    }
}
