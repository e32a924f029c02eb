/*
 * Shows one circular's details. The value of the "date" argument is sent as circular_id in a GET
 * to circular/getcirculardetails, and the reply fills the name, description, start date and end
 * date views. Initialize finds the views and calls getData before wiring the PDF row. Tapping that
 * row opens PdfViewer with the document address the response stored in pdf. The response is
 * handled only while the fragment is attached, and network errors are logged without changing the
 * screen.
 */
package com.pelravex.schoolapp.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelravex.schoolapp.util.AppController;
import com.pelravex.schoolapp.MainHomeFragmentActivity;
import com.pelravex.schoolapp.PdfViewer;
import com.pelravex.schoolapp.R;
import com.pelravex.schoolapp.util.CommomData;
import com.pelravex.schoolapp.util.FontHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircularDetailsFrag extends Fragment {

    private TextView circular_name,description,date,end_date,pdftext;
    LinearLayout pdflay;
    public String strId="";
    /**
     * Holds the "date" argument, which is used as the circular_id query value; it stays "" when no
     * arguments were given, which leaves the id empty in the URL.
     */
    public String strDate="";
    /**
     * Document address from the response; it is "" until one with a non-empty document_url
     * arrives, and it is passed to PdfViewer as the "pdftext" extra.
     */
    String pdf="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.circular_detail_view,container,false);
        priorChanges(v);
        return v;
    }

    public void priorChanges(View v) {

        FontHelper.applyFont(getActivity(), v.findViewById(R.id.rl_profile));
        Initialize(v);
    }

    public void Initialize(View v) {
        Bundle bundle = getArguments();
        // getArguments() returns null when the fragment was created without a Bundle.
        if (bundle != null) {
            strDate = bundle.getString("date");
        }
        circular_name = (TextView) v.findViewById(R.id.circular_name);
        pdftext = (TextView) v.findViewById(R.id.pdftext);
        description = (TextView) v.findViewById(R.id.description);
        date = (TextView) v.findViewById(R.id.date);
        end_date = (TextView) v.findViewById(R.id.enddate);
        ((MainHomeFragmentActivity) getActivity()).setTitle("Circular Details");
        pdflay=(LinearLayout) v.findViewById(R.id.pdflay);
        getData();
        pdflay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(getActivity(),PdfViewer.class);
                i.putExtra("pdftext",pdf);
                startActivity(i);
            }
        });
    }
    public void getData(){
        // Sent through the application's shared RequestQueue.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // strDate is appended as it is, with no URL encoding.
        String url = CommomData.APIBase_Path+"circular/getcirculardetails?circular_id="+strDate;
        // The (JSONObject) null cast selects the JsonObjectRequest overload that takes a
        // JSONObject body, and the GET is sent without a body.
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The reply can arrive after the fragment has left its activity, when
                        // getActivity() and the views are no longer usable, so it is ignored.
                        if (!isAdded()) return;
                        System.out.println("Response_data" + response);
                        try {
                            // org.json getString returns numbers as text, so a status_code sent as
                            // the number 1 or as the string "1" both match.
                            if (response.getString("status_code").equals("1")) {
                                JSONArray mJsonArray = response.getJSONArray("details");
                                // Every element writes to the same views, so when details holds
                                // several entries the last one stays on screen.
                                for (int i = 0; i < mJsonArray.length(); i++) {
                                    JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                                    circular_name.setText(mJsonObject.getString("circular_name"));
                                    description.setText(mJsonObject.getString("description"));
                                    // An empty document_url hides the PDF row and leaves pdf
                                    // unchanged.
                                    if (mJsonObject.getString("document_url").equals("")){
                                        pdflay.setVisibility(View.GONE);
                                    }else{
                                        pdflay.setVisibility(View.VISIBLE);
                                        pdf =mJsonObject.getString("document_url");
                                    }
                                    date.setText("Start Date : "+mJsonObject.getString("start_date_time"));
                                    // An empty end_date_time hides the end date view; otherwise
                                    // only its text is set and its visibility is left as it was.
                                    if (mJsonObject.getString("end_date_time").equals("")){
                                        end_date.setVisibility(View.GONE);
                                    }else{
                                        end_date.setText("End Date : "+mJsonObject.getString("end_date_time"));
                                    }
                                }
                            }else {
                                Toast.makeText(getActivity(),response.getString("message"),Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged; the views keep their values from the layout.
                        Log.d("Error.Response", String.valueOf(error));
                    }
                }
        );
        queue.add(getRequest);

    }



}
