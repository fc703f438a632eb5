/*
 * Lets a user add a family member to an employee's record, or edit an existing one, by entering a
 * name, a relation and up to two photos, then sends the record to the server. onCreate reads the
 * employee data held by EmployeeDataManager and the intent extras, fills the form in edit mode,
 * and wires the photo slots and the save button. A photo tap sets checkFirstImage to choose the
 * front or the reverse slot. The gallery, camera and older picker paths all end in showImage,
 * which writes a scaled, upright JPEG and stores it on the shared request. The save click picks
 * one of four WSClient calls and, on success, copies the returned family list back into
 * EmployeeDataManager before finishing.
 */
package tw.obtenor.vibotworkui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.features.ProgressDialogUtil;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.DialogManager;
import tw.obtenor.vibotworkui.manager.EmployeeDataManager;
import tw.obtenor.vibotworkui.model.FileUtil;
import tw.obtenor.vibotworkui.model.base.Family;
import tw.obtenor.vibotworkui.model.request.EditAllRequest;
import tw.obtenor.vibotworkui.model.request.UserFamilyAddRequest;
import tw.obtenor.vibotworkui.model.response.UserDetailBResponse;
import tw.obtenor.vibotworkui.model.response.UserFamilyAddResponse;
import tw.obtenor.vibotworkui.model.time.DateTime;
import tw.obtenor.vibotworkui.webService.WSClient;

/**
 * Implements DialogManager.IDialog, so once onCreate registers this activity, the progress dialog
 * is shown and dismissed through showDialog and dismissDialog below.
 */
public class AddFamilyDataActivity extends BaseActivity implements DialogManager.IDialog{

    /**
     * Request code given to ImagePicker by both photo slots. onActivityResult accepts only this
     * code, and the slot is chosen from checkFirstImage, not from the code.
     */
    private static final int IMG_ID_FRONT_CODE =1002 ;
    /**
     * Millisecond pattern for temporary JPEG names in showImage. Two writes in the same
     * millisecond with the same orientation suffix get the same file name.
     */
    private static final String TEMP_FILE_NAME_FORMAT = "yyyyMMddHHmmssSSS";
    private EditText etAFDName,etAFDRelation ;
    private ImageView ivAFDFrontId, ivAFDReverseId,ivAFDEditImg1,ivAFDEditImg2;
    /**
     * Request built up over the whole visit: showImage sets its photo files, and the save click
     * adds the name, relation, uid and, when editing, the family id before sending it.
     */
    private UserFamilyAddRequest family;
    private LinearLayout llAFDLLift ;
    /**
     * Reused holder for ImagePicker results; it is cleared before each result is copied in.
     */
    private ArrayList<Image> images= new ArrayList<>();
    private UserDetailBResponse detailResponse;
    private EditAllRequest editAllRequest;
    private ArrayList<File> imgList = new ArrayList<>();
    /**
     * Slot selector read by showImage: true sends the image to the front slot, false to the
     * reverse one. The tap sets it before any picker opens, and it is saved across recreation.
     */
    private boolean checkFirstImage = false;
    private TextView tvTitle;
    private Button btnAFDAddNewFamily ;
    /**
     * Starts empty and is replaced by the server's list when editing; the entry at the position
     * extra becomes data.
     */
    private ArrayList<Family> familys = new ArrayList<>();
    /**
     * Record being edited. In add mode it stays a fresh Family, and its fid is read only on the
     * edit path of the save click.
     */
    private Family data = new Family();
    /**
     * Content Uri the camera writes to. It is kept in a field because the capture result reports
     * only success, not where the image went.
     */
    private Uri photoUri;
    /**
     * Makes the check and the creation in showDialog a single step for concurrent callers.
     */
    private ReentrantLock locker = new ReentrantLock();
    private AlertDialog alertDialog;


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this instance; its result needs the file and the slot.
        outState.putParcelable("photoUri", photoUri);
        outState.putBoolean("checkFirstImage", checkFirstImage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restoring in onCreate comes before any pending activity result, which Android
            // delivers after onCreate and onStart, so the camera callback sees the restored Uri
            // and slot.
            photoUri = savedInstanceState.getParcelable("photoUri");
            checkFirstImage = savedInstanceState.getBoolean("checkFirstImage");
        }
        setContentView(R.layout.activity_add_family_data);
        // Asks for dark status bar icons over a light background; this call replaces any other
        // system UI visibility flags on the decor view.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Registers this activity as the container of the shared DialogManager, so that manager
        // reaches this class's showDialog and dismissDialog.
        DialogManager.getInstance().setContainer(this);
        btnAFDAddNewFamily = findViewById(R.id.btnAFDAddNewFamily);
        llAFDLLift =findViewById(R.id.llAFDLLift);
        tvTitle = findViewById(R.id.tvTitle);
        etAFDName = findViewById(R.id.etAFDName);
        etAFDRelation = findViewById(R.id.etAFDRelation);
        ivAFDFrontId = findViewById(R.id.ivAFDFrontId);
        ivAFDReverseId = findViewById(R.id.ivAFDReverseId);
        ivAFDEditImg1 = findViewById(R.id.ivAFDEditImg1);
        ivAFDEditImg2 = findViewById(R.id.ivAFDEditImg2);

        // Both objects are shared through the EmployeeDataManager singleton. The save success
        // handler changes them and stores them back, so the page showing the employee refreshes.
        detailResponse = EmployeeDataManager.getInstance().getDetailResponse();
        editAllRequest = EmployeeDataManager.getInstance().getEditAllRequest();
        // A fresh request per visit, so no photo or text from an earlier visit carries over.
        family = new UserFamilyAddRequest();

        //接收傳入的資料
        Intent intent = getIntent();
        // Missing extras fall back to 0 or null; a missing position makes 0 the edit index.
        int fUid = intent.getIntExtra("memberId",0);
        int adapterPosition = intent.getIntExtra("position",0);
        String newFlag = intent.getStringExtra("new");
        String routeType = intent.getStringExtra("routeType");
        int isGuestOnly = intent.getIntExtra("guest",0);

        // Both slots start with the placeholder; in edit mode a stored photo URL replaces it
        // below.
        resourceShow(R.drawable.ic_no_id_image, ivAFDFrontId);
        resourceShow(R.drawable.ic_no_id_image, ivAFDReverseId);



        // Any "new" extra other than "new" is treated as editing. When the extra is missing, the
        // add layout is used, and the save click adds as well.
        if (newFlag != null && !newFlag.equals("new")) {
            // In edit mode the button reads "更新" (update), and the form is filled from the chosen
            // record.
            btnAFDAddNewFamily.setText("更新");
            // When the server list is null, the empty field list is kept. The get below needs the
            // position to be inside the list's size, otherwise it throws.
            if (detailResponse.getFamilys() != null) {
                familys = detailResponse.getFamilys();
            }
            data = familys.get(adapterPosition);
            etAFDName.setText(data.getName());
            etAFDRelation.setText(data.getProfilerelation());
            String url1 = data.getPhotoImg();
            String url2 = data.getPhotoImg2();

            // A null or empty URL leaves the placeholder in place and hides that slot's edit icon.
            if (url1!=null && !url1.equals("")) {
                glideShow(url1, ivAFDFrontId);
                ivAFDEditImg1.setVisibility(View.VISIBLE);
            } else {
                ivAFDEditImg1.setVisibility(View.INVISIBLE);
            }
            if (url2!=null && !url2.equals("")) {
                glideShow(data.getPhotoImg2(), ivAFDReverseId);
                ivAFDEditImg2.setVisibility(View.VISIBLE);
            } else {
                ivAFDEditImg2.setVisibility(View.INVISIBLE);
            }
        }else{
            ivAFDEditImg2.setVisibility(View.INVISIBLE);
            ivAFDEditImg1.setVisibility(View.INVISIBLE);
        }


        //權限 不可新增修改
        if (EmployeeDataManager.getInstance().getChange3()==0) {
            btnAFDAddNewFamily.setVisibility(View.GONE);
            ivAFDEditImg2.setVisibility(View.GONE);
            ivAFDEditImg1.setVisibility(View.GONE);
        }else{
            btnAFDAddNewFamily.setVisibility(View.VISIBLE);
            ivAFDEditImg2.setVisibility(View.VISIBLE);
            ivAFDEditImg1.setVisibility(View.VISIBLE);
        }

        // Front slot. The flag is set before the chooser or picker opens because showImage reads
        // it only when a result arrives.
        ivAFDFrontId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkFirstImage = true;
                // On Android 12 and later, a chooser offers the system document picker or the
                // camera. Earlier versions use the ImagePicker library, whose result arrives in
                // onActivityResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    new AlertDialog.Builder(AddFamilyDataActivity.this)
                            .setTitle("選擇操作")
                            .setItems(new String[]{"選擇相簿", "拍照"}, (dialog, which) -> {
                                switch (which) {
                                    case 0: {
                                        // OpenMultipleDocuments may return several images. Each
                                        // goes through showImage into this same slot, so the last
                                        // one ends up shown and attached.
                                        mGetContent.launch(new String[]{"image/*"});
                                        break;
                                    }
                                    case 1: {
                                        takePhoto();
                                        break;
                                    }
                                }
                            })
                            .show();
                } else {
                    // Up to five images may be picked, but onActivityResult hands only the first
                    // to showImage.
                    ImagePicker.create(AddFamilyDataActivity.this)
                            .limit(5)
                            .multi()
                            .start(IMG_ID_FRONT_CODE);
                }
            }
        });


        // Reverse slot. The flow matches the front slot, but the flag is cleared, so showImage
        // fills the reverse slot.
        ivAFDReverseId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkFirstImage = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    new AlertDialog.Builder(AddFamilyDataActivity.this)
                            .setTitle("選擇操作")
                            .setItems(new String[]{"選擇相簿", "拍照"}, (dialog, which) -> {
                                switch (which) {
                                    case 0: {
                                        mGetContent.launch(new String[]{"image/*"});
                                        break;
                                    }
                                    case 1: {
                                        takePhoto();
                                        break;
                                    }
                                }
                            })
                            .show();
                } else {
                    ImagePicker.create(AddFamilyDataActivity.this)
                            .limit(5)
                            .multi()
                            .start(IMG_ID_FRONT_CODE);
                }

            }
        });


        // Tapping this area closes the page without sending anything.
        llAFDLLift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Validates the form, then sends it through one of four WSClient calls chosen by mode and
        // by whether a photo was attached on this visit.
        btnAFDAddNewFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only non-empty fields are copied into the request. Because family lives for the
                // whole visit, clearing a field after an earlier save attempt leaves the earlier
                // value in the request.
                String FaName = etAFDName.getText().toString();
                String FaRelation = etAFDRelation.getText().toString();
                boolean hasText = false;
                boolean hasImage = false;

                if (!FaName.equals("")) {
                    family.setName(FaName);
                    hasText = true;
                }
                if(!FaRelation.equals("")){
                    family.setProfilerelation(FaRelation);
                    hasText = true;
                }
                // The member id is read from the intent again here; a missing extra gives 0.
                int uid = getIntent().getIntExtra("memberId",0);
                family.setUid(uid);
                // Only showImage sets these files. So hasImage is true only when a photo was
                // picked or taken on this visit, not when the record already had one on the
                // server.
                File frontImage = family.getPhotoImg();
                File reverseImage = family.getPhotoImg2();
                if(frontImage != null || reverseImage != null){
                    hasImage = true;
                }
                // At least one of name or relation must be filled on every path. Photos alone lead
                // to the error dialog further down.
                WSClient client = new WSClient(AddFamilyDataActivity.this);
                // Only the exact value "edit" takes the update path. Every other value, including
                // a missing extra, adds a new record.
                if ("edit".equals(newFlag)) {
                    final int fid = data.getFid();
                    family.setFamilyId(fid);
                    // A one-element array lets the anonymous callbacks store the response, since a
                    // plain local captured by them would have to be effectively final.
                    final UserFamilyAddResponse[] response = new UserFamilyAddResponse[1];
                    if(hasText){
                        if(hasImage){
                            // A null response is ignored. Otherwise the server message is shown on
                            // the UI thread in a dialog that ignores outside taps, so the data is
                            // written back only through its OK button.
                            client.userFamilyUpd(family, new ICallback<UserFamilyAddResponse>() {
                                @Override
                                public void onCallback(UserFamilyAddResponse value) {
                                    if (value != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                response[0] = value;
                                                new MaterialDialog.Builder(AddFamilyDataActivity.this)
                                                        .content(response[0].getMessage())
                                                        .positiveText(R.string.msg_ok)
                                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                            @Override
                                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                                                //最後更新回EmployeeDataManager，讓頁面的內容更新。
                                                                detailResponse.setFamilys(response[0].getData().getFamilys());
                                                                // The count is the size of the returned list; three
                                                                // families returned give a count of 3 in both
                                                                // objects.
                                                                detailResponse.setFamilyCount(response[0].getData().getFamilys().size());
                                                                editAllRequest.setFamilys(response[0].getData().getFamilys());
                                                                editAllRequest.setFamilyCount(response[0].getData().getFamilys().size());
                                                                EmployeeDataManager.getInstance().setDetailResponse(detailResponse);
                                                                EmployeeDataManager.getInstance().setEditAllRequest(editAllRequest);
                                                                // finish only schedules teardown, so the dismiss
                                                                // calls after it still run on this instance.
                                                                finish();
                                                                dismissDialog();
                                                                dialog.dismiss();
                                                            }
                                                        })
                                                        .canceledOnTouchOutside(false)
                                                        .show();
                                            }
                                        });
                                    }
                                }
                            }, new ICallback<tw.obtenor.vibotworkui.model.response.Response>() {
                                // Shows the server's message under the error title and closes the
                                // progress dialog held by this activity.
                                @Override
                                public void onCallback(tw.obtenor.vibotworkui.model.response.Response value) {
                                    if (value != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                MaterialDialogFeatures materialDialogFeatures = new MaterialDialogFeatures();
                                                materialDialogFeatures.showResponseContentDialog(AddFamilyDataActivity.this, R.string.dialog_msg_error, value.getMessage());
                                                dismissDialog();
                                            }
                                        });
                                    }
                                }
                            });

                        }else{
                            // The same update without image parts, used when neither slot was
                            // filled on this visit.
                            client.userFamilyUpd("noImage", family, new ICallback<UserFamilyAddResponse>() {
                                @Override
                                public void onCallback(UserFamilyAddResponse value) {
                                    if (value != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                response[0] = value;
                                                new MaterialDialog.Builder(AddFamilyDataActivity.this)
                                                        .content(response[0].getMessage())
                                                        .positiveText(R.string.msg_ok)
                                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                            @Override
                                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                                                //最後更新回EmployeeDataManager，讓頁面的內容更新。
                                                                detailResponse.setFamilys(response[0].getData().getFamilys());
                                                                detailResponse.setFamilyCount(response[0].getData().getFamilys().size());
                                                                editAllRequest.setFamilys(response[0].getData().getFamilys());
                                                                editAllRequest.setFamilyCount(response[0].getData().getFamilys().size());
                                                                EmployeeDataManager.getInstance().setDetailResponse(detailResponse);
                                                                EmployeeDataManager.getInstance().setEditAllRequest(editAllRequest);
                                                                finish();
                                                                dialog.dismiss();
                                                                dismissDialog();
                                                            }
                                                        })
                                                        .canceledOnTouchOutside(false)
                                                        .show();
                                            }
                                        });
                                    }
                                }
                            }, new ICallback<tw.obtenor.vibotworkui.model.response.Response>() {
                                @Override
                                public void onCallback(tw.obtenor.vibotworkui.model.response.Response value) {
                                    // This error handler shows the message without calling
                                    // dismissDialog.
                                    if (value != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                MaterialDialogFeatures materialDialogFeatures = new MaterialDialogFeatures();
                                                materialDialogFeatures.showResponseContentDialog(AddFamilyDataActivity.this, R.string.dialog_msg_error, value.getMessage());
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }else{
                        // Neither field was filled, so a local error dialog is shown and no
                        // request is sent.
                        MaterialDialogFeatures materialDialogFeatures = new MaterialDialogFeatures();
                        materialDialogFeatures.showResponseContentDialog(AddFamilyDataActivity.this, R.string.dialog_msg_error, "您尚未填寫資料!");
                    }
                }else {
                    if(hasText){
                        if(hasImage){
                            //新增有返回值
                            final UserFamilyAddResponse[] response = new UserFamilyAddResponse[1];
                            // Add with images. The success handler replaces the stored family list
                            // with the returned one, as on the update path.
                            client.userFamilyAdd(family, new ICallback<UserFamilyAddResponse>() {
                                @Override
                                public void onCallback(UserFamilyAddResponse value) {
                                    if (value != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                response[0] = value;
                                                new MaterialDialog.Builder(AddFamilyDataActivity.this)
                                                        .content(response[0].getMessage())
                                                        .positiveText(R.string.msg_ok)
                                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                            @Override
                                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                                                //最後更新回EmployeeDataManager，讓頁面的內容更新。
                                                                detailResponse.setFamilys(response[0].getData().getFamilys());
                                                                detailResponse.setFamilyCount(response[0].getData().getFamilys().size());
                                                                editAllRequest.setFamilys(response[0].getData().getFamilys());
                                                                editAllRequest.setFamilyCount(response[0].getData().getFamilys().size());
                                                                EmployeeDataManager.getInstance().setDetailResponse(detailResponse);
                                                                EmployeeDataManager.getInstance().setEditAllRequest(editAllRequest);
                                                                finish();
                                                                dismissDialog();
                                                                dialog.dismiss();
                                                            }
                                                        })
                                                        .canceledOnTouchOutside(false)
                                                        .show();
                                            }
                                        });
                                    }
                                }
                            }, new ICallback<tw.obtenor.vibotworkui.model.response.Response>() {
                                @Override
                                public void onCallback(tw.obtenor.vibotworkui.model.response.Response value) {
                                    if (value != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                MaterialDialogFeatures materialDialogFeatures = new MaterialDialogFeatures();
                                                materialDialogFeatures.showResponseContentDialog(AddFamilyDataActivity.this, R.string.dialog_msg_error, value.getMessage());
                                                dismissDialog();
                                            }
                                        });
                                    }
                                }
                            });
                        }else{
                            //新增有返回值
                            final UserFamilyAddResponse[] response = new UserFamilyAddResponse[1];
                            // Add without image parts, used when neither slot was filled on this
                            // visit.
                            client.userFamilyAdd("noImage", family, new ICallback<UserFamilyAddResponse>() {
                                @Override
                                public void onCallback(UserFamilyAddResponse value) {
                                    if (value != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                response[0] = value;
                                                new MaterialDialog.Builder(AddFamilyDataActivity.this)
                                                        .content(response[0].getMessage())
                                                        .positiveText(R.string.msg_ok)
                                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                            @Override
                                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                                                //最後更新回EmployeeDataManager，讓頁面的內容更新。
                                                                detailResponse.setFamilys(response[0].getData().getFamilys());
                                                                detailResponse.setFamilyCount(response[0].getData().getFamilys().size());
                                                                editAllRequest.setFamilys(response[0].getData().getFamilys());
                                                                editAllRequest.setFamilyCount(response[0].getData().getFamilys().size());
                                                                EmployeeDataManager.getInstance().setDetailResponse(detailResponse);
                                                                EmployeeDataManager.getInstance().setEditAllRequest(editAllRequest);
                                                                finish();
                                                                dialog.dismiss();
                                                                dismissDialog();
                                                            }
                                                        })
                                                        .canceledOnTouchOutside(false)
                                                        .show();
                                            }
                                        });
                                    }
                                }
                            }, new ICallback<tw.obtenor.vibotworkui.model.response.Response>() {
                                @Override
                                public void onCallback(tw.obtenor.vibotworkui.model.response.Response value) {
                                    if (value != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                MaterialDialogFeatures materialDialogFeatures = new MaterialDialogFeatures();
                                                materialDialogFeatures.showResponseContentDialog(AddFamilyDataActivity.this, R.string.dialog_msg_error, value.getMessage());
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }else{
                        MaterialDialogFeatures materialDialogFeatures = new MaterialDialogFeatures();
                        materialDialogFeatures.showResponseContentDialog(AddFamilyDataActivity.this, R.string.dialog_msg_error, "您尚未填寫資料!");
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the older ImagePicker flow delivers here; the Android 12+ launchers deliver to
        // their own callbacks.
        if (resultCode == RESULT_OK && requestCode ==  IMG_ID_FRONT_CODE && data != null) {
            images.clear();
            images.addAll(ImagePicker.getImages(data));
            if (images != null && images.size() != 0) {
                // Each pass hands the first picked image to showImage, so that image fills the
                // slot however many were picked. For example, picking three images runs showImage
                // three times on the first one. imgList is rebuilt each pass and ends holding only
                // the last picked file.
                for (int i = 0; i < images.size(); i++) {
                    Image image = images.get(i);
                    imgList= new ArrayList<>();
                    imgList.add(new File(image.getPath()));
                    showImage(images.get(0).getUri());
                }
            }
        }
    }

    /**
     * Registered in a field initializer, which runs during construction. Launchers must be
     * registered before the activity reaches STARTED.
     */
    private ActivityResultLauncher<String[]> mGetContent = registerForActivityResult(
            new ActivityResultContracts.OpenMultipleDocuments(),
            new ActivityResultCallback<List<Uri>>() {
                @Override
                public void onActivityResult(List<Uri> uris) {
                    // A cancelled picker gives an empty list, so the slot stays unchanged.
                    if(uris != null && !uris.isEmpty()) {
                        for (Uri uri : uris) {
                            showImage(uri);
                        }
                    }
                }
            });


    /**
     * If file creation fails, the IOException is swallowed and the camera is not opened.
     */
    private void takePhoto() {
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
        }
        if (photoFile != null) {
            // The authority must match a FileProvider declared for the app. The camera writes
            // through this content Uri instead of a raw file path.
            photoUri = FileProvider.getUriForFile(this,
                    "tw.obtenor.vibotworkui.fileprovider",
                    photoFile);
            mTakePicture.launch(photoUri);
        }
    }


    private File createImageFile() throws IOException {
        // The name is "JPEG_" plus a stamp to the second plus an underscore. createTempFile then
        // adds random digits and ".jpg", so two captures in the same second still get distinct
        // files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String photoFileName = "JPEG_" + timeStamp + "_";
        // App-specific external folder "my_images". getUriForFile accepts the file only if the
        // provider's path configuration covers this folder.
        File storageDir = getExternalFilesDir("my_images");
        File photoFile = File.createTempFile(photoFileName, ".jpg", storageDir);
        // Sets photoUri here as well; takePhoto then sets it again to the Uri of the same file.
        photoUri = FileProvider.getUriForFile(AddFamilyDataActivity.this,
                "tw.obtenor.vibotworkui.fileprovider",
                photoFile);
        return photoFile;
    }

    /**
     * A true result means the camera saved an image at photoUri.
     */
    private ActivityResultLauncher<Uri> mTakePicture = registerForActivityResult(new ActivityResultContracts.TakePicture(), new ActivityResultCallback<Boolean>() {
        @Override
        public void onActivityResult(Boolean result) {
            if (result) {
                showImage(photoUri);
            } else {
                // A cancelled or failed capture leaves the slot and the request unchanged.
                Log.d("vibotjack","Image capture failed.");
            }
        }
    });

    /**
     * Reads the EXIF rotation, decodes the image, scales it so its longer side is at most 600
     * pixels, and turns it upright. It then writes the result as a JPEG under files/tmp and
     * attaches that file to the slot chosen by checkFirstImage. For example, a 4000x3000 photo
     * tagged ROTATE_90 is scaled to 600x450, rotated to 450x600 and saved with a "_v" suffix.
     */
    private void showImage(Uri uri) {
        Bitmap src=null;
        Bitmap scaled=null;
        Bitmap output=null;
        String path = null;
        try {
            int degree = 0;
            // The Uri is opened twice: ExifInterface reads this stream, and decoding needs a fresh
            // stream that starts at the beginning.
            InputStream inputStream = getContentResolver().openInputStream(uri);
            ExifInterface exif = new ExifInterface(inputStream);
            // Only the three rotation tags set a degree. Mirrored and other tags count as 0, so
            // those images are kept as decoded.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    degree = 0;
                    break;
            }
            inputStream.close();
            // decodeStream returns null for data it cannot decode. That is taken as an IOException,
            // so nothing is attached.
            src = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
            if (src == null) throw new IOException("cannot decode " + uri);
            // Scaling happens before rotation, so FileUtil.rotateImage works on at most 600 pixels
            // per side.
            scaled = resizeBitmap(src,600);
            output = scaled;
            if(degree > 0){
                output = FileUtil.rotateImage(scaled, degree);
            }

            // Temporary images go in an app-private tmp folder; mkdir creates just that one level
            // under the files directory.
            String pathFile = getFilesDir() + File.separator + "tmp";
            File dir = new File(pathFile);
            //check the folder whether exists.Create it if it doesn't exist.
            if (!dir.exists()) {
                dir.mkdir();
            }
            String fileName=DateTime.now().toString(TEMP_FILE_NAME_FORMAT)+"_v.jpg";
            // The suffix comes from the final, upright size: 450x600 gives "_v", 600x450 gives
            // "_h", and a square counts as "_v".
            if(output.getHeight() < output.getWidth()){
                fileName=DateTime.now().toString(TEMP_FILE_NAME_FORMAT)+"_h.jpg";
            }
            path = pathFile + File.separator + fileName;

            // The image is compressed to JPEG at quality 80 in memory, then written to the file in
            // one call.
            FileOutputStream fos = new FileOutputStream(path);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            output.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            byte[] datas = baos.toByteArray();
            fos.write(datas);
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // All three bitmaps are recycled once the file is written. The display below loads
            // from the file path, so none of them is needed afterwards.
            if(output!=null){
                output.recycle();
            }
            if(scaled!=null){
                scaled.recycle();
            }
            if(src!=null){
                src.recycle();
            }
        }
        // If an IOException was caught above, path is still null and nothing is attached. The
        // image is attached only when the write succeeded.
        if (path == null) return;
        File imgFile = new File(path);
        // The flag set by the last tap picks the slot. The new file replaces any photo the request
        // held for that slot, and that slot's edit icon is shown.
        if (checkFirstImage ==true){
            this.glideBitmapShow(path,ivAFDFrontId);
            family.setPhotoImg(imgFile);
            ivAFDEditImg1.setVisibility(View.VISIBLE);
        }else{
            this.glideBitmapShow(path,ivAFDReverseId);
            family.setPhotoImg2(imgFile);
            ivAFDEditImg2.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Scales so the longer side is at most targetSize and keeps the aspect ratio; images already
     * within the limit keep their size. With 600, 1200x800 gives scale 1.5 and 600x400, and
     * 800x1600 gives scale 2 and 300x600. 1000x333 gives 600 / 3.003, which truncates to a height
     * of 199. A square above the limit takes the first branch. Passing false turns off bilinear
     * filtering while scaling.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int targetSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        double scale;
        if (width >= height && width > targetSize) {
            scale = (double) width / height;
            width = targetSize;
            height = (int)(targetSize / scale);
        } else if (height >= width && height > targetSize) {
            scale = (double) height / width;
            height = targetSize;
            width = (int)(targetSize / scale);
        }

        return Bitmap.createScaledBitmap(bitmap, width, height, false);
    }

    /**
     * Creates a progress dialog only when none is held, so repeated calls while one is showing do
     * not stack dialogs.
     */
    @Override
    public void showDialog() {
        locker.lock();
        if (alertDialog == null) {
            alertDialog = ProgressDialogUtil.showProgressDialog(this);
        }
        locker.unlock();
    }

    @Override
    public void dismissDialog() {
        // Clearing the field lets the next showDialog create a new dialog. When no dialog is held,
        // this does nothing.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }
}
