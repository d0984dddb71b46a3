package com.info.itwizz.msceiaexamapplication.classpojo;

/**
 * One answer of an exam attempt: the question id, the chosen option id and the attempt's
 * date-time text, with the question's texts and right option id joined in.
 */
public class SummaryDetailsmodelClass {
    private String id;
    private String selectedAnswerId;
    private String dateTime;
    private String question;
    private String questionMarathi;
    private String correctedAnswerId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSelectedAnswerId() {
        return selectedAnswerId;
    }

    public void setSelectedAnswerId(String selectedAnswerId) {
        this.selectedAnswerId = selectedAnswerId;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionMarathi(String questionMarathi) {
        this.questionMarathi = questionMarathi;
    }

    public String getCorrectedAnswerId() {
        return correctedAnswerId;
    }

    public void setCorrectedAnswerId(String correctedAnswerId) {
        this.correctedAnswerId = correctedAnswerId;
    }
}
