/*
 * Exposes a list of InsuraceData, spelled as written, under the field insurance; nothing here
 * assigns it.
 */
package tw.obtenor.vibotworkui.model.response;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.model.base.InsuraceData;

public class InsuranceListResponse {
    private ArrayList<InsuraceData> insurance;

    public ArrayList<InsuraceData> getInsurance() {
        return insurance;
    }
}
