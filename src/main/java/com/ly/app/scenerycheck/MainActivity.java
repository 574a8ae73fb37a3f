/*
 * Hosts the React Native screen "SceneryCheck" and wires it to the background print work service.
 * On creation it shows the splash screen and, on API 23 and up without coarse location permission,
 * asks for it and waits for the permission callback. Otherwise it starts SCWorkService if its
 * worker thread is absent and registers an MHandler right away. MHandler turns printer connection
 * results from the service into React Native events and updates the shared flags in SCAppConfig.
 * onDestroy unregisters the handler, stops the service if this activity started it, and closes the
 * USB printer.
 */
package com.ly.app.scenerycheck;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import cn.jpush.android.api.JPushInterface;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.ly.app.scenerycheck.app_global.SCAppConfig;
import com.ly.app.scenerycheck.printer.SCPosService;
import com.ly.app.scenerycheck.printer.SCWorkService;
import com.ly.app.scenerycheck.react_module.NotifyReactNative;
import com.mehcode.reactnative.splashscreen.SplashScreen;
import com.telpo.tps550.api.printer.UsbThermalPrinter;

public class MainActivity extends ReactActivity {
    private Handler mHandler = null;
    /**
     * Written by the SCPosService startup thread: true only after the printer's start, reset and
     * getVersion all succeed, false if any of them throws TelpoException.
     */
    public static boolean CanUsePos=false;
    private Intent intent;
    /**
     * Built during field initialization, so the constructor's background thread begins opening the
     * USB printer before onCreate runs.
     */
    SCPosService posService = new SCPosService(new UsbThermalPrinter(this));
    /**
     * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "SceneryCheck";
    }

    /**
     * 显示启动屏，React 上下文初始化后把窗口背景设为白色
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SplashScreen.show(this);//初始化启动屏
        // The listener only repaints the window background white once the React context exists.
        getReactNativeHost().getReactInstanceManager().addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(ReactContext context) {
                getWindow().getDecorView().setBackgroundColor(Color.WHITE);
            }
        });
        super.onCreate(savedInstanceState);

        // 未授权时请求定位权限，其余情况直接启动服务
        if (Build.VERSION.SDK_INT >= 23
                && ContextCompat.checkSelfPermission(
                        this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // 请求权限
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION},
                    1);
        }else{
            // The service is started only when its static worker thread is absent, so intent stays
            // null otherwise; onDestroy relies on that to stop only a service this activity
            // started.
            if(SCWorkService.SCWorkThread == null){
                intent = new Intent(this,SCWorkService.class);
                intent.setPackage(getPackageName());
                // 启动后台打印线程
                startService(intent);
            }
            // Registering the handler lets SCWorkService deliver printer messages to MHandler; the
            // non-null mHandler also tells onDestroy that there is a handler to remove.
            mHandler = new MHandler();
            SCWorkService.addHandler(mHandler);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mHandler is set only on the paths that registered with SCWorkService, so it marks that
        // there is a handler to remove; intent is set only when this activity started the service.
        if(mHandler != null){
            SCWorkService.delHandler(mHandler);
            if(intent != null){
                stopService(intent);
            }
        }
		/*
         * 关闭打印接口
		 */
        if(posService != null){
            // Stops the shared static printer held by SCPosService.
            posService.close();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // For request code 1 this repeats the onCreate start-and-register path and does
                // not read grantResults, so it runs once the permission dialog is answered either
                // way.
                if(SCWorkService.SCWorkThread == null){
                    intent = new Intent(this,SCWorkService.class);
                    intent.setPackage(getPackageName());
                    // 启动后台打印线程
                    startService(intent);
                }
                mHandler = new MHandler();
                SCWorkService.addHandler(mHandler);
                break;

            default:
                break;
        }
    }

    //蓝牙打印消息监听
    static class MHandler extends Handler {
        /**
         * Only message code 100005 is acted on; any other what value falls through the switch and
         * is ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100005: // 打印机连接结果
                    // arg1 of 1 means success: event "1003" is sent and both connection flags are
                    // set true. Any other value sends "1007", clears the stored address and both
                    // flags.
                    if (msg.arg1 == 1) {//连接打印机成功
                        NotifyReactNative.sendRNEvent("1003", null);
                        SCAppConfig.isConnect=true;
                        SCAppConfig.connected=true;
                    } else {//连接打印机失败
                        NotifyReactNative.sendRNEvent("1007", null);
                        SCAppConfig.blueToothAddress = "";
                        SCAppConfig.isConnect=false;
                        SCAppConfig.connected=false;
                        if(SCAppConfig.Bluetooth != null &&  SCAppConfig.Bluetooth.size() > 0) {
                            // Drops the most recently discovered device, for example index 2 when
                            // the list holds 3 entries; an empty or null list is left alone.
                            SCAppConfig.Bluetooth.remove(SCAppConfig.Bluetooth.size()-1);
                        }
                    }
                    break;
            }
        }
    }

}
