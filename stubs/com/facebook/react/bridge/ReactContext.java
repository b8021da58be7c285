// Stand-in for React Native's ReactContext: its runtime (native bridge and JavaScript engine) can't
// run on the JVM. It holds what the JavaScript side would see: the native modules by name and the
// calls made on JavaScript modules, such as emitted events.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {

    private final Map<String, NativeModule> mNativeModules = new ConcurrentHashMap<>();
    /** Each call made on a JavaScript module: its method name, then its arguments. */
    public final List<List<Object>> jsCalls = new CopyOnWriteArrayList<>();

    public ReactContext(Context base) {
        super(base);
    }

    public void addNativeModule(NativeModule module) {
        mNativeModules.put(module.getName(), module);
    }

    public NativeModule getNativeModule(String name) {
        return mNativeModules.get(name);
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    List<Object> call = new ArrayList<>(Arrays.asList(args));
                    call.add(0, method.getName());
                    jsCalls.add(call);
                    return null;
                }));
    }
}
