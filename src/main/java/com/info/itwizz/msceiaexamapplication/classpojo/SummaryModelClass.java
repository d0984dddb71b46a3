package com.info.itwizz.msceiaexamapplication.classpojo;

/**
 * One exam attempt: its counts of right and wrong answers, its "Pass" or "Fail" result and the
 * date-time text that keys its details.
 */
public class SummaryModelClass {
    private String correctAnswer;
    private String wrongAnswer;
    private String testResult;
    private String currentTime;

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public String getWrongAnswer() {
        return wrongAnswer;
    }

    public void setWrongAnswer(String wrongAnswer) {
        this.wrongAnswer = wrongAnswer;
    }

    public String getTestResult() {
        return testResult;
    }

    public void setTestResult(String testResult) {
        this.testResult = testResult;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }
}
