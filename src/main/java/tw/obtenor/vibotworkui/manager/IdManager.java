package tw.obtenor.vibotworkui.manager;

import android.content.Context;

/**
 * The logged-in member's uid, kept in SharedPreferences ("uid") and in memory.
 */
public class IdManager {
    private static IdManager instance = new IdManager();

    public static IdManager getInstance() {
        return instance;
    }

    private String uid;

    public String getUid() {
        return uid;
    }

    public void saveUid(Context context, String uid) {
        // commit() writes synchronously, so the uid is stored before the in-memory copy changes.
        context.getSharedPreferences("uid", Context.MODE_PRIVATE).edit().putString("uid", uid).commit();
        this.uid = uid;
    }

    /**
     * Null or "" when nobody is logged in.
     */
    public String loadUid(Context context) {
        // The in-memory copy is replaced even by null, so a missing preference clears it.
        uid = context.getSharedPreferences("uid", Context.MODE_PRIVATE).getString("uid", null);
        return uid;
    }
}
