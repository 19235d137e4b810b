/*
 * Keeps string key-value pairs in a Java properties file on external storage, so values survive
 * between runs. Both methods reload the file into one static Properties object before working.
 * saveData then writes the whole set back, creating the file and its folders on first use.
 * Constructing an instance resets the shared Properties and File.
 */
package com.meldelix.basic.model;

import android.os.Environment;

import com.meldelix.basic.core.BasicSDKLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class SimulateKeychain {
	private final String STORE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ".cody/" + "cat.png";	
	/**
	 * Static and shared by all instances. Each constructor call replaces it with an empty set, and
	 * each load merges the file's contents into it.
	 */
	private static Properties props;
	private static File file;
	public SimulateKeychain(){
		BasicSDKLog.d("path = " + STORE);
		props = new Properties();
		file = new File(STORE);
	}
	
	/**
	 * 保存数据把key-value放进cat.png文件中
	 * @param key
	 * @param value
	 */
	public void saveData(String key,String value){
		try {			
			if(!file.exists()){
				if(!file.getParentFile().exists()){
					file.getParentFile().mkdirs();
				}
				file.createNewFile();
			}
			// Keys saved earlier, in this run or an earlier one, are read before the file is rewritten.
			InputStream inputStream = new FileInputStream(file);
			props.load(inputStream);
			inputStream.close();
			// Opening this stream truncates the file, so the load above must finish first or the
			// earlier keys would be lost.
			OutputStream outputStream = new FileOutputStream(STORE);
			props.setProperty(key, value);
			props.store(outputStream, null);
			outputStream.close(); 
		} catch (Exception e) {
			e.printStackTrace();
		}								 
		
	}
	
	/**
	 * 从cat.png获取值
	 * @param key
	 * @return
	 */
	public String getData(String key){
		// Stays "" when the file does not exist, the key is absent, or reading fails.
		String keyValue = "";
		try {	
			if(file.exists()){
				InputStream inputStream = new FileInputStream(file);
				props.load(inputStream);
				inputStream.close();
			    keyValue = props.getProperty(key, "");				
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return keyValue;
	}
	

}
