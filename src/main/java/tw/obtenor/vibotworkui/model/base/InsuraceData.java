/*
 * Holds a monthly salary and three insurance amounts as ints, each with a getter and setter, and
 * no arithmetic links them.
 */
package tw.obtenor.vibotworkui.model.base;

// 保費
public class InsuraceData {
    /**
     * All four amounts are whole ints, so a fractional value can't be stored here and must be
     * rounded before setting.
     */
    private int salary; // 月薪
    private int insurance1; // 預加勞退
    private int insurance2; // 預加補充
    private int insurance3; // 預加二代

    public int getSalary() {
        return salary;
    }

    public void setSalary(int salary) {
        this.salary = salary;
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
}
