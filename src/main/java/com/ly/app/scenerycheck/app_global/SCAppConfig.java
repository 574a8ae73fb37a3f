/*
 * Process-wide mutable static state shared by the activity, the Bluetooth receiver and the print
 * message handler. It holds connection flags, the target printer address and the list of
 * discovered devices. Helpers check that list for an address and read the device IMEI.
 */
package com.ly.app.scenerycheck.app_global;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SCAppConfig {
	public static boolean connected;
	public static boolean isTalkingDataOn = true;

	//设置蓝牙连接地址
	public static String blueToothAddress="";
	public static List<HashMap<String,String>> Bluetooth = new ArrayList<HashMap<String,String>>();
	public static Map<String, String> blueMap = new LinkedHashMap<String, String>();
	public static boolean isConnect=false;

	/**
	 * Scans every entry without stopping early and compares against each map's "address" value; a
	 * null address argument throws NullPointerException.
	 */
	public static boolean isNotBluetoothIncluded(String address){
		boolean notIncluded = true;
		for(int i=0;i<Bluetooth.size();i++){
			String listedAddress =Bluetooth.get(i).get("address");
			if(address.equals(listedAddress)){
				notIncluded=false;
			}
		}
		return notIncluded;
	}

	/**
	 * Any exception from the lookup is printed and null is returned.
	 */
	public static String getImei(Context context){
        String imei = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager)context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

}
