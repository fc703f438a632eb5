/*
 * Exposes the same status and message fields as Response, plus a date, totals for hours and
 * salary, and a list of CompanyDate. It does not extend Response, so it cannot be passed where a
 * Response is expected.
 */
package tw.obtenor.vibotworkui.model.response;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.model.base.CompanyDate;

public class SalaryRealResponse {
    private String status;
    private String message;
    private String date;
    private double totalHours;
    private double totalSalarys;
    private ArrayList<CompanyDate> salary;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public double getTotalHours() {
        return totalHours;
    }

    public double getTotalSalarys() {
        return totalSalarys;
    }

    public ArrayList<CompanyDate> getSalary() {
        return salary;
    }
}
