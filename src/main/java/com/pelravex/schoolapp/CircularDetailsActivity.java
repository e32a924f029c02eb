/*
 * Shows one circular's details: the id arrives as an intent extra, getData fetches the record with
 * a Volley GET, and the response listener fills the name, description and date views and toggles
 * the PDF row and end date. Fields hold the views and the document URL so the asynchronous
 * listener and the PDF row's click handler share them. Leaving, whether by the toolbar button or
 * system back, reopens the home activity flagged with "circular".
 */
package com.pelravex.schoolapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelravex.schoolapp.util.AppController;
import com.pelravex.schoolapp.util.CommomData;
import com.pelravex.schoolapp.util.FontHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircularDetailsActivity extends FragmentActivity {
    private TextView circular_name, end_date,description,date,pdftext;
    public String strId = "";
    public String strDate = "";
    LinearLayout pdflay;
    String pdf = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circular_detail_view);
        priorChanges();
    }


    /**
     * Fonts are applied to the whole profile layout before Initialize looks up its child views.
     */
    public void priorChanges() {
        FontHelper.applyFont(this, findViewById(R.id.rl_profile));
        Initialize();

    }

    public void Initialize() {
        Bundle bundle = getIntent().getExtras();


        // Without extras no request is sent, so the text views keep their layout defaults.
        if (bundle != null) {
            strDate = bundle.getString("date");
            System.out.println("Test_notification 3"+strDate);
            System.out.println("data_test"+strDate);
            // getData only enqueues the request; its listener runs later, after the view fields
            // below have been assigned.
            getData();
        }
        ((RelativeLayout)findViewById(R.id.menu_lay)).setVisibility(View.VISIBLE);
        circular_name = (TextView) findViewById(R.id.circular_name);
        pdftext=(TextView) findViewById(R.id.pdftext);
        description = (TextView) findViewById(R.id.description);
        date = (TextView) findViewById(R.id.date);
        end_date = (TextView) findViewById(R.id.enddate);
        ((TextView) findViewById(R.id.toolbar_title)).setText("Circular Details");
        ImageButton imageButton=(ImageButton)findViewById(R.id.btn_back);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        pdflay = (LinearLayout) findViewById(R.id.pdflay);
        // Opens the viewer with whatever URL the last response stored in pdf; the row is shown
        // only when that URL was non-empty.
        pdflay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Intent i=new Intent(CircularDetailsActivity.this,PdfViewer.class);
                i.putExtra("pdftext",pdf);
                startActivity(i);
            }
        });


    }

    public void getData() {
        RequestQueue queue = AppController.getInstance().getRequestQueue();

        // The value read from the "date" extra is sent as circular_id, e.g. an extra of 42
        // requests circular/getcirculardetails?circular_id=42.
        String url = CommomData.APIBase_Path + "circular/getcirculardetails?circular_id="+strDate;

        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url,(JSONObject) null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println("Response_data" + response);


                try {
                    String mStrStatus = response.getString("status_code");

                    // Only status_code "1" is treated as success; any other code shows the
                    // server's message in a toast.
                    if (mStrStatus.equals("1")) {

                        strDate = "";

                        JSONArray mJsonArray = response.getJSONArray("details");
                        // Every entry writes to the same views, so with several entries the last
                        // one's values remain shown.
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                            circular_name.setText(mJsonObject.getString("circular_name"));
                            description.setText(mJsonObject.getString("description"));
                            // An empty document_url hides the PDF row and leaves pdf unchanged; a
                            // non-empty one shows the row and stores the URL for the click
                            // handler.
                            if (mJsonObject.getString("document_url").equals(""))
                            {
                                pdflay.setVisibility(View.GONE);
                            }
                            else {
                                pdflay.setVisibility(View.VISIBLE);
                                pdf= mJsonObject.getString("document_url");

                            }
                            date.setText("Start Date : "+mJsonObject.getString("start_date_time"));
                            // An empty end_date_time hides the end date view instead of showing a
                            // bare label.
                            if (mJsonObject.getString("end_date_time").equals(""))
                            {
                                end_date.setVisibility(View.GONE);
                            }
                            else {
                                end_date.setText("End Date : "+mJsonObject.getString("end_date_time"));
                            }
                        }
                    } else {
                        Toast.makeText(CircularDetailsActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or parse failures are only logged, leaving the screen unfilled.
                Log.d("Error.Response", String.valueOf(error));
            }
        });
        queue.add(getRequest);
    }

    @Override
    public void onBackPressed() {
        // Besides the default back handling, the home activity is started with alert_message
        // "circular" and this one finished, so it is not left on the stack.
        super.onBackPressed();
        Intent mainAct=new Intent(CircularDetailsActivity.this,MainHomeFragmentActivity.class);
        mainAct.putExtra("alert_message","circular");
        startActivity(mainAct);
        finish();
    }
}
