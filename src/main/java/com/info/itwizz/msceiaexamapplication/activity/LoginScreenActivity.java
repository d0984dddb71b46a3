/*
 * Runs the exam app's login screen. If the stored login flag is already "true", it opens
 * MainActivity straight away; otherwise it shows a seat number and password form. Each time the
 * screen resumes, it compares the installed version name with the latest version, taken from the
 * server when online or from preferences when offline, and shows a non-cancellable update dialog
 * when the installed one is lower. A valid login sends the credentials and the device's Android
 * ID. A status 1 answer is written on a worker thread into six SQLite tables through SQLHelper,
 * after which the login flag is set and MainActivity opens. Both network requests share one lazily
 * created Volley queue, which onDestroy stops.
 */
package com.info.itwizz.msceiaexamapplication.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.info.itwizz.msceiaexamapplication.R;
import com.info.itwizz.msceiaexamapplication.manager.SQLHelper;
import com.info.itwizz.msceiaexamapplication.utils.PrefManager;
import com.info.itwizz.msceiaexamapplication.utils.UtilsView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginScreenActivity extends AppCompatActivity {
    private Button btn_login;

    /**
     * Created only when the form is shown, and used from the worker thread in parseResponse to
     * clear and fill the tables.
     */
    SQLHelper db;

    PrefManager prefManager;
    private EditText etSeatNo, etPassword;

    ProgressDialog progressDialog;

    RequestQueue queue;


    /**
     * Set by the first back press and cleared by a Handler 2000 ms later, so exiting needs two
     * presses within that window.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Both are version names that are parsed as doubles for comparison. For example, "1.2" against
     * "1.3" makes the installed app count as outdated.
     */
    String latestVersion = "";
    String currentVersion = "";


    /**
     * Android ID read in onCreate and sent as mac_id in the login body.
     */
    String deviceId = "";

    //===========student

    String inst_name = "";
    /**
     * Filled from the stud_data object on the worker thread, then passed together to
     * inseartStudentData.
     */
    String inst_code = "";
    String stud_id = "";
    String stud_name = "";
    String stud_last_name = "";
    String course_full_name = "";
    String stud_photo = "";
    String stud_mail = "";
    String type = "";


    //=======question
    String questionId = "";
    /**
     * Overwritten on each pass of the question loop and inserted at once, so after the loop they
     * hold only the last question.
     */
    String questionSectionId = "";
    String qMarathi = "";
    String question = "";
    String questionOptionId = "";

    //==========previous Question
    String prevQuestId = "";
    /**
     * Same per-iteration use as the question fields, for entries of previous_data.
     */
    String prevExamType = "";
    String prevBatch = "";
    String prevQuestion = "";
    String prevOptId = "";


    //==========previous Option
    String optionIdPrevious = "";
    /**
     * Reused for every option of every previous-exam question, and inserted on each pass.
     */
    String questionIdPrev = "";
    String optionPrev = "";

    //=========OPTION

    String optionId = "";
    /**
     * Reused for every option of every current question, and inserted on each pass.
     */
    String optionQuestionId = "";
    String option = "";

    //===========Section
    String sectionId = "";
    /**
     * Reused for each element of section_data, and inserted on each pass.
     */
    String sectionName = "";
    String sectionImg = "";
    String sectionCount = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager = new PrefManager(getApplicationContext());
        // parseResponse sets this flag to "true" only after all tables are filled, so a stored
        // "true" skips the form. finish keeps this screen off the back stack.
        if (prefManager.getLoggedinSyetm().equals("true")) {

            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            // Replaces the default transition with the app's enter and exit animations, and must
            // follow startActivity and finish.
            overridePendingTransition(R.anim.enter, R.anim.exit);
        } else {
            setContentView(R.layout.activity_login_screen);
            db = new SQLHelper(this);

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Asks for the soft keyboard to show implicitly as the form opens.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

            initResources();

            // Set to true every time the form is shown, rather than only on the first install.
            prefManager.setFirstTimeLaunch(true);
            deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            //----------------------Button Login-----------------------------------------------------

            btn_login.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Validation runs before the connectivity check. Login is called only with a
                    // non-empty seat number and password and an active connection; a missing
                    // connection only shows a toast.
                    if (verifyInput()) {
                        if (UtilsView.isConnectingToInternet(LoginScreenActivity.this)) {

                            Login();
                        } else {

                            Toast.makeText(LoginScreenActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }


                }
            });

        }


    }


    private void initResources() {

        btn_login = findViewById(R.id.btn_login);
        etSeatNo = findViewById(R.id.input_seatno);

        etPassword = findViewById(R.id.input_password);

    }

    public void showUpdateDialog() {


        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(LoginScreenActivity.this, R.style.DialogDark));
        builder.setTitle(getString(R.string.youAreNotUpdatedTitle));

        builder.setMessage(getString(R.string.youAreNotUpdatedMessage) + " " + getString(R.string.youAreNotUpdatedMessage1));
        builder.setCancelable(false);

        builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoginScreenActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + LoginScreenActivity.this.getPackageName())));
                dialog.cancel();
            }
        });


        AlertDialog alert = builder.create();
        alert.show();

        // AlertDialog.getButton gives the button only once the dialog has been shown, so the
        // colour is set after show.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorBlue));


    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first one after onCreate and any return from the
        // store.
        getCurrentVersion();

    }


    /**
     * Reads the installed versionName, then either asks the server for the latest version or
     * compares against the value cached in preferences.
     */
    private void getCurrentVersion() {

        PackageManager pm = getPackageManager();
        PackageInfo pInfo = null;

        try {
            pInfo = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {

            e1.printStackTrace();
        }
        currentVersion = pInfo.versionName;


        if (UtilsView.isConnectingToInternet(this)) {
            // When online, the comparison happens later in parseResponseVersion, once the server
            // answers.
            GetLatestVersion();
        } else {

            // With no cached value yet, "0" is stored. Any non-negative installed version then
            // compares as not lower, so no dialog appears offline before the server has ever
            // answered.
            if (prefManager.getLatestVersion().equalsIgnoreCase("")) {

                prefManager.setLatestVersion("0");


            }

            // Example: installed "2.0" and cached "2.1" gives 2.0 < 2.1, so the update dialog
            // shows unless the activity is finishing.
            if (Double.parseDouble(currentVersion) < Double.parseDouble(prefManager.getLatestVersion())) {
                if (!isFinishing()) {

                    showUpdateDialog();

                }
            }

        }


    }


    /**
     * Shows a non-cancellable progress dialog that stays up until parseResponse or
     * showServerIssueDialog dismisses it, then sends the login request. The body carries the
     * trimmed seat number as username, the trimmed password and the device ID as mac_id.
     */
    public void Login() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setMessage("Please wait while downloading all data....Don't close window... It may take several minutes");

        progressDialog.setCancelable(false);
        progressDialog.show();

        // The portal's address can be pointed elsewhere with the system property exam.portal.url.
        String url = System.getProperty("exam.portal.url", "https://www.exam-portal.example") + "/app_login";
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("username", etSeatNo.getText().toString().trim());
        jsonParams.put("password", etPassword.getText().toString().trim());
        jsonParams.put("mac_id", deviceId);


        // With a non-null JSON body, Volley's JsonObjectRequest sends a POST. Its listeners run on
        // the main thread.
        JsonObjectRequest request = new JsonObjectRequest(url, new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        parseResponse(jsonObject);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                showServerIssueDialog();
            }
        });


        // One queue serves every request of this screen, and its threads stop with the screen.
        if (queue == null) {
            queue = Volley.newRequestQueue(LoginScreenActivity.this);
        }

        // time out 50 seconds
        request.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Volley's defaults allow one retry, and the backoff multiplier grows the timeout before
        // it, so a failing request can take well over 50 seconds before the error listener runs.
        queue.add(request);
    }

    /**
     * Reads the integer "status" from the answer. A status of 1 stores all data and moves on to
     * MainActivity, and a status of 0 shows the server's "msg" text in a dialog. A missing or
     * non-integer status throws and leads to the server issue dialog.
     */
    private String parseResponse(final JSONObject jsonObject) {
        if (!jsonObject.equals("")) {
            try {
                JSONObject obj = new JSONObject(String.valueOf(jsonObject));

                final int status = obj.getInt("status");

                if (status == 1) {
                    // The database inserts run off the main thread, so a large download does not
                    // block the screen while the progress dialog is up.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                // Rows left by a login whose storing failed or was cut off go first.
                                SQLiteDatabase stored = db.getWritableDatabase();
                                for (String table : new String[]{"STUDENT_DATA", "QUESTION_DATA", "OPTIONAL_DATA", "PREVIOUS_EXAM_QUESTION", "PREVIOUS_EXAM_OPTION", "SECTION_DATA"}) {
                                    stored.delete(table, null, null);
                                }
                                // Expects json_data to hold a stud_data object and the arrays
                                // question_data, previous_data and section_data. A missing key
                                // throws JSONException, which goes to the catch below.
                                JSONObject object = jsonObject.getJSONObject("json_data");
                                JSONObject studentObject = object.getJSONObject("stud_data");
                                inst_name = studentObject.getString("inst_name");
                                inst_code = studentObject.getString("inst_code");
                                stud_id = studentObject.getString("stud_id");
                                stud_name = studentObject.getString("stud_name");
                                stud_last_name = studentObject.getString("stud_last_name");
                                course_full_name = studentObject.getString("course_full_name");
                                stud_photo = studentObject.getString("stud_photo");
                                stud_mail = studentObject.getString("stud_mail");
                                type = studentObject.getString("type");

                                db.inseartStudentData(inst_name, inst_code, stud_id, stud_name, stud_last_name, course_full_name, stud_photo, stud_mail, type);
                              //===========================Question Insert ===========================

                                JSONArray questionArray = object.getJSONArray("question_data");

                                // Each element holds a "question" object and an "option" array.
                                // Every question is inserted before its own options; for example,
                                // 3 questions with 4 options each make 3 insertQuestion and 12
                                // insertOption calls.
                                for ( int i = 0; i < questionArray.length(); i++) {
                                    JSONObject questionObject = questionArray.getJSONObject(i);
                                    JSONObject question_data = questionObject.getJSONObject("question");

                                    questionId = question_data.getString("question_id");
                                    questionSectionId = question_data.getString("section_id");
                                    question=question_data.getString("question");
                                    qMarathi=question_data.getString("question_mar");
                                    questionOptionId=question_data.getString("option_id");

                                   db.insertQuestion(questionId ,questionSectionId , question,qMarathi,questionOptionId);
                                    //=============================option
                                    JSONArray optionArray=questionObject.getJSONArray("option");
                                    for (int o = 0; o < optionArray.length(); o++) {

                                        JSONObject opObject = optionArray.getJSONObject(o);


                                        optionId=opObject.getString("option_id");
                                        optionQuestionId=opObject.getString("question_id");
                                        option=opObject.getString("option");

                                        db.insertOption(optionId ,optionQuestionId, option);
                                    }
                                }

                                JSONArray prevArray = object.getJSONArray("previous_data");

                                // Same layout as question_data, with exam_type and batch in place
                                // of section_id and question_mar.
                                for ( int p = 0; p < prevArray.length(); p++) {
                                    JSONObject prevObject = prevArray.getJSONObject(p);
                                    JSONObject question_data = prevObject.getJSONObject("question");

                                    prevQuestId = question_data.getString("question_id");
                                    prevExamType = question_data.getString("exam_type");
                                    prevBatch=question_data.getString("batch");
                                    prevQuestion=question_data.getString("question");
                                    prevOptId=question_data.getString("option_id");

                                    db.insertPreviousQuestion(prevQuestId ,prevExamType , prevBatch,prevQuestion,prevOptId);

                                    JSONArray optPrevArray=prevObject.getJSONArray("option");
                                    for (int o = 0; o < optPrevArray.length(); o++) {

                                        JSONObject opObject = optPrevArray.getJSONObject(o);


                                        optionIdPrevious=opObject.getString("option_id");
                                        questionIdPrev=opObject.getString("question_id");
                                        optionPrev=opObject.getString("option");

                                        db.insertPreviousOption(optionIdPrevious ,questionIdPrev, optionPrev);
                                    }

                                }

                                JSONArray sectionArray = object.getJSONArray("section_data");

                                // Each section is a flat object with four string fields and no
                                // nested array.
                                for ( int s = 0; s < sectionArray.length(); s++) {
                                    JSONObject sectionObject = sectionArray.getJSONObject(s);


                                    sectionId = sectionObject.getString("section_id");
                                    sectionName = sectionObject.getString("section_name");
                                    sectionImg=sectionObject.getString("section_img");
                                    sectionCount=sectionObject.getString("section_count");
                                    db.insertSection(sectionId ,sectionName , sectionImg ,sectionCount);

                                }

                                // Only a login whose data is all stored lets the next start skip the login screen.
                                prefManager.setLoggedin("true");
                                progressDialog.dismiss();

                                Intent intent = new Intent(LoginScreenActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.enter, R.anim.exit);
                            } catch (Exception e) {

                                showServerIssueDialog();
                            }

                        }
                    };
                    thread.start();
                } else if (status == 0) {

                    // Status 0 means the server refused the login. The progress dialog closes, and
                    // the server's own message is shown on the UI thread.
                    progressDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the dialog when the activity is already finishing, since its
                            // window would be gone.
                            if (!LoginScreenActivity.this.isFinishing()) {
                                try {

                                    new AlertDialog.Builder(LoginScreenActivity.this)
                                            .setTitle("")
                                            .setMessage(jsonObject.getString("msg"))
                                            .setCancelable(false)
                                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();

                                                }
                                            }).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

            } catch (Exception e) {


                showServerIssueDialog();
            }
        } else {
            progressDialog.dismiss();
        }

        return null;
    }

    /**
     * Used by every failed login: the request, its answer and the storing of its data.
     */
    private void showServerIssueDialog() {
        progressDialog.dismiss();
        // Posted to the UI thread because the worker thread also calls this method. When called
        // from a Volley error listener, which is already on the main thread, runOnUiThread runs
        // the block at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!LoginScreenActivity.this.isFinishing()) {
                    new AlertDialog.Builder(LoginScreenActivity.this)
                            .setTitle("")
                            .setMessage("Sorry server issue..Please try sometimes later")
                            .setCancelable(false)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue is still null if no request was ever made, for example when the device stayed
        // offline and no login was tried.
        if (queue != null) {
            queue.stop();
        }
    }

    @Override
    public void onBackPressed() {
        // Example: presses at 0 s and 1.5 s exit the screen, while presses at 0 s and 2.5 s only
        // show the toast again and re-arm the flag.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Checks the seat number before the password, so only the first empty field gets an error and
     * focus. The seat number is trimmed, so one made only of spaces counts as empty.
     */
    private boolean verifyInput() {


        if (etSeatNo.getText().toString().trim().equalsIgnoreCase("")) {

            etSeatNo.setError("Please enter seat number");
            etSeatNo.requestFocus();
            return false;
        } else if (etPassword.getText().toString().equalsIgnoreCase("")) {

            etPassword.setError("Please enter password");
            etPassword.requestFocus();

            return false;
        } else {
            return true;
        }
    }

    /**
     * Posts an empty JSON object to the version endpoint. The error listener does nothing, so on
     * failure no comparison runs and the cached latest version stays as it was.
     */
    private void GetLatestVersion() {

        String url = System.getProperty("exam.portal.url", "http://exam-portal.example") + "/get_version";
        Map<String, String> jsonParams = new HashMap<String, String>();


        JsonObjectRequest request = new JsonObjectRequest(url, new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {

                        parseResponseVersion(jsonObject);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });


        if (queue == null) {
            queue = Volley.newRequestQueue(LoginScreenActivity.this);
        }

        // time out 50 seconds
        request.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(request);
    }

    /**
     * Stores the server's "version" in preferences so later offline checks in getCurrentVersion
     * can use it, then compares it with the installed version. Any exception, such as a missing
     * key or a value that is not a number, is ignored, and no dialog appears.
     */
    private String parseResponseVersion(final JSONObject jsonObject) {
        if (!jsonObject.equals("")) {
            try {

                JSONObject obj = new JSONObject(String.valueOf(jsonObject));

                latestVersion = obj.getString("version");

                if (latestVersion != null) {
                    prefManager.setLatestVersion(latestVersion);

                    if (Double.parseDouble(currentVersion) < Double.parseDouble(prefManager.getLatestVersion())) {
                        if (!isFinishing()) {
                            showUpdateDialog();
                        }
                    }
                }


            } catch (Exception e) {

            }
        }

        return null;
    }


}
