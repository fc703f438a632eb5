// Stand-in for the unserved com.github.dewinjm.monthyearpicker library: holds the listener that
// MonthYearPickerDialogFragment calls with the chosen year and zero-based month.
package com.github.dewinjm.monthyearpicker;

public class MonthYearPickerDialog {
    public interface OnDateSetListener {
        void onDateSet(int year, int monthOfYear);
    }
}
