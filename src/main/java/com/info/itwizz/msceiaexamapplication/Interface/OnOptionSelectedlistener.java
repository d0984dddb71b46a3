package com.info.itwizz.msceiaexamapplication.Interface;

/**
 * Reports a tap on an option: the question's page, the option's index in that page, and whether
 * it was the right answer.
 */
public interface OnOptionSelectedlistener {
    void onOptionSelected(int question_position, int option_position, boolean isSelected);
}
