package tw.obtenor.vibotworkui.manager;

import tw.obtenor.vibotworkui.model.request.EditAllImproveRequest;
import tw.obtenor.vibotworkui.model.request.EditAllRequest;
import tw.obtenor.vibotworkui.model.response.UserDetailBResponse;

/**
 * The employee record being edited: the record as loaded, the edits of its tabs, which tabs are
 * done and which parts may change.
 */
public class EmployeeDataManager {
    /**
     * This is a single instance, so edits and flags outlive the screens that set them.
     */
    private static EmployeeDataManager instance = new EmployeeDataManager();

    public static EmployeeDataManager getInstance() {
        return instance;
    }

    private UserDetailBResponse detailResponse;
    /**
     * Starts non-null, so getEditAllRequest works before any record is set.
     */
    private EditAllRequest editAllRequest = new EditAllRequest();
    private int change1;
    private int change2;
    private int change3;
    /**
     * Nothing in this class resets these flags; they keep their value until set again.
     */
    private boolean employeeBasic;
    private boolean employeeAdvanced;
    private boolean employeePayroll;
    private boolean loadPayroll;

    public UserDetailBResponse getDetailResponse() {
        return detailResponse;
    }

    /**
     * A newly loaded record (another object than the cached one) starts a new EditAllRequest, so the
     * tabs fill from it and not from the edits of an earlier visit.
     */
    public void setDetailResponse(UserDetailBResponse detailResponse) {
        // The check is by reference: the same object again keeps the edits, while an equal but new
        // object, or null, discards them.
        if (detailResponse != this.detailResponse) {
            editAllRequest = new EditAllRequest();
        }
        this.detailResponse = detailResponse;
    }

    public EditAllRequest getEditAllRequest() {
        // Returns the cached object itself, so changes made to it are kept here.
        return editAllRequest;
    }

    /**
     * This replaces the edits without touching detailResponse or the tab flags.
     */
    public void setEditAllRequest(EditAllRequest editAllRequest) {
        this.editAllRequest = editAllRequest;
    }

    public int getChange1() {
        return change1;
    }

    public void setChange1(int change1) {
        this.change1 = change1;
    }

    public int getChange2() {
        return change2;
    }

    public void setChange2(int change2) {
        this.change2 = change2;
    }

    public int getChange3() {
        return change3;
    }

    public void setChange3(int change3) {
        this.change3 = change3;
    }

    public boolean isEmployeeBasic() {
        return employeeBasic;
    }

    public void setEmployeeBasic(boolean employeeBasic) {
        this.employeeBasic = employeeBasic;
    }

    public boolean isEmployeeAdvanced() {
        return employeeAdvanced;
    }

    public void setEmployeeAdvanced(boolean employeeAdvanced) {
        this.employeeAdvanced = employeeAdvanced;
    }

    public boolean isEmployeePayroll() {
        return employeePayroll;
    }

    public void setEmployeePayroll(boolean employeePayroll) {
        this.employeePayroll = employeePayroll;
    }

    public boolean isLoadPayroll() {
        return loadPayroll;
    }

    /**
     * The editAll (v3) body: the basic and advanced tabs' fields of the cached EditAllRequest.
     */
    public EditAllImproveRequest checkRequest() {
        // Fields are copied at call time, so edits made afterwards are not in the returned body.
        return new EditAllImproveRequest(editAllRequest);
    }
}
