/*
 * Adapts AsyncTask to a SyncTaskCallbacker by forwarding each lifecycle step. doInBackground runs
 * on a worker thread and the other steps run on the UI thread.
 */
package com.meldelix.basic.utils;

import android.os.AsyncTask;

import com.meldelix.basic.interfaces.SyncTaskCallbacker;

public class AsyTask extends AsyncTask<String, Integer,String> {
	/**
	 * Static, so constructing another AsyTask redirects every instance's callbacks to the newest
	 * callbacker.
	 */
	private static SyncTaskCallbacker callbacker;
	public AsyTask(SyncTaskCallbacker backer){
		callbacker = backer;
	}
	
	@Override
	protected void onPreExecute() {
		callbacker.onPreExecute();
	}
	@Override
	protected void onPostExecute(String Result) {
		callbacker.onPostExecute(Result);
	}
	
	@Override
	protected void onProgressUpdate(Integer... values){
		callbacker.onProgressUpdate(values);
	}
	
	@Override
	protected String doInBackground(String... Params) {
		return callbacker.doInBackground(Params);
	}

	/**
	 * Exposes the protected publishProgress so background code can report progress, which later
	 * reaches onProgressUpdate on the UI thread.
	 */
	public void sendProgress(Integer... proint){
		publishProgress(proint);
	}
	
}
