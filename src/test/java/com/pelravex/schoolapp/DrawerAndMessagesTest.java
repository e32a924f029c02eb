/*
 * Robolectric tests for the drawer's rows, push notifications and token refresh, each run against
 * the SchoolServer test server with a student already signed in. Drawer tests open the home
 * activity, click a row and inspect the fragment it shows. Push tests feed a data message into the
 * messaging service, take the intent saved in the posted notification and build the activity it
 * names. Account tests first write student records into the default Realm so the accounts screen
 * has entries to list.
 */
package com.pelravex.schoolapp;

import static com.pelravex.schoolapp.SchoolServer.waitUntil;
import static com.pelravex.schoolapp.Screens.screen;
import static com.pelravex.schoolapp.Screens.texts;
import static com.pelravex.schoolapp.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.pelravex.schoolapp.Data.StudentDetails;
import com.pelravex.schoolapp.Fragments.HomeFragment;
import com.pelravex.schoolapp.Fragments.LinkAccount;
import com.pelravex.schoolapp.Fragments.MessageDetailFrag;
import com.pelravex.schoolapp.util.CommomData;
import com.pelravex.schoolapp.util.SessionSave;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import io.realm.Realm;

/**
 * Jobs 17-22: the drawer's screens, push messages and token refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerAndMessagesTest {

    /**
     * Application context shared by the session, preference and notification calls.
     */
    private Context context;

    @Before
    public void startServer() throws Exception {
        // The server and the signed-in session come first, and each test then builds its own home
        // activity.
        SchoolServer.start();
        context = RuntimeEnvironment.getApplication();
        SchoolServer.signInAsha(context);
    }

    /**
     * Clicks a drawer row by id and returns the view of the fragment now shown.
     */
    private static View row(MainHomeFragmentActivity activity, int row) {
        activity.findViewById(row).performClick();
        return screen(activity).getView();
    }

    @Test
    public void profileShowsTheServersProfile() {
        View view = row(StartAndSignInTest.home(null), R.id.menuProfile);
        // The admission line is the wait condition, and once it shows, the other profile fields
        // are checked together.
        waitUntil(() -> texts(view).contains("Admission Id : ADM1001"));
        assertTrue(texts(view).containsAll(java.util.Arrays.asList("Asha Rao", "Class 5/A", "R1001", "O+", "Female")));
    }

    @Test
    public void notificationsPageAndARowOpensTheMessage() {
        MainHomeFragmentActivity activity = StartAndSignInTest.home(null);
        View view = row(activity, R.id.menuNotification);
        // The notifications screen reveals the activity's back button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_back).getVisibility());
        RecyclerView list = view.findViewById(R.id.list);
        // Waits for both a first page of 10 and at least one laid-out row, since the first child's
        // texts are read next.
        waitUntil(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        assertTrue(texts(list.getChildAt(0)).contains("Winter holidays start on 24 December"));
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(0);
        // The message text sits two levels below the clickable row, hence the two getParent calls
        // in the click that follows.
        waitUntil(() -> withText(list, "Winter holidays start on 24 December") != null);

        ((View) withText(list, "Winter holidays start on 24 December").getParent().getParent()).performClick();
        assertTrue(screen(activity) instanceof MessageDetailFrag);
        View message = screen(activity).getView();
        assertEquals("Winter holidays start on 24 December", ((TextView) message.findViewById(R.id.message)).getText().toString());
        // The detail screen shows the message's date as sent by the server.
        assertEquals("12-06-2026", ((TextView) message.findViewById(R.id.date)).getText().toString());
    }

    /**
     * Writes one StudentDetails object to the default Realm inside its own transaction, with a
     * fixed school id of "1" and an academic year of "2026".
     */
    private static void storeStudent(String id, String name, String classId, String sectionId, String className, String section) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        StudentDetails student = realm.createObject(StudentDetails.class);
        student.setId(id);
        student.setName(name);
        student.setSchool_id("1");
        student.setClass_id(classId);
        student.setSection_id(sectionId);
        student.setStudentclass(className);
        student.setSection_name(section);
        student.setAcademic_year_id("2026");
        realm.commitTransaction();
    }

    @Test
    public void accountsListTheOtherStudentAndSwitchToIt() throws Exception {
        // Two students are stored, and the accounts list must show only the one not signed in.
        storeStudent("101", "Asha Rao", "5", "51", "Class 5", "A");
        storeStudent("102", "Ravi Kumar", "6", "61", "Class 6", "B");
        MainHomeFragmentActivity activity = StartAndSignInTest.home(null);
        View view = row(activity, R.id.menuAccounts);
        ListView list = view.findViewById(R.id.list);
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals(java.util.Arrays.asList("Ravi Kumar", "Class 6/B"), texts(list));

        // Choosing that row and confirming must switch the session id to 102, rename the header
        // and file this device's token under 102 on the server.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_success).performClick();
        waitUntil(() -> screen(activity) instanceof HomeFragment);
        assertEquals("102", SessionSave.getSession("Id", context));
        assertEquals("Ravi Kumar", ((TextView) activity.findViewById(R.id.txtName)).getText().toString());
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                SchoolServer.ask("test/tokens").getJSONObject("tokens").getString("102"));
    }

    @Test
    public void leavingAccountsBeforeTheSwitchsReplyKeepsTheAppRunning() {
        storeStudent("101", "Asha Rao", "5", "51", "Class 5", "A");
        storeStudent("102", "Ravi Kumar", "6", "61", "Class 6", "B");
        MainHomeFragmentActivity activity = StartAndSignInTest.home(null);
        ListView list = row(activity, R.id.menuAccounts).findViewById(R.id.list);
        waitUntil(() -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_success).performClick();
        // Back is pressed while the switch request may still be pending. settle lets its reply
        // arrive, and the home screen must still be showing afterwards.
        activity.onBackPressed();
        SchoolServer.settle();
        assertTrue(screen(activity) instanceof HomeFragment);
    }

    @Test
    public void addingAnAccountValidatesThenSignsInAndStoresTheStudent() throws Exception {
        // Stores the school list that the organisation picker reads.
        SessionSave.saveSession("schools", SchoolServer.ask("school/getschools").getJSONArray("details").toString(), context);
        MainHomeFragmentActivity activity = StartAndSignInTest.home(null);
        row(activity, R.id.menuAccounts).findViewById(R.id.btnSave).performClick();
        assertTrue(screen(activity) instanceof LinkAccount);
        View view = screen(activity).getView();

        view.findViewById(R.id.edtOrganisation).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.number_picker)).setValue(1);
        // Confirms school index 1 in the number picker.
        picker.findViewById(R.id.button_success).performClick();
        ((EditText) view.findViewById(R.id.edtregno)).setText("R1002");
        ((EditText) view.findViewById(R.id.edtUsername)).setText("ravi");
        ((EditText) view.findViewById(R.id.passwordEdt)).setText("123");
        // A wrong password shows the invalid-login string in a dialog.
        view.findViewById(R.id.btnLogin).performClick();
        assertEquals(activity.getString(R.string.invalid), StartAndSignInTest.latestDialogMessage());

        ((EditText) view.findViewById(R.id.passwordEdt)).setText("secret2");
        // The right password signs in, stores 102 as the session id and saves the student to
        // Realm.
        view.findViewById(R.id.btnLogin).performClick();
        waitUntil(() -> screen(activity) instanceof HomeFragment);
        assertEquals("102", SessionSave.getSession("Id", context));
        StudentDetails stored = Realm.getDefaultInstance().where(StudentDetails.class).equalTo("Id", "102").findFirst();
        assertEquals("Ravi Kumar", stored.getName());
    }

    @Test
    public void facebookAndYoutubeRowsLoadTheSchoolsPages() {
        MainHomeFragmentActivity activity = StartAndSignInTest.home(null);
        // Each social row's fragment view is itself a WebView, and its last loaded address must be
        // the matching CommomData path.
        assertEquals(CommomData.FaceBook_Path, shadowOf((WebView) row(activity, R.id.menuSocial)).getLastLoadedUrl());
        assertEquals(CommomData.Youtube_Path, shadowOf((WebView) row(activity, R.id.menuYoutube)).getLastLoadedUrl());
    }

    /**
     * Builds the service and hands it a data message whose "message" value is JSON with type, id,
     * title and body. It returns the intent saved in the PendingIntent of the first posted
     * notification. String.format escapes nothing, so a value containing a quote would break the
     * JSON.
     */
    private Intent push(String type, String id, String title, String body) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        String message = String.format("{\"type\":\"%s\",\"id\":\"%s\",\"title\":\"%s\",\"body\":\"%s\"}", type, id, title, body);
        service.onMessageReceived(new RemoteMessage("school", Collections.singletonMap("message", message), null));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aCircularPushOpensTheCircularFromTheServer() {
        // A circular push must open CircularDetailsActivity, which then shows the circular's
        // details, including a start date the push does not carry.
        Intent open = push("circular", "309", "Half-yearly Exams", "Exams start in September");
        assertEquals(CircularDetailsActivity.class.getName(), open.getComponent().getClassName());
        CircularDetailsActivity activity = Robolectric.buildActivity(CircularDetailsActivity.class, open).setup().get();
        waitUntil(() -> texts(activity.findViewById(R.id.rl_profile)).contains("Half-yearly Exams"));
        assertTrue(texts(activity.findViewById(R.id.rl_profile)).contains("Start Date : 01-09-2026"));
    }

    @Test
    public void aMessagePushShowsTheMessageAndBackOpensNotifications() {
        // For a message push the id field carries the date the screen shows.
        Intent open = push("message", "12-12-2026", "Notice", "Sports day is on Friday");
        assertEquals(MessageDetailActivity.class.getName(), open.getComponent().getClassName());
        MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        assertEquals("Sports day is on Friday", ((TextView) activity.findViewById(R.id.message)).getText().toString());
        assertEquals("12-12-2026", ((TextView) activity.findViewById(R.id.date)).getText().toString());
        // Back starts the home activity with alert_message set to "message".
        activity.findViewById(R.id.btn_back).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainHomeFragmentActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("message", home.getStringExtra("alert_message"));
    }

    @Test
    public void tokenRefreshSendsTheTokenOnlyWhenSignedIn() throws Exception {
        // Signs in as a third student, so the refreshed token is filed under 201.
        SchoolServer.signIn(context, "201", "2", "7", "71", "Meena Iyer", "Class 7", "A");
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // The token is sent in the background, so the server's token map is polled, and a failing
        // query is rethrown as an AssertionError to fail the test.
        waitUntil(() -> {
            try {
                return SchoolServer.ask("test/tokens").getJSONObject("tokens").has("201");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                SchoolServer.ask("test/tokens").getJSONObject("tokens").getString("201"));

        // Request count before the second refresh. With an empty session id no request may be
        // sent, which is checked after a half-second pause and an idled main looper.
        int sent = SchoolServer.ask("test/tokens").getInt("requests");
        SessionSave.saveSession("Id", "", context);
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(sent, SchoolServer.ask("test/tokens").getInt("requests"));
    }
}
