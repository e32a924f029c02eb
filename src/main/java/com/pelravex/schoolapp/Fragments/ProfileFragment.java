/*
 * Shows the signed-in student's profile. The photo URL stored in the session is loaded into a
 * round image, and the remaining fields come from one GET request whose reply fills the text
 * views. onCreateView applies the font and calls Initialize, which binds every view before getData
 * sends the request, so the response listener can write to them.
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelravex.schoolapp.util.AppController;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelravex.schoolapp.MainHomeFragmentActivity;
import com.pelravex.schoolapp.R;
import com.pelravex.schoolapp.util.CommomData;
import com.pelravex.schoolapp.util.FontHelper;
import com.pelravex.schoolapp.util.RoundedImageView;
import com.pelravex.schoolapp.util.SessionSave;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {
    /**
     * Set only by the response listener in getData; until a reply arrives, they keep whatever the
     * layout gives them.
     */
    TextView mTxtName, mTxtId, mTxtClass, mTxtRollNO, mTxtYear, mTxtBirth, mTxtBloodGroup, mTxtGender;
    RoundedImageView mRoundedImageView;

    public ProfileFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        priorChanges(view);
        return view;
    }

    public void priorChanges(View view) {
        FontHelper.applyFont(getActivity(), view.findViewById(R.id.rl_profile));
        Initialize(view);
    }

    public void Initialize(View view) {
        ((MainHomeFragmentActivity) getActivity()).setTitle("Profile");
        mTxtName = (TextView) view.findViewById(R.id.txtName);
        mTxtId = (TextView) view.findViewById(R.id.txtId);
        mTxtClass = (TextView) view.findViewById(R.id.txtclass);
        mTxtRollNO = (TextView) view.findViewById(R.id.txtrollno);
        mTxtYear = (TextView) view.findViewById(R.id.txtyear);
        mTxtBirth = (TextView) view.findViewById(R.id.txtbirth);
        mTxtBloodGroup = (TextView) view.findViewById(R.id.txtbloodgroup);
        mTxtGender = (TextView) view.findViewById(R.id.txtgender);
        mRoundedImageView = (RoundedImageView) view.findViewById(R.id.Profile_img);
        // The photo URL comes from the session rather than from the profile reply, and Glide crops
        // it to a circle.
        String url = SessionSave.getSession("profile", getActivity());
        Glide.with(getActivity())
                .load(url)
                .apply(RequestOptions.circleCropTransform())
                .into(mRoundedImageView);
        getData();
    }

    /**
     * The parameters travel in the query string of a GET with no body; school_id, Id and
     * academic_year_id are all read from SessionSave.
     */
    public void getData() {
        // Sent through the application's shared Volley queue.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        String url = CommomData.APIBase_Path + "school/studentprofile?school_id=" + SessionSave.getSession("school_id", getActivity()) + "&student_id=" + SessionSave.getSession("Id", getActivity()) + "&academic_year_id=" + SessionSave.getSession("academic_year_id", getActivity());
        System.out.println("Profile_result" + url);

        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url,
                (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Volley delivers the reply later, and by then the fragment may be
                        // detached; in that case the listener does nothing.
                        if (!isAdded()) return;
                        System.out.println("Response_data" + response);
                        try {
                            // status_code is read as text and compared with "1"; any other value
                            // shows the server's message instead.
                            if (response.getString("status_code").equals("1")) {
                                JSONArray mJsonArray = response.getJSONArray("details");
                                // Every element writes to the same views, so when details holds
                                // several entries the last one wins; an empty array leaves the
                                // views unchanged.
                                for (int i = 0; i < mJsonArray.length(); i++) {
                                    JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                                    mTxtName.setText(mJsonObject.getString("student_name"));
                                    mTxtId.setText("Admission Id : " + mJsonObject.getString("admission_id"));
                                    // Class and section are joined with a slash: for example, "5"
                                    // and "A" give "5/A".
                                    mTxtClass.setText(mJsonObject.getString("class_name") + "/" + mJsonObject.getString("section_name"));
                                    mTxtRollNO.setText(mJsonObject.getString("roll_number"));
                                    mTxtYear.setText(mJsonObject.getString("academic_year"));
                                    mTxtBirth.setText(mJsonObject.getString("birth_date"));
                                    mTxtBloodGroup.setText(mJsonObject.getString("blood_group"));
                                    mTxtGender.setText(mJsonObject.getString("gender"));
                                }
                            } else {
                                Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A missing key stops filling at that field, so fields set before it
                            // keep their new text and the later ones stay unchanged.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are only logged; the user sees no message, and the views
                // stay unfilled.
                Log.d("Error.Response", String.valueOf(error));
            }
        }
        );
        // Adding the request to the queue starts it; the call returns at once, and the reply
        // arrives in the listeners above.
        queue.add(getRequest);
    }
}
