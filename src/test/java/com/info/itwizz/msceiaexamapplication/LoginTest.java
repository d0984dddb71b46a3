/*
 * Tests the login screen against a local HTTP portal stub that is restarted for each test. Its
 * address goes into the `exam.portal.url` system property so the app under test calls the stub.
 * `logIn` fills the seat number and password and taps login, and `awaitAlert` waits for the alert
 * that follows. Tests cover a good login that stores student, section, question, option and
 * past-exam data and sets the logged-in flag; a refused login; empty fields; no network; double
 * back press; a portal that is down; a reply that breaks storing partway; and a newer app version
 * seen online or from preferences.
 */
package com.info.itwizz.msceiaexamapplication;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.info.itwizz.msceiaexamapplication.activity.LoginScreenActivity;
import com.info.itwizz.msceiaexamapplication.activity.MainActivity;
import com.info.itwizz.msceiaexamapplication.classpojo.OptionDataPojo;
import com.info.itwizz.msceiaexamapplication.classpojo.PreviousExamSectionDataPojo;
import com.info.itwizz.msceiaexamapplication.classpojo.QuestionDataPojo;
import com.info.itwizz.msceiaexamapplication.classpojo.SectionDataPojo;
import com.info.itwizz.msceiaexamapplication.classpojo.StudentDataPojo;
import com.info.itwizz.msceiaexamapplication.manager.SQLHelper;
import com.info.itwizz.msceiaexamapplication.utils.PrefManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import examportal.ExamPortalStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Path relative to the working directory of the test run; it holds the data the stub serves.
     */
    private static final Path DATA = Paths.get("stubs/examportal/portal-data.txt");
    private HttpServer portal;

    private void startPortal(Path data) throws Exception {
        // Port 0 lets the system pick a free port, and the real port is then read back from the
        // server's address.
        portal = ExamPortalStub.start(0, data);
        System.setProperty("exam.portal.url", "http://127.0.0.1:" + portal.getAddress().getPort());
    }

    @Before
    public void setUp() throws Exception {
        startPortal(DATA);
    }

    @After
    public void tearDown() {
        portal.stop(0);
        // Cleared so a later test does not reach a stub that has already stopped.
        System.clearProperty("exam.portal.url");
    }

    private static Activity logIn(String seatNumber, String password) {
        Activity login = Robolectric.buildActivity(LoginScreenActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_seatno)).setText(seatNumber);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** The message of the first alert dialog shown after the call, once it shows. */
    private static String awaitAlert() throws Exception {
        // The login reply arrives asynchronously, so this idles until the latest dialog is an
        // `AlertDialog` before reading its message view.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void goodLoginStoresThePortalsDataAndOpensHome() throws Exception {
        Activity login = logIn("MS1001", "pass1001");
        Intent home = TestSupport.awaitStarted(login);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        SQLHelper db = TestSupport.db();
        StudentDataPojo student = db.getStudentInfo();
        assertEquals("Shivaji Computer Institute", student.getInst_name());
        assertEquals("5001", student.getStud_id());
        assertEquals("regular", student.getType());
        List<SectionDataPojo> sections = db.getAllOfTheSection();
        assertEquals(2, sections.size());
        // The section counts, 26 and 6, come from the stub's data file and are stored as strings.
        assertEquals("26", sections.get(0).getSection_count());
        assertEquals("6", sections.get(1).getSection_count());
        // A limit of 100 is above the 6 questions in section 2, so all of them come back.
        List<QuestionDataPojo> questions = db.getPracticeQuestion("2", 100);
        assertEquals(6, questions.size());
        List<OptionDataPojo> options = db.getPracticeOption(questions.get(0).getQuestion_id());
        assertEquals(4, options.size());
        // The correct option id begins with its question id.
        assertTrue(questions.get(0).getOption_id().startsWith(questions.get(0).getQuestion_id()));
        // The Marathi text must keep at least one Devanagari character, so it has to survive the
        // trip through the portal and the database intact.
        assertTrue(questions.get(0).getMarathi_question().matches(".*[\\u0900-\\u097F].*"));
        List<PreviousExamSectionDataPojo> previous = db.getPreviousSection();
        assertEquals(2, previous.size());
        assertEquals("26", previous.get(0).getSection_count());
        // Looks up the first stored question of one past exam and checks that all four of its
        // options were stored.
        assertEquals(4, db.getPreviousExamPracticeOption(db.getPreviousPracticeQuestion("October 2024", 25).get(0).getQuestion_id()).size());
        assertEquals("true", new PrefManager(login).getLoggedinSyetm());

        Activity main = TestSupport.open(home);
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rv_section)).getAdapter().getItemCount());
    }

    @Test
    public void wrongPasswordShowsThePortalsMessageAndStoresNothing() throws Exception {
        Activity login = logIn("MS1001", "wrong");
        assertEquals("Invalid seat number or password", awaitAlert());
        // No next started activity means the refused login stayed on this screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(TestSupport.db().getAllOfTheSection().isEmpty());
        // The logged-in flag reads back empty because it was never set.
        assertEquals("", new PrefManager(login).getLoggedinSyetm());
    }

    @Test
    public void emptyFieldsShowTheirErrorsAndSendNothing() {
        Activity login = logIn("", "pass1001");
        assertEquals("Please enter seat number", ((EditText) login.findViewById(R.id.input_seatno)).getError().toString());
        ((EditText) login.findViewById(R.id.input_seatno)).setText("MS1001");
        ((EditText) login.findViewById(R.id.input_password)).setText("");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter password", ((EditText) login.findViewById(R.id.input_password)).getError().toString());
        // No dialog appears, so neither a request alert nor any other dialog followed the failed
        // validation.
        assertNull(TestSupport.latestDialog());
    }

    @Test
    public void noNetworkShowsAToast() {
        goOffline();
        logIn("MS1001", "pass1001");
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.latestDialog());
    }

    @Test
    public void backTwiceExits() {
        Activity login = Robolectric.buildActivity(LoginScreenActivity.class).setup().get();
        // The first back press only warns with a toast and leaves the screen open.
        login.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    @Test
    public void portalDownShowsTheServerIssueDialog() throws Exception {
        // With the stub stopped, the request fails to connect and the server-issue alert is
        // expected.
        portal.stop(0);
        logIn("MS1001", "pass1001");
        assertEquals("Sorry server issue..Please try sometimes later", awaitAlert());
    }

    @Test
    public void storingThatFailsPartwayShowsTheServerIssueDialogAndARetryStoresCleanly() throws Exception {
        portal.stop(0);
        // Replacement server on a free loopback port that answers every path with a success
        // status, but its single section entry carries only an id, so storing fails after the
        // student data.
        portal = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        portal.createContext("/", exchange -> {
            byte[] body = ("{\"status\":1,\"json_data\":{\"stud_data\":{\"inst_name\":\"Cut off\",\"inst_code\":\"I\",\"stud_id\":\"1\",\"stud_name\":\"A\","
                    + "\"stud_last_name\":\"P\",\"course_full_name\":\"C\",\"stud_photo\":\"a\",\"stud_mail\":\"m\",\"type\":\"t\"},"
                    + "\"question_data\":[],\"previous_data\":[],\"section_data\":[{\"section_id\":\"1\"}]}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        portal.start();
        System.setProperty("exam.portal.url", "http://127.0.0.1:" + portal.getAddress().getPort());
        Activity login = logIn("MS1001", "pass1001");
        assertEquals("Sorry server issue..Please try sometimes later", awaitAlert());
        // The failed store leaves the logged-in flag unset.
        assertEquals("", new PrefManager(login).getLoggedinSyetm());

        portal.stop(0);
        // Restarts the real stub so the same screen can retry against good data.
        startPortal(DATA);
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.awaitStarted(login);
        // The retry stores the stub's institute name in place of the partial "Cut off" record.
        assertEquals("Shivaji Computer Institute", TestSupport.db().getStudentInfo().getInst_name());
    }

    @Test
    public void newerVersionOnlineOrStoredOfflineShowsTheUpdateDialog() throws Exception {
        portal.stop(0);
        Path data = Files.createTempFile("portal", ".txt");
        // Copies the stub's data with its tab-separated version line raised from 1.0 to 1.1.
        Files.write(data, new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8)
                .replace("version\t1.0", "version\t1.1").getBytes(StandardCharsets.UTF_8));
        startPortal(data);
        String update = RuntimeEnvironment.getApplication().getString(R.string.youAreNotUpdatedMessage);
        // Only creating the login screen is enough; the version check runs without a tap.
        Robolectric.buildActivity(LoginScreenActivity.class).setup();
        assertTrue(awaitAlert().startsWith(update));
        // The newer version reported online is kept in preferences as the latest version.
        assertEquals("1.1", new PrefManager(RuntimeEnvironment.getApplication()).getLatestVersion());

        // Clears the earlier dialog so `awaitAlert` waits for a new one.
        ShadowDialog.reset();
        goOffline();
        // While offline, a stored latest version of 2.0 alone is enough to bring up the update
        // alert.
        new PrefManager(RuntimeEnvironment.getApplication()).setLatestVersion("2.0");
        Robolectric.buildActivity(LoginScreenActivity.class).setup();
        assertTrue(awaitAlert().startsWith(update));
    }
}
