/*
 * Holds one answer option as loaded from the database, plus two flags that are set in memory. The
 * exam screen flips selected when an option is tapped and reads it when scoring. When scoring,
 * option_id is compared with QuestionDataPojo's option_id.
 */
package com.info.itwizz.msceiaexamapplication.classpojo;

public class OptionDataPojo {
    private String option_id;
    private String question_id;
    private String option;
    /**
     * Starts as false, so a freshly loaded option counts as not chosen.
     */
    private boolean selected;
    private boolean correctedAnswer;

    public String getOption_id() {
        return option_id;
    }

    public void setOption_id(String option_id) {
        this.option_id = option_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isCorrectedAnswer() {
        return correctedAnswer;
    }

    public void setCorrectedAnswer(boolean correctedAnswer) {
        this.correctedAnswer = correctedAnswer;
    }
}
