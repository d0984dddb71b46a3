/*
 * One question row: its ids, its English and Marathi texts, and option_id, which is the id of the
 * right option. The exam screen compares option_id with the chosen option's id when scoring. The
 * section id and the correct flag have setters but no getters.
 */
package com.info.itwizz.msceiaexamapplication.classpojo;

public class QuestionDataPojo {
    private String section_id;
    private String question_id;
    private String question;
    private String marathi_question;
    /**
     * Compared with String.equals against OptionDataPojo's option_id, so both must use the same
     * text form; "12" and "012" do not match.
     */
    private String option_id;
    private boolean correct;

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getMarathi_question() {
        return marathi_question;
    }

    public void setMarathi_question(String marathi_question) {
        this.marathi_question = marathi_question;
    }

    public String getOption_id() {
        return option_id;
    }

    public void setOption_id(String option_id) {
        this.option_id = option_id;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }
}
