/*
 * Holds a salary result: status, message, salary and hour totals, waiting hours and a list of
 * SalaryData rows, each behind a plain getter and setter.
 */
package tw.obtenor.vibotworkui.model.response;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.model.base.SalaryData;

public class SalaryResponse {
    private String status;
    private String message;
    /**
     * Totals default to 0.0 and are not summed from salary; they hold only what the setter stored.
     */
    private double totalSalary;
    private double totalHours;
    private ArrayList<SalaryData> salary;
    private double waitingHours;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public double getTotalSalary() {
        return totalSalary;
    }

    public double getTotalHours() {
        return totalHours;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTotalSalary(double totalSalary) {
        this.totalSalary = totalSalary;
    }

    public void setTotalHours(double totalHours) {
        this.totalHours = totalHours;
    }

    public ArrayList<SalaryData> getSalary() {
        return salary;
    }

    /**
     * Stores the list reference as given; it is null until set and not copied.
     */
    public void setSalary(ArrayList<SalaryData> salary) {
        this.salary = salary;
    }

    public double getWaitingHours() {
        return waitingHours;
    }

    public void setWaitingHours(double waitingHours) {
        this.waitingHours = waitingHours;
    }
}
