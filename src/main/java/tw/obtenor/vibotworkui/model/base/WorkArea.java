/*
 * Holds one work area's int id, int manager reference, name and QR text, each with a plain getter
 * and setter; the ints start at 0 and the strings null until set.
 */
package tw.obtenor.vibotworkui.model.base;

// 工作區域
public class WorkArea {
    private int punchId; // id
    private int manager; // 廠商Id
    private String name; // 辦公室名稱
    /**
     * qrcode is kept as text; nothing here encodes or decodes it.
     */
    private String qrcode; // qr

    public int getManager() {
        return manager;
    }

    public String getName() {
        return name;
    }

    public int getPunchId() {
        return punchId;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setManager(int manager) {
        this.manager = manager;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPunchId(int punchId) {
        this.punchId = punchId;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }
}
