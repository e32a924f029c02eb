/*
 * Fetches assignments for the session's school and class from the server and shows them in a list,
 * with an empty-state text when none come back. onCreateView applies the font and calls
 * Initialize, which looks up the views, starts the request, sets up the homework tab and attaches
 * the adapter to assignmntDatas. The Volley callback fills that same list and then notifies the
 * adapter. This works because the response is delivered on the main thread after Initialize has
 * returned, by which time the adapter exists.
 */
package com.pelravex.schoolapp.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelravex.schoolapp.util.AppController;
import com.pelravex.schoolapp.Adapter.AssignmentAdapter;
import com.pelravex.schoolapp.Data.AssignmentData;
import com.pelravex.schoolapp.MainHomeFragmentActivity;
import com.pelravex.schoolapp.R;
import com.pelravex.schoolapp.util.CommomData;
import com.pelravex.schoolapp.util.FontHelper;
import com.pelravex.schoolapp.util.SessionSave;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignmentFragment extends Fragment {

    private RelativeLayout homeworkTab, assignmentTab;
    public String strId;
    /**
     * Static, so every instance shares it; the response callback calls notifyDataSetChanged on
     * whichever adapter was assigned most recently.
     */
    private static AssignmentAdapter adapter;
    TextView noData;
    /**
     * Handed to the adapter at creation; the response callback clears and refills this same list
     * in place, so the adapter sees the new rows after the notify call.
     */
    ArrayList<AssignmentData> assignmntDatas=new ArrayList<>();
    public ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View v=inflater.inflate(R.layout.fragment_assignment, container, false);
        priorChanges(v);
        return v;
    }
    public void priorChanges(View v){
        FontHelper.applyFont(getActivity(), (v.findViewById(R.id.ll_circularlay)));
        Initialize(v);
    }

    public void Initialize(View v){
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            strId = bundle.getString("userId");
        }
        listView=(ListView)v.findViewById(R.id.list);
        assignmentTab=(RelativeLayout)v.findViewById(R.id.assignmentTab);
        homeworkTab=(RelativeLayout)v.findViewById(R.id.homeworkTab);
        noData=(TextView)v.findViewById(R.id.nodata);
        // The request starts before the adapter is created a few lines below. That ordering holds
        // because the callback cannot run until Initialize has finished on the main thread.
        getData();


        homeworkTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Opens HomeworkFragment with userId "1" in its arguments, replacing this screen and
              // keeping it on the back stack.
              HomeworkFragment homeworkFrag=new HomeworkFragment();
                Bundle bundle = new Bundle();
                bundle.putString("userId", "1");
                homeworkFrag.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag,
                        homeworkFrag).addToBackStack(null).commit();
            }
        });

        ((MainHomeFragmentActivity) getActivity()).setTitle("Homework and Assignment");
        adapter= new AssignmentAdapter(assignmntDatas,getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final AssignmentData selectedData=assignmntDatas.get(position);


            }
        });


    }


    public void getData() {
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // Asks for the first page only (limit 10, offset 0) and sends section_id empty; school_id
        // and class_id come from the session.
        String url = CommomData.APIBase_Path + "assignment/getassignments?school_id="+ SessionSave.getSession("school_id", getActivity())+"&class_id="+  SessionSave.getSession("class_id", getActivity())+"&section_id=&limit=10&offset=0";
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url,
                (JSONObject) null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Guards against the fragment being detached before the response arrives,
                        // when getActivity would return null and the views would no longer be in
                        // use.
                        if (!isAdded()) return;
                        Log.d("Response", response.toString());
                        try {
                            // Only status_code "1" clears and refills the list. Any other code
                            // shows the server's message and leaves the earlier entries in place.
                            if (response.getString("status_code").equals("1")) {
                                String Subject = "";
                                String Description = "";
                                String Lastdate = "";
                                String docUrl = "";
                                String Id="";
                                JSONArray mJsonArray = response.getJSONArray("details");
                                assignmntDatas.clear();
                                for (int i = 0; i < mJsonArray.length(); i++) {
                                    JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                                    // getString throws JSONException if any of these five keys is
                                    // missing. That ends the loop and leaves the list holding only
                                    // the entries parsed before the bad one.
                                    Id = mJsonObject.getString("assignment_id");
                                    Subject=mJsonObject.getString("subject");
                                    Description=mJsonObject.getString("description");
                                    Lastdate=mJsonObject.getString("last_date");
                                    docUrl=mJsonObject.getString("document_url");

                                    AssignmentData assignmntData=new AssignmentData(Id,Subject,Description,Lastdate,docUrl);
                                    // The list was cleared above, so an earlier call's entries
                                    // are not shown twice.
                                    assignmntDatas.add(assignmntData);

                                }
                            }
                        else{
                                Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();

                            }
                        }catch(JSONException e){
                                    e.printStackTrace();
                         }finally {
                            // Runs after a success, another status code or a parse failure alike,
                            // so the adapter and the nodata text always reflect assignmntDatas.
                            // For example, a reply whose details array is empty leaves zero
                            // entries and shows nodata.
                            adapter.notifyDataSetChanged();
                            if (assignmntDatas.size()==0){
                                noData.setVisibility(View.VISIBLE);
                            }else {
                                noData.setVisibility(View.GONE);
                            }
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error only a log line is written; the list and the nodata
                // text keep their previous state.
                Log.d("Error.Response", String.valueOf(error));
            }
        });

        queue.add(getRequest);
    }

}
