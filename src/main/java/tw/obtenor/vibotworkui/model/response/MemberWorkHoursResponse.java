/*
 * Carries a member's hours result as a status, a message, two hour totals and a list of MWHWork
 * entries, each behind a plain getter and setter.
 */
package tw.obtenor.vibotworkui.model.response;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.model.base.MWHWork;

public class MemberWorkHoursResponse {
    private String status;
    private String message;
    /**
     * totalHours and waitingHours start at 0.0 and are never summed from works; they hold only
     * what was set.
     */
    private double totalHours;
    private ArrayList<MWHWork> works;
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

    public double getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(double totalHours) {
        this.totalHours = totalHours;
    }

    public ArrayList<MWHWork> getWorks() {
        return works;
    }

    /**
     * Keeps the given list by reference, without copying it.
     */
    public void setWorks(ArrayList<MWHWork> works) {
        this.works = works;
    }

    public double getWaitingHours() {
        return waitingHours;
    }

    public void setWaitingHours(double waitingHours) {
        this.waitingHours = waitingHours;
    }
}
