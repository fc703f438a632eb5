/*
 * Declares no fields or methods, so every instance carries no data.
 */
package tw.obtenor.vibotworkui.model.response;

public class LeaveRecordListResponse {
}
