/*
 * One day of pay shown as a row: name, salary, hours and the day, a leave flag with its leave name
 * and requests, and a display label. Every field has both a setter and a getter, so screens can
 * build or change rows rather than only read them.
 */
package tw.obtenor.vibotworkui.model.base;

import java.util.ArrayList;

public class SalaryListNewData {
    private String name;
    private double salary;
    private double hours;
    private String time; // yyyy-MM-dd
    private int leave; // 1 表示當天有請假
    private String leaveName;
    /**
     * The LeaveData requests of that day; setLeaveContent stores the given list itself.
     */
    private ArrayList<LeaveData> leaveContent;
    private String date; // 畫面用的日期標籤, 由 SalaryFragment 填入

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getLeave() {
        return leave;
    }

    /**
     * Stored as given; only the value 1 has a meaning noted here.
     */
    public void setLeave(int leave) {
        this.leave = leave;
    }

    public String getLeaveName() {
        return leaveName;
    }

    public void setLeaveName(String leaveName) {
        this.leaveName = leaveName;
    }

    public ArrayList<LeaveData> getLeaveContent() {
        return leaveContent;
    }

    public void setLeaveContent(ArrayList<LeaveData> leaveContent) {
        this.leaveContent = leaveContent;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
