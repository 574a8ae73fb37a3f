/*
 * Reacts to Bluetooth broadcasts and forwards them to React Native. ACL connect and disconnect set
 * SCAppConfig.isConnect, with disconnect also sending "1004". Each newly found device is appended
 * to SCAppConfig.Bluetooth once per address and sent as JSON under "1005". Discovery end sends
 * "1006", and adapter on or off sends "1002" or "1001". A reconnect TimerTask retries connecting
 * the work thread to the stored printer address.
 */
package com.ly.app.scenerycheck.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.ly.app.scenerycheck.app_global.SCAppConfig;
import com.ly.app.scenerycheck.react_module.NotifyReactNative;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class SClinkBlueToothBroadcastReceiver extends BroadcastReceiver {
    private static Context mContext;
    public static Handler setHandler = new Handler();
    private Timer reconnectTimer = new Timer();
    /**
     * Cancelling the timer does not end the current run, so the connect check below still executes
     * in that pass. It calls connectBt only when the worker exists, is neither connected nor
     * connecting, and an address is stored.
     */
    TimerTask reconnectTask = new TimerTask() {
        @Override
        public void run() {
            if(SCAppConfig.isConnect || SCAppConfig.blueToothAddress.equals("") || SCAppConfig.connected){
                reconnectTimer.cancel();
                SCAppConfig.connected=false;
            }
            if(SCWorkService.SCWorkThread!=null&&!SCWorkService.SCWorkThread.isConnected()&&!SCWorkService.SCWorkThread.isConnecting()&&!SCAppConfig.blueToothAddress.equals("")){
                SCWorkService.SCWorkThread.connectBt( SCAppConfig.blueToothAddress);
            }

            Log.e("是否正在运行", "shideya");
        }
    };

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        // Kept in a static field, so it holds the context of the most recent broadcast.
        mContext = context;
        if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            Log.e("lanya", "蓝牙已连接");
            SCAppConfig.isConnect = true;
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            Log.e("lanya", "蓝牙已断开");
            SCAppConfig.isConnect = false;
            NotifyReactNative.sendRNEvent("1004", null);
        } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            // 搜索到的设备只列出并通知一次
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Deduplicates by address, so repeated discovery broadcasts for the same device add no
            // entry and send no event.
            if (SCAppConfig.isNotBluetoothIncluded(device.getAddress())) {
                HashMap<String, String> map = new HashMap<>();
                map.put("name", device.getName());
                map.put("address", device.getAddress());
                SCAppConfig.Bluetooth.add(map);
                NotifyReactNative.sendRNEvent("1005", new JSONObject(map).toString());
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            NotifyReactNative.sendRNEvent("1006", null);
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            Log.e("lanya", "蓝牙状态发生改变");
            // A missing state extra defaults to 0, which matches neither case and sends nothing.
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            switch (blueState) {     //监听蓝牙状态
                case BluetoothAdapter.STATE_ON:
                    NotifyReactNative.sendRNEvent("1002", null);
                    break;
                case BluetoothAdapter.STATE_OFF:
                    NotifyReactNative.sendRNEvent("1001", null);
                    break;
                default:
                    break;
            }
        }
    }
}
