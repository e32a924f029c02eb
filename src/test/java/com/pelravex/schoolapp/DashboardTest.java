/*
 * Robolectric tests that drive each dashboard screen from its home tile against the SchoolServer
 * test server, with a student signed in before each test. Each test taps a tile and uses waitUntil
 * to wait until the screen has loaded the server's data. It then checks the shown texts, the
 * dialogs that open and the activities started next. Helpers find views by their text and climb to
 * a clickable parent. The calendar test compares the screen with what the server itself answers
 * for the same month.
 */
package com.pelravex.schoolapp;

import static com.pelravex.schoolapp.SchoolServer.waitUntil;
import static com.pelravex.schoolapp.Screens.screen;
import static com.pelravex.schoolapp.Screens.texts;
import static com.pelravex.schoolapp.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.applandeo.materialcalendarview.CalendarView;
import com.pelravex.schoolapp.Fragments.AssignmentFragment;
import com.pelravex.schoolapp.Fragments.CalenderFragment;
import com.pelravex.schoolapp.Fragments.CircularDetailsFrag;
import com.pelravex.schoolapp.Fragments.GalleryDetailFragment;
import com.pelravex.schoolapp.Fragments.HwDetailFrag;
import com.pelravex.schoolapp.Fragments.QueryListFrag;
import com.pelravex.schoolapp.Fragments.VideoDetailFragment;
import com.pelravex.schoolapp.util.SessionSave;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Jobs 8-16: each dashboard screen opened from its HomeFragment tile.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * The home activity each test starts from, rebuilt before every test so no screen state
     * carries over.
     */
    private MainHomeFragmentActivity activity;

    @Before
    public void signInAndOpenHome() throws Exception {
        // The server runs and the session is stored before the home activity is built, so the
        // activity opens already signed in.
        SchoolServer.start();
        SchoolServer.signInAsha(RuntimeEnvironment.getApplication());
        activity = StartAndSignInTest.home(null);
    }

    /**
     * Taps a home tile by id and returns the view of whatever fragment screen() reports right
     * after the click.
     */
    private View open(int tile) {
        activity.findViewById(tile).performClick();
        return screen(activity).getView();
    }

    /**
     * Polls until the texts collected from the view include this exact string; a longer text that
     * merely contains it does not count.
     */
    private void waitForText(View view, String text) {
        waitUntil(() -> texts(view).contains(text));
    }

    /**
     * Clicks the nearest view, from the one showing the text upward, that has a click listener.
     * The climb stops at the top of the tree, and that view is clicked even if it has no listener.
     */
    private static void tap(View view, String text) {
        View found = withText(view, text);
        assertNotNull("No view shows " + text, found);
        while (!found.hasOnClickListeners() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        found.performClick();
    }

    /**
     * Asks the server for one month's events and renders each as "name date", the form the list is
     * checked against. Calendar.MONTH is zero-based, so the query adds 1 and pads it: March is
     * sent as month=03.
     */
    private List<String> calendarEvents(Calendar month) throws Exception {
        JSONArray events = SchoolServer.ask(String.format(Locale.US, "calendar?month=%02d&year=%d",
                month.get(Calendar.MONTH) + 1, month.get(Calendar.YEAR))).getJSONArray("details");
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < events.length(); i++) {
            shown.add(events.getJSONObject(i).getString("event_name") + " " + events.getJSONObject(i).getString("event_date"));
        }
        return shown;
    }

    /**
     * Returns the labels of days that carry a bottom compound drawable (index 3), which is what
     * the test takes as a marked day. Child 1 of the calendar holds the weeks, and each week holds
     * one TextView per day, read in display order.
     */
    private static List<String> markedDays(CalendarView calendar) {
        List<String> marked = new ArrayList<>();
        ViewGroup weeks = (ViewGroup) calendar.getChildAt(1);
        for (int w = 0; w < weeks.getChildCount(); w++) {
            ViewGroup week = (ViewGroup) weeks.getChildAt(w);
            for (int d = 0; d < week.getChildCount(); d++) {
                TextView day = (TextView) week.getChildAt(d);
                if (day.getCompoundDrawables()[3] != null) {
                    marked.add(day.getText().toString());
                }
            }
        }
        return marked;
    }

    @Test
    public void calendarListsAndMarksThisMonthsEventsAndLoadsTheNextPage() throws Exception {
        View view = open(R.id.ll_calenderlay);
        assertTrue(screen(activity) instanceof CalenderFragment);
        RecyclerView list = view.findViewById(R.id.recycleview);
        CalendarView calendar = view.findViewById(R.id.calendarView);
        Calendar month = Calendar.getInstance();
        // Expected events come from the same server at run time, so the check holds for whichever
        // month the test runs in.
        List<String> expected = calendarEvents(month);
        // Both the exact count and every expected row are required, so neither extra nor missing
        // events pass.
        waitUntil(() -> list.getAdapter().getItemCount() == expected.size() && texts(list).containsAll(expected));
        List<String> days = new ArrayList<>();
        for (String event : expected) {
            // Reads the day from the dd-MM-yyyy date that ends each text. For "Fair 05-03-2026"
            // the characters ten to eight from the end are "05", and parseInt turns them into "5",
            // the way a day label shows it.
            days.add(String.valueOf(Integer.parseInt(event.substring(event.length() - 10, event.length() - 8))));
        }
        // The two lists are compared in order, so events must come back in the same order that
        // marked days appear week by week.
        assertEquals(days, markedDays(calendar));

        ((ViewGroup) calendar.getChildAt(0)).getChildAt(2).performClick();
        // The click on the header's third child pages the calendar forward, and the expected
        // events follow it to the next month. Calendar.add rolls December into January of the next
        // year.
        month.add(Calendar.MONTH, 1);
        List<String> next = calendarEvents(month);
        waitUntil(() -> texts(list).containsAll(next) && list.getAdapter().getItemCount() == next.size());
        // The calendar's own page must have moved to that same month.
        assertEquals(month.get(Calendar.MONTH), calendar.getCurrentPageDate().get(Calendar.MONTH));
    }

    @Test
    public void circularsPageFilterAndOpenTheirDetailsAndDocument() {
        View view = open(R.id.ll_circularlay);
        RecyclerView list = view.findViewById(R.id.list);
        // The first page holds 10 circulars. Scrolling far past the end makes the list fetch the
        // next page, for 12 in all.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);

        // The filter button is looked up on the activity rather than in the fragment view, and
        // clicking it must reveal the filter row.
        activity.findViewById(R.id.fliter).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.fliterview).getVisibility());
        ((Spinner) view.findViewById(R.id.yearSpnr)).setSelection(0);
        ((Spinner) view.findViewById(R.id.mnthSpnr)).setSelection(2);
        // Year index 0 with month index 2 narrows the list to 2 circulars.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // The list is made one pixel tall and scrolled to its end, with settle before and after
        // the scroll. The count must stay 2, so a filtered result loads no further page.
        list.getLayoutParams().height = 1;
        list.requestLayout();
        SchoolServer.settle();
        list.scrollBy(0, 100000);
        SchoolServer.settle();
        assertEquals(2, list.getAdapter().getItemCount());
        // Full height is restored so the rows lay out and their texts can be read.
        list.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        list.requestLayout();
        list.scrollToPosition(0);
        waitForText(list, "Holiday Notice");
        assertTrue(texts(list).contains("Exam Timetable"));
        // Both dates are shown together as one "start to end" range.
        assertTrue(texts(list).contains("10-03-2026 to 12-03-2026"));

        // Opening a row shows its details, with each date on its own labelled line.
        tap(list, "Holiday Notice");
        assertTrue(screen(activity) instanceof CircularDetailsFrag);
        View details = screen(activity).getView();
        waitForText(details, "Start Date : 10-03-2026");
        assertTrue(texts(details).contains("End Date : 12-03-2026"));
        // The document button starts PdfViewer with the circular's file address in the "pdftext"
        // extra.
        details.findViewById(R.id.pdflay).performClick();
        Intent document = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfViewer.class.getName(), document.getComponent().getClassName());
        // The viewer is built from that same intent to check that the address reaches its WebView,
        // the only child of the content frame.
        PdfViewer viewer = Robolectric.buildActivity(PdfViewer.class, document).setup().get();
        WebView webView = (WebView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(document.getStringExtra("pdftext").endsWith("/files/circular.pdf"));
        assertEquals(document.getStringExtra("pdftext"), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void circularFilterWithNoMatchShowsNoData() {
        View view = open(R.id.ll_circularlay);
        RecyclerView list = view.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        activity.findViewById(R.id.fliter).performClick();
        ((Spinner) view.findViewById(R.id.mnthSpnr)).setSelection(10);
        // Month index 10 matches no circular, so the list empties and the no-data view is shown.
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, view.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void queryPicksASubjectSubmitsAndTheHistoryListsIt() {
        View view = open(R.id.ll_querylay);
        EditText title = view.findViewById(R.id.title);
        // An empty title is refused with a toast.
        view.findViewById(R.id.ok).performClick();
        assertEquals("Kindly enter title", ShadowToast.getTextOfLatestToast());

        title.setText("Bus timing");
        ((EditText) view.findViewById(R.id.editText)).setText("Please share the new bus timing");
        // Cancel clears what was typed.
        view.findViewById(R.id.cancel).performClick();
        assertEquals("", title.getText().toString());

        // Tapping the output field opens a dialog listing the 3 subjects the server returns.
        view.findViewById(R.id.output).performClick();
        Dialog subjects = ShadowDialog.getLatestDialog();
        ListView subjectList = subjects.findViewById(R.id.infolist);
        waitUntil(() -> subjectList.getAdapter().getCount() == 3);
        // Row 2 writes its subject into the output field.
        subjectList.performItemClick(null, 2, 2);
        assertEquals("Science", ((TextView) view.findViewById(R.id.output)).getText().toString());
        ((Spinner) view.findViewById(R.id.subject_Spn)).setSelection(1);
        // The spinner's listener runs only once the main looper is idled, and it overwrites the
        // subject chosen in the dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Mathematics", ((TextView) view.findViewById(R.id.output)).getText().toString());

        title.setText("Lab visit");
        ((EditText) view.findViewById(R.id.editText)).setText("When is the lab visit?");
        // With an id the server does not know, the submit fails with the server's message in a
        // dialog, and the typed title stays.
        SessionSave.saveSession("Id", "999", activity);
        view.findViewById(R.id.ok).performClick();
        // Waits first for a dialog other than the subject picker, then for its message.
        waitUntil(() -> ShadowDialog.getLatestDialog() != subjects);
        waitUntil(() -> "Unknown student or empty title".equals(StartAndSignInTest.latestDialogMessage()));
        assertEquals("Lab visit", title.getText().toString());

        // With a known id the query is accepted and the form clears.
        SessionSave.saveSession("Id", "101", activity);
        view.findViewById(R.id.ok).performClick();
        waitUntil(() -> title.getText().length() == 0);
        assertEquals("Your query has been submitted", StartAndSignInTest.latestDialogMessage());

        // The tab opens the history, which must list the new query with the subject picked last.
        view.findViewById(R.id.videosTab).performClick();
        assertTrue(screen(activity) instanceof QueryListFrag);
        View history = screen(activity).getView();
        waitForText(history, "Lab visit");
        assertTrue(texts(history).contains("Mathematics"));
    }

    @Test
    public void homeworkListsDaysWhoseDetailsOpenTheAttachmentAndTheAssignmentTab() {
        View view = open(R.id.ll_assignmentlay);
        waitForText(view, "Write an essay on winter");
        // Tapping a day's entry opens that day's details.
        tap(view, "Write an essay on winter");
        assertTrue(screen(activity) instanceof HwDetailFrag);
        View details = screen(activity).getView();
        waitForText(details, "Exercise 7.2, questions 1 to 10");
        assertTrue(texts(details).contains("Write an essay on winter"));
        // The details hold only the tapped day's entries, so this other entry must be absent.
        assertTrue(!texts(details).contains("Draw the water cycle"));
        // The attachment opens in PdfViewer with the worksheet's address.
        withText(details, "Attachment").performClick();
        Intent attachment = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfViewer.class.getName(), attachment.getComponent().getClassName());
        assertTrue(attachment.getStringExtra("pdftext").endsWith("/files/worksheet.pdf"));

        // Back returns to the homework list, whose assignment tab opens the assignment screen.
        activity.onBackPressed();
        View homework = screen(activity).getView();
        homework.findViewById(R.id.assignmentTab).performClick();
        assertTrue(screen(activity) instanceof AssignmentFragment);
        waitForText(screen(activity).getView(), "Model of the solar system");
    }

    @Test
    public void resultsShowMarksGradesTotalAndTheGradeScale() {
        View view = open(R.id.ll_resultlay);
        view.findViewById(R.id.edtExamination).performClick();
        Dialog exams = ShadowDialog.getLatestDialog();
        ListView examList = exams.findViewById(R.id.treamlistview);
        waitUntil(() -> examList.getAdapter().getCount() == 2);
        // Picking the first exam loads its marks. The wait ends once "255" appears, and only then
        // is the marks list read.
        examList.performItemClick(null, 0, 0);
        waitForText(view, "255");
        List<String> shown = texts(view.findViewById(R.id.list));
        assertTrue(shown.containsAll(java.util.Arrays.asList("English", "92", "A+", "Mathematics", "78", "A")));
        // The chosen exam's name fills the field that opened the dialog.
        assertEquals("Quarterly", ((EditText) view.findViewById(R.id.edtExamination)).getText().toString());

        // The querylist view opens the grade scale as a dialog list of 5 bands.
        view.findViewById(R.id.querylist).performClick();
        RecyclerView grades = ShadowDialog.getLatestDialog().findViewById(R.id.infolist);
        waitUntil(() -> grades.getAdapter().getItemCount() == 5);
        waitForText(grades, "90 - 100");
        assertTrue(texts(grades).contains("A+"));
    }

    @Test
    public void resultsForAnExamWithoutMarksShowTheMessageAndNoData() {
        // The session switches to another student before the screen opens, so the results load for
        // that student.
        SchoolServer.signIn(activity, "102", "1", "6", "61", "Ravi Kumar", "Class 6", "B");
        View view = open(R.id.ll_resultlay);
        view.findViewById(R.id.edtExamination).performClick();
        ListView examList = ShadowDialog.getLatestDialog().findViewById(R.id.treamlistview);
        waitUntil(() -> examList.getAdapter().getCount() == 2);
        // The second exam has no marks for this student, so a toast and the no-data view appear.
        examList.performItemClick(null, 1, 1);
        waitUntil(() -> "No results for this exam".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, view.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void galleryPagesAlbumsAndOpensPhotosInThePager() {
        View view = open(R.id.ll_gallerylay);
        RecyclerView albums = view.findViewById(R.id.list);
        // The adapter is awaited as non-null before its count is read, since it may not be set
        // until the first load.
        waitUntil(() -> albums.getAdapter() != null && albums.getAdapter().getItemCount() == 10);
        albums.scrollBy(0, 100000);
        waitUntil(() -> albums.getAdapter().getItemCount() == 12);
        albums.scrollToPosition(0);
        waitForText(albums, "Science Fair");
        tap(albums, "Science Fair");
        assertTrue(screen(activity) instanceof GalleryDetailFragment);
        RecyclerView photos = screen(activity).getView().findViewById(R.id.list);
        // Children must be laid out as well as counted, because the second child is clicked next.
        waitUntil(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 2 && photos.getChildCount() == 2);
        // The tapped photo's position becomes the pager's starting page, 1 of 2.
        photos.getChildAt(1).performClick();
        ViewPager pager = ShadowDialog.getLatestDialog().findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, pager.getAdapter().getCount());

        // Switching tabs and pressing back recreate the album's view, whose list must load the
        // same 2 photos again.
        screen(activity).getView().findViewById(R.id.videosTab).performClick();
        activity.onBackPressed();
        assertEquals(2, reloadedListCount());
    }

    @Test
    public void videosOpenAnAlbumAndPlayTheTappedVideo() {
        View view = open(R.id.ll_activitylay);
        waitForText(view, "Annual Day Videos");
        View cell = withText(view, "Annual Day Videos");
        ((View) cell.getParent()).findViewById(R.id.item_image).performClick();
        assertTrue(screen(activity) instanceof VideoDetailFragment);
        RecyclerView videos = screen(activity).getView().findViewById(R.id.list);
        waitUntil(() -> videos.getAdapter() != null && videos.getChildCount() == 2);
        // Tapping the second video starts the player with that video's code.
        videos.getChildAt(1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        // The same recreate-and-reload check as in the gallery test, made before the player is
        // built.
        screen(activity).getView().findViewById(R.id.videosTab).performClick();
        activity.onBackPressed();
        assertEquals(2, reloadedListCount());
        assertEquals("QwErT456uIo", play.getStringExtra("VIDEO_CODE"));
        // The player built from the intent must report that code in its youtube_view.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        assertEquals("Playing QwErT456uIo", ((TextView) player.findViewById(R.id.youtube_view)).getText().toString());
    }

    /**
     * The item count of the screen's list once its recreated view has loaded again.
     */
    private int reloadedListCount() {
        // Looked up after the back press, so this is the list of the recreated view, not the one
        // held before.
        RecyclerView list = screen(activity).getView().findViewById(R.id.list);
        waitUntil(() -> list.getAdapter() != null);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void attendanceShowsTodaysMarkAndCounts() throws Exception {
        View view = open(R.id.ll_attendancelay);
        Calendar today = Calendar.getInstance();
        // The expected values come from the server for today, with day and month zero-padded, so 5
        // March is sent as date=05&month=03.
        JSONObject expected = SchoolServer.ask(String.format(Locale.US,
                "attendance/getdetails?school_id=1&student_id=101&date=%02d&month=%02d&year=%d",
                today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR)));
        JSONObject details = expected.getJSONObject("details");
        waitForText(view, "Attendance summary for this Month - " + expected.getString("month_name"));
        // Each shown figure must equal the first entry of the day, month or year array in that
        // reply.
        assertEquals(details.getJSONArray("day").getJSONObject(0).getString("attendance"), text(view, R.id.status));
        assertEquals(details.getJSONArray("month").getJSONObject(0).getString("total_working_days"), text(view, R.id.noofworkingdays));
        assertEquals(details.getJSONArray("month").getJSONObject(0).getString("present"), text(view, R.id.present));
        assertEquals(details.getJSONArray("year").getJSONObject(0).getString("percentage"), text(view, R.id.totalpercentage));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void feesShowTheChosenSchedulesRows() {
        View view = open(R.id.ll_feelay);
        view.findViewById(R.id.edtExamination).performClick();
        ListView schedules = ShadowDialog.getLatestDialog().findViewById(R.id.treamlistview);
        waitUntil(() -> schedules.getAdapter().getCount() == 2);
        // Picking the second schedule must show exactly one row with the listed texts and make
        // ll_markslay visible.
        schedules.performItemClick(null, 1, 1);
        ListView rows = view.findViewById(R.id.list);
        waitUntil(() -> rows.getAdapter().getCount() == 1 && rows.getChildCount() == 1);
        assertTrue(texts(rows).containsAll(java.util.Arrays.asList("12000", "Pending", "Last date to pay 31-12-2026")));
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_markslay).getVisibility());
    }
}
