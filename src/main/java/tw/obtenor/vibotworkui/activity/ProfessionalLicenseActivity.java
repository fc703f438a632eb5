/*
 * Shows the skill entries held in the shared employee detail cache as a list, and lets the user
 * add a new entry by name or remove one per row through WSClient. The adapter reads the
 * memberSkills field directly, so each screen refresh works by swapping that field for the list
 * the server returns and then calling notifyDataSetChanged. After a successful add or delete, the
 * new list is also written back into EmployeeDataManager's detail response, so later reads of the
 * cache see it. Whose skills are changed comes from the intent: a nonzero memberId, otherwise the
 * userId string parsed as an int.
 */
package tw.obtenor.vibotworkui.activity;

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

import java.util.ArrayList;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.EmployeeDataManager;
import tw.obtenor.vibotworkui.model.base.MemberSkill;
import tw.obtenor.vibotworkui.model.request.AddSkillRequest;
import tw.obtenor.vibotworkui.model.request.DelSkillRequest;
import tw.obtenor.vibotworkui.model.response.AddSkillResponse;
import tw.obtenor.vibotworkui.model.response.DelSkillResponse;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.model.response.UserDetailBResponse;
import tw.obtenor.vibotworkui.webService.WSClient;

public class ProfessionalLicenseActivity extends BaseActivity {

    private ListView lvProfessional;
    /**
     * Backing list for the adapter, taken first from the cache and later replaced as a whole by
     * each server response rather than edited in place; it can be null before the first response.
     */
    private ArrayList<MemberSkill> memberSkills;
    private ProfessionalLicenseAdapter adapter;
    private EditText etNameProfessional;
    private ImageView ivAddProfessional;
    /**
     * Kept so the anonymous callbacks can pass this activity as the context for WSClient and the
     * error dialogs.
     */
    private Activity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_professional_license);
        activity = this;

        lvProfessional = findViewById(R.id.lvProfessional);
        etNameProfessional = findViewById(R.id.etNameProfessional);
        ivAddProfessional = findViewById(R.id.ivAddProfessional);

        // 淺色狀態列
        View decorView = this.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // The adapter can be built before memberSkills is set because it reads the field only when
        // the list asks for rows.
        adapter = new ProfessionalLicenseAdapter();
        memberSkills = EmployeeDataManager.getInstance().getDetailResponse().getMemberSkill();

        Intent intent = getIntent();
        int guest = intent.getIntExtra("guest", 0);
        String staffManagement = intent.getStringExtra("staffManagement");
        // The add button is shown only when getChange2 returns 1; any other value hides it.
        if (EmployeeDataManager.getInstance().getChange2() == 1) {
            ivAddProfessional.setVisibility(View.VISIBLE);
        } else {
            ivAddProfessional.setVisibility(View.GONE);
        }

        // The adapter is attached only for a non-empty list, so getCount never runs against a null
        // list here; a successful add attaches it later.
        if (memberSkills != null && memberSkills.size() != 0){
            lvProfessional.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        ivAddProfessional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field sends nothing, but text made only of spaces is not empty and is
                // sent as a name.
                if (!etNameProfessional.getText().toString().equals("")) {
                    Intent intent = getIntent();
                    int memberId = intent.getIntExtra("memberId", 0);
                    String userId = intent.getStringExtra("userId");

                    AddSkillRequest addSkillRequest = new AddSkillRequest();
                    // The caller must supply either a nonzero memberId or a numeric userId; for
                    // example memberId 42 gives uid 42, and a missing memberId with userId "17"
                    // gives uid 17.
                    if (memberId != 0) {
                        addSkillRequest.setUid(memberId);
                    } else {
                        addSkillRequest.setUid(Integer.parseInt(userId));
                    }
                    addSkillRequest.setName(etNameProfessional.getText().toString());

                    WSClient wsClient = new WSClient(activity);
                    // The first callback handles success and the second handles an error response;
                    // both post their view work to the UI thread.
                    wsClient.addSkill(addSkillRequest,
                            new ICallback<AddSkillResponse>() {
                                @Override
                                public void onCallback(final AddSkillResponse response) {
                                    if (response != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                memberSkills = response.getMemberSkill();
                                                etNameProfessional.setText("");
                                                // Writes the new list back into the shared detail
                                                // response so the cached data matches what the
                                                // server returned.
                                                UserDetailBResponse userDetailBResponse = EmployeeDataManager.getInstance().getDetailResponse();
                                                userDetailBResponse.setMemberSkill(memberSkills);
                                                EmployeeDataManager.getInstance().setDetailResponse(userDetailBResponse);
                                                // The adapter is set again because it may never have
                                                // been attached when the screen opened with an empty
                                                // list.
                                                lvProfessional.setAdapter(adapter);
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                }
                            },
                            new ICallback<Response>() {
                                @Override
                                public void onCallback(final Response response) {
                                    if (response != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Shows the server's message under the generic error
                                                // title.
                                                new MaterialDialogFeatures().showResponseContentDialog(activity, R.string.dialog_msg_error, response.getMessage());
                                            }
                                        });
                                    }
                                }
                            }
                    );

                }
            }
        });
        // Tapping a row does nothing; removal happens only through the row's remove icon.
        lvProfessional.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            }
        });
    }

    /**
     * Adapts memberSkills to rows that show each skill name with a remove icon.
     */
    private class ProfessionalLicenseAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public ProfessionalLicenseAdapter() {
            inflater = LayoutInflater.from(ProfessionalLicenseActivity.this);
        }

        @Override
        public int getCount() {
            // The count comes from whichever list memberSkills holds at the moment, so swapping
            // the field changes the row count.
            return memberSkills.size();
        }

        @Override
        public Object getItem(int i) {
            return memberSkills.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View row = view;
            // A recycled row is reused as is, so every view on it must be set again below.
            if (row == null) {
                // Inflated without a parent, so the layout's root parameters are not applied from
                // a parent.
                row = inflater.inflate(R.layout.item_relevant_information_data, null);
            }
            final ImageView ivRemove = row.findViewById(R.id.ivRelevantRemove);
            TextView tvData = row.findViewById(R.id.tvRelevantData);

            // Held final so the remove listener deletes the skill this row shows at bind time.
            final MemberSkill memberSkill = memberSkills.get(i);
            tvData.setText(memberSkill.getName());

            final Intent intent = getIntent();
            int guest = intent.getIntExtra("guest", 0);
            String staffManagement = intent.getStringExtra("staffManagement");
            // Applies the same getChange2 rule to the activity's add button each time a row is
            // bound.
            if (EmployeeDataManager.getInstance().getChange2() == 1) {
                ivAddProfessional.setVisibility(View.VISIBLE);
            } else {
                ivAddProfessional.setVisibility(View.GONE);
            }


            // A new listener is set on every bind so a recycled row never deletes the skill it
            // showed before.
            ivRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DelSkillRequest delSkillRequest = new DelSkillRequest();
                    // The delete is keyed by the skill's id together with the owner uid chosen
                    // below.
                    delSkillRequest.setId(memberSkill.getId());
                    // 要用來判斷是 guest 或 user
                    Intent intent = getIntent();
                    int memberId = intent.getIntExtra("memberId", 0);
                    String userId = intent.getStringExtra("userId");
                    // Same owner rule as for adding: a nonzero memberId wins, otherwise userId
                    // must parse as an int.
                    if (memberId != 0) {
                        delSkillRequest.setUid(memberId);
                    } else {
                        delSkillRequest.setUid(Integer.parseInt(userId));
                    }

                    WSClient wsClient = new WSClient(ProfessionalLicenseActivity.this);
                    wsClient.delSkill(delSkillRequest,
                            new ICallback<DelSkillResponse>() {
                                @Override
                                public void onCallback(final DelSkillResponse response) {
                                    if (response != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                memberSkills = response.getMemberSkill();
                                                // A null list after the last skill is removed
                                                // becomes an empty list, so getCount and the cache
                                                // keep a usable value.
                                                if (memberSkills == null){
                                                    memberSkills = new ArrayList<>();
                                                }
                                                UserDetailBResponse userDetailBResponse = EmployeeDataManager.getInstance().getDetailResponse();
                                                userDetailBResponse.setMemberSkill(memberSkills);
                                                EmployeeDataManager.getInstance().setDetailResponse(userDetailBResponse);
                                                // Setting the adapter again and notifying redraws
                                                // the rows from the new list.
                                                lvProfessional.setAdapter(adapter);
                                                adapter.notifyDataSetChanged();
                                                Log.d("vibotjack", "DelSkillResponse:" + response.getMessage());
                                            }
                                        });
                                    }
                                }
                            },
                            new ICallback<Response>() {
                                @Override
                                public void onCallback(final Response response) {
                                    if (response != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                new MaterialDialogFeatures().showResponseContentDialog(activity, R.string.dialog_msg_error, response.getMessage());
                                            }
                                        });
                                    }
                                }
                            }
                    );
                }
            });

            return row;
        }
    }
}
