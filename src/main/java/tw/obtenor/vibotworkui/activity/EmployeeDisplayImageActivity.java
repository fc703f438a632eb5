/*
 * Shows one employee photo in a zoomable view and, when the shared editing state allows it, lets
 * the user delete that photo on the server. The image URL, photo id and user id come in as intent
 * extras, while the employee detail and the pending edit request come from the EmployeeDataManager
 * singleton. After the user confirms, delPhoto2 is called with two callbacks: the first prunes the
 * photo with the matching id from each of the detail's eight image lists, writes the detail and
 * edit request back to the manager and closes the screen; the second shows the reply's message in
 * an error dialog.
 */
package tw.obtenor.vibotworkui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.otaliastudios.zoom.ZoomImageView;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.EmployeeDataManager;
import tw.obtenor.vibotworkui.model.base.imagedataB;
import tw.obtenor.vibotworkui.model.request.EditAllRequest;
import tw.obtenor.vibotworkui.model.request.PunchDayDelImageRequest;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.model.response.UserDetailBResponse;
import tw.obtenor.vibotworkui.webService.WSClient;

/**
 * Full-screen viewer for a single employee photo, with an optional delete button whose result is
 * written back into the shared employee data before the screen closes.
 */
public class EmployeeDisplayImageActivity extends BaseActivity {
    private LinearLayout llEDIDisplayImageLift;
    private TextView tvEDIDisplayImageTitle;
    private ZoomImageView ivEDIDisplayImage;
    private Button btnEDIDelImage;

    /**
     * Shared objects fetched from EmployeeDataManager in onCreate; the delete callback edits their
     * image lists and stores both back so other screens see the removal.
     */
    private UserDetailBResponse detailResponse;
    private EditAllRequest editAllRequest;
    /**
     * Read from the "imagetype" and "cib" extras and kept for the life of the activity.
     */
    private String imageType, cib;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_display_image);
        llEDIDisplayImageLift= findViewById(R.id.llEDIDisplayImageLift);
        tvEDIDisplayImageTitle= findViewById(R.id.tvEDIDisplayImageTitle);
        ivEDIDisplayImage = findViewById(R.id.ivEDIDisplayImage);
        btnEDIDelImage= findViewById(R.id.btnEDIDelImage);

        View decorView = getWindow().getDecorView();
        // Dark status bar icons on a light background.
        int uiOptions = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(uiOptions);

        // Both objects are taken once at creation; the delete handler works on these references,
        // not on a fresh read from the manager.
        detailResponse = EmployeeDataManager.getInstance().getDetailResponse();
        editAllRequest = EmployeeDataManager.getInstance().getEditAllRequest();

        Intent intent = getIntent();
        // Extras missing from the intent give null strings and 0 for ints, so an absent "pid"
        // makes the delete request carry photo id 0 and match only entries whose photo id is 0.
        String imageUrl = intent.getStringExtra("image");
        int pid= intent.getIntExtra("pid",0);
        String type= intent.getStringExtra("type");
        int number= intent.getIntExtra("number",0);
        int guest= intent.getIntExtra("guest",0);
        // uid is final because the anonymous dialog callback below reads it; pid is read there too
        // and is effectively final.
        final int uid= intent.getIntExtra("uid",0);
        imageType= intent.getStringExtra("imagetype");
        cib= intent.getStringExtra("cib");

        // Only the exact value 1 shows the delete button; any other value, including 0 or 2,
        // leaves the screen view-only.
        int change2= EmployeeDataManager.getInstance().getChange2();
        if(change2==1){
            btnEDIDelImage.setVisibility(View.VISIBLE);
        }else{
            btnEDIDelImage.setVisibility(View.GONE);
        }


        // The image is loaded through the base activity's helper into the ZoomImageView, so pinch
        // and pan come from that view.
        glideShow(imageUrl, ivEDIDisplayImage);

        // The back area just closes the screen; nothing in the shared data is touched.
        llEDIDisplayImageLift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnEDIDelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation dialog; canceledOnTouchOutside(false) stops an outside tap from
                // closing it, so the user must press OK or Cancel.
                new MaterialDialog.Builder(EmployeeDisplayImageActivity.this)
                        .content(R.string.dialog_del_image_message)
                        .positiveText(R.string.msg_ok)
                        .negativeText(R.string.title_cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The delete request carries only the photo id and the user id;
                                // which category the photo belongs to is not sent.
                                PunchDayDelImageRequest request = new PunchDayDelImageRequest();
                                request.setPhotoId(pid);
                                request.setUid(uid);
                                WSClient client = new WSClient(EmployeeDisplayImageActivity.this);
                                client.delPhoto2(request, new ICallback<Response>() {
                                    @Override
                                    public void onCallback(final Response response) {
                                        // The reply is handled inside runOnUiThread so the list
                                        // edits, manager writes and finish() run on the main
                                        // thread whatever thread the client calls back on.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A null reply skips all pruning but still reaches
                                                // finish(), so the screen closes with the shared
                                                // data unchanged.
                                                if (response != null) {
                                                    int id=0;

                                                    // The photo's category is not known here, so every
                                                    // one of the eight lists is scanned for pid. For
                                                    // example, with pid 42 held only in the paper list,
                                                    // only the imagepapers block finds a match and
                                                    // writes anything back; the other seven leave their
                                                    // lists as they were.
                                                    ArrayList<imagedataB> imageids= detailResponse.getImageid();
                                                    ArrayList<imagedataB> imagebankbooks= detailResponse.getImagebankbook();
                                                    ArrayList<imagedataB> imageprofiles= detailResponse.getImageprofile();
                                                    ArrayList<imagedataB> imagepapers= detailResponse.getImagepaper();
                                                    ArrayList<imagedataB> imageagrees= detailResponse.getImageagree();
                                                    ArrayList<imagedataB> imageseals= detailResponse.getImageseal();
                                                    ArrayList<imagedataB> imagecontracts= detailResponse.getImagecontract();
                                                    ArrayList<imagedataB> imageproves= detailResponse.getImageprove();

                                                    // Each block skips a null list; on a match it
                                                    // removes the entry at index i, then sets the same
                                                    // list on both the detail and the edit request and
                                                    // stores both objects in the manager.
                                                    if(imageids!=null){
                                                        for (int i = 0; i < imageids.size(); i++) {
                                                            id= imageids.get(i).getPhotoId();
                                                            if(id==pid){
                                                                imageids.remove(i);
                                                                // Storing straight after each removal means the
                                                                // manager holds the updated detail even if a later
                                                                // list also matched.
                                                                detailResponse.setImageid(imageids);
                                                                EmployeeDataManager.getInstance().setDetailResponse(detailResponse);
                                                                // The very list object given to detailResponse is
                                                                // also given to editAllRequest, so both end up
                                                                // pointing at the same list.
                                                                editAllRequest.setImageid(imageids);
                                                                EmployeeDataManager.getInstance().setEditAllRequest(editAllRequest);
                                                            }
                                                        }
                                                    }

                                                    if(imagebankbooks!=null){
                                                        for (int i = 0; i < imagebankbooks.size(); i++) {
                                                            id= imagebankbooks.get(i).getPhotoId();
                                                            if(id==pid){
                                                                imagebankbooks.remove(i);
                                                                detailResponse.setImagebankbook(imagebankbooks);
                                                                EmployeeDataManager.getInstance().setDetailResponse(detailResponse);
                                                                editAllRequest.setImagebankbook(imagebankbooks);
                                                                EmployeeDataManager.getInstance().setEditAllRequest(editAllRequest);
                                                            }
                                                        }
                                                    }

                                                    if(imageprofiles!=null){
                                                        for (int i = 0; i < imageprofiles.size(); i++) {
                                                            id= imageprofiles.get(i).getPhotoId();
                                                            if(id==pid){
                                                                imageprofiles.remove(i);
                                                                detailResponse.setImageprofile(imageprofiles);
                                                                EmployeeDataManager.getInstance().setDetailResponse(detailResponse);
                                                                editAllRequest.setImageprofile(imageprofiles);
                                                                EmployeeDataManager.getInstance().setEditAllRequest(editAllRequest);
                                                            }
                                                        }
                                                    }

                                                    if(imagepapers!=null){
                                                        for (int i = 0; i < imagepapers.size(); i++) {
                                                            id= imagepapers.get(i).getPhotoId();
                                                            if(id==pid){
                                                                imagepapers.remove(i);
                                                                detailResponse.setImagepaper(imagepapers);
                                                                EmployeeDataManager.getInstance().setDetailResponse(detailResponse);
                                                                editAllRequest.setImagepaper(imagepapers);
                                                                EmployeeDataManager.getInstance().setEditAllRequest(editAllRequest);
                                                            }
                                                        }
                                                    }

                                                    if(imageagrees!=null){
                                                        for (int i = 0; i < imageagrees.size(); i++) {
                                                            id= imageagrees.get(i).getPhotoId();
                                                            if(id==pid){
                                                                imageagrees.remove(i);
                                                                detailResponse.setImageagree(imageagrees);
                                                                EmployeeDataManager.getInstance().setDetailResponse(detailResponse);
                                                                editAllRequest.setImageagree(imageagrees);
                                                                EmployeeDataManager.getInstance().setEditAllRequest(editAllRequest);
                                                            }
                                                        }
                                                    }

                                                    if(imageseals!=null){
                                                        for (int i = 0; i < imageseals.size(); i++) {
                                                            id= imageseals.get(i).getPhotoId();
                                                            if(id==pid){
                                                                imageseals.remove(i);
                                                                detailResponse.setImageseal(imageseals);
                                                                EmployeeDataManager.getInstance().setDetailResponse(detailResponse);
                                                                editAllRequest.setImageseal(imageseals);
                                                                EmployeeDataManager.getInstance().setEditAllRequest(editAllRequest);
                                                            }
                                                        }
                                                    }

                                                    if(imagecontracts!=null){
                                                        for (int i = 0; i < imagecontracts.size(); i++) {
                                                            id= imagecontracts.get(i).getPhotoId();
                                                            if(id==pid){
                                                                imagecontracts.remove(i);
                                                                detailResponse.setImagecontract(imagecontracts);
                                                                EmployeeDataManager.getInstance().setDetailResponse(detailResponse);
                                                                editAllRequest.setImagecontract(imagecontracts);
                                                                EmployeeDataManager.getInstance().setEditAllRequest(editAllRequest);
                                                            }
                                                        }
                                                    }

                                                    if(imageproves!=null){
                                                        for (int i = 0; i < imageproves.size(); i++) {
                                                            id= imageproves.get(i).getPhotoId();
                                                            if(id==pid){
                                                                imageproves.remove(i);
                                                                detailResponse.setImageprove(imageproves);
                                                                EmployeeDataManager.getInstance().setDetailResponse(detailResponse);
                                                                editAllRequest.setImageprove(imageproves);
                                                                EmployeeDataManager.getInstance().setEditAllRequest(editAllRequest);
                                                            }
                                                        }
                                                    }

                                                }
                                                // Reached for both null and non-null replies, so a
                                                // finished request always returns the user to the
                                                // previous screen.
                                                finish();
                                            }
                                        });
                                    }
                                }, new ICallback<Response>() {
                                    @Override
                                    public void onCallback(final Response response) {
                                        // The second callback also switches to the UI thread; with
                                        // a non-null reply it shows the reply's message under the
                                        // error title and leaves this screen open, and with a null
                                        // reply it does nothing.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (response != null) {
                                                    MaterialDialogFeatures dialogFeatures = new MaterialDialogFeatures();
                                                    dialogFeatures.showResponseContentDialog(EmployeeDisplayImageActivity.this,
                                                            R.string.dialog_msg_error, response.getMessage());
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            // Cancel closes the confirmation and the activity itself, so declining
                            // a delete also leaves the viewer.
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .canceledOnTouchOutside(false).show();
            }
        });
    }
}
