package tw.obtenor.vibotworkui.intentfaces;

/**
 * One answer of an asynchronous call; WSClient calls it on its worker thread.
 */
public interface ICallback<T> {
    /**
     * This runs off the UI thread, so post to the main looper before touching views.
     */
    void onCallback(T o);
}
