package com.pelravex.schoolapp;

import static com.pelravex.schoolapp.SchoolServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.pelravex.schoolapp.Data.StudentDetails;
import com.pelravex.schoolapp.Fragments.CircularFragment;
import com.pelravex.schoolapp.Fragments.HomeFragment;
import com.pelravex.schoolapp.Fragments.NotificationFragment;
import com.pelravex.schoolapp.Fragments.ProfileFragment;
import com.pelravex.schoolapp.util.CommomData;
import com.pelravex.schoolapp.util.SessionSave;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

/**
 * Jobs 1-7: splash, update, register, login, forgot password, home and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest {

    private Context context;

    @Before
    public void startServer() throws Exception {
        SchoolServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Waits because an activity may only start after a reply arrives. Peek leaves the intent
     * queued while polling, and getNext then removes it, so a later call sees the following start
     * rather than this one.
     */
    static Intent nextActivity(Activity activity) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Reads the message_text view of the most recently shown dialog; it fails with a
     * NullPointerException if no dialog was shown or the dialog lacks that view.
     */
    static String latestDialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_text)).getText().toString();
    }

    /**
     * Builds a fresh splash, checks its build label, and returns the class name of the activity
     * the splash starts once the looper has let it do so.
     */
    private String splashRoute() {
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        assertEquals(splash.getString(R.string.app_buildversion) + " : 1",
                ((TextView) splash.findViewById(R.id.buildnoTxt)).getText().toString());
        return nextActivity(splash).getComponent().getClassName();
    }

    @Test
    public void splashRoutesByLoginState() {
        // With no sign-in stored the splash routes to LoginAct, and by then the session holds
        // app_name.
        assertEquals(LoginAct.class.getName(), splashRoute());
        assertEquals("School App", SessionSave.getSession("app_name", context));
        // Writing the session keys through signInAsha is enough to make the same splash route to
        // home instead.
        SchoolServer.signInAsha(context);
        assertEquals(MainHomeFragmentActivity.class.getName(), splashRoute());
    }

    @Test
    public void anotherVersionOpensUpdateWhoseButtonOpensTheStoreListing() {
        // Raising the package's versionCode to 2 makes the splash start UpdateActivity instead of
        // the login or home route.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 2;
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        Intent update = nextActivity(splash);
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class, update).setup().get();
        // With the default package manager every intent is accepted, so the first click records
        // the market: intent.
        activity.findViewById(R.id.textupdatenow).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.pelravex.schoolapp", store.getDataString());

        // A device with no store app: only a browser handles the listing's web address.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pelravex.schoolapp"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(web, browser);
        activity.findViewById(R.id.textupdatenow).performClick();
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void registerChecksTheNumberAndHandsItToLogin() {
        RegisterAct register = Robolectric.buildActivity(RegisterAct.class).setup().get();
        // An empty register number shows the enter_the_reg_number dialog and starts nothing.
        register.findViewById(R.id.btnRegister).performClick();
        assertEquals(register.getString(R.string.enter_the_reg_number), latestDialogMessage());
        assertNull(shadowOf(register).peekNextStartedActivity());

        ((EditText) register.findViewById(R.id.edtRegisterno)).setText(" R1001 ");
        register.findViewById(R.id.btnRegister).performClick();
        Intent login = nextActivity(register);
        assertEquals(LoginAct.class.getName(), login.getComponent().getClassName());
        LoginAct loginAct = Robolectric.buildActivity(LoginAct.class, login).setup().get();
        assertEquals("R1001", ((EditText) loginAct.findViewById(R.id.edtregno)).getText().toString());
    }

    /**
     * Opens the field's number-picker dialog, sets the picker value and confirms. For example,
     * organisation value 2 fills "Riverside Academy" and batch value 3 fills "2017".
     */
    private static void pick(Activity activity, int field, int value) {
        activity.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.number_picker)).setValue(value);
        dialog.findViewById(R.id.button_success).performClick();
    }

    private LoginAct loginScreen() throws Exception {
        SessionSave.saveSession("schools", SchoolServer.ask("school/getschools").getJSONArray("details").toString(), context);
        return Robolectric.buildActivity(LoginAct.class).setup().get();
    }

    /**
     * Fills only the three text fields and clicks login; the organisation comes from an earlier
     * pick.
     */
    private static void fill(Activity activity, String roll, String user, String password) {
        ((EditText) activity.findViewById(R.id.edtregno)).setText(roll);
        ((EditText) activity.findViewById(R.id.edtUsername)).setText(user);
        ((EditText) activity.findViewById(R.id.passwordEdt)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void loginPickersAndPasswordToggleFillTheFields() throws Exception {
        LoginAct login = loginScreen();
        pick(login, R.id.edtOrganisation, 2);
        assertEquals("Riverside Academy", ((EditText) login.findViewById(R.id.edtOrganisation)).getText().toString());
        pick(login, R.id.edtBatch, 3);
        assertEquals("2017", ((EditText) login.findViewById(R.id.edtBatch)).getText().toString());

        EditText password = login.findViewById(R.id.passwordEdt);
        TextView toggle = login.findViewById(R.id.hidePwd);
        // The first click relabels the toggle to hide and switches to a visible password, and the
        // second click switches back. TYPE_MASK_VARIATION is applied because the input type also
        // carries class bits.
        toggle.performClick();
        assertEquals(login.getString(R.string.hide), toggle.getText().toString());
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
        toggle.performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
    }

    @Test
    public void loginValidatesEachFieldAndPasswordLengthBounds() throws Exception {
        LoginAct login = loginScreen();
        // With no organisation picked, the toast appears even though every field is filled, so the
        // organisation is checked before the fields.
        fill(login, "R1001", "asha", "secret1");
        assertEquals("Please Select Organisation Name", ShadowToast.getTextOfLatestToast());

        pick(login, R.id.edtOrganisation, 1);
        // Once an organisation is picked, each empty field gets its own dialog, in the order
        // register number, user name, password.
        fill(login, "", "asha", "secret1");
        assertEquals(login.getString(R.string.enter_the_reg_number), latestDialogMessage());
        fill(login, "R1001", "", "secret1");
        assertEquals(login.getString(R.string.enter_the_mobile_number), latestDialogMessage());
        fill(login, "R1001", "asha", "");
        assertEquals(login.getString(R.string.enter_the_password), latestDialogMessage());
        // A five-character password gives the invalid dialog and a 33-character one gives
        // password_max_character. The two calls below show 6 and 32 characters are accepted, so
        // the bounds are 6 to 32 inclusive.
        fill(login, "R1001", "asha", "12345");
        assertEquals(login.getString(R.string.invalid), latestDialogMessage());
        fill(login, "R1001", "asha", "123456789012345678901234567890123");
        assertEquals(login.getString(R.string.password_max_character), latestDialogMessage());
        assertTrue(login.validations(MainActivity.ValidateAction.isValidPassword, login, "123456"));
        assertTrue(login.validations(MainActivity.ValidateAction.isValidPassword, login, "12345678901234567890123456789012"));
        // None of the rejected attempts disabled the login button.
        assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEnablesTheButtonAgain() throws Exception {
        LoginAct login = loginScreen();
        pick(login, R.id.edtOrganisation, 1);
        fill(login, "R1001", "asha", "wrongpass");
        // The button is disabled while the request is in flight and re-enabled when the reply
        // comes back. The toast carries the server's message, and Id stays empty because nothing
        // was stored.
        assertFalse(login.findViewById(R.id.btnLogin).isEnabled());
        waitUntil(() -> login.findViewById(R.id.btnLogin).isEnabled());
        assertEquals("Invalid user name, register number or password", ShadowToast.getTextOfLatestToast());
        assertEquals("", SessionSave.getSession("Id", context));
    }

    @Test
    public void loginWhenTheServerCannotBeReachedShowsWhyAndEnablesTheButtonAgain() throws Exception {
        LoginAct login = loginScreen();
        pick(login, R.id.edtOrganisation, 1);
        // Port 1 on loopback refuses the connection. start resets the path before the next test,
        // so this redirect does not leak.
        CommomData.APIBase_Path = "http://127.0.0.1:1/";
        fill(login, "R1001", "asha", "secret1");
        waitUntil(() -> login.findViewById(R.id.btnLogin).isEnabled());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please Try Again"));
    }

    @Test
    public void loginSignsInStoresTheStudentSendsTheTokenAndOpensHome() throws Exception {
        LoginAct login = loginScreen();
        pick(login, R.id.edtOrganisation, 1);
        fill(login, "R1001", "asha", "secret1");
        assertEquals(MainHomeFragmentActivity.class.getName(), nextActivity(login).getComponent().getClassName());
        assertEquals("101", SessionSave.getSession("Id", context));
        assertEquals("Class 5", SessionSave.getSession("class", context));
        assertEquals("51", SessionSave.getSession("section_id", context));
        StudentDetails stored = Realm.getDefaultInstance().where(StudentDetails.class).equalTo("Id", "101").findFirst();
        assertEquals("Asha Rao", stored.getName());
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                SchoolServer.ask("test/tokens").getJSONObject("tokens").getString("101"));
    }

    @Test
    public void forgotPasswordShowsTheServersAnswer() throws Exception {
        SessionSave.saveSession("schools", SchoolServer.ask("school/getschools").getJSONArray("details").toString(), context);
        ForgotAct forgot = Robolectric.buildActivity(ForgotAct.class).setup().get();
        pick(forgot, R.id.edtOrganisation, 1);
        ((EditText) forgot.findViewById(R.id.edtregno)).setText("R1001");
        forgot.findViewById(R.id.btnLogin).performClick();
        // Waits for the reply's toast; reset below clears it so the second wait cannot pass on the
        // first message.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The password of R1001 was sent to the registered mobile number", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        ((EditText) forgot.findViewById(R.id.edtregno)).setText("R9999");
        forgot.findViewById(R.id.btnLogin).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No student has this register number", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds the home activity with an optional alert_message extra, then idles so the first
     * fragment transaction commits.
     */
    static MainHomeFragmentActivity home(String alertMessage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainHomeFragmentActivity.class);
        if (alertMessage != null) {
            intent.putExtra("alert_message", alertMessage);
        }
        MainHomeFragmentActivity activity = Robolectric.buildActivity(MainHomeFragmentActivity.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Does the same as Screens.screen: idles so pending transactions commit before reading the
     * container.
     */
    static Fragment screen(MainHomeFragmentActivity activity) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainFrag);
    }

    @Test
    public void homeShowsTheStudentAndPicksTheFirstScreenFromTheAlert() {
        SchoolServer.signInAsha(context);
        MainHomeFragmentActivity activity = home(null);
        assertEquals("Asha Rao", ((TextView) activity.findViewById(R.id.txtName)).getText().toString());
        assertEquals("Class 5/A", ((TextView) activity.findViewById(R.id.txtClass)).getText().toString());
        assertTrue(screen(activity) instanceof HomeFragment);
        // The alert extra chooses the first screen: "circular" gives CircularFragment, "message"
        // gives NotificationFragment, and no extra gives HomeFragment.
        assertTrue(screen(home("circular")) instanceof CircularFragment);
        assertTrue(screen(home("message")) instanceof NotificationFragment);
    }

    @Test
    public void drawerRowsOpenTheirScreensAndBackReturnsHomeThenLeaves() {
        SchoolServer.signInAsha(context);
        MainHomeFragmentActivity activity = home(null);
        activity.findViewById(R.id.menuProfile).performClick();
        assertTrue(screen(activity) instanceof ProfileFragment);
        // Back from a drawer screen returns to HomeFragment. On home, the first back press keeps
        // the activity, and only the second finishes it and starts a HOME-category intent.
        activity.onBackPressed();
        assertTrue(screen(activity) instanceof HomeFragment);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void logoutAsksFirstThenClearsTheSessionAndStoredStudents() {
        SchoolServer.signInAsha(context);
        // A stored student row is added so the test can show that logout deletes it.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.createObject(StudentDetails.class).setId("101");
        realm.commitTransaction();
        MainHomeFragmentActivity activity = home(null);

        activity.findViewById(R.id.menuLogout).performClick();
        assertEquals(activity.getString(R.string.confirmlogout), latestDialogMessage());
        // Cancelling the confirmation keeps the session intact.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_failure).performClick();
        assertEquals("101", SessionSave.getSession("Id", context));

        activity.findViewById(R.id.menuLogout).performClick();
        // Confirming clears the session keys and all StudentDetails rows, then starts LoginAct.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_success).performClick();
        assertEquals(LoginAct.class.getName(), nextActivity(activity).getComponent().getClassName());
        assertEquals("", SessionSave.getSession("Id", context));
        assertEquals("", SessionSave.getSession("name", context));
        assertEquals(0, realm.where(StudentDetails.class).findAll().size());
        // The activity's views are still reachable after logout has started LoginAct.
        assertNotNull(activity.findViewById(R.id.drawer_layout));
    }
}
