/*
 * Requests today's attendance for the session's student and fills three groups of text views: the
 * day's date and status, the month's working days, present count and percentage, and the same
 * figures for the year. Initialize reads the arguments, sets the title, binds the views and calls
 * getData. getData builds the date parameters from the device calendar and sends one GET through
 * the shared Volley queue. The response callback writes straight into the views bound in
 * Initialize, so they must be looked up before getData runs.
 */
package com.pelravex.schoolapp.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelravex.schoolapp.util.AppController;
import com.pelravex.schoolapp.MainHomeFragmentActivity;
import com.pelravex.schoolapp.R;
import com.pelravex.schoolapp.util.CommomData;
import com.pelravex.schoolapp.util.FontHelper;
import com.pelravex.schoolapp.util.SessionSave;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceFragment extends Fragment {

    public String strId;

    /**
     * Bound once in Initialize and written only by the response callback; until a successful
     * response arrives they show whatever the layout defines.
     */
    TextView mTxtDate,mTxtStatus,noofworkingdays,present,percentage,noofworkingdaysyear,totalpresent,months,totalpercentage;
    /**
     * Set by getData from the device clock at the moment the request is built.
     */
    int year, thisDay;
    String mStrMonth = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.fragment_attendance, container, false);
        priorChanges(v);
        return v;
    }
    public void priorChanges(View v){
        FontHelper.applyFont(getActivity(), v.findViewById(R.id.rl_attendance));
        Initialize(v);
    }

    public void Initialize(View v){
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            strId = bundle.getString("userId");
        }
        ((MainHomeFragmentActivity) getActivity()).setTitle("Attendance");
        mTxtDate=(TextView)v.findViewById(R.id.datetxt);
        mTxtStatus=(TextView)v.findViewById(R.id.status);
        noofworkingdays=(TextView)v.findViewById(R.id.noofworkingdays);
        present=(TextView)v.findViewById(R.id.present);
        percentage=(TextView)v.findViewById(R.id.percentage);
        noofworkingdaysyear=(TextView)v.findViewById(R.id.noofworkingdaysyear);
        totalpresent=(TextView)v.findViewById(R.id.totalpresent);
        months=(TextView)v.findViewById(R.id.months);
        totalpercentage=(TextView)v.findViewById(R.id.totalpercentage);
        getData();
    }



    public void getData() {
        int month;
        Calendar mCalendar = Calendar.getInstance();
        year = mCalendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so one is added: in March it returns 2 and month
        // becomes 3.
        month = mCalendar.get(Calendar.MONTH) + 1;
        thisDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        // Zero-pad month and day to two digits for the request
        if (month < 10) {
            // For example, month 3 is sent as "03", while 11 stays "11".
            mStrMonth = "0" + month;
        } else {
            mStrMonth = String.valueOf(month);
            System.out.println("Month" + month);
        }
        String Day;
        if (thisDay < 10) {
            // The day gets the same padding, so the 7th becomes "07"; the year is sent unpadded.
            Day = "0" + thisDay;
        } else {
            Day = String.valueOf(thisDay);
            System.out.println("Month" + month);
        }

        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // student_id comes from the session key Id, so after an account switch this screen reports
        // on the newly selected student.
        String url = CommomData.APIBase_Path + "attendance/getdetails?school_id="+SessionSave.getSession("school_id", getActivity())+"&student_id="+SessionSave.getSession("Id", getActivity())+"&date="+Day+"&month="+mStrMonth+"&year="+year;
        System.out.println("Response_data"+url);
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url,
                (JSONObject) null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Stops if the fragment was detached while the request was pending, since
                        // getActivity and the views would no longer be usable.
                        if (!isAdded()) return;
                        System.out.println("Response_data"+response);
                        try {
                             if (response.getString("status_code").equals("1")) {
                                 // month_name is read before details, so if it is missing the
                                 // JSONException skips every view update below.
                                 months.setText("Attendance summary for this Month - "+response.getString("month_name"));
                                 JSONObject mJsonObject=response.getJSONObject("details");
                                 JSONArray mJsonDaysArray = mJsonObject.getJSONArray("day");
                                 JSONArray mJsonArraymonth = mJsonObject.getJSONArray("month");
                                 JSONArray mJsonArrayYear = mJsonObject.getJSONArray("year");
                                // Each pass overwrites the same two views, so when the day array
                                // holds several entries only the last one stays visible; an empty
                                // array leaves them untouched.
                                for (int i = 0; i < mJsonDaysArray.length(); i++) {
                                    JSONObject mDaysObject = mJsonDaysArray.getJSONObject(i);
                                    System.out.println("Date"+mDaysObject.getString("date"));
                                    mTxtDate.setText(mDaysObject.getString("date"));
                                    mTxtStatus.setText(mDaysObject.getString("attendance"));
                                }
                                // As with the day array, the last month entry is the one that
                                // stays shown; the year loop below behaves the same way.
                                for (int j = 0; j < mJsonArraymonth.length(); j++) {
                                    JSONObject mMonthObject = mJsonArraymonth.getJSONObject(j);
                                    noofworkingdays.setText(mMonthObject.getString("total_working_days"));
                                    present.setText(mMonthObject.getString("present"));
                                     percentage.setText(mMonthObject.getString("percentage"));
                                }
                                 for (int k = 0; k < mJsonArrayYear.length(); k++) {
                                     JSONObject mYearObject = mJsonArrayYear.getJSONObject(k);
                                     noofworkingdaysyear.setText(mYearObject.getString("total_working_days"));
                                     totalpresent.setText(mYearObject.getString("present"));
                                     totalpercentage.setText(mYearObject.getString("percentage"));
                                 }
                            }else{
                                 // Any status other than "1" shows the server's message and leaves
                                 // every view as it was.
                                 Toast.makeText(getActivity(),response.getString("message"),Toast.LENGTH_LONG).show();
                             }
                        }catch(JSONException e){
                            e.printStackTrace();
                         }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors are only logged; no message is shown and the views
                // keep their previous text.
                Log.d("Error.Response", String.valueOf(error));
            }
        });

        queue.add(getRequest);
   }

}
