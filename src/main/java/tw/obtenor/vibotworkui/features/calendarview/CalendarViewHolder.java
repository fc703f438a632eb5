/*
 * Holds the views of one calendar cell, the day text and the clBG layout, found by id in the
 * inflated cell.
 */
package tw.obtenor.vibotworkui.features.calendarview;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import tw.obtenor.vibotworkui.R;

public class CalendarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TextView dayOfMonth;
    public ConstraintLayout clBG;
    private final CalendarAdapter.OnItemListener onItemListener;
    public Object check;

    public CalendarViewHolder(View itemView, CalendarAdapter.OnItemListener onItemListener) {
        super(itemView);
        dayOfMonth = itemView.findViewById(R.id.cellDayText);
        clBG = itemView.findViewById(R.id.clBG);
        this.onItemListener = onItemListener;
        // Registers itself as the cell's click listener with an empty onClick; CalendarAdapter
        // replaces this listener on every bind.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
    }
}
