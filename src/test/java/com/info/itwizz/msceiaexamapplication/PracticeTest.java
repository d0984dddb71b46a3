/*
 * Tests section practice mode. Before each test it stores a 30-question and a 5-question section,
 * taps the first section on the home screen, picks the only enabled count in its popup and opens
 * the practice screen on a horizontal pager. Each test then checks one behaviour: page count and
 * header, red and green marking of picks, the Marathi switch, the jump list, or closing on the
 * last page. The three colour constants are package-visible and reused by the exam and past-exam
 * tests.
 */
package com.info.itwizz.msceiaexamapplication;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.info.itwizz.msceiaexamapplication.activity.MainActivity;
import com.info.itwizz.msceiaexamapplication.activity.PracticeQuestionActivity;
import com.info.itwizz.msceiaexamapplication.manager.SQLHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    /**
     * Colour of an option that has not been marked.
     */
    static final int NEUTRAL = Color.parseColor("#ECEFF1");
    /**
     * Colour of the right option once it is picked or revealed.
     */
    static final int GREEN = Color.parseColor("#81C784");
    /**
     * Colour of a wrong option that was picked.
     */
    static final int RED = Color.parseColor("#E57373");

    /**
     * Practice screen opened by the setup and used by every test.
     */
    private PracticeQuestionActivity practice;
    /**
     * The practice screen's horizontal pager, one question per page.
     */
    private RecyclerView pager;

    /** From the home screen: the 30-question section, 25 chosen in its popup. */
    @Before
    public void openPracticeFromHome() throws Exception {
        SQLHelper db = TestSupport.db();
        TestSupport.storeQuestions(db, "1", 100, 30);
        TestSupport.storeQuestions(db, "2", 200, 5);
        // Section rows are stored separately from the questions, and their counts, 30 and 5, match
        // the questions stored just above.
        db.insertSection("1", "Fundamentals", "f.png", "30");
        db.insertSection("2", "Internet", "i.png", "5");

        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView sections = home.findViewById(R.id.rv_section);
        assertEquals(2, sections.getAdapter().getItemCount());
        TestSupport.tapRow(sections, 0);
        Dialog popup = TestSupport.latestDialog();
        // With 30 questions only the first count in the popup is enabled; the other three stay
        // disabled.
        assertTrue(popup.findViewById(R.id.rb_opt1).isEnabled());
        assertFalse(popup.findViewById(R.id.rb_opt2).isEnabled());
        assertFalse(popup.findViewById(R.id.rb_opt3).isEnabled());
        assertFalse(popup.findViewById(R.id.rb_opt4).isEnabled());
        popup.findViewById(R.id.rb_opt1).performClick();
        popup.findViewById(R.id.btn_sbt_ab).performClick();

        Intent intent = TestSupport.awaitStarted(home);
        assertEquals(PracticeQuestionActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent carries the section id of the tapped row, "1".
        assertEquals("1", intent.getStringExtra("category_id"));
        practice = TestSupport.open(intent);
        pager = practice.findViewById(R.id.rv_horizantal_practice);
    }

    @Test
    public void pagesThroughTwentyFiveQuestionsOfTheSection() {
        assertEquals(25, pager.getAdapter().getItemCount());
        assertEquals("Fundamentals", ((TextView) practice.findViewById(R.id.tv_title)).getText().toString());
        // The counter is 1-based, so the first page shows "1" out of "25".
        assertEquals("1", ((TextView) practice.findViewById(R.id.tv_counter)).getText().toString());
        assertEquals("25", ((TextView) practice.findViewById(R.id.tv_tot_item)).getText().toString());
        // Stored text is "Question " followed by the id, and every id here runs from 100 to 129,
        // so any of them starts with "Question 1".
        assertTrue(((TextView) pager.getChildAt(0).findViewById(R.id.tv_eng_question)).getText().toString().startsWith("Question 1"));
    }

    @Test
    public void wrongPickTurnsRedAndShowsTheRightOneGreenThenARightPickAloneIsGreen() throws Exception {
        // The first option is the right one (TestSupport.storeQuestions).
        TestSupport.options(pager, 0).getChildAt(2).performClick();
        // Recolouring may land after the click, so the test idles until the right option, index 0,
        // turns green.
        TestSupport.idleUntil(() -> TestSupport.colourOf(TestSupport.options(pager, 0).getChildAt(0)) == GREEN);
        assertEquals(RED, TestSupport.colourOf(TestSupport.options(pager, 0).getChildAt(2)));
        // An option that was neither picked nor right stays neutral.
        assertEquals(NEUTRAL, TestSupport.colourOf(TestSupport.options(pager, 0).getChildAt(1)));

        TestSupport.options(pager, 0).getChildAt(0).performClick();
        // A right pick after a wrong one takes the red off the wrong option.
        TestSupport.idleUntil(() -> TestSupport.colourOf(TestSupport.options(pager, 0).getChildAt(2)) == NEUTRAL);
        assertEquals(GREEN, TestSupport.colourOf(TestSupport.options(pager, 0).getChildAt(0)));
    }

    @Test
    public void switchShowsTheMarathiQuestion() throws Exception {
        ((Switch) practice.findViewById(R.id.simpleSwitch)).setChecked(true);
        // The switch acts on the visible page, so the test waits for the Marathi text view to
        // appear.
        TestSupport.idleUntil(() -> pager.getChildAt(0).findViewById(R.id.tv_mar_question).getVisibility() == View.VISIBLE);
        TextView marathi = pager.getChildAt(0).findViewById(R.id.tv_mar_question);
        assertTrue(marathi.getText().toString().startsWith("प्रश्न 1"));
        // The English question hides while the Marathi one shows.
        assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.tv_eng_question).getVisibility());
    }

    @Test
    public void jumpListRowBringsItsQuestionBack() throws Exception {
        practice.findViewById(R.id.fab_jump_question).performClick();
        RecyclerView list = practice.findViewById(R.id.rv_vertical_practice);
        // The jump button swaps the pager out for the vertical question list.
        assertEquals(View.GONE, pager.getVisibility());
        TestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(4) != null);
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        // Tapping list row 4 scrolls the pager to index 4 and brings it back.
        TestSupport.idleUntil(() -> ((LinearLayoutManager) pager.getLayoutManager()).findFirstVisibleItemPosition() == 4);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // Index 4 shows as "5" on the 1-based counter.
        assertEquals("5", ((TextView) practice.findViewById(R.id.tv_counter)).getText().toString());
    }

    @Test
    public void closeOnTheLastPageEndsThePractice() throws Exception {
        pager.scrollToPosition(24);
        TestSupport.idleUntil(() -> pager.findViewHolderForAdapterPosition(24) != null);
        View close = pager.findViewHolderForAdapterPosition(24).itemView.findViewById(R.id.fab);
        // On the last page, index 24, the close button is shown.
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(practice.isFinishing());
    }
}
