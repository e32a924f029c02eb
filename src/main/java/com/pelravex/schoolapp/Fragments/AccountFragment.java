/*
 * Shows the students stored locally in Realm, except the one whose Id is in the current session,
 * and lets the user switch to one of them or open LinkAccount from the save button. onCreateView
 * applies the font and calls Initialize, which copies the Realm rows into AccountsData objects,
 * binds them to the list and sets up the click handlers. Tapping a row opens a confirmation
 * dialog. Confirming overwrites the session keys with that student's values. FcmToken then reads
 * those keys back to post the Firebase token to the server, and parsing replaces the screen with
 * HomeFragment once the request finishes, whether it succeeds or fails.
 */
package com.pelravex.schoolapp.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelravex.schoolapp.util.AppController;
import com.google.firebase.iid.FirebaseInstanceId;
import com.pelravex.schoolapp.Adapter.AccountAdapter;
import com.pelravex.schoolapp.Data.AccountsData;
import com.pelravex.schoolapp.Data.StudentDetails;
import com.pelravex.schoolapp.MainHomeFragmentActivity;
import com.pelravex.schoolapp.R;
import com.pelravex.schoolapp.util.CommomData;
import com.pelravex.schoolapp.util.FontHelper;
import com.pelravex.schoolapp.util.SessionSave;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountFragment extends Fragment {
    /**
     * Rebuilt on each Initialize call and cleared before it is filled, so a recreated view does
     * not duplicate rows; row positions from the list view index straight into it.
     */
    ArrayList<AccountsData> accData=new ArrayList<>();

    /**
     * Static, so every instance shares one adapter reference; each Initialize replaces it with one
     * bound to this instance's accData.
     */
    private static AccountAdapter adapter;
    ListView acclistView;
    Button mButton;
    private Realm myRealm;
    /**
     * Kept as a field so the button listeners created in switchAccount can dismiss it.
     */
    private Dialog swithDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View v= inflater.inflate(R.layout.fragment_account, container, false);
        priorChanges(v);
        return v;
     }
    /**
     * Runs on every view creation, including a return from the back stack, so the list is rebuilt
     * from Realm each time the screen comes back.
     */
    public void priorChanges(View v){
        FontHelper.applyFont(getActivity(), v.findViewById(R.id.rl_accounts));
        Initialize(v);
    }


    public void Initialize(View v){
        // Realm.init must run before getDefaultInstance can be used; it is repeated on every view
        // creation.
        Realm.init(getActivity());
        Realm realm = Realm.getDefaultInstance();
        RealmResults<StudentDetails> results= realm.where(StudentDetails.class).findAllAsync();
        // findAllAsync returns results that may still be loading; load() blocks until they are
        // available, so the size and get calls in the loop see the full query result.
        results.load();
        accData.clear();
        for (int i=0; i<results.size();i++){
            System.out.println("Result"+results.get(i).getName());
            // List every stored student except the one currently signed in
            if (!SessionSave.getSession("Id", getActivity()).equals(results.get(i).getId())) {
                // For example, with three stored students and the session Id matching the second,
                // accData ends up holding the first and third in their stored order.
                AccountsData personDetailsModel = new AccountsData();
                personDetailsModel.setId(results.get(i).getId());
                personDetailsModel.setSection_id(results.get(i).getSection_id());
                personDetailsModel.setSchool_id(results.get(i).getSchool_id());
                personDetailsModel.setClass_id(results.get(i).getClass_id());
                personDetailsModel.setName(results.get(i).getName());
                personDetailsModel.setDob(results.get(i).getDob());
                personDetailsModel.setStudentclass(results.get(i).getStudentclass());
                personDetailsModel.setYear(results.get(i).getYear());
                personDetailsModel.setGender(results.get(i).getGender());
                personDetailsModel.setProfile(results.get(i).getProfile());
                personDetailsModel.setSection_name(results.get(i).getSection_name());
                personDetailsModel.setAcademic_year_id(results.get(i).getAcademic_year_id());
                accData.add(personDetailsModel);
            }
        }
        // accData holds plain copies, so the Realm is no longer needed.
        realm.close();

        acclistView=(ListView)v.findViewById(R.id.list);
        ((MainHomeFragmentActivity) getActivity()).setTitle("Manage Account");
        mButton=(Button)v.findViewById(R.id.btnSave);
        // Opens LinkAccount in place of this screen; addToBackStack lets the back button return
        // here, which recreates the view and reloads the list.
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinkAccount homeFrag=new LinkAccount();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag,
                        homeFrag).addToBackStack(null).commit();
            }
        });
        adapter= new AccountAdapter(accData,getActivity());
        acclistView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        acclistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position comes from the list view and matches accData's order, because the
                // adapter was built from that same list.
                final AccountsData selectedData=accData.get(position);
                switchAccount(selectedData,position);


            }
        });


        getDetails();


    }

    public void getDetails(){

    }

    /**
     * The dialog is shown at once and cannot be cancelled, so only its two buttons close it; any
     * exception while building it is printed and nothing else happens.
     */
    public void switchAccount(final AccountsData selectedData,int position){
        try{
            View view = View.inflate(getActivity(), R.layout.netcon_lay, null);
            swithDialog = new Dialog(getActivity(), R.style.dialogwinddow);
            swithDialog.setContentView(view);
            swithDialog.setCancelable(false);
            swithDialog.show();
            FontHelper.applyFont(getActivity(), (swithDialog.findViewById(R.id.alert_id)));
            TextView title_text=(TextView)swithDialog.findViewById(R.id.title_text);
            TextView message_text=(TextView)swithDialog.findViewById(R.id.message_text);
            final Button button_success=(Button)swithDialog.findViewById(R.id.button_success);
            final Button button_failure=(Button)swithDialog.findViewById(R.id.button_failure);
            title_text.setText(""+getActivity().getResources().getString(R.string.message));
            message_text.setText("Are you sure want to swith to "+selectedData.getName()+"'s Account");
            button_success.setText(""+getActivity().getResources().getString(R.string.ok));
            button_failure.setText(""+getActivity().getResources().getString(R.string.cancel));
            button_success.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        swithDialog.dismiss();
                        // All session keys are written before FcmToken runs, because FcmToken
                        // reads school_id, class_id, section_id and Id back from the session
                        // rather than from selectedData. Once Id is saved, the filter in
                        // Initialize hides this student the next time the list is built.
                        SessionSave.saveSession("section_id", selectedData.getSection_id(), getActivity());
                        SessionSave.saveSession("class_id", selectedData.getClass_id(), getActivity());
                        SessionSave.saveSession("school_id", selectedData.getSchool_id(), getActivity());
                        SessionSave.saveSession("Id", selectedData.getId(), getActivity());
                        SessionSave.saveSession("name", selectedData.getName(), getActivity());
                        SessionSave.saveSession("dob",selectedData.getDob(),getActivity());
                        SessionSave.saveSession("class",selectedData.getStudentclass(),getActivity());
                        SessionSave.saveSession("year", selectedData.getYear(), getActivity());
                        SessionSave.saveSession("gender", selectedData.getGender(), getActivity());
                        SessionSave.saveSession("profile", selectedData.getProfile(), getActivity());
                        SessionSave.saveSession("section_name", selectedData.getSection_name(), getActivity());
                        SessionSave.saveSession("academic_year_id", selectedData.getAcademic_year_id(), getActivity());
                        FcmToken();

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    }
            });
            button_failure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only closes the dialog and leaves the session unchanged.
                    swithDialog.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


        /**
         * Builds the registration body from the session values the switch has just saved plus the
         * current Firebase instance token, and hands it to parsing. If building the JSON throws,
         * the exception is printed, no request is sent and the screen does not move on to
         * HomeFragment.
         */
        public void FcmToken(){
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        try {
            JSONObject json = new JSONObject();
            json.put("school_id",SessionSave.getSession("school_id", getActivity()));
            json.put("class_id",SessionSave.getSession("class_id", getActivity()));
            json.put("section_id",SessionSave.getSession("section_id", getActivity()));
            json.put("student_id",SessionSave.getSession("Id", getActivity()));
            json.put("fcm_id",refreshedToken);
            parsing(json);

        }catch (JSONException e){
            e.printStackTrace();
        }
    }


    /**
     * Posts the body to notification/add under the API base path through the app's shared Volley
     * request queue.
     */
    public void parsing(JSONObject j){
        System.out.println("notification_Value"+j);
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        String url = CommomData.APIBase_Path + "notification/add";
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, url,j , new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The response arrives asynchronously. If the fragment has been detached
                        // in the meantime, getActivity would return null, so the callback stops
                        // here.
                        if (!isAdded()) return;
                        // Success and error both navigate to HomeFragment, so the account switch
                        // finishes on screen whether or not the token was registered.
                        HomeFragment homeFrag=new HomeFragment();
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag,
                                homeFrag).addToBackStack(null).commit();
                    }
                }, new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same detached-fragment guard as the success path.
                        if (!isAdded()) return;
                        System.out.println("Response"+error);
                        HomeFragment homeFrag=new HomeFragment();
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag,
                                homeFrag).addToBackStack(null).commit();

                    }
                });
        queue.add(jsObjRequest);

    }



}
