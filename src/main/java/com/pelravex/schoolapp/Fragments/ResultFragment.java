/*
 * Shows a student's marks for one exam and the school's grade scale. Tapping the exam field opens
 * a dialog whose list is filled by a GET to school/getexams. Picking an entry sends its exam id,
 * with school, student, class and section ids from the session, to school/getresult. The reply's
 * rows go into the ListView and its total goes into the footer. The info button opens a second
 * dialog whose list is filled by a GET to school/getgrade. Each dialog's adapter is created before
 * its request is sent, because the reply handler calls notifyDataSetChanged on that adapter.
 */
package com.pelravex.schoolapp.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelravex.schoolapp.util.AppController;
import com.pelravex.schoolapp.Adapter.InfoListAdapter;
import com.pelravex.schoolapp.Adapter.ResultAdapter;
import com.pelravex.schoolapp.Adapter.TremDatListAdapter;
import com.pelravex.schoolapp.Api.APIService_HTTP_JSON;
import com.pelravex.schoolapp.Data.InfoData;
import com.pelravex.schoolapp.Data.ResultData;
import com.pelravex.schoolapp.Interface.APIResult;
import com.pelravex.schoolapp.MainHomeFragmentActivity;
import com.pelravex.schoolapp.R;
import com.pelravex.schoolapp.util.CommomData;
import com.pelravex.schoolapp.util.FontHelper;
import com.pelravex.schoolapp.util.SessionSave;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ResultFragment extends Fragment {
    public ListView listView;
    public String strId;
    ResultAdapter adapter;
    /**
     * Backing list of adapter; ResultDates clears and refills it in place, so the adapter keeps
     * the same list reference.
     */
    ArrayList<ResultData> rDatas = new ArrayList<>();
    /**
     * Exam choices from getExamData; each InfoData holds the exam name in its marks field and the
     * exam id in its grade field.
     */
    ArrayList<InfoData> rTreamData = new ArrayList<>();
    /**
     * Static, so every instance of this fragment shares one grade list; getData(Context) and
     * getExamData both clear it.
     */
    public static ArrayList<InfoData> mArrayList = new ArrayList<InfoData>();
    public static InfoListAdapter adapters;
    ImageButton mBackImage;
    ImageView mImageView;
    TremDatListAdapter mTremadapters;
    AlertDialog alert;
    private EditText edtExamination;
    private LinearLayout ll_markslay;
    /**
     * totalMark is found in the list footer, not in the main layout.
     */
    TextView totalMark,noData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_result, container, false);
        priorChanges(v);
        return v;
    }

    public void priorChanges(View v) {

        // Fonts are applied to the whole inflated layout before any views are looked up or filled.
        FontHelper.applyFont(getActivity(), v.findViewById(R.id.ll_resultlay));

        Initialize(v);
    }

    public void Initialize(View v) {
        // Without arguments strId stays null.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            strId = bundle.getString("userId");
        }
        ((MainHomeFragmentActivity) getActivity())
                .setTitle("Results");

        listView = (ListView) v.findViewById(R.id.list);
        mImageView = (ImageView) v.findViewById(R.id.querylist);
        mBackImage = (ImageButton) v.findViewById(R.id.btn_back);

        mBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The back button swaps in a new HomeFragment and pushes this transaction, so
                // system Back returns to the results screen.
                HomeFragment videoFrag = new HomeFragment();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.mainFrag, videoFrag).addToBackStack(null).commit();

            }
        });

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                resultInfo(getActivity());
            }
        });


        // The adapter is bound to rDatas before any data arrives; the list starts empty and is
        // refreshed when a result reply comes in.
        adapter = new ResultAdapter(rDatas, getActivity());
        listView.setAdapter(adapter);
        LayoutInflater inflaters = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer comes after every result row, which puts the total below the last subject.
        View footerView = inflaters.inflate(R.layout.footer, null, false);
        listView.addFooterView(footerView);
        totalMark = (TextView) footerView.findViewById(R.id.total_marks);

        edtExamination = (EditText) v.findViewById(R.id.edtExamination);
        ll_markslay = (LinearLayout) v.findViewById(R.id.ll_markslay);
        noData = (TextView) v.findViewById(R.id.nodata);


        edtExamination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseExam();


            }
        });


    }

    public void chooseExam(){
        try {

            // Any failure while building the dialog or starting the exam request is caught and
            // printed, so no dialog appears.
            AlertDialog.Builder dialogView = new AlertDialog.Builder(getActivity());
            View view = getActivity().getLayoutInflater().inflate(R.layout.tremlist, null);
            dialogView.setView(view);
            alert = dialogView.create();

            // show() builds and displays the dialog; ad is the one on screen and the item listener
            // dismisses it.
            final AlertDialog ad = dialogView.show();
            ad.setCancelable(true);
            ListView mListView = (ListView) view.findViewById(R.id.treamlistview);
            // The adapter must exist before getExamData runs, since that reply calls
            // mTremadapters.notifyDataSetChanged.
            mTremadapters = new TremDatListAdapter(rTreamData, getActivity());
            mListView.setAdapter(mTremadapters);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    ad.dismiss();

                    // For a tapped entry with name "Term 1" and id "7", the field shows "Term 1"
                    // and getData receives "7".
                    String mGetId = rTreamData.get(i).getMarks();
                    edtExamination.setText(rTreamData.get(i).getMarks());
                    getData( rTreamData.get(i).getGrade());
                }
            });

            // The list opens empty and fills when the exam reply arrives; each open of the dialog
            // requests the exams again.
            getExamData(getActivity());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reflection finds NumberPicker's private mSelectionDivider field and replaces it with a plain
     * color drawable; if no field has that name, the loop ends and the picker is unchanged.
     */
    private void setDividerColor(NumberPicker picker, int color) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }


    /**
     * Builds the JSON body for school/getresult from four session values and the chosen exam id. A
     * JSONException from put is printed and no request is sent.
     */
    public void getData(String exam_id) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("school_id", SessionSave.getSession("school_id", getActivity()));
            jsonParam.put("student_id", SessionSave.getSession("Id", getActivity()));
            jsonParam.put("class_id", SessionSave.getSession("class_id", getActivity()));
            jsonParam.put("section_id", SessionSave.getSession("section_id", getActivity()));
            jsonParam.put("exam_id", exam_id);
            // Constructing ResultDates is what starts the request; the object is not kept.
            ResultDates mResultDates = new ResultDates("school/getresult", jsonParam);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Receives the result reply from APIService_HTTP_JSON and rebuilds the result list and total.
     */
    private class ResultDates implements APIResult {
        public ResultDates(String url, JSONObject j) {
            new APIService_HTTP_JSON(getActivity(), this, j, false,
                    CommomData.APIBase_Path + url).execute();
        }

        @Override
        public void getResult(boolean isSuccess, String result) {
            // The reply can arrive after the fragment is detached; returning early avoids using a
            // null activity for Toasts and views.
            if (!isAdded()) return;
            try {
                // The previous exam's rows and total are cleared whatever the reply.
                rDatas.clear();
                totalMark.setText("");
                if (isSuccess) {

                    JSONObject json = new JSONObject(result);
                    System.out.println("Response" + result);
                    // Success is the integer status_code 1; any other code shows the server's
                    // message and leaves the cleared list empty.
                    if (json.getInt("status_code") == 1) {
                        System.out.println("Response" + result);

                        totalMark.setText(json.getString("total_marks"));

                        JSONArray mJsonArray = json.getJSONArray("details");
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                            System.out.println("Response2" + mJsonObject.getString("subject"));



                            // Each details entry becomes one row holding subject, mark and grade,
                            // after a fixed first argument.
                            rDatas.add(new ResultData("5", mJsonObject.getString("subject"), mJsonObject.getString("mark"),  mJsonObject.getString("grade")));
                            System.out.println("Response2");
                        }


                    } else {
                        Toast.makeText(getActivity(), json.getString("message"), Toast.LENGTH_LONG).show();

                    }

                } else {
                    Toast.makeText(getActivity(), "error",
                            Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs after a JSONException too, so rows parsed before the failure are still
                // shown.
                listView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                // With zero rows, for example an empty details array, the marks layout is hidden
                // and the no-data text is shown; otherwise it is the reverse.
                if (rDatas.size() == 0 ){
                    listView.setVisibility(View.VISIBLE);
                    ll_markslay.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);

                }else {
                    noData.setVisibility(View.GONE);
                    ll_markslay.setVisibility(View.VISIBLE);

                }
            }
        }
    }

    /**
     * Maps 1 to 4 to the same id as a string; any other value, such as 0 or 7, requests exam "5".
     */
    private void chooseArray(int iValue) {
        if (iValue ==1) {

           getData("1");
        } else if (iValue ==2) {


            getData("2");
        } else if (iValue == 3) {


            getData("3");
        } else if (iValue == 4) {


            getData("4");
        } else {


            getData("5");
        }

    }


    /**
     * Shows the grade-scale dialog over the static mArrayList, then starts the grade request.
     * Errors while building it are caught and printed.
     */
    public void resultInfo(Context mContext) {
        try {
            View convertView = View.inflate(mContext, R.layout.infodialog, null);
            final Dialog dialog = new Dialog(mContext, R.style.dialogwinddow);
            dialog.setContentView(convertView);
            dialog.setCancelable(true);
            FontHelper.applyFont(mContext,dialog.findViewById(R.id.alert_id));
            dialog.show();
            RecyclerView mListView = (RecyclerView) dialog.findViewById(R.id.infolist);


            // The static adapters field must be set before getData(Context) runs, because its
            // reply handler notifies it.
            adapters = new InfoListAdapter(mArrayList, mContext);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            mListView.setLayoutManager(layoutManager);
            mListView.setItemAnimator(new DefaultItemAnimator());
            mListView.setAdapter(adapters);
            adapters.notifyDataSetChanged();
            getData(mContext);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Fetches the grade scale with a GET request to the school server. School and academic year ids are
     * appended as query parameters exactly as stored in the session.
     */
    public void getData(final Context c) {
        // Uses the app-wide Volley queue from AppController; Volley calls both listeners on the
        // main thread, so they can update views.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // Clearing here makes the dialog show an empty list until the reply arrives.
        mArrayList.clear();
        StringBuilder getUrl = new StringBuilder();
        getUrl.append(CommomData.APIBase_Path + "school/getgrade");
        getUrl.append("?school_id=" + SessionSave.getSession("school_id", c));
        getUrl.append("&academic_year_id=" + SessionSave.getSession("academic_year_id", c));
        String url = getUrl.toString();

        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Cleared again on reply so the rows are not added twice if another clear
                        // or load ran in between.
                        mArrayList.clear();
                        System.out.println("Response_data" + response);

                        try {

                            // Success here is the string "1" under "status", unlike the integer
                            // status_code that ResultDates checks.
                            if (response.getString("status").equals("1")) {
                                JSONArray mJsonArray = response.getJSONArray("details");
                                for (int i = 0; i < mJsonArray.length(); i++) {
                                    JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                                    InfoData mInfoData = new InfoData();
                                    // The server key for the marks range is capitalized "Marks",
                                    // while "grade" is lowercase.
                                    mInfoData.setMarks(mJsonObject.getString("Marks"));
                                    mInfoData.setGrade(mJsonObject.getString("grade"));
                                    mArrayList.add(mInfoData);
                                }
                            } else {
                                Toast.makeText(c, response.getString("message"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs also after a parse failure, so the list shows whatever rows
                            // were added.
                            adapters.notifyDataSetChanged();

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors are only logged; the list stays empty.
                        Log.d("Error.Response", String.valueOf(error));
                    }
                }

        );
        queue.add(getRequest);
    }

    /**
     * Same URL shape and queue as getData(Context), but it asks school/getexams and fills
     * rTreamData for the exam chooser.
     */
    public void getExamData(final Context c) {
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        mArrayList.clear();
        StringBuilder getUrl = new StringBuilder();
        getUrl.append(CommomData.APIBase_Path + "school/getexams");
        getUrl.append("?school_id=" + SessionSave.getSession("school_id", c));
        getUrl.append("&academic_year_id=" + SessionSave.getSession("academic_year_id", c));
        String url = getUrl.toString();

        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        rTreamData.clear();
                        System.out.println("Response_data" + response);

                        try {

                            if (response.getString("status").equals("1")) {
                                JSONArray mJsonArray = response.getJSONArray("details");
                                for (int i = 0; i < mJsonArray.length(); i++) {
                                    JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                                    InfoData mInfoData = new InfoData();
                                    // The exam name goes into marks and the exam id into grade;
                                    // the chooser's click handler reads them back in that order.
                                    mInfoData.setMarks(mJsonObject.getString("exam_name"));
                                    mInfoData.setGrade(mJsonObject.getString("exam_id"));
                                    rTreamData.add(mInfoData);
                                }
                            } else {
                                Toast.makeText(c, response.getString("message"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // mTremadapters is set in chooseExam before this request starts, so it
                            // is not null here.
                            mTremadapters.notifyDataSetChanged();

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error.Response", String.valueOf(error));
                    }
                }

        );
        queue.add(getRequest);
    }
}
