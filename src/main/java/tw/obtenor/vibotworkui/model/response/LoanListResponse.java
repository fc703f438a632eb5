/*
 * Holds one loan listing as a plain bean: a status and message pair, eight double totals, two
 * lists and a date string. None of its accessors carry FormName tags. Nothing here derives a total
 * from the list contents, so each value is exactly what its setter last received.
 */
package tw.obtenor.vibotworkui.model.response;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.model.base.LoanData;
import tw.obtenor.vibotworkui.model.base.LoanListData;

/**
 * New instances start with both lists null and every total at 0.0, so readers must handle a list
 * that was never set.
 */
public class LoanListResponse {
    private String status;
    private String message;
    /**
     * All eight totals are independent doubles; setting totalLoan, for example, does not change
     * totalLoan1 or totalLoan2.
     */
    private double totalSalary;
    private double totalSalaryReal;
    private double totalLoan;
    private double totalLoan1;
    private double totalLoan2;
    private double totalOver;
    private double totalOverTotal;
    private double totalOverCash;
    /**
     * The two lists hold different types: loans holds LoanData items and memberPunchs holds
     * LoanListData items.
     */
    private ArrayList<LoanData> loans;
    private ArrayList<LoanListData> memberPunchs;
    /**
     * The date is kept as a String, and no parsing or format check happens here.
     */
    private String date;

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

    public double getTotalSalaryReal() {
        return totalSalaryReal;
    }

    public void setTotalSalaryReal(double totalSalaryReal) {
        this.totalSalaryReal = totalSalaryReal;
    }

    public double getTotalLoan() {
        return totalLoan;
    }

    public void setTotalLoan(double totalLoan) {
        this.totalLoan = totalLoan;
    }

    public double getTotalLoan1() {
        return totalLoan1;
    }

    public void setTotalLoan1(double totalLoan1) {
        this.totalLoan1 = totalLoan1;
    }

    public double getTotalLoan2() {
        return totalLoan2;
    }

    public void setTotalLoan2(double totalLoan2) {
        this.totalLoan2 = totalLoan2;
    }

    public double getTotalOver() {
        return totalOver;
    }

    public void setTotalOver(double totalOver) {
        this.totalOver = totalOver;
    }

    public double getTotalOverTotal() {
        return totalOverTotal;
    }

    public void setTotalOverTotal(double totalOverTotal) {
        this.totalOverTotal = totalOverTotal;
    }

    /**
     * Returns the stored list itself rather than a copy, so edits made through it change this
     * object's contents.
     */
    public ArrayList<LoanData> getLoans() {
        return loans;
    }

    public void setLoans(ArrayList<LoanData> loans) {
        this.loans = loans;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getTotalOverCash() {
        return totalOverCash;
    }

    public void setTotalOverCash(double totalOverCash) {
        this.totalOverCash = totalOverCash;
    }

    public ArrayList<LoanListData> getMemberPunchs() {
        return memberPunchs;
    }

    public void setMemberPunchs(ArrayList<LoanListData> memberPunchs) {
        this.memberPunchs = memberPunchs;
    }
}
