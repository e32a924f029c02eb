/*
 * Links a student account to the app. The user picks an organisation from the schools list saved
 * in the session, enters register number, user name and password, and the form is posted to the
 * school/login endpoint. onCreateView builds the view and Initialize wires the listeners; the
 * organisation picker must set mStrSchoolId before the login button sends anything. On status 1
 * the SignIn callback copies the returned details into SessionSave, stores them in Realm through
 * add() when that student is not yet stored, then FcmToken() posts the Firebase token and
 * parsing() swaps in HomeFragment. The Realm instance opened in Initialize is used by add() and
 * the callback, and is closed in onDestroyView.
 */
package com.pelravex.schoolapp.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.pelravex.schoolapp.MainActivity;
import com.pelravex.schoolapp.R;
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
 * Holds the login form state shared between the picker dialogs, the button handler and the SignIn
 * callback; the fields below are filled as the user interacts, not passed between methods.
 */
public class LinkAccount extends Fragment{
    private Button btnLogin;
    private TextView hidePwd,forgotpswdTxt,header_titleTxt;
    private EditText PasswordEdt, edtUsername,RegisterNo,edtOrganisation,edtBatch;
    /**
     * School names in the order of the session's schools JSON array, so picker value n maps to
     * index n-1 and to the same JSON entry; stays empty if that JSON cannot be parsed.
     */
    String[] strSchoolArray={};
    /**
     * Copies of the form inputs, taken each time the login button is pressed.
     */
    String strUsername = "", strPassword = "",strRollno="";
    private ImageButton backImg;
    /**
     * Raw schools JSON read from SessionSave; it is parsed again when an organisation is chosen,
     * to look up that school's id.
     */
    private String strSchools;
    /**
     * Id of the chosen school; the empty string means none has been picked, and the login button
     * then stops with a toast.
     */
    String mStrSchoolId ="";
    /**
     * Latest dialog built by alert_view; its OK button dismisses whichever dialog this field holds
     * at that moment.
     */
    public Dialog alertmDialog;
    SessionManager session;
    AlertDialog alert;
    /**
     * Opened in Initialize and closed in onDestroyView; add() and the SignIn callback write to it
     * and query it.
     */
    Realm realm;
    Bundle alert_bundle;
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
    View v=inflater.inflate(R.layout.activity_login, container, false);
    // The app font is applied to the whole account layout before Initialize looks up the views and
    // attaches listeners.
    priorChanges(v);
        return v;
        }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with Realm.getDefaultInstance() in Initialize; a later onCreateView, for example
        // on return from the back stack, opens a fresh instance.
        realm.close();
    }

    public void priorChanges(View v) {
        FontHelper.applyFont(getActivity(), v.findViewById(R.id.rl_accounts));
        Initialize(v);
    }
public void Initialize(View v){
    // Realm.init must run before getDefaultInstance() can return an instance.
    Realm.init(getActivity());
    realm = Realm.getDefaultInstance();
    FontHelper.applyFont(getActivity(),v.findViewById(R.id.loginlay));
    edtUsername = (EditText)v.findViewById(R.id.edtUsername);
    PasswordEdt = (EditText)v.findViewById(R.id.passwordEdt);
    RegisterNo=(EditText)v.findViewById(R.id.edtregno);
    hidePwd = (TextView)v.findViewById(R.id.hidePwd);
    btnLogin = (Button)v.findViewById(R.id.btnLogin);
    backImg = (ImageButton)v.findViewById(R.id.backImg);
    header_titleTxt = (TextView) v.findViewById(R.id.header_titleTxt);
    edtOrganisation = (EditText)v.findViewById(R.id.edtOrganisation);
    edtBatch = (EditText)v.findViewById(R.id.edtBatch);
    forgotpswdTxt = (TextView)v.findViewById(R.id.forgotpswdTxt);
    TextInputLayout input_school=(TextInputLayout)v.findViewById(R.id.aOrganisation);
    input_school.setHint("Select Organisation");
    TextInputLayout input_phonenumber=(TextInputLayout)v.findViewById(R.id.aBatch);
    input_phonenumber.setHint("Select Batch");
    TextInputLayout input_User=(TextInputLayout)v.findViewById(R.id.aName);
    input_User.setHint("User Name");
    TextInputLayout input_Password=(TextInputLayout)v.findViewById(R.id.aPassword);
    input_Password.setHint("Password");
    TextView app_name=(TextView) v.findViewById(R.id.app_name);
    // Header text and logo come from the session keys app_name and school_logo, so the screen
    // shows the school chosen earlier in the app.
    app_name.setText(SessionSave.getSession("app_name",getActivity()));
    ImageView mImgHeader= (ImageView) v.findViewById(R.id.headerImage);
    Glide.with(getActivity()).load(SessionSave.getSession("school_logo", getActivity())).
            transition(DrawableTransitionOptions.withCrossFade()).into(mImgHeader);
    ArrayList<String> cArray = new ArrayList<String>();
    strSchools = SessionSave.getSession("schools",getActivity());
    // Collects every school_name from the saved schools array; an entry without that key throws,
    // and the catch leaves strSchoolArray empty.
    try{
        JSONArray array=new JSONArray(strSchools);
        for(int i=0;i<array.length();i++){
            cArray.add(array.getJSONObject(i).getString("school_name"));
        }
        // toArray allocates a correctly sized array because strSchoolArray is empty here.
        strSchoolArray = cArray.toArray(strSchoolArray);
    }
    catch (JSONException e){
        e.printStackTrace();
    }
    // Tapping the organisation field opens the school picker over the names parsed above.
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
    hidePwd.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The label text is the state: when it reads the show string the password is masked,
            // and this branch reveals it.
            if (hidePwd.getText().toString().equals(getResources().getString(R.string.show))) {
                PasswordEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                hidePwd.setText(""+getResources().getString(R.string.hide));
                // Switching between password input types can change the field's typeface, so the
                // app font is applied again after each change.
                FontHelper.applyFont(getActivity(), PasswordEdt);
                // The current text is saved, cleared and appended back, so the field holds the
                // same content under its new input type.
                String pass = PasswordEdt.getText().toString();
                PasswordEdt.setText("");
                PasswordEdt.append(pass);
            } else {
                PasswordEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                hidePwd.setText(""+getResources().getString(R.string.show));
                FontHelper.applyFont(getActivity(), PasswordEdt);
                String pass = PasswordEdt.getText().toString();
                PasswordEdt.setText("");
                PasswordEdt.append(pass);

            }
        }
    });
    PasswordEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The show/hide label is visible only while the password field has focus.
            if (hasFocus) {
                hidePwd.setVisibility(View.VISIBLE);
            } else {
                hidePwd.setVisibility(View.GONE);
                // Leaving the field always returns it to masked input.
                PasswordEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                FontHelper.applyFont(getActivity(), PasswordEdt);
                // If the password was visible when focus left, the typed text is cleared and the
                // label goes back to "show".
                if (hidePwd.getText().toString().equals(getResources().getString(R.string.hide))) {
                    PasswordEdt.setText("");
                    hidePwd.setText(""+getResources().getString(R.string.show));
                }
            }
        }
    });

    btnLogin.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            strUsername = edtUsername.getText().toString();
            strPassword = PasswordEdt.getText().toString();
            strRollno = RegisterNo.getText().toString();
            // The organisation check comes first and uses a toast; the other fields go through
            // validations(), which shows a dialog, and because the calls are chained with && only
            // the first failing field is reported, in the order register number, user name,
            // password.
            if(mStrSchoolId.equals("")){
                Toast.makeText(getActivity(), "Please Select Organisation Name", Toast.LENGTH_SHORT).show();
            }
            else if (validations(MainActivity.ValidateAction.isValidREG, getActivity(),strRollno)
                    && validations(MainActivity.ValidateAction.isValueNULL, getActivity(),strUsername)
                    &&validations(MainActivity.ValidateAction.isValidPassword, getActivity(),strPassword)){

                        try {
                            // The button stays disabled until SignIn.getResult re-enables it on a
                            // failed or rejected login; on success it stays disabled while the
                            // screen moves on.
                            btnLogin.setEnabled(false);
                            // Request body for school/login: the three typed values plus the id
                            // found by the organisation picker.
                            JSONObject json= new JSONObject();
                            json.put("username",strUsername);
                            json.put("roll_number",strRollno);
                            json.put("password",strPassword);
                            json.put("school_id",mStrSchoolId);
                            // Creating SignIn sends the request from its constructor; the local
                            // variable is not used again, and the instance lives on as the
                            // callback handed to APIService_HTTP_JSON.
                            SignIn  asyncTask = new SignIn("school/login",json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


            }
        }
    });

}
    /**
     * Shows a NumberPicker dialog over the given school names; Set writes the chosen name into
     * edtOrganisation and resolves its id into mStrSchoolId, and Cancel only dismisses.
     */
    public void chooseOrganisation(String[] aCatogies) {
        try {
            AlertDialog.Builder dialogView = new AlertDialog.Builder(getActivity());
            View view = getActivity().getLayoutInflater().inflate(R.layout.customlist, null);
            dialogView.setView(view);
            alert = dialogView.create();
            // show() runs before the picker is configured, so the dialog is already on screen
            // while the following lines fill it in; an exception during that setup is only
            // printed.
            final AlertDialog ad = dialogView.show();
            ad.setCancelable(true);
            TextView mTitle = (TextView) view.findViewById(R.id.header_tiltle);
            View mView1 = (View) view.findViewById(R.id.header_view);
            mTitle.setText("Select Organisation");
            final NumberPicker mOrganisation = (NumberPicker) view.findViewById(R.id.number_picker);
            RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.button_failure);
            RelativeLayout set = (RelativeLayout) view.findViewById(R.id.button_success);
            // Values run from 1 to the array length, so picker value n displays aCatogies[n-1];
            // with three schools the range is 1 to 3.
            mOrganisation.setMinValue(1);
            mOrganisation.setMaxValue(aCatogies.length);
            mOrganisation.setDisplayedValues(aCatogies);
            mOrganisation.setWrapSelectorWheel(true);
            // Both styling helpers work through reflection on NumberPicker's private fields and
            // fail quietly if those fields are absent.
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
                    // Maps back from the 1-based picker value; for example, value 2 gives
                    // strSchoolArray[1].
                    edtOrganisation.setText(strSchoolArray[mOrganisation.getValue() - 1]);
                    try{
                        JSONArray array=new JSONArray(strSchools);
                        // The id is found by matching the shown name against every entry: with
                        // duplicate names the last match wins, and with no match mStrSchoolId
                        // keeps its previous value.
                        for(int i=0;i<array.length();i++){
                            if(edtOrganisation.getText().toString().equals(array.getJSONObject(i).getString("school_name"))) {
                                 mStrSchoolId = array.getJSONObject(i).getString("id");
                            }

                        }
                    }
                    catch (JSONException e){
                        e.printStackTrace();
                    }
                }

            });



        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the same picker layout with ten fixed years; Set writes the chosen year into edtBatch.
     */
    public void chooseBatch() {
        try {
            AlertDialog.Builder dialogView = new AlertDialog.Builder(getActivity());
            View view = getActivity().getLayoutInflater().inflate(R.layout.customlist, null);
            dialogView.setView(view);
            alert = dialogView.create();
            final AlertDialog ad = dialogView.show();
            ad.setCancelable(true);
            TextView mTitle = (TextView) view.findViewById(R.id.header_tiltle);
            View mView1 = (View) view.findViewById(R.id.header_view);
            mTitle.setText("Select Batch");
            final NumberPicker mOrganisation = (NumberPicker) view.findViewById(R.id.number_picker);
            RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.button_failure);
            RelativeLayout set = (RelativeLayout) view.findViewById(R.id.button_success);
            mOrganisation.setMinValue(1);
            mOrganisation.setMaxValue(10);
            // The labels run in the same order as the branches below, so the text written to
            // edtBatch matches the year the picker shows.
            String arr[]={"2015","2016","2017","2018","2019","2020","2021","2022","2023","2024"};
            mOrganisation.setDisplayedValues(arr);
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
                    // Example: value 4 writes 2018, and value 10 falls through to the final else
                    // and writes 2024.
                    int pickedValue = mOrganisation.getValue();
                    if(pickedValue==1){
                        edtBatch.setText("2015");
                    }
                    else if(pickedValue==2){
                        edtBatch.setText("2016");
                    }
                    else if(pickedValue==3){
                        edtBatch.setText("2017");
                    }
                    else if(pickedValue==4){
                        edtBatch.setText("2018");
                    }
                    else if(pickedValue==5){
                        edtBatch.setText("2019");
                    }
                    else if(pickedValue==6){
                        edtBatch.setText("2020");
                    }
                    else if(pickedValue==7){
                        edtBatch.setText("2021");
                    }
                    else if(pickedValue==8){
                        edtBatch.setText("2022");
                    }
                    else if(pickedValue==9){
                        edtBatch.setText("2023");
                    }
                    else{
                        edtBatch.setText("2024");
                    }
                }

            });



        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reaches NumberPicker's private mSelectorWheelPaint field through reflection: the wheel paint
     * gets weelcolor and a 30 px text size, and the inner EditText gets color and can no longer
     * take focus. Returns true once the first EditText child is styled, and false when no child is
     * an EditText or every attempt throws one of the caught exceptions, which are only logged.
     */
    public static boolean setNumberPickerTextColor(NumberPicker numberPicker, int color, int weelcolor) {
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    final Field selectorWheelPaintField = numberPicker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    // The field is private to NumberPicker, so it must be made accessible before
                    // get() can read it.
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(weelcolor);
                    ((Paint) selectorWheelPaintField.get(numberPicker)).setTextSize(30f);
                    ((EditText) child).setTextColor(color);
                    ((EditText) child).setFocusable(false);
                    // Redraws so the new paint colour and size show immediately.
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
     * Replaces NumberPicker's private mSelectionDivider with a plain ColorDrawable of the given
     * colour, so the lines around the selected value take that colour.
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
                // Stops after the first field with that name; if NumberPicker has no such field,
                // the loop ends without changing the picker.
                break;
            }
        }
    }
    /**
     * Saves the login reply's details object as a new StudentDetails row, then continues to the
     * token upload.
     */
    public void add(JSONObject json){
        try {
            // All writes happen inside one transaction; a missing key in details throws
            // JSONException, and cancelTransaction discards the half-filled object.
            realm.beginTransaction();
            StudentDetails personDetailsModel = realm.createObject(StudentDetails.class);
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
        }
        catch (JSONException e){
            e.printStackTrace();
            realm.cancelTransaction();
        }
        // Runs after both the commit and the cancel, so a failed local save still continues to the
        // token upload and the home screen.
        FcmToken();
    }
    /**
     * Builds the notification registration body from the session ids saved at login plus the
     * current Firebase token, and hands it to parsing().
     */
    public void FcmToken(){
        // getToken() may return null before Firebase has produced a token; JSONObject.put with a
        // null value removes the key, so the body then carries no fcm_id.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        try{
            JSONObject json= new JSONObject();
            // These session values were written by SignIn.getResult just before this runs, so they
            // belong to the student who has just logged in; the student id is read from the key
            // Id.
            json.put("school_id",SessionSave.getSession("school_id", getActivity()));
            json.put("class_id",SessionSave.getSession("class_id", getActivity()));
            json.put("section_id",SessionSave.getSession("section_id", getActivity()));
            json.put("student_id",SessionSave.getSession("Id", getActivity()));
            json.put("fcm_id",refreshedToken);
            parsing(json);
        }
        catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Both the success and the error listener replace mainFrag with HomeFragment. Login therefore
     * moves on to the home screen whether or not the token upload succeeds.
     */
    public void parsing(JSONObject j)
    {
        System.out.println("notification_Value" + j);
        // Volley calls these listeners later; the isAdded() checks stop them once the fragment is
        // detached, when getActivity() would return null.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        String url = CommomData.APIBase_Path + "notification/add";
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,url, j, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (!isAdded()) return;
                HomeFragment homeFrag= new HomeFragment();
                // addToBackStack lets Back return from HomeFragment to this screen.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag, homeFrag).addToBackStack(null).commit();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                System.out.println("Response" + error);
                HomeFragment homeFrag= new HomeFragment();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag, homeFrag).addToBackStack(null).commit();
            }
        });
        queue.add(jsObjRequest);
    }


/**
 * Checks one input by the given ValidateAction. A failing case appends its message, shows it in an
 * alert_view dialog and returns false; a passing case returns true with no dialog.
 */
public boolean validations(MainActivity.ValidateAction VA, Context con,String stringtovalidate) {
    boolean result = false;
    String message = "";
    switch (VA) {
        case isValueNULL:
            if (TextUtils.isEmpty(stringtovalidate)) {
                message += con.getResources().getString(R.string.enter_the_mobile_number);
            } else {
                result = true;
            }
            break;
        case isValidREG:
            if (TextUtils.isEmpty(stringtovalidate)) {
                message += con.getResources().getString(R.string.enter_the_reg_number);
            } else {
                result = true;
            }
            break;
            // Accepted lengths are 6 to 32 characters: 5 characters gives the invalid message, 33
            // gives the maximum-length message, and 6 passes.
            case isValidPassword:
                if (TextUtils.isEmpty(stringtovalidate)) {
                    message += con.getResources().getString(R.string.enter_the_password);
                } else if (!(stringtovalidate.length() > 5)) {
                    message += con.getResources().getString(R.string.invalid);
                } else if (stringtovalidate.length() > 32) {
                    message += con.getResources().getString(R.string.password_max_character);
                } else {
                    result = true;
                }
                break;

            case isValidSalutation:
                if (TextUtils.isEmpty(stringtovalidate) || stringtovalidate==null) {
                    message += con.getResources().getString(R.string.please_select_your_salutation);
                } else {
                    result = true;
                }
                break;
            case isValidFirstname:
                if (TextUtils.isEmpty(stringtovalidate)) {
                    message += con.getResources().getString(R.string.enter_the_first_name);
                } else if (stringtovalidate.length() < 1) {

                    message += " Name should contain minimum 1 character";
                } else {
                    result = true;
                }
                break;
            case isValidLastname:
                if (TextUtils.isEmpty(stringtovalidate)) {
                    message += con.getResources().getString(R.string.enter_the_last_name);
                } else if (stringtovalidate.length() < 1) {
                    message += "Last name should contain minimum 1 character";
                } else {
                    result = true;
                }
                break;
            case isValidMail:
                // Empty input gets the enter-email message; anything else must fully match the
                // platform email pattern through validdmail.
                if (TextUtils.isEmpty(stringtovalidate)) {
                    message+=con.getResources().getString(R.string.enter_the_email);
                } else if (!(validdmail(stringtovalidate))) {

                    message += con.getResources().getString(R.string.enter_the_valid_email);
                } else {
                    result = true;
                }
                break;
            case isValidConfirmPassword:
                if (TextUtils.isEmpty(stringtovalidate)) {
                    message += con.getResources().getString(R.string.enter_the_confirmation_password);
                } else {
                    result = true;
                }
                break;
            case isNullMonth:
                if (TextUtils.isEmpty(stringtovalidate)) {
                    message += con.getResources().getString(R.string.reg_expmonth);
                } else {
                    result = true;
                }
                break;
            case isNullYear:
                if (TextUtils.isEmpty(stringtovalidate)) {
                    message += con.getResources().getString(R.string.reg_expyear);
                } else {
                    result = true;
                }
                break;
            case isNullCardname:
                if (TextUtils.isEmpty(stringtovalidate)) {
                    message += con.getResources().getString(R.string.reg_entercardname);
                } else {
                    result = true;
                }
                break;
            case isContactNumber:
                if (TextUtils.isEmpty(stringtovalidate)) {
                    message += con.getResources().getString(R.string.enter_contact_num);
                } else if (!(stringtovalidate.length() > 4)) {
                    message += con.getResources().getString(R.string.valid_contact_num);
                } else {
                    result = true;
                }
                break;
        }
        // A non-empty message means the case failed; an action with no case here leaves result
        // false and shows nothing.
        if (!message.equals("")) {
            // failure_txt is passed empty; alert_view hides the second button in any case.
            alert_view(con, "" + getResources().getString(R.string.message), message+"", "" + getResources().getString(R.string.ok), "");
        }
        return result;
    }

    public boolean validdmail(String string){
        return isValidEmail(string);
    }
    /**
     * Null is rejected before matching, because Patterns.EMAIL_ADDRESS cannot match a null target.
     */
    public final static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Shows a one-button message dialog in R.style.dialogwinddow, with title, message and OK text
     * taken from the arguments; the failure button is hidden, so failure_txt is never displayed,
     * and an exception while building it is only printed.
     */
    public void alert_view(Context mContext, String title, String message,String success_txt, String failure_txt){
        try {

            View view = View.inflate(mContext, R.layout.alert_view, null);
            alertmDialog = new Dialog(mContext, R.style.dialogwinddow);
            alertmDialog.setContentView(view);
            alertmDialog.setCancelable(true);
            FontHelper.applyFont(mContext, alertmDialog.findViewById(R.id.alert_id));
            alertmDialog.show();
            TextView title_text = (TextView) alertmDialog.findViewById(R.id.title_text);
            TextView message_text = (TextView) alertmDialog.findViewById(R.id.message_text);
            Button button_success = (Button) alertmDialog.findViewById(R.id.button_success);
            Button button_failure = (Button) alertmDialog.findViewById(R.id.button_failure);
            button_failure.setVisibility(View.GONE);
            title_text.setText(title);
            message_text.setText(message);
            button_success.setText(success_txt);
            button_success.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertmDialog.dismiss();

                }
            });
            button_failure.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertmDialog.dismiss();

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Callback object for the login request: the constructor starts the request with this object
     * as the APIResult, and getResult handles the reply.
     */
    private class SignIn implements APIResult {
        public SignIn(String url,JSONObject j) {
            // Example: the path school/login is appended to CommomData.APIBase_Path.
            String URL = CommomData.APIBase_Path + url;
            new APIService_HTTP_JSON(getActivity(), this, j, false, URL).execute();
        }
        @Override
        public void getResult(boolean isSuccess, String result) {
            // Drops the reply if the fragment is no longer attached, since every branch below
            // needs getActivity() or its views.
            if (!isAdded()) return;
            try {

                if (isSuccess) {
                    JSONObject json = new JSONObject(result);
                    // Status 1 counts as a successful login; any other status shows the server's
                    // message in a toast and re-enables the button.
                    if (json.getInt("status") == 1) {
                        // Details are copied into the session first so FcmToken can read them; if
                        // a key is missing, JSONException stops the copy part-way, the keys
                        // already saved stay, and the catch re-enables the button.
                        SessionSave.saveSession("section_id",json.getJSONObject("details").getString("section_id"),getActivity());
                        SessionSave.saveSession("class_id",json.getJSONObject("details").getString("class_id"),getActivity());
                        SessionSave.saveSession("school_id",json.getJSONObject("details").getString("school_id"),getActivity());
                        SessionSave.saveSession("Id",json.getJSONObject("details").getString("student_id"),getActivity());
                        SessionSave.saveSession("name",json.getJSONObject("details").getString("student_name"),getActivity());
                        SessionSave.saveSession("dob",json.getJSONObject("details").getString("date_of_birth"),getActivity());
                        SessionSave.saveSession("class",json.getJSONObject("details").getString("class_name"),getActivity());
                        SessionSave.saveSession("year",json.getJSONObject("details").getString("academic_year"),getActivity());
                        SessionSave.saveSession("gender",json.getJSONObject("details").getString("gender"),getActivity());
                        SessionSave.saveSession("profile",json.getJSONObject("details").getString("profile"),getActivity());
                        SessionSave.saveSession("section_name",json.getJSONObject("details").getString("section_name"),getActivity());
                        SessionSave.saveSession("academic_year_id",json.getJSONObject("details").getString("academic_year_id"),getActivity());
                         System.out.println("The value of student id"+json.getJSONObject("details").getString("student_id"));
                        // Looks up a stored student by the Id field; a student already stored is
                        // not written again and goes straight to the token upload.
                        StudentDetails results = realm.where(StudentDetails.class).equalTo("Id", json.getJSONObject("details").getString("student_id")).findFirst();
                         if(results==null){
                             // add() calls FcmToken when it finishes, so both branches reach the
                             // token upload once.
                             LinkAccount.this.add(json);
                             System.out.println("The value  added successfully");
                         }
                         else{
                             System.out.println("The value  Faill");

                             FcmToken();
                         }
                    }
                    else {
                        btnLogin.setEnabled(true);
                        Toast.makeText(getActivity(), json.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A failed request only re-enables the button; no message is shown on this
                    // path.
                    btnLogin.setEnabled(true);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });


                }
            } catch (JSONException e) {
                // Also covers a reply that is not JSON or lacks status, so the user can try again.
                btnLogin.setEnabled(true);
            }
        }
    }
}
