/*
 * Sends an HTTP GET to an endpoint on a background AsyncTask and, when the response does not
 * report success, shows a network-failure toast. The constructor builds the one task,
 * getToServicesTask runs it, doInBackground calls sendGetLoginBoxRequest, and onPostExecute reacts
 * on the UI thread. The task holds the activity only through a WeakReference.
 */
package com.selneria.android.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.selneria.android.app.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;

public class LoginBoxSendCommendBean {
    private Activity mActivity;
    /**
     * Built once in the constructor, and an AsyncTask can be executed only once, so each bean
     * instance supports a single getToServicesTask call.
     */
    private GetToServicesTask mGetToServicesTask;
    public LoginBoxSendCommendBean(Activity activity) {
        this.mActivity = activity;
        mGetToServicesTask = new GetToServicesTask(mActivity);        
    }
    public void getToServicesTask(String endpoint,String requestParameters) {
        mGetToServicesTask.execute(endpoint,requestParameters);
    }
    private class GetToServicesTask extends AsyncTask<String, Void, Boolean> {
        private final WeakReference<Activity> mReference;

        public GetToServicesTask(Activity activity) {
            this.mReference = new WeakReference<Activity>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String endpoint = params[0];
            String requestParameters = params[1];
            
            String returnStr = sendGetLoginBoxRequest(endpoint,requestParameters);
            LogUtil.logD("Rowan", "returnStr LogBox return Str ="+returnStr);
            boolean issuccess = false;
            // A null body counts as failure; success is judged only by the raw text containing the
            // "success_amount":1 fragment, without parsing the JSON.
            if (returnStr != null) {
                if (returnStr.contains("\"success_amount\":1")) {
                    issuccess = true;
                }
            }
            return issuccess;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Skips the toast once the activity has been collected or is finishing.
            if (mReference.get() != null && !mReference.get().isFinishing()) {
                if (!result) {
                    ToastUtil.showToast(mReference.get().getApplicationContext(), mReference.get().getResources().getString(
                            R.string.ft_netungelivable), Toast.LENGTH_SHORT);
                }
            }
            super.onPostExecute(result);
        }
    }
    
    public String sendGetLoginBoxRequest(String endpoint, String requestParameters) {
        String result = null;
        if (endpoint.startsWith("http://")) {
            try {
                
                String urlStr = endpoint;
                if (requestParameters != null && requestParameters.length() > 0) {
                    urlStr += "?" + requestParameters;
                }
                Log.d("Rowan","endpoint="+endpoint);
                Log.d("Rowan", "requestParameters="+requestParameters);
                Log.d("Rowan", "urlStr="+urlStr);
                URL url = new URL(urlStr);
                URLConnection conn = url.openConnection();
                InputStreamReader r = new InputStreamReader(conn.getInputStream());
                BufferedReader rd = new BufferedReader(r);
                try {
                StringBuffer sb = new StringBuffer();
                String line;
                // readLine strips line breaks, so a multi-line body is joined into one string.
                while ((line = rd.readLine()) != null) {
                    sb.append(line);
                }
                result = sb.toString();
                } finally {
                    rd.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
