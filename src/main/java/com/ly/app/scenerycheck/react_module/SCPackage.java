/*
 * Registers SCModule with React Native as its only native module, with no JS modules or view
 * managers; the host passes the application context it builds to createNativeModules.
 */
package com.ly.app.scenerycheck.react_module;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 向RN注册 SCModule
 */
public class SCPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // A new SCModule for each call, so each React context gets its own module.
        modules.add(new SCModule(reactContext));
        return modules;
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        // Nothing on the JS-module or view side: SCModule is reached only through native module
        // calls.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
