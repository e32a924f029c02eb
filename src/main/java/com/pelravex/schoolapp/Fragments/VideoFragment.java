/*
 * onCreateView inflates the grid, attaches a VideoAdapter over galleryData and calls getData once.
 * getData asks for the session school's video albums for the session academic year. It appends
 * each album as GalleryData, mapping event_name, event_id and cover_image to name, id and number.
 * The host must be MainHomeFragmentActivity for the title cast.
 */
package com.pelravex.schoolapp.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelravex.schoolapp.util.AppController;
import com.pelravex.schoolapp.Adapter.VideoAdapter;
import com.pelravex.schoolapp.Data.GalleryData;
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
 * The video albums. Tapping an album's cover opens its videos in VideoDetailFragment.
 */
public class VideoFragment extends Fragment {

    private VideoAdapter adapter;
    /**
     * Rows for the adapter; the response handler appends to this list and then notifies the
     * adapter.
     */
    ArrayList<GalleryData> galleryData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video, container, false);
        FontHelper.applyFont(getActivity(), v);
        ((MainHomeFragmentActivity) getActivity()).setTitle("Video");
        adapter = new VideoAdapter(galleryData, getActivity());
        ((GridView) v.findViewById(R.id.list)).setAdapter(adapter);
        // The adapter exists before the request goes out, because the response notifies it.
        getData();
        return v;
    }

    public void getData() {
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // limit=10 and offset=0 are fixed, so one call asks for the first ten albums. For example,
        // school_id 3 and academic_year_id 5 give
        // "albam/getvideoalbams?school_id=3&academic_year_id=5&limit=10&offset=0".
        String url = CommomData.APIBase_Path + "albam/getvideoalbams?school_id=" + SessionSave.getSession("school_id", getActivity())
                + "&academic_year_id=" + SessionSave.getSession("academic_year_id", getActivity()) + "&limit=10&offset=0";
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Replies that arrive after the fragment is detached are ignored.
                        if (!isAdded()) return;
                        try {
                            if (response.getString("status_code").equals("1")) {
                                JSONArray mJsonArray = response.getJSONArray("details");
                                for (int i = 0; i < mJsonArray.length(); i++) {
                                    JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                                    galleryData.add(new GalleryData(mJsonObject.getString("event_name"),
                                            mJsonObject.getString("event_id"), mJsonObject.getString("cover_image")));
                                }
                                // Notified only on success, so a server message leaves the grid as
                                // it was.
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // Rows added before a missing key stay in galleryData, while
                            // notifyDataSetChanged runs only when the loop completes.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Failures are ignored, with no message and no change to the grid.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        queue.add(getRequest);
    }
}
