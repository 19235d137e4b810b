package com.meldelix.basic.interfaces;

public interface SyncTaskCallbacker {
    public void onPreExecute();

    public void onPostExecute(String Result);

    public void onProgressUpdate(Integer... values);

    public String doInBackground(String... Params);
}
