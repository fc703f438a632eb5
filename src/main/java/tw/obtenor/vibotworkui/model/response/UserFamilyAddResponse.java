/*
 * Exposes a message and a nested Data holder whose Family list sits one level down, so callers
 * reach the list through getData first.
 */
package tw.obtenor.vibotworkui.model.response;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.model.base.Family;

public class UserFamilyAddResponse {
    private String message;
    private Data data;

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * The member's family list after the change.
     */
    public static class Data {
        /**
         * Like data above, this stays null unless it is filled from outside; if data is null,
         * getData().getFamilys() throws.
         */
        private ArrayList<Family> familys;

        public ArrayList<Family> getFamilys() {
            return familys;
        }
    }
}
