/*
 * Sends one JSON request through the Volley queue for each execution of this AsyncTask and hands
 * the outcome to an APIResult callback. onPreExecute shows a non-cancelable loading dialog when
 * the device is online. doInBackground builds the URL from CommomData.APIBase_Path plus the first
 * path argument, picks GET or POST from the constructor flag, and queues the request. The success
 * and error listeners both dismiss that shared dialog and call getResult with the response text or
 * an error message.
 */
package com.pelravex.schoolapp.Api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelravex.schoolapp.Interface.APIResult;
import com.pelravex.schoolapp.R;
import com.pelravex.schoolapp.util.AppController;
import com.pelravex.schoolapp.util.CommomData;
import com.pelravex.schoolapp.util.NetworkStatus;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Only the first String argument of execute is read, as the path appended to the base URL;
 * progress is never published.
 */
public class APIService_Volley_JSON extends AsyncTask<String, String, String> {
    public Context mContext;
    public Dialog mProgressdialog;
    private APIResult response;
    /**
     * Request body handed to JsonObjectRequest; it stays null when the three-argument constructor
     * is used, so the request then carries no JSON body.
     */
    private JSONObject data;
    private InputStream in;
    /**
     * Set false only when doInBackground finds no connection, so on the online path it stays true.
     */
    private boolean isSuccess = true;
    HashMap<String, String> map;
    /**
     * True selects Request.Method.GET and false selects POST; only the constructors set it.
     */
    private boolean GetMethod = true;
    int requestingMethod = 0;
    final String check_internet = "Check your Internet Connection";
    final String please_try_again = "Please try again later!";

    JsonObjectRequest JOR;

    /**
     * Holds the offline message or, once onResponse has run, the response JSON text.
     */
    String result ="";
    /**
     * Loading dialog created in onPreExecute; each listener dismisses it and sets it to null, so
     * it is dismissed at most once.
     */
    private Dialog mDialog;

    public APIService_Volley_JSON(Context c, APIResult response, JSONObject data, boolean getmethod) {

        mContext = c;
        this.response = response;
        this.data = data;
        this.GetMethod = getmethod;
    }

    /**
     * Leaves data null, for requests that send no JSON body.
     */
    public APIService_Volley_JSON(Context c, APIResult response, boolean getmethod) {

        mContext = c;
        this.response = response;
        this.GetMethod = getmethod;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // When offline no dialog is shown, because doInBackground reports the failure without
        // sending anything.
        if (NetworkStatus.isOnline(mContext)) {

            View loadingview = View.inflate(mContext, R.layout.progress_bar, null);
            mDialog = new Dialog(mContext, R.style.dialogwinddow);
            mDialog.setContentView(loadingview);
            mDialog.setCancelable(false);
            // mContext must be an Activity or this cast throws; the dialog is not shown while that
            // Activity is finishing.
            if (!((Activity) mContext).isFinishing()) {
                mDialog.show();
            }
        }

    }

    @Override
    protected String doInBackground(String... path) {

        // Connectivity is checked again because it can change after onPreExecute; on this path the
        // callback runs on the background thread.
        if (!NetworkStatus.isOnline(mContext)) {
            isSuccess = false;
            response.getResult(isSuccess, mContext.getResources().getString(R.string.check_internet_connection));
            result = mContext.getResources().getString(R.string.check_internet_connection);
        } else {
            // Only spaces are encoded, and the caller's array element is overwritten; for example
            // "events list" becomes "events%20list" before being appended to the base path.
            path[0] = path[0].replace(" ", "%20");
            String URL = CommomData.APIBase_Path + path[0];
             System.out.println("------ur" + URL+"----"+ data);
            Log.d("Pass Api request", URL + "\ndata" + data);

            if (GetMethod) {
                requestingMethod = Request.Method.GET;
            } else {
                requestingMethod = Request.Method.POST;
            }

            // The request is only queued here; its listeners run later, after this method has
            // returned.
            JOR = new JsonObjectRequest(requestingMethod, URL, data,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonResponse) {

                            if (mDialog != null && (mDialog.isShowing())) {
                                try {
                                    mDialog.dismiss();
                                    mDialog = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // isSuccess is still true at this point, so every parsed response is
                            // reported as success whatever its contents.
                            response.getResult(isSuccess, jsonResponse.toString());
                            result = jsonResponse.toString();
                           System.out.println("Pass Api response"+result);
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {

                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                            mDialog = null;
                        }

                        // The message names the Volley error type; a TimeoutError gives "Please
                        // Try Again, Request Timeout", and an unmatched type leaves only the
                        // prefix.
                        String errorMsg = "Please Try Again, ";
                        if (error instanceof NetworkError) {
                            errorMsg += "Network Connection Error ";
                        } else if (error instanceof ServerError) {
                            errorMsg += "Server connection Error ";
                        } else if (error instanceof AuthFailureError) {
                            errorMsg += "AuthFailureError ";
                        } else if (error instanceof ParseError) {
                            errorMsg += "ParseError ";
                        } else if (error instanceof NoConnectionError) {
                            errorMsg += "Network Connection Error ";
                        } else if (error instanceof TimeoutError) {
                            errorMsg += "Request Timeout";
                        }
                        response.getResult(false, errorMsg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {

                // For POST the map holds a single Content-Type entry; for GET it is empty.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    if (!GetMethod) {
                        params.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                    }
                    return params;
                }
            };
            // Zero initial timeout, zero retries and a backoff multiplier of 1, so a failed
            // request is never resent.
            JOR.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1));
            AppController.getInstance().addToRequestQueue(JOR);

        }
        // Because the listeners set result asynchronously, the value returned here is the offline
        // message or whatever result held before the response arrived, starting from the empty
        // string.
        return result;
    }

}
