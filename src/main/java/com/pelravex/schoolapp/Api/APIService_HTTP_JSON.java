/*
 * doInBackground runs the request on a worker thread and returns either the body text or a fixed
 * error text. isSuccess records which one it was, and onPostExecute passes both to the APIResult.
 * A POST body is the JSONObject written as UTF-8, while GET sends none.
 */
package com.pelravex.schoolapp.Api;

import android.content.Context;
import android.os.AsyncTask;

import com.pelravex.schoolapp.Interface.APIResult;
import com.pelravex.schoolapp.R;
import com.pelravex.schoolapp.util.NetworkStatus;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends one JSON request to a full URL over HttpURLConnection. The reply text, or the reason it
 * failed, reaches response.getResult on the main thread.
 */
public class APIService_HTTP_JSON extends AsyncTask<String, String, String> {
    private final Context mContext;
    private final APIResult response;
    private final JSONObject data;
    private final boolean GetMethod;
    private final String url;
    /**
     * Set true only after the whole body has been read, so every early return leaves it false.
     */
    private boolean isSuccess = false;

    public APIService_HTTP_JSON(Context c, APIResult response, JSONObject data, boolean getmethod, String url) {
        this.mContext = c;
        this.response = response;
        this.data = data;
        this.GetMethod = getmethod;
        this.url = url;
    }

    @Override
    protected String doInBackground(String... params) {
        // When offline, no connection opens and the callback gets the check_internet_connection
        // string with isSuccess false.
        if (!NetworkStatus.isOnline(mContext)) {
            return mContext.getResources().getString(R.string.check_internet_connection);
        }
        HttpURLConnection connection = null;
        try {
            // Only spaces are encoded; for example, "a b" becomes "a%20b".
            connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
            // Connecting and reading each time out after 30 seconds, which surfaces as an
            // IOException.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(GetMethod ? "GET" : "POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            // A POST with null data goes out with no body.
            if (!GetMethod && data != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(data.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode sends the request. Any status of 400 or more returns a fixed message
            // without reading the error stream.
            if (connection.getResponseCode() >= 400) {
                return "Please Try Again, Server connection Error ";
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads up to 4096 bytes per pass until read returns -1, joining bodies of any
                // length in order.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    text.write(buffer, 0, n);
                }
                isSuccess = true;
                return text.toString("UTF-8");
            }
        } catch (IOException e) {
            // Connection failures, time-outs and read errors all land here with one message.
            return "Please Try Again, Network Connection Error ";
        } finally {
            if (connection != null) {
                // Runs on every path: after a success, an error status or an exception.
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread once doInBackground returns, so the listener may touch views.
        response.getResult(isSuccess, result);
    }
}
