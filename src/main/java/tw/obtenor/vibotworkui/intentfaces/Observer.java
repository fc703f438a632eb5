package tw.obtenor.vibotworkui.intentfaces;

/**
 * Told by APIClient of a request that failed outside HTTP 400/408 (the exception is the argument).
 */
public interface Observer {
    /**
     * obj is the exception of the failed request and must be cast before use.
     */
    void update(Object obj);
}
