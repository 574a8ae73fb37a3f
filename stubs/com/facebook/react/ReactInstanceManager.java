// Stand-in for React Native's ReactInstanceManager: the React Native runtime can't run here, so
// no JS runs; the context and the packages' native modules are real.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final Context mApplicationContext;
    private final List<ReactPackage> mPackages;
    private final List<ReactInstanceEventListener> mListeners = new ArrayList<>();
    private ReactContext mCurrentReactContext;

    ReactInstanceManager(Context applicationContext, List<ReactPackage> packages) {
        mApplicationContext = applicationContext;
        mPackages = packages;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.add(listener);
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    /** Builds the context and every package's native modules once, then tells the listeners. */
    void createReactContext() {
        if (mCurrentReactContext != null) {
            return;
        }
        // Built synchronously on the calling thread, unlike React Native, which creates the
        // context in the background; here getCurrentReactContext is set as soon as the activity's
        // onCreate returns.
        ReactApplicationContext context = new ReactApplicationContext(mApplicationContext);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : mPackages) {
            modules.addAll(reactPackage.createNativeModules(context));
        }
        context.setNativeModules(modules);
        mCurrentReactContext = context;
        for (ReactInstanceEventListener listener : mListeners) {
            listener.onReactContextInitialized(context);
        }
    }

    void onHostResume(Activity activity) {
        mCurrentReactContext.setCurrentActivity(activity);
    }

    void onHostPause() {
        mCurrentReactContext.setCurrentActivity(null);
    }
}
