// Stand-in for React Native's DeviceEventManagerModule: the React Native runtime can't run here;
// ReactContext.getJSModule writes each emitted event to the log.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
