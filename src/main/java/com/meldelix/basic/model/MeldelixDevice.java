/*
 * Collects hardware, storage, memory, network and locale details about the device and returns them
 * as a JSON string. The constructor stores system services and the context in static fields, so
 * every instance shares them and the most recently constructed one sets them for all.
 * getDeviceDetail and getCountryCode read those fields. The figures come from Build constants, the
 * file system (/proc/meminfo, su binaries, StatFs on data and external storage) and the telephony
 * service.
 */
package com.meldelix.basic.model;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MeldelixDevice{
	private static TelephonyManager tm;
    private static ConnectivityManager cm;
    private static WifiManager wm;
    private static ContentResolver cr;
    private static Context act;
    private static ActivityManager am;
	
	public MeldelixDevice(Context context){
		tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		cr = context.getContentResolver();
		act = context;
	}
	
	/**
	 * @return the details of this device;
	 */
	public String getDeviceDetail(){
	    // A JSONException is only printed, so the returned string can lack the keys after the
	    // failing put.
	    JSONObject jo = new JSONObject();
	    try{
	            jo.put("model",Build.MODEL);
	            jo.put("network",MeldelixDevice.getNetworkState(MeldelixDevice.cm));
	            jo.put("os_version", Build.VERSION.RELEASE);
	            jo.put("system_name", "android");
	            jo.put("cpu_abi", Build.CPU_ABI);
	            jo.put("broken", MeldelixDevice.getRootStatus());
	            jo.put("sdk_version", Build.VERSION.SDK_INT);
	            jo.put("brand", Build.BRAND);
	            jo.put("imei", MeldelixDevice.getIMEI(MeldelixDevice.tm));
	            // total_memory is in kilobytes as listed in /proc/meminfo; rom_size and
	            // sdcard_size are free space in KiB, and sdcard_size is empty when storage is not
	            // mounted.
	            jo.put("total_memory", MeldelixDevice.getTotalMemory(MeldelixDevice.am));
	            jo.put("rom_size", MeldelixDevice.getRomSize());
	            jo.put("sdcard_size", MeldelixDevice.getSDCardSize());
	            jo.put("country_code", MeldelixDevice.getCountryCode());
	    }catch(JSONException e){
	    	e.printStackTrace();
	    }
	    return jo.toString();
	}
	

    /**
     * @param tm
     *            TelephonyManager
     * @return empty for tablets, otherwise a fixed placeholder
     */
    private static String getIMEI(TelephonyManager tm) {
        // Tablets, detected as having no phone radio, get an empty string.
        return MeldelixDevice.isTablet() ? "" : "ddddd";
    }
    
    private static boolean isTablet() {
        // PHONE_TYPE_NONE means no telephony radio, and that is taken here to mean a tablet.
        return tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
    }

    private static String getAndroidId(ContentResolver cr){
    	return "ddddd";
    }
    
    //检测SIM卡是否存在;
    private static int get_SimState(TelephonyManager tm){
    	return tm.getSimState();
    }

    private static String getNetworkState(ConnectivityManager cm){
		return "GPRS";
    }
    
    //网络连接状态
    public boolean getNetworkStatus(){ 
	    // True only when an active network exists and reports connected; a missing
	    // ConnectivityManager gives false.
	    boolean netSataus = false; 
	    if(cm != null){ 
	        NetworkInfo newInfo = cm.getActiveNetworkInfo(); 
	        if(newInfo != null && newInfo.isConnected()){   
	        	netSataus = true; 
	        } 
	    }    
    return netSataus; 
	} 
    
    private static long getTotalMemory(ActivityManager am){
        String memInfoPath = "/proc/meminfo";// 系统内存信息文件
        String memTotalLine = null;
        long initial_memory = 0;
        BufferedReader reader = null;
        try {
            FileReader fileReader = new FileReader(memInfoPath);
            reader = new BufferedReader(fileReader, 8);
            memTotalLine = reader.readLine();// 读取meminfo第一行，系统总内存大小
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The first line looks like MemTotal: 3809236 kB; the text between the colon and the first
        // lowercase k is 3809236, read as kilobytes.
        int begin = memTotalLine.indexOf(':');
        int end = memTotalLine.indexOf('k');
        memTotalLine = memTotalLine.substring(begin + 1, end).trim();
        // The value must fit in an int, because it goes through Integer.parseInt before widening
        // to long.
        initial_memory = Integer.parseInt(memTotalLine);
        return  initial_memory;
    }
    
    private static String getMacAddress(WifiManager wm){
        return "ddddd";
    }

    public String getDeviceID(){
        return "ddddd";
    }

    private String readIDFromFile(File file) throws IOException {

        // Returns the file's first line, or an empty string when the file does not exist; an
        // existing empty file gives null from readLine.
        String lastDeviceID = "";
        if (file.exists()) {
            BufferedReader br = new BufferedReader(new FileReader(file));
            lastDeviceID = br.readLine();
            br.close();
        }
        return lastDeviceID;
    }

    private void writeIDToFile(File file, String deviceID) throws IOException {

        // Missing parent directories and the file are created first, and FileWriter then replaces
        // any earlier contents.
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();

        if (!file.exists())
            file.createNewFile();

        FileWriter fw = new FileWriter(file);
        fw.write(deviceID);
        fw.flush();
        fw.close();
   }
	/**
     * @return 0 is not broken;1 is broken;
     */
    private static int getRootStatus(){
    	int rootStatus = 0;
    	try {
            // Gives 1 when an su binary exists at either of two system paths, else 0; an error
            // while checking leaves 0.
            if (new File("/system/bin/su").exists() || new File("/system/xbin/su").exists()) {
                    rootStatus = 1;
            }
    	} catch (Exception e) {
            e.printStackTrace();
    	}
    	return rootStatus;
    }

    
    private static String getRomSize(){
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getAbsolutePath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Free bytes on the data partition divided by 1024, as a string: 1,000,000 blocks of 4096
        // bytes give 4,000,000. Both factors are long, so the product does not overflow int.
        String AvailSzie = availableBlocks * blockSize / 1024 + "";
        return AvailSzie;
    }
    
    private static String getSDCardSize(){
    	String AvailSzie = "";
        // 判断外存（内置SD 卡）是否可用
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        	File path = Environment.getExternalStorageDirectory();
        	StatFs stat = new StatFs(path.getPath());
        	long blockSize = stat.getBlockSize();
        	long availableBlocks = stat.getAvailableBlocks();
        	AvailSzie = availableBlocks * blockSize / 1024 + "";
        }
        return AvailSzie;
   }
    
    private static String getCountryCode(){
        String countryCodeString = "";
        if (tm != null) {
            // Uses the SIM country ISO first, then the device locale's country when that is empty;
            // the result is upper-cased, so us becomes US.
            countryCodeString = tm.getSimCountryIso();
        }
        if (countryCodeString.isEmpty() && act != null) {
            countryCodeString = act.getResources().getConfiguration().locale.getCountry();
        }
        return countryCodeString.toUpperCase();
    }
}
