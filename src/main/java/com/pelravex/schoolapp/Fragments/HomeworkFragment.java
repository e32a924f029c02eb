/*
 * onCreateView inflates the layout and runs priorChanges, which applies fonts and calls
 * Initialize. Initialize binds the views, attaches the adapter to homeworkDatas and only then
 * calls getData. getData sends one Volley GET built from session ids, and its callbacks append
 * rows, notify the adapter and toggle the empty-state text. The host activity must be
 * MainHomeFragmentActivity, since the title is set through a cast.
 */
package com.pelravex.schoolapp.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelravex.schoolapp.util.AppController;
import com.pelravex.schoolapp.Adapter.HomeWorkListAdapter;
import com.pelravex.schoolapp.Data.HomeworkData;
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
 * Shows the homework of the session's class and section. A row opens that day's details, and the
 * assignment tab swaps this screen for AssignmentFragment.
 */
public class HomeworkFragment extends Fragment {

    private RelativeLayout assignmentTab;
    private HomeWorkListAdapter adapter;
    /**
     * Empty-state label, shown whenever the list holds no rows after a response or an error.
     */
    TextView noData;
    /**
     * The list handed to the adapter. Responses append to it, so the adapter is notified after
     * each change.
     */
    ArrayList<HomeworkData> homeworkDatas = new ArrayList<>();
    public RecyclerView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_homework, container, false);
        priorChanges(v);
        return v;
    }

    public void priorChanges(View v) {
        // Fonts are applied from ll_circularlay down, before Initialize binds the views.
        FontHelper.applyFont(getActivity(), v.findViewById(R.id.ll_circularlay));
        Initialize(v);
    }

    public void Initialize(View v) {
        listView = (RecyclerView) v.findViewById(R.id.list);
        assignmentTab = (RelativeLayout) v.findViewById(R.id.assignmentTab);
        noData = (TextView) v.findViewById(R.id.nodata);
        ((MainHomeFragmentActivity) getActivity()).setTitle("Homework");
        adapter = new HomeWorkListAdapter(homeworkDatas, getActivity());
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is in place before getData runs, because the response handler calls
        // notifyDataSetChanged on it.
        listView.setAdapter(adapter);
        assignmentTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replacing mainFrag and adding to the back stack means Back returns to this
                // screen.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag,
                        new AssignmentFragment()).addToBackStack(null).commit();
            }
        });
        getData();
    }

    public void getData() {
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // For session values school_id 3, class_id 7 and section_id 2, the URL ends in
        // "homework/gethomework?school_id=3&class_id=7&section_id=2".
        String url = CommomData.APIBase_Path + "homework/gethomework?school_id=" + SessionSave.getSession("school_id", getActivity())
                + "&class_id=" + SessionSave.getSession("class_id", getActivity())
                + "&section_id=" + SessionSave.getSession("section_id", getActivity());
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A response that arrives after the fragment has left its activity is
                        // dropped, since getActivity would then be null for the Toast.
                        if (!isAdded()) return;
                        try {
                            // status_code "1" means the rows are in "details"; any other code
                            // shows the server's message instead.
                            if (response.getString("status_code").equals("1")) {
                                JSONArray mJsonArray = response.getJSONArray("details");
                                for (int i = 0; i < mJsonArray.length(); i++) {
                                    JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                                    // Each entry needs subject, description and date. A missing
                                    // key throws JSONException and stops the loop, keeping any
                                    // rows already added.
                                    homeworkDatas.add(new HomeworkData(mJsonObject.getString("subject"),
                                            mJsonObject.getString("description"), mJsonObject.getString("date")));
                                }
                            } else {
                                Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs after success, a server message or a parse error, so the list
                            // and empty label always match the data held.
                            adapter.notifyDataSetChanged();
                            noData.setVisibility(homeworkDatas.size() == 0 ? View.VISIBLE : View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure adds nothing; the empty label shows only if no rows
                // were loaded before.
                noData.setVisibility(homeworkDatas.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        // Volley delivers both callbacks on the main thread, so they may touch views.
        queue.add(getRequest);
    }
}
