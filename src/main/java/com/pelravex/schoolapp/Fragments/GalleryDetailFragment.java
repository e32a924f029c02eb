/*
 * Shows one photo album in a two-column grid and lets the user jump to videos or pick an album
 * name. Initialize reads the "userId" argument into strId and at once posts it as event_id through
 * CircularPost, whose callback turns each returned item's image into a GalleryData and binds it to
 * the grid. The photo field opens a NumberPicker dialog of five fixed album names that only writes
 * the chosen name back into the field. The videos tab swaps VideoFragment into the main container
 * on the back stack, and two reflection helpers restyle the picker.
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

import com.pelravex.schoolapp.Adapter.GalleryDetailListAdapter;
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

public class GalleryDetailFragment extends Fragment {

	/**
	 * Only videosTab gets a click listener in this class.
	 */
	private RelativeLayout photosTab,videosTab;
	/**
	 * Replaced on each result.
	 */
	private GalleryDetailListAdapter adapter;
	AlertDialog alert;
	private EditText edtPhoto;
	public String strId;


	/**
	 * Recreated adapters are bound to this view each time a result is parsed.
	 */
	public RecyclerView gridView;
    /**
     * Kept on the instance; each successful load replaces its items.
     */
    ArrayList<GalleryData> galleryData = new ArrayList<GalleryData>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_gallery_deatils, container, false);
		priorChanges(v);
		return v;
	}

	public void priorChanges(View v) {

		FontHelper.applyFont(getActivity(), v.findViewById(R.id.ll_gallerylay));

		Initialize(v);

	}

	/**
	 * strId must be read before the request is built; with no arguments it stays null, and
	 * JSONObject.put with a null value removes the key, so event_id is then left out.
	 */
	public void Initialize(View v) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			strId = bundle.getString("userId");
		}


        gridView = (RecyclerView) v.findViewById(R.id.list);
		// Two columns, scrolling vertically by default.
		GridLayoutManager lLayout = new GridLayoutManager(getActivity(), 2);
		new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false);
		gridView.setLayoutManager(lLayout);

		photosTab = (RelativeLayout) v.findViewById(R.id.photosTab);
		videosTab = (RelativeLayout) v.findViewById(R.id.videosTab);
		edtPhoto = (EditText) v.findViewById(R.id.edtPhoto);

		((MainHomeFragmentActivity) getActivity()).setTitle("Image Gallery");

		edtPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				chooseAlbum();
			}
		});

		videosTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// VideoFragment is always given userId "1"; addToBackStack lets Back return to
				// this gallery.
				VideoFragment videoFrag = new VideoFragment();
				Bundle bundle = new Bundle();
				bundle.putString("userId", "1");
				videoFrag.setArguments(bundle);
				getActivity().getSupportFragmentManager().beginTransaction()
						.replace(R.id.mainFrag, videoFrag).addToBackStack(null)
						.commit();
			}
		});

		JSONObject json = new JSONObject();
		try {
			json.put("event_id", strId);
			new CircularPost("albam/getphotoalbamdetails", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Choosing an album here only changes the field's text; no new request is made.
	 */
	public void chooseAlbum() {
		try {
			AlertDialog.Builder dialogView = new AlertDialog.Builder(getActivity());
			View view = getActivity().getLayoutInflater().inflate(R.layout.customlist, null);
			dialogView.setView(view);
			alert = dialogView.create();
			final AlertDialog ad = dialogView.show();
			ad.setCancelable(true);

			TextView headerText = (TextView) view.findViewById(R.id.header_tiltle);

			view.findViewById(R.id.header_view);
			final NumberPicker mOrganisation = (NumberPicker) view
					.findViewById(R.id.number_picker);

			final RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.button_failure);
			final RelativeLayout set = (RelativeLayout) view.findViewById(R.id.button_success);
			headerText.setText("Select Album");
			// The picker runs from 1 to 5, five positions that match the five labels, so value 1
			// shows the first label and 5 the last.
			final String[] values = {"Latest News", "Annual Function",
					"Science Fair", "Sports Day", "2017 - 2018 Farewell"};
			mOrganisation.setMinValue(1);
			mOrganisation.setMaxValue(5);
			mOrganisation.setDisplayedValues(values);
			mOrganisation.setWrapSelectorWheel(true);

			// The second colour goes to the input EditText and the third to the wheel paint.
			setNumberPickerTextColor(
					mOrganisation,
					getResources().getColor(R.color.darkgrey),
					getResources().getColor(R.color.black));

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
					// getValue returns 1 to 5; for example 3 writes "Science Fair" into the field.
					int iValues = mOrganisation.getValue();
					gridView.setVisibility(View.VISIBLE);
					if (iValues == 1) {
						edtPhoto.setText("Latest News");
					} else if (iValues == 2) {
						edtPhoto.setText("Annual Function");
					} else if (iValues == 3) {
						edtPhoto.setText("Science Fair");
					} else if (iValues == 4)
					{
						edtPhoto.setText("Sports Day");
					}
					else if (iValues == 5)
					{
						edtPhoto.setText("2017 - 2018 Farewell");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Sets the wheel paint and input text colour of the NumberPicker through reflection
	public static boolean setNumberPickerTextColor(NumberPicker numberPicker, int color, int weelcolor) {
		final int count = numberPicker.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = numberPicker.getChildAt(i);
			if (child instanceof EditText) {
				try {
					Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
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

	// Recolours the NumberPicker's selection divider through reflection
	private void setDividerColor(NumberPicker picker, int color) {

		java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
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
	 * Callback for the album-details request started in Initialize.
	 */
	private class CircularPost implements APIResult {

		public CircularPost(String url, JSONObject json) {
			new APIService_HTTP_JSON(getActivity(), this, json, false,
					CommomData.APIBase_Path + url).execute();
		}

		@Override
		public void getResult(boolean isSuccess, String result) {
			// The answer can arrive after the fragment is detached, when getActivity returns null,
			// so it is dropped then.
			if (!isAdded()) return;
			try {
				if (isSuccess) {
					JSONObject json = new JSONObject(result);
					System.out.println("Response" + result);
					// This endpoint reports success in status_code, not status; any other value
					// shows the server's message.
					if (json.getInt("status_code") == 1) {
						JSONArray mJsonArray = json.getJSONArray("details");
						// Cleared only on success, so an error response keeps the images already
						// shown.
						galleryData.clear();

						for (int i = 0; i < mJsonArray.length(); i++) {
							JSONObject mJsonObject = mJsonArray.getJSONObject(i);
							// Only each item's image field is read from the response.
							galleryData.add(new GalleryData("sfrwet", "ertretertert", mJsonObject.getString("image")));

							// Each pass binds a new adapter over the list so far, so after n items
							// the grid shows all n; an empty details array sets no adapter and the
							// grid keeps its previous one.
							adapter = new GalleryDetailListAdapter(getActivity(), galleryData);
							gridView.setAdapter(adapter);
						}
					} else {
						Toast.makeText(getActivity(),
								json.getString("message"), Toast.LENGTH_LONG)
								.show();
					}
				}
			} catch (JSONException e) {

			}
		}
	}

}
