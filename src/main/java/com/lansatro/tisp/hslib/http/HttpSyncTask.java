/*
 * Runs one HttpSyncClient request off the main thread and maps the response onto the client's
 * listener. OnStart fires in the constructor, on the thread calling execute; the post runs in
 * doInBackground; onPostExecute always calls OnFinish first and then exactly one of OnSuccess or
 * OnFail.
 */
package com.lansatro.tisp.hslib.http;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.lansatro.tisp.hslib.http.rop.RopClient;
import com.lansatro.tisp.hslib.http.rop.RopConstant;
import com.lansatro.tisp.hslib.http.rop.RopRequest;
import com.lansatro.tisp.hslib.http.rpc.CompositeResponse;

class HttpSyncTask extends AsyncTask<String, CompositeResponse, CompositeResponse> {
    private HttpSyncClient httpSyncClient;

    HttpSyncTask(HttpSyncClient httpSyncClient) {
        this.httpSyncClient = httpSyncClient;
        this.httpSyncClient.getListener().OnStart(this.httpSyncClient);
    }

    @Override
    protected CompositeResponse doInBackground(String... lists) {
        RopClient ropClient = new RopClient(httpSyncClient.getServerUrl(), RopConstant.APP_KEY, RopConstant.APP_SECRET);
        RopRequest ropRequest = (RopRequest) ropClient.buildHttpRequest(httpSyncClient.getMethodName(), httpSyncClient.getMethodVersion());
        ropRequest.addParams(httpSyncClient.getParams());
        CompositeResponse compositeResponse = ropRequest.post(JSONObject.class);
        return compositeResponse;
    }

    @Override
    protected void onPostExecute(CompositeResponse result) {
        super.onPostExecute(result);
        httpSyncClient.getListener().OnFinish();
        if (result != null && result.isSuccessful()) {
            JSONObject jsonObject = (JSONObject) result.getSuccessResponse();
            // An object with "successful" plus either result key is treated as a nested envelope;
            // anything else, including null, goes whole to OnSuccess.
            if (jsonObject != null && jsonObject.containsKey("successful") && (jsonObject.containsKey("successResponse") || jsonObject.containsKey("errorResponse"))) {
                // If both keys exist the success branch wins:
                // {"successful":true,"successResponse":{"id":1}} gives OnSuccess({"id":1}), while
                // {"successful":false,"errorResponse":"x"} gives OnFail("x").
                if (jsonObject.containsKey("successResponse")) {
                    // A key holding null yields OnSuccess(null).
                    JSONObject successResponse = jsonObject.get("successResponse") != null ? jsonObject.getJSONObject("successResponse") : null;
                    httpSyncClient.getListener().OnSuccess(successResponse);
                } else {
                    httpSyncClient.getListener().OnFail(jsonObject.getString("errorResponse"));
                }
            } else {
                httpSyncClient.getListener().OnSuccess(jsonObject);
            }
        } else {
            // A null result falls back to a fixed failure text.
            httpSyncClient.getListener().OnFail(result != null ? result.getErrorResponse().getErrorMessage() : "请求失败");
        }
    }
}
