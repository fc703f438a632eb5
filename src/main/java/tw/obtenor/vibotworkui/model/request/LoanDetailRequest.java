/*
 * Write-only body naming the one loan whose details are asked for.
 */
package tw.obtenor.vibotworkui.model.request;

public class LoanDetailRequest {
    private int loanId;

    public void setLoanId(int loanId) {
        this.loanId = loanId;
    }
}
