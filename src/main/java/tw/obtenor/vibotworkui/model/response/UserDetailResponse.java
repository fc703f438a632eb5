/*
 * Holds a reduced result record: a success text, a message, four double totals and four insurance
 * ints, each behind a getter and setter with no logic. Its fields match same-named fields of
 * UserDetailBResponse in name and type. The two classes share no supertype, so moving data between
 * them means copying field by field.
 */
package tw.obtenor.vibotworkui.model.response;

public class UserDetailResponse {


    private String success;
    private String message;
    /**
     * The totals default to 0.0 and the insurance ints to 0 until set, so an unset value reads the
     * same as a real zero.
     */
    private double totalSalary;
    private double totalHour;



    private double totalLoan;
    private double totalOver;


    private int insurance1;
    private int insurance2;
    private int insurance3;
    private int insurance4;


    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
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

    public double getTotalHour() {
        return totalHour;
    }

    public void setTotalHour(double totalHour) {
        this.totalHour = totalHour;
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

    public int getInsurance1() {
        return insurance1;
    }

    public void setInsurance1(int insurance1) {
        this.insurance1 = insurance1;
    }

    public int getInsurance2() {
        return insurance2;
    }

    public void setInsurance2(int insurance2) {
        this.insurance2 = insurance2;
    }

    public int getInsurance3() {
        return insurance3;
    }

    public void setInsurance3(int insurance3) {
        this.insurance3 = insurance3;
    }

    public int getInsurance4() {
        return insurance4;
    }

    public void setInsurance4(int insurance4) {
        this.insurance4 = insurance4;
    }


}
