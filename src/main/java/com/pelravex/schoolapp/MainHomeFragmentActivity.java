/*
 * Hosts the app's main screen: a drawer layout with a toolbar and one fragment container,
 * mainFrag, into which the home screen and each section screen are swapped. onCreate opens a Realm
 * instance and fills the drawer header from values stored through SessionSave. setupFragment then
 * picks the first fragment from the "alert_message" intent extra. Drawer rows go through
 * ClickMethod, which restyles the rows with setColorFrag and replaces the fragment, while
 * setTitle, homePage, moveCircular and changeName let other code reshape the toolbar and header.
 * Logout confirms in a dialog, calls the logout endpoint through SchoolList and, on status 1,
 * clears session keys and StudentDetails rows before opening LoginAct; back presses send section
 * screens home and need two presses within two seconds to leave from home.
 */
package com.pelravex.schoolapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelravex.schoolapp.Api.APIService_Volley_JSON;
import com.pelravex.schoolapp.Data.StudentDetails;
import com.pelravex.schoolapp.Fragments.AccountFragment;
import com.pelravex.schoolapp.Fragments.AlbumFragment;
import com.pelravex.schoolapp.Fragments.AssignmentFragment;
import com.pelravex.schoolapp.Fragments.AttendanceFragment;
import com.pelravex.schoolapp.Fragments.CircularFragment;
import com.pelravex.schoolapp.Fragments.EventFragment;
import com.pelravex.schoolapp.Fragments.FaceBookFrag;
import com.pelravex.schoolapp.Fragments.GalleryFragment;
import com.pelravex.schoolapp.Fragments.HomeFragment;
import com.pelravex.schoolapp.Fragments.HomeworkFragment;
import com.pelravex.schoolapp.Fragments.NotificationFragment;
import com.pelravex.schoolapp.Fragments.ProfileFragment;
import com.pelravex.schoolapp.Fragments.QueryFragment;
import com.pelravex.schoolapp.Fragments.ResultFragment;
import com.pelravex.schoolapp.Fragments.VideoFragment;
import com.pelravex.schoolapp.Fragments.YoutubeFrag;
import com.pelravex.schoolapp.Interface.APIResult;
import com.pelravex.schoolapp.util.FontHelper;
import com.pelravex.schoolapp.util.RoundedImageView;
import com.pelravex.schoolapp.util.SessionSave;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;

import org.json.JSONObject;

/**
 * ClickMethod has the public, single-View signature used by click handlers declared in layout XML;
 * this class sets no listener on the drawer rows itself.
 */
public class MainHomeFragmentActivity extends AppCompatActivity {

    private ImageView toolbar_logo, menuProfile_img;
    private TextView toolbar_title;
    private ImageButton btn_settings, btn_back;
    /**
     * Toolbar icon whose visibility and click action setTitle changes per title; the Circular
     * branch gives it a listener but leaves it hidden.
     */
    private ImageView fliter;
    /**
     * Toolbar icon that setTitle makes visible only for the "Results" title; every click listener
     * given to it here has an empty body.
     */
    private ImageView querylist;
    /**
     * Held in a field so the button listeners created in logout can dismiss it; each call to
     * logout builds and shows a new Dialog and overwrites this reference.
     */
    private Dialog mlogoutDialog;
    /**
     * Opened in onCreate and closed in onDestroy; SchoolList.getResult uses this same instance to
     * delete StudentDetails rows, so it must still be open when a logout response arrives.
     */
    Realm realm;
    /**
     * Static so the static changeName can update the drawer header from any Context; they hold the
     * views of the instance whose onCreate ran most recently, and changeName fails with a
     * NullPointerException if no onCreate has run yet.
     */
    static TextView txtName, txtClass;
    /**
     * Refers to the same view as menuProfile_img, found a second time under its RoundedImageView
     * type; onCreate and changeName load the circular picture into this reference.
     */
    static RoundedImageView mRoundedImageView;
    private DrawerLayout drawer_layout;
    private Toolbar toolbar;

    /**
     * Set by the first back press while HomeFragment is shown and cleared by a Handler post 2000
     * ms later; a second press while it is true leaves the app.
     */
    private boolean doubleBackToExitPressedOnce;

    /**
     * Looked up inside ClickMethod rather than onCreate, so they stay null until the first drawer
     * click; setColorFrag dereferences them and depends on that lookup having run first.
     */
    LinearLayout menuHome, menuProfile, menuAccounts, menuNotification, menuLogout, menuSocial, menuYotube;
    TextView txtHome, txtProfile, txtAccounts, txtNotification, txtLogout, txtSocial, txtYoutube;

    /**
     * Order matters here: setContentView must come before any findViewById, Realm.init before
     * getDefaultInstance, and setupFragment last, once the mainFrag container from homepage_drawer
     * exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage_drawer);

        // Get a Realm instance for this thread
        Realm.init(this);
        // Each getDefaultInstance call opens a reference that must be matched by a close;
        // onDestroy does that for this one.
        realm = Realm.getDefaultInstance();

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        toolbar_logo = (ImageView) findViewById(R.id.toolbar_logo);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        btn_settings = (ImageButton) findViewById(R.id.btn_settings);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        fliter = (ImageView) findViewById(R.id.fliter);
        querylist = (ImageView) findViewById(R.id.querylist);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);

        txtName = (TextView) findViewById(R.id.txtName);
        txtClass = (TextView) findViewById(R.id.txtClass);
        menuProfile_img = (ImageView) findViewById(R.id.menuProfile_img);
        txtName.setText(SessionSave.getSession("name", MainHomeFragmentActivity.this));
        // Header line built as class, a slash, then section name; for example class "5" and
        // section_name "A" show "5/A".
        txtClass.setText(SessionSave.getSession("class", MainHomeFragmentActivity.this) + "/" + SessionSave.getSession("section_name", MainHomeFragmentActivity.this));
        mRoundedImageView = (RoundedImageView) findViewById(R.id.menuProfile_img);

        // The "profile" session value is passed to Glide as the picture source; changeName repeats
        // this same load when the header has to be refreshed.
        String url = SessionSave.getSession("profile", MainHomeFragmentActivity.this);
        // Glide.with(this) ties the load to this activity's lifecycle, and circleCropTransform
        // crops the picture to a circle before it is shown.
        Glide.with(this)
                .load(url)
                .apply(RequestOptions.circleCropTransform())
                .into(mRoundedImageView);

        // Opens the drawer from the start edge; setTitle hides this button and shows btn_back
        // instead on most section screens.
        btn_settings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                drawer_layout.openDrawer(Gravity.START);
            }
        });
        // Applied to the whole drawer_layout subtree, so the toolbar, header and menu rows all get
        // the font in one call.
        FontHelper.applyFont(getApplicationContext(), drawer_layout);
        setupFragment();
    }

    /**
     * Chooses the first fragment from the "alert_message" extra: "circular" opens
     * CircularFragment, "message" opens NotificationFragment, and any other value, including none,
     * opens HomeFragment with the value passed on as its "alert_message" argument. For example
     * "event" yields a HomeFragment whose argument is "event". The fragment is added, not
     * replaced, because the container is still empty at this point.
     */
    private void setupFragment() {

        Bundle alert_bundle = getIntent().getExtras();
        // Starts as "" so a launch with no extras at all takes the final HomeFragment branch.
        String alert_msg = "";
        // Writes to standard output; alert_msg is still the empty default when this runs.
        System.out.println("mainnnnn13" + alert_msg);
        if (alert_bundle != null) {
            System.out.println("mainnnnn13__" + alert_msg);
            // Bundle.getString returns null when the key is absent, which is why the check below
            // tests for null as well as for length.
            alert_msg = alert_bundle.getString("alert_message");
            alert_bundle.getString("id");
        }

        // Null and "" both fall through to the final else; only a non-empty value is compared
        // against the two fixed names.
        if (alert_msg != null && (alert_msg.length() != 0)) {
            if (alert_msg.equals("circular")) {
                CircularFragment homenew = new CircularFragment();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.mainFrag, homenew).commit();
            } else if (alert_msg.equals("message")) {
                NotificationFragment homenew = new NotificationFragment();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.mainFrag, homenew).commit();
            } else {
                // Any non-empty value other than "circular" or "message" reaches here, so
                // HomeFragment decides what to do with it.
                HomeFragment homenew = new HomeFragment();
                Bundle bundle = new Bundle();
                bundle.putString("alert_message", alert_msg);
                homenew.setArguments(bundle);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.mainFrag, homenew).commit();
            }
        } else {
            // Here the forwarded argument is either "" or null, depending on whether extras
            // existed but lacked the key.
            HomeFragment homenew = new HomeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("alert_message", alert_msg);
            homenew.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mainFrag, homenew).commit();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Looks up all seven drawer rows and their labels on every click so setColorFrag has them,
     * closes the drawer, then branches on the clicked view's id. Each branch sets the toolbar,
     * highlights the row and replaces mainFrag with a new fragment; Logout instead opens the
     * confirm dialog and keeps the current fragment. An id outside the switch only closes the
     * drawer.
     */
    public void ClickMethod(final View v) {
        menuHome = (LinearLayout) findViewById(R.id.menuHome);
        menuProfile = (LinearLayout) findViewById(R.id.menuProfile);
        menuAccounts = (LinearLayout) findViewById(R.id.menuAccounts);
        menuNotification = (LinearLayout) findViewById(R.id.menuNotification);
        menuLogout = (LinearLayout) findViewById(R.id.menuLogout);
        menuSocial = (LinearLayout) findViewById(R.id.menuSocial);
        menuYotube = (LinearLayout) findViewById(R.id.menuYoutube);

        txtHome = (TextView) findViewById(R.id.txtHome);
        txtProfile = (TextView) findViewById(R.id.txtProfile);
        txtAccounts = (TextView) findViewById(R.id.txtAccounts);
        txtNotification = (TextView) findViewById(R.id.txtNotification);
        txtLogout = (TextView) findViewById(R.id.txtLogout);
        txtSocial = (TextView) findViewById(R.id.txtSocial);
        txtYoutube = (TextView) findViewById(R.id.txtYoutube);

        // Runs for every click, before the switch, so the drawer also closes for an id the switch
        // does not handle.
        drawer_layout.closeDrawer(Gravity.START);
        switch (v.getId()) {

            case R.id.menuHome:
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_logo.setVisibility(View.GONE);
                toolbar_title.setText("HOME");
                setColorFrag(v, "menu_home");
                // replace adds no back-stack entry, so returning from a section screen is handled
                // in onBackPressed rather than by the FragmentManager.
                getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag, new HomeFragment()).commit();
                break;

            case R.id.menuProfile:
                // For Profile and Accounts the logo is shown and the title hidden, so the text set
                // just after is not visible on these screens.
                toolbar_logo.setVisibility(View.VISIBLE);
                toolbar_title.setVisibility(View.GONE);
                toolbar_title.setText("PROFILE");
                setColorFrag(v, "menu_profile");
                getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag, new ProfileFragment()).commit();
                break;

            case R.id.menuAccounts:
                toolbar_logo.setVisibility(View.VISIBLE);
                toolbar_title.setVisibility(View.GONE);
                toolbar_title.setText("MANAGE ACCOUNTS");
                setColorFrag(v, "menu_accounts");
                getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag, new AccountFragment()).commit();
                break;

            case R.id.menuNotification:
                toolbar_logo.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_title.setText("Notifications");
                setColorFrag(v, "menu_notification");
                getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag, new NotificationFragment()).commit();
                break;

            case R.id.menuSocial:
                toolbar_logo.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_title.setText("FaceBook");
                setColorFrag(v, "menu_social");
                getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag, new FaceBookFrag()).commit();
                break;

            case R.id.menuYoutube:
                toolbar_logo.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_title.setText("Youtube");
                setColorFrag(v, "menu_youtube");
                getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag, new YoutubeFrag()).commit();
                break;

            case R.id.menuLogout:
                toolbar_logo.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                setColorFrag(v, "menu_logout");
                // Passes this activity as the Context, so the dialog belongs to this window; the
                // fragment in mainFrag stays as it was.
                logout(this);
                break;
        }
    }

    /**
     * Highlights one drawer row by name: the selected row gets appcolor text on a light_graynew
     * background, and every case resets the other six rows to black text on white. For example
     * "menu_social" colours txtSocial and menuSocial and resets Home, Profile, Accounts,
     * Notification, Youtube and Logout. A name matching no case changes nothing. The row fields
     * must have been set by ClickMethod before this runs.
     */
    private void setColorFrag(View v, String menu) {

        // In every case both sides of the JELLY_BEAN check set the same colours, only in a
        // different order, so the result is the same on any API level.
        int sdk = Build.VERSION.SDK_INT;
        switch (menu) {

            case "menu_home":
                txtHome.setTextColor(getResources().getColor(R.color.appcolor));
                menuHome.setBackgroundResource(R.color.light_graynew);

                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {

                    txtProfile.setTextColor(getResources().getColor(R.color.black));
                    txtNotification.setTextColor(getResources().getColor(R.color.black));
                    txtAccounts.setTextColor(getResources().getColor(R.color.black));
                    txtLogout.setTextColor(getResources().getColor(R.color.black));
                    txtYoutube.setTextColor(getResources().getColor(R.color.black));
                    menuYotube.setBackgroundResource(R.color.white);
                    txtSocial.setTextColor(getResources().getColor(R.color.black));
                    menuSocial.setBackgroundResource(R.color.white);

                    menuProfile.setBackgroundResource(R.color.white);
                    menuAccounts.setBackgroundResource(R.color.white);
                    menuNotification.setBackgroundResource(R.color.white);
                    menuLogout.setBackgroundResource(R.color.white);
                } else {
                    txtProfile.setTextColor(getResources().getColor(R.color.black));
                    txtNotification.setTextColor(getResources().getColor(R.color.black));
                    txtAccounts.setTextColor(getResources().getColor(R.color.black));
                    txtLogout.setTextColor(getResources().getColor(R.color.black));
                    txtYoutube.setTextColor(getResources().getColor(R.color.black));
                    txtSocial.setTextColor(getResources().getColor(R.color.black));
                    menuSocial.setBackgroundResource(R.color.white);
                    menuYotube.setBackgroundResource(R.color.white);

                    menuProfile.setBackgroundResource(R.color.white);
                    menuAccounts.setBackgroundResource(R.color.white);
                    menuNotification.setBackgroundResource(R.color.white);
                    menuLogout.setBackgroundResource(R.color.white);
                }
                break;

            case "menu_profile":
                txtProfile.setTextColor(getResources().getColor(R.color.appcolor));
                menuProfile.setBackgroundResource(R.color.light_graynew);
                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {

                    txtHome.setTextColor(getResources().getColor(R.color.black));
                    txtNotification.setTextColor(getResources().getColor(R.color.black));
                    txtAccounts.setTextColor(getResources().getColor(R.color.black));
                    txtLogout.setTextColor(getResources().getColor(R.color.black));
                    txtYoutube.setTextColor(getResources().getColor(R.color.black));
                    txtSocial.setTextColor(getResources().getColor(R.color.black));
                    menuSocial.setBackgroundResource(R.color.white);
                    menuYotube.setBackgroundResource(R.color.white);

                    menuHome.setBackgroundResource(R.color.white);
                    menuAccounts.setBackgroundResource(R.color.white);
                    menuNotification.setBackgroundResource(R.color.white);
                    menuLogout.setBackgroundResource(R.color.white);
                } else {
                    txtHome.setTextColor(getResources().getColor(R.color.black));
                    txtNotification.setTextColor(getResources().getColor(R.color.black));
                    txtAccounts.setTextColor(getResources().getColor(R.color.black));
                    txtLogout.setTextColor(getResources().getColor(R.color.black));
                    txtYoutube.setTextColor(getResources().getColor(R.color.black));
                    txtSocial.setTextColor(getResources().getColor(R.color.black));
                    menuSocial.setBackgroundResource(R.color.white);
                    menuYotube.setBackgroundResource(R.color.white);

                    menuHome.setBackgroundResource(R.color.white);
                    menuAccounts.setBackgroundResource(R.color.white);
                    menuNotification.setBackgroundResource(R.color.white);
                    menuLogout.setBackgroundResource(R.color.white);
                }

                break;

            case "menu_accounts":
                txtAccounts.setTextColor(getResources().getColor(R.color.appcolor));
                menuAccounts.setBackgroundResource(R.color.light_graynew);
                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {

                    txtHome.setTextColor(getResources().getColor(R.color.black));
                    txtProfile.setTextColor(getResources().getColor(R.color.black));
                    txtNotification.setTextColor(getResources().getColor(R.color.black));
                    txtLogout.setTextColor(getResources().getColor(R.color.black));
                    txtSocial.setTextColor(getResources().getColor(R.color.black));
                    menuSocial.setBackgroundResource(R.color.white);
                    txtYoutube.setTextColor(getResources().getColor(R.color.black));
                    menuYotube.setBackgroundResource(R.color.white);

                    menuHome.setBackgroundResource(R.color.white);
                    menuProfile.setBackgroundResource(R.color.white);
                    menuNotification.setBackgroundResource(R.color.white);
                    menuLogout.setBackgroundResource(R.color.white);
                } else {
                    txtHome.setTextColor(getResources().getColor(R.color.black));
                    txtProfile.setTextColor(getResources().getColor(R.color.black));
                    txtNotification.setTextColor(getResources().getColor(R.color.black));
                    txtLogout.setTextColor(getResources().getColor(R.color.black));
                    txtSocial.setTextColor(getResources().getColor(R.color.black));
                    txtYoutube.setTextColor(getResources().getColor(R.color.black));
                    menuYotube.setBackgroundResource(R.color.white);

                    menuSocial.setBackgroundResource(R.color.white);
                    menuHome.setBackgroundResource(R.color.white);
                    menuProfile.setBackgroundResource(R.color.white);
                    menuNotification.setBackgroundResource(R.color.white);
                    menuLogout.setBackgroundResource(R.color.white);
                }

                break;

            case "menu_notification":
                txtNotification.setTextColor(getResources().getColor(R.color.appcolor));
                menuNotification.setBackgroundResource(R.color.light_graynew);

                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {

                    txtHome.setTextColor(getResources().getColor(R.color.black));
                    txtProfile.setTextColor(getResources().getColor(R.color.black));
                    txtAccounts.setTextColor(getResources().getColor(R.color.black));
                    txtLogout.setTextColor(getResources().getColor(R.color.black));
                    txtSocial.setTextColor(getResources().getColor(R.color.black));
                    txtYoutube.setTextColor(getResources().getColor(R.color.black));
                    menuYotube.setBackgroundResource(R.color.white);

                    menuSocial.setBackgroundResource(R.color.white);
                    menuHome.setBackgroundResource(R.color.white);
                    menuProfile.setBackgroundResource(R.color.white);
                    menuAccounts.setBackgroundResource(R.color.white);
                    menuLogout.setBackgroundResource(R.color.white);
                } else {
                    txtHome.setTextColor(getResources().getColor(R.color.black));
                    txtProfile.setTextColor(getResources().getColor(R.color.black));
                    txtAccounts.setTextColor(getResources().getColor(R.color.black));
                    txtLogout.setTextColor(getResources().getColor(R.color.black));
                    txtSocial.setTextColor(getResources().getColor(R.color.black));
                    txtYoutube.setTextColor(getResources().getColor(R.color.black));
                    menuYotube.setBackgroundResource(R.color.white);
                    menuSocial.setBackgroundResource(R.color.white);
                    menuHome.setBackgroundResource(R.color.white);
                    menuProfile.setBackgroundResource(R.color.white);
                    menuAccounts.setBackgroundResource(R.color.white);
                    menuLogout.setBackgroundResource(R.color.white);
                }

                break;
            case "menu_social":
                txtSocial.setTextColor(getResources().getColor(R.color.appcolor));
                menuSocial.setBackgroundResource(R.color.light_graynew);

                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {

                    txtHome.setTextColor(getResources().getColor(R.color.black));
                    txtProfile.setTextColor(getResources().getColor(R.color.black));
                    txtAccounts.setTextColor(getResources().getColor(R.color.black));
                    txtLogout.setTextColor(getResources().getColor(R.color.black));
                    txtYoutube.setTextColor(getResources().getColor(R.color.black));
                    txtNotification.setTextColor(getResources().getColor(R.color.black));
                    menuNotification.setBackgroundResource(R.color.white);
                    menuYotube.setBackgroundResource(R.color.white);

                    menuHome.setBackgroundResource(R.color.white);
                    menuProfile.setBackgroundResource(R.color.white);
                    menuAccounts.setBackgroundResource(R.color.white);
                    menuLogout.setBackgroundResource(R.color.white);
                } else {
                    txtHome.setTextColor(getResources().getColor(R.color.black));
                    txtProfile.setTextColor(getResources().getColor(R.color.black));
                    txtAccounts.setTextColor(getResources().getColor(R.color.black));
                    txtLogout.setTextColor(getResources().getColor(R.color.black));
                    txtYoutube.setTextColor(getResources().getColor(R.color.black));
                    txtNotification.setTextColor(getResources().getColor(R.color.black));
                    menuNotification.setBackgroundResource(R.color.white);
                    menuYotube.setBackgroundResource(R.color.white);
                    menuHome.setBackgroundResource(R.color.white);
                    menuProfile.setBackgroundResource(R.color.white);
                    menuAccounts.setBackgroundResource(R.color.white);
                    menuLogout.setBackgroundResource(R.color.white);
                }

                break;
            case "menu_youtube":
                txtYoutube.setTextColor(getResources().getColor(R.color.appcolor));
                menuYotube.setBackgroundResource(R.color.light_graynew);

                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {

                    txtHome.setTextColor(getResources().getColor(R.color.black));
                    txtProfile.setTextColor(getResources().getColor(R.color.black));
                    txtAccounts.setTextColor(getResources().getColor(R.color.black));
                    txtLogout.setTextColor(getResources().getColor(R.color.black));
                    txtSocial.setTextColor(getResources().getColor(R.color.black));
                    txtNotification.setTextColor(getResources().getColor(R.color.black));
                    menuNotification.setBackgroundResource(R.color.white);
                    menuSocial.setBackgroundResource(R.color.white);
                    menuHome.setBackgroundResource(R.color.white);
                    menuProfile.setBackgroundResource(R.color.white);
                    menuAccounts.setBackgroundResource(R.color.white);
                    menuLogout.setBackgroundResource(R.color.white);
                } else {
                    txtHome.setTextColor(getResources().getColor(R.color.black));
                    txtProfile.setTextColor(getResources().getColor(R.color.black));
                    txtAccounts.setTextColor(getResources().getColor(R.color.black));
                    txtLogout.setTextColor(getResources().getColor(R.color.black));
                    txtSocial.setTextColor(getResources().getColor(R.color.black));
                    menuSocial.setBackgroundResource(R.color.white);
                    txtNotification.setTextColor(getResources().getColor(R.color.black));
                    menuNotification.setBackgroundResource(R.color.white);
                    menuHome.setBackgroundResource(R.color.white);
                    menuProfile.setBackgroundResource(R.color.white);
                    menuAccounts.setBackgroundResource(R.color.white);
                    menuLogout.setBackgroundResource(R.color.white);
                }

                break;
            case "menu_logout":
                txtLogout.setTextColor(getResources().getColor(R.color.appcolor));
                menuLogout.setBackgroundResource(R.color.light_graynew);

                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {

                    txtHome.setTextColor(getResources().getColor(R.color.black));
                    txtProfile.setTextColor(getResources().getColor(R.color.black));
                    txtAccounts.setTextColor(getResources().getColor(R.color.black));
                    txtNotification.setTextColor(getResources().getColor(R.color.black));
                    txtSocial.setTextColor(getResources().getColor(R.color.black));
                    txtYoutube.setTextColor(getResources().getColor(R.color.black));
                    menuYotube.setBackgroundResource(R.color.white);
                    menuSocial.setBackgroundResource(R.color.white);
                    menuHome.setBackgroundResource(R.color.white);
                    menuProfile.setBackgroundResource(R.color.white);
                    menuAccounts.setBackgroundResource(R.color.white);
                    menuNotification.setBackgroundResource(R.color.white);
                } else {
                    txtHome.setTextColor(getResources().getColor(R.color.black));
                    txtProfile.setTextColor(getResources().getColor(R.color.black));
                    txtAccounts.setTextColor(getResources().getColor(R.color.black));
                    txtNotification.setTextColor(getResources().getColor(R.color.black));
                    txtSocial.setTextColor(getResources().getColor(R.color.black));
                    txtYoutube.setTextColor(getResources().getColor(R.color.black));
                    menuYotube.setBackgroundResource(R.color.white);
                    menuSocial.setBackgroundResource(R.color.white);
                    menuHome.setBackgroundResource(R.color.white);
                    menuProfile.setBackgroundResource(R.color.white);
                    menuAccounts.setBackgroundResource(R.color.white);
                    menuNotification.setBackgroundResource(R.color.white);
                }

                break;
        }
    }

    /**
     * Shows a confirmation built from the netcon_lay layout, with title, message and button texts
     * taken from string resources. OK dismisses it and starts the logout request; Cancel only
     * dismisses it. Any exception while building the dialog is printed and swallowed, and show()
     * runs before the inner views are looked up.
     */
    public void logout(final Context context) {

        try {
            View view = View.inflate(context, R.layout.netcon_lay, null);
            // Uses the dialogwinddow style; the view is inflated with no parent, so the dialog
            // supplies the window.
            mlogoutDialog = new Dialog(context, R.style.dialogwinddow);
            mlogoutDialog.setContentView(view);
            // Not cancelable, so back and outside touches leave it open and only the two buttons
            // close it.
            mlogoutDialog.setCancelable(false);
            mlogoutDialog.show();

            // Applies the font only to the alert_id subtree of the dialog's layout, not to the
            // activity.
            FontHelper.applyFont(context, mlogoutDialog.findViewById(R.id.alert_id));
            TextView title_text = (TextView) mlogoutDialog.findViewById(R.id.title_text);
            TextView message_text = (TextView) mlogoutDialog.findViewById(R.id.message_text);
            Button button_success = (Button) mlogoutDialog.findViewById(R.id.button_success);
            Button button_failure = (Button) mlogoutDialog.findViewById(R.id.button_failure);

            title_text.setText("" + context.getResources().getString(R.string.message));
            message_text.setText("" + context.getResources().getString(R.string.confirmlogout));
            button_success.setText("" + context.getResources().getString(R.string.ok));
            button_failure.setText("" + context.getResources().getString(R.string.cancel));

            button_success.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        mlogoutDialog.dismiss();
                        // Relative request path carrying the "Id" session value; for example Id
                        // "42" gives "school/logout?student_id=42".
                        String url = "school/logout?student_id=" + SessionSave.getSession("Id", MainHomeFragmentActivity.this);
                        // Building SchoolList starts the request; the object is not kept, and the
                        // outcome comes back through its getResult.
                        SchoolList mViewSchoolList = new SchoolList(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            button_failure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mlogoutDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback object for the logout request: its constructor hands the activity and itself to
     * APIService_Volley_JSON and executes the given URL, and the service reports back through
     * getResult.
     */
    private class SchoolList implements APIResult {
        public SchoolList(String url) {
            APIService_Volley_JSON mJsonService = new APIService_Volley_JSON(MainHomeFragmentActivity.this, this, null, false);
            mJsonService.execute(url);
        }

        @Override
        public void getResult(boolean isSuccess, final String result) {
            if (isSuccess) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {
                        // Session values are overwritten with "" rather than removed, so later
                        // reads get an empty string for these keys.
                        SessionSave.saveSession("Id", "", MainHomeFragmentActivity.this);
                        SessionSave.saveSession("section_id", "", MainHomeFragmentActivity.this);
                        SessionSave.saveSession("class_id", "", MainHomeFragmentActivity.this);
                        SessionSave.saveSession("school_id", "", MainHomeFragmentActivity.this);
                        SessionSave.saveSession("Id", "", MainHomeFragmentActivity.this);
                        SessionSave.saveSession("name", "", MainHomeFragmentActivity.this);
                        SessionSave.saveSession("dob", "", MainHomeFragmentActivity.this);
                        SessionSave.saveSession("class", "", MainHomeFragmentActivity.this);
                        SessionSave.saveSession("year", "", MainHomeFragmentActivity.this);
                        SessionSave.saveSession("gender", "", MainHomeFragmentActivity.this);
                        SessionSave.saveSession("profile", "", MainHomeFragmentActivity.this);
                        SessionSave.saveSession("section_name", "", MainHomeFragmentActivity.this);
                        SessionSave.saveSession("academic_year_id", "", MainHomeFragmentActivity.this);

                        // The query runs before the transaction; deletions on RealmResults must
                        // happen inside a write transaction, which executeTransaction opens and
                        // commits. The results are live, so after the first and last rows are
                        // deleted, deleteAllFromRealm removes whatever remains, leaving no
                        // StudentDetails rows. On an empty result each call deletes nothing.
                        final RealmResults<StudentDetails> results = realm.where(StudentDetails.class).findAll();
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                results.deleteFirstFromRealm();
                                results.deleteLastFromRealm();
                                results.deleteAllFromRealm();
                            }
                        });

                        Intent i_s = new Intent(MainHomeFragmentActivity.this, LoginAct.class);
                        // Closing all the Activities
                        i_s.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Together with CLEAR_TOP this starts LoginAct in a task context, and
                        // finish then closes this activity so it is not left under the login
                        // screen.
                        i_s.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i_s);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Posts the print to the UI thread; it only logs the failure text and shows
                // nothing to the user.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        System.out.println("Error_Result" + result);
                    }
                });
            }
        }
    }

    /**
     * Refreshes the header name and picture from the "ProfileName" and "ProfileImage" keys, which
     * differ from the "name" and "profile" keys that onCreate and changeName read. Picasso loads
     * into the header image without the circle crop that the Glide loads apply.
     */
    public void profileEdited() {
        txtName.setText(SessionSave.getSession("ProfileName", MainHomeFragmentActivity.this));
        Picasso.with(MainHomeFragmentActivity.this)
                .load(SessionSave.getSession("ProfileImage", MainHomeFragmentActivity.this))
                .into(menuProfile_img);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the getDefaultInstance call in onCreate; after this the realm field must not be
        // used again.
        realm.close();
    }

    /**
     * Decides by the fragment currently in mainFrag: on HomeFragment it applies the two-press
     * exit, on any listed section fragment it returns home through homePage, and for anything
     * else, such as VideoFragment or an empty container, it falls back to the default behaviour.
     */
    @Override
    public void onBackPressed() {

        Fragment ff = getSupportFragmentManager().findFragmentById(R.id.mainFrag);
        if (ff instanceof HomeFragment) {
            // Second press within the window: the ACTION_MAIN/CATEGORY_HOME intent brings up the
            // device home screen, and super.onBackPressed then closes this activity, since these
            // transactions add no back-stack entries.
            if (doubleBackToExitPressedOnce) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                super.onBackPressed();
            } else {
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

                // Handler() binds to the calling thread, here the main thread. For example a press
                // at 0 s shows the toast, one at 1.5 s exits, and one at 2.5 s only shows the
                // toast again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        } else if (ff instanceof ProfileFragment || ff instanceof AccountFragment || ff instanceof
                NotificationFragment || ff instanceof AlbumFragment || ff instanceof AssignmentFragment ||
                ff instanceof CircularFragment || ff instanceof EventFragment || ff instanceof
                GalleryFragment || ff instanceof HomeworkFragment || ff instanceof QueryFragment
                || ff instanceof ResultFragment || ff instanceof AttendanceFragment||
        ff instanceof FaceBookFrag||ff instanceof YoutubeFrag) {
            homePage();
        } else
            super.onBackPressed();
    }

    /**
     * Resets the toolbar first, then replaces mainFrag with a new HomeFragment, so the home screen
     * is rebuilt rather than restored.
     */
    public void homePage() {
        homePage_title();
        getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag, new HomeFragment()).commit();
    }

    /**
     * Home toolbar state: title "Home", settings button visible, back button and logo hidden;
     * fliter, querylist and the toolbar view's own visibility are left as they are.
     */
    public void homePage_title() {
        toolbar_title.setVisibility(View.VISIBLE);
        toolbar_logo.setVisibility(View.GONE);
        btn_settings.setVisibility(View.VISIBLE);
        btn_back.setVisibility(View.GONE);
        toolbar_title.setText("Home");
    }


    /**
     * Sets the title text and then configures the toolbar by exact, case-sensitive match on the
     * title: which of the settings, back, fliter and querylist controls show, whether the toolbar
     * view is visible, and where the back button leads. For example "Homework" makes back open
     * HomeFragment, while "HomeWork Details" makes it open HomeworkFragment. title must not be
     * null, since equals is called on it.
     */
    public void setTitle(final String title) {
        // Every title, including "Home", hides the logo and shows the text title.
        toolbar_logo.setVisibility(View.GONE);
        toolbar_title.setVisibility(View.VISIBLE);
        toolbar_title.setText(title);
        // This group of section titles swaps the settings button for back, hides both extra icons
        // and shows the toolbar; back restores the settings button and opens a new HomeFragment.
        if (title.equals("Gallery") || title.equals("Calendar") || title.equals("Homework") || title.equals("Events")
                || title.equals("Manage Account") || title.equals("Fees") || title.equals("Notification") || title.equals("Profile") ||
                title.equals("Attendance") || title.equals("Calendar Details") ||
                title.equals("Video") || title.equals("Gallery")) {
            btn_settings.setVisibility(View.GONE);
            btn_back.setVisibility(View.VISIBLE);
            fliter.setVisibility(View.GONE);
            querylist.setVisibility(View.GONE);
            findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
            // Each setTitle call installs a fresh back listener, so the back target always follows
            // the most recent matching title.
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_settings.setVisibility(View.VISIBLE);
                    btn_back.setVisibility(View.GONE);
                    getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag, new HomeFragment()).commit();
                }
            });
        } else if (title.equals("Album")) {
            // Back from Album opens GalleryFragment; this branch neither changes fliter's
            // visibility nor makes the settings button visible again when back is pressed.
            btn_settings.setVisibility(View.GONE);
            btn_back.setVisibility(View.VISIBLE);
            querylist.setVisibility(View.GONE);
            findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (title.equals("Album")) {
                        getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag, new GalleryFragment()).commit();
                    } else if (title.equals("HomeWork Details")) {
                        getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag, new HomeworkFragment()).commit();
                    }
                }
            });
        } else if (title.equals("Home")) {
            // Home shows the settings button and hides back and both icons; no back listener is
            // set, so btn_back keeps whatever listener it had while hidden.
            btn_settings.setVisibility(View.VISIBLE);
            btn_back.setVisibility(View.GONE);
            querylist.setVisibility(View.GONE);
            fliter.setVisibility(View.GONE);
            findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
        } else if (title.equals("Circular")) {
            // Circular hides fliter yet gives it a listener that calls the static
            // CircularFragment.show(), which only fires if something else makes fliter visible;
            // back hides fliter again and returns home.
            btn_settings.setVisibility(View.GONE);
            btn_back.setVisibility(View.VISIBLE);
            fliter.setVisibility(View.GONE);
            querylist.setVisibility(View.GONE);
            findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
            fliter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CircularFragment.show();
                }
            });
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_settings.setVisibility(View.VISIBLE);
                    btn_back.setVisibility(View.GONE);
                    fliter.setVisibility(View.GONE);
                    getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag, new HomeFragment()).commit();
                }
            });
        } else if (title.equals("Feedback and Query")) {
            // Feedback and Query hides querylist and gives it an empty listener; back restores the
            // settings button and opens HomeFragment.
            btn_settings.setVisibility(View.GONE);
            btn_back.setVisibility(View.VISIBLE);
            querylist.setVisibility(View.GONE);
            fliter.setVisibility(View.GONE);
            findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
            querylist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_settings.setVisibility(View.VISIBLE);
                    btn_back.setVisibility(View.GONE);
                    querylist.setVisibility(View.GONE);
                    getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag, new HomeFragment()).commit();
                }
            });
        } else if (title.equals("Results")) {
            // Results is the only title that shows querylist and hides the toolbar view itself;
            // its back listener makes the toolbar visible again before opening HomeFragment.
            btn_settings.setVisibility(View.GONE);
            btn_back.setVisibility(View.VISIBLE);
            querylist.setVisibility(View.VISIBLE);
            fliter.setVisibility(View.GONE);
            findViewById(R.id.tool_bar).setVisibility(View.GONE);
            querylist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_settings.setVisibility(View.VISIBLE);
                    btn_back.setVisibility(View.GONE);
                    querylist.setVisibility(View.GONE);
                    fliter.setVisibility(View.GONE);
                    findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
                    getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag, new HomeFragment()).commit();
                }
            });
        } else if (title.equals("Circular Details")) {
            // Circular Details is a child screen, so back returns to a new CircularFragment
            // instead of the home screen.
            btn_settings.setVisibility(View.GONE);
            btn_back.setVisibility(View.VISIBLE);
            querylist.setVisibility(View.GONE);
            fliter.setVisibility(View.GONE);
            findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
            querylist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_settings.setVisibility(View.VISIBLE);
                    btn_back.setVisibility(View.GONE);
                    querylist.setVisibility(View.GONE);
                    getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag, new CircularFragment()).commit();
                }
            });
        } else if (title.equals("HomeWork Details")) {
            // HomeWork Details returns to a new HomeworkFragment when back is pressed.
            btn_settings.setVisibility(View.GONE);
            btn_back.setVisibility(View.VISIBLE);
            querylist.setVisibility(View.GONE);
            fliter.setVisibility(View.GONE);
            findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
            querylist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_settings.setVisibility(View.VISIBLE);
                    btn_back.setVisibility(View.GONE);
                    querylist.setVisibility(View.GONE);
                    getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag, new HomeworkFragment()).commit();
                }
            });
        } else if (title.equals("Image Gallery")) {
            // Image Gallery returns to a new GalleryFragment when back is pressed.
            btn_settings.setVisibility(View.GONE);
            btn_back.setVisibility(View.VISIBLE);
            querylist.setVisibility(View.GONE);
            fliter.setVisibility(View.GONE);
            findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_settings.setVisibility(View.VISIBLE);
                    btn_back.setVisibility(View.GONE);
                    querylist.setVisibility(View.GONE);
                    getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag, new GalleryFragment()).commit();
                }
            });
        } else {
            // Video Gallery returns to a new VideoFragment when back is pressed.
            if (title.equals("Video Gallery")) {
                btn_settings.setVisibility(View.GONE);
                btn_back.setVisibility(View.VISIBLE);
                querylist.setVisibility(View.GONE);
                fliter.setVisibility(View.GONE);
                findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
                btn_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btn_settings.setVisibility(View.VISIBLE);
                        btn_back.setVisibility(View.GONE);
                        querylist.setVisibility(View.GONE);
                        getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag, new VideoFragment()).commit();
                    }
                });
            } else if (title.equals("Home")) {

            } else if (title.equals("Message Details")) {
                // Message Details returns to a new NotificationFragment when back is pressed.
                btn_settings.setVisibility(View.GONE);
                btn_back.setVisibility(View.VISIBLE);
                querylist.setVisibility(View.GONE);
                fliter.setVisibility(View.GONE);
                findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
                querylist.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                btn_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btn_settings.setVisibility(View.VISIBLE);
                        btn_back.setVisibility(View.GONE);
                        querylist.setVisibility(View.GONE);
                        getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag, new NotificationFragment()).commit();
                    }
                });
            } else {
                // A title matched by no branch only hides the two icons; the settings and back
                // buttons, their listeners and the toolbar's visibility stay as the previous call
                // left them.
                fliter.setVisibility(View.GONE);
                querylist.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Static so it can be called with only a Context; it writes the header views captured by the
     * latest onCreate, using the same "class/section_name" format, e.g. "5/A", and the same
     * circular Glide load from the "profile" key.
     */
    public static void changeName(Context c) {
        txtName.setText(SessionSave.getSession("name", c));
        txtClass.setText(SessionSave.getSession("class", c) + "/" + SessionSave.getSession("section_name", c));
        String url = SessionSave.getSession("profile", c);
        Glide.with(c)
                .load(url)
                .apply(RequestOptions.circleCropTransform())
                .into(mRoundedImageView);
    }

    /**
     * Restores the settings button, hides back and querylist, and replaces mainFrag with a new
     * CircularFragment; the title text and fliter are left unchanged.
     */
    public void moveCircular() {
        btn_settings.setVisibility(View.VISIBLE);
        btn_back.setVisibility(View.GONE);
        querylist.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag, new CircularFragment()).commit();
    }
}
