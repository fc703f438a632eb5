/*
 * A menu with two entries that replace this page, through IViewManager, with ThirdLanguageFragment
 * or ProfessionalLicenseFragment; unlike the employee tabs, it passes no member id or extra. On
 * each resume it sets the toolbar title with a back chevron, marks the bottom-bar status and hides
 * the bar.
 */
package tw.obtenor.vibotworkui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.manager.BottomFunctionManager;
import tw.obtenor.vibotworkui.manager.IViewManager;
import tw.obtenor.vibotworkui.manager.ToolbarManager;

/**
 * 相關資訊: an entry to the member's own languages and one to the professional licences.
 */
public class RelevantInformationFragment extends Fragment {

    public RelevantInformationFragment() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Done on every resume, because the toolbar and bottom bar are shared and each screen sets
        // its own state.
        ToolbarManager.getInstance().setTitle(R.drawable.ic_baseline_chevron_left_24, R.string.title_bar_relevant_information, null);
        BottomFunctionManager.getInstance().setStatus("relevantInformation");
        BottomFunctionManager.getInstance().setShowBottom(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_relevant_information, container, false);
        TextView tvRelevantLanguage = view.findViewById(R.id.tvRelevantLanguage);
        TextView tvRelevantProfessional = view.findViewById(R.id.tvRelevantProfessional);
        //語言能力
        tvRelevantLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new fragment instance on each tap, so the target page starts fresh every time.
                IViewManager.getInstance().switchFragment(new ThirdLanguageFragment());
            }
        });
        //專業證照
        tvRelevantProfessional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IViewManager.getInstance().switchFragment(new ProfessionalLicenseFragment());
            }
        });
        return view;
    }
}
