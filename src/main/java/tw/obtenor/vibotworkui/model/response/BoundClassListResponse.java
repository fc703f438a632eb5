/*
 * Exposes a list of WorkClass; with no setter, it only gets a value when filled from outside.
 */
package tw.obtenor.vibotworkui.model.response;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.model.base.WorkClass;

public class BoundClassListResponse {
    private ArrayList<WorkClass> classes; //綁定的單位

    public ArrayList<WorkClass> getClasses() {
        return classes;
    }
}
