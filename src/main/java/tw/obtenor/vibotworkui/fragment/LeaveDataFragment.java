/*
 * Read-only view of one LeaveData: its four values go straight into text views, and on each resume
 * the shared toolbar and bottom bar are set for a detail page.
 */
package tw.obtenor.vibotworkui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.manager.BottomFunctionManager;
import tw.obtenor.vibotworkui.manager.ToolbarManager;
import tw.obtenor.vibotworkui.model.base.LeaveData;

/**
 * 單筆請假內容: 審核狀態、假別、日期、單位.
 */
public class LeaveDataFragment extends Fragment {
    /**
     * Must be non-null by the time onCreateView runs, because that method reads it directly.
     */
    private LeaveData leaveData;

    /**
     * The only constructor takes the record, so this fragment is always created by code that
     * already holds one.
     */
    public LeaveDataFragment(LeaveData leaveData) {
        this.leaveData = leaveData;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, because other screens change the same toolbar and bottom-bar
        // singletons; here the bottom bar is hidden.
        ToolbarManager.getInstance().setTitle(R.drawable.ic_baseline_chevron_left_24, R.string.title_bar_leave_detail, null);
        BottomFunctionManager.getInstance().setShowBottom(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_leave_data, container, false);
        ((TextView) v.findViewById(R.id.tvLDStatus)).setText(leaveData.getStatus());
        ((TextView) v.findViewById(R.id.tvLDReason)).setText(leaveData.getReason());
        ((TextView) v.findViewById(R.id.tvLDDate)).setText(leaveData.getDate());
        ((TextView) v.findViewById(R.id.tvLDPunchName)).setText(leaveData.getPunchName());
        return v;
    }
}
