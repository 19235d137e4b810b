/*
 * Gets the device's position from the network or GPS provider and reports it, with a
 * reverse-geocoded address, to one listener as a JSON object. All state is static, so every
 * instance shares one listener, context, location manager, update listener and result object.
 * startLocation stops any earlier updates, picks a provider and registers DetectiveListener. Each
 * fix writes latitude and longitude into the shared JSON. getStreetInfo then runs a Geocoder
 * lookup through AsyTask, adds country, province, city, district, street and the address line, and
 * passes the object to the listener. When no provider is usable, the listener is called at once
 * with a tip key added.
 */
package com.meldelix.basic.model;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.meldelix.basic.interfaces.BasicSDKLocationListener;
import com.meldelix.basic.interfaces.SyncTaskCallbacker;
import com.meldelix.basic.utils.AsyTask;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicLocationManager{  
    private static BasicSDKLocationListener listener;
    private static LocationManager location_manager ;  
    private static DetectiveListener detective_listener = null;
    /**
     * One object is reused for every fix and every call; keys are overwritten but never removed,
     * so values from an earlier fix or the tip can remain in later results.
     */
    private static JSONObject jsonObject = new JSONObject();
    private static Context context;
  
    class DetectiveListener implements LocationListener {  
        @Override  
        public void onLocationChanged(Location location) {  
            try {
                BasicLocationManager.jsonObject.put("latitude", location.getLatitude());
                BasicLocationManager.jsonObject.put("longitude", location.getLongitude());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Latitude and longitude are stored before the lookup, so a failed geocode still
            // reports them.
            BasicLocationManager.getStreetInfo(location.getLatitude(),location.getLongitude());
        }  
        @Override  
        public void onProviderDisabled(String provider) {}  
        @Override  
        public void onProviderEnabled(String provider) {}  
        @Override  
        public void onStatusChanged(String provider,  
                int status, Bundle extras) {}  
    }  
    
    public void startLocation(Context context,BasicSDKLocationListener ltr,long miniDistance,long miniTime){
        // These static fields are set through this, so a later startLocation from any instance
        // replaces the listener and context for all.
        this.context = context;
        this.listener = ltr;
        // A listener from an earlier call is removed first, so that it can't stay registered.
        stopLocation();
        BasicLocationManager.location_manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE); 
        BasicLocationManager.detective_listener = new DetectiveListener();
        // getBestProvider reads location_manager, so the manager must be assigned before this
        // call.
        String provider = this.getBestProvider();
        // An empty provider means neither network nor GPS can be used; the listener gets the
        // shared object with the tip, and no updates are requested.
        if(provider.equals("") || provider.isEmpty()){
            try {
                    BasicLocationManager.jsonObject.put("tip", "请手动打开定位");
            } catch (JSONException e) {
                    e.printStackTrace();
            }
            this.listener.locationFinish(BasicLocationManager.jsonObject);
            return;
        }
        // Android takes the minimum time before the minimum distance, the reverse of this method's
        // parameter order; the provider is looked up again here.
        BasicLocationManager.location_manager.requestLocationUpdates(this.getBestProvider(), miniTime, miniDistance, BasicLocationManager.detective_listener); 
    }
    
    public void stopLocation(){
        // Clearing the manager makes a second stopLocation do nothing; the listener object is kept
        // until the next startLocation replaces it.
        if(BasicLocationManager.location_manager != null){
            if(BasicLocationManager.detective_listener != null){
                BasicLocationManager.location_manager.removeUpdates(BasicLocationManager.detective_listener);
            }
            BasicLocationManager.location_manager = null;
        }
    }
      
      
    /**
     * Uses the static context, so it works only after startLocation has stored one.
     */
    private static boolean isNetworkAvailable(){  
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
        if (connectivity != null)  {  
            NetworkInfo info = connectivity.getActiveNetworkInfo();  
            if (info != null && info.isConnected()) {  
                if (info.getState() == NetworkInfo.State.CONNECTED) {  
                    return true;  
                }  
            }  
        }  
          
        return false;  
    }  
  
    /** 
     * 获取定位方式 
     * @return 定位方式，无可用方式时为空字符串
     */  
    private static String getBestProvider(){  
          
        String provider = "";  
        // Only enabled providers are listed, so network is chosen when a connection is up and
        // network location is on. GPS is used only when enabled.
        List providerList = location_manager.getProviders(true);  
        //网络可用且支持网络定位时使用网络定位，否则使用已开启的GPS
        if (isNetworkAvailable() && providerList.contains(LocationManager.NETWORK_PROVIDER))  
        {  
            provider = LocationManager.NETWORK_PROVIDER;  
        }  
        else if (location_manager.isProviderEnabled(LocationManager.GPS_PROVIDER))  
        {  
            provider = LocationManager.GPS_PROVIDER;  
        }  
          
        return provider;  
    }  
  
    /** 
     * 根据经纬度获取街道信息等 
     * @param Latitude 
     * @param Longitude 
     */  
    private static void getStreetInfo(final double Latitude, final double Longitude){  
    	// The result comes through onPostExecute, which ignores the returned string and hands over
    	// the shared object.
    	AsyTask aTask = new AsyTask(new SyncTaskCallbacker() {
			
			@Override
			public void onProgressUpdate(Integer... values) {
				
			}
			
			@Override
			public void onPreExecute() {
				
			}
			
			@Override
			public void onPostExecute(String Result) {
				// Runs even when the lookup failed or found nothing, so the listener still gets
				// the stored coordinates.
				listener.locationFinish(BasicLocationManager.jsonObject);
			}
			
			@Override
			public String doInBackground(String... Params) {
				 try  
		            {  
		                Geocoder coder = new Geocoder(context, Locale.getDefault());  
		                // Asks for at most one address; a geocoding IOException is printed, and
		                // the object is sent without address keys from this fix.
		                List<Address> receive = coder.getFromLocation(Latitude, Longitude, 1);  
		                if (receive != null && receive.size() > 0)  
		                {  
		                    Address address = receive.get(0);  
		                      
		                    String retCity, pretCity="";  
		                      
		                    String LocationDescribe = address.getAddressLine(0);
		                    int cityindex=0;
		                    int disIndex =0;
		                    // The district is the text after the first 市 up to and including the
		                    // next 区 or 县. In 甲省乙市丙区丁路, 市 is at 3 and 区 at 5, so substring(4, 6)
		                    // gives 丙区.
		                    cityindex = LocationDescribe.indexOf("市");
		                    // Searching from cityindex means a 区 that appears before 市 is not
		                    // used.
		                    disIndex  = LocationDescribe.indexOf("区", cityindex);
		                    int countryIndex = -1;  
		                    countryIndex =  LocationDescribe.indexOf("县", cityindex);
		                    if(cityindex!=-1 && disIndex!=-1)  
		                    {  
		                        retCity =  LocationDescribe.substring(cityindex+1, disIndex+1);  
		                        pretCity = retCity;  
		                                          
		                    }  
		                    // This check runs after the 区 check, so when both 区 and 县 follow 市 the
		                    // 县 result wins.
		                    if(cityindex!=-1 && countryIndex!=-1)  
		                    {  
		                        retCity =  LocationDescribe.substring(cityindex+1, countryIndex+1);  
		                        pretCity = retCity;  
		                    }  
		                    BasicLocationManager.jsonObject.put("country", address.getCountryName());
		                    BasicLocationManager.jsonObject.put("province",address.getAdminArea());
                                    BasicLocationManager.jsonObject.put("city", address.getLocality());
                                    // pretCity stays empty when 市 is not followed by 区 or 县, so
                                    // district is then an empty string.
                                    BasicLocationManager.jsonObject.put("district", pretCity);
                                    BasicLocationManager.jsonObject.put("street", address.getFeatureName());
                                    BasicLocationManager.jsonObject.put("locationDescribe", address.getAddressLine(0));
		                }  
		                  
		            }   
		            catch (IOException ae) {  
		            	ae.printStackTrace();  
		            } catch (JSONException e) {
		            	e.printStackTrace();
		            }  
		            return "";
			}
		});
		aTask.execute();  
    }  
}
