/*
 * Lists the leave records handed in by the caller, one row per record showing a status icon, the
 * reason tinted by status, the date and the punch name. Tapping a row opens LeaveDataFragment for
 * that same record through IViewManager. The list is also put into the arguments so a fragment
 * rebuilt by the system can read it back in onCreate.
 */
package tw.obtenor.vibotworkui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.manager.BottomFunctionManager;
import tw.obtenor.vibotworkui.manager.IViewManager;
import tw.obtenor.vibotworkui.manager.ToolbarManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.base.LeaveData;

public class SalaryLeaveDetailFragment extends Fragment {
    /**
     * Shared by the adapter and the click listener, which both index it by list position.
     */
    private ArrayList<LeaveData> leaveData;
    private ListView lvSalaryLeave;
    private SalaryLeaveDetailAdapter adapter;


    /**
     * No-argument constructor, used when the system recreates the fragment; onCreate reads
     * leaveData back from the arguments.
     */
    public SalaryLeaveDetailFragment(){
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a leave detail screen restores this title and
        // keeps the bottom bar hidden.
        ToolbarManager.getInstance().setTitle(R.drawable.ic_baseline_chevron_left_24, R.string.title_bar_leave_list, null);
        BottomFunctionManager.getInstance().setShowBottom(false);
    }

    /**
     * The list comes from the caller and is not copied, so changes the caller makes show up here.
     * It is also kept in the arguments Bundle for a fragment the system recreates.
     */
    public SalaryLeaveDetailFragment(ArrayList<LeaveData> l) {
        this.leaveData = l;
        Bundle arguments = new Bundle();
        // ArrayList is Serializable, so the whole list is stored under the same key that onCreate
        // reads back.
        arguments.putSerializable("leaveData", l);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only reads the arguments when the constructor did not supply the list, as after a
        // rebuild through the no-argument constructor.
        if (leaveData == null && getArguments() != null) {
            leaveData = (ArrayList<LeaveData>) getArguments().getSerializable("leaveData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_salary_leave_detail, container, false);
        lvSalaryLeave = v.findViewById(R.id.lvSalaryLeave);
        adapter = new SalaryLeaveDetailAdapter();
        // Attached at once because the list is already present from construction or from onCreate,
        // unlike screens that wait for a network reply.
        lvSalaryLeave.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        UserDataManager.getInstance().setCheckBack(false);

        lvSalaryLeave.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes leaveData directly, matching what getItem returns
                // for that row.
                LeaveDataFragment fragment = new LeaveDataFragment(leaveData.get(position));
                IViewManager.getInstance().switchFragment(fragment);
            }
        });

        return v;
    }


    /**
     * Reads the outer leaveData list; each getView inflates a new row view rather than reusing
     * convertView.
     */
    private class SalaryLeaveDetailAdapter extends BaseAdapter {
        /**
         * Taken from getActivity when the adapter is built in onCreateView, at which point the
         * fragment is attached.
         */
        private LayoutInflater inflater = LayoutInflater.from(getActivity());

        public SalaryLeaveDetailAdapter() {
        }

        @Override
        public int getCount() {
            return leaveData.size();
        }

        @Override
        public Object getItem(int i) {
            return leaveData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View item = inflater.inflate(R.layout.item_leave_list, null);
            LeaveData addData = leaveData.get(i);

            ImageView ivLeaveListType = item.findViewById(R.id.ivLeaveListType);
            TextView tvLeaveTypeListName = item.findViewById(R.id.tvLeaveTypeListName);
            TextView tvLeaveListDate = item.findViewById(R.id.tvLeaveListDate);
            TextView tvCompanyListName = item.findViewById(R.id.tvCompanyListName);

            // Runs before the reason text is set, and the color it applies is what tints that
            // reason text.
            checkStatus(addData.getStatus(), ivLeaveListType, tvLeaveTypeListName);
            tvLeaveTypeListName.setText(addData.getReason());
            tvLeaveListDate.setText(addData.getDate());
            tvCompanyListName.setText(addData.getPunchName());
            return item;
        }

        /**
         * Maps the three status strings for not reviewed, approved and rejected to the waiting,
         * check and reject icons with matching text colors. Any other status leaves the icon and
         * color from the layout.
         */
        private void checkStatus(String checkData, ImageView imageView, TextView tv) {
            switch (checkData) {
                case "未審核":
                    imageView.setBackgroundResource(R.drawable.waiting);
                    tv.setTextColor(getResources().getColor(R.color.u_review));
                    break;
                case "同意":
                    imageView.setBackgroundResource(R.drawable.check);
                    tv.setTextColor(getResources().getColor(R.color.u_btn_bg));
                    break;
                case "拒絕":
                    imageView.setBackgroundResource(R.drawable.reject);
                    tv.setTextColor(getResources().getColor(R.color.u_text_rad));
                    break;
            }
        }

    }
}
