/*
 * Connects to a Bluetooth printer over RFCOMM and writes print bytes to it. Both run on the
 * thread's own looper, so connectBt and handleCmd return at once. The open socket sits in a
 * volatile field that isConnected reads from other threads, and each connect outcome goes out
 * through SCWorkService.notifyHandlers. start must run before connectBt or handleCmd, since it
 * creates the work handler.
 */
package com.ly.app.scenerycheck.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

/**
 * 蓝牙打印线程：连接和发送都在自己的 Looper 上执行，调用立即返回
 */
public class SCWorkerThread extends HandlerThread {
    /**
     * Service UUID passed to createRfcommSocketToServiceRecord on every connect.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private Handler mWorkHandler;
    private volatile BluetoothSocket mSocket;
    private volatile boolean mConnecting;

    public SCWorkerThread() {
        super("SCWorkThread");
    }

    @Override
    public synchronized void start() {
        super.start();
        // getLooper blocks until the looper is prepared, so mWorkHandler is non-null by the time
        // start returns.
        mWorkHandler = new Handler(getLooper());
    }

    public boolean isConnecting() {
        return mConnecting;
    }

    public boolean isConnected() {
        // True from a successful connect until disconnectBt; nothing else clears mSocket.
        return mSocket != null;
    }

    /**
     * 连接打印机，结果以 100005 发给 SCWorkService 的 Handler：arg1 为 1 成功，0 失败
     */
    public void connectBt(final String mac) {
        // Set before posting, so isConnecting is true from the moment the call returns until the
        // attempt ends.
        mConnecting = true;
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket socket = null;
                boolean connected = false;
                try {
                    // A malformed address makes getRemoteDevice throw IllegalArgumentException,
                    // which is caught as a failure, e.g. "not a mac" reports arg1 0.
                    socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
                            .createRfcommSocketToServiceRecord(SPP_UUID);
                    socket.connect();
                    // Published only after connect succeeds, so isConnected never sees an
                    // unconnected socket.
                    mSocket = socket;
                    connected = true;
                } catch (IOException | IllegalArgumentException e) {
                    Log.e("lanya", "连接打印机失败 " + mac, e);
                    // Closes a socket that was created but failed to connect; null if
                    // getRemoteDevice threw.
                    close(socket);
                }
                mConnecting = false;
                // Sent after every attempt, success or failure.
                SCWorkService.notifyHandlers(100005, connected ? 1 : 0);
            }
        });
    }

    public void disconnectBt() {
        // Runs on the caller's thread, not the looper; a write still queued afterwards reads
        // mSocket as null and is skipped.
        close(mSocket);
        mSocket = null;
    }

    /**
     * 100304：把 bytespara1 从 intpara1 起的 intpara2 个字节发给打印机
     */
    public void handleCmd(final int cmd, final Bundle data) {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                // Read once, so the check and the write use the same socket even if disconnectBt
                // runs in between.
                BluetoothSocket socket = mSocket;
                if (cmd == 100304 && socket != null) {
                    try {
                        socket.getOutputStream().write(data.getByteArray("bytespara1"),
                                data.getInt("intpara1"), data.getInt("intpara2"));
                    } catch (IOException e) {
                        // A failed write is only logged; mSocket stays set and isConnected still
                        // reports true.
                        Log.e("lanya", "发送失败", e);
                    }
                }
            }
        });
    }

    private static void close(BluetoothSocket socket) {
        // Null-tolerant, so both the failure path and disconnectBt can call it unchecked.
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Log.e("lanya", "关闭失败", e);
            }
        }
    }
}
