/*
 * Shows a paged list of circulars for the class and section stored in the session, fetched from
 * the circular/getcircular endpoint. Initialize wires the views and sends a first request for ten
 * items with empty month and year. CircularPost replaces the shared circularDatas list with a
 * response. CircularPosts appends the next page when the list is scrolled to its end. The loading
 * flag links the two: the scroll listener clears it before asking for more, and each response sets
 * it back only when the page was not empty. Picking a month resends the first-page request,
 * filtered by the chosen month and year.
 */
package com.pelravex.schoolapp.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelravex.schoolapp.util.AppController;
import com.pelravex.schoolapp.Adapter.CircularListAdapter;
import com.pelravex.schoolapp.Api.APIService_HTTP_JSON;
import com.pelravex.schoolapp.Data.CircularData;
import com.pelravex.schoolapp.Interface.APIResult;
import com.pelravex.schoolapp.MainHomeFragmentActivity;
import com.pelravex.schoolapp.R;
import com.pelravex.schoolapp.util.CommomData;
import com.pelravex.schoolapp.util.FontHelper;
import com.pelravex.schoolapp.util.SessionSave;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircularFragment extends Fragment {


    public RecyclerView listView;
    public String strId;
    TextView noData;
    /**
     * Backs the adapter for the life of the fragment. Both result handlers change this same list
     * in place, so the adapter never has to be rebuilt, only notified.
     */
    ArrayList<CircularData> circularDatas = new ArrayList<>();
    /**
     * The adapter built by this instance's most recent Initialize.
     */
    private CircularListAdapter adapter;
    private ArrayAdapter<String> yearAdapter, mnthAdapter;
    private Spinner yearSpnr, mnthSpnr;
    /**
     * These hold the last values taken from the spinners. strYear is only read when a month pick
     * or a later page builds a request, so a year change alone sends nothing.
     */
    private String strYear, strMnth;


    Button mBtnSubmit;
    /**
     * Counts month-spinner callbacks. The first one is raised when the adapter is set and is not a
     * user pick, so requests go out only once this passes 1. The scroll listener also reads it to
     * decide whether a page is filtered.
     */
    int check = 0;

    /**
     * Static so show() can reach it without an instance. It holds the filter view of whichever
     * fragment ran Initialize last.
     */
    static LinearLayout mLlFliterView;

    public CircularFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_circular, container, false);
        priorChanges(v);
        return v;
    }

    public void priorChanges(View v) {
        FontHelper.applyFont(getActivity(), v.findViewById(R.id.ll_circularlay)); //Change Text Font
        Initialize(v);
    }

    public void Initialize(View v) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            strId = bundle.getString("userId");

        }
        listView = (RecyclerView) v.findViewById(R.id.list);
        mnthSpnr = (Spinner) v.findViewById(R.id.mnthSpnr);
        yearSpnr = (Spinner) v.findViewById(R.id.yearSpnr);
        mBtnSubmit = (Button) v.findViewById(R.id.btnSubmit);
        noData = (TextView) v.findViewById(R.id.nodata);
        mLlFliterView = (LinearLayout) v.findViewById(R.id.fliterview);

        ((MainHomeFragmentActivity) getActivity()).setTitle("Circular");


        try {

            JSONObject json = new JSONObject();

            // The session values scope every request. Month and year stay empty so the first page
            // is unfiltered, and offset 0 with limit 10 asks for the first ten circulars.
            json.put("school_id", SessionSave.getSession("school_id", getActivity()));
            json.put("class_id", SessionSave.getSession("class_id", getActivity()));
            json.put("section_id", SessionSave.getSession("section_id", getActivity()));
            json.put("month", "");
            json.put("year", "");
            json.put("offset", "0");
            json.put("limit", "10");

            // The constructor starts the request. Its result comes back later through getResult,
            // which notifies the adapter created just below.
            new CircularPost("circular/getcircular", json);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The adapter holds the circularDatas reference, so later clear and add calls show up once
        // notifyDataSetChanged runs.
        adapter = new CircularListAdapter(circularDatas, getActivity());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(layoutManager);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setAdapter(adapter);

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll can reach the end of the list, so upward and horizontal
                // movement is ignored.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // The end is reached when the first visible position plus the visible
                        // count covers the total. For example, first visible 6 with 4 shown and 10
                        // items gives 10 >= 10.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Cleared before the request so further scroll events do not send
                            // duplicate page requests. Only a non-empty response sets it back to
                            // true.
                            loading = false;
                            Log.v("...", "Last Item Wow !");
                            try {

                                JSONObject json = new JSONObject();

                                json.put("school_id", SessionSave.getSession("school_id", getActivity()));
                                json.put("class_id", SessionSave.getSession("class_id", getActivity()));
                                json.put("section_id", SessionSave.getSession("section_id", getActivity()));
                                // A month picked in the filter (check > 1) keeps the next page
                                // within that month and year.
                                json.put("month", check > 1 ? strMnth : "");
                                json.put("year", check > 1 ? strYear : "");
                                // Offset is the number of items already held, and limit is that
                                // count plus ten. With 10 items loaded, this sends offset 10 and
                                // limit 20.
                                json.put("offset", circularDatas.size());
                                json.put("limit", (circularDatas.size() + 10));

                                // CircularPosts appends rather than replaces, so the new page
                                // extends the rows already shown.
                                new CircularPosts("circular/getcircular", json);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            //Do pagination.. i.e. fetch new data
                        }

                    }
                }
            }
        });


        // Year choices come from the batch string array. Picking a year only stores it and sends
        // no request.
        ArrayList<String> yearArray = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.batch)));
        yearAdapter = new FontHelper.MySpinnerAdapter(getActivity(), R.layout.spinneritem_lay, yearArray);

        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpnr.setAdapter(yearAdapter);
        yearSpnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View v,
                                       int pos, long arg3) {
                strYear = parent.getItemAtPosition(pos).toString();
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        ArrayList<String> mnthArray = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.month)));
        mnthAdapter = new FontHelper.MySpinnerAdapter(getActivity(), R.layout.spinneritem_lay, mnthArray);
        mnthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mnthSpnr.setAdapter(mnthAdapter);
        mnthSpnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View v,
                                       int pos, long arg3) {
                strMnth = parent.getItemAtPosition(pos).toString();
                check++;
                // The first callback is the one Spinner raises after its adapter is set. Each
                // later pick reloads page one for the chosen month and whichever year is currently
                // stored.
                if (check > 1) {
                    try {

                        JSONObject json = new JSONObject();

                        json.put("school_id", SessionSave.getSession("school_id", getActivity()));
                        json.put("class_id", SessionSave.getSession("class_id", getActivity()));
                        json.put("section_id", SessionSave.getSession("section_id", getActivity()));
                        json.put("month", strMnth);
                        json.put("year", strYear);
                        // Offset goes back to 0 because CircularPost clears the list and starts
                        // the paging over.
                        json.put("offset", "0");
                        json.put("limit", "10");

                        new CircularPost("circular/getcircular", json);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Fetches the first ten circulars with a Volley GET request built from the session ids. It
     * only logs the first two '-' separated parts of each start_date_time and leaves circularDatas
     * unchanged, so the closing notifyDataSetChanged redraws the existing rows.
     */
    public void getData() {
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        System.out.println("School_id" + SessionSave.getSession("school_id", getActivity()));
        String url = CommomData.APIBase_Path + "circular/getcircular?school_id=" + SessionSave.getSession("school_id", getActivity()) + "&class_id=" + SessionSave.getSession("class_id", getActivity()) + "&section=&limit=10&offset=0";
        // making fresh volley request and getting json
        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET, url,
                (JSONObject) null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // A response can arrive after the fragment is detached, when getActivity returns
                // null. Returning early keeps it from touching views or the activity.
                if (!isAdded()) return;
                System.out.println("Response" + response);
                try {


                    String status = response.getString("status_code");
                    // Unlike the handlers below, this one reads status_code as a string and
                    // compares it with "1".
                    if (status.equals("1")) {

                        JSONArray mJsonArray = response.getJSONArray("details");
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                            String strSdate = mJsonObject.getString("start_date_time");
                            String arr[] = strSdate.split("-");

                            System.out.println("Strings_data1" + arr[0]);
                            System.out.println("Strings_data2" + arr[1]);

                        }

                    } else {
                        Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    adapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", String.valueOf(error));
            }
        }
        );

        queue.add(jsonReq);
    }


    /**
     * Sends a request and replaces the whole list with its result. It serves both the initial load
     * and month filters.
     */
    private class CircularPost implements APIResult {

        public CircularPost(String url, JSONObject j) {

            new APIService_HTTP_JSON(getActivity(), CircularPost.this, j, false, CommomData.APIBase_Path + url).execute();
            System.out.println("Response_test" + CommomData.APIBase_Path + url);
            System.out.println("Response_test" + j);
        }

        public void getResult(boolean isSuccess, String result) {
            if (!isAdded()) return;
            if (isSuccess) {
                try {

                    JSONObject json = new JSONObject(result);
                    System.out.println("Response" + result);

                    if (json.getInt("status_code") == 1) {

                        // Clearing first makes the response the entire content. On a status other
                        // than 1, the list keeps what it had.
                        circularDatas.clear();
                        JSONArray mJsonArray = json.getJSONArray("details");

                        // An empty page turns paging off, so scrolling sends no more requests
                        // until a later response returns items.
                        if (mJsonArray.length() == 0)
                            loading = false;
                        else
                            loading = true;

                        for (int i = 0; i < mJsonArray.length(); i++) {

                            JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                            String strSdate = mJsonObject.getString("start_date_time");
                            // The first two '-' separated parts of start_date_time become the day
                            // and month shown for the row. For a value starting "05-11", these are
                            // "05" and "11".
                            String arr[] = strSdate.split("-");
                            String day = arr[0];
                            String mnth = arr[1];

                            System.out.println("Strings_data1" + arr[0]);
                            System.out.println("Strings_data2" + arr[1]);

                            // The date text joins start and end with " to ". If any listed key is
                            // missing, getString throws; the rest of the page is skipped and the
                            // items added before it stay.
                            circularDatas.add(new CircularData(day, mnth, mJsonObject.getString("circular_name"),
                                    mJsonObject.getString("start_date_time") + " to "
                                            + mJsonObject.getString("end_date_time"), mJsonObject.getString("description"),
                                    mJsonObject.getString("document_url"), mJsonObject.getString("circular_id")));

                        }

                    } else {
                        Toast.makeText(getActivity(), json.getString("message"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    // malformed response: the list is refreshed with what it already holds
                } finally {
                    // Runs on success, on an error status and on a parse failure alike, so the
                    // list and the empty-state text always agree with circularDatas.
                    adapter.notifyDataSetChanged();
                    if (circularDatas.size() != 0) {
                        noData.setVisibility(View.GONE);
                    } else {
                        noData.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                // A failed request leaves the list unchanged and only refreshes the view and the
                // empty-state text.
                adapter.notifyDataSetChanged();
                if (circularDatas.size() != 0) {
                    noData.setVisibility(View.GONE);
                } else {
                    noData.setVisibility(View.VISIBLE);
                }
            }
        }
    }

        /**
         * Same handling as CircularPost except the list is not cleared, so each page is appended
         * after the items already held.
         */
        private class CircularPosts implements APIResult {

            public CircularPosts(String url, JSONObject j) {

                new APIService_HTTP_JSON(getActivity(), CircularPosts.this, j, false, CommomData.APIBase_Path + url).execute();
                System.out.println("Response_test" + CommomData.APIBase_Path + url);
                System.out.println("Response_test" + j);
            }

            public void getResult(boolean isSuccess, String result) {
                if (!isAdded()) return;
                if (isSuccess) {
                    try {

                        JSONObject json = new JSONObject(result);
                        System.out.println("Response" + result);

                        if (json.getInt("status_code") == 1) {


                            JSONArray mJsonArray = json.getJSONArray("details");

                            if(mJsonArray.length()==0)
                                loading=false;
                            else
                                loading=true;

                            for (int i = 0; i < mJsonArray.length(); i++) {

                                JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                                String strSdate = mJsonObject.getString("start_date_time");
                                String arr[] = strSdate.split("-");
                                String day = arr[0];
                                String mnth = arr[1];

                                System.out.println("Strings_data1" + arr[0]);
                                System.out.println("Strings_data2" + arr[1]);

                                circularDatas.add(new CircularData(day, mnth, mJsonObject.getString("circular_name"),
                                        mJsonObject.getString("start_date_time") + " to "
                                                + mJsonObject.getString("end_date_time"), mJsonObject.getString("description"),
                                        mJsonObject.getString("document_url"), mJsonObject.getString("circular_id")));

                            }

                        } else {
                            Toast.makeText(getActivity(), json.getString("message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        // malformed response: the list is refreshed with what it already holds
                    } finally {
                        adapter.notifyDataSetChanged();
                        if (circularDatas.size() != 0) {
                            noData.setVisibility(View.GONE);
                        } else {
                            noData.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    adapter.notifyDataSetChanged();
                    if (circularDatas.size() != 0) {
                        noData.setVisibility(View.GONE);
                    } else {
                        noData.setVisibility(View.VISIBLE);
                    }
                }
            }
        }


        /**
         * Reveals the filter view. Call it only after some fragment has run Initialize, since
         * mLlFliterView is null before that.
         */
        public static void show() {
            mLlFliterView.setVisibility(View.VISIBLE);
        }

        /**
         * Scratch values written by the scroll listener on each downward scroll and read only
         * there.
         */
        int pastVisiblesItems, visibleItemCount, totalItemCount;
        /**
         * Starts true so the first scroll to the end can request a page. Each response then sets
         * it by whether its page held items.
         */
        private boolean loading = true;
    }
