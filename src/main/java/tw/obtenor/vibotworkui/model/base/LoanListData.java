/*
 * Holds one loan-list row: an int id, a name and six double amounts, each set and read through its
 * own accessor pair with no calculation between them.
 */
package tw.obtenor.vibotworkui.model.base;

// 借支單
public class LoanListData {
    private int id; // id
    private String name; // 借支人
    /**
     * The six amounts start at 0.0 and name starts null until a setter runs.
     */
    private double loan; // 借支月
    private double loan1; // 入資金 (薪水)
    private double loan2; // 休假 (只有月)
    /**
     * overTotal isn't derived from over or overCash; each of the three is set separately and can
     * disagree with the others.
     */
    private double overTotal; // 加班總時數 (只有月)
    private double over; // 加班費
    private double overCash; // 加班現金

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLoan() {
        return loan;
    }

    public void setLoan(double loan) {
        this.loan = loan;
    }

    public double getLoan1() {
        return loan1;
    }

    public void setLoan1(double loan1) {
        this.loan1 = loan1;
    }

    public double getLoan2() {
        return loan2;
    }

    public void setLoan2(double loan2) {
        this.loan2 = loan2;
    }

    public double getOverTotal() {
        return overTotal;
    }

    public void setOverTotal(double overTotal) {
        this.overTotal = overTotal;
    }

    public double getOver() {
        return over;
    }

    public void setOver(double over) {
        this.over = over;
    }

    public double getOverCash() {
        return overCash;
    }

    public void setOverCash(double overCash) {
        this.overCash = overCash;
    }
}
