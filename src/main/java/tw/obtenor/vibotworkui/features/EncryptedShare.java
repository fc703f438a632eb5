/*
 * Keeps one random 16-byte IV in private SharedPreferences: saveData creates it on the first call
 * only, and loadData returns it, or null before it exists.
 */
package tw.obtenor.vibotworkui.features;

import android.content.Context;
import android.util.Base64;

import java.security.SecureRandom;

/**
 * The app's 16-byte AES IV: made once at random and kept in SharedPreferences.
 */
public class EncryptedShare {

    public void saveData(Context context) {
        // The loadData guard means later calls never replace the IV; commit writes synchronously,
        // and NO_WRAP stores the 16 bytes as one 24-character Base64 line.
        if (loadData(context) == null) {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            context.getSharedPreferences("EncryptedShare", Context.MODE_PRIVATE).edit()
                    .putString("iv", Base64.encodeToString(iv, Base64.NO_WRAP)).commit();
        }
    }

    public byte[] loadData(Context context) {
        String iv = context.getSharedPreferences("EncryptedShare", Context.MODE_PRIVATE).getString("iv", null);
        return iv == null ? null : Base64.decode(iv, Base64.NO_WRAP);
    }
}
