/*
 * Wraps a list of PunchData under punchs; the list is stored and returned by reference and stays
 * null until set.
 */
package tw.obtenor.vibotworkui.model.response;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.model.base.PunchData;

public class PunchListResponse {
    private ArrayList<PunchData> punchs;

    public ArrayList<PunchData> getPunchs() {
        return punchs;
    }

    public void setPunchs(ArrayList<PunchData> punchs) {
        this.punchs = punchs;
    }
}
