/*
 * Lists the student's past queries in a RecyclerView, fetched page by page from "query/get" with
 * the school and student ids from SessionSave. Initialize sends the first page through QueryList,
 * which replaces the contents of hwDetails; a scroll listener then asks for further pages through
 * QueryLists, which appends to it. Both callbacks share the loading flag. The listener clears it
 * when it sends a request and a non-empty page sets it again, so only one page request is pending
 * at a time and an empty page stops paging. A tab swaps this list for the query form.
 */
package com.pelravex.schoolapp.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelravex.schoolapp.Adapter.QueryListAdapter;
import com.pelravex.schoolapp.Api.APIService_HTTP_JSON;
import com.pelravex.schoolapp.Data.querydata;
import com.pelravex.schoolapp.Interface.APIResult;
import com.pelravex.schoolapp.MainHomeFragmentActivity;
import com.pelravex.schoolapp.R;
import com.pelravex.schoolapp.util.CommomData;
import com.pelravex.schoolapp.util.FontHelper;
import com.pelravex.schoolapp.util.SessionSave;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryListFrag extends Fragment {
    public RecyclerView listView;
    private QueryListAdapter adapter;
    LinearLayoutManager layoutManager;
    public String strId = "";
    public String strDate = "";
    /**
     * Backing list owned by this fragment and handed to QueryListAdapter. The callbacks change it
     * in place and then notify the adapter.
     */
    ArrayList<querydata> hwDetails = new ArrayList<querydata>();
    int check = 0;
    private RelativeLayout videosTab;
    private RelativeLayout photosTab;
    /**
     * True while another page may be requested. The scroll listener sets it false when it sends a
     * request, and the callbacks set it again from each page's size.
     */
    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    private TextView hw_date;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_querylist, container, false);

        priorChanges(v);
        return v;
    }

    public void priorChanges(View v) {
        FontHelper.applyFont(getActivity(), v.findViewById(R.id.rl_profile));
        Initialize(v);

    }

    public void Initialize(final View v) {
        listView = (RecyclerView) v.findViewById(R.id.list);
        ((MainHomeFragmentActivity) getActivity()).setTitle("Query History");
        adapter = new QueryListAdapter(hwDetails,getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(layoutManager);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setAdapter(adapter);
        photosTab = (RelativeLayout) v.findViewById(R.id.photosTab);
        videosTab = (RelativeLayout) v.findViewById(R.id.videosTab);

        // Replaces the list with a new query form and keeps this list on the back stack.
        photosTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QueryFragment videoFrag = new QueryFragment();
                Bundle bundle = new Bundle();
                bundle.putString("userId", "1");
                videoFrag.setArguments(bundle);
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction fr = fm.beginTransaction().replace(R.id.mainFrag, videoFrag);
                fr.addToBackStack(null);
                fr.commit();


            }
        });
        try {
            JSONObject json = new JSONObject();
            json.put("school_id", SessionSave.getSession("school_id", getActivity()));
            json.put("student_id", SessionSave.getSession("Id", getActivity()));
            // For the first page, offset and limit are sent as the strings "0" and "10", while
            // later pages send numbers.
            json.put("offset", "0");
            json.put("limit", "10");


            new QueryList("query/get", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The paging check runs only while scrolling down (dy > 0).
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Fires when the last item is on screen. For example, with 10 items, the
                        // first visible at position 4 and 6 children shown, 4 + 6 = 10 reaches the
                        // total of 10.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Cleared before the request so further scroll events send no
                            // duplicates until a reply sets it again. If the reply fails, has a
                            // status other than 1 or doesn't parse, it stays false and paging
                            // stops for this view.
                            loading = false;
                            Log.v("...", "Last Item Wow !");
                            try {
                                JSONObject json = new JSONObject();
                                json.put("school_id", SessionSave.getSession("school_id", getActivity()));
                                json.put("student_id", SessionSave.getSession("Id", getActivity()));
                                // Offset is the number of rows already held, and limit is that
                                // number plus 10. With 10 rows held, the request sends offset 10
                                // and limit 20.
                                json.put("offset", hwDetails.size());
                                json.put("limit", hwDetails.size() + 10);

                                new QueryLists("query/get", json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Handles the first page. On status 1 it replaces hwDetails with the rows in "details", each
     * built from title, subject_name, description and created_on; any other status toasts the
     * server's message.
     */
    private class QueryList implements APIResult {

        public QueryList(String url, JSONObject j) {
            new APIService_HTTP_JSON(getActivity(), this, j, false, CommomData.APIBase_Path + url)
                    .execute();
            System.out.println("Response_test"+CommomData.APIBase_Path + url);
            System.out.println("Response_test"+j);
        }
        @Override
        public void getResult(boolean isSuccess, String result) {
            // Drops replies that arrive after the fragment is detached, since the toasts and the
            // adapter need it attached.
            if (!isAdded()) return;

            if(isSuccess) {
                try {
                    JSONObject json = new JSONObject(result);
                    System.out.println("Response" + result);
                    if (json.getInt("status") == 1) {
                        // Clearing here makes this request replace any earlier rows, such as when
                        // the view is created again while the fragment's list still holds data.
                        hwDetails.clear();

                        JSONArray mJsonArray = json.getJSONArray("details");

                        // An empty first page leaves loading false, so scrolling never asks for
                        // more.
                        if(mJsonArray.length() == 0){
                            loading = false;
                        }else{
                            loading = true;
                        }

                        for (int i = 0; i < mJsonArray.length(); i++) {
                            JSONObject mJsonObject = mJsonArray.getJSONObject(i);

                            hwDetails.add(new querydata(
                                    mJsonObject.getString("title"),
                                    mJsonObject.getString("subject_name"),
                                    mJsonObject.getString("description"),
                                    mJsonObject.getString("created_on")
                            ));
                        }
                    } else {

                        Toast.makeText(getActivity(), json.getString("message"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                } finally {
                    // A malformed reply is ignored, and the adapter is still notified with
                    // whatever rows were added before the error.
                    adapter.notifyDataSetChanged();
                }

            }else{
                adapter.notifyDataSetChanged();
            }

        }
    }
    /**
     * Handles later pages. It parses them the same way as QueryList but appends to hwDetails
     * instead of replacing it, so rows accumulate in the order the server returns them.
     */
    private class QueryLists implements APIResult {

        public QueryLists(String url, JSONObject j) {
            new APIService_HTTP_JSON(getActivity(), this, j, false, CommomData.APIBase_Path + url)
                    .execute();
            System.out.println("Response_test"+CommomData.APIBase_Path + url);
            System.out.println("Response_test"+j);
        }
        @Override
        public void getResult(boolean isSuccess, String result) {
            if (!isAdded()) return;

            if(isSuccess) {
                try {
                    JSONObject json = new JSONObject(result);
                    System.out.println("Response" + result);
                    if (json.getInt("status") == 1) {

                        JSONArray mJsonArray = json.getJSONArray("details");

                        // An empty page means no more rows, so loading stays false and the
                        // listener stops requesting.
                        if(mJsonArray.length() == 0){
                            loading = false;
                        }else{
                            loading = true;
                        }

                        for (int i = 0; i < mJsonArray.length(); i++) {
                            JSONObject mJsonObject = mJsonArray.getJSONObject(i);

                            hwDetails.add(new querydata(
                                    mJsonObject.getString("title"),
                                    mJsonObject.getString("subject_name"),
                                    mJsonObject.getString("description"),
                                    mJsonObject.getString("created_on")
                            ));
                        }
                    } else {

                        Toast.makeText(getActivity(), json.getString("message"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                } finally {
                    // The adapter is notified on every path past the isAdded check, including
                    // after a parse error midway, which leaves the rows added so far in the list.
                    adapter.notifyDataSetChanged();
                }

            }else{
                adapter.notifyDataSetChanged();
            }

        }
    }



}
