/*
 * Shows the school's photo albums in a two-column grid, filled from a paged web API through
 * Volley. Initialize wires the views, then getData fetches the first ten albums into a fresh
 * galleryData list. A scroll listener calls getDatas when the last row comes into view, and
 * getDatas appends the next page to that same list. The loading flag, shared by the listener and
 * getDatas, blocks repeat fetches while a page is pending and after an empty page. An album picker
 * dialog, recoloured through reflection on NumberPicker, writes the chosen album name into
 * edtPhoto, and the videos tab swaps in VideoFragment.
 */
package com.pelravex.schoolapp.Fragments;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelravex.schoolapp.util.AppController;
import com.pelravex.schoolapp.Adapter.GalleryAdapter;
import com.pelravex.schoolapp.Adapter.RecyclerViewAdapter;
import com.pelravex.schoolapp.Data.GalleryData;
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

public class GalleryFragment extends Fragment{
    /**
     * Written by the scroll listener on each downward scroll, and read only within that same call.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    private RelativeLayout photosTab, videosTab;

    private EditText edtPhoto;
    /**
     * Replaced with a new adapter for every row parsed in either fetch.
     */
    RecyclerViewAdapter mViewAdapter;
    GridLayoutManager gridLayoutManager ;
    private static GalleryAdapter adapter;
    public RecyclerView listView;
    /**
     * getData swaps in a new list, while getDatas appends to the current one; its size is the
     * offset for the next page.
     */
    ArrayList<GalleryData> galleryData = new ArrayList<>();
    /**
     * Vertical two-span grid attached to listView; the scroll listener reads its counts to detect
     * the end of the list.
     */
    private GridLayoutManager lLayout;
    AlertDialog alert;
    /**
     * Set from the "userId" argument; the home screen passes "1".
     */
    public String strId;
    /**
     * Gate for the scroll-triggered fetch. It is cleared when the end of the list is reached and
     * set again by a next page that has rows.
     */
    private boolean loading = true;
    /**
     * The fonts, listeners and first fetch are all set up here, so they run again each time the
     * view is recreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_gallery, container, false);
        priorChanges(v);
        return v;

    }

    public void priorChanges(View v) {
        // Fonts are applied to the inflated tree before Initialize binds the views.
        FontHelper.applyFont(getActivity(), v.findViewById(R.id.ll_gallerylay));
        Initialize(v);
    }

    public void Initialize(View v) {
        Bundle bundle = this.getArguments();
        // With no arguments, strId stays null.
        if (bundle != null) {
            strId  = bundle.getString("userId");
        }
        listView  = (RecyclerView)v.findViewById(R.id.list);
        photosTab = (RelativeLayout) v.findViewById(R.id.photosTab);
        videosTab = (RelativeLayout) v.findViewById(R.id.videosTab);
        edtPhoto = (EditText)v.findViewById(R.id.edtPhoto);
        ((MainHomeFragmentActivity) getActivity()).setTitle("Gallery");

       // Two columns in the default vertical orientation, so a scroll with a positive dy means
       // moving down the grid.
       lLayout = new GridLayoutManager(getActivity(),2);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false);
        listView.setLayoutManager(lLayout);
        listView.setVisibility(View.VISIBLE);

        edtPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseAlbum();
                // show() does not block, so the first page reloads as soon as the dialog opens,
                // before any album is picked; the request URL carries no album.
                getData();

            }
        }); videosTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens videos with the same "userId" value of "1" used across the app, and adds
                // the swap to the back stack so Back returns here.
                VideoFragment videoFrag = new VideoFragment();
                Bundle bundle = new Bundle();
                bundle.putString("userId", "1");
                videoFrag.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag, videoFrag).addToBackStack(null).commit();
            }
        });
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {

                // Only a downward scroll can start a fetch; an upward scroll or a pass with dy of
                // 0 is ignored.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = lLayout.getChildCount();
                    totalItemCount = lLayout.getItemCount();
                    pastVisiblesItems = lLayout.findFirstVisibleItemPosition();

                    if (loading)
                    {
                        // Example: first visible position 6, with 4 children on screen and 10
                        // items, gives 6 + 4 = 10 ≥ 10, so the next page is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount)
                        {
                            // Cleared before the request is sent, so further scroll events during
                            // the wait do not send duplicates; only getDatas sets it again.
                            loading = false;
                            Log.v("...", "Last Item Wow !");
                            //Do pagination.. i.e. fetch new data
                            getDatas();

                        }
                    }
                }
            }
        });
        // Loads the first page when the view is built.
        getData();
    }

    public void chooseAlbum() {
        try {

            AlertDialog.Builder dialogView = new AlertDialog.Builder(getActivity());

            View view = getActivity().getLayoutInflater().inflate(R.layout.customlist, null);
            dialogView.setView(view);
            // The dialog that is shown and later dismissed is ad, the separate instance returned
            // by show(), not alert.
            alert = dialogView.create();


            AlertDialog ad = dialogView.show();
            ad.setCancelable(true);

            TextView header_tiltle = (TextView) view.findViewById(R.id.header_tiltle);
            header_tiltle.setText("Select Album");

            View header_view = (View) view.findViewById(R.id.header_view);
            final NumberPicker mOrganisation = (NumberPicker) view.findViewById(R.id.number_picker);
            RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.button_failure);

            RelativeLayout set = (RelativeLayout) view.findViewById(R.id.button_success);
            // Value 1 shows index 0 of the displayed strings, so value n shows the nth name.
            mOrganisation.setMinValue(1);
            mOrganisation.setMaxValue(5);

            mOrganisation.setDisplayedValues(new String[]{"Latest News","Annual Function","Science Fair","Sports Day" ,"2017 - 2018 Farewell" });


            // Scrolling past "2017 - 2018 Farewell" wraps back to "Latest News".
            mOrganisation.setWrapSelectorWheel(true);

            //set the spinner textColor programmatically
            setNumberPickerTextColor(mOrganisation, getResources().getColor(R.color.darkgrey), getResources().getColor(R.color.black));


            //Set NumberPicker custom divider line color
            setDividerColor(mOrganisation, getResources().getColor(R.color.light_blue));



            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ad.dismiss();
                }
            });
            set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.dismiss();
                    // The chain repeats the displayed strings by position. For example, value 3
                    // writes "Science Fair". Adding or renaming an album means changing both the
                    // array and this chain.
                    int pickedValue = mOrganisation.getValue();
                    if (pickedValue == 1) {

                        edtPhoto.setText("Latest News");
                    } else if (pickedValue == 2) {
                        edtPhoto.setText("Annual Function");
                    } else if (pickedValue == 3) {
                        edtPhoto.setText("Science Fair");
                    } else if (pickedValue == 4) {
                        edtPhoto.setText("Sports Day");
                    } else if (pickedValue == 5) {
                        edtPhoto.setText("2017 - 2018 Farewell");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Recolours the wheel by writing to NumberPicker's private mSelectorWheelPaint field through
     * reflection. weelcolor is written to the wheel paint and color to the input text. The paint size
     * of 40 is in pixels, so it does not scale with screen density. Returns true once the first
     * EditText child is styled. Returns false if there is no such child or the field cannot be
     * reached; these failures are only logged.
     */
    @SuppressLint("LongLogTag")
    public static boolean setNumberPickerTextColor(NumberPicker numberPicker, int color, int weelcolor) {
        // Only the first EditText child is styled, because the method returns inside the loop.
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    // getDeclaredField looks only at the runtime class, so a NumberPicker subclass
                    // would hit NoSuchFieldException and end with false.
                    Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);

                    ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(weelcolor);

                    ((Paint) selectorWheelPaintField.get(numberPicker)).setTextSize(40);

                    ((EditText) child).setTextColor(color);
                    ((EditText) child).setFocusable(false);

                    // Forces a redraw so the wheel uses the changed paint at once.
                    numberPicker.invalidate();
                    return true;
                } catch (NoSuchFieldException e) {
                    Log.w("setNumberPickerTextColor", e);
                } catch (IllegalAccessException e) {
                    Log.w("setNumberPickerTextColor", e);
                } catch (IllegalArgumentException e) {
                    Log.w("setNumberPickerTextColor", e);
                }
            }
        }
        return false;
    }

    /**
     * Replaces NumberPicker's private mSelectionDivider drawable with a flat ColorDrawable. It
     * searches NumberPicker.class itself, so subclasses also match. If the field is missing,
     * nothing changes and no error is raised.
     */
    private void setDividerColor(NumberPicker picker, int color) {

        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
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
                // Stops after the first matching field.
                break;
            }
        }
    }
    /**
     * Requests the first page with limit 10 and offset 0. The school and academic year come from
     * session storage.
     */
    public void getData() {
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        String url = CommomData.APIBase_Path + "albam/getphotoalbams?school_id=" + SessionSave.getSession("school_id", getActivity())+ "&academic_year_id=" + SessionSave.getSession("academic_year_id", getActivity())+ "&limit=" + 10+"&offset=" + 0;
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The reply can arrive after the fragment has left its activity, when
                        // getActivity and the views can no longer be used.
                        if (!isAdded()) return;
                        // Process the JSON
                        Log.d("Response", response.toString());
                        // A fresh list means each call restarts the gallery from page one, and
                        // later page offsets count from this list.
                        galleryData = new ArrayList<GalleryData>();
                        try
                        {
                            // Android's getString converts a numeric 1 to "1", so a number or a
                            // string both pass.
                            if (response.getString("status_code").equals("1"))
                            {
                                JSONArray mJsonArray=response.getJSONArray("details");
                                for(int i=0;i<mJsonArray.length();i++)
                                {
                                    JSONObject mJsonObject=mJsonArray.getJSONObject(i);
                                    System.out.println("Hi++++++++++++++"+mJsonObject.getString("event_name"));
                                    System.out.println("Hi++++++++++++++"+mJsonObject.getString("cover_image"));

                                    // Each row needs event_name, event_id and cover_image. A
                                    // missing key throws JSONException, which ends the loop but
                                    // keeps the rows already added.
                                    galleryData.add(new GalleryData(mJsonObject.getString("event_name"), mJsonObject.getString("event_id"), mJsonObject.getString("cover_image")));

                                    // Runs once per row, so the last adapter holds the full list.
                                    // With an empty details array, the adapter is not replaced.
                                    mViewAdapter = new RecyclerViewAdapter(getActivity(),galleryData);
                                    listView.setAdapter(mViewAdapter);
                                    mViewAdapter.notifyDataSetChanged();
                                }

                            }
                            else
                                {

                                // Shows the server's message. A missing "message" key throws and
                                // is caught below.
                                Toast.makeText(getActivity(),response.getString("message"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and parse errors are only logged, and the list is left as it
                        // was.
                        Log.d("Error.Response", String.valueOf(error));


                    }
                }
        );

        queue.add(getRequest);
    }
    /**
     * Fetches the next page after the rows already held and appends it. It is triggered only by
     * the scroll listener once loading has been cleared.
     */
    public void getDatas() {
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // Example: with 10 rows held, this sends limit=20 and offset=10.
        String url = CommomData.APIBase_Path + "albam/getphotoalbams?school_id=" + SessionSave.getSession("school_id", getActivity())+ "&academic_year_id=" + SessionSave.getSession("academic_year_id", getActivity())+ "&limit=" + (galleryData.size() + 10) + "&offset=" + galleryData.size();
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (!isAdded()) return;
                        // Process the JSON
                        Log.d("Response", response.toString());
                        try
                        {
                            if (response.getString("status_code").equals("1"))
                            {
                                JSONArray mJsonArray=response.getJSONArray("details");
                                // An empty page ends paging; any rows let the next scroll fetch again.
                                loading = mJsonArray.length() != 0;
                                for(int i=0;i<mJsonArray.length();i++)
                                {
                                    JSONObject mJsonObject=mJsonArray.getJSONObject(i);
                                    System.out.println("Hi++++++++++++++"+mJsonObject.getString("event_name"));
                                    System.out.println("Hi++++++++++++++"+mJsonObject.getString("cover_image"));

                                    // Appends, unlike getData, so earlier pages stay in the grid.
                                    galleryData.add(new GalleryData(mJsonObject.getString("event_name"), mJsonObject.getString("event_id"), mJsonObject.getString("cover_image")));

                                    // Rebuilt per row, as in getData, so the grid jumps back to
                                    // its adapter's start after each page.
                                    mViewAdapter = new RecyclerViewAdapter(getActivity(),galleryData);
                                    listView.setAdapter(mViewAdapter);
                                    mViewAdapter.notifyDataSetChanged();
                                }

                            }
                            else
                            {

                                // A status other than "1" leaves loading as it is and shows the
                                // server's message.
                                Toast.makeText(getActivity(),response.getString("message"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only logged; the list is left unchanged.
                        Log.d("Error.Response", String.valueOf(error));


                    }
                }
        );

        queue.add(getRequest);
    }

}
