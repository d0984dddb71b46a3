/*
 * Stores and reads the exam app's local data in one SQLite database of eight tables: a student
 * profile, practice questions, options and sections, previous-exam questions and options grouped
 * by exam type, attempt summaries, and per-question answer records. SQLiteOpenHelper creates every
 * table on first open and drops and rebuilds them all when DB_VERSION rises. Insert methods write
 * one row per call, and read methods turn cursor rows into pojo lists by fixed column positions,
 * so the column order in the CREATE strings must match those indexes. Most methods close the
 * database when they finish, so the next call reopens it through the helper. Answer records are
 * tied to questions by question id text and to one attempt by a shared time string.
 */
package com.info.itwizz.msceiaexamapplication.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.info.itwizz.msceiaexamapplication.classpojo.OptionDataPojo;
import com.info.itwizz.msceiaexamapplication.classpojo.PreviousExamSectionDataPojo;
import com.info.itwizz.msceiaexamapplication.classpojo.QuestionDataPojo;
import com.info.itwizz.msceiaexamapplication.classpojo.SectionDataPojo;
import com.info.itwizz.msceiaexamapplication.classpojo.StudentDataPojo;
import com.info.itwizz.msceiaexamapplication.classpojo.SummaryDetailsmodelClass;
import com.info.itwizz.msceiaexamapplication.classpojo.SummaryModelClass;

import java.util.ArrayList;
import java.util.List;

public class SQLHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "MSCEIA.db";

    /**
     * Raising this value makes onUpgrade drop every table on the next open, so all stored rows,
     * including the student profile and past results, are lost.
     */
    private static final int DB_VERSION = 2;
    public static final String TABLE_NAME_QUESTION_DATA = "QUESTION_DATA";
    public static final String TABLE_NAME_OPTIONAL_DATA = "OPTIONAL_DATA";
    public static final String TABLE_NAME_SECTION_DATA = "SECTION_DATA";
    public static final String TABLE_NAME_STUDENT_DATA = "STUDENT_DATA";
    public static final String TABLE_NAME_SUMMARY_DATA = "SUMMARY";
    public static final String TABLE_NAME_PREVIOUS_EXAM_QUESTION = "PREVIOUS_EXAM_QUESTION";
    public static final String TABLE_NAME_PREVIOUS_EXAM_OPTION = "PREVIOUS_EXAM_OPTION";
    public static final String TABLE_NAME_SUMMARY_DETAILS = "SUMMARY_DETAILS";

    /**
     * Used only by onUpgrade; IF EXISTS lets each drop succeed even when that table was never
     * created.
     */
    private static final String DROP_TABLE_QUESTION = "DROP TABLE IF EXISTS " + TABLE_NAME_QUESTION_DATA;
    private static final String DROP_TABLE_OPTION = "DROP TABLE IF EXISTS " + TABLE_NAME_OPTIONAL_DATA;
    private static final String DROP_TABLE_SECTION = "DROP TABLE IF EXISTS " + TABLE_NAME_SECTION_DATA;
    private static final String DROP_TABLE_STUDENT = "DROP TABLE IF EXISTS " + TABLE_NAME_STUDENT_DATA;
    private static final String DROP_TABLE_SUMMARY = "DROP TABLE IF EXISTS " + TABLE_NAME_SUMMARY_DATA;
    private static final String DROP_TABLE_PREVIOUS_EXAM_QUESTION = "DROP TABLE IF EXISTS " + TABLE_NAME_PREVIOUS_EXAM_QUESTION;
    private static final String DROP_TABLE_PREVIOUS_EXAM_OPTION = "DROP TABLE IF EXISTS " + TABLE_NAME_PREVIOUS_EXAM_OPTION;
    private static final String DROP_TABLE_SUMMARY_DETAILS = "DROP TABLE IF EXISTS " + TABLE_NAME_SUMMARY_DETAILS;

    /**
     * Row cap used by getExamQuestion; getPracticeQuestion and getPreviousPracticeQuestion take
     * their own cap through a parameter of the same name that hides this field.
     */
    private final int Number_of_questions;
    private Context context;
    /////////////     Question  table     //////////////////////////////////
    private static final String QUESTION_UNIQE_ID = "questionuniqueid";
    private static final String QUESTION_SECTION_ID = "questionsectionid";
    private static final String QUESTION_ID = "questionid";
    private static final String QUESTION = "question";
    private static final String MARATHIQUESTION = "marathiquestion";
    private static final String QUESTION_OPTION_ID = "questionoptionid";
    ////////////////////    Option   Table     ///////////////////////////////////////////
    private static final String OPTION_UNIQUE_ID = "option_unique_id";
    private static final String OPTION_ID = "optionid";
    private static final String OPTION_QUESTION_ID = "option_question_id";
    private static final String OPTION = "option";
    ///////////////////      Section table    /////////////////////////////////////////
    private static final String SECTION_UNIQUE_ID="section_unique_id";
    private static final String SECTION_ID = "section_id";
    private static final String SECTION_NAME = "section_name";
    private static final String SECTION_IMAGE = "section_image";
    private static final String SECTION_COUNT = "section_count";
    //////////////////////Student  table  ////////////////////////////////////
    private static final String STUDENT_UNIQUE_ID = "student_unique_id";
    private static final String INST_NAME = "inst_name";
    private static final String INST_CODE = "inst_code";
    private static final String STUD_ID = "stud_id";
    private static final String STUD_NAME = "stud_name";
    private static final String STUD_LAST_NAME = "stud_last_name";
    private static final String COURSE_FULL_NAME = "course_full_name";
    private static final String STUD_PHOTO = "stud_photo";
    private static final String STUD_EMAIL = "stud_email";
    private static final String TYPE = "type";

    ///////////////////// Summary  table  /////////////////////////////////////////
    private static final String SUMMARY_UNIQUE_CODE = "summary_unique_id";
    private static final String SUMMARY_CORRECT_ANSWER = "summary_correct_answer";
    private static final String SUMMARY_WRONG_ANSWER = "summary_wrong_answer";
    private static final String SUMMARY_STATUS = "summary_status";
    private static final String SUMMARY_TIME = "summary_time";

    ///////////////////   Previous  question table //////////////////////////////////////////////
    private static final String PREVIOUS_QUESTION_UNIQE_ID = "previousquestionuniqueid";
    private static final String PREVIOUS_QUESTION_ID = "previousquestionid";
    private static final String PREVIOUS_QUESTION_EXAM_TYPE = "previousquestionexamtype";
    private static final String PREVIOUS_BATCH = "previousbatch";
    private static final String PREVIOUS_QUESTION = "previousquestion";
    private static final String PREVIOUS_QUESTION_OPTION_ID = "previousquestionoptionid";

    ////////////////////////////  Previous  Exam Option   table  /////////////////////////////////////
    private static final String PREVIOUS_OPTION_UNIQUE_ID = "previous_option_unique_id";
    private static final String PREVIOUS_OPTION_ID = "previousoptionid";
    private static final String PREVIOUS_OPTION_QUESTION_ID = "previous_option_question_id";
    private static final String PREVIOUS_OPTION = "previousoption";

    //////////////////////////// User Answer choicese table///////////////////////////////
    public static final String SUMMARY_DETAILS_QUESTION_UNIQUE_ID="summary_details_unique_id";
    /**
     * These column names are public, and getSummaryDetailsData also spells them out as literals in
     * its join SQL, so renaming one means changing both places.
     */
    public static final String SUMMARY_DETAILS_QUESTION_ID="summary_details_question_id";
    public static final String SUMMARY_DETAILS_SELECTED_ANSWER_ID="summary_details_selected_answer_id";
    public static final String SUMMARY_DETAILS_DATE_TIME_VALUE="summary_details_date_time_value";


    /**
     * Column order here is unique id, section id, question id, question, Marathi question, option
     * id, which are cursor indexes 0 to 5 as read by the question queries after SELECT *.
     */
    private static final String CREATE_QUESTION_TABLE = "CREATE TABLE " + TABLE_NAME_QUESTION_DATA+ " ( " + QUESTION_UNIQE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + " , " + QUESTION_SECTION_ID + " TEXT" + " , " + QUESTION_ID + " TEXT" + " , " + QUESTION + " TEXT" + " , " + MARATHIQUESTION + " TEXT" + " , " + QUESTION_OPTION_ID + " TEXT);";
    /**
     * Options point to a question through option_question_id, which holds the question's
     * questionid text, not its autoincrement key; indexes are 0 unique id, 1 option id, 2 question
     * id, 3 option text.
     */
    private static final String CREATE_OPTIONAL_TABLE = "CREATE TABLE " + TABLE_NAME_OPTIONAL_DATA +" ( "+OPTION_UNIQUE_ID+ " INTEGER PRIMARY KEY AUTOINCREMENT"+" , "+OPTION_ID+ " TEXT"+" , "+OPTION_QUESTION_ID+" TEXT"+" , "+OPTION+" TEXT);";
    /**
     * Every data column is TEXT, including section_count, so counts are stored and returned as
     * strings.
     */
    private static final String CREATE_SECTION_TABLE = "CREATE TABLE " + TABLE_NAME_SECTION_DATA + " ( " + SECTION_UNIQUE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + " , " + SECTION_ID + " TEXT" + " , " + SECTION_NAME + " TEXT"+" , "+SECTION_IMAGE+" TEXT" +" , "+SECTION_COUNT+" TEXT);";
    /**
     * Columns after the key are read by getStudentInfo through an explicit projection, so its
     * indexes follow that projection rather than this order.
     */
    private static final String CREATE_STUDENT_TABLE = "CREATE TABLE " + TABLE_NAME_STUDENT_DATA + " ( " + STUDENT_UNIQUE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"+" , "+INST_NAME + " TEXT"+" , "+INST_CODE+" TEXT"+" , "+STUD_ID+" TEXT"+" , "+STUD_NAME+" TEXT"+" , "+STUD_LAST_NAME+" TEXT"+" , "+COURSE_FULL_NAME+" TEXT"+" , "+STUD_PHOTO+" TEXT"+" , "+STUD_EMAIL+" TEXT, "+TYPE+" TEXT);";
    /**
     * getSummary reads this table by position: 1 correct answers, 2 wrong answers, 3 status, 4
     * time.
     */
    private static final String CREATE_SUMMARY_TABLE = "CREATE TABLE " + TABLE_NAME_SUMMARY_DATA + " ( " + SUMMARY_UNIQUE_CODE + " INTEGER PRIMARY KEY AUTOINCREMENT"+" , "+SUMMARY_CORRECT_ANSWER + " TEXT"+" , "+SUMMARY_WRONG_ANSWER+" TEXT"+" , "+SUMMARY_STATUS+" TEXT, "+SUMMARY_TIME+" TEXT);";
    /**
     * Column order is key, question id, exam type, batch, question, option id; getPreviousSection
     * and getPreviousPracticeQuestion depend on these positions (2 for exam type, 4 for question
     * text).
     */
    private static final String CREATE_PREVIOUS_EXAM_QUESTION_TABLE = "CREATE TABLE " + TABLE_NAME_PREVIOUS_EXAM_QUESTION + " ( " + PREVIOUS_QUESTION_UNIQE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"+" , "+PREVIOUS_QUESTION_ID+ " TEXT"+" , "+PREVIOUS_QUESTION_EXAM_TYPE+ " TEXT"+" , "+PREVIOUS_BATCH+" TEXT"+" , "+PREVIOUS_QUESTION+" TEXT"+" , "+PREVIOUS_QUESTION_OPTION_ID+" TEXT);";
    private static final String CREATE_PREVIOUS_OPTIONAL_TABLE = "CREATE TABLE " + TABLE_NAME_PREVIOUS_EXAM_OPTION +" ( "+ PREVIOUS_OPTION_UNIQUE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"+" , "+ PREVIOUS_OPTION_ID + " TEXT"+" , "+ PREVIOUS_OPTION_QUESTION_ID +" TEXT"+" , "+ PREVIOUS_OPTION +" TEXT);";
    /**
     * Positions are 0 key, 1 question id, 2 selected answer id, 3 time value;
     * getSummaryDetailsData reads 1 to 3 and appends joined question columns after them.
     */
    private static final String CREATE_TABLE_SUMMARY_DETAILS="CREATE TABLE "+TABLE_NAME_SUMMARY_DETAILS+"("+SUMMARY_DETAILS_QUESTION_UNIQUE_ID+" INTEGER PRIMARY KEY AUTOINCREMENT"+" ,"+SUMMARY_DETAILS_QUESTION_ID+ " TEXT , "+SUMMARY_DETAILS_SELECTED_ANSWER_ID+ " TEXT"+","+SUMMARY_DETAILS_DATE_TIME_VALUE+" TEXT);";


    /**
     * The database file is not opened here; SQLiteOpenHelper creates or upgrades it on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public SQLHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        Number_of_questions = 25;
        this.context = context;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // No table declares a constraint on another, so the order of these statements has no
        // effect.
        db.execSQL(CREATE_QUESTION_TABLE);
        db.execSQL(CREATE_OPTIONAL_TABLE);
        db.execSQL(CREATE_SECTION_TABLE);
        db.execSQL(CREATE_STUDENT_TABLE);
        db.execSQL(CREATE_SUMMARY_TABLE);
        db.execSQL(CREATE_PREVIOUS_EXAM_QUESTION_TABLE);
        db.execSQL(CREATE_PREVIOUS_OPTIONAL_TABLE);
        db.execSQL(CREATE_TABLE_SUMMARY_DETAILS);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table is dropped regardless of oldVersion and newVersion, so no data is carried
        // across an upgrade.
        db.execSQL(DROP_TABLE_QUESTION);
        db.execSQL(DROP_TABLE_OPTION);
        db.execSQL(DROP_TABLE_SECTION);
        db.execSQL(DROP_TABLE_STUDENT);
        db.execSQL(DROP_TABLE_SUMMARY);
        db.execSQL(DROP_TABLE_PREVIOUS_EXAM_QUESTION);
        db.execSQL(DROP_TABLE_PREVIOUS_EXAM_OPTION);
        db.execSQL(DROP_TABLE_SUMMARY_DETAILS);
        // Rebuilds the empty schema so the upgraded database has the same tables as a fresh
        // install.
        onCreate(db);
    }




    /**
     * Adds one student row and returns its new row id, or -1 when SQLiteDatabase.insert fails.
     * Earlier rows are not removed, so repeated calls add more rows while getStudentInfo reads
     * only the first one returned.
     */
    public long inseartStudentData(String inst_name,String inst_code,String stud_id,String stud_name,String stud_last_name,String course_full_name,String stud_photo,String stud_email,String type){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(INST_NAME, inst_name);
        values.put(INST_CODE, inst_code);
        values.put(STUD_ID, stud_id);
        values.put(STUD_NAME, stud_name);
        values.put(STUD_LAST_NAME, stud_last_name);
        values.put(COURSE_FULL_NAME, course_full_name);
        values.put(STUD_PHOTO, stud_photo);
        values.put(STUD_EMAIL, stud_email);
        values.put(TYPE, type);



        // insert row
        long insert = db.insert(TABLE_NAME_STUDENT_DATA, null,values);
        // Closing here makes the next helper call open a fresh connection.
        db.close();

        return insert;

    }


    /**
     * Expects at least one student row: with an empty table moveToFirst returns false and the
     * getString calls below throw. Only the first row the unordered query returns is read.
     */
    public StudentDataPojo getStudentInfo(){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME_STUDENT_DATA, new String[]{INST_NAME,INST_CODE,STUD_ID,STUD_NAME,STUD_LAST_NAME,COURSE_FULL_NAME,STUD_PHOTO,STUD_EMAIL,TYPE}, null, null, null,null, null);
        if (cursor != null)
            cursor.moveToFirst();
        StudentDataPojo student=new StudentDataPojo();
        // Indexes follow the projection array above, so 0 is inst_name and 8 is type, independent
        // of the table's own column order.
        student.setInst_name(cursor.getString(0));
        student.setInst_code(cursor.getString(1));
        student.setStud_id(cursor.getString(2));
        student.setStud_name(cursor.getString(3));
        student.setStud_last_name(cursor.getString(4));
        student.setCourse_full_name(cursor.getString(5));
        student.setStud_photo(cursor.getString(6));
        student.setStud_email(cursor.getString(7));
        student.setType(cursor.getString(8));
        cursor.close();
        return student;

    }



    /**
     * Inserts one question inside its own transaction and closes the database afterwards. Every
     * argument must be non-null, since SQLiteStatement.bindString rejects null. Values bind in the
     * INSERT list order, question id first and section id second, although the table declares
     * section id first.
     */
    public SQLiteStatement insertQuestion(String questionid,String questionsectionid,String question,String marathiquestion,String questionoptionid){
        SQLiteDatabase db=this.getWritableDatabase();
        // Starts an immediate-mode transaction, so the write lock is taken at the start rather
        // than at the first write.
        db.beginTransactionNonExclusive();
        SQLiteStatement stmt=db.compileStatement("INSERT INTO "+TABLE_NAME_QUESTION_DATA+" ( "+QUESTION_ID+", "+QUESTION_SECTION_ID+" , "+QUESTION+" , "+MARATHIQUESTION+" , "+QUESTION_OPTION_ID+" ) VALUES ( ?, ?, ?, ?, ? )");
        try {
            stmt.bindString(1,questionid);
            stmt.bindString(2,questionsectionid);
            stmt.bindString(3,question);
            stmt.bindString(4,marathiquestion);
            stmt.bindString(5,questionoptionid);
            stmt.execute();
            stmt.clearBindings();
            // Success is marked only after execute; if a bind or execute throws, endTransaction in
            // the finally block rolls the insert back.
            db.setTransactionSuccessful();
        } finally {
            stmt.close();
            db.endTransaction();
            db.close();
        }
        return stmt;
    }

    /**
     * Inserts one option linked to a question by option_question_id, with the same one-row
     * transaction, non-null argument rule and closing as insertQuestion.
     */
    public SQLiteStatement insertOption(String optionid,String option_question_id,String option){
        SQLiteDatabase db=this.getWritableDatabase();
        db.beginTransactionNonExclusive();
        SQLiteStatement stmt1=db.compileStatement("INSERT INTO "+TABLE_NAME_OPTIONAL_DATA+" ( "+ OPTION_ID+", "+OPTION_QUESTION_ID+" , "+OPTION+") VALUES ( ?, ?, ? )");
        try {
            stmt1.bindString(1,optionid);
            stmt1.bindString(2,option_question_id);
            stmt1.bindString(3,option);
            stmt1.execute();
            stmt1.clearBindings();
            db.setTransactionSuccessful();
        } finally {
            stmt1.close();
            db.endTransaction();
            db.close();
        }

        return stmt1;
    }



    /**
     * Inserts one previous-exam question; the exam type bound second is what getPreviousSection
     * later groups by and getPreviousPracticeQuestion filters on.
     */
    public SQLiteStatement insertPreviousQuestion(String previousquestionid, String previousquestionexamtype, String previousbatch, String previousquestion, String previousquestionoptionid){
        SQLiteDatabase db=this.getWritableDatabase();
        db.beginTransactionNonExclusive();
        SQLiteStatement stmt=db.compileStatement("INSERT INTO "+TABLE_NAME_PREVIOUS_EXAM_QUESTION+" ( "+ PREVIOUS_QUESTION_ID +" , "+PREVIOUS_QUESTION_EXAM_TYPE +" , "+ PREVIOUS_BATCH +" , "+ PREVIOUS_QUESTION +" , "+ PREVIOUS_QUESTION_OPTION_ID +" ) VALUES ( ?, ?, ?, ?, ? )");
        try {
            stmt.bindString(1,previousquestionid);
            stmt.bindString(2,previousquestionexamtype);
            stmt.bindString(3,previousbatch);
            stmt.bindString(4,previousquestion);
            stmt.bindString(5,previousquestionoptionid);
            stmt.execute();
            stmt.clearBindings();
            db.setTransactionSuccessful();
        } finally {
            stmt.close();
            db.endTransaction();
            db.close();
        }
        return stmt;
    }


    /**
     * Inserts one previous-exam option linked by previous question id, following the same
     * single-row transaction pattern as the other insert methods.
     */
    public SQLiteStatement insertPreviousOption(String previousoptionid, String previousoptionquestionid, String previousoption){
        SQLiteDatabase db=this.getWritableDatabase();
        db.beginTransactionNonExclusive();
        SQLiteStatement stmt1=db.compileStatement("INSERT INTO "+TABLE_NAME_PREVIOUS_EXAM_OPTION+" ( "+ PREVIOUS_OPTION_ID +" , "+ PREVIOUS_OPTION_QUESTION_ID +" , "+ PREVIOUS_OPTION +" ) VALUES ( ?, ?, ?)");
        try {
            stmt1.bindString(1,previousoptionid);
            stmt1.bindString(2,previousoptionquestionid);
            stmt1.bindString(3,previousoption);
            stmt1.execute();
            stmt1.clearBindings();
            db.setTransactionSuccessful();
        } finally {
            stmt1.close();
            db.endTransaction();
            db.close();
        }

        return stmt1;
    }


    /**
     * Inserts one section row; the count arrives and is stored as text, and all four arguments
     * must be non-null for bindString.
     */
    public SQLiteStatement insertSection(String sectionid ,String section_name, String section_image, String section_count){
        SQLiteDatabase db=this.getWritableDatabase();
        db.beginTransactionNonExclusive();
        SQLiteStatement stmt2=db.compileStatement("INSERT INTO "+TABLE_NAME_SECTION_DATA+" ( "+ SECTION_ID+" , "+SECTION_NAME+" , "+SECTION_IMAGE+" , "+SECTION_COUNT+" ) VALUES ( ?, ?, ?, ? )");
        try {
            stmt2.bindString(1,sectionid);
            stmt2.bindString(2,section_name);
            stmt2.bindString(3,section_image);
            stmt2.bindString(4,section_count);
            stmt2.execute();
            stmt2.clearBindings();
            db.setTransactionSuccessful();
        } finally {
            stmt2.close();
            db.endTransaction();
            db.close();
        }

        return stmt2;
    }

    /**
     * Reads every section row in the order SQLite returns them, since the query has no ORDER BY.
     * The query runs inside an exclusive transaction on the writable database, and the cursor is
     * read fully before the transaction ends.
     */
    public List<SectionDataPojo> getAllOfTheSection(){
        List<SectionDataPojo> allsection = new ArrayList<>();
        SectionDataPojo section;
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        Cursor cursor = db.query(TABLE_NAME_SECTION_DATA,new String[]{SECTION_ID,SECTION_NAME,SECTION_IMAGE,SECTION_COUNT},null,null,null,null,null);

        // moveToNext starts before the first row, so an empty table skips the loop and returns an
        // empty list.
        while (cursor.moveToNext()){
            section = new SectionDataPojo();
            section.setSection_id(cursor.getString(0));
            section.setSection_name(cursor.getString(1));
            section.setSection_img(cursor.getString(2));
            section.setSection_count(cursor.getString(3));

            allsection.add(section);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
        db.close();
        return allsection;
    }

    /**
     * Returns up to Number_of_questions random questions from one section. The count is
     * concatenated into the SQL: 10 gives LIMIT 10, so a section holding 4 questions returns all 4
     * shuffled, while 0 returns an empty list and a negative count means no limit in SQLite.
     */
    public ArrayList<QuestionDataPojo> getPracticeQuestion(String sectionId, final int Number_of_questions){
        ArrayList<QuestionDataPojo> alldata = new ArrayList<>();
        alldata.clear();
        String sql="SELECT * FROM "+TABLE_NAME_QUESTION_DATA+" WHERE "+QUESTION_SECTION_ID+" =? ORDER BY RANDOM() LIMIT "+Number_of_questions;
        SQLiteDatabase database= getReadableDatabase();
        // String.valueOf turns a null section id into the text "null", which is then matched
        // literally.
        Cursor cursor=database.rawQuery(sql,new String[]{String.valueOf(sectionId)});

        // SELECT * returns table order, so index 0, the autoincrement key, is skipped and indexes
        // 1 to 5 fill the pojo.
        if(cursor.moveToFirst()){
            do {
                QuestionDataPojo data=new QuestionDataPojo();
                data.setSection_id(cursor.getString(1));
                data.setQuestion_id(cursor.getString(2));
                data.setQuestion(cursor.getString(3));
                data.setMarathi_question(cursor.getString(4));
                data.setOption_id(cursor.getString(5));
                alldata.add(data);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        database.close();

        return alldata;
    }

    /**
     * Returns all options whose option_question_id equals the given question id text. With no
     * ORDER BY, their order is whatever SQLite returns, and an unknown id yields an empty list.
     */
    public ArrayList<OptionDataPojo> getPracticeOption(String questionId){
        ArrayList<OptionDataPojo> alloption=new ArrayList<>();
        alloption.clear();
        String sql="SELECT * FROM "+TABLE_NAME_OPTIONAL_DATA+" WHERE "+OPTION_QUESTION_ID+" =?";
        SQLiteDatabase database=getReadableDatabase();
        Cursor cursor=database.rawQuery(sql,new String[]{String.valueOf(questionId)});
        if(cursor.moveToFirst()){
            do {
                OptionDataPojo data1=new OptionDataPojo();
                data1.setOption_id(cursor.getString(1));
                data1.setQuestion_id(cursor.getString(2));
                data1.setOption(cursor.getString(3));
                alloption.add(data1);

            }
            while (cursor.moveToNext());
        }
        cursor.close();
        database.close();


        return alloption;
    }

    /**
     * Uses the field cap of 25 set in the constructor: a table of 300 questions yields 25, while a
     * table of 10 yields all 10 in shuffled order.
     */
    public ArrayList<QuestionDataPojo> getExamQuestion(){
        ArrayList<QuestionDataPojo> alldata = new ArrayList<>();
        alldata.clear();
        // Questions are drawn from every section, up to Number_of_questions in random order.
        SQLiteDatabase database= getReadableDatabase();
        Cursor cursor=database.rawQuery("SELECT * FROM "+TABLE_NAME_QUESTION_DATA+  " ORDER BY RANDOM() LIMIT "+ Number_of_questions,null);

        if(cursor.moveToFirst()){
            do {
                QuestionDataPojo data=new QuestionDataPojo();
                data.setSection_id(cursor.getString(1));
                data.setQuestion_id(cursor.getString(2));
                data.setQuestion(cursor.getString(3));
                data.setMarathi_question(cursor.getString(4));
                data.setOption_id(cursor.getString(5));
                alldata.add(data);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        database.close();

        return alldata;
    }



    /**
     * Adds one attempt summary and returns its row id or -1. All four values are stored as text,
     * and the autoincrement id later sets getSummary's newest-first order.
     */
    public long addSummaryData(String summary_correct_answer, String summary_wrong_answer, String summary_status, String summary_time){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SUMMARY_CORRECT_ANSWER, summary_correct_answer);
        values.put(SUMMARY_WRONG_ANSWER, summary_wrong_answer);
        values.put(SUMMARY_STATUS, summary_status);
        values.put(SUMMARY_TIME, summary_time);

        // insert row
        long insert = db.insert(TABLE_NAME_SUMMARY_DATA, null,values);
        db.close();

        return insert;
    }



    /**
     * Adds one answer record. Callers tie the answers of one attempt together by giving each the
     * same time string, and getSummaryDetailsData later selects them by an exact text match on it.
     */
    public long addSummaryDetailsData(String question_id, String selectedAnswer_id, String time){
        SQLiteDatabase database=this.getWritableDatabase();

        ContentValues values=new ContentValues();
        values.put(SUMMARY_DETAILS_QUESTION_ID,question_id);
        values.put(SUMMARY_DETAILS_SELECTED_ANSWER_ID,selectedAnswer_id);
        values.put(SUMMARY_DETAILS_DATE_TIME_VALUE,time);

        long insert=database.insert(TABLE_NAME_SUMMARY_DETAILS,null,values);
        database.close();

        return insert;
    }



    /**
     * Returns every summary, newest first by descending autoincrement id; for example ids 1, 2 and
     * 3 come back as 3, 2, 1.
     */
    public ArrayList<SummaryModelClass> getSummary(){
        ArrayList<SummaryModelClass> alldata = new ArrayList<>();
        alldata.clear();
        SQLiteDatabase database= getReadableDatabase();
        Cursor cursor=database.rawQuery("SELECT * FROM "+TABLE_NAME_SUMMARY_DATA+" ORDER BY "+SUMMARY_UNIQUE_CODE+" DESC ",null);
        if(cursor.moveToFirst()){
            do {
                SummaryModelClass data=new SummaryModelClass();
                data.setCorrectAnswer(cursor.getString(1));
                data.setWrongAnswer(cursor.getString(2));
                data.setTestResult(cursor.getString(3));
                data.setCurrentTime(cursor.getString(4));
                alldata.add(data);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return alldata;
    }



    /**
     * Counts by fetching every row and reading the cursor's row count, so three stored attempts
     * give 3.
     */
    public int getSummaryCount() {
        String countQuery = "SELECT  * FROM " + TABLE_NAME_SUMMARY_DATA;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }


    /**
     * Deletes the row that the unordered query returns first, matched by its summary id; an empty
     * table deletes nothing.
     */
    public void deleteFirstRow(){
        SQLiteDatabase database= getReadableDatabase();
        Cursor cursor = database.query(TABLE_NAME_SUMMARY_DATA, null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            // The query passes a null projection, so all columns are present and the id's position
            // is looked up by name.
            database.delete(TABLE_NAME_SUMMARY_DATA, SUMMARY_UNIQUE_CODE + "=?",
                    new String[]{cursor.getString(cursor.getColumnIndex(SUMMARY_UNIQUE_CODE))} );
        }
        cursor.close();
        database.close();
    }



    /**
     * Returns one entry per distinct exam type with that type's question count. For example, 40
     * rows of one type and 30 of another give two entries with counts 40 and 30. The other columns
     * that SELECT * returns come from one row of each group, and only the exam type is read from
     * them.
     */
    public ArrayList<PreviousExamSectionDataPojo> getPreviousSection(){
        ArrayList<PreviousExamSectionDataPojo> allpreviousexamsection=new ArrayList<>();
        allpreviousexamsection.clear();
        SQLiteDatabase database=getReadableDatabase();
        // column 2 is the exam type, column 6 the per-type question count
        Cursor cursor=database.rawQuery("SELECT * , COUNT( "+PREVIOUS_QUESTION_EXAM_TYPE+" ) AS CNT FROM "+TABLE_NAME_PREVIOUS_EXAM_QUESTION+" GROUP BY "+PREVIOUS_QUESTION_EXAM_TYPE,null);
        if(cursor.moveToFirst()){
            do{
                PreviousExamSectionDataPojo data1=new PreviousExamSectionDataPojo();
                data1.setPrevious_exam_section_name(cursor.getString(2));
                data1.setSection_count(cursor.getString(6));
                allpreviousexamsection.add(data1);
            }while (cursor.moveToNext());
        }

        cursor.close();
        database.close();
        return allpreviousexamsection;
    }





    /**
     * Returns up to Number_of_questions random previous-exam questions of one exam type, with the
     * same LIMIT behaviour as getPracticeQuestion. Section id and Marathi text are not set on
     * these pojos.
     */
    public ArrayList<QuestionDataPojo> getPreviousPracticeQuestion(String exam_type,final int Number_of_questions){
        ArrayList<QuestionDataPojo> alldata = new ArrayList<>();
        alldata.clear();
        // Callers pass an exam type value as returned by getPreviousSection.
        String sql="SELECT * FROM "+TABLE_NAME_PREVIOUS_EXAM_QUESTION+" WHERE "+PREVIOUS_QUESTION_EXAM_TYPE+" =? ORDER BY RANDOM() LIMIT "+Number_of_questions;
        SQLiteDatabase database= getReadableDatabase();
        // String.valueOf of a null String gives the text "null", so a null exam type is matched
        // against the literal "null" rather than failing.
        Cursor cursor=database.rawQuery(sql,new String[]{String.valueOf(exam_type)});

        if(cursor.moveToFirst()){
            do {
                QuestionDataPojo data=new QuestionDataPojo();
                // Reads index 1 for the question id, 4 for the text and 5 for the option id; the
                // exam type at 2 and the batch at 3 are skipped.
                data.setQuestion_id(cursor.getString(1));
                data.setQuestion(cursor.getString(4));
                data.setOption_id(cursor.getString(5));
                alldata.add(data);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        database.close();

        return alldata;
    }




    /**
     * Same as getPracticeOption but over the previous-exam option table, matching on
     * previous_option_question_id; an unknown id yields an empty list.
     */
    public ArrayList<OptionDataPojo> getPreviousExamPracticeOption(String questionId){
        ArrayList<OptionDataPojo> alloption=new ArrayList<>();
        alloption.clear();
        String sql="SELECT * FROM "+TABLE_NAME_PREVIOUS_EXAM_OPTION+" WHERE "+PREVIOUS_OPTION_QUESTION_ID+" =?";
        SQLiteDatabase database=getReadableDatabase();
        Cursor cursor=database.rawQuery(sql,new String[]{String.valueOf(questionId)});
        if(cursor.moveToFirst()){
            do {
                OptionDataPojo data1=new OptionDataPojo();
                data1.setOption_id(cursor.getString(1));
                data1.setQuestion_id(cursor.getString(2));
                data1.setOption(cursor.getString(3));
                alloption.add(data1);

            }
            while (cursor.moveToNext());
        }
        cursor.close();
        database.close();


        return alloption;
    }

// summary details


  public ArrayList<SummaryDetailsmodelClass> getSummaryDetailsData(String time){
        // Builds the answer review for one attempt, selected by the exact time string given to
        // addSummaryDetailsData.
        ArrayList<SummaryDetailsmodelClass> allDataSummaryDetails=new ArrayList<>();
        allDataSummaryDetails.clear();
        // A LEFT JOIN keeps answer rows whose question id has no match, leaving their question
        // fields null. A question id stored in several question rows produces one result row per
        // match.
        String sql=" SELECT ts.* , tq.question , tq.marathiquestion , tq.questionoptionid FROM "+TABLE_NAME_SUMMARY_DETAILS+" as ts LEFT JOIN "+TABLE_NAME_QUESTION_DATA+" as tq ON ts.summary_details_question_id =  tq.questionid WHERE ts.summary_details_date_time_value =?";
        SQLiteDatabase database=getReadableDatabase();
        Cursor cursor=database.rawQuery(sql,new String[]{String.valueOf(time)});
        if(cursor.moveToFirst()){
            do {
                SummaryDetailsmodelClass data1=new SummaryDetailsmodelClass();
                // ts.* fills positions 0 to 3, with key 0 skipped, and the joined question,
                // Marathi question and questionoptionid follow at 4 to 6. The question's option id
                // is what is stored as the correct answer id.
                data1.setId(cursor.getString(1));
                data1.setSelectedAnswerId(cursor.getString(2));
                data1.setDateTime(cursor.getString(3));
                data1.setQuestion(cursor.getString(4));
                data1.setQuestionMarathi(cursor.getString(5));
                data1.setCorrectedAnswerId(cursor.getString(6));
                allDataSummaryDetails.add(data1);

            }
            while (cursor.moveToNext());
        }
        cursor.close();
        database.close();


        return allDataSummaryDetails;
  }

}
