// Stand-in for the Telpo TPS550 SDK's UsbThermalPrinter: the POS's printer is a device, so each
// printed string is written to the log with its alignment, size and bold.
package com.telpo.tps550.api.printer;

import android.content.Context;
import android.util.Log;

import com.telpo.tps550.api.TelpoException;

/**
 * Collects added text until printString or reset clears it. Alignment, size and bold stay until
 * changed or reset.
 */
public class UsbThermalPrinter {
    private static final String TAG = "UsbThermalPrinter";
    private final StringBuilder mText = new StringBuilder();
    private int mAlgin;
    private int mFontSize = 1;
    private boolean mBold;

    public UsbThermalPrinter(Context context) {
    }

    public void start(int mode) throws TelpoException {
        Log.i(TAG, "start");
    }

    public void reset() throws TelpoException {
        mText.setLength(0);
        mAlgin = 0;
        mFontSize = 1;
        mBold = false;
    }

    public String getVersion() throws TelpoException {
        return "stand-in";
    }

    public void stop() {
        Log.i(TAG, "stop");
    }

    public void setAlgin(int algin) {
        mAlgin = algin;
    }

    public void setLeftIndent(int indent) {
    }

    public void setLineSpace(int space) {
    }

    public void setFontSize(int size) {
        mFontSize = size;
    }

    /**
     * Only the logged size is scaled, by width; height is ignored here, unlike the device SDK,
     * which enlarges both.
     */
    public void enlargeFontSize(int width, int height) {
        mFontSize *= width;
    }

    public void setBold(boolean bold) {
        mBold = bold;
    }

    public void addString(String text) {
        mText.append(text);
    }

    public void printString() {
        Log.i(TAG, "algin " + mAlgin + " size " + mFontSize + " bold " + mBold + ": " + mText);
        mText.setLength(0);
    }

    public void walkPaper(int lines) {
    }
}
