/*
 * Shows a practice set of past-exam questions one per page in a horizontal, snapping list, with a
 * second vertical list for jumping straight to a question. onCreate reads the category and a
 * question count from the launching intent, loads the questions and then each question's options
 * from SQLHelper, and hands the same list and map to both adapters. Tapping an option button in
 * the pager calls back onOptionSelected, which rewrites the selected and correct-answer flags on
 * the shared option objects and rebinds that page, so button colours always come from those flags.
 * The jump button hides the pager and shows the vertical list, and tapping a row there swaps back
 * and scrolls the pager to that question.
 */
package com.info.itwizz.msceiaexamapplication.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.info.itwizz.msceiaexamapplication.Interface.OnOptionSelectedlistener;
import com.info.itwizz.msceiaexamapplication.R;
import com.info.itwizz.msceiaexamapplication.classpojo.OptionDataPojo;
import com.info.itwizz.msceiaexamapplication.classpojo.QuestionDataPojo;
import com.info.itwizz.msceiaexamapplication.manager.SQLHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class PreviousExamPracticeQuestionActivity extends AppCompatActivity implements OnOptionSelectedlistener {

    /**
     * llManager drives the vertical jump list and mLinearLayoutManager the horizontal question
     * pager.
     */
    LinearLayoutManager llManager, mLinearLayoutManager;
    /**
     * rbNmber holds the number passed in the intent, parsed to an int for the query and for the
     * total label; question_position is written by the jump list before scrolling the pager.
     */
    public String rbNmber = "", previousExamCategory = "", question_position = "";
    SQLHelper sqlHelper;
    RelativeLayout ivBack;
    TextView tvTotItem, tvCounter, mTitle;
    Toolbar toolbarTop;
    ArrayList<QuestionDataPojo> alPreviousExamQuestion;
    /**
     * Options are keyed by the question's index in alPreviousExamQuestion, not by its id, because
     * the pager adapter and onOptionSelected both look them up by adapter position.
     */
    HashMap<Integer, ArrayList<OptionDataPojo>> alPreviousExamOption;
    RecyclerView recyclerView, rvVerticalPractice;
    PreviousExamPracticeQuestionAdapter previousExamPracticeQuestionAdapter;
    PreviousExamPracticeQuestionListJumpAdapter previousExamPracticeQuestionListJumpAdapter;
    FloatingActionButton fabJumpQuestion;
    LinearLayout linear_layout_quest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_exam_practice_question);

        // The map has to exist before the loop below fills it.
        alPreviousExamOption = new HashMap<>();
        // init has to run first because it creates sqlHelper and finds every view that the code
        // below configures.
        init();
        // rbNmber must be a numeric string, since it is parsed with Integer.parseInt both for the
        // query and in the scroll listener.
        rbNmber = getIntent().getStringExtra("radio_button_option");
        previousExamCategory = getIntent().getStringExtra("category_name");

        // An empty category name falls back to the fixed title.
        if (!previousExamCategory.equals("") && !previousExamCategory.isEmpty() && !previousExamCategory.equals(null))
            mTitle.setText(previousExamCategory);
        else
            mTitle.setText("MSCEIA");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mLinearLayoutManager = new LinearLayoutManager(PreviousExamPracticeQuestionActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setHasFixedSize(true);
        alPreviousExamQuestion = sqlHelper.getPreviousPracticeQuestion(previousExamCategory, Integer.parseInt(rbNmber));

        // One query per question fills the map with key i equal to the list index, so the question
        // at index 2 has its options under key 2.
        for (int i = 0; i < alPreviousExamQuestion.size(); i++) {
            alPreviousExamOption.put(i, sqlHelper.getPreviousExamPracticeOption(alPreviousExamQuestion.get(i).getQuestion_id()));
        }

        previousExamPracticeQuestionAdapter = new PreviousExamPracticeQuestionAdapter(alPreviousExamQuestion, alPreviousExamOption);
        // The activity is the listener, so every option tap comes back to onOptionSelected below.
        previousExamPracticeQuestionAdapter.setOnOptionSelectedlistener(this);
        recyclerView.setAdapter(previousExamPracticeQuestionAdapter);

        // PagerSnapHelper makes each fling settle on one whole page, so the first visible position
        // is the question being shown.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);


        llManager = new LinearLayoutManager(PreviousExamPracticeQuestionActivity.this, LinearLayoutManager.VERTICAL, false);
        rvVerticalPractice.setLayoutManager(llManager);
        rvVerticalPractice.setHasFixedSize(true);

        // The jump list gets the same list instance as the pager, so both show the same questions
        // in the same order.
        previousExamPracticeQuestionListJumpAdapter = new PreviousExamPracticeQuestionListJumpAdapter(alPreviousExamQuestion);
        rvVerticalPractice.setAdapter(previousExamPracticeQuestionListJumpAdapter);
        // The button swaps from the pager to the jump list; a row click in
        // PreviousExamPracticeQuestionListJumpAdapter reverses each of these visibility changes.
        fabJumpQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                recyclerView.setVisibility(View.GONE);
                linear_layout_quest.setVisibility(View.GONE);

                fabJumpQuestion.setVisibility(View.GONE);

                rvVerticalPractice.setVisibility(View.VISIBLE);

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // findFirstVisibleItemPosition is zero-based, so one is added: the page at index 4
                // shows "5".
                int currentPos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                tvCounter.setText(String.valueOf(currentPos + 1));

                // The total comes from the number passed in the intent, not from the size of the
                // loaded list.
                tvTotItem.setText(String.valueOf(Integer.parseInt(rbNmber)));

            }
        });





    }

    private void init() {
        sqlHelper = new SQLHelper(PreviousExamPracticeQuestionActivity.this);
        alPreviousExamQuestion = new ArrayList<>();
        fabJumpQuestion = findViewById(R.id.fab_jump_question);
        toolbarTop = findViewById(R.id.toolbar_prac);
        // The title and back button are looked up inside the toolbar rather than the whole layout.
        mTitle = toolbarTop.findViewById(R.id.tv_title);
        ivBack = toolbarTop.findViewById(R.id.iv_back);
        tvTotItem = findViewById(R.id.tv_tot_item);
        tvCounter = findViewById(R.id.tv_counter);
        recyclerView = findViewById(R.id.rv_horizantal_practice);
        rvVerticalPractice = findViewById(R.id.rv_vertical_practice);
        linear_layout_quest = findViewById(R.id.linear_layout_quest);
    }

    /**
     * Rewrites the option flags for one question so that the rebind paints the right colours. When
     * correct, only the tapped option stays selected and marked correct, and the rest are cleared.
     * When wrong, the other options are cleared, the tapped one stays selected, and the option
     * whose id hash equals the question's option_id hash is marked selected and correct. For
     * example, with option ids 11, 12, 13 and 14, a correct answer of 13 and a tap on index 0,
     * index 0 paints red, index 2 paints green and indices 1 and 3 paint as unselected.
     */
    @Override
    public void onOptionSelected(int questionIndex, int selectedOption, boolean correct) {

        alPreviousExamOption.get(questionIndex).get(selectedOption).setSelected(true);
        for (int index = 0; index < alPreviousExamOption.get(questionIndex).size(); index++) {
            if (!correct) {
                if (index != selectedOption) {
                    alPreviousExamOption.get(questionIndex).get(index).setSelected(false);
                    alPreviousExamOption.get(questionIndex).get(index).setCorrectedAnswer(false);
                }
                if (alPreviousExamQuestion.get(questionIndex).getOption_id().hashCode() == alPreviousExamOption.get(questionIndex).get(index).getOption_id().hashCode()) {
                    alPreviousExamOption.get(questionIndex).get(index).setSelected(true);
                    alPreviousExamOption.get(questionIndex).get(index).setCorrectedAnswer(true);
                }
            }
            if (correct) {
                if (index == selectedOption) {
                    alPreviousExamOption.get(questionIndex).get(index).setSelected(true);
                    alPreviousExamOption.get(questionIndex).get(index).setCorrectedAnswer(true);
                }
                if (index != selectedOption) {
                    alPreviousExamOption.get(questionIndex).get(index).setSelected(false);
                    alPreviousExamOption.get(questionIndex).get(index).setCorrectedAnswer(false);
                }
            }
        }
        // The result is stored on the question, and only that page is rebound, which rebuilds its
        // buttons from the flags set above.
        alPreviousExamQuestion.get(questionIndex).setCorrect(correct);
        previousExamPracticeQuestionAdapter.notifyItemChanged(questionIndex);


    }

    /**
     * super finishes this activity, then PreviousExam is started explicitly with a reverse slide
     * animation; the last page's button also routes here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, PreviousExam.class));
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

    }

    /**
     * Pager adapter: each page shows the question text and builds one button per option in code,
     * coloured from the option flags.
     */
    public class PreviousExamPracticeQuestionAdapter extends RecyclerView.Adapter<PreviousExamPracticeQuestionAdapter.PracticeQuestionContent> {

        public ArrayList<QuestionDataPojo> alPracticeQuestion;
        /**
         * btn is replaced on every bind and is only read within that same bind.
         */
        private Button btn[];
        HashMap<Integer, ArrayList<OptionDataPojo>> alPracticeOption;
        private OnOptionSelectedlistener onOptionSelectedlistener;

        public PreviousExamPracticeQuestionAdapter(ArrayList<QuestionDataPojo> alPracticeQuestion, HashMap<Integer, ArrayList<OptionDataPojo>> alPracticeOption) {
            this.alPracticeQuestion = alPracticeQuestion;
            this.alPracticeOption = alPracticeOption;
        }

        public void setOnOptionSelectedlistener(OnOptionSelectedlistener onOptionSelectedlistener) {
            this.onOptionSelectedlistener = onOptionSelectedlistener;
        }

        @Override
        public PracticeQuestionContent onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.practice_question_content, parent, false);
            return new PracticeQuestionContent(view);
        }

        @Override
        public void onBindViewHolder(final PracticeQuestionContent holder, final int position) {

            // Only the last page shows its button, which leaves the screen the same way as back.
            // The else branch is needed because holders are recycled and would otherwise keep a
            // visible button.
            if (position == (alPracticeQuestion.size() - 1)) {
                holder.fab.setVisibility(View.VISIBLE);
                holder.fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PreviousExamPracticeQuestionActivity.this.onBackPressed();
                    }
                });
            } else {
                holder.fab.setVisibility(View.GONE);
            }

            // The HTML question text is reduced to trimmed plain text.
            holder.tvEngQuestion.setText(Html.fromHtml(alPracticeQuestion.get(position).getQuestion()).toString().trim());

            // A recycled holder still holds the previous page's buttons, so they are cleared
            // before this page's buttons are added.
            holder.layout.removeAllViews();
            btn = new Button[alPracticeOption.get(position).size()];
            for (int i = 0; i < alPracticeOption.get(position).size(); i++) {
                holder.layout.setOrientation(LinearLayout.VERTICAL);
                btn[i] = new Button(PreviousExamPracticeQuestionActivity.this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(10, 10, 10, 10);
                btn[i].setLayoutParams(lp);
                btn[i].setPadding(0, 0, 0, 0);
                btn[i].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                btn[i].setTypeface(btn[i].getTypeface(), Typeface.SANS_SERIF.getStyle());
                // The button id is the option id parsed as an int, so option ids must be numeric
                // strings; the click handler compares this id with the question's option_id.
                btn[i].setId(Integer.parseInt(alPracticeOption.get(position).get(i).getOption_id()));
                // The label is the one-based number, a fixed gap, then the option text, for
                // example "2 .      " followed by the second option.
                btn[i].setText((i + 1) + " .      " + Html.fromHtml(alPracticeOption.get(position).get(i).getOption()));

                // Selected and correct paints green, selected but not correct paints red, and
                // unselected uses the default selector.
                if (alPracticeOption.get(position).get(i).isSelected()) {
                    if (alPracticeOption.get(position).get(i).isCorrectedAnswer()) {
                        // setBackground exists only from API 16, so older devices use
                        // setBackgroundResource with the same drawable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            btn[i].setBackground(getResources().getDrawable(R.drawable.button_selector_green));
                        } else {
                            btn[i].setBackgroundResource(R.drawable.button_selector_green);
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            btn[i].setBackground(getResources().getDrawable(R.drawable.button_selector_red));
                        } else {
                            btn[i].setBackgroundResource(R.drawable.button_selector_red);
                        }
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        btn[i].setBackground(getResources().getDrawable(R.drawable.button_selector));
                    } else {
                        btn[i].setBackgroundResource(R.drawable.button_selector);
                    }
                }
                // The loop index is copied to a final local so the click listener can capture it.
                final int option_position = i;
                btn[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Any exception raised while handling the tap is logged, and the tap then
                        // has no further effect.
                        try {
                            // The correct answer id is compared as a string with the tapped
                            // button's id; a question option_id of "13" matches the button whose
                            // id is 13.
                            answer_id = String.valueOf(Html.fromHtml(alPracticeQuestion.get(position).getOption_id()));
                            String selectedRadioButton = String.valueOf(view.getId());
                            if (answer_id.equals(selectedRadioButton)) {
                                // The tapped button is painted at once; the notifyItemChanged
                                // triggered by the callback then rebinds the page from the flags.
                                onOptionSelectedlistener.onOptionSelected(position, option_position, true);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    view.setBackground(getResources().getDrawable(R.drawable.button_selector_green));
                                } else {
                                    view.setBackgroundResource(R.drawable.button_selector_green);
                                }
                            } else {
                                onOptionSelectedlistener.onOptionSelected(position, option_position, false);
                                alPracticeQuestion.get(position).setCorrect(false);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    view.setBackground(getResources().getDrawable(R.drawable.button_selector_red));
                                } else {
                                    view.setBackgroundResource(R.drawable.button_selector_red);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("onClickOption: ", e.toString());
                        }


                    }
                });
                holder.layout.addView(btn[i]);
            }
        }

        @Override
        public int getItemCount() {
            return alPracticeQuestion.size();
        }

        /**
         * answer_id is shared by all buttons and is reassigned on every tap before it is compared.
         */
        String answer_id = "";

        /**
         * Holds the question text, the container that the option buttons are added to, and the
         * last-page button.
         */
        public class PracticeQuestionContent extends RecyclerView.ViewHolder {

            TextView tvEngQuestion;
            LinearLayout layout;
            FloatingActionButton fab;


            public PracticeQuestionContent(View view) {
                super(view);

                tvEngQuestion = view.findViewById(R.id.tv_eng_question);
                layout = view.findViewById(R.id.ll_practice_option);
                fab = view.findViewById(R.id.fab);

            }
        }
    }

    /**
     * Vertical list adapter: one row per question, and tapping a row returns to the pager at that
     * question.
     */
    public class PreviousExamPracticeQuestionListJumpAdapter extends RecyclerView.Adapter<PreviousExamPracticeQuestionListJumpAdapter.QuestionListContent> {

        ArrayList<QuestionDataPojo> alPracticeQuestion;

        public PreviousExamPracticeQuestionListJumpAdapter(ArrayList<QuestionDataPojo> alPracticeQuestion) {
            this.alPracticeQuestion = alPracticeQuestion;
        }


        @Override
        public QuestionListContent onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_list_content, parent, false);
            return new QuestionListContent(view);
        }


        @Override
        public void onBindViewHolder(QuestionListContent holder, final int position) {

            holder.tvQuestion.setText(Html.fromHtml(alPracticeQuestion.get(position).getQuestion()).toString().trim());
            // The row number is one-based, so position 0 shows "1 . ".
            holder.tvIndex.setText((position + 1) + " . ");

            holder.cv_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is stored as a string just before it is read back, so the check
                    // below always passes.
                    question_position = String.valueOf(position);
                    rvVerticalPractice.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    fabJumpQuestion.setVisibility(View.VISIBLE);
                    linear_layout_quest.setVisibility(View.VISIBLE);
                    if (question_position != null && !question_position.equals("")) {
                        // scrollToPosition jumps to the page without animating through the pages
                        // in between.
                        recyclerView.scrollToPosition(Integer.parseInt(question_position));
                    }

                }
            });


        }


        @Override
        public int getItemCount() {
            return alPracticeQuestion.size();
        }

        public class QuestionListContent extends RecyclerView.ViewHolder {
            TextView tvQuestion, tvIndex;
            CardView cv_question;

            public QuestionListContent(View view) {
                super(view);
                tvQuestion = view.findViewById(R.id.tv_questions);
                tvIndex = view.findViewById(R.id.tv_index);
                cv_question = view.findViewById(R.id.cv_question);
            }
        }

    }
}
