/*
 * Tests the past-exam list screen. One test stores questions for two past exams, opens the first
 * exam through its count popup, checks a wrong pick is marked against the revealed right answer,
 * and returns to the list with back. The other opens the list with no past-exam data, accepts the
 * dialog that follows, and checks that this goes to login after clearing questions, options,
 * sections and login preferences.
 */
package com.info.itwizz.msceiaexamapplication;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.info.itwizz.msceiaexamapplication.activity.LoginScreenActivity;
import com.info.itwizz.msceiaexamapplication.activity.PreviousExam;
import com.info.itwizz.msceiaexamapplication.activity.PreviousExamPracticeQuestionActivity;
import com.info.itwizz.msceiaexamapplication.manager.SQLHelper;
import com.info.itwizz.msceiaexamapplication.utils.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PreviousExamTest {

    @Test
    public void chosenCountOpensThatManyQuestionsAndBackReturnsToTheList() throws Exception {
        SQLHelper db = TestSupport.db();
        // 30 questions for one exam and 5 for the other give two list entries, and only the larger
        // one can offer 25.
        TestSupport.storePreviousQuestions(db, "March 2024", 300, 30);
        TestSupport.storePreviousQuestions(db, "October 2024", 400, 5);

        Activity list = Robolectric.buildActivity(PreviousExam.class).setup().get();
        RecyclerView grid = list.findViewById(R.id.rv_previous_exam);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("March 2024", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_section_name)).getText().toString());
        TestSupport.tapRow(grid, 0);
        Dialog popup = TestSupport.latestDialog();
        assertTrue(popup.findViewById(R.id.rb_opt1).isEnabled());
        // With 30 questions only the first count is enabled.
        assertFalse(popup.findViewById(R.id.rb_opt2).isEnabled());
        popup.findViewById(R.id.rb_opt1).performClick();
        popup.findViewById(R.id.btn_sbt_ab).performClick();

        Intent intent = TestSupport.awaitStarted(list);
        assertEquals(PreviousExamPracticeQuestionActivity.class.getName(), intent.getComponent().getClassName());
        // The practice intent names the exam by its stored name, not by an id.
        assertEquals("March 2024", intent.getStringExtra("category_name"));
        Activity practice = TestSupport.open(intent);
        RecyclerView pager = practice.findViewById(R.id.rv_horizantal_practice);
        assertEquals(25, pager.getAdapter().getItemCount());

        // A wrong pick turns red and shows the right one (the first option) green.
        TestSupport.options(pager, 0).getChildAt(3).performClick();
        TestSupport.idleUntil(() -> TestSupport.colourOf(TestSupport.options(pager, 0).getChildAt(0)) == PracticeTest.GREEN);
        assertEquals(PracticeTest.RED, TestSupport.colourOf(TestSupport.options(pager, 0).getChildAt(3)));

        practice.onBackPressed();
        // Back from past-exam practice starts the list screen again rather than only finishing.
        assertEquals(PreviousExam.class.getName(), TestSupport.awaitStarted(practice).getComponent().getClassName());
    }

    @Test
    public void noPreviousDataDialogWipesTablesAndPreferencesAndOpensLogin() throws Exception {
        SQLHelper db = TestSupport.db();
        // Only section questions are stored, no past-exam ones, which is the state that triggers
        // the "not fetched" dialog.
        TestSupport.storeQuestions(db, "1", 100, 3);
        db.insertSection("1", "Fundamentals", "f.png", "3");
        db.inseartStudentData("Institute", "I1", "5001", "Asha", "Patil", "Course", "a.jpg", "a@mail.example", "regular");
        PrefManager prefManager = new PrefManager(RuntimeEnvironment.getApplication());
        prefManager.setLoggedin("true");
        prefManager.setStatus("active");
        prefManager.setCurrentVersion("1.0");
        // Reads through a fresh `PrefManager` to show the values were saved, not just held in that
        // object.
        assertEquals("active", new PrefManager(RuntimeEnvironment.getApplication()).getStatus());
        assertEquals("1.0", new PrefManager(RuntimeEnvironment.getApplication()).getCurrentVersion());

        Activity list = Robolectric.buildActivity(PreviousExam.class).setup().get();
        // With no past-exam data the grid is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.rv_previous_exam).getVisibility());
        AlertDialog dialog = (AlertDialog) TestSupport.latestDialog();
        assertEquals("Data not fetched properly.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button both clears the data and opens login.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(LoginScreenActivity.class.getName(), TestSupport.awaitStarted(list).getComponent().getClassName());
        assertTrue(db.getAllOfTheSection().isEmpty());
        assertTrue(db.getPracticeQuestion("1", 25).isEmpty());
        // Option ids are the question id plus a digit, so "101" was stored for question 10 and is
        // now gone.
        assertTrue(db.getPracticeOption("101").isEmpty());
        assertEquals("", prefManager.getLoggedinSyetm());
        assertEquals("", prefManager.getStatus());
        assertEquals("", prefManager.getCurrentVersion());
        // The first-launch flag reads true again, so the welcome screen would show next.
        assertTrue(prefManager.isFirstTimeLaunch());
    }
}
