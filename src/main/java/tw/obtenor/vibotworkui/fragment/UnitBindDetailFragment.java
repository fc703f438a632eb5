/*
 * Displays one bound work unit from a WorkClass: its text details, a star marker, the hourly
 * salary and a horizontal strip of photos that open full screen. Two rows open
 * UnitSpecificationFragment on the unit's education link or specification link, and tapping them
 * sets the train and specification flags in UserDataManager. The consent button submits the unit's
 * recordId only after both flags are set. Once the success dialog is confirmed, the button
 * switches to the ring style, drops its listener and both flags are cleared. onResume restyles the
 * button from workClass status and disables it when the status is 1.
 */
package tw.obtenor.vibotworkui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.text.NumberFormat;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.activity.DisplayImageActivity;
import tw.obtenor.vibotworkui.activity.LogoActivity;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.BottomFunctionManager;
import tw.obtenor.vibotworkui.manager.IViewManager;
import tw.obtenor.vibotworkui.manager.ToolbarManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.base.PhotoData;
import tw.obtenor.vibotworkui.model.base.WorkClass;
import tw.obtenor.vibotworkui.model.request.BoundClassSubmissionRequest;
import tw.obtenor.vibotworkui.model.response.BoundClassSubmissionResponse;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.webService.WSClient;

public class UnitBindDetailFragment extends Fragment
{
    private LinearLayout llUnitReadConsent;
    private Activity activity;
    /**
     * Source of every value shown. It is set by the one-argument constructor or restored from
     * arguments in onCreate, and must be non-null by the time onCreateView and onResume
     * dereference it.
     */
    private WorkClass workClass;
    private RecyclerView rvUBD;
    private UBDAdapter adapter;
    private ImageView ivUBDStar;
    private TextView tvBindDetail;

    /**
     * Needed for the framework to re-create the fragment. In that case workClass comes only from
     * the arguments Bundle in onCreate.
     */
    public UnitBindDetailFragment()
    {

    }

    /**
     * Fields are read straight from workClass, so this screen needs this constructor; it also keeps
     * workClass in the arguments Bundle, which onCreate reads back when the system recreates the
     * fragment with the no-argument constructor.
     */
    public UnitBindDetailFragment(WorkClass workClass)
    {
        this.workClass = workClass;
        Bundle arguments = new Bundle();
        arguments.putSerializable("workClass", workClass);
        setArguments(arguments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The field is null only on a re-created instance, because the one-argument constructor
        // sets it directly. The Bundle key here must match the one written in that constructor.
        if(workClass == null && getArguments() != null)
        {
            workClass = (WorkClass)getArguments().getSerializable("workClass");
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The toolbar title is the unit's company name, refreshed on every resume.
        ToolbarManager.getInstance().setTitle(R.drawable.ic_baseline_chevron_left_24, workClass.getCompany(), null);
        BottomFunctionManager.getInstance().setStatus("unitSelectDetail");
        BottomFunctionManager.getInstance().setShowBottom(false);
        // onResume runs after onCreateView, so for status 1 it removes the consent listener set
        // there and shows the ring background, which leaves the button inert. Any other status
        // gets the filled background and keeps whatever listener is attached at that moment.
        if(workClass.getStatus() == 1)
        {
            llUnitReadConsent.setBackground(ContextCompat.getDrawable(activity, R.drawable.btn_bg_org_ring));
            tvBindDetail.setTextColor(ContextCompat.getColor(activity, R.color.u_text_rad));
            llUnitReadConsent.setOnClickListener(null);
        }
        else
        {
            llUnitReadConsent.setBackground(ContextCompat.getDrawable(activity, R.drawable.btn_bg_org));
            tvBindDetail.setTextColor(ContextCompat.getColor(activity, R.color.white));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_unit_bind_detail, container, false);
        TextView tvBindUnitDepartment = rootView.findViewById(R.id.tvBindUnitDepartment);
        TextView tvBindUnitCompany = rootView.findViewById(R.id.tvBindUnitCompany);
        TextView tvBindUnitAddress = rootView.findViewById(R.id.tvBindUnitAddress);
        TextView tvBindUnitPhone = rootView.findViewById(R.id.tvBindUnitPhone);
        TextView tvBindUnitSupervisorName = rootView.findViewById(R.id.tvBindUnitSupervisorName);
        TextView tvBindUnitTime = rootView.findViewById(R.id.tvBindUnitTime);
        TextView tvAgentName = rootView.findViewById(R.id.tvAgentName);
        TextView tvAgentNamePhone = rootView.findViewById(R.id.tvAgentNamePhone);
        TextView tvUBDUnitTitle = rootView.findViewById(R.id.tvUBDUnitTitle);
        TextView tvUBDUnitHourlySalary = rootView.findViewById(R.id.tvUBDUnitHourlySalary);
        ivUBDStar = rootView.findViewById(R.id.ivUBDStar);
        rvUBD = rootView.findViewById(R.id.rvUBD);
        tvBindUnitDepartment.setSelected(true);
        tvBindUnitCompany.setSelected(true);
        tvBindDetail = rootView.findViewById(R.id.tvBindDetail);
        // Same check-back reset as the other fragments do when building their views.
        UserDataManager.getInstance().setCheckBack(false);
        adapter = new UBDAdapter();
        RelativeLayout rlUnitBindSpecification = rootView.findViewById(R.id.rlUnitBindSpecification);
        RelativeLayout rlEducationTraining = rootView.findViewById(R.id.rlEducationTraining);
        llUnitReadConsent = rootView.findViewById(R.id.llUnitReadConsent);
        activity = getActivity();

        // Only a star value of 1 shows the icon. INVISIBLE rather than GONE keeps the icon's space
        // in the layout.
        if(workClass.getStar() == 1)
        {
            ivUBDStar.setVisibility(View.VISIBLE);
        }
        else
        {
            ivUBDStar.setVisibility(View.INVISIBLE);
        }
        tvBindUnitDepartment.setText(workClass.getPunch());
        tvBindUnitCompany.setText(workClass.getCompany());
        tvBindUnitAddress.setText(workClass.getAddress());
        tvBindUnitPhone.setText(workClass.getManagerPhone());
        tvBindUnitSupervisorName.setText(workClass.getManagerName());
        tvBindUnitTime.setText(workClass.getTime());
        tvAgentName.setText(workClass.getManagerName2());
        tvAgentNamePhone.setText(workClass.getManagerPhone2());
        tvUBDUnitTitle.setText(workClass.getTypeName());
        // Formats with the device locale's digit grouping. For example, a salary of 1250 shows as
        // 1,250 in an English locale and as 1.250 in a German one.
        tvUBDUnitHourlySalary.setText(NumberFormat.getNumberInstance().format(workClass.getHourSalary()));

        // Horizontal and not reversed, so photos scroll left to right in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        rvUBD.setLayoutManager(layoutManager);
        rvUBD.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        llUnitReadConsent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(UserDataManager.getInstance().getUid(activity) != null)
                {
                    BoundClassSubmissionRequest boundClassSubmissionRequest = new BoundClassSubmissionRequest();
                    boundClassSubmissionRequest.setUid(UserDataManager.getInstance().getUid(activity));
                    boundClassSubmissionRequest.setRecordId(workClass.getRecordId());
                    // Both flags are read from UserDataManager at tap time; the two rows below are
                    // what set them. Training is checked first, so if neither row was opened, only
                    // the training prompt appears.
                    boolean isTrain = UserDataManager.getInstance().isTrain();
                    boolean isSpecification = UserDataManager.getInstance().isSpecification();
                    if(!isTrain)
                    {
                        MaterialDialogFeatures features = new MaterialDialogFeatures();
                        features.showTextDialog(activity, R.string.title_empty, R.string.title_msg_train);
                    }
                    else if(!isSpecification)
                    {
                        MaterialDialogFeatures features = new MaterialDialogFeatures();
                        features.showTextDialog(activity, R.string.title_empty, R.string.title_msg_specification);
                    }
                    else if(isSpecification && isTrain)
                    {
                        // Sends the uid and the unit's recordId. The request is built before the
                        // flag checks, so it is simply dropped when a prompt is shown instead.
                        new WSClient(activity).boundSubmission(boundClassSubmissionRequest, new ICallback<BoundClassSubmissionResponse>()
                        {
                            @Override
                            public void onCallback(BoundClassSubmissionResponse response)
                            {
                                if(response != null)
                                {
                                    activity.runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            // The success dialog shows the server's message.
                                            // canceledOnTouchOutside(false) stops a tap outside
                                            // from closing it, which keeps the state change below
                                            // tied to pressing OK.
                                            new MaterialDialog.Builder(activity)
                                                    .content(response.getMessage())
                                                    .positiveText(R.string.msg_ok)
                                                    .positiveColor(ContextCompat.getColor(activity, R.color.u_dialog_button))
                                                    .onPositive(new MaterialDialog.SingleButtonCallback()
                                                    {
                                                        @Override
                                                        public void onClick(@NonNull MaterialDialog dialog, DialogAction which)
                                                        {
                                                            // After confirmation the button takes the same
                                                            // disabled look that status 1 gets in onResume. It
                                                            // also loses its listener, which blocks a second
                                                            // submission from this view.
                                                            llUnitReadConsent.setBackground(ContextCompat.getDrawable(activity, R.drawable.btn_bg_org_ring));
                                                            llUnitReadConsent.setOnClickListener(null);
                                                            // Clearing both flags means any later submission, on
                                                            // this unit or another, needs both rows opened
                                                            // again.
                                                            UserDataManager.getInstance().setSpecification(false);
                                                            UserDataManager.getInstance().setTrain(false);
                                                            tvBindDetail.setTextColor(ContextCompat.getColor(activity, R.color.u_text_rad));
                                                            dialog.dismiss();
                                                        }
                                                    })
                                                    .canceledOnTouchOutside(false)
                                                    .show();
                                        }
                                    });
                                }

                            }
                        }, new ICallback<Response>()
                        {
                            @Override
                            public void onCallback(Response response)
                            {
                                if(response != null)
                                {
                                    activity.runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            MaterialDialogFeatures materialDialogFeatures = new MaterialDialogFeatures();
                                            // On a server error the button stays active and the
                                            // flags stay set, so the user can simply tap again.
                                            materialDialogFeatures.showResponseContentDialog(activity, R.string.dialog_msg_error, response.getMessage());
                                        }
                                    });
                                }
                            }
                        });
                    }

                }
                else
                {
                    Intent intent = new Intent(activity, LogoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Without a uid the user is sent to LogoActivity as the root of a new task,
                    // with the old back stack cleared.
                    startActivity(intent);
                }
            }
        });

        rlEducationTraining.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The education-training row sets the training flag, the specification row below
                // the specification flag; the submit check names the one not yet opened.
                UserDataManager.getInstance().setTrain(true);
                // The second constructor argument is false for the education link here and true
                // for the specification link below.
                UnitSpecificationFragment unitSpecificationFragment = new UnitSpecificationFragment(workClass.getEduLink(), false);
                IViewManager.getInstance().switchFragment(unitSpecificationFragment);
            }
        });

        rlUnitBindSpecification.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The flag is set before navigating, so it counts as met as soon as the row is
                // tapped, whether or not the page is read.
                UserDataManager.getInstance().setSpecification(true);
                UnitSpecificationFragment unitSpecificationFragment = new UnitSpecificationFragment(workClass.getSpecLink(), true);
                IViewManager.getInstance().switchFragment(unitSpecificationFragment);
            }
        });

        return rootView;
    }

    /**
     * Loads url into ivPhoto, fitted to the centre, with corners rounded to a radius of 20 pixels.
     * skipMemoryCache makes each bind load from Glide's disk cache or the network rather than from
     * memory. The request is tied to the activity's lifecycle.
     */
    public void glideShow(String url, ImageView ivPhoto)
    {
        Glide.with(activity).load(url).fitCenter().
                diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).
                skipMemoryCache(true).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(ivPhoto);
    }

    /**
     * Each item is one PhotoData from workClass.getPhoto(); the count and the positions come
     * straight from that list. The list must therefore be non-null and unchanged while it is
     * shown.
     */
    public class UBDAdapter extends RecyclerView.Adapter<UBDAdapter.ViewHolder>
    {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            // Inflated with a null parent, so the layout params on the item layout's root are not
            // applied from a parent.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_image, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position)
        {
            PhotoData photoData = workClass.getPhoto().get(position);
            // The photo's URL string goes to Glide for the thumbnail and, on tap, to
            // DisplayImageActivity.
            glideShow(photoData.getPhoto(), holder.ivUnitImage);
            holder.ivUnitImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent(activity, DisplayImageActivity.class);
                    // The full-screen viewer receives the URL under the "img" extra key and must
                    // read it back with that same key.
                    intent.putExtra("img", photoData.getPhoto());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount()
        {
            return workClass.getPhoto().size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            public ImageView ivUnitImage;

            public ViewHolder(@NonNull View itemView)
            {
                super(itemView);
                ivUnitImage = itemView.findViewById(R.id.ivUnitImage);
            }

            @Override
            public void onClick(View view)
            {

            }
        }
    }

}
