/*
 * Hosts one Bluetooth worker thread in a static field, so callers reach it without binding, and
 * fans the thread's results out to every Handler registered here. Handlers sit in a copy-on-write
 * list, so notifyHandlers, which runs on the worker thread, can iterate while the main thread adds
 * or removes handlers.
 */
package com.ly.app.scenerycheck.printer;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 蓝牙打印服务：创建时启动打印线程，销毁时断开并结束它
 */
public class SCWorkService extends Service {
    /**
     * Null before onCreate and after onDestroy; code that reaches for it must allow for that.
     */
    public static SCWorkerThread SCWorkThread = null;
    private static final List<Handler> targetsHandler = new CopyOnWriteArrayList<Handler>();

    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields no binder; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SCWorkThread = new SCWorkerThread();
        SCWorkThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closed before quit, because quit drops messages still queued on the looper.
        SCWorkThread.disconnectBt();
        SCWorkThread.quit();
        SCWorkThread = null;
    }

    public static void addHandler(Handler handler) {
        targetsHandler.add(handler);
    }

    public static void delHandler(Handler handler) {
        targetsHandler.remove(handler);
    }

    /**
     * 把打印线程的结果发给每个注册的 Handler
     */
    static void notifyHandlers(int what, int arg1) {
        for (Handler handler : targetsHandler) {
            // what and arg1 become the Message fields; arg2 is always 0.
            handler.obtainMessage(what, arg1, 0).sendToTarget();
        }
    }
}
