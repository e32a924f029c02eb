/*
 * Login screen for students. The user picks an organisation from a school list cached in
 * SessionSave, then enters a roll number, user name and password, and SignIn posts the form to
 * school/login. On status 1 the returned student details are copied into SessionSave, and into
 * Realm when no StudentDetails row with that student id exists yet. The stored ids and the
 * Firebase token are then posted to notification/add, and the home screen opens either way.
 * mStrSchoolId links the organisation dialog to the login click, and the Realm instance opened in
 * Initialize is closed in onDestroy.
 */
package com.pelravex.schoolapp;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.Log;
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

public class LoginAct extends MainActivity {
    private Button btnLogin;
    private TextView forgotpswdTxt;
    private ImageButton backImg;
    /**
     * edtOrganisation and edtBatch act as pick-only fields: tapping them opens a picker dialog,
     * and the chosen text is written back into them.
     */
    private EditText edtUsername, PasswordEdt, RegisterNo, edtOrganisation, edtBatch;
    private TextView header_titleTxt, hidePwd;
    AlertDialog alert;
    Bundle alert_bundle;
    ImageView mImgHeader;
    SessionManager session;
    Realm realm;
    /**
     * Raw JSON array text read from the SessionSave key "schools". It is parsed for names in
     * Initialize and parsed again for the id lookup when a name is picked.
     */
    private String strSchools;
    /**
     * Organisation names in list order, so index i matches entry i of strSchools; the picker
     * relies on this when it reads value - 1. It stays empty if parsing fails.
     */
    String strSchoolArray[] = {};
    /**
     * Copied from the inputs on each login click and sent in the request body.
     */
    String strUsername = "", strPassword = "",strRollno="";
    /**
     * Id of the picked school. It stays empty until the organisation dialog sets it, and while it
     * is empty the login request is not sent.
     */
    String mStrSchoolId = "";

    private TextView app_name;

    @Override
    public int setLayout() {
        return R.layout.activity_login;
    }

    /**
     * Sets up views and listeners, and opens the Realm instance that is kept for the activity's
     * lifetime.
     */
    @Override
    public void Initialize() {
        // Realm.init must run before getDefaultInstance, because init sets up the default
        // configuration that getDefaultInstance uses.
        Realm.init(this);
        realm = Realm.getDefaultInstance();
        FontHelper.applyFont(this, findViewById(R.id.loginlay));

        // Records this screen's name in shared static state that is read elsewhere.
        CommomData.current_act="LoginAct";

        session = new SessionManager(getApplicationContext());

        edtUsername = (EditText) findViewById(R.id.edtUsername);
        PasswordEdt = (EditText) findViewById(R.id.passwordEdt);
        RegisterNo = (EditText) findViewById(R.id.edtregno);
        // Prefills the roll number from the "rollNo" intent extra; when the extra is absent,
        // getStringExtra returns null and the field shows empty.
        RegisterNo.setText(getIntent().getStringExtra("rollNo"));
        hidePwd = (TextView) findViewById(R.id.hidePwd);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        backImg = (ImageButton) findViewById(R.id.backImg);
        header_titleTxt = (TextView) findViewById(R.id.header_titleTxt);
        edtOrganisation = (EditText) findViewById(R.id.edtOrganisation);
        edtBatch = (EditText) findViewById(R.id.edtBatch);

        forgotpswdTxt = (TextView) findViewById(R.id.forgotpswdTxt);
        mImgHeader = (ImageView) findViewById(R.id.headerImage);


        TextInputLayout aOrganisation = (TextInputLayout) findViewById(R.id.aOrganisation);
        aOrganisation.setHint("Select Organisation");
        TextInputLayout aBatch = (TextInputLayout) findViewById(R.id.aBatch);
        aBatch.setHint("Select Batch");
        TextInputLayout aName = (TextInputLayout) findViewById(R.id.aName);
        aName.setHint("User Name");
        TextInputLayout aPassword = (TextInputLayout) findViewById(R.id.aPassword);
        aPassword.setHint("Password");

        forgotpswdTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent=new Intent(LoginAct.this,ForgotAct.class);
                startActivity(mIntent);
            }
        });
        app_name = (TextView) findViewById(R.id.app_name);
        // The app name and the logo URL come from values saved earlier in SessionSave, and Glide
        // cross-fades the logo in once it has loaded.
        app_name.setText(SessionSave.getSession("app_name", getApplicationContext()));

        Glide.with(this)
                .load(SessionSave.getSession("school_logo", getApplicationContext()))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(mImgHeader);

        // Builds the name list from the "schools" JSON. For example,
        // [{"id":"7","school_name":"A"},{"id":"9","school_name":"B"}] gives ["A","B"]. A parse
        // error anywhere skips the toArray assignment, so strSchoolArray stays the empty initial
        // array.
        ArrayList<String> cArray = new ArrayList<>();
        strSchools = SessionSave.getSession("schools", LoginAct.this);
        try {
            JSONArray array = new JSONArray(strSchools);
            for (int i = 0; i < array.length(); i++) {

                cArray.add(array.getJSONObject(i).getString("school_name"));
            }
            // The array passed in has length zero, so toArray allocates a new array of cArray's
            // size.
            strSchoolArray = cArray.toArray(strSchoolArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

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
            // Delegates to the overridden onBackPressed, which only finishes this activity.
            onBackPressed();
            }
        });

        hidePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text holds the toggle state. While it reads the show string the field
                // is masked, so a tap unmasks the field and flips the label to hide; a tap on hide
                // does the reverse.
                if (hidePwd.getText().toString().equals(getResources().getString(R.string.show))) {
                    PasswordEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    hidePwd.setText("" + getResources().getString(R.string.hide));
                    // Re-applies the app font because switching to a password input type can reset
                    // the field's typeface.
                    FontHelper.applyFont(LoginAct.this, PasswordEdt);
                    String pass = PasswordEdt.getText().toString();
                    // Clearing the field and appending the same text leaves the cursor at the end
                    // after the input type changes.
                    PasswordEdt.setText("");
                    PasswordEdt.append(pass);
                } else {
                    PasswordEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    hidePwd.setText("" + getResources().getString(R.string.show));
                    FontHelper.applyFont(LoginAct.this, PasswordEdt);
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
                    // Losing focus always masks the field again. If the password was showing
                    // (label reads hide), the text is cleared instead of being kept, and the label
                    // goes back to show to match the mask.
                    PasswordEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    FontHelper.applyFont(LoginAct.this, PasswordEdt);
                    if (hidePwd.getText().toString().equals(getResources().getString(R.string.hide))) {
                        PasswordEdt.setText("");
                        hidePwd.setText("" + getResources().getString(R.string.show));
                    }
                }
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read at click time. The checks run in order: roll number, then user
                // name, then password, and && stops at the first check that fails.
                strUsername = edtUsername.getText().toString();
                strPassword = PasswordEdt.getText().toString();
                strRollno=RegisterNo.getText().toString();

                // An empty mStrSchoolId means no organisation was picked, so only a toast is shown
                // and no request is made.
                if (mStrSchoolId.equals("")) {
                    Toast.makeText(LoginAct.this, "Please Select Organisation Name", Toast.LENGTH_SHORT).show();
                } else if (validations(ValidateAction.isValidREG, LoginAct.this, strRollno) && validations(ValidateAction.isValueNULL, LoginAct.this, strUsername) && validations(ValidateAction.isValidPassword, LoginAct.this, strPassword)) {

                    try {
                            // Disabled before sending to block repeat taps. SignIn re-enables it
                            // on each failure path; on success it stays disabled until the
                            // activity finishes.
                            btnLogin.setEnabled(false);
                            // The request body carries four string keys: username, roll_number,
                            // password and school_id.
                            JSONObject json = new JSONObject();

                            json.put("username", strUsername);
                            json.put("roll_number",strRollno);
                            json.put("password", strPassword);
                            json.put("school_id", mStrSchoolId);
                            // Constructing SignIn starts the request at once, and the reply comes
                            // back through its getResult.
                            new SignIn("school/login", json);
                        } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }
        });
    }

    /**
     * Shows the organisation picker: a NumberPicker whose values run from 1 to n over the given
     * names, so value v shows aCatogies[v - 1].
     */
    public void chooseOrganisation(String aCatogies[]) {
        try {
            AlertDialog.Builder dialogView = new AlertDialog.Builder(LoginAct.this);
            View view = getLayoutInflater().inflate(R.layout.customlist, null);
            dialogView.setView(view);
            alert = dialogView.create();

            AlertDialog ad = dialogView.show();
            // The dialog is cancelable, so closing it with back or an outside tap leaves the
            // earlier selection and mStrSchoolId unchanged.
            ad.setCancelable(true);
            TextView header_tiltle = (TextView) view.findViewById(R.id.header_tiltle);
            header_tiltle.setText("Select Organisation");
            View header_view = (View) view.findViewById(R.id.header_view);

            final NumberPicker mOrganisation = (NumberPicker) view.findViewById(R.id.number_picker);
            RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.button_failure);
            RelativeLayout set = (RelativeLayout) view.findViewById(R.id.button_success);
            // Values start at 1, which is why the name array is indexed with value - 1. With 3
            // names the wheel holds 1, 2 and 3, and value 2 shows the second name.
            mOrganisation.setMinValue(1);
            mOrganisation.setMaxValue(aCatogies.length);
            mOrganisation.setDisplayedValues(aCatogies);
            mOrganisation.setWrapSelectorWheel(true);
            // Input text is dark grey, wheel text black and the divider light blue. Both
            // reflection helpers only log or print errors if a private field cannot be reached.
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
                    // Indexes strSchoolArray rather than aCatogies; when called from the
                    // organisation field, both are the same array.
                    edtOrganisation.setText(strSchoolArray[mOrganisation.getValue() - 1]);

                    // Look up the id of the school whose name was picked
                    try {
                        // The id is found by name match on a fresh parse of strSchools. The loop
                        // does not break, so with duplicate names the last matching entry's id
                        // wins, and if parsing fails mStrSchoolId keeps its earlier value.
                        JSONArray array = new JSONArray(strSchools);
                        for (int i = 0; i < array.length(); i++) {
                            if (edtOrganisation.getText().toString().equals(array.getJSONObject(i).getString("school_name"))) {
                                mStrSchoolId = array.getJSONObject(i).getString("id");
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a batch picker over ten fixed years using the same dialog layout; the chosen year is
     * written into edtBatch.
     */
    public void chooseBatch() {
        try {
            AlertDialog.Builder dialogView = new AlertDialog.Builder(LoginAct.this);
            View view = getLayoutInflater().inflate(R.layout.customlist, null);
            dialogView.setView(view);
            alert = dialogView.create();

            AlertDialog ad = dialogView.show();
            ad.setCancelable(true);
            TextView header_tiltle = (TextView) view.findViewById(R.id.header_tiltle);
            header_tiltle.setText("Select Batch");
            View header_view = (View) view.findViewById(R.id.header_view);

            final NumberPicker mOrganisation = (NumberPicker) view.findViewById(R.id.number_picker);
            RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.button_failure);
            RelativeLayout set = (RelativeLayout) view.findViewById(R.id.button_success);
            mOrganisation.setMinValue(1);
            // The ten displayed values match the 1..10 range. NumberPicker throws if the displayed
            // array is shorter than the range.
            mOrganisation.setMaxValue(10);
            mOrganisation.setDisplayedValues(new String[]{"2015", "2016", "2017", "2018", "2019", "2020", "2021", "2022", "2023",
                    "2024"});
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
                    // Maps the picker value to its year: value 1 gives 2015 and each step adds one
                    // year, so value 4 gives 2018. The final else covers value 10 and gives 2024.
                    int pickedValue = mOrganisation.getValue();
                    if (pickedValue == 1) {
                        edtBatch.setText("2015");
                    } else if (pickedValue == 2) {
                        edtBatch.setText("2016");
                    } else if (pickedValue == 3) {
                        edtBatch.setText("2017");
                    } else if (pickedValue == 4) {
                        edtBatch.setText("2018");
                    } else if (pickedValue == 5) {
                        edtBatch.setText("2019");
                    } else if (pickedValue == 6) {
                        edtBatch.setText("2020");
                    } else if (pickedValue == 7) {
                        edtBatch.setText("2021");
                    } else if (pickedValue == 8) {
                        edtBatch.setText("2022");
                    } else if (pickedValue == 9) {
                        edtBatch.setText("2023");
                    } else {
                        edtBatch.setText("2024");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // NumberPicker keeps its wheel paint private, so it is reached through reflection
    public static boolean setNumberPickerTextColor(NumberPicker numberPicker, int color, int weelcolor) {
        // Looks through the children for an EditText, the picker's input field. On success the
        // wheel paint gets weelcolor and text size 30 in pixels, the input gets color and stops
        // taking focus, and the method returns true. It returns false when there is no EditText
        // child or each attempt hits a reflection error, which is only logged.
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    Field selectorWheelPaintField = numberPicker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(weelcolor);
                    ((Paint) selectorWheelPaintField.get(numberPicker)).setTextSize(30);
                    ((EditText) child).setTextColor(color);
                    ((EditText) child).setFocusable(false);
                    // Redraws the picker so the changed paint shows at once.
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
     * Replaces NumberPicker's private mSelectionDivider drawable with a solid ColorDrawable. The
     * field is searched by name among NumberPicker's own declared fields, so nothing changes if it
     * is absent; after the first match the loop stops.
     */
    private void setDividerColor(NumberPicker picker, @ColorInt int color) {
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

    /**
     * Wraps the login call: the constructor starts APIService_HTTP_JSON with this object as the
     * APIResult callback, and getResult handles the reply text.
     */
    private class SignIn implements APIResult {
        public SignIn(String url, JSONObject j) {
            // The full URL is CommomData.APIBase_Path followed by the relative path, for example
            // "school/login".
            new APIService_HTTP_JSON(LoginAct.this, this, j, false, CommomData.APIBase_Path + url).execute();
        }

        /**
         * When isSuccess is false, result is shown as-is in a toast. Otherwise result must be JSON
         * with an integer status: 1 means logged in, and any other value brings a message to show.
         */
        @Override
        public void getResult(boolean isSuccess, final String result) {
            try {
                if (isSuccess) {
                    JSONObject json = new JSONObject(result);

                    int response = json.getInt("status");
                    if (response == 1) {
                        // Marks the session as logged in, then copies each field of details into
                        // SessionSave. A missing key throws JSONException, which lands in the
                        // catch and re-enables the button, possibly after some keys were already
                        // saved.
                        session.createLoginSession("Android Hive", "user@mail.example");
                        SessionSave.saveSession("section_id", json.getJSONObject("details").getString("section_id"), LoginAct.this);
                        SessionSave.saveSession("class_id", json.getJSONObject("details").getString("class_id"), LoginAct.this);
                        SessionSave.saveSession("school_id", json.getJSONObject("details").getString("school_id"), LoginAct.this);
                        SessionSave.saveSession("Id", json.getJSONObject("details").getString("student_id"), LoginAct.this);
                        SessionSave.saveSession("name", json.getJSONObject("details").getString("student_name"), LoginAct.this);
                        SessionSave.saveSession("dob", json.getJSONObject("details").getString("date_of_birth"), LoginAct.this);
                        SessionSave.saveSession("class", json.getJSONObject("details").getString("class_name"), LoginAct.this);
                        SessionSave.saveSession("year", json.getJSONObject("details").getString("academic_year"), LoginAct.this);
                        SessionSave.saveSession("gender", json.getJSONObject("details").getString("gender"), LoginAct.this);
                        SessionSave.saveSession("profile", json.getJSONObject("details").getString("profile"), LoginAct.this);
                        SessionSave.saveSession("section_name", json.getJSONObject("details").getString("section_name"), LoginAct.this);
                        SessionSave.saveSession("academic_year_id", json.getJSONObject("details").getString("academic_year_id"), LoginAct.this);
                        System.out.println("The value of student id" + json.getJSONObject("details").getString("student_id"));

                        // Looks up a stored StudentDetails by student id. A new student goes
                        // through add, which calls FcmToken itself, so both branches reach
                        // FcmToken once.
                        StudentDetails results = realm.where(StudentDetails.class).equalTo("Id", json.getJSONObject("details").getString("student_id")).findFirst();
                        if (results == null) {
                            LoginAct.this.add(json);
                            System.out.println("The value  added successfully");
                        } else {
                            System.out.println("The value  Faill");
                            FcmToken();
                        }



                    } else {

                        // The server rejected the login: re-enable the button and show the
                        // server's message field.
                        btnLogin.setEnabled(true);
                        Toast.makeText(LoginAct.this, json.getString("message"), Toast.LENGTH_LONG).show();



                    }
                } else {

                    // The request itself failed: re-enable the button and show result in a toast
                    // on the UI thread.
                    btnLogin.setEnabled(true);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ShowToast(LoginAct.this, result);
                        }
                    });

                }
            } catch (JSONException e) {
                // For a malformed reply or a missing key, only the button is re-enabled and no
                // message is shown.
                btnLogin.setEnabled(true);

            }

        }
    }
    // Stores the logged-in student in Realm, then registers the FCM token
    public void add(JSONObject json) {

        // All twelve setters run inside one Realm transaction, and a JSONException from a missing
        // key cancels it, so no partial row is committed. FcmToken runs after the try in either
        // case, so navigation goes on even when no row was stored.
        try {

            realm.beginTransaction();
            // Duplicates are avoided by the lookup in getResult before add is called, not here.
            StudentDetails personDetailsModel = realm.createObject(StudentDetails.class);
            System.out.println("The value  added successfully1" + json.getJSONObject("details").getString("section_id"));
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


        } catch (JSONException e) {
            e.printStackTrace();
            realm.cancelTransaction();
        }
        FcmToken();
    }
    @Override
    public void onBackPressed() {
        // Back only closes this screen; no result is set.
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in Initialize, which add and getResult use while the activity
        // is alive.
        realm.close();
    }
    /**
     * Reads the ids back from SessionSave, so it must run after getResult has saved them, and
     * sends them with the device's Firebase token.
     */
    public void FcmToken() {
        // getToken can return null before a token exists. org.json's put with a null value removes
        // the key, so fcm_id would then be missing from the body.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        try {
            JSONObject json = new JSONObject();
            json.put("school_id", SessionSave.getSession("school_id", getApplicationContext()));
            json.put("class_id", SessionSave.getSession("class_id", getApplicationContext()));
            json.put("section_id", SessionSave.getSession("section_id", getApplicationContext()));
            json.put("student_id", SessionSave.getSession("Id", getApplicationContext()));
            json.put("fcm_id", refreshedToken);
            parsing(json);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the body to notification/add on the shared Volley queue, which delivers both listeners
     * on the main thread.
     */
    public void parsing(JSONObject j) {

        System.out.println("notification_Value" + j);

        RequestQueue queue = AppController.getInstance().getRequestQueue();
        String url = CommomData.APIBase_Path + "notification/add";
        // Opens the home screen whether or not the token registration succeeds
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, url, j, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("notification_Value_Response" + response);

                        Intent mainAct = new Intent(LoginAct.this, MainHomeFragmentActivity.class);
                        startActivity(mainAct);
                        // Finishing removes the login screen, so pressing back from home does not
                        // return to it.
                        finish();
                        System.out.println("The value already added");

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("Response" + error);

                        Intent mainAct = new Intent(LoginAct.this, MainHomeFragmentActivity.class);
                        startActivity(mainAct);
                        finish();
                        System.out.println("The value already added");
                    }
                });
        queue.add(jsObjRequest);

    }


}
