/*
 * onCreateView applies fonts, reads the date argument, and binds the empty label and a ListView
 * adapter over hwDetails before calling getData. getData sends one Volley GET filtered by the
 * session's school, class and section plus that date. Its callback appends DetailsData rows,
 * notifies the adapter and shows the empty label when none arrived. The host must be
 * MainHomeFragmentActivity for the title cast.
 */
package com.pelravex.schoolapp.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelravex.schoolapp.util.AppController;
import com.pelravex.schoolapp.Adapter.HwDetailAdapter;
import com.pelravex.schoolapp.Data.DetailsData;
import com.pelravex.schoolapp.MainHomeFragmentActivity;
import com.pelravex.schoolapp.R;
import com.pelravex.schoolapp.util.CommomData;
import com.pelravex.schoolapp.util.FontHelper;
import com.pelravex.schoolapp.util.SessionSave;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The homework of one day: "userId" carries the date. An attachment opens in PdfViewer.
 */
public class HwDetailFrag extends Fragment {

    /**
     * Stays empty when no arguments were passed, so the request then ends in "&date=" with no
     * value.
     */
    public String strDate = "";
    private HwDetailAdapter adapter;
    /**
     * Rows appended by the response handler; the adapter is notified after each batch.
     */
    ArrayList<DetailsData> hwDetails = new ArrayList<>();
    TextView noData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_hwdetail, container, false);
        FontHelper.applyFont(getActivity(), v);
        Bundle bundle = getArguments();
        if (bundle != null) {
            strDate = bundle.getString("userId");
        }
        ((MainHomeFragmentActivity) getActivity()).setTitle("HomeWork Details");
        noData = (TextView) v.findViewById(R.id.nodata);
        adapter = new HwDetailAdapter(hwDetails, getActivity());
        ((ListView) v.findViewById(R.id.list)).setAdapter(adapter);
        getData();
        return v;
    }

    public void getData() {
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // For school_id 3, class_id 7, section_id 2 and date D, the query is
        // "school_id=3&class_id=7&section_id=2&date=D", with each value appended as given.
        String url = CommomData.APIBase_Path + "homework/gethomeworkdetails?school_id=" + SessionSave.getSession("school_id", getActivity())
                + "&class_id=" + SessionSave.getSession("class_id", getActivity())
                + "&section_id=" + SessionSave.getSession("section_id", getActivity()) + "&date=" + strDate;
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Drops late responses once the fragment is detached, since the Toast
                        // would otherwise get a null activity.
                        if (!isAdded()) return;
                        try {
                            if (response.getString("status_code").equals("1")) {
                                JSONArray mJsonArray = response.getJSONArray("details");
                                for (int i = 0; i < mJsonArray.length(); i++) {
                                    JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                                    // The third field comes from "attachment". A missing subject,
                                    // description or attachment throws and ends the loop, keeping
                                    // earlier rows.
                                    hwDetails.add(new DetailsData(mJsonObject.getString("subject"),
                                            mJsonObject.getString("description"), mJsonObject.getString("attachment")));
                                }
                            } else {
                                Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Always runs, so the list and empty label reflect whatever rows exist
                            // after success, a server message or a parse error.
                            adapter.notifyDataSetChanged();
                            noData.setVisibility(hwDetails.size() == 0 ? View.VISIBLE : View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request adds no rows, so the label appears only if the list was already
                // empty.
                noData.setVisibility(hwDetails.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        queue.add(getRequest);
    }
}
