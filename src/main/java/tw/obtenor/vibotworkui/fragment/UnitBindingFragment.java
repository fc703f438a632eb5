/*
 * Lists the units the member is bound to, loading them from the web service on every resume into a
 * list that the inner adapter reads. Tapping a row opens UnitBindDetailFragment with that unit.
 * The QR row starts BindQRActivity, and coming back resumes this fragment and reloads the list.
 * Errors show the server's message in a dialog.
 */
package tw.obtenor.vibotworkui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.activity.BindQRActivity;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.BottomFunctionManager;
import tw.obtenor.vibotworkui.manager.IViewManager;
import tw.obtenor.vibotworkui.manager.ToolbarManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.base.WorkClass;
import tw.obtenor.vibotworkui.model.request.BoundClassListRequest;
import tw.obtenor.vibotworkui.model.response.BoundClassListResponse;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.webService.WSClient;

/**
 * 單位綁定: the member's bound units (a row opens UnitBindDetailFragment) and the entry that binds
 * one more by its QR code (BindQRActivity). The list is reloaded on every resume.
 */
public class UnitBindingFragment extends Fragment {
    /**
     * Set in onCreateView, which runs before onResume uses it for the request and the callbacks.
     */
    private Activity activity;
    /**
     * Starts empty, so the adapter reports zero rows until the first response arrives.
     */
    private ArrayList<WorkClass> workClasses = new ArrayList<WorkClass>();
    private UnitBindingAdapter adapter;

    @Override
    public void onResume() {
        super.onResume();
        ToolbarManager.getInstance().setTitle(R.drawable.ic_baseline_chevron_left_24, R.string.title_bar_unit_binding, null);
        BottomFunctionManager.getInstance().setStatus("unitBinding");
        BottomFunctionManager.getInstance().setShowBottom(false);
        BoundClassListRequest boundClassListRequest = new BoundClassListRequest();
        boundClassListRequest.setUid(UserDataManager.getInstance().getUid(activity));
        // Fetched on every resume, so a unit bound in BindQRActivity shows up on return.
        new WSClient(activity).boundClassList(boundClassListRequest, new ICallback<BoundClassListResponse>() {
            @Override
            public void onCallback(BoundClassListResponse response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replaces the whole list rather than editing it; the adapter reads this
                        // field on every call, so notifyDataSetChanged is enough to show the new
                        // list.
                        workClasses = response.getClasses();
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }, new ICallback<Response>() {
            @Override
            public void onCallback(Response response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new MaterialDialogFeatures().showResponseContentDialog(activity, R.string.dialog_msg_error, response.getMessage());
                    }
                });
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unit_binding, container, false);
        activity = getActivity();
        ListView lvUnitBinding = view.findViewById(R.id.lvUnitBinding);
        LinearLayout llUnitBindingQR = view.findViewById(R.id.llUnitBindingQR);
        adapter = new UnitBindingAdapter();
        lvUnitBinding.setAdapter(adapter);
        lvUnitBinding.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the current list, the same one the adapter shows, so the unit
                // passed is the row that was tapped.
                IViewManager.getInstance().switchFragment(new UnitBindDetailFragment(workClasses.get(position)));
            }
        });
        llUnitBindingQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A separate activity handles the scan; this fragment only reloads when it is
                // resumed.
                startActivity(new Intent(activity, BindQRActivity.class));
            }
        });
        return view;
    }

    /**
     * An inner class, so it reads the outer workClasses field directly, including after that field
     * is reassigned.
     */
    public class UnitBindingAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return workClasses.size();
        }

        @Override
        public Object getItem(int position) {
            return workClasses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled row is offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_unit_binding, parent, false);
            }
            // All three texts are set on every call, so a reused row never keeps an old unit's
            // values; any status other than 1 shows the to-do consent text.
            WorkClass workClass = workClasses.get(position);
            ((TextView) convertView.findViewById(R.id.tvUBPunch)).setText(workClass.getPunch());
            ((TextView) convertView.findViewById(R.id.tvUBCompany)).setText(workClass.getCompany());
            // status 1: the read-consent was submitted
            ((TextView) convertView.findViewById(R.id.tvUBStatus)).setText(workClass.getStatus() == 1 ? R.string.title_unit_consent_done : R.string.title_unit_consent_todo);
            return convertView;
        }
    }
}
