/*
 * Shows the member's language entries held in EmployeeDataManager's detail response as a list, and
 * lets the user add or remove entries through WSClient when the manager's getChange2() flag equals
 * 1. onCreate reads the list from the shared detail response and attaches the inner adapter, which
 * reads the activity's memberLangs field directly. The add and delete success callbacks both
 * replace memberLangs with the list in the server reply, write it back into the shared detail
 * response, and rebind the adapter on the UI thread. The target user id comes from the "memberId"
 * intent extra, or from the "userId" string extra when memberId is 0.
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
import tw.obtenor.vibotworkui.model.base.MemberLang;
import tw.obtenor.vibotworkui.model.request.AddLangRequest;
import tw.obtenor.vibotworkui.model.request.DelLangRequest;
import tw.obtenor.vibotworkui.model.response.AddLangResponse;
import tw.obtenor.vibotworkui.model.response.DelLangResponse;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.model.response.UserDetailBResponse;
import tw.obtenor.vibotworkui.webService.WSClient;

public class ThirdLanguageActivity extends BaseActivity {
    private Activity activity;
    private EditText etThirdLanguage;
    private ImageView ivAddThirdLanguage;
    private ListView lvThirdLanguage;
    private ThirdLanguageAdapter adapter;
    /**
     * Backing list for the adapter; each add or delete reply replaces it, and it is also stored in
     * the shared detail response so the manager holds the same list.
     */
    private ArrayList<MemberLang> memberLangs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_language);
        activity = this;
        etThirdLanguage = findViewById(R.id.etThirdLanguage);
        ivAddThirdLanguage = findViewById(R.id.ivAddThirdLanguage);
        lvThirdLanguage = findViewById(R.id.lvThirdLanguage);
        adapter = new ThirdLanguageAdapter();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Comes from the shared detail response, so it may be null or empty; getCount reads
        // memberLangs.size(), which is why the adapter is attached below only when there is at
        // least one entry.
        memberLangs = EmployeeDataManager.getInstance().getDetailResponse().getMemberLang();

        final Intent intent = getIntent();
        final int guest = intent.getIntExtra("guest",0);
        final String staffManagement = intent.getStringExtra("staffManagement");
        // Only a change flag of exactly 1 shows the add button; any other value hides it and
        // leaves the list without an add action.
        if(EmployeeDataManager.getInstance().getChange2()==1) {
            ivAddThirdLanguage.setVisibility(View.VISIBLE);
        }else{
            ivAddThirdLanguage.setVisibility(View.GONE);
        }

        // With a null or empty list no adapter is attached and the list stays blank until an add
        // reply supplies entries.
        if(memberLangs != null&&memberLangs.size() !=0){
            lvThirdLanguage.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        ivAddThirdLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field sends nothing; text made only of spaces is not equal to the empty
                // string and is still sent.
                if(!etThirdLanguage.getText().toString().equals("")) {
                    final AddLangRequest addLangRequest = new AddLangRequest();
                    final Intent intent = getIntent();
                    int memberId = intent.getIntExtra("memberId", 0);
                    String userId = intent.getStringExtra("userId");
                    // A nonzero memberId extra takes precedence; with memberId 0 the uid is parsed
                    // from the userId string, e.g. "42" gives uid 42.
                    if(memberId !=0){
                        addLangRequest.setUid(memberId);
                    }else{
                        addLangRequest.setUid(Integer.parseInt(userId));
                    }
                    addLangRequest.setName(etThirdLanguage.getText().toString());
                    new WSClient(activity)
                            .addLang(addLangRequest, new ICallback<AddLangResponse>() {
                                @Override
                                public void onCallback(final AddLangResponse response) {
                                    // Success path: the list and views are changed inside
                                    // runOnUiThread so the view updates run on the UI thread
                                    // whatever thread delivers the callback.
                                    if (response != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The reply carries the full list after the add and
                                                // replaces the local one; the text field is cleared
                                                // only here, so a failed request keeps the typed
                                                // name.
                                                memberLangs = response.getMemberLang();
                                                etThirdLanguage.setText("");
                                                UserDetailBResponse userDetailBResponse = EmployeeDataManager.getInstance().getDetailResponse();
                                                userDetailBResponse.setMemberLang(memberLangs);
                                                EmployeeDataManager.getInstance().setDetailResponse(userDetailBResponse);
                                                // Setting the adapter again covers the case where
                                                // onCreate attached none because the list was empty.
                                                lvThirdLanguage.setAdapter(adapter);
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                }
                            }, new ICallback<Response>() {
                                // Error path: shows the server message under a generic error
                                // title; a null response shows nothing.
                                @Override
                                public void onCallback(final Response response) {
                                    if (response != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                new MaterialDialogFeatures()
                                                        .showResponseContentDialog(activity, R.string.dialog_msg_error, response.getMessage());
                                            }
                                        });
                                    }
                                }
                            });
                }
            }
        });

        lvThirdLanguage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });


    }
    /**
     * Reads the enclosing activity's memberLangs instead of keeping its own copy, so reassigning
     * that field and calling notifyDataSetChanged is enough to show new data.
     */
    private class ThirdLanguageAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public ThirdLanguageAdapter() {
            inflater = LayoutInflater.from(ThirdLanguageActivity.this);
        }

        @Override
        public int getCount() {
            return memberLangs.size();
        }

        @Override
        public Object getItem(int position) {
            return memberLangs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position, not the entry's server id.
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            // Reuses the recycled row when the list passes one in and inflates the item layout
            // only for new rows.
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_job_categories, null);
            } else {
                view = convertView;
            }
            final ImageView ivRemove = view.findViewById(R.id.ivRelevantRemove);

            final TextView tvData = view.findViewById(R.id.tvRelevantData);
            // The entry is captured at bind time, so the remove listener set below deletes the
            // entry this row was bound to.
            final MemberLang memberLang = memberLangs.get(position);
            tvData.setText(memberLang.getName());

            final Intent intent = getIntent();
            final int guest = intent.getIntExtra("guest",0);
            final String staffManagement = intent.getStringExtra("staffManagement");
            // The same change flag as the add button decides whether each row's remove icon is
            // shown.
            if(EmployeeDataManager.getInstance().getChange2()==1) {
                ivRemove.setVisibility(View.VISIBLE);
            }else{
                ivRemove.setVisibility(View.GONE);
            }
            ivRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final DelLangRequest delLangRequest = new DelLangRequest();
                    // The delete request names the entry by its server id and the owner by the
                    // same memberId/userId rule as adding.
                    delLangRequest.setId(memberLang.getId());
                    final Intent intent = getIntent();
                    int memberId = intent.getIntExtra("memberId", 0);
                    String userId = intent.getStringExtra("userId");
                    if(memberId !=0){
                        delLangRequest.setUid(memberId);
                    }else{
                        delLangRequest.setUid(Integer.parseInt(userId));
                    }
                    new WSClient(ThirdLanguageActivity.this).delLang(delLangRequest, new ICallback<DelLangResponse>() {
                        @Override
                        public void onCallback(final DelLangResponse response) {
                            if(response != null){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        memberLangs = response.getMemberLang();
                                        // A reply with no list becomes an empty list, so getCount
                                        // never calls size() on null, e.g. after the last entry is
                                        // removed.
                                        if(memberLangs==null){
                                            memberLangs = new ArrayList<MemberLang>();
                                        }
                                        UserDetailBResponse userDetailBResponse = EmployeeDataManager.getInstance().getDetailResponse();
                                        userDetailBResponse.setMemberLang(memberLangs);
                                        EmployeeDataManager.getInstance().setDetailResponse(userDetailBResponse);
                                        lvThirdLanguage.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                        Log.d("vibotjack","DelLangResponse:"+response.getMessage());
                                    }
                                });
                            }
                        }
                    }, new ICallback<Response>() {
                        @Override
                        public void onCallback(final Response response) {
                            if (response != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new MaterialDialogFeatures()
                                                .showResponseContentDialog(activity, R.string.dialog_msg_error, response.getMessage());
                                    }
                                });
                            }
                        }
                    });
                }
            });
            return view;
        }
    }
}
