/*
 * Shows the videos of one album in a single-column RecyclerView. On creation the "userId" argument
 * is sent as event_id to albam/getvideoalbamdetails, and the reply rows become GalleryData items.
 * The videos tab replaces this screen with VideoFragment. The album field opens a NumberPicker
 * dialog with five fixed labels and writes the chosen label into the field. The picker's wheel
 * paint and divider are restyled through reflection on NumberPicker's private fields.
 */
package com.pelravex.schoolapp.Fragments;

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

import com.pelravex.schoolapp.Adapter.VideoViewDetailListAdapter;
import com.pelravex.schoolapp.Api.APIService_HTTP_JSON;
import com.pelravex.schoolapp.Data.GalleryData;
import com.pelravex.schoolapp.Interface.APIResult;
import com.pelravex.schoolapp.MainHomeFragmentActivity;
import com.pelravex.schoolapp.R;
import com.pelravex.schoolapp.util.CommomData;
import com.pelravex.schoolapp.util.FontHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailFragment extends Fragment {
    public RecyclerView gridView;
    public String strId;
    /**
     * Static, so it is shared by every instance; each successful reply replaces it.
     */
    private static VideoViewDetailListAdapter adapter;
    private RelativeLayout photosTab, videosTab;
    private EditText edtPhoto;
    AlertDialog alert;
    /**
     * Backing list for the video adapter; cleared and refilled on each successful reply.
     */
    ArrayList<GalleryData> galleryData = new ArrayList<GalleryData>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_gallery_deatils, container, false);

        priorChanges(v);


        return v;
    }

    public void priorChanges(View v) {

        FontHelper.applyFont(getActivity(), v.findViewById(R.id.ll_gallerylay));

        Initialize(v);
    }

    public void Initialize(View v) {

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // The value under "userId" is what gets sent as event_id below.
            strId = bundle.getString("userId");
        }
        gridView = (RecyclerView) v.findViewById(R.id.list);
        photosTab = (RelativeLayout) v.findViewById(R.id.photosTab);
        videosTab = (RelativeLayout) v.findViewById(R.id.videosTab);
        edtPhoto = (EditText) v.findViewById(R.id.edtPhoto);


        ((MainHomeFragmentActivity) getActivity())
                .setTitle("Video Gallery");

        // A span count of 1 makes the grid lay items out as a single vertical column.
        GridLayoutManager lLayout = new GridLayoutManager(getActivity(), 1);
        GridLayoutManager lLayout2 = new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
        gridView.setLayoutManager(lLayout);
        gridView.setVisibility(View.VISIBLE);

        edtPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                chooseAlbum();
            }
        });
        videosTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VideoFragment videoFrag = new VideoFragment();
                Bundle bundle = new Bundle();
                // VideoFragment always receives "1" under "userId".
                bundle.putString("userId", "1");
                videoFrag.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.mainFrag, videoFrag).addToBackStack(null).commit();

            }
        });


        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("event_id", strId);
            // Constructing CircularPost starts the request; a JSONException from put is printed
            // and no request is sent.
            CircularPost mDelete = new CircularPost("albam/getvideoalbamdetails", jsonParam);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void chooseAlbum() {
        try {

            AlertDialog.Builder dialogView = new AlertDialog.Builder(getActivity());
            View view = getActivity().getLayoutInflater().inflate(R.layout.customlist, null);
            dialogView.setView(view);
            alert = dialogView.create();
            final AlertDialog ad = dialogView.show();
            ad.setCancelable(true);

            TextView title = (TextView) view.findViewById(R.id.header_tiltle);
            title.setText("Select Album");

            View header_view = (View)view.findViewById(R.id.header_view);

            // Picker values run from 1 to 5, and value n displays the label at index n-1 of the
            // displayed values.
            final NumberPicker mOrganisation = (NumberPicker) view.findViewById(R.id.number_picker);
            RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.button_failure);
            RelativeLayout set = (RelativeLayout) view.findViewById(R.id.button_success);
            mOrganisation.setMinValue(1);
            mOrganisation.setMaxValue(5);
            mOrganisation.setDisplayedValues(new String[]{"Latest News", "Annual Function", "Science Fair", "Sports Day", "2017 - 2018 Farewell"});
            mOrganisation.setWrapSelectorWheel(true);
            // Dark grey goes to the picker's text field and black to the wheel paint; see
            // setNumberPickerTextColor for which is which.
            setNumberPickerTextColor(mOrganisation, getResources().getColor(R.color.darkgrey), getResources().getColor(R.color.black));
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
                    // getValue is in 1..5, and each branch writes the label shown for that value;
                    // for example, 3 gives "Science Fair".
                    int pickedValue = mOrganisation.getValue();
                 // Only the field text and list visibility change here; the video list keeps the
                 // rows already loaded.
                 gridView.setVisibility(View.VISIBLE);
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
     * Restyles the first EditText child and the picker's private mSelectorWheelPaint. Returns true
     * after the first success, and false when there is no EditText child or every attempt throws
     * (each throw is logged).
     */
    public static boolean setNumberPickerTextColor(NumberPicker numberPicker, int color, int weelcolor) {
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = numberPicker.getChildAt(i);

            if (child instanceof EditText) {
                try {
                    final Field selectorWheelPaintField = numberPicker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(weelcolor);
                    ((Paint) selectorWheelPaintField.get(numberPicker)).setTextSize(40);
                    ((EditText) child).setTextColor(color);
                    ((EditText) child).setFocusable(false);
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
     * Same reflection as setNumberPickerTextColor's neighbour: replaces the private
     * mSelectionDivider with a color drawable and stops at the first field with that name.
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
     * Receives the album-details reply and fills the video grid.
     */
    private class CircularPost implements APIResult {

        public CircularPost(String url, JSONObject j) {
            new APIService_HTTP_JSON(getActivity(), this, j, false,
                    CommomData.APIBase_Path + url).execute();
        }

        @Override
        public void getResult(boolean isSuccess, String result) {
            // Returns early if the fragment is detached, so getActivity() is never null below.
            if (!isAdded()) return;
            try {
                // When isSuccess is false nothing is shown and the list keeps its previous rows.
                if (isSuccess) {
                    JSONObject json = new JSONObject(result);
                    System.out.println("Response" + result);
                    // Only status_code 1 loads rows; any other code shows the server's message.
                    if (json.getInt("status_code") == 1) {
                        // The rows of an earlier load on this instance are replaced.
                        JSONArray mJsonArray = json.getJSONArray("details");
                        galleryData.clear();
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                            gridView.setVisibility(View.VISIBLE);
                            galleryData.add(new GalleryData(mJsonObject.getString("video_code"), mJsonObject.getString("video_thumbnail"), mJsonObject.getString("video")));
                            // A new adapter is set on every pass, so after the loop the last one
                            // covers all rows; an empty details array sets no adapter.
                            adapter = new VideoViewDetailListAdapter(
                                    getActivity(), galleryData);
                            gridView.setAdapter(adapter);

                        }


                    } else {
                        Toast.makeText(getActivity(), json.getString("message"), Toast.LENGTH_LONG).show();

                    }

                }
            } catch (JSONException e) {

            }
        }
    }
}
