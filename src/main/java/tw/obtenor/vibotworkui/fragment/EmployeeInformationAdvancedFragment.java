/*
 * Shows and edits the education and work-history part of the shared employee edit. The text fields
 * are filled from the loaded record on the first opening, or from the EditAllRequest held by
 * EmployeeDataManager on later openings, and save() copies every change back into that request.
 * The fields are disabled unless change2 is 1. A list of entries below opens activities for
 * languages, licences and the eight document photo types, and each Intent carries memberId and the
 * record's guest value.
 */
package tw.obtenor.vibotworkui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.activity.EmployeeProfilePhotosActivity;
import tw.obtenor.vibotworkui.activity.ProfessionalLicenseActivity;
import tw.obtenor.vibotworkui.activity.ThirdLanguageActivity;
import tw.obtenor.vibotworkui.features.BackHandlerHelper;
import tw.obtenor.vibotworkui.intentfaces.FragmentBackHandler;
import tw.obtenor.vibotworkui.manager.EmployeeDataManager;
import tw.obtenor.vibotworkui.model.request.EditAllRequest;
import tw.obtenor.vibotworkui.model.response.UserDetailBResponse;

/**
 * 進階資料 tab: schools and companies (into EmployeeDataManager's EditAllRequest, editable when
 * change2 is 1), and the entries to the record's languages, licences and document photos by type.
 * The tab is done once opened.
 */
public class EmployeeInformationAdvancedFragment extends Fragment implements FragmentBackHandler {

    /**
     * Parallel to PHOTO_TITLES: index i gives both the type extra and the label, so the two arrays
     * must keep the same length and order; for example, index 3 pairs "id" with 身分證.
     */
    private static final String[] PHOTO_TYPES = {"profile", "contract", "paper", "id", "prove", "bankbook", "agree", "seal"};
    private static final String[] PHOTO_TITLES = {"員工資料表", "承攬合約", "切結書", "身分證", "證明", "銀行存摺", "薪資發放時程同意書", "印章"};

    /**
     * Ten fields, four schools then six companies, matching the request's school1–4 and
     * company1–6.
     */
    private EditText etEIASchool1, etEIASchool2, etEIASchool3, etEIASchool4, etEIACompany1, etEIACompany2,
            etEIACompany3, etEIACompany4, etEIACompany5, etEIACompany6;
    /**
     * The same EditAllRequest instance that the other tabs write into, fetched from the manager
     * each time the view is created.
     */
    private EditAllRequest allRequest;
    /**
     * Passed on to the photo screens only; it stays null, and memberId stays 0, when the
     * no-argument constructor is used.
     */
    private String routeType;
    private int memberId;

    public EmployeeInformationAdvancedFragment() {
    }

    public EmployeeInformationAdvancedFragment(String routeType, int staffPosition, int memberId) {
        this.routeType = routeType;
        this.memberId = memberId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_employee_information_advanced, container, false);
        etEIASchool1 = view.findViewById(R.id.etEIASchool1);
        etEIASchool2 = view.findViewById(R.id.etEIASchool2);
        etEIASchool3 = view.findViewById(R.id.etEIASchool3);
        etEIASchool4 = view.findViewById(R.id.etEIASchool4);
        etEIACompany1 = view.findViewById(R.id.etEIACompany1);
        etEIACompany2 = view.findViewById(R.id.etEIACompany2);
        etEIACompany3 = view.findViewById(R.id.etEIACompany3);
        etEIACompany4 = view.findViewById(R.id.etEIACompany4);
        etEIACompany5 = view.findViewById(R.id.etEIACompany5);
        etEIACompany6 = view.findViewById(R.id.etEIACompany6);
        LinearLayout llEIAEntries = view.findViewById(R.id.llEIAEntries);

        allRequest = EmployeeDataManager.getInstance().getEditAllRequest();
        final UserDetailBResponse detail = EmployeeDataManager.getInstance().getDetailResponse();
        // getText().toString() never returns null, so once save() has run school1 is non-null, and
        // later openings restore the unsent edits instead of the record.
        if (allRequest.getSchool1() == null) {
            // 第一次開啟:由載入的紀錄帶入
            etEIASchool1.setText(detail.getSchool1());
            etEIASchool2.setText(detail.getSchool2());
            etEIASchool3.setText(detail.getSchool3());
            etEIASchool4.setText(detail.getSchool4());
            etEIACompany1.setText(detail.getCompany1());
            etEIACompany2.setText(detail.getCompany2());
            etEIACompany3.setText(detail.getCompany3());
            etEIACompany4.setText(detail.getCompany4());
            etEIACompany5.setText(detail.getCompany5());
            etEIACompany6.setText(detail.getCompany6());
        } else {
            etEIASchool1.setText(allRequest.getSchool1());
            etEIASchool2.setText(allRequest.getSchool2());
            etEIASchool3.setText(allRequest.getSchool3());
            etEIASchool4.setText(allRequest.getSchool4());
            etEIACompany1.setText(allRequest.getCompany1());
            etEIACompany2.setText(allRequest.getCompany2());
            etEIACompany3.setText(allRequest.getCompany3());
            etEIACompany4.setText(allRequest.getCompany4());
            etEIACompany5.setText(allRequest.getCompany5());
            etEIACompany6.setText(allRequest.getCompany6());
        }
        // Runs once before any listener is attached, so the request holds the shown values and the
        // tab is marked done even if nothing is typed.
        save();

        // Attached after the fields are filled, so the setText calls above do not fire ten saves;
        // after that, each keystroke rewrites all ten values.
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
        boolean editable = EmployeeDataManager.getInstance().getChange2() == 1;
        // When change2 is anything other than 1, the fields are disabled but keep their watcher,
        // and the values from the first save() remain in the request.
        for (EditText field : new EditText[]{etEIASchool1, etEIASchool2, etEIASchool3, etEIASchool4, etEIACompany1,
                etEIACompany2, etEIACompany3, etEIACompany4, etEIACompany5, etEIACompany6}) {
            field.addTextChangedListener(watcher);
            field.setEnabled(editable);
        }

        //語言能力
        addEntry(inflater, llEIAEntries, "語言能力", new Intent(getActivity(), ThirdLanguageActivity.class)
                .putExtra("memberId", memberId).putExtra("guest", detail.getGuest()));
        //專業證照
        addEntry(inflater, llEIAEntries, "專業證照", new Intent(getActivity(), ProfessionalLicenseActivity.class)
                .putExtra("memberId", memberId).putExtra("guest", detail.getGuest()));
        //證件照片 依類別
        for (int i = 0; i < PHOTO_TYPES.length; i++) {
            // Each photo screen also gets the type string and routeType, so one activity serves
            // all eight document kinds.
            addEntry(inflater, llEIAEntries, PHOTO_TITLES[i], new Intent(getActivity(), EmployeeProfilePhotosActivity.class)
                    .putExtra("type", PHOTO_TYPES[i])
                    .putExtra("memberId", memberId)
                    .putExtra("guest", detail.getGuest())
                    .putExtra("routeType", routeType));
        }
        return view;
    }

    /**
     * Inflates one entry row with the given title; the Intent is built up front and reused on
     * every tap.
     */
    private void addEntry(LayoutInflater inflater, LinearLayout parent, String title, final Intent intent) {
        TextView entry = (TextView) inflater.inflate(R.layout.item_employee_information_entry, parent, false);
        entry.setText(title);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
        parent.addView(entry);
    }

    /**
     * Copies all ten fields into the request and always marks this tab done, whether the fields
     * are empty or not; unlike the basic tab, no field is required.
     */
    private void save() {
        allRequest.setSchool1(etEIASchool1.getText().toString());
        allRequest.setSchool2(etEIASchool2.getText().toString());
        allRequest.setSchool3(etEIASchool3.getText().toString());
        allRequest.setSchool4(etEIASchool4.getText().toString());
        allRequest.setCompany1(etEIACompany1.getText().toString());
        allRequest.setCompany2(etEIACompany2.getText().toString());
        allRequest.setCompany3(etEIACompany3.getText().toString());
        allRequest.setCompany4(etEIACompany4.getText().toString());
        allRequest.setCompany5(etEIACompany5.getText().toString());
        allRequest.setCompany6(etEIACompany6.getText().toString());
        EmployeeDataManager.getInstance().setEmployeeAdvanced(true);
    }

    @Override
    public boolean onBackPressed() {
        // Delegates back handling to BackHandlerHelper with this fragment.
        return BackHandlerHelper.handleBackPress(this);
    }
}
