/*
 * Shows the member's skill entries in a list and lets the user add one by name or remove one per
 * row, each through a WSClient request. The list lives in the memberSkills field, which is seeded
 * from UserDataManager when the view is built. The inner adapter reads that field directly, so
 * each successful reply replaces the field, writes it back to UserDataManager, re-binds the
 * adapter and refreshes the rows. Both add and delete need the uid from UserDataManager. Every
 * callback moves to the UI thread before it touches views or shows a dialog.
 */
package tw.obtenor.vibotworkui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.activity.LogoActivity;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.BottomFunctionManager;
import tw.obtenor.vibotworkui.manager.ToolbarManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.base.MemberSkill;
import tw.obtenor.vibotworkui.model.request.AddSkillRequest;
import tw.obtenor.vibotworkui.model.request.DelSkillRequest;
import tw.obtenor.vibotworkui.model.response.AddSkillResponse;
import tw.obtenor.vibotworkui.model.response.DelSkillResponse;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.webService.WSClient;

public class ProfessionalLicenseFragment extends Fragment {
    private ListView lvProfessional;
    private EditText etNameProfessional;
    private ImageView ivAddProfessional;
    private ProfessionalLicenseAdapter adapter;
    /**
     * Host activity captured in onCreateView and used by the adapter, its row listeners and all
     * web callbacks.
     */
    private Activity activity;
    /**
     * Current rows. The adapter reads this reference on every call, so assigning a new list and
     * calling notifyDataSetChanged is how the screen updates.
     */
    private ArrayList<MemberSkill> memberSkills;

    @Override
    public void onResume() {
        super.onResume();
        ToolbarManager.getInstance().setTitle(R.drawable.ic_baseline_chevron_left_24, R.string.title_bar_professional_license, null);
        BottomFunctionManager.getInstance().setStatus("professional");
        BottomFunctionManager.getInstance().setShowBottom(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_professional_license, container, false);

        lvProfessional = view.findViewById(R.id.lvProfessional);
        etNameProfessional = view.findViewById(R.id.etNameProfessional);
        ivAddProfessional = view.findViewById(R.id.ivAddProfessional);
        // The activity must be assigned before the adapter is built, because the adapter's
        // constructor takes its LayoutInflater from this field.
        activity = getActivity();
        adapter = new ProfessionalLicenseFragment.ProfessionalLicenseAdapter();

        // Clears the check-back flag on the shared UserDataManager each time this view is created;
        // the other two screens make the same call.
        UserDataManager.getInstance().setCheckBack(false);
        memberSkills = UserDataManager.getInstance().getMemberSkill();

        // The adapter is attached only when a stored list has entries. A null or empty list leaves
        // the ListView without an adapter until a successful add attaches one.
        if( memberSkills!=null && memberSkills.size()!=0){
            lvProfessional.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        ivAddProfessional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs both non-empty text and a known uid. Otherwise the tap does nothing;
                // unlike delete, it does not redirect to LogoActivity.
                if(!etNameProfessional.getText().toString().equals("")&&UserDataManager.getInstance().getUid(activity)!=null){
                    AddSkillRequest addSkillRequest = new AddSkillRequest();
                    addSkillRequest.setUid(UserDataManager.getInstance().getUid(activity));
                    addSkillRequest.setName(etNameProfessional.getText().toString());
                        // Sends the uid and the raw field text. The first callback handles success
                        // and the second handles an error reply.
                        new WSClient(activity).addSkill(addSkillRequest, new ICallback<AddSkillResponse>() {
                            @Override
                            public void onCallback(AddSkillResponse response) {
                                // A null success reply is ignored, so the list and the typed text
                                // stay as they were.
                                if (response != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The server returns the whole updated list, which
                                            // replaces the local one rather than being appended to
                                            // it.
                                            memberSkills = response.getMemberSkill();
                                            etNameProfessional.setText("");
                                            // Writing the list back lets UserDataManager, and the
                                            // next onCreateView, see the added entry.
                                            UserDataManager.getInstance().setMemberSkill(memberSkills);
                                            // Setting the adapter again makes sure it is attached
                                            // when the list was empty at creation.
                                            lvProfessional.setAdapter(adapter);
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        }, new ICallback<tw.obtenor.vibotworkui.model.response.Response>() {
                            @Override
                            public void onCallback(tw.obtenor.vibotworkui.model.response.Response response) {
                                // The error dialog shows the server's message and the typed name
                                // stays in the field, so the user can retry.
                                if (response != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new MaterialDialogFeatures().showResponseContentDialog(activity, R.string.dialog_msg_error, response.getMessage());
                                        }
                                    });
                                }
                            }
                        });
                }
            }
        });

        lvProfessional.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        return view;
    }

    /**
     * Binds one row per entry of the fragment's memberSkills field and uses the row position as
     * the item id.
     */
    private class ProfessionalLicenseAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public ProfessionalLicenseAdapter() {
            this.inflater = LayoutInflater.from(activity);
        }


        @Override
        public int getCount() {
            // The count follows whatever list memberSkills holds at the moment, so it changes as
            // soon as a reply replaces the field.
            return memberSkills.size();
        }

        @Override
        public Object getItem(int position) {
            return memberSkills.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row has a remove icon and a text view for the entry's name.
            View view = inflater.inflate(R.layout.item_relevant_information_data,null);
            ImageView ivRelevantRemove = view.findViewById(R.id.ivRelevantRemove);
            TextView tvRelevantData = view.findViewById(R.id.tvRelevantData);

            // The entry is captured for the remove listener, so delete sends the id of the entry
            // this row was bound to.
            MemberSkill memberSkill = memberSkills.get(position);
            tvRelevantData.setText(memberSkill.getName());

            ivRelevantRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a uid the entry is deleted on the server; without one the user is sent
                    // to LogoActivity.
                    if(UserDataManager.getInstance().getUid(activity)!=null) {
                        DelSkillRequest delSkillRequest = new DelSkillRequest();
                        delSkillRequest.setId(memberSkill.getId());
                        delSkillRequest.setUid(UserDataManager.getInstance().getUid(activity));

                        new WSClient(activity).delSkill(delSkillRequest, new ICallback<DelSkillResponse>() {
                            @Override
                            public void onCallback(DelSkillResponse response) {
                                if (response != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The server returns the remaining entries. A null
                                            // list becomes an empty one, so getCount and getView
                                            // still work once the last entry is removed.
                                            memberSkills = response.getMemberSkill();
                                            if(memberSkills==null){
                                                memberSkills = new ArrayList<>();
                                            }
                                            UserDataManager.getInstance().setMemberSkill(memberSkills);
                                            // Re-binding and notifying redraws the rows from the
                                            // new list, for example dropping from three rows to
                                            // two.
                                            lvProfessional.setAdapter(adapter);
                                            adapter.notifyDataSetChanged();
                                            // Logs the server message of a successful delete.
                                            Log.d("vibotjack","DelSkillResponse:"+response.getMessage() );
                                        }
                                    });
                                }
                            }
                        }, new ICallback<Response>() {
                            @Override
                            public void onCallback(Response response) {
                                if (response != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // On an error reply the list is left unchanged and the
                                            // server message is shown.
                                            new MaterialDialogFeatures().showResponseContentDialog(activity, R.string.dialog_msg_error, response.getMessage());
                                        }
                                    });
                                }
                            }
                        });
                    }else{
                        Intent intent = new Intent(activity, LogoActivity.class);
                        // CLEAR_TASK together with NEW_TASK clears the current task, so
                        // LogoActivity starts alone and Back cannot return to this screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                }
            });


            return view;
        }
    }
}
