package tw.obtenor.vibotworkui.intentfaces;

/**
 * A fragment that takes the Back key first; true when it handled it.
 */
public interface FragmentBackHandler {
    /**
     * False means the fragment did not handle the Back key.
     */
    boolean onBackPressed();
}
