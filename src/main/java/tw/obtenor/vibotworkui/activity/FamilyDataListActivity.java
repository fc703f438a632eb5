/*
 * Lists the family members held in the shared employee detail, showing a running number, name,
 * relation and how many of two photos are filled in, and lets the user open, add or delete
 * entries. Each onResume reloads the detail and edit request from EmployeeDataManager and rebuilds
 * the adapter, so changes stored by AddFamilyDataActivity appear on return. Add and delete
 * controls show only when the manager's change3 flag is non-zero. A delete sends the user id and
 * family id to the server behind a progress dialog; a non-null reply removes the row and updates
 * the family list and count in both shared objects before writing them back.
 */
package tw.obtenor.vibotworkui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.features.ProgressDialogUtil;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.DialogManager;
import tw.obtenor.vibotworkui.manager.EmployeeDataManager;
import tw.obtenor.vibotworkui.model.base.Family;
import tw.obtenor.vibotworkui.model.base.UserFamilyDel;
import tw.obtenor.vibotworkui.model.request.EditAllRequest;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.model.response.UserDetailBResponse;
import tw.obtenor.vibotworkui.model.response.UserFamilyAddResponse;
import tw.obtenor.vibotworkui.webService.WSClient;

/**
 * Implements DialogManager.IDialog and registers itself as the container, so progress dialogs are
 * shown and dismissed through this activity.
 */
public class FamilyDataListActivity extends BaseActivity implements DialogManager.IDialog{
    private LinearLayout llFDLLift;
    private TextView tvFDLTitle, tvFDLFamilyMembers;
    private RecyclerView rvFDLFamilyList;
    private Button btnFDLAddNewFamily;
    private FamilyDataListAdapter adapter;
    /**
     * Starts empty and is replaced by the detail's list on resume when that list is non-null;
     * otherwise it keeps what it held before, so the first visit with no families shows zero rows.
     */
    private ArrayList<Family> familys = new ArrayList<>();
    private AlertDialog alertDialog;
    /**
     * Guards the check-then-create in showDialog so repeated calls reuse a single progress dialog.
     */
    private ReentrantLock locker = new ReentrantLock();

    private UserDetailBResponse detailResponse;
    private EditAllRequest editAllRequest;
    private int memberId=0;
    private String routeType;
    private int guest;
    /**
     * Copied from the manager in onCreate; 0 hides both the add button and every row's delete
     * control, any other value shows them.
     */
    private int change3=0;

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs after onCreate, so the views are already bound; reloading here picks up
        // edits saved by the add/edit screen.
        detailResponse = EmployeeDataManager.getInstance().getDetailResponse();
        editAllRequest = EmployeeDataManager.getInstance().getEditAllRequest();
        if (detailResponse.getFamilys() != null) {
            familys = detailResponse.getFamilys();
        }


        // A new adapter is built on every resume rather than reusing the old one, so rows always
        // reflect the freshly loaded familys list.
        adapter = new FamilyDataListAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvFDLFamilyList.setLayoutManager(linearLayoutManager);
        rvFDLFamilyList.setAdapter(adapter);

        // The label uses the detail's stored family count, not familys.size(); a detail holding 3
        // gives "3 人". After a delete the count is reset from the list size.
        String member=String.valueOf(detailResponse.getFamilyCount())+" 人";
        tvFDLFamilyMembers.setText(member);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_data_list);
        View decorView = getWindow().getDecorView();
        // Dark status bar icons on a light background.
        int uiOptions = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(uiOptions);
        llFDLLift=findViewById(R.id.llFDLLift);
        tvFDLTitle=findViewById(R.id.tvFDLTitle);
        tvFDLFamilyMembers=findViewById(R.id.tvFDLFamilyMembers);
        rvFDLFamilyList=findViewById(R.id.rvFDLFamilyList);
        btnFDLAddNewFamily=findViewById(R.id.btnFDLAddNewFamily);

        // Registering here lets DialogManager route showDialog and dismissDialog calls to this
        // screen.
        DialogManager.getInstance().setContainer(this);

        Intent intent = getIntent();
        // memberId defaults to 0 when absent; it is sent as uid in delete requests and forwarded
        // to the add/edit screen.
        memberId= intent.getIntExtra("memberId",0);
        routeType= intent.getStringExtra("routeType");
        guest= intent.getIntExtra("guest",0);
        change3= EmployeeDataManager.getInstance().getChange3();

        if(change3==0){
            btnFDLAddNewFamily.setVisibility(View.GONE);
        }else{
            btnFDLAddNewFamily.setVisibility(View.VISIBLE);
        }

        llFDLLift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnFDLAddNewFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "new" with value "new" and no position opens the add form; the row click below
                // sends "edit" plus the row position instead.
                Intent intent = new Intent(FamilyDataListActivity.this, AddFamilyDataActivity.class);
                intent.putExtra("memberId",memberId);
                intent.putExtra("new","new");
                intent.putExtra("routeType","manager");
                intent.putExtra("guest",guest);
                startActivity(intent);
            }
        });


    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void showDialog() {
        // Creates the progress dialog only when none is held, so a second call while one is open
        // changes nothing.
        locker.lock();
        if (alertDialog == null)
            alertDialog = ProgressDialogUtil.showProgressDialog(this);
        locker.unlock();
    }

    @Override
    public void dismissDialog() {
        // Safe to call with no dialog open; clearing the field lets the next showDialog create a
        // fresh one.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }



    /**
     * Binds familys to rows; it reads the activity's fields directly, so it must be recreated or
     * notified after familys changes.
     */
    private class FamilyDataListAdapter extends RecyclerView.Adapter<FamilyDataListAdapter.ViewHolder> {

        public FamilyDataListAdapter() {

        }

        @Override
        public FamilyDataListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the row is not attached to the RecyclerView at this
            // point.
            final View convertView = LayoutInflater.from(FamilyDataListActivity.this).inflate(R.layout.item_add_family_data, null);
            return new ViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(FamilyDataListAdapter.ViewHolder holder, final int position) {
            // Display numbers are 1-based: position 0 shows "1", position 4 shows "5".
            holder.tvAFDNumber.setText(String.valueOf(position+1));

            final Family family= familys.get(position);

            holder.AFDName.setText(family.getName());
            holder.AFDRelation.setText(family.getProfilerelation());

            // Counts photo fields that are neither null nor empty. For example, img1 set and img2
            // "" gives "1/2" with the reject icon; both set gives "2/2" with the check icon.
            int imageCount=0;

            String img1= family.getPhotoImg();
            String img2= family.getPhotoImg2();

            if(img1!=null&& !img1.equals("")){
                imageCount++;
            }

            if(img2!=null&& !img2.equals("")){
                imageCount++;
            }

            holder.AFDImageCount.setText(imageCount+"/2");

            if(imageCount==2){
                resourceShow(R.drawable.check,holder.AFDCheck);
            }else{
                resourceShow(R.drawable.reject,holder.AFDCheck);
            }

            // Checked per row as well as for the add button, so the delete control follows the
            // same change3 flag.
            if(change3==0){
                holder.llAFDGarbageCan.setVisibility(View.GONE);
            }else{
                holder.llAFDGarbageCan.setVisibility(View.VISIBLE);
            }

            // Opening a row passes its bind-time position so the edit screen knows which family
            // entry to load.
            holder.llItemData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FamilyDataListActivity.this, AddFamilyDataActivity.class);
                    intent.putExtra("memberId",memberId);
                    intent.putExtra("position",position);
                    intent.putExtra("new","edit");
                    intent.putExtra("routeType","manager");
                    intent.putExtra("guest",guest);
                    startActivity(intent);
                }
            });

            holder.llAFDGarbageCan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MaterialDialog.Builder(FamilyDataListActivity.this)
                            .positiveText(R.string.msg_ok)
                            .content(R.string.title_check_del_staff)
                            .negativeText(R.string.dialog_cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // The delete request names the employee by memberId and the
                                    // family entry by its fid.
                                    final UserFamilyDel del= new UserFamilyDel();
                                    del.setUid(memberId);
                                    del.setFid(family.getFid());
                                    // The progress dialog goes up before the request and is
                                    // cleared by every success or error callback below, including
                                    // null replies.
                                    showDialog();
                                    WSClient client= new WSClient(FamilyDataListActivity.this);
                                    client.userFamilyDel(del, new ICallback<UserFamilyAddResponse>() {
                                        @Override
                                        public void onCallback(final UserFamilyAddResponse response) {
                                            // Every answer closes the progress dialog shown above;
                                            // a null one changes nothing else.
                                            if(response!= null){
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Removes the row by the position captured at bind
                                                        // time, then sets the shrunken list and its size on
                                                        // both shared objects. With three members, deleting
                                                        // one sets the count to 2 and the label to "2 人".
                                                        familys.remove(position);
                                                        detailResponse.setFamilys(familys);
                                                        detailResponse.setFamilyCount(familys.size());

                                                        editAllRequest.setFamilys(familys);
                                                        editAllRequest.setFamilyCount(familys.size());

                                                        String member=familys.size()+" 人";
                                                        tvFDLFamilyMembers.setText(member);

                                                        EmployeeDataManager.getInstance().setDetailResponse(detailResponse);
                                                        EmployeeDataManager.getInstance().setEditAllRequest(editAllRequest);

                                                        dismissDialog();
                                                        // notifyDataSetChanged rebinds every row, so the
                                                        // numbers shown are recomputed and the remaining
                                                        // rows stay 1-based and consecutive.
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                });
                                            } else {
                                                runOnUiThread(FamilyDataListActivity.this::dismissDialog);
                                            }


                                        }
                                    }, new ICallback<Response>() {
                                        @Override
                                        public void onCallback(final Response response) {
                                            // On error the progress dialog is closed first, then
                                            // the server's message is shown under the error title;
                                            // a null error reply only closes the progress dialog.
                                            if(response!=null){
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        dismissDialog();
                                                        MaterialDialogFeatures dialogFeatures= new MaterialDialogFeatures();
                                                        dialogFeatures.showResponseContentDialog(FamilyDataListActivity.this,
                                                                R.string.dialog_msg_error,response.getMessage());
                                                    }
                                                });
                                            } else {
                                                runOnUiThread(FamilyDataListActivity.this::dismissDialog);
                                            }
                                        }
                                    });


                                    // The confirmation closes right after the request starts; the
                                    // progress dialog then covers the wait.
                                    dialog.dismiss();
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .canceledOnTouchOutside(false).show();
                }
            });


        }

        @Override
        public int getItemCount() {
            // Row count follows familys.size(), so it is 0 until onResume supplies a non-null
            // list.
            return familys.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tvAFDNumber, AFDName, AFDRelation, AFDImageCount;
            private ImageView AFDCheck;
            private LinearLayout llAFDGarbageCan, llItemData;

            public ViewHolder(View itemView) {
                super(itemView);
                tvAFDNumber=itemView.findViewById(R.id.tvAFDNumber);
                AFDName=itemView.findViewById(R.id.AFDName);
                AFDRelation=itemView.findViewById(R.id.AFDRelation);
                AFDCheck=itemView.findViewById(R.id.AFDCheck);
                AFDImageCount=itemView.findViewById(R.id.AFDImageCount);
                llAFDGarbageCan=itemView.findViewById(R.id.llAFDGarbageCan);
                llItemData=itemView.findViewById(R.id.llItemData);
            }
        }
    }
}
