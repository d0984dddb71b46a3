/*
 * One previous-exam entry: the name shown in PreviousExamListAdapter's grid cell, and a count
 * stored as text, in the same way as SectionDataPojo.
 */
package com.info.itwizz.msceiaexamapplication.classpojo;

public class PreviousExamSectionDataPojo {
    private String previous_exam_section_name;
    private String section_count;

    public String getPrevious_exam_section_name() {
        return previous_exam_section_name;
    }

    public void setPrevious_exam_section_name(String previous_exam_section_name) {
        this.previous_exam_section_name = previous_exam_section_name;
    }

    public String getSection_count() {
        return section_count;
    }

    public void setSection_count(String section_count) {
        this.section_count = section_count;
    }
}
