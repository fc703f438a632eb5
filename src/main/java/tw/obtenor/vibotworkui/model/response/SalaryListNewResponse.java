/*
 * Holds a salary list result: status, message, the date as text, several totals as doubles and a
 * list of SalaryListNewData rows. The class only stores and returns values; totals are not
 * computed from the rows, so the totals and the list can disagree if they are set separately.
 */
package tw.obtenor.vibotworkui.model.response;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.model.base.SalaryListNewData;

public class SalaryListNewResponse {
    private String status;
    private String message;
    /**
     * Each double total starts at 0.0, so an unset total cannot be told apart from a real zero.
     */
    private double totalSalary;
    private double totalLoan;
    private double totalOver;
    private double totalHours;
    /**
     * date is a String with no format or parsing applied.
     */
    private String date;
    private ArrayList<SalaryListNewData> salary;
    private double totalOverCash;
    private double waitingHours;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public double getTotalSalary() {
        return totalSalary;
    }

    public void setTotalSalary(double totalSalary) {
        this.totalSalary = totalSalary;
    }

    public double getTotalLoan() {
        return totalLoan;
    }

    public void setTotalLoan(double totalLoan) {
        this.totalLoan = totalLoan;
    }

    public double getTotalOver() {
        return totalOver;
    }

    public void setTotalOver(double totalOver) {
        this.totalOver = totalOver;
    }

    public double getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(double totalHours) {
        this.totalHours = totalHours;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<SalaryListNewData> getSalary() {
        return salary;
    }

    /**
     * The list is kept by reference; edits through the caller's handle or through getSalary change
     * this object's rows.
     */
    public void setSalary(ArrayList<SalaryListNewData> salary) {
        this.salary = salary;
    }

    public double getTotalOverCash() {
        return totalOverCash;
    }

    /**
     * totalOverCash is its own field, set independently of totalOver.
     */
    public void setTotalOverCash(double totalOverCash) {
        this.totalOverCash = totalOverCash;
    }

    public double getWaitingHours() {
        return waitingHours;
    }

    public void setWaitingHours(double waitingHours) {
        this.waitingHours = waitingHours;
    }
}
