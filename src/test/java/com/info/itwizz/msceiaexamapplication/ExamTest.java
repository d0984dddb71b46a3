/*
 * Drives the timed exam end to end: questions go into the database, the exam starts from the home
 * screen, one option is picked per page, and the last page is submitted. `takeExam` does that
 * walk. Two tests use it to check the marks and Pass/Fail status sent to the result screen, one of
 * them also checking the summary rows saved for the attempt. A third test opens the result screen
 * straight from hand-made extras to check which message shows and that OK or back returns home.
 */
package com.info.itwizz.msceiaexamapplication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.info.itwizz.msceiaexamapplication.activity.MainActivity;
import com.info.itwizz.msceiaexamapplication.activity.ResultActivity;
import com.info.itwizz.msceiaexamapplication.classpojo.SummaryDetailsmodelClass;
import com.info.itwizz.msceiaexamapplication.classpojo.SummaryModelClass;
import com.info.itwizz.msceiaexamapplication.manager.SQLHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    /**
     * Colour of an option picked during the exam; the exam shows only the pick, never which answer
     * is right.
     */
    private static final int CHOSEN = Color.parseColor("#90CAF9");

    /**
     * Takes the exam from the home screen over 25 stored questions: the right option (the first)
     * on the first `right` pages, a wrong one on the others; returns what the last page opens.
     */
    private static Intent takeExam(int right) throws Exception {
        SQLHelper db = TestSupport.db();
        // 15 questions in section 1 plus 10 in section 2 make exactly the 25 the exam asks for, so
        // every stored question appears once.
        TestSupport.storeQuestions(db, "1", 100, 15);
        TestSupport.storeQuestions(db, "2", 200, 10);
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_exam).performClick();
        Activity exam = TestSupport.open(TestSupport.awaitStarted(home));
        RecyclerView pager = exam.findViewById(R.id.rv_horizantal_practice);
        assertEquals(25, pager.getAdapter().getItemCount());
        for (int page = 0; page < 25; page++) {
            int p = page;
            // Option 0 is the right answer in the stored data, so `takeExam(10)` answers pages 0
            // to 9 right and pages 10 to 24 wrong with option 2.
            int pick = page < right ? 0 : 2;
            pager.scrollToPosition(page);
            // `scrollToPosition` lays out later, so the loop waits until the page's view holder
            // exists before touching its options.
            TestSupport.idleUntil(() -> pager.findViewHolderForAdapterPosition(p) != null);
            TestSupport.options(pager, p).getChildAt(pick).performClick();
            // Waits for the selected state before asserting colours rather than checking right
            // after the click.
            TestSupport.idleUntil(() -> TestSupport.options(pager, p).getChildAt(pick).isSelected());
            ViewGroup options = TestSupport.options(pager, p);
            assertEquals(CHOSEN, TestSupport.colourOf(options.getChildAt(pick)));
            // Checks a second option stays neutral: option 1 after a right pick, and the right
            // option 0 after a wrong one, which shows the exam does not reveal the answer.
            assertEquals(PracticeTest.NEUTRAL, TestSupport.colourOf(options.getChildAt(pick == 0 ? 1 : 0)));
        }
        // The button on the last page, index 24, submits the exam.
        pager.findViewHolderForAdapterPosition(24).itemView.findViewById(R.id.fab).performClick();
        Intent result = TestSupport.awaitStarted(exam);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        return result;
    }

    @Test
    public void tenRightOfTwentyFivePassesAndIsStoredUnderOneTime() throws Exception {
        Intent result = takeExam(10);
        // Ten right out of 25 is reported as marks "10" and still passes, while
        // `nineRightOfTwentyFiveFails` shows 9 does not.
        assertEquals("10", result.getStringExtra("total_marks"));
        assertEquals("Pass", result.getStringExtra("status"));

        SQLHelper db = TestSupport.db();
        List<SummaryModelClass> summaries = db.getSummary();
        assertEquals(1, summaries.size());
        assertEquals("10", summaries.get(0).getCorrectAnswer());
        // 25 answered minus 10 right leaves 15 wrong.
        assertEquals("15", summaries.get(0).getWrongAnswer());
        assertEquals("Pass", summaries.get(0).getTestResult());
        // Per-question details are keyed by the summary's time value, so this reads back only the
        // rows for this attempt.
        List<SummaryDetailsmodelClass> details = db.getSummaryDetailsData(summaries.get(0).getCurrentTime());
        assertEquals(25, details.size());
        int right = 0;
        for (SummaryDetailsmodelClass detail : details) {
            // A detail counts as right when the selected option id equals the stored correct
            // option id.
            right += detail.getSelectedAnswerId().equals(detail.getCorrectedAnswerId()) ? 1 : 0;
        }
        assertEquals(10, right);
    }

    @Test
    public void nineRightOfTwentyFiveFails() throws Exception {
        Intent result = takeExam(9);
        assertEquals("9", result.getStringExtra("total_marks"));
        assertEquals("Fail", result.getStringExtra("status"));
    }

    private static Activity showResult(String marks, String status) {
        // Supplies only the two extras the result screen reads, skipping the exam.
        Intent intent = new Intent().putExtra("total_marks", marks).putExtra("status", status);
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    @Test
    public void resultShowsItsMessageAndOkOrBackOpenHome() throws Exception {
        Activity passed = showResult("12", "Pass");
        assertEquals("12", ((TextView) passed.findViewById(R.id.tv_marksobtained)).getText().toString());
        assertEquals(View.VISIBLE, passed.findViewById(R.id.tv_passedresults).getVisibility());
        assertEquals(View.GONE, passed.findViewById(R.id.tv_failresult).getVisibility());
        passed.findViewById(R.id.btn_ok).performClick();
        // OK on a passed result opens the home screen.
        assertEquals(MainActivity.class.getName(), TestSupport.awaitStarted(passed).getComponent().getClassName());

        Activity failed = showResult("3", "Fail");
        assertEquals(View.VISIBLE, failed.findViewById(R.id.tv_failresult).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.tv_passedresults).getVisibility());
        failed.findViewById(R.id.iv_back).performClick();
        // The back arrow on a failed result also opens home.
        assertEquals(MainActivity.class.getName(), TestSupport.awaitStarted(failed).getComponent().getClassName());
    }
}
