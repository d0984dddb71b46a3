/*
 * Reads the sections from SQLHelper once and shows them in a two-column grid. Tapping a cell opens
 * a dialog that asks how many questions to practise, then starts PracticeQuestionActivity with the
 * section's id, name and the chosen count's text. Two buttons open PreviousExam, which closes this
 * screen, and ExamQuestionActivity, which keeps it open. The grid adapter and the tap listener
 * both index sectionList, so a tap maps to the cell's section.
 */
package com.info.itwizz.msceiaexamapplication.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.info.itwizz.msceiaexamapplication.R;
import com.info.itwizz.msceiaexamapplication.classpojo.SectionDataPojo;
import com.info.itwizz.msceiaexamapplication.manager.RecyclerItemClickListener;
import com.info.itwizz.msceiaexamapplication.manager.SQLHelper;
import com.info.itwizz.msceiaexamapplication.modelclass.GridSpacingItemDecoration;

import java.util.List;

/**
 * Home screen: the practice sections in a two-column grid, and the ways to the previous exams
 * and to the exam.
 */
public class MainActivity extends AppCompatActivity {

    SQLHelper db;
    RecyclerView rvSection;
    /**
     * Filled once in onCreate and never refreshed, so sections added to the database later appear
     * only after this screen is recreated.
     */
    private List<SectionDataPojo> sectionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        db = new SQLHelper(this);

        sectionList = db.getAllOfTheSection();
        rvSection = findViewById(R.id.rv_section);
        rvSection.setLayoutManager(new GridLayoutManager(MainActivity.this, 2));
        // The gap is 10 dp converted to pixels, so at density 2.0 it is 20 px. true gives the
        // outer edges the same gap.
        rvSection.addItemDecoration(new GridSpacingItemDecoration(2, Math.round(10 * getResources().getDisplayMetrics().density), true));
        rvSection.setAdapter(new SectionListAdapter());
        rvSection.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is the same adapter index the grid used to bind the cell, so it selects
                // the section whose name was tapped.
                showPracticePopup(sectionList.get(position));
            }
        }));

        findViewById(R.id.btn_previous_exam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PreviousExam opens a new MainActivity when it is left, so this one closes.
                startActivity(new Intent(MainActivity.this, PreviousExam.class));
                finish();
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        findViewById(R.id.btn_exam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the previous-exam button, this keeps MainActivity open, so leaving the
                // exam screen returns here.
                startActivity(new Intent(MainActivity.this, ExamQuestionActivity.class));
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
    }

    /**
     * Each question count can be chosen only when the section holds that many questions; the
     * chosen option's text is passed on as the count.
     */
    private void showPracticePopup(final SectionDataPojo section) {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.practice_popup_box_layout);
        dialog.setTitle(section.getSection_name());
        // Touching outside does not close the dialog; Cancel, a submit with a choice made, or back
        // does.
        dialog.setCanceledOnTouchOutside(false);

        // The place of each button in this array ties it to 25, 50, 75 or 100 questions.
        final RadioButton[] options = {dialog.findViewById(R.id.rb_opt1), dialog.findViewById(R.id.rb_opt2),
                dialog.findViewById(R.id.rb_opt3), dialog.findViewById(R.id.rb_opt4)};
        // Integer.parseInt throws NumberFormatException if the count text is not a whole number.
        int sectionCount = Integer.parseInt(section.getSection_count());
        for (int i = 0; i < options.length; i++) {
            // Option i needs 25*(i+1) questions. A section with 60 questions enables 25 and 50 and
            // disables 75 and 100.
            options[i].setEnabled(sectionCount >= 25 * (i + 1));
        }

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_sbt_ab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first checked button wins and the loop returns at once, so the toast below
                // appears only when none is checked.
                for (RadioButton option : options) {
                    if (option.isChecked()) {
                        dialog.dismiss();
                        Intent i = new Intent(MainActivity.this, PracticeQuestionActivity.class);
                        i.putExtra("category_id", section.getSection_id());
                        i.putExtra("category_name", section.getSection_name());
                        // The button's label is sent, not its index, so the practice screen
                        // receives the count as whatever text the layout gives that button.
                        i.putExtra("radio_button_option", option.getText().toString());
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        return;
                    }
                }
                Toast.makeText(MainActivity.this, "Please choose option", Toast.LENGTH_SHORT).show();
            }
        });

        dialog.show();
        // The width is six sevenths of the screen width, using integer division; on a 1080 px
        // screen, 6480 / 7 gives 925 px.
        dialog.getWindow().setLayout((6 * getResources().getDisplayMetrics().widthPixels) / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public class SectionListAdapter extends RecyclerView.Adapter<SectionListAdapter.SectionListContent> {

        @Override
        public SectionListContent onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_list_content, parent, false);
            return new SectionListContent(view);
        }

        @Override
        public void onBindViewHolder(SectionListContent holder, int position) {
            holder.tvSectionName.setText(sectionList.get(position).getSection_name());
        }

        @Override
        public int getItemCount() {
            return sectionList.size();
        }

        public class SectionListContent extends RecyclerView.ViewHolder {
            TextView tvSectionName;

            public SectionListContent(View view) {
                super(view);
                tvSectionName = view.findViewById(R.id.tv_section_name);
            }
        }
    }
}
