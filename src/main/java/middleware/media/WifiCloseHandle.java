/*
 * Loads the hls and PlayerUtils native libraries once, when the class is initialised. Then init
 * records the device group and looks up a drm id for the given drm type. If the id is ready at
 * once, it stores the url, type and id in Utils. With a listener present, it also runs native DRM
 * init and reports stage 1, result 0. If the id is not ready, GetDrmIdTask switches wifi on, polls
 * for the id and finishes the same steps on the UI thread, reporting -1 if it fails. A failed
 * library load makes init report -1 at once without changing any state.
 */
package middleware.media;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

public class WifiCloseHandle {
    static {
        // Runs before any caller can reach init, so the loaded flag is already set when init
        // checks it.
        loadLibrary();
    }

    /**
     * The multi-catch includes UnsatisfiedLinkError, which is an Error rather than an Exception. A
     * missing library therefore clears the flag instead of failing class initialisation. If hls
     * loads but PlayerUtils does not, the flag is still false.
     */
    private static void loadLibrary(){
        try {
            System.loadLibrary("hls");
            System.loadLibrary("PlayerUtils");
            Utils.setUtilsLibraryLoaded(true);
        } catch (Exception | UnsatisfiedLinkError e) {
            Utils.setUtilsLibraryLoaded(false);
            e.printStackTrace();
        }
    }

    public final static int DEVICE_IS_MOBILE = 0;
    public final static int DEVICE_IS_TV = 1;
    public final static int DEVICE_IS_TABLE = 2;

    /**
     * Every call in this class passes stage 1; result is 0 on success and -1 on failure.
     */
    public static interface InitCompletionListener {
        void callback(int stage, int result);
    }

    public static void init(Context mContext, int drmType,
                            String server_url, int device_group_type,
                            InitCompletionListener listener) {

        // Without the native code there is nothing to set up, so the caller gets -1 and no Utils
        // state is written.
        if (!Utils.isUtilsLibraryLoaded()) {
            if(listener != null)
                listener.callback(1, -1);
            DebugLog.e("mediadev", "Not loading library!!!!");
            return;
        }

        Utils.setDeviceGroupType(device_group_type);
        String drmId = null;

        if(Utils.getDeviceInfo(drmType,mContext) != null)
        {
            drmId = Utils.getDeviceInfo(drmType,mContext).drm_id;
        }


        if(drmId != null && !drmId.isEmpty())
        {
            DebugLog.d("mediadev", "mediadev drmId = "+drmId);
            Utils.setDrmUrl(server_url);
            Utils.setDrmType(drmType);
            Utils.setDrmId(drmId);
            // Without a listener the drm settings are still stored, but reportCpuInfo and
            // LocoDRMInit are skipped.
            if(listener != null){
                PlayerUtils.reportCpuInfo();
                PlayerUtils.LocoDRMInit(server_url, 1);
                listener.callback(1,0);
            }
        }
        else
        {
            // The device id may need wifi turned on; retry in the background
            DebugLog.d("mediadev","mediadev get drmId failed");
            // onPreExecute runs on the thread that calls execute, so the wifi switch happens
            // before init returns.
            new GetDrmIdTask(mContext, drmType, server_url, listener).execute();
        }
    }

    /**
     * Turns wifi on, polls the device info until a non-empty drm id appears or it gives up, then
     * turns wifi off again if it was off before, and finishes setup on the UI thread.
     */
    private static class GetDrmIdTask extends AsyncTask<Void, Void, Void> {

        String drmId = null;
        int drmType;
        Context mContext;
        WifiManager wifiManager;
        /**
         * Captured before wifi is forced on, so that doInBackground can restore the user's earlier
         * setting.
         */
        boolean wasWifiEnabled;
        String server_url;
        InitCompletionListener listener;

        public GetDrmIdTask(Context context, int drmType, String server_url, InitCompletionListener listener) {
            super();
            this.server_url = server_url;
            mContext = context;
            this.drmType = drmType;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            wasWifiEnabled = wifiManager.isWifiEnabled();
            wifiManager.setWifiEnabled(true);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Polls until a non-empty drm id appears, for at most 200 tries (about 10 s); without
            // one, onPostExecute reports the failure. An interrupt is logged and polling goes on.
            for (int tries = 0; tries < 200; tries++)
            {
                // When getDeviceInfo returns null, drmId keeps its value from the previous try.
                if(Utils.getDeviceInfo(drmType,mContext) != null) {
                    drmId = Utils.getDeviceInfo(drmType, mContext).drm_id;
                }

                if(drmId != null && !drmId.isEmpty())
                {
                    DebugLog.d("mediadev", "success get device id");
                    break;
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    DebugLog.d("mediadev", "InterruptedException");
                    e.printStackTrace();
                }

                DebugLog.d("mediadev", "retry to get device id");
            }
            // Wifi is switched off here only if it was off before onPreExecute turned it on.
            if (!wasWifiEnabled)
                wifiManager.setWifiEnabled(false);
            // The wifi restore above runs whether polling succeeded or gave up after all 200
            // tries.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // drmId was written on the background thread; AsyncTask makes that value visible here
            // on the UI thread.
            if(drmId != null && !drmId.isEmpty()) {
                Utils.setDrmUrl(server_url);
                Utils.setDrmType(drmType);
                Utils.setDrmId(drmId);
                DebugLog.d("mediadev", "mediadev drmId = "+drmId);
                if(listener != null){
                    PlayerUtils.reportCpuInfo();
                    PlayerUtils.LocoDRMInit(server_url, 1);
                    listener.callback(1,0);
                }

            }else {
                // An id that is still missing or empty after polling yields -1, and no Utils drm
                // state is set.
                if(listener != null)
                    listener.callback(1, -1);
            }
            super.onPostExecute(result);
        }
    }
}
