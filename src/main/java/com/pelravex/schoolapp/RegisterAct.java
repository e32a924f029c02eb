/*
 * Screen where a student enters a register number before logging in. Initialize applies the font,
 * records this activity in CommomData, loads the school logo from the API base path and wires the
 * register button. A click whose input passes validation requests the school list. The SchoolList
 * callback stores the returned "details" array in the session under "schools", opens LoginAct with
 * the number as the "rollNo" extra, and finishes this screen.
 */
package com.pelravex.schoolapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelravex.schoolapp.Api.APIService_Volley_JSON;
import com.pelravex.schoolapp.Interface.APIResult;
import com.pelravex.schoolapp.util.CommomData;
import com.pelravex.schoolapp.util.FontHelper;
import com.pelravex.schoolapp.util.SessionSave;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterAct extends MainActivity {

    private EditText edtRegisterno;
    private Button btnRegister;
    /**
     * Holds the trimmed number from the last click. It is read later in the asynchronous callback
     * to pass on to LoginAct.
     */
    private String strRegistrationno="";

    ImageView logoIcon;
    @Override
    public int setLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void Initialize() {
        FontHelper.applyFont(this, findViewById(R.id.registerlay));
        CommomData.current_act="RegisterAct";
        edtRegisterno=(EditText) findViewById(R.id.edtRegisterno);
        btnRegister=(Button) findViewById(R.id.btnRegister);
        logoIcon=(ImageView)findViewById(R.id.logo_icon);
        Glide.with(this).load(CommomData.APIBase_Path+"image/logos/school_logo.png")
                .transition(DrawableTransitionOptions.withCrossFade()).into(logoIcon);
        TextInputLayout aNumberInputLayout = findViewById(R.id.aNumber);
        aNumberInputLayout.setHint("Register Number");
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strRegistrationno=edtRegisterno.getText().toString().trim();
                // The school list request is sent only when validations returns true for this
                // input.
                if(validations(ValidateAction.isValidREG,RegisterAct.this,strRegistrationno)){
                    new SchoolList("school/getschools");
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen before the default handling closes this activity.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startMain);
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this instance from the shared activity list kept in CommomData.
        CommomData.mActivitylist.remove(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    private class SchoolList implements APIResult {
        public SchoolList(String url) {
            // The constructor sends the request at once. getResult is called back with a success
            // flag and the response text.
            new APIService_Volley_JSON(RegisterAct.this, this, null, false).execute(url);
        }
        @Override
        public void getResult(boolean isSuccess, String result) {
            if (isSuccess) {
                try {
                    JSONObject object=new JSONObject(result);
                    // Status 1 means the school list arrived. Any other value shows the server's
                    // message as a toast and keeps the user on this screen.
                    if(object.getInt("status") == 1){
                        JSONArray SchoolDetils=object.getJSONArray("details");
                        SessionSave.saveSession("schools",String.valueOf(object.getJSONArray("details")),RegisterAct.this);
                        System.out.println("SchoolDetils-- "+SchoolDetils);
                        Intent intent=new Intent(RegisterAct.this,LoginAct.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("rollNo",strRegistrationno);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }else{
                        ShowToast(RegisterAct.this, object.getString("message"));
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing key is only printed, which leaves the user on
                    // this screen with no message.
                    e.printStackTrace();
                }
            } else {
                // On failure the response text is shown as a toast posted to the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        ShowToast(RegisterAct.this, result);
                        System.out.println("Error_Result"+result);
                    }});
            }
        }
    }
}
