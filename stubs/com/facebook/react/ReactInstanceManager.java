// Stand-in for React Native's ReactInstanceManager: its runtime (native bridge and JavaScript
// engine) can't run on the JVM. The context is made on the main looper, with the packages' modules.
package com.facebook.react;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactInstanceManager {

    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private final List<ReactInstanceEventListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile ReactContext mCurrentReactContext;
    private boolean mHasStartedCreatingInitialContext;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        mApplication = application;
        mPackages = packages;
    }

    public void createReactContextInBackground() {
        if (mHasStartedCreatingInitialContext) {
            return;
        }
        mHasStartedCreatingInitialContext = true;
        // Builds the context and its modules in a task posted to the main looper, unlike React
        // Native, which builds them on a background thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            ReactApplicationContext context = new ReactApplicationContext(mApplication);
            for (ReactPackage reactPackage : mPackages) {
                for (NativeModule module : reactPackage.createNativeModules(context)) {
                    context.addNativeModule(module);
                }
            }
            mCurrentReactContext = context;
            for (ReactInstanceEventListener listener : mListeners) {
                listener.onReactContextInitialized(context);
            }
        });
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.remove(listener);
    }
}
