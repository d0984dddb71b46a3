/*
 * Tests `SQLHelper` on its own through the same data helpers. It checks limits and section filters
 * on practice and exam questions, how past-exam questions are grouped and counted, how
 * per-question details join their questions inside one attempt, the order and trimming of
 * summaries, and that an upgrade empties and recreates the tables. Each test builds its own helper
 * through the field initialiser.
 */
package com.info.itwizz.msceiaexamapplication;

import com.info.itwizz.msceiaexamapplication.classpojo.PreviousExamSectionDataPojo;
import com.info.itwizz.msceiaexamapplication.classpojo.QuestionDataPojo;
import com.info.itwizz.msceiaexamapplication.classpojo.SummaryDetailsmodelClass;
import com.info.itwizz.msceiaexamapplication.classpojo.SummaryModelClass;
import com.info.itwizz.msceiaexamapplication.manager.SQLHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SQLHelperTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own helper object.
     */
    private final SQLHelper db = TestSupport.db();

    @Test
    public void practiceQuestionsAreLimitedAndFilteredBySection() {
        TestSupport.storeQuestions(db, "1", 100, 30);
        TestSupport.storeQuestions(db, "2", 200, 5);
        // Section 1 holds 30 questions, and the limit cuts it to 25.
        List<QuestionDataPojo> first = db.getPracticeQuestion("1", 25);
        assertEquals(25, first.size());
        for (QuestionDataPojo question : first) {
            // Ids built from base 100 all start with "1", so nothing from section 2 (base 200)
            // slips in.
            assertTrue(question.getQuestion_id().startsWith("1"));
            assertEquals("Question " + question.getQuestion_id(), question.getQuestion());
            // The correct option id is the question id with "1" appended, so option 1 is always
            // the right one.
            assertEquals(question.getQuestion_id() + "1", question.getOption_id());
        }
        assertEquals(5, db.getPracticeQuestion("2", 25).size());
        assertTrue(db.getPracticeQuestion("3", 25).isEmpty());
        // Exam questions are drawn from all sections: 25 of the 35 stored.
        assertEquals(25, db.getExamQuestion().size());
    }

    @Test
    public void previousSectionsAreGroupedByExamTypeWithTheirCounts() {
        TestSupport.storePreviousQuestions(db, "March 2024", 300, 3);
        TestSupport.storePreviousQuestions(db, "October 2024", 400, 2);
        // A second batch under an existing exam name joins the existing group: 3 plus 1 gives "4".
        TestSupport.storePreviousQuestions(db, "March 2024", 500, 1);
        List<PreviousExamSectionDataPojo> sections = db.getPreviousSection();
        assertEquals(2, sections.size());
        assertEquals("March 2024", sections.get(0).getPrevious_exam_section_name());
        assertEquals("4", sections.get(0).getSection_count());
        assertEquals("October 2024", sections.get(1).getPrevious_exam_section_name());
        assertEquals("2", sections.get(1).getSection_count());
        // The limit applies to past-exam questions too: 1 of the 2 stored for that exam.
        List<QuestionDataPojo> october = db.getPreviousPracticeQuestion("October 2024", 1);
        assertEquals(1, october.size());
        assertEquals("Previous " + october.get(0).getQuestion_id(), october.get(0).getQuestion());
        assertEquals(october.get(0).getQuestion_id() + "1", october.get(0).getOption_id());
    }

    @Test
    public void summaryDetailsJoinTheirQuestionsWithinOneAttemptTime() {
        TestSupport.storeQuestions(db, "1", 100, 2);
        db.addSummaryDetailsData("100", "1002", "17-12-2026 10:00:00");
        db.addSummaryDetailsData("101", "1011", "17-12-2026 10:00:00");
        db.addSummaryDetailsData("100", "1001", "17-12-2026 11:00:00");
        // Question 999 was never stored, but the detail row still belongs to the same attempt
        // time.
        db.addSummaryDetailsData("999", "9991", "17-12-2026 10:00:00");

        List<SummaryDetailsmodelClass> details = db.getSummaryDetailsData("17-12-2026 10:00:00");
        // Three of the four rows share the first time; the row under the other time is left out.
        assertEquals(3, details.size());
        assertEquals("100", details.get(0).getId());
        assertEquals("1002", details.get(0).getSelectedAnswerId());
        assertEquals("Question 100", details.get(0).getQuestion());
        // The correct answer comes from the joined question, "100" plus "1".
        assertEquals("1001", details.get(0).getCorrectedAnswerId());
        // The detail without a stored question still comes back, with a null question text.
        assertNull(details.get(2).getQuestion());
        assertEquals(1, db.getSummaryDetailsData("17-12-2026 11:00:00").size());
    }

    @Test
    public void summariesComeNewestFirstAndDeleteFirstRowRemovesTheOldest() {
        db.addSummaryData("12", "13", "Pass", "first");
        db.addSummaryData("5", "20", "Fail", "second");
        db.addSummaryData("20", "5", "Pass", "third");
        List<SummaryModelClass> summaries = db.getSummary();
        // Summaries come back newest first, so the last one added is at index 0.
        assertEquals("third", summaries.get(0).getCurrentTime());
        assertEquals("first", summaries.get(2).getCurrentTime());
        assertEquals(3, db.getSummaryCount());

        // Removes the oldest summary, "first", and leaves "third" and "second" in that order.
        db.deleteFirstRow();
        assertEquals(2, db.getSummaryCount());
        assertEquals("second", db.getSummary().get(1).getCurrentTime());
    }

    @Test
    public void upgradeRecreatesEmptyTables() {
        TestSupport.storeQuestions(db, "1", 100, 2);
        db.insertSection("1", "Fundamentals", "f.png", "2");
        db.addSummaryData("1", "1", "Fail", "t");
        // Called directly with old version 1 and new version 2, it drops every stored row.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertTrue(db.getPracticeQuestion("1", 25).isEmpty());
        assertTrue(db.getAllOfTheSection().isEmpty());
        assertEquals(0, db.getSummaryCount());
        // The recreated tables still accept new rows.
        db.insertSection("2", "Internet", "i.png", "0");
        assertEquals(1, db.getAllOfTheSection().size());
    }
}
