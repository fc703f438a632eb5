/*
 * Exposes a list of CompanyDate entries along with three totals as doubles. All fields are
 * read-only and default to null or 0.0.
 */
package tw.obtenor.vibotworkui.model.response;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.model.base.CompanyDate;

public class SalaryDetailResponse {
    private ArrayList<CompanyDate> salary;
    private double dayTotalHours;
    /**
     * The spelling dayTotalSalarys carries over to its getter, so callers use getDayTotalSalarys.
     */
    private double dayTotalSalarys;
    private double dayWaitingHours;

    public ArrayList<CompanyDate> getSalary() {
        return salary;
    }

    public double getDayTotalHours() {
        return dayTotalHours;
    }

    public double getDayTotalSalarys() {
        return dayTotalSalarys;
    }

    public double getDayWaitingHours() {
        return dayWaitingHours;
    }
}
