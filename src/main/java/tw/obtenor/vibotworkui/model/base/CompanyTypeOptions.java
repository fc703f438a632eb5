/*
 * One work-type line of pay, read-only; totalSalary is stored as received, not computed here from
 * hour and salary.
 */
package tw.obtenor.vibotworkui.model.base;

public class CompanyTypeOptions {
    private String typeName; // 工作類型名稱
    private double hour; // 時數
    private double salary; // 單價
    private double totalSalary; // 小計

    public String getTypeName() {
        return typeName;
    }

    public double getHour() {
        return hour;
    }

    public double getSalary() {
        return salary;
    }

    public double getTotalSalary() {
        return totalSalary;
    }
}
