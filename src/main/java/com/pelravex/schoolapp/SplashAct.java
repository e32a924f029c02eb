/*
 * Splash screen that loads branding and version data from the server and then routes the user
 * onward. Initialize calls init, which applies the font, shows the version code and loads the
 * school and company logos from URLs saved in the session. Each onResume requests the school list.
 * Its callback saves the schools, logo URLs and app name, then compares every version_details
 * entry with the installed version code. A match schedules a one-second delayed move to LoginAct
 * or MainHomeFragmentActivity, depending on the stored Id. A mismatch opens UpdateActivity.
 */
package com.pelravex.schoolapp;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelravex.schoolapp.Api.APIService_Volley_JSON;
import com.pelravex.schoolapp.Interface.APIResult;
import com.pelravex.schoolapp.util.CommomData;
import com.pelravex.schoolapp.util.FontHelper;
import com.pelravex.schoolapp.util.SessionSave;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashAct extends MainActivity{

    /**
     * Holds the package versionCode, despite its name. It is compared with the server's "version"
     * values.
     */
    int versionName;

    /**
     * Holds the versionName string. The build label shows versionCode instead.
     */
    private String VersionNo="";
    private TextView  buildnoTxt;
    ImageView mImgSchoolIcon,mImgCompanyIcon;
    private TextView mTxtAppName;

    @Override
    public int setLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void priorChanges() {
        super.priorChanges();
    }

    @Override
    public void Initialize() {
        CommomData.current_act="SplashAct";
        init();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The request is sent before the version code is read again below. The callback compares
        // against whatever versionName holds when the response arrives.
        new SchoolList("school/getschools");
        try {
            versionName = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            System.out.println("Version_test" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    public void init() {
        FontHelper.applyFont(this,findViewById(R.id.rootlay));
        try {
            VersionNo = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            buildnoTxt = (TextView) findViewById(R.id.buildnoTxt);
            try {
                versionName   = this.getPackageManager()
                        .getPackageInfo(getPackageName(), 0).versionCode;
                System.out.println("Version_test"+versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The label shows the app_buildversion string, then " : ", then the version code, so
            // code 12 appears as "... : 12".
            buildnoTxt.setText(getResources().getString(R.string.app_buildversion) +" : "+ versionName);
            mImgSchoolIcon=findViewById(R.id.splash_icon);
            mImgCompanyIcon=findViewById(R.id.comapany_icon_icon);
            mTxtAppName=findViewById(R.id.app_name);
            // These URLs come from the last saved response. The SchoolList callback updates the
            // session but does not reload these image views.
            Glide.with(this).load(SessionSave.getSession("school_logo",getApplicationContext()))
                    .transition(DrawableTransitionOptions.withCrossFade()).into(mImgSchoolIcon);
            Glide.with(this).load(SessionSave.getSession("company_logo",getApplicationContext()))
                    .transition(DrawableTransitionOptions.withCrossFade()).into(mImgCompanyIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Checks a response's status_code and, when it is not 1, only logs the server's message.
     */
    private class VersionUpdate implements APIResult {
        public VersionUpdate(String url) {
            new APIService_Volley_JSON(SplashAct.this, this, null, false).execute(url);
        }
        @Override
        public void getResult(boolean isSuccess, String result) {
            if (isSuccess) {
                try {
                    JSONObject object=new JSONObject(result);
                    if(object.getInt("status_code") != 1){
                        System.out.println("SchholException-- "+object.getString("message") );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        ShowToast(SplashAct.this, result);
                        System.out.println("Error_Result"+result);
                    }});
            }
        }
    }
    private class SchoolList implements APIResult {
        public SchoolList(String url) {
            new APIService_Volley_JSON(SplashAct.this, this, null, false).execute(url);
        }
        @Override
        public void getResult(boolean isSuccess, String result) {
            if (isSuccess) {
                try {
                    JSONObject object=new JSONObject(result);
                    // A status 1 response is read for details, logo_details and version_details
                    // arrays. A missing array throws, is caught below, and stops the routing.
                    if(object.getInt("status") == 1){
                        JSONArray SchoolDetils=object.getJSONArray("details");
                        SessionSave.saveSession("schools",String.valueOf(object.getJSONArray("details")),SplashAct.this);
                        System.out.println("SchoolDetils-- "+SchoolDetils);
                        JSONArray LogoArray = object.getJSONArray("logo_details");
                        // Each logo entry overwrites the same session keys, so with several
                        // entries the last one wins. The app name view updates at once.
                        for (int j = 0; j < LogoArray.length(); j++) {
                            JSONObject mLogoObject = LogoArray.getJSONObject(j);
                            SessionSave.saveSession("school_logo",mLogoObject.getString("school_logo"),SplashAct.this);
                            SessionSave.saveSession("company_logo",mLogoObject.getString("company_logo"),SplashAct.this);
                            SessionSave.saveSession("app_name",mLogoObject.getString("app_name"),SplashAct.this);
                            mTxtAppName.setText(mLogoObject.getString("app_name"));
                        }
                        JSONArray mVersionArray = object.getJSONArray("version_details");
                        // Each version entry is checked on its own. For example, installed code 5
                        // against entries 5 and 6 both schedules the delayed move and opens
                        // UpdateActivity.
                        for (int i = 0; i < mVersionArray.length(); i++) {
                            JSONObject mVersionObject = mVersionArray.getJSONObject(i);
                            if(mVersionObject.getInt("version")==versionName){
                                // The one-second delay keeps the splash on screen before routing.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // An empty stored Id sends the user to LoginAct, and any
                                        // other value to MainHomeFragmentActivity.
                                        if(SessionSave.getSession("Id",SplashAct.this).equals("")) {
                                            Intent i = new Intent(SplashAct.this, LoginAct.class);
                                            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            // setFlags replaces the NO_ANIMATION flag added just
                                            // before, leaving SINGLE_TOP and CLEAR_TOP.
                                            // overridePendingTransition(0, 0) suppresses the
                                            // transition instead.
                                            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(i);
                                            overridePendingTransition(0, 0);
                                            finish();
                                        }else {
                                            Intent i = new Intent(SplashAct.this, MainHomeFragmentActivity.class);
                                            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(i);
                                            overridePendingTransition(0, 0);
                                            finish();
                                        }
                                    }
                                }, 1000);
                            }else{
                                // This path does not finish the splash, so the splash stays below
                                // UpdateActivity in the back stack.
                                Intent mIntent=new Intent(SplashAct.this,UpdateActivity.class);
                                startActivity(mIntent);
                            }
                        }
                    }else{
                        // When status is not 1, the server's message is shown and the splash stays
                        // open.
                        ShowToast(SplashAct.this, object.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        ShowToast(SplashAct.this, result);
                        System.out.println("Error_Result"+result);
                    }});
            }
        }
    }
}
