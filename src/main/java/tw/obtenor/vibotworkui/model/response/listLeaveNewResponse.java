/*
 * Exposes four numbers and four lists, numbered 1 to 4, plus a separate list named leaves. All
 * fields are read-only here and stay zero or null unless they are filled from outside.
 */
package tw.obtenor.vibotworkui.model.response;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.model.base.LeaveNewData;
import tw.obtenor.vibotworkui.model.base.LeaveNewDate;

public class listLeaveNewResponse {
    private double number1;
    private double number2;
    private double number3;
    private double number4;
    /**
     * The numbered lists use LeaveNewDate, while leaves uses LeaveNewData. The two class names
     * differ in one letter, so check which one a change touches.
     */
    private ArrayList<LeaveNewDate> array1;
    private ArrayList<LeaveNewDate> array2;
    private ArrayList<LeaveNewDate> array3;
    private ArrayList<LeaveNewDate> array4;
    private ArrayList<LeaveNewData> leaves;

    public double getNumber1() {
        return number1;
    }

    public double getNumber2() {
        return number2;
    }

    public double getNumber3() {
        return number3;
    }

    public double getNumber4() {
        return number4;
    }

    public ArrayList<LeaveNewDate> getArray1() {
        return array1;
    }

    public ArrayList<LeaveNewDate> getArray2() {
        return array2;
    }

    public ArrayList<LeaveNewDate> getArray3() {
        return array3;
    }

    public ArrayList<LeaveNewDate> getArray4() {
        return array4;
    }

    public ArrayList<LeaveNewData> getLeaves() {
        return leaves;
    }
}
