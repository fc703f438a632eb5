/*
 * Holds one company's salary and hours, two option lists and two totals as a mutable bean with
 * getter and setter pairs. The totals are stored fields, not computed from salary, hours or the
 * lists, so they change only through their own setters.
 */
package tw.obtenor.vibotworkui.model.base;

import java.util.ArrayList;

public class CompanyDate {
    private String name;
    private double salary;
    private double hours;
    /**
     * The lists are kept by reference: a getter returns the same list a caller set, so changes
     * made through either side are seen by both, and an unset list is null.
     */
    private ArrayList<CompanyTypeOptions> typeOptions;
    private ArrayList<CompanyPlusOptions> salaryOptions;
    /**
     * totalSalarys and totalHours start at 0.0 until set.
     */
    private double totalSalarys;
    private double totalHours;

    public double getSalary() {
        return salary;
    }

    public void setSalary(double salary) {
        this.salary = salary;
    }

    public double getHours() {
        return hours;
    }

    public void setHours(double hours) {
        this.hours = hours;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<CompanyTypeOptions> getTypeOptions() {
        return typeOptions;
    }

    public void setTypeOptions(ArrayList<CompanyTypeOptions> typeOptions) {
        this.typeOptions = typeOptions;
    }

    public double getTotalSalarys() {
        return totalSalarys;
    }

    public void setTotalSalarys(double totalSalarys) {
        this.totalSalarys = totalSalarys;
    }

    public double getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(double totalHours) {
        this.totalHours = totalHours;
    }

    public ArrayList<CompanyPlusOptions> getSalaryOptions() {
        return salaryOptions;
    }

    public void setSalaryOptions(ArrayList<CompanyPlusOptions> salaryOptions) {
        this.salaryOptions = salaryOptions;
    }
}
