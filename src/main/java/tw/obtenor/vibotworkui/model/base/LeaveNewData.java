/*
 * Leave requests grouped under one date string, each as a LeaveNewUnitDate, read-only.
 */
package tw.obtenor.vibotworkui.model.base;

import java.util.ArrayList;

public class LeaveNewData {
    private String date;
    private ArrayList<LeaveNewUnitDate> leave;

    public String getDate() {
        return date;
    }

    public ArrayList<LeaveNewUnitDate> getLeave() {
        return leave;
    }
}
