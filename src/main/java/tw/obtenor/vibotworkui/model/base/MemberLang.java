/*
 * One language entry, read-only: an int id and a name.
 */
package tw.obtenor.vibotworkui.model.base;

public class MemberLang {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
