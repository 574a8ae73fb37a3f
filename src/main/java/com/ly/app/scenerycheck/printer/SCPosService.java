/*
 * Drives a USB thermal printer. The constructor stores the printer in a static field and opens it
 * on a background thread, recording the version and setting MainActivity.CanUsePos. usbPrint
 * starts one thread per job. Each job holds printLock, then prints the title centered, the first
 * content line bold, the remaining lines left aligned and the footer centered, feeding paper after
 * each section. close stops the printer.
 */
package com.ly.app.scenerycheck.printer;

import android.util.Log;

import com.ly.app.scenerycheck.MainActivity;
import com.telpo.tps550.api.TelpoException;
import com.telpo.tps550.api.printer.UsbThermalPrinter;

import java.util.concurrent.locks.ReentrantLock;

public class SCPosService {
	/**
	 * The lock belongs to each instance, so it keeps jobs from the same SCPosService from
	 * interleaving, while the printer field is static and shared by all instances.
	 */
	ReentrantLock printLock = new ReentrantLock();
	public static UsbThermalPrinter mUsbThermalPrinter;
	public static String printVersion;

	/**
	 * Leaves the static printer as whichever earlier instance set it.
	 */
	public SCPosService() {

	}

	public SCPosService(UsbThermalPrinter usbThermalPrinter) {
		mUsbThermalPrinter = usbThermalPrinter;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					mUsbThermalPrinter.start(0);
					mUsbThermalPrinter.reset();
					printVersion = mUsbThermalPrinter.getVersion();
					MainActivity.CanUsePos = true;
				} catch (TelpoException e) {
					MainActivity.CanUsePos = false;
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * @Description 关闭打印机连接
	 */
	public void close() {
		mUsbThermalPrinter.stop();
	}

	/**
	 * 非阻塞打印机方法
	 */
	public void usbPrint(String title, String content, String foot, boolean isRePrint, int wordFont) {
		new UsbPrint(title, content, foot, isRePrint, wordFont).start();
	}

	public class UsbPrint extends Thread {
		private String mTitle;
		private String mContent;
		private String mFoot;
		private boolean mIsRePrint;
		private int mWordFont;
		public UsbPrint(String title, String content, String foot, boolean isRePrint, int wordFont) {
			mTitle = title;
			mContent = content;
			mFoot = foot;
			mIsRePrint = isRePrint;
			mWordFont = wordFont;
		}

		@Override
		public void run() {
			try {
				// The lock is taken inside try so the finally block always releases it, even when
				// a print step throws.
				printLock.lock();
				mUsbThermalPrinter.reset();
				mUsbThermalPrinter.setAlgin(1); // 居中
				mUsbThermalPrinter.setLeftIndent(0);
				mUsbThermalPrinter.setLineSpace(5);

				// wordFont 4 means size 2 enlarged 2x2, 3 means size 1 enlarged 2x2, 2 means size
				// 2, and 1 or any other value means size 1.
				if (mWordFont == 4) {
					mUsbThermalPrinter.setFontSize(2);
					mUsbThermalPrinter.enlargeFontSize(2, 2);
				} else if (mWordFont == 3) {
					mUsbThermalPrinter.setFontSize(1);
					mUsbThermalPrinter.enlargeFontSize(2, 2);
				} else if (mWordFont == 2) {
					mUsbThermalPrinter.setFontSize(2);
				} else if (mWordFont == 1) {
					mUsbThermalPrinter.setFontSize(1);
				} else {
					mUsbThermalPrinter.setFontSize(1);
				}
				mUsbThermalPrinter.addString(mTitle);
				mUsbThermalPrinter.printString();
				mUsbThermalPrinter.walkPaper(2);

				// Content is split at its first newline, for example "A\nB" gives a bold "A" (plus
				// "（补打）" on reprint) and "\nB" left aligned. With no newline, indexOf returns -1
				// and substring throws, which the catch below logs after only the title has
				// printed.
				int firstLineIndex = mContent.indexOf("\n");
				String content1 = mContent.substring(0, firstLineIndex)
						+ (mIsRePrint ? "（补打）" : "");
				String content2 = mContent.substring(firstLineIndex);

				mUsbThermalPrinter.setBold(true);
				mUsbThermalPrinter.addString(content1);
				mUsbThermalPrinter.printString();
				mUsbThermalPrinter.setBold(false);

				mUsbThermalPrinter.setAlgin(0); // 左对齐
				mUsbThermalPrinter.addString(content2);
				mUsbThermalPrinter.printString();
				mUsbThermalPrinter.walkPaper(2);

				mUsbThermalPrinter.setAlgin(1); // 居中
				mUsbThermalPrinter.addString(mFoot);
				mUsbThermalPrinter.printString();
				mUsbThermalPrinter.walkPaper(10);
			} catch (Exception e) {
				e.printStackTrace();
				String result = e.toString();
				// The exception's full toString text is compared against class names; each branch
				// only logs.
				if (result.equals("com.telpo.tps550.api.printer.NoPaperException")) {
					Log.i("quezhi", "请装入打印机纸");
				} else if (result.equals("com.telpo.tps550.api.printer.OverHeatException")) {
					Log.i("perr", "打印出错！");
				} else {
					Log.i("perr", "打印出错");
				}
			} finally {
				printLock.unlock();
			}
		}
	}

}
