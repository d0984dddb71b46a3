/*
 * Loads the exam's questions from SQLHelper and stores each question's options in a map keyed by
 * the question's list index. Each question is shown on its own horizontally snapping page. A tap
 * on an option only changes the selected flags in that map; nothing is written to the database
 * until the last page's button calls finishExam. finishExam reads the flags back, scores the exam,
 * stores every answer and a summary, and passes the score to ResultActivity. The adapter, the
 * scroll counter and finishExam all read alExamQuestion and alExamOption, so the two must keep the
 * same order and length.
 */
package com.info.itwizz.msceiaexamapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.info.itwizz.msceiaexamapplication.R;
import com.info.itwizz.msceiaexamapplication.classpojo.OptionDataPojo;
import com.info.itwizz.msceiaexamapplication.classpojo.QuestionDataPojo;
import com.info.itwizz.msceiaexamapplication.manager.SQLHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Exam screen: pages through 25 questions from all sections. A tap only chooses an option; the
 * button on the last page scores the exam, stores it and opens ResultActivity.
 */
public class ExamQuestionActivity extends AppCompatActivity {

    /**
     * Loaded once in onCreate; its order sets the page order and the keys of alExamOption.
     */
    ArrayList<QuestionDataPojo> alExamQuestion;
    /**
     * The keys are indexes into alExamQuestion, not question ids. The OptionDataPojo objects
     * stored here hold the selection state that the pages show and that finishExam scores.
     */
    HashMap<Integer, ArrayList<OptionDataPojo>> alExamOption;
    RecyclerView recyclerView;
    TextView tvCounter;
    SQLHelper sqlHelper;
    ExamQuestionAdapter examQuestionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The practice screen uses this same layout, which is why its practice-only controls are
        // hidden below.
        setContentView(R.layout.activity_practice_question);
        sqlHelper = new SQLHelper(this);

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.exam);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The exam has neither the jump list nor the language switch of the practice screen.
        findViewById(R.id.fab_jump_question).setVisibility(View.GONE);
        findViewById(R.id.tvEng).setVisibility(View.GONE);
        findViewById(R.id.simpleSwitch).setVisibility(View.GONE);
        findViewById(R.id.tvMar).setVisibility(View.GONE);

        alExamQuestion = sqlHelper.getExamQuestion();
        alExamOption = new HashMap<>();
        // Runs one options query per question. If the question list is empty, the map stays empty,
        // no page is shown and the finish button never appears.
        for (int i = 0; i < alExamQuestion.size(); i++) {
            alExamOption.put(i, sqlHelper.getPracticeOption(alExamQuestion.get(i).getQuestion_id()));
        }
        ((TextView) findViewById(R.id.tv_tot_item)).setText(String.valueOf(alExamQuestion.size()));
        tvCounter = findViewById(R.id.tv_counter);

        recyclerView = findViewById(R.id.rv_horizantal_practice);
        recyclerView.setLayoutManager(new LinearLayoutManager(ExamQuestionActivity.this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        examQuestionAdapter = new ExamQuestionAdapter();
        recyclerView.setAdapter(examQuestionAdapter);
        // Makes each fling settle on exactly one question page.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positions start at zero, so one is added and the first page shows 1. The counter
                // updates on every scroll, even a partial one, and uses the first page still
                // visible, so during a swipe it shows the page being left.
                int item_position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() + 1;
                tvCounter.setText(String.valueOf(item_position));
            }
        });
    }

    /**
     * A question counts as right when its chosen option id equals its option_id; an unanswered
     * question counts as wrong. At least 40 % right passes. Every answer and the summary are
     * stored under one date-time text.
     */
    private void finishExam() {
        // The same text is stored with every answer row and with the summary row, and it is what
        // links them together.
        String time = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(new Date());
        int correct = 0;
        for (int i = 0; i < alExamQuestion.size(); i++) {
            // Stays empty when no option on this question is selected, and that empty text is what
            // gets stored for an unanswered question.
            String chosenOptionId = "";
            // At most one flag is set, because a tap clears the others. If several were set, the
            // last one in list order would win.
            for (OptionDataPojo option : alExamOption.get(i)) {
                if (option.isSelected()) {
                    chosenOptionId = option.getOption_id();
                }
            }
            if (chosenOptionId.equals(alExamQuestion.get(i).getOption_id())) {
                correct++;
            }
            sqlHelper.addSummaryDetailsData(alExamQuestion.get(i).getQuestion_id(), chosenOptionId, time);
        }
        // Cross-multiplying integers avoids division. With 25 questions, 10 right gives 1000 >=
        // 1000 and passes; 9 right gives 900 < 1000 and fails. With no questions, 0 >= 0 gives
        // "Pass".
        String status = correct * 100 >= 40 * alExamQuestion.size() ? "Pass" : "Fail";
        // The wrong count is the total minus the right count, so unanswered questions count as
        // wrong.
        sqlHelper.addSummaryData(String.valueOf(correct), String.valueOf(alExamQuestion.size() - correct), status, time);

        Intent intent = new Intent(ExamQuestionActivity.this, ResultActivity.class);
        intent.putExtra("total_marks", String.valueOf(correct));
        intent.putExtra("status", status);
        startActivity(intent);
        // Closes the exam screen, so pressing back on the result screen does not return to the
        // answered questions.
        finish();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    /**
     * One page per question; the chosen option shows button_selector's selected state.
     */
    public class ExamQuestionAdapter extends RecyclerView.Adapter<ExamQuestionAdapter.ExamQuestionContent> {

        @Override
        public ExamQuestionContent onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.practice_question_content, parent, false);
            return new ExamQuestionContent(view);
        }

        @Override
        public void onBindViewHolder(ExamQuestionContent holder, final int position) {
            // Only the last page gets the finish button. The else branch must hide it, because a
            // recycled holder may still be showing it from the last page.
            if (position == alExamQuestion.size() - 1) {
                holder.fab.setVisibility(View.VISIBLE);
                holder.fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishExam();
                    }
                });
            } else {
                holder.fab.setVisibility(View.GONE);
            }
            holder.tvEngQuestion.setText(Html.fromHtml(alExamQuestion.get(position).getQuestion()).toString().trim());

            // A recycled holder still has the buttons of its previous question, so they are
            // removed before the options are rebuilt.
            holder.layout.removeAllViews();
            // The click listeners below change this same list, and finishExam reads it later.
            final ArrayList<OptionDataPojo> options = alExamOption.get(position);
            for (int i = 0; i < options.size(); i++) {
                Button button = new Button(ExamQuestionActivity.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 10, 10, 10);
                button.setLayoutParams(params);
                button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                // Options are numbered from 1. String concatenation turns the Html.fromHtml result
                // into plain text, so any styling is dropped.
                button.setText((i + 1) + " .      " + Html.fromHtml(options.get(i).getOption()));
                button.setBackgroundResource(R.drawable.button_selector);
                // The selection comes from the model, not from the button, so a page bound again
                // shows the earlier choice.
                button.setSelected(options.get(i).isSelected());

                final int option_position = i;
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears every other option so each question has at most one choice;
                        // tapping the chosen option again leaves it chosen.
                        for (int j = 0; j < options.size(); j++) {
                            options.get(j).setSelected(j == option_position);
                        }
                        // Binding the page again rebuilds its buttons from the updated flags.
                        examQuestionAdapter.notifyItemChanged(position);
                    }
                });
                holder.layout.addView(button);
            }
        }

        @Override
        public int getItemCount() {
            return alExamQuestion.size();
        }

        public class ExamQuestionContent extends RecyclerView.ViewHolder {
            TextView tvEngQuestion;
            LinearLayout layout;
            FloatingActionButton fab;

            public ExamQuestionContent(View itemView) {
                super(itemView);
                tvEngQuestion = itemView.findViewById(R.id.tv_eng_question);
                layout = itemView.findViewById(R.id.ll_practice_option);
                fab = itemView.findViewById(R.id.fab);
            }
        }
    }
}
