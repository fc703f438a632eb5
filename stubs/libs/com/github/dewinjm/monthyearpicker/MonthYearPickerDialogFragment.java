// Stand-in for the unserved com.github.dewinjm.monthyearpicker library: a dialog with a month and
// a year wheel kept between the given min and max dates; OK gives the listener the year and the
// zero-based month.
package com.github.dewinjm.monthyearpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class MonthYearPickerDialogFragment extends DialogFragment {
    private MonthYearPickerDialog.OnDateSetListener listener;

    public static MonthYearPickerDialogFragment getInstance(int month, int year, long minDate, long maxDate, String title) {
        Bundle args = new Bundle();
        args.putInt("month", month);
        args.putInt("year", year);
        args.putLong("minDate", minDate);
        args.putLong("maxDate", maxDate);
        args.putString("title", title);
        MonthYearPickerDialogFragment fragment = new MonthYearPickerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDateSetListener(MonthYearPickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        final Calendar min = Calendar.getInstance();
        min.setTimeInMillis(args.getLong("minDate"));
        final Calendar max = Calendar.getInstance();
        max.setTimeInMillis(args.getLong("maxDate"));

        // The month wheel shows 1..12; the listener gets 0..11.
        final NumberPicker monthPicker = new NumberPicker(requireContext());
        final NumberPicker yearPicker = new NumberPicker(requireContext());
        yearPicker.setMinValue(min.get(Calendar.YEAR));
        yearPicker.setMaxValue(max.get(Calendar.YEAR));
        // setValue would wrap a value outside the wheel round, so it is clamped first.
        yearPicker.setValue(Math.max(yearPicker.getMinValue(), Math.min(yearPicker.getMaxValue(), args.getInt("year"))));
        NumberPicker.OnValueChangeListener bounds = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The months of the first and last year are cut to the bounds.
                monthPicker.setMinValue(1);
                monthPicker.setMaxValue(yearPicker.getValue() == max.get(Calendar.YEAR) ? max.get(Calendar.MONTH) + 1 : 12);
                monthPicker.setMinValue(yearPicker.getValue() == min.get(Calendar.YEAR) ? min.get(Calendar.MONTH) + 1 : 1);
            }
        };
        yearPicker.setOnValueChangedListener(bounds);
        bounds.onValueChange(yearPicker, 0, 0);
        monthPicker.setValue(Math.max(monthPicker.getMinValue(), Math.min(monthPicker.getMaxValue(), args.getInt("month") + 1)));

        LinearLayout row = new LinearLayout(requireContext());
        row.setGravity(Gravity.CENTER);
        row.addView(monthPicker);
        row.addView(yearPicker);

        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("title"))
                .setView(row)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDateSet(yearPicker.getValue(), monthPicker.getValue() - 1);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }
}
