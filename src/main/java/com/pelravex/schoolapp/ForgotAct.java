/*
 * Runs a forgot-password screen: the user picks an organisation from a list kept in the session,
 * enters a register number, and the pair is posted to the forgot-password endpoint, whose message
 * is shown as a toast. The raw "schools" JSON in strSchools is read twice: once at start-up to
 * fill strSchoolArray with names for the picker, and again when a name is chosen to find its id,
 * which is stored in mStrSchoolId. Submitting needs that id to be set first. A Realm instance is
 * opened in Initialize and closed in onDestroy. The add method uses it to store student details,
 * then sends the device's messaging token to the notification endpoint and opens the home screen.
 */
package com.pelravex.schoolapp;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.pelravex.schoolapp.Api.APIService_HTTP_JSON;
import com.pelravex.schoolapp.Data.StudentDetails;
import com.pelravex.schoolapp.Interface.APIResult;
import com.pelravex.schoolapp.util.CommomData;
import com.pelravex.schoolapp.util.FontHelper;
import com.pelravex.schoolapp.util.SessionManager;
import com.pelravex.schoolapp.util.SessionSave;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form views and shared state: strSchools holds the session JSON, strSchoolArray holds the names
 * shown in the picker, and mStrSchoolId holds the id of the chosen organisation, empty until a
 * choice is made.
 */
public class ForgotAct extends MainActivity {

    private EditText RegisterNo, edtUsername, PasswordEdt,edtOrganisation,edtBatch;
    private Button btnLogin;
    private TextView hidePwd,forgotpswdTxt;
    /**
     * Starts as an empty array, so the picker and the name lookup still have an array to work with
     * when the session list cannot be parsed.
     */
    String[] strSchoolArray = {};
    String strUsername = "", strPassword = "", strRollno = "";
    AlertDialog alert;
    Bundle alert_bundle;
    ImageView mImgHeader;
    SessionManager session;
    private ImageButton backImg;
    private TextView header_titleTxt;

    Realm realm;
    private String  strSchools;
    /**
     * An empty string means no organisation has been chosen, and the submit button refuses to send
     * while it stays that way.
     */
    String mStrSchoolId = "";

    @Override
    public int setLayout() {
        return R.layout.activity_forgot;

    }

    @Override
    public void Initialize() {
        // Realm must be initialised before the default instance is requested; the instance opened
        // here is the one add writes to and onDestroy closes.
        Realm.init(this);
        realm = Realm.getDefaultInstance();
        FontHelper.applyFont(this, findViewById(R.id.loginlay));

        CommomData.current_act = "LoginAct";

        session = new SessionManager(this.getApplicationContext());
        edtUsername = (EditText) findViewById(R.id.edtUsername);
        PasswordEdt = (EditText) findViewById(R.id.passwordEdt);
        RegisterNo = (EditText) findViewById(R.id.edtregno);
        hidePwd = (TextView) findViewById(R.id.hidePwd);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        backImg= (ImageButton) findViewById(R.id.backImg);
        header_titleTxt= (TextView) findViewById(R.id.header_titleTxt);
        edtOrganisation=(EditText)findViewById(R.id.edtOrganisation);
        edtBatch=(EditText)findViewById(R.id.edtBatch);
        forgotpswdTxt=(TextView)findViewById(R.id.forgotpswdTxt);
        mImgHeader = (ImageView) findViewById(R.id.headerImage);
        TextInputLayout aOrganisation=(TextInputLayout)findViewById(R.id.aOrganisation);
        aOrganisation.setHint("Select Organisation");
        TextInputLayout aBatch=(TextInputLayout)findViewById(R.id.aBatch);
        aBatch.setHint("Select Batch");
        TextInputLayout aName=(TextInputLayout)findViewById(R.id.aName);
        aName.setHint("User Name");
        TextInputLayout aPassword=(TextInputLayout)findViewById(R.id.aPassword);
        aPassword.setHint("Password");

        forgotpswdTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        TextView app_name = (TextView)findViewById(R.id.app_name);
        // The title and the header logo both come from values saved earlier in the session, so
        // this screen shows whatever organisation branding was stored last.
        app_name.setText(SessionSave.getSession("app_name", getApplicationContext()));

        Glide.with(this)
                .load(SessionSave.getSession("school_logo", getApplicationContext()))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(mImgHeader);

        // Each entry of the stored array must carry "school_name". If any entry fails to parse,
        // the exception skips the toArray step and strSchoolArray stays empty, even for names read
        // before the failure.
        ArrayList<String> cArray = new ArrayList<>();
        strSchools = SessionSave.getSession("schools", this);
        try {

            JSONArray array = new JSONArray(strSchools);
            for (int i = 0; i < array.length(); i++) {
                cArray.add(array.getJSONObject(i).getString("school_name"));
            }
            // toArray reuses the empty array only when the list is empty; otherwise it returns a
            // new array sized to the list, for example three names give a length of three.
            strSchoolArray = cArray.toArray(strSchoolArray);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The organisation and batch fields open picker dialogs on tap instead of taking typed
        // input.
        edtOrganisation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseOrganisation(strSchoolArray);
            }
        });
        edtBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseBatch();
            }
        });

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        hidePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label's own text is the toggle state. While it reads the show string the
                // field is masked, so a tap reveals the password and switches the label to hide,
                // and the next tap reverses both.
                if (hidePwd.getText().toString()
                        .equals(getResources().getString(R.string.show))) {
                    PasswordEdt.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    hidePwd.setText(""
                            + getResources().getString(R.string.hide));
                    // The font is applied again after each input-type change, and the current text
                    // is put back afterwards so the field keeps its content under the new type.
                    FontHelper.applyFont(ForgotAct.this, PasswordEdt);

                    String pass = PasswordEdt.getText().toString();
                    PasswordEdt.setText("");
                    PasswordEdt.append(pass);
                } else {
                    PasswordEdt.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    hidePwd.setText(""
                            + getResources().getString(R.string.show));
                    FontHelper.applyFont(ForgotAct.this, PasswordEdt);

                    String pass = PasswordEdt.getText().toString();
                    PasswordEdt.setText("");
                    PasswordEdt.append(pass);

                }

            }
        });

        // The toggle is only visible while the password field has focus.
        PasswordEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    hidePwd.setVisibility(View.VISIBLE);

                } else {

                    // Losing focus always hides the toggle and masks the field, whichever state
                    // the label was in.
                    hidePwd.setVisibility(View.GONE);
                    PasswordEdt.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                    FontHelper.applyFont(ForgotAct.this, PasswordEdt);

                    // If the password was left visible when focus moves away, the field is
                    // cleared and the label goes back to show. The field itself is always masked
                    // again.
                    if (hidePwd.getText().toString()
                            .equals(getResources().getString(R.string.hide))) {

                        PasswordEdt.setText("");
                        hidePwd.setText("" + getResources().getString(R.string.show));

                    }
                }
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The password and user name are read here, but only the register number and
                // school id are put into the request below.
                strUsername = edtUsername.getText().toString();
                strPassword = PasswordEdt.getText().toString();
                strRollno = RegisterNo.getText().toString();

                // The organisation is checked before the register number, so with both missing
                // only the organisation toast appears.
                if (mStrSchoolId.equals("")) {
                    Toast.makeText(ForgotAct.this, "Please Select Organisation Name", Toast.LENGTH_SHORT).show();
                } else {
                    if (validations(ValidateAction.isValidREG, ForgotAct.this,
                            strRollno)) {

                        try {

                            // The button is disabled before sending so repeated taps cannot start
                            // more requests. SignIn re-enables it after a transport failure, a
                            // status other than 1, or a parse error, but leaves it disabled after
                            // a status of 1.
                            btnLogin.setEnabled(false);
                            JSONObject json = new JSONObject();
                            json.put("roll_number", strRollno);
                            json.put("school_id", mStrSchoolId);
                            // The constructor starts the request itself; the reply comes back
                            // through SignIn.getResult.
                            new SignIn("school/forgotpassword", json);

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }


                    }
                }

            }
        });

    }

    /**
     * Shows the given names in a number picker whose values run from 1 up to the array length.
     * Confirming stores the chosen name in the organisation field and its id in mStrSchoolId. Any
     * exception while the dialog is being built is only printed.
     */
    public void chooseOrganisation(String[] aCatogies) {
        try {

            AlertDialog.Builder dialogView = new AlertDialog.Builder(ForgotAct.this);
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.customlist, null);
            dialogView.setView(view);
            alert = dialogView.create();

            // show() builds and displays its own dialog, and ad, the dialog it returns, is the one
            // both buttons dismiss.
            final AlertDialog ad = dialogView.show();
            ad.setCancelable(true);

            TextView mTxtCatogiesTile = (TextView) view.findViewById(R.id.header_tiltle);
            mTxtCatogiesTile.setText("Select Organisation");

            View mViewHeader = (View) view.findViewById(R.id.header_view);

            final NumberPicker mOrganisation = (NumberPicker) view
                    .findViewById(R.id.number_picker);

            RelativeLayout cancel = (RelativeLayout) view
                    .findViewById(R.id.button_failure);
            RelativeLayout set = (RelativeLayout) view
                    .findViewById(R.id.button_success);

            // Picker values start at 1, so value v stands for index v-1. With three schools the
            // values are 1 to 3, and value 2 displays aCatogies[1].
            mOrganisation.setMinValue(1);
            mOrganisation.setMaxValue(aCatogies.length);
            mOrganisation.setDisplayedValues(aCatogies);
            mOrganisation.setWrapSelectorWheel(true);

            // The darker colour goes to the inner text field and the black one to the selector
            // wheel's paint.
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
                    // The name is read from strSchoolArray rather than from the aCatogies
                    // argument; the caller passes that same array, so the indices line up.
                    edtOrganisation.setText(strSchoolArray[mOrganisation.getValue() - 1]);
                    try{
                        JSONArray array = new JSONArray(strSchools);

                        // The id is found by comparing names, not positions. If two schools share
                        // a name the last match wins, and if none match, mStrSchoolId keeps its
                        // earlier value.
                        for (int i = 0; i < array.length(); i++) {

                            if (edtOrganisation.getText().toString().equals(
                                    array.getJSONObject(i).getString(
                                            "school_name"))) {
                                mStrSchoolId = array.getJSONObject(i).getString("id");
                            }
                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();

                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers a fixed set of ten batch years in the same picker layout and writes the chosen year
     * into the batch field. This choice does not go into the forgot-password request.
     */
    public void chooseBatch() {
        try {

            AlertDialog.Builder dialogView = new AlertDialog.Builder(ForgotAct.this);
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.customlist, null);
            dialogView.setView(view);
            alert = dialogView.create();

            final AlertDialog ad = dialogView.show();
            ad.setCancelable(true);

            TextView mTxtCatogiesTile = (TextView) view.findViewById(R.id.header_tiltle);
            mTxtCatogiesTile.setText("Select Batch");

            View mViewHeader = (View) view.findViewById(R.id.header_view);

            final NumberPicker mOrganisation = (NumberPicker) view
                    .findViewById(R.id.number_picker);

            RelativeLayout cancel = (RelativeLayout) view
                    .findViewById(R.id.button_failure);
            RelativeLayout set = (RelativeLayout) view
                    .findViewById(R.id.button_success);

            mOrganisation.setMinValue(1);
            // The maximum of 10 matches the ten labels in year, so each value from 1 to 10 has a
            // label.
            mOrganisation.setMaxValue(10);
            String[] year={"2015","2016","2017","2018","2019","2020","2021","2022","2023","2024"};
            mOrganisation.setDisplayedValues(year);
            mOrganisation.setWrapSelectorWheel(true);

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
                    int pickedValue = mOrganisation.getValue();
                    // Each picker value maps to year index value-1, for example value 4 gives
                    // "2018". The final else covers value 10, which gives "2024".
                    if(pickedValue==1){
                        edtBatch.setText("2015");
                    }else if(pickedValue==2){
                        edtBatch.setText("2016");
                    }else if(pickedValue==3){
                        edtBatch.setText("2017");
                    }else if(pickedValue==4){
                        edtBatch.setText("2018");
                    }else if(pickedValue==5){
                        edtBatch.setText("2019");
                    }else if(pickedValue==6){
                        edtBatch.setText("2020");
                    }else if(pickedValue==7){
                        edtBatch.setText("2021");
                    }else if(pickedValue==8){
                        edtBatch.setText("2022");
                    }else if(pickedValue==9){
                        edtBatch.setText("2023");
                    }else{
                        edtBatch.setText("2024");
                    }


                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Finds the first EditText child of the picker and styles both it and the wheel paint, which
     * is read from the private field mSelectorWheelPaint through reflection. Returns true after
     * the first child that succeeds, and false if there is no EditText child or every attempt
     * throws.
     */
    public static boolean setNumberPickerTextColor(NumberPicker numberPicker, int color, int weelcolor) {
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {

                    // The field is looked up on the picker's runtime class, so it is only found
                    // when the picker's own class declares mSelectorWheelPaint.
                    Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(weelcolor);
                    ((Paint) selectorWheelPaintField.get(numberPicker)).setTextSize(30);
                    ((EditText) child).setTextColor(color);
                    ((EditText) child).setFocusable(false);

                    // Invalidating makes the wheel redraw with the new paint colour and size.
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
     * Replaces the private mSelectionDivider drawable with a plain colour drawable. The loop stops
     * at the first field with that name, and if no such field exists the picker is left unchanged.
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
                break;
            }
        }
    }

    // Forgot-password request
    private class SignIn implements APIResult {

        /**
         * The endpoint is the shared base path followed by url, for example the base path followed
         * by "school/forgotpassword".
         */
        public SignIn(String url, JSONObject json) {

            new APIService_HTTP_JSON(ForgotAct.this, this, json, false,
                    CommomData.APIBase_Path + url).execute();
        }

        @Override
        public void getResult(boolean isSucess, final String result) {
            try {

                if (isSucess) {

                    JSONObject json = new JSONObject(result);
                    if (json.getInt("status_code") == 1) {
                        Toast.makeText(ForgotAct.this, json.getString("message"), Toast.LENGTH_LONG).show();


                       }


                     else {
                        btnLogin.setEnabled(true);
                        Toast.makeText(ForgotAct.this, json.getString("message"), Toast.LENGTH_LONG).show();

                    }
                } else {
                    btnLogin.setEnabled(true);
                    // The failure toast is posted to the UI thread and shows the raw result text.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ShowToast(ForgotAct.this, result);
                        }
                    });
                }

            } catch (JSONException e) {
                // A reply that is not valid JSON, or that lacks status_code or message, only
                // re-enables the button and shows nothing to the user.
                btnLogin.setEnabled(true);
            }
        }
    }

    /**
     * Writes one StudentDetails object from json's "details" object inside a single transaction. A
     * missing key throws before the commit, so the transaction is cancelled and nothing is kept.
     * The token upload runs afterwards in either case.
     */
    public void add(JSONObject json) {
        try {
            realm.beginTransaction();
            StudentDetails personDetailsModel = realm.createObject(StudentDetails.class);
            // The log line reads section_id first, so a missing "details" object throws here,
            // before the object gets any field values.
            System.out.println("The value  added successfully1"+json.getJSONObject("details").getString("section_id"));
            personDetailsModel.setId(json.getJSONObject("details").getString("student_id"));
            personDetailsModel.setSection_id(json.getJSONObject("details").getString("section_id"));
            personDetailsModel.setSchool_id(json.getJSONObject("details").getString("school_id"));
            personDetailsModel.setClass_id(json.getJSONObject("details").getString("class_id"));
            personDetailsModel.setName(json.getJSONObject("details").getString("student_name"));
            personDetailsModel.setDob(json.getJSONObject("details").getString("date_of_birth"));
            personDetailsModel.setStudentclass(json.getJSONObject("details").getString("class_name"));
            personDetailsModel.setYear(json.getJSONObject("details").getString("academic_year"));
            personDetailsModel.setGender(json.getJSONObject("details").getString("gender"));
            personDetailsModel.setProfile(json.getJSONObject("details").getString("profile"));
            personDetailsModel.setSection_name(json.getJSONObject("details").getString("section_name"));
            personDetailsModel.setAcademic_year_id(json.getJSONObject("details").getString("academic_year_id"));
            realm.commitTransaction();

            System.out.println("The value  added successfully2");


        } catch (
                JSONException e)

        {
            e.printStackTrace();
            realm.cancelTransaction();
        }

        // Called whether or not the transaction was committed, so the home screen opens through
        // parsing even when the details were not stored.
        FcmToken();


    }

    @Override
    public void onBackPressed() {

        // Back simply closes this screen with no confirmation.
        finish();

    }
    @Override
    protected void onDestroy() {
        // The Realm opened in Initialize is closed here, so add must not run after the activity is
        // destroyed.
        super.onDestroy();
        realm.close();
    }
    public void FcmToken(){
        // getToken can return null before the token has been generated, and JSONObject.put with a
        // null value removes the key, so fcm_id is then left out of the payload.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        try{
            JSONObject json = new JSONObject();
            // The ids come from the session store, not from the details just written to Realm.
            json.put("school_id",SessionSave.getSession("school_id", getApplicationContext()));
            json.put("class_id",SessionSave.getSession("class_id", getApplicationContext()));
            json.put("section_id",SessionSave.getSession("section_id", getApplicationContext()));
            json.put("student_id",SessionSave.getSession("Id", getApplicationContext()));
            json.put("fcm_id",refreshedToken);
            parsing(json);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts the payload to the notification endpoint through the shared Volley queue. Success and
     * error both open MainHomeFragmentActivity and finish this screen, so navigation never depends
     * on the server's answer. Volley delivers both callbacks on the main thread.
     */
    public void parsing(JSONObject j) {
        System.out.println("notification_Value"+j);
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        String url = CommomData.APIBase_Path + "notification/add";
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, j,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse (JSONObject response){
                        System.out.println("notification_Value_Response"+response);
                        Intent mainAct = new Intent(ForgotAct.this,MainHomeFragmentActivity.class);
                        startActivity(mainAct);
                        finish();

                        System.out.println("The value already added");

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse (VolleyError error){
                System.out.println("Response" + error);
                Intent mainAct = new Intent(ForgotAct.this,MainHomeFragmentActivity.class);
                startActivity(mainAct);
                finish();
                System.out.println("The value already added");
            }
        }

        );
        queue.add(jsObjRequest);

    }

}
