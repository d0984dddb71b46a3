/*
 * Loads previous-exam sections from the local SQLite helper and shows them in a two-column grid.
 * Tapping a section opens a popup where the user picks one of four options, each enabled only when
 * the section holds enough questions, and then starts practice for that section. The chosen
 * option's text is kept in the shared field rb: option listeners set it, the submit button reads
 * it, and it is cleared after each submit, cancel or new tap. An empty section list is treated as
 * a data failure, which wipes the local tables and preferences and sends the user to the login
 * screen.
 */
package com.info.itwizz.msceiaexamapplication.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.info.itwizz.msceiaexamapplication.R;
import com.info.itwizz.msceiaexamapplication.adapter.PreviousExamListAdapter;
import com.info.itwizz.msceiaexamapplication.classpojo.PreviousExamSectionDataPojo;
import com.info.itwizz.msceiaexamapplication.manager.RecyclerItemClickListener;
import com.info.itwizz.msceiaexamapplication.manager.SQLHelper;
import com.info.itwizz.msceiaexamapplication.modelclass.GridSpacingItemDecoration;
import com.info.itwizz.msceiaexamapplication.utils.PrefManager;

import java.util.ArrayList;

public class PreviousExam extends AppCompatActivity {
    /**
     * Text of the currently chosen popup option; an empty string means nothing is chosen yet.
     */
    String rb = "";

    RadioButton rbOpt1, rbOpt2, rbOpt3, rbOpt4;
    Button btn_smt_ab, btn_cancel;
    Context context;
    LinearLayoutManager linearLayoutManager;
    private RecyclerView rvPreviousExam;
    private PreviousExamListAdapter previousExamListAdapter;
    SQLHelper db;
    private ArrayList<PreviousExamSectionDataPojo> pesdList;
    RelativeLayout iv_back;
    PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_exam);
        prefManager = new PrefManager(getApplicationContext());

        // Read once here and captured by the tap handler, which sizes each popup from it.
        int screenWight = getResources().getDisplayMetrics().widthPixels;
        db = new SQLHelper(this);

        iv_back = findViewById(R.id.iv_back);
        rvPreviousExam = findViewById(R.id.rv_previous_exam);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        pesdList = new ArrayList<PreviousExamSectionDataPojo>();
        // The list order fixes the grid order, and the tap handler indexes this same list by
        // adapter position.
        pesdList = db.getPreviousSection();
        previousExamListAdapter = new PreviousExamListAdapter(context, pesdList);
        // GridLayoutManager extends LinearLayoutManager, so it fits this field while laying items
        // out in two columns.
        linearLayoutManager = new GridLayoutManager(PreviousExam.this, 2);
        rvPreviousExam.setLayoutManager(linearLayoutManager);
        rvPreviousExam.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));
        rvPreviousExam.setItemAnimator(new DefaultItemAnimator());
        rvPreviousExam.setAdapter(previousExamListAdapter);

        // With no sections there is nothing to tap, so the grid is hidden and the error dialog
        // takes over the screen.
        if(pesdList.isEmpty())
        {
            rvPreviousExam.setVisibility(View.GONE);
            showLogoutDialog();
        }
        else
        {
            rvPreviousExam.setVisibility(View.VISIBLE);
        }

        rvPreviousExam.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // A choice left by a popup closed with the back key is not carried into this one.
                rb = "";
                final Dialog dialog = new Dialog(PreviousExam.this);
                dialog.setContentView(R.layout.practice_popup_box_layout);
                dialog.setTitle(pesdList.get(position).getPrevious_exam_section_name());
                // Only touches outside are blocked, so the back key can still close the popup.
                dialog.setCanceledOnTouchOutside(false);

                rbOpt1 = dialog.findViewById(R.id.rb_opt1);
                rbOpt2 = dialog.findViewById(R.id.rb_opt2);
                rbOpt3 = dialog.findViewById(R.id.rb_opt3);
                rbOpt4 = dialog.findViewById(R.id.rb_opt4);
                btn_smt_ab = dialog.findViewById(R.id.btn_sbt_ab);
                btn_cancel = dialog.findViewById(R.id.btn_cancel);

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        rb = "";
                    }
                });

                // Each option is only selectable when the section has enough questions for it
                if (Integer.parseInt(pesdList.get(position).getSection_count()) >= 25) {
                    // For example, a section count of "60" enables the first two options and
                    // disables the third and fourth; the count must be a plain integer string,
                    // since parseInt throws otherwise.
                    rbOpt1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // rb stores the option's visible label rather than an index, and that
                            // label is what the next screen receives.
                            rb = rbOpt1.getText().toString();
                        }
                    });
                } else {
                    // A disabled option cannot be clicked, so its text can never reach rb.
                    rbOpt1.setEnabled(false);
                }

                if (Integer.parseInt(pesdList.get(position).getSection_count()) >= 50) {
                    rbOpt2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            rb = rbOpt2.getText().toString();
                        }
                    });
                } else {
                    rbOpt2.setEnabled(false);
                }

                if (Integer.parseInt(pesdList.get(position).getSection_count()) >= 75) {
                    rbOpt3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            rb = rbOpt3.getText().toString();
                        }
                    });
                } else {
                    rbOpt3.setEnabled(false);
                }

                if (Integer.parseInt(pesdList.get(position).getSection_count()) >= 100) {
                    rbOpt4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            rb = rbOpt4.getText().toString();
                        }
                    });
                } else {
                    rbOpt4.setEnabled(false);
                }

                btn_smt_ab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only a non-empty choice starts practice; anything else shows a toast
                        // instead.
                        if (!rb.equals("") && !rb.isEmpty() && !rb.equals(null)) {
                            dialog.dismiss();
                            // Both the section name and the option label travel to the practice
                            // screen as extras.
                            Intent i = new Intent(PreviousExam.this, PreviousExamPracticeQuestionActivity.class);
                            i.putExtra("category_name", pesdList.get(position).getPrevious_exam_section_name());
                            i.putExtra("radio_button_option", rb);
                            startActivity(i);
                            // Finishing here keeps this screen off the back stack; this path does
                            // not go through onBackPressed, so MainActivity is not started.
                            finish();
                            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                            rb = "";
                        } else {
                            Toast.makeText(PreviousExam.this, "Please choose option", Toast.LENGTH_SHORT).show();

                            // Clearing rb on a failed submit means the user must tap an option
                            // again before submitting.
                            rb = "";
                        }
                    }
                });

                dialog.show();
                // The window is resized after show; for a 1080-pixel screen the width is 6 * 1080
                // / 7 = 925 pixels in integer division.
                dialog.getWindow().setLayout((6 * screenWight) / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }));
    }

    /**
     * Converts using the system display metrics; for example, 10 dp at a density of 3.0 becomes 30
     * pixels.
     */
    private int dpToPx(int dp) {
        Resources r = Resources.getSystem();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }


    @Override
    public void onBackPressed() {
        // The superclass call finishes this activity, and MainActivity is then started explicitly,
        // so back from here always lands on the main screen.
        super.onBackPressed();
        startActivity(new Intent(PreviousExam.this, MainActivity.class));
        this.finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out of it, and OK resets the app's
     * local state before returning to login.
     */
    public void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogDark));
        builder.setTitle("Oops...! An Error Occured");
        builder.setMessage("Data not fetched properly.");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(PreviousExam.this, LoginScreenActivity.class);
                // Local tables are emptied before preferences are cleared and the login screen
                // starts, so no stale data is left for the next login.
                removeAll();
                prefManager.clearPreferences();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                finish();
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The positive button only exists once the dialog has been shown, so its colour is set
        // after show.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorBlue));
    }

    /**
     * A null where clause deletes every row in each of the six tables while the tables themselves
     * remain.
     */
    public void removeAll() {
        SQLiteDatabase db_q = db.getWritableDatabase();
        db_q.delete("QUESTION_DATA", null, null);
        db_q.delete("OPTIONAL_DATA", null, null);
        db_q.delete("SECTION_DATA", null, null);
        db_q.delete("STUDENT_DATA", null, null);
        db_q.delete("PREVIOUS_EXAM_QUESTION", null, null);
        db_q.delete("PREVIOUS_EXAM_OPTION", null, null);
    }
}
