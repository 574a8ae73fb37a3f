// Stand-in for React Native's ReactContext: the React Native runtime can't run here, so a JS module's
// calls are written to the log (tag: the module's name) instead of reaching JS.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the module list and current activity that callers set. getNativeModule returns the first
 * listed module of the requested type, or null.
 */
public class ReactContext extends ContextWrapper {
    private List<NativeModule> mNativeModules;
    private Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void setNativeModules(List<NativeModule> nativeModules) {
        mNativeModules = nativeModules;
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        for (NativeModule module : mNativeModules) {
            if (nativeModuleInterface.isInstance(module)) {
                return nativeModuleInterface.cast(module);
            }
        }
        return null;
    }

    public <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(),
                new Class<?>[]{jsInterface}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        Log.i(jsInterface.getSimpleName(), method.getName() + " " + Arrays.toString(args));
                        return null;
                    }
                }));
    }
}
