package tw.obtenor.vibotworkui.model.base;

import java.util.ArrayList;

/**
 * Two lists, of accounts and of passwords, that start empty. The getters return the lists
 * themselves, so callers change them in place.
 */
public class UserLoginListModel {
    private ArrayList<String> accounts = new ArrayList<>();
    private ArrayList<String> passwords = new ArrayList<>();

    public ArrayList<String> getAccounts() {
        return accounts;
    }

    public ArrayList<String> getPasswords() {
        return passwords;
    }
}
