/*
 * Shows a form for sending a query or feedback with a title, a description and a chosen subject,
 * and posts it to "query/add". Subjects are fetched from "query/studentSubject" only when the
 * subject text is tapped. That reply fills CustomListViewValuesArr, the one list shared by the
 * picker dialog's adapter and the spinner's adapter, and a pick from either one sets strSubject.
 * The submit request takes the school, student, class and section ids from SessionSave, and its
 * reply is shown in a dialog. A tab swaps this form for the query history list.
 */
package com.pelravex.schoolapp.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelravex.schoolapp.Adapter.CustomSpinnerAdapter;
import com.pelravex.schoolapp.Adapter.SubjectListAdapter;
import com.pelravex.schoolapp.Api.APIService_HTTP_JSON;
import com.pelravex.schoolapp.Data.SpinnerModel;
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

public class QueryFragment extends Fragment {
    EditText etuserfeedback,title;
    private Spinner subject_Spn;
    ArrayList<String> sal= new ArrayList<String>();
    TextView output = null;
    Button ok,cancel;
    private ArrayAdapter<String> adapter;
    Activity activity;
    CustomSpinnerAdapter mSpinneradapter;
    /**
     * Id of the picked subject, sent as subject_id. It stays null until a subject is chosen in the
     * spinner or the picker dialog.
     */
    private String strSubject;
    /**
     * Subject list shared by the spinner adapter and the picker dialog's adapter. The subjects
     * callback clears and refills it in place, so both adapters keep holding the same reference.
     */
    public ArrayList<SpinnerModel> CustomListViewValuesArr = new ArrayList<SpinnerModel>();
    /**
     * Adapter of the current picker dialog. It is created in resultInfo before the subject request
     * is sent, so the subjects callback always has one to notify.
     */
    public SubjectListAdapter adapters;
    /**
     * Latest reply dialog; the button listeners close it through this field.
     */
    private Dialog alertmDialog;
    private RelativeLayout videosTab;
    private RelativeLayout photosTab;

    int position;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_query, container, false);

        // Fonts are applied to the whole layout before Initialize looks up the views and sets the
        // listeners.
        priorChanges(v);

        return v;
    }

    public void priorChanges(View v) {
        FontHelper.applyFont(getActivity(), v.findViewById(R.id.ll_qurylay));
        Initialize(v);

    }

    public void Initialize(final View v) {
        etuserfeedback=(EditText)v.findViewById(R.id.editText);
        subject_Spn = (Spinner)v.findViewById(R.id.subject_Spn);
        ok = (Button)v. findViewById(R.id.ok);
        cancel = (Button)v.findViewById(R.id.cancel);
        title = (EditText)v.findViewById(R.id.title);
        ((MainHomeFragmentActivity) getActivity()).setTitle("Feedback and Query");

        photosTab = (RelativeLayout) v.findViewById(R.id.photosTab);
        videosTab = (RelativeLayout) v.findViewById(R.id.videosTab);
        output   = (TextView) v.findViewById(R.id.output);
        // Replaces the fragment in mainFrag with the history list and adds the transaction to the
        // back stack, so Back returns to this form.
        videosTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QueryListFrag videoFrag = new QueryListFrag();
                Bundle bundle = new Bundle();
                bundle.putString("userId", "1");
                videoFrag.setArguments(bundle);
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction fr = fm.beginTransaction().replace(R.id.mainFrag, videoFrag);
                fr.addToBackStack(null);
                fr.commit();


            }
        });

        activity = (Activity) v.getContext();
        // Tapping the subject text opens the picker dialog and starts a fresh subject fetch.
        output.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultInfo(getActivity());

            }
        });

        Resources res = getActivity().getResources();
        adapter = new CustomSpinnerAdapter(activity, R.layout.spinner_rows,CustomListViewValuesArr,res);
        subject_Spn.setAdapter(adapter);
        subject_Spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {

                // Mirrors the spinner choice into the subject text and records its id. The
                // position indexes CustomListViewValuesArr directly, so the adapter must present
                // the list in the same order.
                output.setText(CustomListViewValuesArr.get(position).getSubject());
                strSubject = CustomListViewValuesArr.get(position).getId();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the title and description; the chosen subject and strSubject keep
                // their values.
                title.setText("");
                etuserfeedback.setText("");
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty title blocks sending; an empty description is sent as an empty
                // string.
                if(!(title.getText().toString().equals(""))){
                    try {
                        JSONObject json = new JSONObject();
                        json.put("school_id", SessionSave.getSession("school_id", getActivity()));
                        json.put("student_id", SessionSave.getSession("Id", getActivity()));
                        json.put("class_id", SessionSave.getSession("class_id", getActivity()));
                        json.put("section_id", SessionSave.getSession("section_id", getActivity()));
                        // With Android's JSONObject, putting a null value removes the key, so when
                        // no subject was picked the request carries no subject_id at all.
                        json.put("subject_id", strSubject);
                        json.put("title", title.getText().toString());
                        json.put("description", etuserfeedback.getText().toString());

                    // The request starts in the constructor, and ResultDates handles the reply in
                    // getResult.
                    new ResultDates("query/add", json);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                }else{
                    Toast.makeText(getActivity(),"Kindly enter title",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Builds a one-button dialog from alert_view. The failure button is hidden, so only
     * success_txt is shown, and either button just dismisses the dialog. Errors while inflating or
     * finding views are printed and swallowed.
     */
    public void alert_view(Context mContext, String title,String message,String success_txt,String failure_txt)
    {
        try {
            View view = View.inflate(mContext, R.layout.alert_view,null);
            alertmDialog = new Dialog(mContext,R.style.dialogwinddow);
            alertmDialog.setContentView(view);
            alertmDialog.setCancelable(true);

            FontHelper.applyFont(mContext,alertmDialog.findViewById(R.id.alert_id));
            alertmDialog.show();

            TextView title_text = (TextView) alertmDialog.findViewById(R.id.title_text);
            TextView message_text = (TextView) alertmDialog.findViewById(R.id.message_text);
            Button button_success = (Button) alertmDialog.findViewById(R.id.button_success);
            Button button_failure = (Button) alertmDialog.findViewById(R.id.button_failure);
            button_failure.setVisibility(View.GONE);

            title_text.setText(title);
            message_text.setText(message);
            button_success.setText(success_txt);
            button_success.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertmDialog.dismiss();
                }
            });
            button_failure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertmDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Opens the subject picker over the current contents of CustomListViewValuesArr and then
     * requests fresh subjects. When the reply arrives the list is refilled and the same adapter is
     * notified, so the open dialog updates in place. Picking an item sets the subject text and
     * strSubject, then closes the dialog.
     */
    public void resultInfo(Context mContext)
    {
        try {


            View view = View.inflate(mContext, R.layout.subjectdialog,null);
            final Dialog infoDialog = new Dialog(mContext,R.style.dialogwinddow);
            infoDialog.setContentView(view);
            infoDialog.setCancelable(true);

            FontHelper.applyFont(mContext,infoDialog.findViewById(R.id.alert_id));
            infoDialog.show();

            ListView mListView = (ListView) infoDialog.findViewById(R.id.infolist);

            adapters = new SubjectListAdapter(CustomListViewValuesArr, mContext);

            mListView.setAdapter(adapters);
            adapters.notifyDataSetChanged();

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // i indexes the shared list, which the adapter shows in list order.
                    output.setText(CustomListViewValuesArr.get(i).getSubject());
                    strSubject = CustomListViewValuesArr.get(i).getId();
                    infoDialog.dismiss();
                }
            });
            try {
                JSONObject json = new JSONObject();
                json.put("school_id", SessionSave.getSession("school_id", getActivity()));
                json.put("class_id", SessionSave.getSession("class_id", getActivity()));
                json.put("section_id", SessionSave.getSession("section_id", getActivity()));
                // Subjects are requested by school, class and section only, not by student.
                new subjects("query/studentSubject", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the subject list reply. On status 1 the shared list is rebuilt from "details", with
     * each entry taking subject_id and subject_name. Any other status toasts the server's message,
     * and a failed call toasts "error".
     */
    private class subjects implements APIResult {

        public subjects(String url, JSONObject j) {
            new APIService_HTTP_JSON(getActivity(), this, j, false, CommomData.APIBase_Path + url)
                    .execute();
        }
        @Override
        public void getResult(boolean isSuccess, String result) {
            // A reply can arrive after the fragment is detached, when getActivity would be null,
            // so such replies are dropped.
            if (!isAdded()) return;

            try {
                if (isSuccess) {
                    JSONObject json = new JSONObject(result);
                    System.out.println("Response" + result);
                    if (json.getInt("status") == 1) {

                        // The list is cleared only after status 1 is confirmed, so a refused reply
                        // keeps the previous subjects. A JSONException partway through the loop
                        // leaves a partial list.
                        CustomListViewValuesArr.clear();
                        System.out.println("Response" + result);

                        JSONArray mJsonArray = json.getJSONArray("details");
                for (int i = 0; i < mJsonArray.length(); i++) {
                    JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                    SpinnerModel spinnerModel = new SpinnerModel();
                    spinnerModel.setId(mJsonObject.getString("subject_id"));
                    spinnerModel.setSubject(mJsonObject.getString("subject_name"));

                    CustomListViewValuesArr.add(spinnerModel);
                     }
                    } else {

                        Toast.makeText(getActivity(), json.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "error", Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs on every path past the isAdded check, so the dialog redraws even after an
                // error or a partial parse.
                adapters.notifyDataSetChanged();
            }

        }
    }
    /**
     * Handles the submit reply. On a successful call it shows the server's message, and clears
     * title and description when the status is 1. On failure it toasts "error" and keeps the input.
     */
    private class ResultDates implements APIResult {

        public ResultDates(String url, JSONObject j) {
            new APIService_HTTP_JSON(getActivity(), this, j, false, CommomData.APIBase_Path + url)
                    .execute();
        }
        @Override
        public void getResult(boolean isSuccess, String result) {
            // Same guard as in subjects: getResources and getActivity need an attached fragment.
            if (!isAdded()) return;

            try {
                if (isSuccess) {
                    JSONObject json = new JSONObject(result);
                    System.out.println("Response" + result);

                            // A reply without "message" throws JSONException here, so neither the
                            // dialog nor the clearing below happens.
                            alert_view(getActivity(), "" + getResources().getString(R.string.message), "" + json.getString("message") ,
                                    "" + getResources().getString(R.string.ok),"");
                            // The form is cleared only when the server stored the query.
                            if (json.getInt("status") == 1) {
                                title.setText("");
                                etuserfeedback.setText("");
                            }




                } else {
                    Toast.makeText(getActivity(), "error", Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }



}
