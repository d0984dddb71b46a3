package com.info.itwizz.msceiaexamapplication;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.info.itwizz.msceiaexamapplication.manager.SQLHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Waits, taps and stored data shared by the tests. */
final class TestSupport {

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** The next activity that the given one starts, once it has started one. */
    static Intent awaitStarted(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Dialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** A tap on the row at the given adapter position, as a finger gives it. */
    static void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The option buttons of a question's page, once the pager has laid that page out. */
    static ViewGroup options(RecyclerView pager, int page) {
        return pager.findViewHolderForAdapterPosition(page).itemView.findViewById(R.id.ll_practice_option);
    }

    /** The colour that a button's selector shows in the button's present state. */
    static int colourOf(View button) {
        return ((GradientDrawable) button.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    static SQLHelper db() {
        return new SQLHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Stores count questions of a section, ids from firstId on, each with four options whose ids
     * are id * 10 + 1..4; the first option is the right one.
     */
    static void storeQuestions(SQLHelper db, String sectionId, int firstId, int count) {
        for (int id = firstId; id < firstId + count; id++) {
            db.insertQuestion(String.valueOf(id), sectionId, "Question " + id, "प्रश्न " + id, String.valueOf(id * 10 + 1));
            for (int n = 1; n <= 4; n++) {
                db.insertOption(String.valueOf(id * 10 + n), String.valueOf(id), "Option " + n + " of " + id);
            }
        }
    }

    /** As storeQuestions, for previous-exam questions of one exam type. */
    static void storePreviousQuestions(SQLHelper db, String examType, int firstId, int count) {
        for (int id = firstId; id < firstId + count; id++) {
            db.insertPreviousQuestion(String.valueOf(id), examType, "B1", "Previous " + id, String.valueOf(id * 10 + 1));
            for (int n = 1; n <= 4; n++) {
                db.insertPreviousOption(String.valueOf(id * 10 + n), String.valueOf(id), "Option " + n + " of " + id);
            }
        }
    }
}
