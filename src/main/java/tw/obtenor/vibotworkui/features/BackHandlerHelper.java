/*
 * Routes the Back key through a fragment tree. Each visible fragment implementing
 * FragmentBackHandler is asked in the manager's list order, and the first that returns true
 * consumes the key; otherwise the manager's own back stack is popped if it has entries. Activities
 * start from their support manager and fragments from their child manager.
 */
package tw.obtenor.vibotworkui.features;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import tw.obtenor.vibotworkui.intentfaces.FragmentBackHandler;

/**
 * Offers the Back key to the visible fragments that handle it, else pops the back stack; true when
 * something took it.
 */
public class BackHandlerHelper {

    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    public static boolean handleBackPress(Fragment fragment) {
        return handleBackPress(fragment.getChildFragmentManager());
    }

    private static boolean handleBackPress(FragmentManager fragmentManager) {
        // Hidden fragments are skipped, so a tab page kept hidden never receives Back.
        for (Fragment child : fragmentManager.getFragments()) {
            if (child.isVisible() && child instanceof FragmentBackHandler
                    && ((FragmentBackHandler) child).onBackPressed()) {
                return true;
            }
        }
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }
}
