/*
 * Shows the exam result passed in by intent, the marks text plus a pass or fail message, and sends
 * the user back to MainActivity with the task-clearing flags set when they press OK, the back icon
 * or the back key.
 */
package com.info.itwizz.msceiaexamapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.info.itwizz.msceiaexamapplication.R;

public class ResultActivity extends AppCompatActivity {

    private Button btn_ok;
    private TextView tv_passedresults,tv_failresult,tv_marksobtained;
    RelativeLayout ivBack;
    String totalMarks = "" ;
    String status = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        initResources();
        // Both extras come from the launching intent; status must be exactly "Pass" or "Fail", and
        // any other non-empty value shows a toast and leaves both messages as the layout sets
        // them.
        totalMarks = getIntent().getStringExtra("total_marks");
        status = getIntent().getStringExtra("status");

        if (!TextUtils.isEmpty(totalMarks)){
            tv_marksobtained.setText(totalMarks);
        }
        if (!TextUtils.isEmpty(status)){
            if (status.equals("Pass")){
                tv_passedresults.setVisibility(View.VISIBLE);
                tv_failresult.setVisibility(View.GONE);

            }else if(status.equals("Fail")){

                tv_failresult.setVisibility(View.VISIBLE);
                tv_passedresults.setVisibility(View.GONE);

            }else{
                Toast.makeText(ResultActivity.this, "Something work wrong", Toast.LENGTH_SHORT).show();
            }

            // Both listeners are only attached when status is non-empty, so with an empty status
            // the OK button and back icon do nothing.
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ResultActivity.this,MainActivity.class);

                    intent.putExtra("myString","this is your string");

                    // The flags ask Android to clear the activities above MainActivity in the task
                    // when it is started.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ResultActivity.this.startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                }
            });

            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    private void initResources() {

        btn_ok = findViewById(R.id.btn_ok);
        tv_passedresults = findViewById(R.id.tv_passedresults);
        tv_failresult = findViewById(R.id.tv_failresult);
        tv_marksobtained = findViewById(R.id.tv_marksobtained);
        ivBack = findViewById(R.id.iv_back);

    }

    /**
     * super finishes this activity, then MainActivity is started with the same flags and a reverse
     * slide animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(ResultActivity.this,MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
}
