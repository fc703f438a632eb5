/*
 * A unit's id and name, both strings; AddLeaveNewRequest's punchId is also a string.
 */
package tw.obtenor.vibotworkui.model.base;

public class PunchData {
    private String punchId;
    private String name;

    public String getPunchId() {
        return punchId;
    }

    public String getName() {
        return name;
    }
}
