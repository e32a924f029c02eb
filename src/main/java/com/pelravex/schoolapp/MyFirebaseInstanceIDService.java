package com.pelravex.schoolapp;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelravex.schoolapp.util.AppController;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.pelravex.schoolapp.util.CommomData;
import com.pelravex.schoolapp.util.SessionSave;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the current FCM token to the app server so it is linked to the logged-in student's school,
 * class and section.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        // Send the Instance ID token to the app server.
        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Associates the user's FCM InstanceID token with the logged-in student on the server.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        // An empty "Id" session value means no student is logged in. In that case nothing is sent,
        // and this class keeps no copy of the token to send later.
        if(!SessionSave.getSession("Id",getApplicationContext()).equals("")) {
            try {
                JSONObject json=new JSONObject();
                json.put("school_id",SessionSave.getSession("school_id",getApplicationContext()));
                json.put("class_id",SessionSave.getSession("class_id",getApplicationContext()));
                json.put("section_id",SessionSave.getSession("section_id",getApplicationContext()));
                json.put("student_id",SessionSave.getSession("Id",getApplicationContext()));
                json.put("fcm_id",token);
                parsing(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Posts the JSON body to notification/add. The response and any error are only printed, so a
     * failed upload is not retried and the user is not told.
     */
    public void parsing(JSONObject j)
    {
        System.out.println("notification_Value"+j);
        // Sent through the application's shared Volley queue.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        String url = CommomData.APIBase_Path+"notification/add";
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, j,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        System.out.println("notification_Value_Response"+response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("Response"+error);
                    }
                });
        queue.add(jsObjRequest);
    }
}
