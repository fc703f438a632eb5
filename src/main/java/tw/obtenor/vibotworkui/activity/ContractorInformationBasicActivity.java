/*
 * Shows and edits one contracted staff member's basic data, using memberId, staffPosition and
 * routeType from the Intent. onCreate asks the web service for the member's detail. The answer
 * fills the name, ID and phone fields, is stored by identity in EmployeeDataManager, and sets
 * checkImage when profile images exist. onResume and the image-upload button use the shared detail
 * only once it is that same object. Saving needs a name, a phone and checkImage. A picked headshot
 * is rotated by EXIF, shrunk to 600 pixels, saved as a temp JPEG and uploaded.
 */
package tw.obtenor.vibotworkui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.features.ProgressDialogUtil;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.DialogManager;
import tw.obtenor.vibotworkui.manager.EmployeeDataManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.FileUtil;
import tw.obtenor.vibotworkui.model.request.ContractorEditDataRequest;
import tw.obtenor.vibotworkui.model.request.MugShotRequest;
import tw.obtenor.vibotworkui.model.request.UserDetailRequest;
import tw.obtenor.vibotworkui.model.response.MugShotResponse;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.model.response.UserDetailBResponse;
import tw.obtenor.vibotworkui.model.time.DateTime;
import tw.obtenor.vibotworkui.webService.WSClient;

/**
 * Implements DialogManager.IDialog so the progress dialog that doUserInfo and editStaffMugShot
 * request through DialogManager is built on this activity.
 */
public class ContractorInformationBasicActivity extends BaseActivity implements DialogManager.IDialog {
    // 填寫承攬員工資料，編輯員工基本資料


    private static final int IMG_ID_FRONT_CODE = 1002;
    private LinearLayout llCIBAddNewStaffLift, llCIBDataImageUpdate, llCIBFunction, llCIBCheckPassword;
    private TextView tvCIBAddNewStaffTitle;
    private Button btnCIBStaffDataQuery, btnMySettingSave, btnStaffDataClockIn;
    private EditText etCIBRegisterName, etCIBRegisterProId, etCIBRegisterPhone;
    /**
     * Either "manager" or another route; only "manager" shows llCIBFunction and labels the query
     * button for salary estimation.
     */
    private String routeType;
    private View vCIBMugShotOuterFrame;
    private ImageView ivCIBUserMugShot;
    private RelativeLayout rlCIBCamera;
    /**
     * Starts as an empty response that is never stored in EmployeeDataManager, so the identity
     * checks in onResume and the upload click fail until doUserInfo replaces it with the server's
     * answer.
     */
    private UserDetailBResponse detailResponse = new UserDetailBResponse();
    /**
     * Member whose detail is loaded and saved; 0 when the Intent has no "memberId".
     */
    private int memberId = 0;
    /**
     * Timestamp pattern for temp headshot names: year to milliseconds, 17 digits, with no
     * separators.
     */
    private final static String TEMP_FILE_NAME_FORMAT = "yyyyMMddHHmmssSSS";
    private final static String URL = "http://temp1.example";
    /**
     * Images returned by the picker; cleared and refilled on each result.
     */
    private ArrayList<Image> images = new ArrayList<>();
    private int staffPosition = 0;
    /**
     * Holds only the most recently picked source file; its first entry is later stored as the
     * staff member's head image.
     */
    private ArrayList<File> imgList = new ArrayList<>();
    /**
     * True only after a loaded detail has a non-empty imageprofile list; the save button refuses
     * to send while it is false.
     */
    private boolean checkImage = false;
    private AlertDialog alertDialog;
    /**
     * Guards the check-then-create in showDialog so two calls cannot each build a progress dialog.
     */
    private ReentrantLock locker = new ReentrantLock();
    private EditText etCIBOriginalPassword, etCIBNewPassword, etCIBCheckPassword;// 密碼
    private ImageView ivCIBDataSheet;  // 契約 or 小白單



    @Override
    protected void onResume() {
        super.onResume();

        // Rereads the shared detail response, so returning from the photo upload screen updates
        // checkImage. Until this member's detail has arrived (doUserInfo stores it there), the
        // shared one may be missing or another member's, and is not used.
        if (EmployeeDataManager.getInstance().getDetailResponse() == detailResponse) {
         // Reset first so a profile list emptied on the photo screen blocks saving again; if
         // imageprofile is null, checkImage stays false and the data sheet keeps its current
         // visibility.
         checkImage = false;
         // The lookups below return detailResponse itself.
         if (EmployeeDataManager.getInstance().getDetailResponse().getImageprofile()!=null) {
             if (EmployeeDataManager.getInstance().getDetailResponse().getImageprofile().size()!=0) {
                 checkImage = true;
             }

             // 契約or 小白單
             if (checkImage){
                 ivCIBDataSheet.setVisibility(View.VISIBLE);
             } else {
                 ivCIBDataSheet.setVisibility(View.GONE);
             }
        }
    }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contractor_information_basic);

        llCIBAddNewStaffLift = findViewById(R.id.llCIBAddNewStaffLift);// 自訂箭頭(返回建)
        tvCIBAddNewStaffTitle = findViewById(R.id.tvCIBAddNewStaffTitle);// 填寫員工基本資訊(標題)
        btnCIBStaffDataQuery = findViewById(R.id.btnCIBStaffDataQuery);// 解除綁定
        etCIBRegisterName = findViewById(R.id.etCIBRegisterName); // 員工姓名
        etCIBRegisterProId = findViewById(R.id.etCIBRegisterProId); // 身分證字號
        etCIBRegisterPhone = findViewById(R.id.etCIBRegisterPhone); // 行動電話
        llCIBDataImageUpdate = findViewById(R.id.llCIBDataImageUpdate);//合同書&自動取款授權書&小白單 圖檔上傳
        llCIBFunction = findViewById(R.id.llCIBFunction);
        btnMySettingSave = findViewById(R.id.btnMySettingSave); // 儲存
        btnStaffDataClockIn = findViewById(R.id.btnStaffDataClockIn); // 定時打卡
        vCIBMugShotOuterFrame = findViewById(R.id.vCIBMugShotOuterFrame);
        ivCIBUserMugShot = findViewById(R.id.ivCIBUserMugShot);// 頭相
        rlCIBCamera = findViewById(R.id.rlCIBCamera);
        etCIBOriginalPassword = findViewById(R.id.etCIBOriginalPassword);//  原密碼
        etCIBNewPassword = findViewById(R.id.etCIBNewPassword);//  新密碼
        etCIBCheckPassword = findViewById(R.id.etCIBCheckPassword); //確認新密碼
        llCIBCheckPassword = findViewById(R.id.llCIBCheckPassword);
        ivCIBDataSheet = findViewById(R.id.ivCIBDataSheet);// 契約 or 小白單
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 狀態列深色圖示
        // Must run before doUserInfo below, whose first step asks DialogManager to show the
        // progress dialog.
        DialogManager.getInstance().setContainer(this);

        Intent intent = getIntent();
        routeType = intent.getStringExtra("routeType");
        memberId = intent.getIntExtra("memberId", 0);
        // Stored here, though editStaffMugShot reads "staffPosition" from the Intent again.
        staffPosition = intent.getIntExtra("staffPosition", 0);

        // 判斷 role (manager 的話)
        if (routeType.equals("manager")) {
            // 預估薪資
            llCIBFunction.setVisibility(View.VISIBLE);
            btnCIBStaffDataQuery.setText("預估薪資");
         } else {
            llCIBFunction.setVisibility(View.GONE);
            // 解綁定
            btnCIBStaffDataQuery.setText("解除綁定");
      }

        // 取得使用者詳細資料
        doUserInfo(memberId);

        // 儲存
        btnMySettingSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only name and phone are sent; the ID field is shown but never put into the
                // request.
                final String etName, etPhone;
                etName = etCIBRegisterName.getText().toString(); // 員工姓名
                etPhone = etCIBRegisterPhone.getText().toString(); // 行動電話
                final ContractorEditDataRequest request = new ContractorEditDataRequest();
                request.setUid(memberId);

                // Checks run in order name, phone, then profile images; the first failing one
                // shows its own message and nothing is sent.
                if (!etName.equals("")) {
                    request.setName(etName);
                    if (!etPhone.equals("")) {
                        request.setPhone(etPhone);

                        // The profile images are uploaded on EmployeeProfilePhotosActivity;
                        // onResume refreshes this flag after returning from there.
                        if (!checkImage) {
                            new MaterialDialogFeatures().showTextDialog(ContractorInformationBasicActivity.this, R.string.msg_ok, R.string.msg_cib_image);
                            } else {
                            WSClient client = new WSClient(ContractorInformationBasicActivity.this);
                                    client.contractoreditData(request, new ICallback<Response>() {
                                        @Override
                                        public void onCallback(final Response response) {
                                            // The success callback only reports the server's
                                            // message with an OK button; a null response shows
                                            // nothing.
                                            if (response != null) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        new MaterialDialog.Builder(ContractorInformationBasicActivity.this)
                                                                .content(response.getMessage())
                                                                .positiveText(R.string.msg_ok)
                                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                                    @Override
                                                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                                                        dialog.dismiss();
                                                                    }
                                                                })
                                                                .show();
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
                                                        new MaterialDialogFeatures().showResponseContentDialog(ContractorInformationBasicActivity.this, R.string.dialog_msg_error, response.getMessage());
                                                    }
                                                });
                                            }
                                        }
                                    });
                        }

                    } else {
                        new MaterialDialogFeatures().showTextDialog(ContractorInformationBasicActivity.this, R.string.msg_ok, R.string.msg_cib_phone);
                    }

                } else {
                    new MaterialDialogFeatures().showTextDialog(ContractorInformationBasicActivity.this, R.string.msg_ok, R.string.msg_cib_name);
                }
            }
        });

        // 定時打卡
            btnStaffDataClockIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // 頭相
        rlCIBCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single-selection picker; its result comes back to onActivityResult with
                // IMG_ID_FRONT_CODE.
                ImagePicker.create(ContractorInformationBasicActivity.this)
                        .single()
                        .start(IMG_ID_FRONT_CODE);
            }
        });

        // 合同書&自動取款授權書&小白單 圖檔上傳
        llCIBDataImageUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EmployeeDataManager.getInstance().getDetailResponse() != detailResponse) return; // detail not loaded yet
                Intent intent = new Intent(ContractorInformationBasicActivity.this, EmployeeProfilePhotosActivity.class);
                // The photo screen gets the loaded member's guest value and is marked with the
                // "cib" extra so it knows it was opened from here.
                intent.putExtra("guest", detailResponse.getGuest());
                intent.putExtra("memberId", memberId);
                intent.putExtra("type", "profile");
                intent.putExtra("routeType", routeType);
                intent.putExtra("cib","cib");
                startActivity(intent);
            }
        });


        // 自設箭頭(返回鍵)
        llCIBAddNewStaffLift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    // 取得使用者詳細資料
    private void doUserInfo(final int uid) {
        // The progress dialog is closed when the answer arrives.
        DialogManager.getInstance().showDialog();

        final UserDetailRequest request = new UserDetailRequest();
        request.setUid(uid);
        try {
            WSClient client = new WSClient(ContractorInformationBasicActivity.this);
            client.userDetail(request, new ICallback<UserDetailBResponse>() {
                @Override
                public void onCallback(final UserDetailBResponse response) {
                    if (response != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The same object goes to EmployeeDataManager next, which makes
                                // the identity checks in onResume and the upload button pass from
                                // now on.
                                detailResponse = response;

                                EmployeeDataManager.getInstance().setDetailResponse(response);
                                // Copies the response's change2 value into the shared manager as
                                // it stands.
                                EmployeeDataManager.getInstance().setChange2(response.getChange2());
                                DialogManager.getInstance().dismissDialog();

                                glideShow(response.getImageheadshot(), ivCIBUserMugShot);

                                etCIBRegisterName.setText(response.getName());
                                etCIBRegisterProId.setText(response.getId());
                                etCIBRegisterPhone.setText(response.getPhone());

                                vCIBMugShotOuterFrame.setVisibility(View.VISIBLE);

                                // Only a non-empty list shows the data sheet and allows saving;
                                // otherwise checkImage keeps its previous value.
                                if (response.getImageprofile() != null) {
                                    if (response.getImageprofile().size() != 0) {
                                        ivCIBDataSheet.setVisibility(View.VISIBLE);
                                        checkImage = true;
                                    }
                                }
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
                                DialogManager.getInstance().dismissDialog();
                                new MaterialDialogFeatures().showResponseContentDialog(ContractorInformationBasicActivity.this, R.string.dialog_msg_error, response.getMessage());
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // An exception here is only printed; the progress dialog shown above is not dismissed.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks, other request codes and results without data.
        if(resultCode == RESULT_OK && requestCode == IMG_ID_FRONT_CODE && data != null){
            images.clear();// 選擇相片
            images.addAll(ImagePicker.getImages(data));
            if (images != null && images.size() != 0) {
                // 處理圖片
                for (int i = 0; i < images.size(); i++) {
                    Image image = images.get(i);
                    // A new list per image, so after the loop imgList holds just the last picked
                    // file; with the picker in single mode the loop runs once.
                    imgList = new ArrayList<>();
                    imgList.add(new File(image.getPath()));
                    // Always processes the first image, which in single mode is the only one.
                    showImage(images.get(0).getUri());
}
            }
        }
    }

    /**
     * Scales so the longer side is at most maxLength, keeping the aspect ratio and truncating the
     * shorter side. Example: 1200x800 with maxLength 600 gives divisor 1.5, width 600 and height
     * 400. A square 800x800 takes the width branch and becomes 600x600. 500x300 is left at its
     * size.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int maxLength) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        double scaledWidth;
        double scaledHeight;
        double divisor;

        if (width >= height && width > maxLength) {//calibrate by width
            divisor = (double) width / (double) height;
            scaledWidth = maxLength;
            scaledHeight = (int) (scaledWidth / divisor);
        } else if (height >= width && height > maxLength) {//calibrate by height
            divisor =  (double) height / (double) width;
            scaledHeight = maxLength;
            scaledWidth = (int) (scaledHeight / divisor);
        } else {//no need to resize
            scaledWidth = width;
            scaledHeight = height;
        }

        // Filtering is off, so scaling uses nearest-neighbour sampling.
        return Bitmap.createScaledBitmap(bitmap, (int) scaledWidth, (int) scaledHeight, false);
    }
    private void showImage(final Uri imageUri){

        Bitmap bitmap = null, original = null, scaledBitmap = null;

        File tmpDir;
        String destPath = null;

        try {
            // get orientation
            InputStream in = getContentResolver().openInputStream(imageUri);
            ExifInterface exifInterface = new ExifInterface(in);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int orientationInDegree = 0;
            // Only the three pure rotations are handled; normal, mirrored or unknown orientations
            // leave 0 degrees and no rotation.
            switch (orientation){
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientationInDegree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientationInDegree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientationInDegree = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                default:
            }
            in.close();

            original = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
            // A Uri that does not decode is turned into an IOException, caught below, so destPath
            // stays null and nothing is uploaded.
            if (original == null) throw new IOException("cannot decode " + imageUri);
            scaledBitmap = resizeBitmap(original, 600);

            // Rotation happens after shrinking, so it works on at most 600 pixels per side.
            if (orientationInDegree > 0) {
                bitmap = FileUtil.rotateImage(scaledBitmap, orientationInDegree);
            } else {
                bitmap = scaledBitmap;
            }

            // save to temp folder
            tmpDir = new File(getFilesDir() + File.separator + "tmp");
            if (!tmpDir.exists()) {
                tmpDir.mkdir();
            }

            String fileName;
            String vhName = "_v.jpg";
            fileName = DateTime.now().toString(TEMP_FILE_NAME_FORMAT)+vhName;

            // The suffix is chosen from the final, rotated bitmap: wider than tall gives _h,
            // anything else, including square, gives _v.
            if (bitmap.getHeight() < bitmap.getWidth()) {
                String hName ="_h.jpg";
                fileName = DateTime.now().toString(TEMP_FILE_NAME_FORMAT)+hName;
            }

            destPath = tmpDir + File.separator + fileName;
            // save image
            FileOutputStream fos = new FileOutputStream(destPath);
            // The JPEG at quality 80 is built in memory and then written to the file in one call.
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            fos.write(os.toByteArray());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // All bitmaps are recycled once the file is written; the preview below loads the saved
            // file by path instead. Without rotation, bitmap and scaledBitmap are the same object.
            if (bitmap != null)
                bitmap.recycle();
            if (scaledBitmap != null)
                scaledBitmap.recycle();
            if (original != null)
                original.recycle();
        }

        // destPath is still null if opening, reading or decoding failed before the file path was
        // built; then nothing is shown or uploaded.
        if (destPath == null) {
            return;
        }

        File file = new File(destPath);
        glideBitmapShow(destPath, ivCIBUserMugShot);

        // The resized temp file is uploaded, while the success path stores the picked source file
        // from imgList.
        editStaffMugShot(file);

    }
    // 編輯頭相
    private void editStaffMugShot(File headShot){

        MugShotRequest request = new MugShotRequest();

        final Intent intent = getIntent();
        // Uses the same "memberId" extra as the memberId field.
        request.setUid(intent.getIntExtra("memberId", 0));
        request.setStaffHeadshotImg(headShot);

        DialogManager.getInstance().showDialog();
        WSClient client = new WSClient(ContractorInformationBasicActivity.this);
        client.mugStaffShot(request, new ICallback<MugShotResponse>() {
            @Override
            public void onCallback(final MugShotResponse response) {
                if (response != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogManager.getInstance().dismissDialog();

                            final int staffPosition = intent.getIntExtra("staffPosition", 0);
                            // Records the picked source file as the head image at the
                            // staffPosition from the Intent; this assumes imgList is not empty,
                            // which onActivityResult ensures before calling showImage.
                            UserDataManager.getInstance().setHeadImage(staffPosition, imgList.get(0));
        }
                    });                }
            }
        }, new ICallback<Response>() {
            @Override
            public void onCallback(final Response response) {
                if (response != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogManager.getInstance().dismissDialog();
                            new MaterialDialogFeatures().showResponseContentDialog(ContractorInformationBasicActivity.this, R.string.dialog_msg_error, response.getMessage());
                        }
                    });
                }
            }
        });

    }
    @Override
    public void showDialog() {
        // At most one progress dialog exists; repeated calls reuse it until dismissDialog clears
        // the field.
        locker.lock();
        if (alertDialog == null) {
            alertDialog = ProgressDialogUtil.showProgressDialog(ContractorInformationBasicActivity.this);
        }
        locker.unlock();
}

    @Override
    public void dismissDialog() {
        // Does nothing when no dialog is open, so extra dismiss calls are harmless; clearing the
        // field lets the next showDialog build a fresh one.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }
}
