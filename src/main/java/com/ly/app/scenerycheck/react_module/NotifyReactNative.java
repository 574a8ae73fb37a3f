/*
 * Builds small key/value maps and emits them to the JavaScript side of React Native as device
 * events. Every helper ends in sendEvent, which emits under the single event name "BLE_MSG". It
 * uses the context that SCModule stores in its constructor, so an SCModule instance must exist
 * before any helper is called. The helpers differ only in the key and text they put in the map,
 * while sendRNEvent carries the code under "type" plus a "device" field.
 */
package com.ly.app.scenerycheck.react_module;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * 通知RN程序
 */
public class NotifyReactNative {

    /**
     * 发送广播
     */
    public static void sendEvent(@Nullable WritableMap params) {
        // Reads the static SCModule.context on each call, so JS listeners subscribe to "BLE_MSG"
        // once and tell messages apart by the keys inside the map.
        sendNativeEvent(SCModule.context, "BLE_MSG", params);
    }

    public static void sendNativeEvent(ReactContext context, String eventName, @Nullable WritableMap params) {
        // Looks up the device-event emitter module on the given context and emits eventName with
        // params, which may be null as the annotation allows.
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    public static void sendRNEvent(String code, String info) {
        WritableMap map = Arguments.createMap();
        // Every listed code sets "type" to the code itself and "device" to an empty string, except
        // "1005", which puts info in "device". For example, ("1005", "AA:BB") gives {device:
        // "AA:BB", type: "1005"}. An unlisted code leaves the map empty, and the empty map is
        // still sent.
        switch (code) {
            case "1001":
                map.putString("device", "");
                map.putString("type", code);
                break;
            case "1002":
                map.putString("device", "");
                map.putString("type", code);
                break;
            case "1003":
                map.putString("device", "");
                map.putString("type", code);
                break;
            case "1004":
                map.putString("device", "");
                map.putString("type", code);
                break;
            case "1005":
                map.putString("device", info);
                map.putString("type", code);
                break;
            case "1006":
                map.putString("device", "");
                map.putString("type", code);
                break;
            case "1007":
                map.putString("device", "");
                map.putString("type", code);
                break;

        }
        sendEvent(map);

    }

    /**
     * 发现蓝牙
     */
    public static void search(String mac) {
        WritableMap map = Arguments.createMap();
        // Unlike sendRNEvent("1005", ...), the MAC is stored under the key "1005" itself, with no
        // "type" field.
        map.putString("1005", mac);
        sendEvent(map);
    }

    /**
     * 搜索完毕
     */

    public static void searchFinish() {
        WritableMap map = Arguments.createMap();
        map.putString("1006", "搜索结束");
        sendEvent(map);
    }


    /**
     * 搜索开始
     */

    public static void searchStart() {
        WritableMap map = Arguments.createMap();
        map.putString("startSearch", "开始搜索");
        sendEvent(map);
    }

    /**
     * 已连接
     */
    public static void connected() {
        WritableMap map = Arguments.createMap();
        map.putString("connected", "已连接");
        sendEvent(map);
    }

    /**
     * 已断开
     */
    public static void disConnected() {
        WritableMap map = Arguments.createMap();
        map.putString("disconnected", "已断开");
        sendEvent(map);
    }


    /**
     * 请连接蓝牙
     */
    public static void toConnect() {
        WritableMap map = Arguments.createMap();
        map.putString("toConnect", "请连接蓝牙打印机");
        sendEvent(map);
    }

    /**
     * 成功
     */
    public static void success() {
        WritableMap map = Arguments.createMap();
        map.putString("success", "成功");
        sendEvent(map);
    }

    /**
     * 失败
     */
    public static void fail() {
        WritableMap map = Arguments.createMap();
        map.putString("fail", "失败");
        sendEvent(map);
    }
}
