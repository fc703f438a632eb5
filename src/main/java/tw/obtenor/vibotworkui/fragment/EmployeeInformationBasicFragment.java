/*
 * Shows and edits the personal part of the shared employee edit. The fields come from the loaded
 * record on the first opening and from EditAllRequest afterwards, and on every change save()
 * copies all sixteen back, with the member id as uid. The fields are disabled unless change1 is 1.
 * save() also decides whether the manager counts this tab as complete, which depends only on the
 * name and the ID number.
 */
package tw.obtenor.vibotworkui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.features.BackHandlerHelper;
import tw.obtenor.vibotworkui.intentfaces.FragmentBackHandler;
import tw.obtenor.vibotworkui.manager.EmployeeDataManager;
import tw.obtenor.vibotworkui.model.request.EditAllRequest;
import tw.obtenor.vibotworkui.model.response.UserDetailBResponse;

/**
 * 基本資料 tab: the person's fields of the record (name, sex, birthday, ID numbers, contacts,
 * address, emergency contact, password change). Every edit goes into EmployeeDataManager's
 * EditAllRequest; the tab is done while the name and the ID number are filled. Editable when
 * change1 is 1.
 */
public class EmployeeInformationBasicFragment extends Fragment implements FragmentBackHandler {

    /**
     * Sixteen fields: thirteen record fields, then the old password and the new one entered twice.
     */
    private EditText etEIBName, etEIBSex, etEIBBirthday, etEIBId, etEIBProId, etEIBPhone, etEIBHomePhone,
            etEIBEmail, etEIBAddress, etEIBEmergencyContact, etEIBEmergencyRelation, etEIBEmergencyPhone,
            etEIBEmergencyCellPhone, etEIBOldPassword, etEIBNewPassword1, etEIBNewPassword2;
    private EditAllRequest allRequest;
    /**
     * Written into the request as uid on every save; it is 0 when the no-argument constructor is
     * used.
     */
    private int memberId;

    public EmployeeInformationBasicFragment() {
    }

    public EmployeeInformationBasicFragment(String routeType, int staffPosition, int memberId) {
        this.memberId = memberId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_employee_information_basic, container, false);
        etEIBName = view.findViewById(R.id.etEIBName);
        etEIBSex = view.findViewById(R.id.etEIBSex);
        etEIBBirthday = view.findViewById(R.id.etEIBBirthday);
        etEIBId = view.findViewById(R.id.etEIBId);
        etEIBProId = view.findViewById(R.id.etEIBProId);
        etEIBPhone = view.findViewById(R.id.etEIBPhone);
        etEIBHomePhone = view.findViewById(R.id.etEIBHomePhone);
        etEIBEmail = view.findViewById(R.id.etEIBEmail);
        etEIBAddress = view.findViewById(R.id.etEIBAddress);
        etEIBEmergencyContact = view.findViewById(R.id.etEIBEmergencyContact);
        etEIBEmergencyRelation = view.findViewById(R.id.etEIBEmergencyRelation);
        etEIBEmergencyPhone = view.findViewById(R.id.etEIBEmergencyPhone);
        etEIBEmergencyCellPhone = view.findViewById(R.id.etEIBEmergencyCellPhone);
        etEIBOldPassword = view.findViewById(R.id.etEIBOldPassword);
        etEIBNewPassword1 = view.findViewById(R.id.etEIBNewPassword1);
        etEIBNewPassword2 = view.findViewById(R.id.etEIBNewPassword2);

        // Shared with the other tabs through the manager, so the values typed here are what the
        // else branch below restores.
        allRequest = EmployeeDataManager.getInstance().getEditAllRequest();
        UserDetailBResponse detail = EmployeeDataManager.getInstance().getDetailResponse();
        // The name turns non-null after the first save(), because getText().toString() never
        // returns null; the three password fields are not filled on this branch, so they start
        // empty.
        if (allRequest.getName() == null) {
            // 第一次開啟:由載入的紀錄帶入
            etEIBName.setText(detail.getName());
            etEIBSex.setText(detail.getSex());
            etEIBBirthday.setText(detail.getBrithday());
            etEIBId.setText(detail.getId());
            etEIBProId.setText(detail.getProid1());
            etEIBPhone.setText(detail.getPhone());
            etEIBHomePhone.setText(detail.getHomephone());
            etEIBEmail.setText(detail.getEmail());
            etEIBAddress.setText(detail.getNowaddress());
            etEIBEmergencyContact.setText(detail.getEmergencycell());
            etEIBEmergencyRelation.setText(detail.getEmergencycellrelation());
            etEIBEmergencyPhone.setText(detail.getEmergencyphone());
            etEIBEmergencyCellPhone.setText(detail.getEmergencycellphone());
        } else {
            // 切換分頁回來:帶入已填寫的內容
            etEIBName.setText(allRequest.getName());
            etEIBSex.setText(allRequest.getSex());
            etEIBBirthday.setText(allRequest.getBrithday());
            etEIBId.setText(allRequest.getId());
            etEIBProId.setText(allRequest.getProid1());
            etEIBPhone.setText(allRequest.getPhone());
            etEIBHomePhone.setText(allRequest.getHomephone());
            etEIBEmail.setText(allRequest.getEmail());
            etEIBAddress.setText(allRequest.getNowaddress());
            etEIBEmergencyContact.setText(allRequest.getEmergencycell());
            etEIBEmergencyRelation.setText(allRequest.getEmergencycellrelation());
            etEIBEmergencyPhone.setText(allRequest.getEmergencyphone());
            etEIBEmergencyCellPhone.setText(allRequest.getEmergencycellphone());
            // Passwords come only from the request, never from the loaded record.
            etEIBOldPassword.setText(allRequest.getOldPassword());
            etEIBNewPassword1.setText(allRequest.getNewPassword1());
            etEIBNewPassword2.setText(allRequest.getNewPassword2());
        }
        // Saves before the watcher exists, so the loaded values reach the request and the
        // completion flag is set at once.
        save();

        // Attached after filling, so the setText calls do not each trigger save; from then on,
        // every keystroke rewrites all sixteen values.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                save();
            }
        };
        // 權限 不可修改
        boolean editable = EmployeeDataManager.getInstance().getChange1() == 1;
        // When change1 is not 1, every field, the password fields included, is disabled while
        // keeping its watcher.
        for (EditText field : new EditText[]{etEIBName, etEIBSex, etEIBBirthday, etEIBId, etEIBProId, etEIBPhone,
                etEIBHomePhone, etEIBEmail, etEIBAddress, etEIBEmergencyContact, etEIBEmergencyRelation,
                etEIBEmergencyPhone, etEIBEmergencyCellPhone, etEIBOldPassword, etEIBNewPassword1, etEIBNewPassword2}) {
            field.addTextChangedListener(watcher);
            field.setEnabled(editable);
        }
        return view;
    }

    /**
     * Writes the form into the EditAllRequest and marks the tab done while name and ID are filled.
     */
    private void save() {
        // uid is taken from memberId, not from any field.
        allRequest.setUid(memberId);
        allRequest.setName(etEIBName.getText().toString());
        allRequest.setSex(etEIBSex.getText().toString());
        allRequest.setBrithday(etEIBBirthday.getText().toString());
        allRequest.setId(etEIBId.getText().toString());
        allRequest.setProid1(etEIBProId.getText().toString());
        allRequest.setPhone(etEIBPhone.getText().toString());
        allRequest.setHomephone(etEIBHomePhone.getText().toString());
        allRequest.setEmail(etEIBEmail.getText().toString());
        allRequest.setNowaddress(etEIBAddress.getText().toString());
        allRequest.setEmergencycell(etEIBEmergencyContact.getText().toString());
        allRequest.setEmergencycellrelation(etEIBEmergencyRelation.getText().toString());
        allRequest.setEmergencyphone(etEIBEmergencyPhone.getText().toString());
        allRequest.setEmergencycellphone(etEIBEmergencyCellPhone.getText().toString());
        // All three password values travel in the same request as the profile; the two new entries
        // are not compared here.
        allRequest.setOldPassword(etEIBOldPassword.getText().toString());
        allRequest.setNewPassword1(etEIBNewPassword1.getText().toString());
        allRequest.setNewPassword2(etEIBNewPassword2.getText().toString());
        // getText().toString() is never null, so equals cannot throw here; for example, a filled
        // name with an empty ID gives false, and typing the ID flips it to true on that keystroke.
        EmployeeDataManager.getInstance().setEmployeeBasic(!allRequest.getName().equals("") && !allRequest.getId().equals(""));
    }

    @Override
    public boolean onBackPressed() {
        // Delegates back handling to BackHandlerHelper with this fragment.
        return BackHandlerHelper.handleBackPress(this);
    }
}
