/*
 * One named pay adjustment, read-only, holding its amount as a double.
 */
package tw.obtenor.vibotworkui.model.base;

public class CompanyPlusOptions {
    private String title; // 名稱
    private double content; // 加減金額, 扣款為負

    public String getTitle() {
        return title;
    }

    public double getContent() {
        return content;
    }
}
