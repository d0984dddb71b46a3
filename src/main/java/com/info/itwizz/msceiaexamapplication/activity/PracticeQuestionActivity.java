/*
 * Runs a practice quiz for one category. onCreate reads the category name, category id and a
 * question count from the launching intent, loads that many questions through SQLHelper, and loads
 * each question's options into a map keyed by the question's list index. A horizontal,
 * page-snapping RecyclerView shows one question per page, with its options built as buttons at
 * bind time, and a vertical list lets the user jump to any question. Tapping an option calls back
 * into the activity through OnOptionSelectedlistener, which updates the shared option objects and
 * rebinds that page, so the answer colours come back when a page is recycled. A switch picks
 * English or Marathi text by rebinding every page.
 */
package com.info.itwizz.msceiaexamapplication.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.info.itwizz.msceiaexamapplication.Interface.OnOptionSelectedlistener;
import com.info.itwizz.msceiaexamapplication.R;
import com.info.itwizz.msceiaexamapplication.classpojo.OptionDataPojo;
import com.info.itwizz.msceiaexamapplication.classpojo.QuestionDataPojo;
import com.info.itwizz.msceiaexamapplication.manager.SQLHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class PracticeQuestionActivity extends AppCompatActivity implements OnOptionSelectedlistener
{
    ArrayList<QuestionDataPojo> alPracticeQuestion;
    /**
     * Options for each question, keyed by the question's 0-based index in alPracticeQuestion
     * rather than by question id. The pager adapter and onOptionSelected work on these same
     * objects, so flags changed here are what the pager draws.
     */
    HashMap<Integer, ArrayList<OptionDataPojo>> alPracticeOption;
    PracticeQuestionAdapter practiceQuestionAdapter;
    PracticeQuestionListJumpAdapter practiceQuestionListJumpAdapter;
    LinearLayoutManager mLinearLayoutManager,llManager;
    RecyclerView recyclerView,rvVerticalPractice;
    Toolbar toolbarTop;
    TextView tvEng, tvMar, tvTimetxt, mTitle,tvTotItem,tvCounter;
    SQLHelper sqlHelper;
    RelativeLayout ivBack;
    Switch sTranslator;
    FloatingActionButton fabJumpQuestion;
    public String rbNmber = "";
    public  String practiceCategory = "";
    public String categoryId = "";
    /**
     * Index last chosen in the jump list, kept as text. It is written by the jump adapter's click
     * handler and parsed back before scrolling.
     */
    public String question_position = "";
    LinearLayout linear_layout_quest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_question);
        alPracticeOption = new HashMap<>();
        // init has to run before anything below, because it creates sqlHelper and looks up every
        // view used by the title, the listeners and the adapters.
        init();


        rbNmber = getIntent().getStringExtra("radio_button_option");
        practiceCategory = getIntent().getStringExtra("category_name");
        categoryId = getIntent().getStringExtra("category_id");


        // Uses a fixed title when the category_name extra is absent or empty.
        if (practiceCategory != null && !practiceCategory.equals("") && !practiceCategory.isEmpty()) {
            mTitle.setText(practiceCategory);
        } else {
            mTitle.setText("MSCEIA");
        }
        // back button listner
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });

        // A horizontal layout combined with the PagerSnapHelper attached below makes each scroll
        // settle on one whole question.
        mLinearLayoutManager = new LinearLayoutManager(PracticeQuestionActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setHasFixedSize(true);

        // rbNmber comes from the "radio_button_option" extra and must be a numeric string;
        // Integer.parseInt throws on null or non-numeric text and stops onCreate here.
        alPracticeQuestion = sqlHelper.getPracticeQuestion(categoryId, Integer.parseInt(rbNmber));

        // Fills the option map so that its keys match list positions. For example, three loaded
        // questions give keys 0, 1 and 2, each holding the options for that question's id. The
        // adapter looks options up by bind position, so these keys must equal list indexes.
        for (int i = 0; i < alPracticeQuestion.size(); i++) {
            alPracticeOption.put(i, sqlHelper.getPracticeOption(alPracticeQuestion.get(i).getQuestion_id()));
        }

        // The adapter stores the same list and map references, so updates made in onOptionSelected
        // are visible to it without copying.
        practiceQuestionAdapter = new PracticeQuestionAdapter(alPracticeQuestion, alPracticeOption);
        practiceQuestionAdapter.setOnOptionSelectedlistener(this);

        recyclerView.setAdapter(practiceQuestionAdapter);

        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        // The jump list is built on the same question list. It stays hidden until the jump button
        // swaps it in for the pager.
        llManager = new LinearLayoutManager(PracticeQuestionActivity.this, LinearLayoutManager.VERTICAL, false);
        rvVerticalPractice.setLayoutManager(llManager);
        rvVerticalPractice.setHasFixedSize(true);
        practiceQuestionListJumpAdapter = new PracticeQuestionListJumpAdapter(alPracticeQuestion);

        rvVerticalPractice.setAdapter(practiceQuestionListJumpAdapter);

        // Hides the pager, its header row and this button, then shows the jump list. A tap on a
        // jump-list row reverses this.
        fabJumpQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setVisibility(View.GONE);
                linear_layout_quest.setVisibility(View.GONE);
                fabJumpQuestion.setVisibility(View.GONE);
                rvVerticalPractice.setVisibility(View.VISIBLE);
            }
        });

        // notifyDataSetChanged rebinds every page, and onBindViewHolder reads
        // sTranslator.isChecked() to choose the language, so the switch state is the only language
        // setting. The active label is drawn in opaque black and the other in a mostly transparent
        // black.
        sTranslator.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    practiceQuestionAdapter.notifyDataSetChanged();
                    tvMar.setTextColor(Color.parseColor("#000000"));
                    tvEng.setTextColor(Color.parseColor("#1A000000"));
                } else {
                    practiceQuestionAdapter.notifyDataSetChanged();
                    tvEng.setTextColor(Color.parseColor("#000000"));
                    tvMar.setTextColor(Color.parseColor("#1A000000"));
                }
            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Counter is 1-based. For example, when the third page is first visible, the
                // position is 2 and the counter shows "3".
                int item_position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() + 1;
                tvCounter.setText(String.valueOf(item_position));
                // The total is the number of questions loaded, which is fewer than the requested
                // count when the section holds fewer.
                int count =  alPracticeQuestion.size();
                tvTotItem.setText(String.valueOf(count));
            }
        });

    }


    /**
     * Looks up the views, including the title and back button found inside the toolbar. It also
     * starts with an empty question list, which onCreate replaces with the loaded questions.
     */
    private void init() {

        sqlHelper = new SQLHelper(this);
        alPracticeQuestion = new ArrayList<>();
        fabJumpQuestion = findViewById(R.id.fab_jump_question);
        sTranslator = findViewById(R.id.simpleSwitch);
        tvTimetxt = findViewById(R.id.time_text);
        toolbarTop = findViewById(R.id.toolbar_prac);

        mTitle = toolbarTop.findViewById(R.id.tv_title);
        ivBack = toolbarTop.findViewById(R.id.iv_back);
        tvMar = findViewById(R.id.tvMar);
        tvEng = findViewById(R.id.tvEng);
        tvTotItem = findViewById(R.id.tv_tot_item);
        tvCounter = findViewById(R.id.tv_counter);
        recyclerView = findViewById(R.id.rv_horizantal_practice);
        rvVerticalPractice = findViewById(R.id.rv_vertical_practice);
        linear_layout_quest = findViewById(R.id.linear_layout_quest);
    }


    // Marks the chosen option; on a wrong answer the correct option is highlighted as well
    @Override
    public void onOptionSelected(int question_position, int option_position, boolean isSelected) {

        // When the answer is correct, the chosen option is marked both selected and corrected and
        // every other option is cleared, so only that one binds green.
        if (isSelected) {

            alPracticeOption.get(question_position).get(option_position).setSelected(true);

            for (int j = 0; j < alPracticeOption.get(question_position).size(); j++) {

                if (j == option_position) {
                    alPracticeOption.get(question_position).get(j).setSelected(true);
                    alPracticeOption.get(question_position).get(j).setCorrectedAnswer(true);
                }

                if (j != option_position) {
                    alPracticeOption.get(question_position).get(j).setSelected(false);
                    alPracticeOption.get(question_position).get(j).setCorrectedAnswer(false);
                }
            }

        } else {
            // When the answer is wrong, the tapped option stays selected and every other option is
            // cleared, except the one whose id matches the question's option_id, which is marked
            // selected and corrected. For example, with option ids 11, 12 and 13, answer 12 and a
            // tap on index 2: index 0 is cleared, index 1 matches and binds green, and index 2
            // stays selected without being marked corrected here, so it binds red when its
            // corrected flag is false.
            alPracticeOption.get(question_position).get(option_position).setSelected(true);

            for (int j = 0; j < alPracticeOption.get(question_position).size(); j++) {
                if (j != option_position) {
                    alPracticeOption.get(question_position).get(j).setSelected(false);
                    alPracticeOption.get(question_position).get(j).setCorrectedAnswer(false);
                }

                if ((alPracticeQuestion.get(question_position).getOption_id().hashCode()) == (alPracticeOption.get(question_position).get(j).getOption_id().hashCode())) {
                    alPracticeOption.get(question_position).get(j).setSelected(true);
                    alPracticeOption.get(question_position).get(j).setCorrectedAnswer(true);
                }
            }
        }

        // Records the outcome on the question. Only this page is rebound, and its button colours
        // are redrawn from the option flags set above.
        alPracticeQuestion.get(question_position).setCorrect(isSelected);
        practiceQuestionAdapter.notifyItemChanged(question_position);
    }

    /**
     * Leaves with the slide animation. The toolbar back button and the last page's floating button
     * both end up here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }


    /**
     * Binds one question per page. Option buttons are rebuilt on every bind from the shared option
     * map, and taps are reported to the activity through the listener.
     */
    public class PracticeQuestionAdapter extends RecyclerView.Adapter<PracticeQuestionAdapter.PracticeQuestionContent> {
        public ArrayList<QuestionDataPojo> alPracticeQuestion;
        HashMap<Integer, ArrayList<OptionDataPojo>> alPracticeOption;
        /**
         * Reassigned on every bind, so it holds only the buttons of the page bound most recently.
         */
        private Button btn[];
        private OnOptionSelectedlistener onOptionSelectedlistener;
        String answer_id = "";

        public PracticeQuestionAdapter(ArrayList<QuestionDataPojo> alPracticeQuestion,
                                       HashMap<Integer, ArrayList<OptionDataPojo>> alPracticeOption) {

            this.alPracticeQuestion = alPracticeQuestion;
            this.alPracticeOption = alPracticeOption;
        }


        public void setOnOptionSelectedlistener(OnOptionSelectedlistener onOptionSelectedlistener) {
            this.onOptionSelectedlistener = onOptionSelectedlistener;
        }

        @Override
        public PracticeQuestionContent onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.practice_question_content, parent, false);
            return new PracticeQuestionContent(view);
        }

        @Override
        public void onBindViewHolder(PracticeQuestionContent holder, final int position) {

           // Only the last page shows the floating button, which leaves the quiz. Other pages hide
           // it explicitly, because a recycled holder would otherwise keep the visibility set by
           // an earlier bind.
           if(position==alPracticeQuestion.size()-1) {
               holder.fab.setVisibility(View.VISIBLE);
               holder.fab.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       onBackPressed();
                       overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                   }
               });
           }else{
               holder.fab.setVisibility(View.GONE);
           }


            if (sTranslator.isChecked()) {
                holder.tvEngQuestion.setVisibility(View.GONE);
                holder.tvMarQuestion.setVisibility(View.VISIBLE);
                holder.tvMarQuestion.setText(Html.fromHtml(alPracticeQuestion.get(position).getMarathi_question()).toString().trim());
            } else {
                holder.tvMarQuestion.setVisibility(View.GONE);
                holder.tvEngQuestion.setVisibility(View.VISIBLE);
                holder.tvEngQuestion.setText(Html.fromHtml(alPracticeQuestion.get(position).getQuestion()).toString().trim());
            }

            // A recycled holder still contains the previous question's buttons, and without this
            // call each rebind would add more buttons below them.
            holder.layout.removeAllViews();

            btn = new Button[alPracticeOption.get(position).size()];

            for (int i = 0; i < alPracticeOption.get(position).size(); i++) {

                holder.layout.setOrientation(LinearLayout.VERTICAL);
                btn[i] = new Button(PracticeQuestionActivity.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 10, 10, 10);
                btn[i].setLayoutParams(params);
                btn[i].setPadding(0, 0, 0, 0);
                btn[i].setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                btn[i].setTypeface(btn[i].getTypeface(), Typeface.SANS_SERIF.getStyle());
                // The button id is the option id parsed as an int, and the click handler compares
                // it as text with the question's answer id. Option ids therefore have to be
                // numeric strings, or parseInt throws during bind.
                btn[i].setId(Integer.parseInt(alPracticeOption.get(position).get(i).getOption_id()));
                // Builds a numbered label. For example, the second option "Paris" reads "2 .
                // Paris".
                btn[i].setText((i + 1) + " .      " + Html.fromHtml(alPracticeOption.get(position).get(i).getOption()));

                // Colour comes from the flags: selected and corrected gives green, selected only
                // gives red, and not selected gives the default selector.
                if (alPracticeOption.get(position).get(i).isSelected()) {

                    if (alPracticeOption.get(position).get(i).isCorrectedAnswer()) {
                        // setBackground needs API 16 or higher, so older devices use
                        // setBackgroundResource instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            btn[i].setBackground(getResources().getDrawable(R.drawable.button_selector_green));
                        else
                            btn[i].setBackgroundResource(R.drawable.button_selector_green);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            btn[i].setBackground(getResources().getDrawable(R.drawable.button_selector_red));
                        else
                            btn[i].setBackgroundResource(R.drawable.button_selector_red);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        btn[i].setBackground(getResources().getDrawable(R.drawable.button_selector));
                    else
                        btn[i].setBackgroundResource(R.drawable.button_selector);


                }

                // A final copy of the loop index, so the click listener below can capture it.
                final int option_position = i;

                btn[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any exception raised while handling the tap is logged and the tap is
                        // otherwise ignored.
                        try {
                            // The answer id is the question's option_id passed through
                            // Html.fromHtml and turned back into text, and the tapped id is the
                            // button id as decimal text. For example, answer "12" and a button
                            // with id 12 both give "12", which takes the correct branch.
                            answer_id = String.valueOf((Html.fromHtml(alPracticeQuestion.get(position).getOption_id())));
                            String option_id = String.valueOf((v.getId()));
                            if (answer_id.equals(option_id)) {
                                // The listener updates the flags and rebinds the page. The direct
                                // background change below colours the button right away, before
                                // that rebind happens.
                                onOptionSelectedlistener.onOptionSelected(position, option_position, true);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                    v.setBackground(getResources().getDrawable(R.drawable.button_selector_green));
                                else
                                    v.setBackgroundResource(R.drawable.button_selector_green);
                            } else {

                                onOptionSelectedlistener.onOptionSelected(position, option_position, false);
                                alPracticeQuestion.get(position).setCorrect(false);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                    v.setBackground(getResources().getDrawable(R.drawable.button_selector_red));
                                else
                                    v.setBackgroundResource(R.drawable.button_selector_red);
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
            // One page per loaded question, which may be fewer than the count requested from the
            // intent.
            return alPracticeQuestion.size();
        }

        /**
         * Holds the two question texts, the container that receives the option buttons, and the
         * floating button that is shown only on the last page.
         */
        public class PracticeQuestionContent extends RecyclerView.ViewHolder {
            TextView tvEngQuestion, tvMarQuestion;
            LinearLayout layout;
            FloatingActionButton fab;

            public PracticeQuestionContent(View itemView) {
                super(itemView);
                tvEngQuestion = itemView.findViewById(R.id.tv_eng_question);
                tvMarQuestion = itemView.findViewById(R.id.tv_mar_question);
                layout = itemView.findViewById(R.id.ll_practice_option);
                fab = itemView.findViewById(R.id.fab);
            }
        }
    }

    /**
     * Lists every question with a 1-based index. Tapping a row hides this list, shows the pager
     * again and scrolls it to that question.
     */
    public class PracticeQuestionListJumpAdapter extends RecyclerView.Adapter<PracticeQuestionListJumpAdapter.QuestionListContent> {

        ArrayList<QuestionDataPojo> alPracticeQuestion;


        public PracticeQuestionListJumpAdapter(ArrayList<QuestionDataPojo> alPracticeQuestion) {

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
            // The displayed index is the position plus one, so position 0 shows "1 . ".
            holder.tvIndex.setText((position+1) +" . ");

            holder.cv_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is stored as text in question_position and then parsed back.
                    // scrollToPosition jumps straight to that page without animating through the
                    // pages in between.
                    question_position = String.valueOf(position);
                    rvVerticalPractice.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    fabJumpQuestion.setVisibility(View.VISIBLE);
                    linear_layout_quest.setVisibility(View.VISIBLE);
                    if (question_position != null && !question_position.equals(""))
                        recyclerView.scrollToPosition(Integer.parseInt(question_position));
                }
            });

        }

        @Override
        public int getItemCount() {
            return alPracticeQuestion.size();
        }

        /**
         * Holds the question text, its index label, and the card that receives the jump click.
         */
        public class QuestionListContent extends RecyclerView.ViewHolder {
            TextView tvQuestion, tvIndex;
            CardView cv_question;

            public QuestionListContent(View itemView) {
                super(itemView);
                tvQuestion = itemView.findViewById(R.id.tv_questions);
                tvIndex = itemView.findViewById(R.id.tv_index);
                cv_question = itemView.findViewById(R.id.cv_question);
            }
        }
    }
}
