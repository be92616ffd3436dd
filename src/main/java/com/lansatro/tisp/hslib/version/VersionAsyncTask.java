/*
 * Downloads a version descriptor from a URL in the background and turns it into VersionEvent posts
 * on the default EventBus once back on the UI thread. doInBackground returns either the UTF-8
 * response body or an exception message. onPostExecute parses only text that begins with "[" as a
 * JSON array and reads its first object. It posts a code 1 event with a Bundle when
 * VersionCheckUtils.isNewVersion accepts the object's versionName. An empty array or a parse
 * failure posts a code -1 event with a message, while a non-array result or an unaccepted version
 * posts nothing.
 */
package com.lansatro.tisp.hslib.version;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.lansatro.tisp.hslib.event.VersionEvent;
import com.lansatro.tisp.hslib.util.VersionCheckUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自定义版本更新异步任务
 */
public class VersionAsyncTask extends AsyncTask<String, String, String> {

    private Context context;

    public VersionAsyncTask(Context context){
        this.context = context;
    }

    @Override
    protected String doInBackground(String... urls) {
        String result = "";
        try {
            // Only the first argument is used; calling execute with no URL makes urls[0] throw,
            // and that exception's message becomes the result.
            URL url = new URL(urls[0]);
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            // 5 * 1000 gives 5000 ms, and it applies to connecting only.
            urlConn.setConnectTimeout(5 * 1000);
            InputStream is = urlConn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            ByteArrayBuffer baf = new ByteArrayBuffer(50);
            int current = 0;
            // Reads one byte at a time into a growable buffer that starts at 50 bytes, stopping
            // when read returns -1 at end of stream.
            while ((current = bis.read()) != -1) {
                baf.append((byte) current);
            }
            // Decoding runs once over the whole byte array, so a multi-byte UTF-8 character is
            // never split.
            result = EncodingUtils.getString(baf.toByteArray(), "UTF-8");
        } catch (Exception e) {
            // An error message is passed on as the result and is dropped in onPostExecute unless
            // it happens to start with "[".
            result = e.getMessage();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A null result, or a body that is not a JSON array (e.g. an error message), ends here with no event posted.
        if(result == null || !result.trim().startsWith("[")){
            return;
        }
        try {
            JSONArray array = new JSONArray(result);
            if(array.length() > 0) {
                // Only element 0 is used and any further entries are ignored; a missing key gives
                // "" from optString and false from optBoolean.
                JSONObject obj = array.getJSONObject(0);
                String versionName = obj.optString("versionName");
                if(VersionCheckUtils.isNewVersion(versionName)) {
                    Bundle extra = new Bundle();
                    extra.putString("APP_VERSION_APK_NAME", obj.optString("apkName"));
                    extra.putString("APP_VERSION_REMARKS", obj.optString("remarks"));
                    extra.putString("APP_VERSION_NAME", versionName);
                    extra.putBoolean("APP_VERSION_FORCE", obj.optBoolean("force"));
                    // Code 1 marks an accepted version, and listeners read the four APP_VERSION_*
                    // keys from the Bundle.
                    EventBus.getDefault().post(new VersionEvent(extra, 1));
                }
            } else {
                EventBus.getDefault().post(new VersionEvent(null, -1, "解析数据出错!"));
            }
        } catch (Exception e) {
            // A malformed array, or an element 0 that is not an object, ends up here as a code -1
            // event carrying the exception message.
            EventBus.getDefault().post(new VersionEvent(null, -1, e.getMessage()));
        }
    }
}
