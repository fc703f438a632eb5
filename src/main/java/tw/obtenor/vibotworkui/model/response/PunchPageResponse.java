/*
 * Holds the values for one punch page as independent fields with getters and setters and no logic.
 * Each field keeps exactly what its setter received: strings default to null, numbers to zero, and
 * no value is derived from another.
 */
package tw.obtenor.vibotworkui.model.response;

public class PunchPageResponse {
    private String status;
    private String message;
    /**
     * manager and logout are plain ints with no range check; unset they read as 0, the same as an
     * explicit 0.
     */
    private int manager;
    private int logout;
    private String punchTime;
    private String totalSalary;
    /**
     * Three hour totals live side by side: totalHours as text, totalHour1 as a double and
     * totalHour2 as an int. Setting one leaves the others untouched, so a caller must fill each
     * one it needs.
     */
    private String totalHours;
    private double totalHour1;
    private int totalHour2;
    private String punchName;
    /**
     * workTimeStart and workTimeEnd are kept as text, with no parsing and no check that start
     * comes before end.
     */
    private String workTimeStart;
    private String workTimeEnd;
    private String typeName;
    /**
     * hourSalary is a double while totalSalary is a String; nothing here multiplies the rate by
     * hours.
     */
    private double hourSalary;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getManager() {
        return manager;
    }

    public int getLogout() {
        return logout;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setManager(int manager) {
        this.manager = manager;
    }

    public void setLogout(int logout) {
        this.logout = logout;
    }

    public String getPunchTime() {
        return punchTime;
    }

    public void setPunchTime(String punchTime) {
        this.punchTime = punchTime;
    }

    public String getTotalSalary() {
        return totalSalary;
    }

    public void setTotalSalary(String totalSalary) {
        this.totalSalary = totalSalary;
    }

    public String getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(String totalHours) {
        this.totalHours = totalHours;
    }

    public double getTotalHour1() {
        return totalHour1;
    }

    public void setTotalHour1(double totalHour1) {
        this.totalHour1 = totalHour1;
    }

    public int getTotalHour2() {
        return totalHour2;
    }

    public void setTotalHour2(int totalHour2) {
        this.totalHour2 = totalHour2;
    }

    public String getPunchName() {
        return punchName;
    }

    public void setPunchName(String punchName) {
        this.punchName = punchName;
    }

    public String getWorkTimeStart() {
        return workTimeStart;
    }

    public void setWorkTimeStart(String workTimeStart) {
        this.workTimeStart = workTimeStart;
    }

    public String getWorkTimeEnd() {
        return workTimeEnd;
    }

    public void setWorkTimeEnd(String workTimeEnd) {
        this.workTimeEnd = workTimeEnd;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public double getHourSalary() {
        return hourSalary;
    }

    public void setHourSalary(double hourSalary) {
        this.hourSalary = hourSalary;
    }
}
