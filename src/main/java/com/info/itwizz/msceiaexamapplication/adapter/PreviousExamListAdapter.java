/*
 * Binds a list of PreviousExamSectionDataPojo entries to grid cells that reuse the home screen's
 * section cell layout, writing each entry's name into tv_section_name. The adapter keeps the
 * caller's list by reference, so later changes to that list show only after the caller notifies
 * the adapter.
 */
package com.info.itwizz.msceiaexamapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.info.itwizz.msceiaexamapplication.R;
import com.info.itwizz.msceiaexamapplication.classpojo.PreviousExamSectionDataPojo;

import java.util.List;

/**
 * One grid cell per previous exam type, showing its name. Cells are inflated from the parent's
 * context, so the context passed in may be null.
 */
public class PreviousExamListAdapter extends RecyclerView.Adapter<PreviousExamListAdapter.SectionListContent> {

    private List<PreviousExamSectionDataPojo> previousExamList;

    /**
     * The context argument is neither stored nor used.
     */
    public PreviousExamListAdapter(Context context, List<PreviousExamSectionDataPojo> previousExamList) {
        this.previousExamList = previousExamList;
    }

    @Override
    public SectionListContent onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_list_content, parent, false);
        return new SectionListContent(view);
    }

    @Override
    public void onBindViewHolder(SectionListContent holder, int position) {
        // Only the name is shown; section_count is not read here.
        holder.tvSectionName.setText(previousExamList.get(position).getPrevious_exam_section_name());
    }

    @Override
    public int getItemCount() {
        // The cell count follows the list size, so an empty list gives an empty grid and a null
        // list would throw here.
        return previousExamList.size();
    }

    public class SectionListContent extends RecyclerView.ViewHolder {
        TextView tvSectionName;

        public SectionListContent(View view) {
            super(view);
            tvSectionName = view.findViewById(R.id.tv_section_name);
        }
    }
}
