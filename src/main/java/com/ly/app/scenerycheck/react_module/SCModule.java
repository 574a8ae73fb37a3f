/*
 * Exposes native operations to React Native under the module name "SCModule": analytics events
 * through TCAgent, Bluetooth discovery, connection and printing through the shared
 * SCWorkService.SCWorkThread, a POS printer path through SCPosService, and a few device queries.
 * The constructor stores the React context in a static field that NotifyReactNative and several
 * methods here read, so an instance must exist before those are used. Each use of SCWorkThread is
 * guarded by a null check. Results go back to JavaScript through Callback.invoke rather than
 * return values.
 */
package com.ly.app.scenerycheck.react_module;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.lvrenyang.utils.DataUtils;
import com.ly.app.scenerycheck.MainActivity;
import com.ly.app.scenerycheck.app_global.SCAppConfig;
import com.ly.app.scenerycheck.printer.SCPosService;
import com.ly.app.scenerycheck.printer.SCWorkService;
import com.tendcloud.tenddata.TCAgent;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * native模块
 */
public class SCModule extends ReactContextBaseJavaModule {

    public SCModule(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    /**
     * Static, so it holds the context of the most recently constructed instance and stays null
     * until a constructor runs. backToHome, getImei and NotifyReactNative.sendEvent all read it.
     */
    public static ReactApplicationContext context = null;

    /**
     * return 'SCModule' 供RN调用
     */
    @Override
    public String getName() {
        return "SCModule";
    }

    @ReactMethod
    public void addTalkingData(String tkId, String tkLabel, ReadableMap map) {
        Map<String, Object> tkMap = new HashMap<String, Object>();

            // Copies the JS map into a plain Java map for TCAgent.onEvent. Null becomes
            // JSONObject.NULL and numbers arrive as Double, so 3 becomes 3.0. Nested maps and
            // arrays fall to default and are dropped.
            ReadableMapKeySetIterator iterator = map.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                ReadableType readableType = map.getType(key);
                switch (readableType) {
                    case Null:
                        tkMap.put(key, JSONObject.NULL);
                        break;
                    case Boolean:
                        tkMap.put(key, map.getBoolean(key));
                        break;
                    case Number:
                        tkMap.put(key, map.getDouble(key));
                        break;
                    case String:
                        tkMap.put(key, map.getString(key));
                        break;
                    default:
                        break;
                }
            }
            TCAgent.onEvent(context, tkId, tkLabel, tkMap);
    }


    @ReactMethod
    public void isConnected(Callback callback) {
        // Reports false both when no work thread exists and when it exists but is not connected.
        if (SCWorkService.SCWorkThread != null) {
            if (SCWorkService.SCWorkThread.isConnected()) {
                callback.invoke(true);
            } else {
                callback.invoke(false);
            }
        } else {
            callback.invoke(false);
        }
    }

    /**
     * 蓝牙搜索
     */
    @ReactMethod
    public void searchBlueTooth() {
        // Empties SCAppConfig.Bluetooth before a new scan, which also drops entries that
        // connectBlueTooth added earlier.
        if (SCAppConfig.Bluetooth.size() > 0) {
            SCAppConfig.Bluetooth.clear();
        }
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            if (!mBluetoothAdapter.isEnabled()) {
                // When enable() returns true, the empty loop blocks the calling thread until the
                // adapter reports enabled. When it returns false, the code still goes on to start
                // discovery.
                if (mBluetoothAdapter.enable()) {
                    while (!mBluetoothAdapter.isEnabled())
                        ;
                    Log.v("tag", "Enable BluetoothAdapter");
                }
            }
            // Any current printer link is dropped before scanning starts.
            if (SCWorkService.SCWorkThread != null) {
                SCWorkService.SCWorkThread.disconnectBt();
            }
            // Cancelling first means a discovery already in progress is restarted rather than left
            // running alongside the new request.
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothAdapter.startDiscovery();
        }
    }

    /**
     * 蓝牙连接
     */
    @ReactMethod
    public void connectBlueTooth(String name, String mac) {
        // Acts only when a work thread exists and is neither connected nor connecting. Otherwise
        // the call is ignored and nothing is reported back to JS.
        if (SCWorkService.SCWorkThread != null && !SCWorkService.SCWorkThread.isConnected() && !SCWorkService.SCWorkThread.isConnecting()) {
            SCWorkService.SCWorkThread.disconnectBt();
            HashMap<String, String> map = new HashMap<>();
            map.put("name", name);
            map.put("address", mac);
            // The name/address pair is added only when isNotBluetoothIncluded(mac) allows it. The
            // MAC is saved as blueToothAddress before connectBt is called.
            if (SCAppConfig.isNotBluetoothIncluded(mac)) {
                SCAppConfig.Bluetooth.add(map);
            }
            SCAppConfig.blueToothAddress = mac;
            SCWorkService.SCWorkThread.connectBt(mac);
        }
    }

    /**
     * 切断蓝牙
     */
    @ReactMethod
    public void disconnectBT() {
        if (null != SCWorkService.SCWorkThread) {
            SCWorkService.SCWorkThread.disconnectBt();
        }
    }

    @ReactMethod
    public void print(String merchantname, ReadableArray body, String code, boolean reprint, Callback callback) {
        String nameText = merchantname + "\n";
        String bodyText = "";
        // body[0] is the title line and must exist. With ["A","B","C"] and reprint true,
        // titleText is "A（补打）\n" and bodyText is "B\nC\n".
        String titleText = body.getString(0);
        if (reprint) {
            titleText = titleText + "（补打）" + "\n";
        } else {
            titleText = titleText + "\n";
        }

        for (int i = 1; i < body.size(); i++) {
            bodyText = bodyText + body.getString(i) + "\n";
        }
        // The leading newline puts the code on its own line after the body.
        String codeText = "\n" + code;

        byte[] nameBytes = null;
        byte[] bodyBytes = null;
        byte[] titleBytes = null;
        byte[] codeBytes = null;
        // Each format array is written immediately before its own section's text in sendData, so
        // editing one array changes only that section's layout.
        byte[] nameFormat = {
                (byte) 0x1B, (byte) 0x40, // 初始化
                (byte) 0x1B, (byte) 0x33, (byte) 50,
                (byte) 0x1B, (byte) 0x61, 1,
                (byte) 0x1C, (byte) 0x26,
                (byte) 0x1B, (byte) 0x39, 0
        };
        byte[] bodyFormat = {
                (byte) 0x1B, (byte) 0x40, // 初始化
                (byte) 0x1B, (byte) 0x33, (byte) 45,
                (byte) 0x1C, (byte) 0x26,
                (byte) 0x1B, (byte) 0x39, 0
        };
        byte[] codeFormat = {
                (byte) 0x1B, (byte) 0x40, // 初始化
                (byte) 0x1B, (byte) 0x33, (byte) 45,
                (byte) 0x1B, (byte) 0x61, 1,  //中间对齐
                (byte) 0x1C, (byte) 0x26,
                (byte) 0x1B, (byte) 0x39, 0
        };
        byte[] titleFormat = {
                (byte) 0x1B, (byte) 0x40, // 初始化
                (byte) 0x1B, (byte) 0x33, (byte) 45,
                (byte) 0x1B, (byte) 0x61, 1,  //中间对齐
                (byte) 0x1B, (byte) 0x21,
                (byte) 31, (byte) 0x1D, (byte) 0x21, 15,
                (byte) 0x1C, (byte) 0x26,
                (byte) 0x1B, (byte) 0x39, 0
        };
        byte[] lineFeeds = {0x0A, 0x0A};

        try {
            // Encodes the text as GBK so Chinese characters become GBK byte codes. If the charset
            // were unavailable, the arrays not yet encoded would remain null.
            nameBytes = nameText.getBytes("GBK");
            bodyBytes = bodyText.getBytes("GBK");
            codeBytes = codeText.getBytes("GBK");
            titleBytes = titleText.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Sets the printed order: merchant name, title, body, code, then two line feeds.
        byte[] sendData = DataUtils.byteArraysToBytes(
                new byte[][]{nameFormat, nameBytes, titleFormat, titleBytes, bodyFormat, bodyBytes,
                        codeFormat, codeBytes,
                        lineFeeds}
        );
        // The callback reports only whether the data was handed to the work thread while
        // connected, not whether printing finished. The bundle carries the whole array with start
        // offset 0 and length sendData.length.
        if (null != SCWorkService.SCWorkThread && SCWorkService.SCWorkThread.isConnected()) {
            Bundle data = new Bundle();
            data.putByteArray("bytespara1", sendData);
            data.putInt("intpara1", 0);
            data.putInt("intpara2", sendData.length);
            SCWorkService.SCWorkThread.handleCmd(100304, data);
            callback.invoke(true);
        } else {
            Log.i("lanya", "蓝牙未连接");
            callback.invoke(false);
        }


    }

    /**
     * 是否可以使用POS端打印机
     */
    @ReactMethod
    public void canUsePos(Callback callback) {
        callback.invoke(MainActivity.CanUsePos);
    }

    /**
     * POS端打印机
     */
    @ReactMethod
    public void printPos(String merchantname, String code, String body, boolean reprint, Callback callback) {

        // The callback receives true as soon as usbPrint returns, with no result taken from the
        // POS service.
        new SCPosService().usbPrint(merchantname, code, body, reprint, 2);
        callback.invoke(true);


    }


    /**
     * 获取imei码
     */
    @ReactMethod
    public void getImei(Callback callback) {
        // Calls getImei twice and turns a null result into an empty string for JS.
        if (SCAppConfig.getImei(context) != null) {
            callback.invoke(SCAppConfig.getImei(context));
        } else {
            callback.invoke("");
        }

    }

    /**
     * 获取系统版本号
     */
    @ReactMethod
    public void getDevice(Callback callback) {
        callback.invoke(Build.VERSION.RELEASE);
    }

    @ReactMethod
    public void backToHome() {
        // Opens the home screen. FLAG_ACTIVITY_NEW_TASK is required because the stored application
        // context is not an Activity.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(intent);
    }
}
