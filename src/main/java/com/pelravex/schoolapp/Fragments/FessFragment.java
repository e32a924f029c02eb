/*
 * Shows a student's fee details for one fee schedule chosen from a dialog. Tapping the examination
 * field opens a list dialog whose rows getExamData loads by a Volley GET into rTreamData. Picking
 * a row writes its label into the field and passes its schedule id to getData, which posts the
 * session's school, student, section and class ids through ResultDates. That callback refills
 * rDatas and switches between the fee layout and the no-data text. Both lists are the same
 * instances their adapters hold, so they are refilled in place and then followed by
 * notifyDataSetChanged.
 */
package com.pelravex.schoolapp.Fragments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.pelravex.schoolapp.Adapter.FessAdapter;
import com.pelravex.schoolapp.Adapter.TremDatListAdapter;
import com.pelravex.schoolapp.Api.APIService_HTTP_JSON;
import com.pelravex.schoolapp.Data.FessData;
import com.pelravex.schoolapp.Data.InfoData;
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

public class FessFragment extends Fragment {

	/**
	 * Holds the dialog from create(); the dialog on screen is the separate one that show() builds,
	 * kept as ad in chooseExam.
	 */
	AlertDialog alert;
	private EditText edtExamination;

	private LinearLayout ll_markslay;

	public String strId;

	public ListView listView;

	/**
	 * Fee rows given to FessAdapter as this very list, so it must be cleared and refilled, never
	 * reassigned, or the list view stops seeing changes.
	 */
	ArrayList<FessData> rDatas = new ArrayList<FessData>();
	/**
	 * Fee schedules for the chooser: setMarks holds the label shown, setGrade holds the schedule
	 * id sent to the server.
	 */
	ArrayList<InfoData> rTreamData = new ArrayList<InfoData>();
	TremDatListAdapter mTremadapters;
	FessAdapter adapter;
	TextView noData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_fess, container, false);
		priorChanges(v);
		return v;
	}

	public void priorChanges(View v) {

		FontHelper.applyFont(getActivity(), v.findViewById(R.id.ll_resultlay));

		Initialize(v);

	}

	/**
	 * Binds the adapter over the still-empty rDatas before any request runs, so the list starts
	 * blank and fills when ResultDates answers.
	 */
	public void Initialize(View v) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			strId = bundle.getString("userId");
		}
		((MainHomeFragmentActivity) getActivity()).setTitle("Fees");
		listView = (ListView) v.findViewById(R.id.list);

		adapter = new FessAdapter(rDatas, getActivity());
		listView.setAdapter(adapter);

		edtExamination = (EditText) v.findViewById(R.id.edtExamination);
		ll_markslay = (LinearLayout) v.findViewById(R.id.ll_markslay);

		noData = (TextView) v.findViewById(R.id.nodata);
		// Each tap builds a fresh dialog and starts a fresh schedule request.
		edtExamination.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				chooseExam();
			}
		});

	}

	/**
	 * The dialog opens empty and its rows appear once the schedule request in getExamData answers.
	 */
	public void chooseExam() {
		try {
			AlertDialog.Builder dialogView = new AlertDialog.Builder(
					getActivity());
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.tremlist, null);
			dialogView.setView(view);
			alert = dialogView.create();

			final AlertDialog ad = dialogView.show();
			ad.setCancelable(true);

			ListView mListView = (ListView) view
					.findViewById(R.id.treamlistview);

			// Created before getExamData runs, because that request's finally block calls
			// notifyDataSetChanged on this adapter.
			mTremadapters = new TremDatListAdapter(rTreamData, getActivity());
			mListView.setAdapter(mTremadapters);

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int i, long l) {
					ad.dismiss();
					rTreamData.get(i).getMarks();
					// For a row parsed from {"fees_schedule":"Term 1","fees_schedule_id":"7"}, the
					// field shows "Term 1" and getData is asked for schedule 7.
					edtExamination.setText(rTreamData.get(i).getMarks());

					getData(rTreamData.get(i).getGrade());
				}
			});
			getExamData(getActivity());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Recolours the NumberPicker's selection divider through reflection
	private void setDividerColor(NumberPicker picker, int color) {

		java.lang.reflect.Field[] pickerFields = NumberPicker.class
				.getDeclaredFields();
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
	 * The argument is a fee schedule id and is sent as fees_schedule_id; a JSONException can only
	 * come from put, and then no request is made.
	 */
	public void getData(String exam_id) {

		JSONObject json = new JSONObject();
		try {
			json.put("school_id", SessionSave.getSession("school_id", getActivity()));
			json.put("student_id", SessionSave.getSession("Id", getActivity()));
			json.put("section_id", SessionSave.getSession("section_id", getActivity()));
			json.put("class_id", SessionSave.getSession("class_id", getActivity()));
			json.put("fees_schedule_id", exam_id);
			// Building ResultDates starts the POST at once; the object itself receives the answer
			// in getResult.
			new ResultDates("fees/studentfeesdetails",
					json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Values 1 to 4 map to the same digit as a string; any other value, including 0 or a negative
	 * one, maps to "5".
	 */
	private void chooseArray(int iValue) {
		if (iValue == 1) {
			getData("1");
		} else if (iValue == 2) {
			getData("2");
		} else if (iValue == 3) {
			getData("3");
		} else if (iValue == 4) {
			getData("4");
		} else {
			getData("5");
		}
	}

	public void getExamData(final Context context) {
		RequestQueue queue = AppController.getInstance().getRequestQueue();
		// Cleared here and again in onResponse, so reopening the chooser starts empty and each
		// answer replaces the rows instead of adding to them.
		rTreamData.clear();
		String url = CommomData.APIBase_Path + "fees/getfeesschedule" + "?" + "school_id"
				+ "="
				+ SessionSave.getSession("school_id", context) + "&" + "academic_year_id" + "="
				+ SessionSave.getSession("academic_year_id", context);

		JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						rTreamData.clear();
						System.out.println("Response_data" + response);
						try {
							// status is read as a string, so both a numeric 1 and "1" match; any
							// other value shows the server's message and leaves the list empty.
							if (response.getString("status").equals("1")) {
								JSONArray mJsonArray = response.getJSONArray("details");

								for (int i = 0; i < mJsonArray.length(); i++) {
									JSONObject mJsonObject = mJsonArray.getJSONObject(i);

									InfoData mInfoData = new InfoData();
									mInfoData.setMarks(mJsonObject.getString("fees_schedule"));

									mInfoData.setGrade(mJsonObject.getString("fees_schedule_id"));

									rTreamData.add(mInfoData);
								}

							} else {
								Toast.makeText(context, response.getString("message"), Toast.LENGTH_LONG).show();
							}


						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// Runs even after a parse error, so schedules read before a bad entry
							// still appear in the dialog.
							mTremadapters.notifyDataSetChanged();
						}
					}

				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network errors are only logged, and the dialog stays empty.
				Log.d("Error.Response", String.valueOf(error));
			}
		}
		);
		// add it to the RequestQueue
		queue.add(getRequest);
	}

	/**
	 * Callback for one fee-details request; getResult decides which of the list, the fee layout
	 * and the no-data text are shown.
	 */
	private class ResultDates implements APIResult {

		public ResultDates(String url, JSONObject json) {
			new APIService_HTTP_JSON(getActivity(), this, json, false,
					CommomData.APIBase_Path + url).execute();
		}

		@Override
		public void getResult(boolean isSuccess, String result) {
			try {
				if (isSuccess) {
					// Cleared only on a successful call; when isSuccess is false the previous rows
					// stay and only the "error" toast appears.
					rDatas.clear();

					JSONObject json = new JSONObject(result);
					System.out.println("Response" + result);
					if (json.getInt("status") == 1) {
						System.out.println("Response" + result);
						JSONArray mJsonArray = json.getJSONArray("details");

						for (int i = 0; i < mJsonArray.length(); i++) {
							JSONObject mJsonObject = mJsonArray.getJSONObject(i);

							// Each row takes amount, fees_status and last_date_to_pay in that
							// order; a missing key throws, ends the loop and keeps the rows
							// already added.
							rDatas.add(new FessData(
									mJsonObject.getString("amount"), mJsonObject.getString("fees_status"), mJsonObject
									.getString("last_date_to_pay")));
							System.out.println("Response2");
						}


					} else {
						Toast.makeText(getActivity(),
								json.getString("message"), Toast.LENGTH_LONG)
								.show();
					}
				} else {
					Toast.makeText(getActivity(), "error", Toast.LENGTH_LONG)
							.show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// The finally block sets visibility on every outcome: no rows hides ll_markslay
				// and shows noData, and any row does the reverse.
				listView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				if (rDatas.size() == 0) {
					listView.setVisibility(View.VISIBLE);
					ll_markslay.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
				} else {
					noData.setVisibility(View.GONE);
					ll_markslay.setVisibility(View.VISIBLE);
				}

			}
		}

	}

}
