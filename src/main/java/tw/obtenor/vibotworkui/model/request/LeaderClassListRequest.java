/*
 * Has no fields or methods; an instance holds no data at all.
 */
package tw.obtenor.vibotworkui.model.request;

public class LeaderClassListRequest {
}
