/*
 * Shows one employee's details in three tabs (basic, advanced, payroll and insurance), each a
 * fragment placed in rlEIEmployeeFragmentView, and lets the user replace the employee's headshot.
 * onCreate reads the launch extras, resets the per-page flags in the EmployeeDataManager singleton
 * and calls doUserInfo, whose success callback stores the server response in that singleton, shows
 * the headshot and opens the basic tab. A new headshot comes from the document picker, the camera
 * or ImagePicker; every route ends in showImage, which fixes orientation, shrinks the image, saves
 * it as a JPEG and passes it to editStaffMugShot for upload. pageNumber records the open tab so
 * onBackPressed can check the matching flag, and photoUri carries the camera target across
 * recreation.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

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
import tw.obtenor.vibotworkui.features.BackHandlerHelper;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.features.ProgressDialogUtil;
import tw.obtenor.vibotworkui.fragment.EmployeeInformationAdvancedFragment;
import tw.obtenor.vibotworkui.fragment.EmployeeInformationBasicFragment;
import tw.obtenor.vibotworkui.fragment.EmployeeInformationPayrollInsuranceFragment;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.DialogManager;
import tw.obtenor.vibotworkui.manager.EmployeeDataManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.FileUtil;
import tw.obtenor.vibotworkui.model.request.MugShotRequest;
import tw.obtenor.vibotworkui.model.request.UserDetailRequest;
import tw.obtenor.vibotworkui.model.response.LoginResponse;
import tw.obtenor.vibotworkui.model.response.MugShotResponse;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.model.response.UserDetailBResponse;
import tw.obtenor.vibotworkui.model.time.DateTime;
import tw.obtenor.vibotworkui.webService.WSClient;

public class EmployeeInformationActivity extends BaseActivity implements DialogManager.IDialog {

    private LinearLayout llEIEmployeeLift;
    private TextView tvEIEmployeeTitle;
    private View vEIEmployeeMugShot;
    private ImageView ivEIEmployeeUserMugShot;
    private RelativeLayout rlEIEmployeeCamera;
    private TextView tvEIEmployeeStaffWork1,tvEIEmployeeStaffWork2,tvEIEmployeeStaffWork3;
    private RelativeLayout rlEIEmployeeFragmentView;
    /**
     * Holds the most recent transaction; each switchFragment call overwrites it.
     */
    private FragmentTransaction transaction;
    /**
     * Progress dialog owned by showDialog and dismissDialog; null means none is showing, which is
     * how showDialog avoids stacking a second one.
     */
    private AlertDialog alertDialog;
    private String routeType;
    /**
     * The "staffPosition" extra, passed unchanged to every tab fragment.
     */
    private int number = 0;
    private ImageView ivSettingCamera;
    private Button btnStaffMessage;
    /**
     * The "memberId" extra (0 if missing), used for the detail request and the tab fragments.
     */
    private int memberId = 0;
    private UserDetailBResponse detailResponse;
    /**
     * Reused for each ImagePicker result; cleared before being filled again.
     */
    private ArrayList<Image> images = new ArrayList<>();
    private ArrayList<File>imgList = new ArrayList<>();
    /**
     * The leave-reminder dialog currently shown; its button listeners dismiss whatever this field
     * holds when they run.
     */
    private MaterialDialog selsectDialog;
    /**
     * Serialises showDialog so two overlapping calls cannot both see a null alertDialog and create
     * two dialogs.
     */
    private ReentrantLock locker = new ReentrantLock();
    /**
     * Timestamp pattern down to milliseconds for the saved headshot files, so two saves in the
     * same second still get different names.
     */
    private static final String TEMP_FILE_NAME_FORMAT = "yyyyMMddHHmmssSSS";
    /**
     * Tab on screen: 1 basic, 2 advanced, 3 payroll; starts at 1 because the basic fragment is the
     * one doUserInfo opens.
     */
    private int pageNumber = 1;
    private static final String URL = "http://server.example";
    /**
     * Content Uri the camera writes into; set before launching and restored in onCreate.
     */
    private Uri photoUri;
    /**
     * Request code that onActivityResult matches to recognise an ImagePicker result.
     */
    private static final int IMG_ID_FRONT_CODE = 1002;

    /**
     * Document picker for API S and above; the user may pick several images, and each Uri goes
     * through showImage, so every picked image is processed and uploaded in turn. A null or empty
     * list, as on cancel, does nothing.
     */
    private ActivityResultLauncher<String[]> mGetContent = registerForActivityResult(new ActivityResultContracts.OpenMultipleDocuments(), new ActivityResultCallback<List<Uri>>() {
        @Override
        public void onActivityResult(List<Uri> uris) {
            // Handle the returned Uri
            if (uris != null && !uris.isEmpty()) {
                // Handle the list of Uri objects
                for (Uri uri : uris) {
                    // Handle each Uri
                    showImage(uri);
                }
            }
        }
    });



    /**
     * TakePicture writes the full-size photo into the Uri given to launch and reports only success
     * or failure, so the image itself must be read back from photoUri.
     */
    private ActivityResultLauncher<Uri> mTakePicture = registerForActivityResult(new ActivityResultContracts.TakePicture(), new ActivityResultCallback<Boolean>() {
        @Override
        public void onActivityResult(Boolean isSuccess) {
            // photoUri must still hold the Uri given to launch. It is saved in the instance state,
            // so it survives the activity being recreated while the camera is open.
            if(isSuccess) {
                showImage(photoUri);
            } else {
                Log.d("vibotjack", "Image capture failed.");
            }
        }
    });

    /**
     * If createImageFile throws, photoFile stays null and the camera is not launched; the error is
     * swallowed without a message to the user.
     */
    private void takePhoto() {
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            // no file, so nothing is launched below
        }
        if (photoFile != null) {
            // The authority must match a FileProvider declared for this app whose paths cover the
            // my_images directory, or getUriForFile throws; the same value is already stored by
            // createImageFile.
            Uri photoURI = FileProvider.getUriForFile(this, "tw.obtenor.vibotworkui.fileprovider", photoFile);
            photoUri = photoURI;
            mTakePicture.launch(photoURI);
        }
    }

    /**
     * The name holds the time to the second, and createTempFile adds its own unique part, so quick
     * repeated shots still get separate files in the app-specific external "my_images" directory.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir("my_images");
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        // Update the photoUri variable
        photoUri = FileProvider.getUriForFile(this, "tw.obtenor.vibotworkui.fileprovider", image);

        return image;
    }

    /**
     * Back is intercepted only when the open tab's flag in EmployeeDataManager is still false; for
     * example, on tab 2 with the advanced flag false the reminder dialog appears, while with it
     * true the press goes to BackHandlerHelper and then the default handling if the helper returns
     * false.
     */
    @Override
    public void onBackPressed() {
        boolean isEmployeeBasic = EmployeeDataManager.getInstance().isEmployeeBasic();
        boolean isEmployeeAdvanced = EmployeeDataManager.getInstance().isEmployeeAdvanced();
        boolean isEmployeePayroll = EmployeeDataManager.getInstance().isEmployeePayroll();

        if (pageNumber == 1 && !isEmployeeBasic) {
            showLeaveReminderDialog();

        } else if (pageNumber == 2 && !isEmployeeAdvanced) {
            showLeaveReminderDialog();
        } else if (pageNumber == 3 && !isEmployeePayroll) {
            showLeaveReminderDialog();
        } else if (!BackHandlerHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
    }
    /**
     * Builds a fresh dialog on each call; canceledOnTouchOutside(false) means a tap outside does
     * not close it, leaving its two buttons as the way to close it.
     */
    private void showLeaveReminderDialog(){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(R.layout.view_leave_reminder, null);
        Button btnVLRStaffDataCancel = v.findViewById(R.id.btnVLRStaffDataCancel);
        Button btnVLRStaffDataSure = v.findViewById(R.id.btnVLRStaffDataSure);

        //取消
        btnVLRStaffDataCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selsectDialog.dismiss();
            }
        });
        //確定
        btnVLRStaffDataSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming leaves the activity; the dialog is dismissed as well so it is not
                // left attached to a finishing window.
                finish();
                selsectDialog.dismiss();
            }
        });

        builder.customView(v, false)
                .canceledOnTouchOutside(false);
        selsectDialog = builder.build();
        selsectDialog.show();
    }

    /**
     * Keeps the camera target Uri so the TakePicture callback can still find the photo after the
     * activity is recreated while the camera is open.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else so a pending camera result delivered after recreation sees
        // the saved Uri.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        setContentView(R.layout.activity_employee_information);
        llEIEmployeeLift =findViewById(R.id.llEIEmployeeLift);
        tvEIEmployeeTitle = findViewById(R.id.tvEIEmployeeTitle);
        vEIEmployeeMugShot = findViewById(R.id.vEIEmployeeMugShot);
        ivEIEmployeeUserMugShot =findViewById(R.id.ivEIEmployeeUserMugShot);
        rlEIEmployeeCamera = findViewById(R.id.rlEIEmployeeCamera);
        tvEIEmployeeStaffWork1 =findViewById(R.id.tvEIEmployeeStaffWork1);
        tvEIEmployeeStaffWork2 =findViewById(R.id.tvEIEmployeeStaffWork2);
        tvEIEmployeeStaffWork3 =findViewById(R.id.tvEIEmployeeStaffWork3);
        rlEIEmployeeFragmentView = findViewById(R.id.rlEIEmployeeFragmentView);
        ivSettingCamera = findViewById(R.id.ivSettingCamera);
        btnStaffMessage = findViewById(R.id.btnStaffMessage);

        // Requests dark status bar icons to suit a light background.
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Registered before doUserInfo, whose callbacks close the loading dialog through
        // DialogManager.
        DialogManager.getInstance().setContainer(this);
        // Greys all three tabs, then highlights tab 1 to match the default pageNumber of 1.
        initButton();
        tvEIEmployeeStaffWork1.setTextColor(ContextCompat.getColor(this,R.color.white));
        tvEIEmployeeStaffWork1.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_bg_left_30));
        Intent intent = getIntent();
        memberId = intent.getIntExtra("memberId", 0);
        String userId =intent.getStringExtra("userId");
        routeType = intent.getStringExtra("routeType");
        int guest = intent.getIntExtra("guest",0);
        number = intent.getIntExtra("staffPosition", 0);
        String bind = intent.getStringExtra("bind");
        String headshot =intent.getStringExtra("headshot");
        int cooperative = intent.getIntExtra("cooperative",0);

        //運用單例傳值判斷是否填寫資料，與fragment互相傳遞判斷
        EmployeeDataManager.getInstance().setEmployeeBasic(false);
        EmployeeDataManager.getInstance().setEmployeeAdvanced(false);
        EmployeeDataManager.getInstance().setEmployeePayroll(false);

        // No fragment is placed yet; the basic tab appears only after the detail request succeeds.
        doUserInfo(memberId);
        // Only guest == 1 shows the mugshot view; any other value, including a missing extra,
        // hides it.
        if (guest == 1) {
            vEIEmployeeMugShot.setVisibility(View.VISIBLE);
        }else {
            vEIEmployeeMugShot.setVisibility(View.GONE);
        }

        ivSettingCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API S and above the user chooses between the multi-select document picker and
                // the camera; older versions use ImagePicker in single mode, whose result arrives
                // in onActivityResult under IMG_ID_FRONT_CODE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    String[] items = {"選擇相簿", "拍照"};
                    new AlertDialog.Builder(EmployeeInformationActivity.this)
                            .setTitle("選擇操作")
                            .setItems(items, (dialog, which) -> {
                                if (which == 0) {
                                    // 選擇相簿的處理方式
                                    mGetContent.launch(new String[]{"image/*"}); // 可以选择多个图片
                                } else if (which == 1) {
                                    // 拍照的处理方式
                                    takePhoto();
                                }
                            })
                            .show();
                } else {
                    // 低于 S 的版本使用传统方式
                    ImagePicker.create(EmployeeInformationActivity.this)
                            .single()
                            .start(IMG_ID_FRONT_CODE);
                }

            }
        });

        btnStaffMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        llEIEmployeeLift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The three tab listeners share one pattern: grey all tabs, set pageNumber, highlight the
        // chosen tab with its left, middle or right drawable, and replace the content with a new
        // fragment built from routeType, number and memberId. No back-stack entry is added, so
        // back does not return to the earlier tab.
        tvEIEmployeeStaffWork1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initButton();
                pageNumber = 1;
                tvEIEmployeeStaffWork1.setTextColor(ContextCompat.getColor(EmployeeInformationActivity.this,R.color.white));
                tvEIEmployeeStaffWork1.setBackground(ContextCompat.getDrawable(EmployeeInformationActivity.this, R.drawable.btn_bg_left_30));
                EmployeeInformationBasicFragment fragment = new EmployeeInformationBasicFragment(routeType,number,memberId);
                switchFragment(fragment);
            }
        });
        tvEIEmployeeStaffWork2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initButton();
                pageNumber = 2;
                tvEIEmployeeStaffWork2.setTextColor(ContextCompat.getColor(EmployeeInformationActivity.this,R.color.white));
                tvEIEmployeeStaffWork2.setBackground(ContextCompat.getDrawable(EmployeeInformationActivity.this, R.drawable.btn_bg_square));
                EmployeeInformationAdvancedFragment fragment = new EmployeeInformationAdvancedFragment(routeType,number,memberId);
                switchFragment(fragment);
            }
        });
        tvEIEmployeeStaffWork3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initButton();
                pageNumber = 3;
                tvEIEmployeeStaffWork3.setTextColor(ContextCompat.getColor(EmployeeInformationActivity.this,R.color.white));
                tvEIEmployeeStaffWork3.setBackground(ContextCompat.getDrawable(EmployeeInformationActivity.this, R.drawable.btn_bg_right_30));
                EmployeeInformationPayrollInsuranceFragment fragment = new EmployeeInformationPayrollInsuranceFragment(routeType,number,memberId);
                switchFragment(fragment);
            }
        });
    }

    /**
     * Shows this activity's own progress dialog, then asks the server for the member's detail; a
     * null response in either callback is ignored.
     */
    private void doUserInfo(int memberId) {
        showDialog();
        UserDetailRequest request = new UserDetailRequest();
        request.setUid(memberId);
        try {
            new WSClient(this).userDetail(request, new ICallback<UserDetailBResponse>() {
                @Override
                public void onCallback(UserDetailBResponse response) {
                    if (null != response) {
                        EmployeeInformationActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The response and its three change values go into
                                // EmployeeDataManager so the tab fragments can read them.
                                EmployeeInformationActivity.this.detailResponse = response;
                                EmployeeDataManager.getInstance().setChange2(EmployeeInformationActivity.this.detailResponse.getChange2());
                                EmployeeDataManager.getInstance().setChange3(EmployeeInformationActivity.this.detailResponse.getChange3());
                                EmployeeDataManager.getInstance().setChange1(EmployeeInformationActivity.this.detailResponse.getChange1());
                                EmployeeDataManager.getInstance().setDetailResponse(response);
                                glideShow(response.getImageheadshot(),ivEIEmployeeUserMugShot);
                                tvEIEmployeeStaffWork1.setTextColor(ContextCompat.getColor(EmployeeInformationActivity.this,R.color.white));
                                tvEIEmployeeStaffWork1.setBackground(ContextCompat.getDrawable(EmployeeInformationActivity.this, R.drawable.btn_bg_left_30));
                                // The camera icon, and so the headshot change, is offered only
                                // when the response's change value is 1.
                                if (EmployeeInformationActivity.this.detailResponse.getChange() == 1){
                                    ivSettingCamera.setVisibility(View.VISIBLE);
                                }else {
                                    ivSettingCamera.setVisibility(View.GONE);
                                }
                                EmployeeInformationBasicFragment fragment = new EmployeeInformationBasicFragment(routeType,number,EmployeeInformationActivity.this.memberId);
                                switchFragment(fragment);
                                // Both this activity's dialog and the DialogManager one are
                                // dismissed because both may be open at this point.
                                dismissDialog();
                                DialogManager.getInstance().dismissDialog();
                            }
                        });
                    }
                }
            }, new ICallback<Response>() {
                @Override
                public void onCallback(Response response) {
                    if (null != response) {
                        EmployeeInformationActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogManager.getInstance().dismissDialog();
                                MaterialDialogFeatures dialogFeatures = new MaterialDialogFeatures();
                                dialogFeatures.showResponseContentDialog(EmployeeInformationActivity.this, R.string.dialog_msg_error, response.getMessage());
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // Errors raised while sending the request are only printed; no dialog is dismissed
            // here.
            e.printStackTrace();
        }
    }

    /**
     * Sets all three tabs to the inactive grey style; callers then highlight the chosen tab, so
     * exactly one tab looks selected.
     */
    private void initButton() {
        tvEIEmployeeStaffWork1.setTextColor(ContextCompat.getColor(this,R.color.u_btn_bg));
        tvEIEmployeeStaffWork1.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_bg_gery_30_left));
        tvEIEmployeeStaffWork2.setTextColor(ContextCompat.getColor(this,R.color.u_btn_bg));
        tvEIEmployeeStaffWork2.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_bg_gery_30_middle));
        tvEIEmployeeStaffWork3.setTextColor(ContextCompat.getColor(this,R.color.u_btn_bg));
        tvEIEmployeeStaffWork3.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_bg_gery_30_right));
    }

    public void switchFragment(Fragment fragment) {
        switchFragment(fragment, false);
    }

    /**
     * Replaces whatever is in rlEIEmployeeFragmentView; with addToBackStack true the transaction
     * is recorded as "old", so popping the back stack restores the previous fragment.
     */
    public void switchFragment(Fragment fragment, boolean addToBackStack) {
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.rlEIEmployeeFragmentView, fragment);
        if (addToBackStack) {
            transaction.addToBackStack("old");
        }
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the ImagePicker route used below API S; the document picker and camera
        // report through their launchers.
        if (resultCode == RESULT_OK) {
            if (requestCode == IMG_ID_FRONT_CODE) {
                if (data != null) {
                    images.clear();
                    images.addAll(ImagePicker.getImages(data));
                    if (images == null || images.size() == 0) {
                        return;
                    }
                    // ImagePicker is started with .single(), so this loop runs once; imgList ends
                    // up holding only that image's file, and showImage receives the first image's
                    // Uri.
                    for (int i = 0; i < images.size(); i++) {
                        Image image = images.get(i);
                        imgList = new ArrayList<>();
                        imgList.add(new File(image.getPath()));
                        showImage(images.get(0).getUri());
                    }
                }
            }
        }
    }

    /**
     * Scales the longer side down to maxSize and keeps the aspect ratio, truncating the other
     * side; e.g. 4000x3000 with maxSize 600 gives scale 1.333, so 600x450, and 3000x4000 gives
     * 450x600. A square 800x800 takes the first branch with scale 1 and becomes 600x600, and an
     * image whose longer side is at most maxSize keeps its size.
     */
    public static Bitmap resizeBitmap(Bitmap original, int maxSize) {
        int width = original.getWidth();
        int height = original.getHeight();

        int dstW, dstH;

        if (width >= height && width > maxSize) {
            double scale = (double) width / height;
            dstW = maxSize;
            dstH = (int) (dstW / scale);
        } else if (height >= width && height > maxSize) {
            double scale = (double) height / width;
            dstH = maxSize;
            dstW = (int) (dstH / scale);
        } else {
            dstW = width;
            dstH = height;
        }

        return Bitmap.createScaledBitmap(original, dstW, dstH, false);
    }

    /**
     * rst stays null if opening, reading EXIF or decoding fails before the path is built; then
     * nothing is shown or uploaded.
     */
    private void showImage(Uri imagePath) {
        String rst = null;
        int orientation = 0;
        Bitmap bitmap = null;
        Bitmap imgOri = null;
        Bitmap imgResize = null;
        String _root = null;

        try {
            // This first stream is read only for EXIF and is closed before the image is decoded
            // from a second stream, since the first has already been read.
            InputStream is = this.getContentResolver().openInputStream(imagePath);
            ExifInterface exif = new ExifInterface(is);
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);


            // Only the three plain rotations are mapped; other EXIF values such as mirrored ones
            // leave orientation at 0, so no rotation is applied.
            if (rotation == ExifInterface.ORIENTATION_NORMAL) {
                orientation = 0;
            } else if (rotation == ExifInterface.ORIENTATION_ROTATE_270) {
                orientation = 270;
            } else if (rotation == ExifInterface.ORIENTATION_ROTATE_180) {
                orientation = 180;
            } else if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
                orientation = 90;
            }
            is.close();
            imgOri = BitmapFactory.decodeStream(this.getContentResolver().openInputStream(imagePath));
            // A stream that is not a decodable image makes decodeStream return null; throwing here
            // sends control to the catch so the later steps never see a null bitmap.
            if (imgOri == null) throw new IOException("cannot decode " + imagePath);
            // Shrinking to 600 before rotating means the rotation works on the small bitmap rather
            // than the full-size photo.
            imgResize = resizeBitmap(imgOri, 600);
            if (orientation > 0) {
                bitmap = FileUtil.rotateImage(imgResize,orientation);
            } else
                bitmap = imgResize;
            // Files are written to the app's internal files/tmp directory, created on first use.
            _root = this.getFilesDir() + File.separator + "tmp";
            File _dir = new File(_root);
            if (!_dir.exists())
                _dir.mkdir();

            // landscape images get an "_h" suffix, portrait ones "_v"
            String _v = DateTime.now().toString(EmployeeInformationActivity.TEMP_FILE_NAME_FORMAT) + "_v.jpg";
            String _h = DateTime.now().toString(EmployeeInformationActivity.TEMP_FILE_NAME_FORMAT) + "_h.jpg";
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            // Chosen from the rotated bitmap, so a 600x450 result is saved as "<timestamp>_h.jpg"
            // and a 450x600 one as "<timestamp>_v.jpg".
            String _fn = height < width ? _h : _v;
            rst = _root + File.separator + _fn;


            FileOutputStream fos = new FileOutputStream(rst);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Compressed to JPEG at quality 80 in memory, then written to the file in one call.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            fos.write(baos.toByteArray());
            fos.close();

        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // All three bitmaps are recycled whether or not saving succeeded; past this point only
            // the saved file path is used.
            if (bitmap != null)
                bitmap.recycle();
            if (imgResize != null)
                imgResize.recycle();
            if (imgOri != null)
                imgOri.recycle();
        }

        if (rst == null) {
            return;
        }

        // The saved file is shown in the headshot view and then uploaded; both use the file on
        // disk, not the recycled bitmaps.
        File f = new File(rst);
        glideBitmapShow(rst,ivEIEmployeeUserMugShot);
        editStaffMugShot(f);


    }

    /**
     * The uid comes from the launching intent, not the memberId field, and is 0 if the extra is
     * missing. On success, when that uid is the logged-in user's, the headshot in the cached login
     * response is set to the local file path, not a server URL.
     */
    private void editStaffMugShot(File f) {
        MugShotRequest request = new MugShotRequest();
        Intent intent = getIntent();
        request.setUid(intent.getIntExtra("memberId", 0));
        request.setStaffHeadshotImg(f);
        // Uses the DialogManager dialog, which both callbacks below dismiss.
        DialogManager.getInstance().showDialog();
        new WSClient(EmployeeInformationActivity.this).mugStaffShot(request, new ICallback<MugShotResponse>() {
            @Override
            public void onCallback(MugShotResponse response) {
                if (null != response) {
                    EmployeeInformationActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only when the edited member is the logged-in user is the cached
                            // login data updated, so the user's own headshot elsewhere uses the
                            // new file.
                            if (Integer.valueOf(request.getUid()).equals(UserDataManager.getInstance().getUid(EmployeeInformationActivity.this))) {
                                LoginResponse loginResponse = UserDataManager.getInstance().getLoginResponse();
                                loginResponse.setImageheadshot(f.getPath());
                                UserDataManager.getInstance().setLoginResponse(loginResponse);
                            }
                            DialogManager.getInstance().dismissDialog();
                            int clickedPosition = intent.getIntExtra("staffPosition",0);
                        }
                    });
                }

            }

        }, new ICallback<Response>() {
            // On failure the loading dialog is closed and the server's message is shown; the
            // headshot view still shows the new local image.
            @Override
            public void onCallback(Response response) {
                if (null != response) {
                    EmployeeInformationActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogManager.getInstance().dismissDialog();

                            MaterialDialogFeatures dialogFeatures = new MaterialDialogFeatures();
                            dialogFeatures.showResponseContentDialog(EmployeeInformationActivity.this, R.string.dialog_msg_error, response.getMessage());
                        }
                    });
                }
            }
        });

    }
    /**
     * Creates a dialog only when none is held, so repeated calls while loading show one dialog.
     */
    @Override
    public void showDialog() {
        locker.lock();
        if (null == alertDialog) {
            alertDialog = ProgressDialogUtil.showProgressDialog(this);
        }
        locker.unlock();
    }

    /**
     * Clears the field after dismissing so the next showDialog creates a new dialog; calling it
     * with no dialog open does nothing.
     */
    @Override
    public void dismissDialog() {
        if (null != alertDialog) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

}
