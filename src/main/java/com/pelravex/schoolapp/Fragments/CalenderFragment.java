/*
 * Shows a month calendar with that month's school events listed below it, plus a bottom sheet that
 * the expaned image opens. When the view is created, and each time the user pages back or forward,
 * a request goes to the "/calendar" endpoint through a new ResultDates. The request carries the
 * shown month and year and the stored school, class and section ids as JSON. ResultDates.getResult
 * rebuilds two shared lists: mAlDriverDataModels, which backs the RecyclerView adapter, and
 * events, which holds the calendar marks. It then shows or hides the noData panel. Every response
 * writes into the same two lists, so the response handled last decides what is shown.
 */
package com.pelravex.schoolapp.Fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException;
import com.applandeo.materialcalendarview.listeners.OnCalendarPageChangeListener;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.applandeo.materialcalendarview.utils.DateUtils;
import com.pelravex.schoolapp.Adapter.DateListAdapter;
import com.pelravex.schoolapp.Adapter.EventDateModel;
import com.pelravex.schoolapp.Api.APIService_HTTP_JSON;
import com.pelravex.schoolapp.Interface.APIResult;
import com.pelravex.schoolapp.MainHomeFragmentActivity;
import com.pelravex.schoolapp.R;
import com.pelravex.schoolapp.util.CommomData;
import com.pelravex.schoolapp.util.SessionSave;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalenderFragment extends Fragment{
    CalendarView calendarView;
    RecyclerView recyclerView;
    DateListAdapter mDateListAdapter;
    CoordinatorLayout coordinatorLayout;
    BottomSheetBehavior behavior;
    ImageView expaned;
    RelativeLayout noData;
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;
    private String url = "http://mock.example/test";
    /**
     * Zero-based month scratch value that getResult writes for each event before building that
     * event's Calendar; the page listeners and Initialize use their own local month instead.
     */
    int month=0;
    /**
     * Calendar marks, cleared and refilled by each getResult and passed whole to
     * calendarView.setEvents.
     */
    List<EventDay> events = new ArrayList<>();
    /**
     * The adapter is given this same list instance, so getResult changes it in place and then
     * calls notifyDataSetChanged instead of swapping the list.
     */
    ArrayList<EventDateModel> mAlDriverDataModels = new ArrayList<>();
    /**
     * Two-digit month string sent as "month", rewritten just before each request; for example
     * month 3 becomes "03" and 11 stays "11".
     */
    String mStrMonth="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v= inflater.inflate(R.layout.fragement_calender, container, false);
        priorChanges(v);
        return v;
    }
    public void priorChanges(View v) {

        Initialize(v);
    }

    public void Initialize(View v) {
        calendarView = (CalendarView) v.findViewById(R.id.calendarView);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycleview) ;
        expaned=(ImageView)v.findViewById(R.id.expaned);
        noData=(RelativeLayout)v.findViewById(R.id.nodata);
        // The adapter is bound to the list here, before any response arrives, because getResult
        // only refreshes it and never sets a new adapter.
        mDateListAdapter = new DateListAdapter(mAlDriverDataModels,getActivity());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mDateListAdapter);
        ((MainHomeFragmentActivity) getActivity()).setTitle("Calendar");
        calendarView.setOnPreviousPageChangeListener(new OnCalendarPageChangeListener() {
            @Override public void onChange() {
                // The date comes from the page now shown; Calendar.MONTH is zero-based, so +1
                // turns March (2) into 3 for the server.
                int year=calendarView.getCurrentPageDate().get(Calendar.YEAR);
                int month=calendarView.getCurrentPageDate().get(Calendar.MONTH) + 1;

                if (month<10){
                    mStrMonth="0"+month;
                }else{
                    mStrMonth=String.valueOf(month);
                    System.out.println("Month"+month);
                }
                // Creating ResultDates is what sends the request; nothing else is done with the
                // instance.
                try {
                    JSONObject json=new JSONObject();
                    json.put("school_id", SessionSave.getSession("school_id", getActivity()));
                    json.put("class_id", SessionSave.getSession("class_id", getActivity()));
                    json.put("section_id", SessionSave.getSession("section_id", getActivity()));
                    json.put("month",mStrMonth);
                    json.put("year",year);
                    ResultDates mResultDates = new ResultDates ("/calendar",json);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        calendarView.setOnForwardPageChangeListener(new OnCalendarPageChangeListener() {
            @Override
            public void onChange() {
                int year=calendarView.getCurrentPageDate().get(Calendar.YEAR);
                int month=calendarView.getCurrentPageDate().get(Calendar.MONTH) + 1;

                if (month<10){
                    mStrMonth="0"+month;
                }else{
                    mStrMonth=String.valueOf(month);
                    System.out.println("Month"+month);
                }
                // Same request body as the backward listener, built for the month just paged
                // forward to.
                try {
                    JSONObject json=new JSONObject();
                    json.put("school_id", SessionSave.getSession("school_id", getActivity()));
                    json.put("class_id", SessionSave.getSession("class_id", getActivity()));
                    json.put("section_id", SessionSave.getSession("section_id", getActivity()));
                    json.put("month",mStrMonth);
                    json.put("year",year);
                    ResultDates mResultDates = new ResultDates ("/calendar",json);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        /** This variable contains the current date and time */
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

        coordinatorLayout = (CoordinatorLayout) v.findViewById(R.id.coordinatorLayout);
        // The Bottom Sheet behaviour for "bottom_sheet"
        View bottomSheet = v.findViewById(R.id.bottom_sheet);
        // BottomSheetBehavior.from throws IllegalArgumentException unless bottom_sheet is a child
        // of the CoordinatorLayout with a bottom sheet behavior set in the layout.
        behavior = BottomSheetBehavior.from(bottomSheet);


        // The page listeners fire only when the user pages, so this first load for the current
        // month is needed; for example January gives month 1 and mStrMonth "01".
        Calendar mCalendar = Calendar.getInstance();
        int year=mCalendar.get(Calendar.YEAR);
        int month=mCalendar.get(Calendar.MONTH) + 1;

        if (month<10){
            mStrMonth="0"+month;
        }else{
            mStrMonth=String.valueOf(month);
            System.out.println("Month"+month);
        }
        try {
            JSONObject json=new JSONObject();
            json.put("school_id", SessionSave.getSession("school_id", getActivity()));
            json.put("class_id", SessionSave.getSession("class_id", getActivity()));
            json.put("section_id", SessionSave.getSession("section_id", getActivity()));
            json.put("month",mStrMonth);
            json.put("year",year);
            ResultDates mResultDates = new ResultDates ("/calendar",json);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Tapping the expaned image opens the bottom sheet fully.
        expaned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        try {
            // Moves the calendar to today; an OutOfDateRangeException for a date outside the
            // view's allowed range is only printed, and the view stays where it was.
            calendarView.setDate(c);
        } catch (OutOfDateRangeException e) {
            e.printStackTrace();
        }

        calendarView.setOnDayClickListener(new OnDayClickListener() {
            @Override public void onDayClick(EventDay eventDay) {

            }
        });
    }
/**
 * Each instance sends one JSON request and receives its answer: the constructor starts
 * APIService_HTTP_JSON with this object as the APIResult callback, and getResult handles the
 * outcome.
 */
private class ResultDates implements APIResult {
    public ResultDates(String url, JSONObject obj) {

        // The given path, such as "/calendar", is appended to CommomData.APIBase_Path to form the
        // full address.
        APIService_HTTP_JSON service = new APIService_HTTP_JSON(
                getActivity(),
                this,
                obj,
                false,
                CommomData.APIBase_Path+url);
        service.execute();
        System.out.println("Response_test"+obj);
        System.out.println("Response_test"+url);
    }
    @Override
    public void getResult(boolean isSuccess, String result) {
        // The result is dropped once the fragment is detached, because getActivity() and the views
        // used below may no longer be available.
        if (!isAdded()) return;

        try {
            // Cleared before parsing, so a failed call, an error status or a JSON error leaves
            // the list and the calendar marks empty and shows noData.
            mAlDriverDataModels.clear();
            events.clear();
            if (isSuccess) {
                System.out.println("Response"+result);
                JSONObject json=new JSONObject(result);
                // A status_code of 1 means the events are in the details array; any other value
                // shows the server's message instead.
                if(json.getInt("status_code")==1){
                    System.out.println("Response"+result);
                    JSONArray mJsonArray=json.getJSONArray("details");
                    for (int i=0;i<mJsonArray.length();i++){
                        JSONObject mJsonObject=mJsonArray.getJSONObject(i);
                        EventDateModel mEventDateModel=new EventDateModel();
                        mEventDateModel.setDate(mJsonObject.getString("event_date"));
                        mEventDateModel.setEvent(mJsonObject.getString("event_name"));
                        mEventDateModel.setEvent_id(mJsonObject.getString("event_name"));
                        mEventDateModel.setDescription(mJsonObject.getString("event_description"));
                        mAlDriverDataModels.add(mEventDateModel);
                        // event_date is day-month-year
                        String[] separated = mJsonObject.getString("event_date").split("-");
                        System.out.println("Json_length1"+separated[0] +"  "+ separated[1] +"  "+ separated[2]);
                        // The middle part is the one-based month and Calendar wants zero-based;
                        // for example "07" gives 7, which becomes 6 (July), and 1 becomes 0 in
                        // either branch.
                        if (Integer.valueOf(separated[1])==1){
                            month=0;
                        }else{
                            month=Integer.valueOf(separated[1]) - 1;
                        }
                        Calendar calendar1 = Calendar.getInstance();
                        // Calendar.getInstance() keeps the current time of day, and only year,
                        // month and day are replaced. A date with fewer than three dash parts
                        // throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
                        // NumberFormatException; neither is a JSONException.
                        calendar1.set(Integer.valueOf(separated[2]), month, Integer.valueOf(separated[0]));
                        events.add(new EventDay(calendar1, R.drawable.calendar));
                        // This call runs on every pass, so the calendar receives the list as it
                        // grows; after the last event it holds all marks from the response.
                        calendarView.setEvents(events);

                    }
                }else{
                    // The server's message for a non-1 status; the lists were already cleared
                    // above.
                    Toast.makeText(getActivity(),  json.getString("message"), Toast.LENGTH_LONG).show();
                }

            }
            else {
                Toast.makeText(getActivity(),  "error", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
        finally {
            // The finally block runs after a JSONException too, so the adapter is refreshed and
            // noData shows whenever the list ended empty, such as after a failure or an empty
            // details array.
            mDateListAdapter.notifyDataSetChanged();
            if(mAlDriverDataModels.size()==0){
                noData.setVisibility(View.VISIBLE);
            }else{
                noData.setVisibility(View.GONE);
            }

        }
    }

}


    /**
     * Builds a one-element list holding the Calendar from DateUtils.getCalendar() moved forward
     * five days; add rolls over months, so day 28 of a 30-day month becomes day 3 of the next.
     */
    private List<Calendar> getDisabledDays() {
        Calendar firstDisabled = DateUtils.getCalendar();
        firstDisabled.add(Calendar.DAY_OF_MONTH, 5);
        List<Calendar> calendars = new ArrayList<>();
        calendars.add(firstDisabled);

        return calendars;
    }

}
