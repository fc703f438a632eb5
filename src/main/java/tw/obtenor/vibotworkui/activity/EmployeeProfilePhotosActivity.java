/*
 * Shows and uploads the photos of one document category of an employee record; the "type" intent
 * extra picks the category. onCreate takes the shared detail response and edit request from
 * EmployeeDataManager and sets up a three-column grid. It also wires the add button to a
 * gallery/camera dialog on Android 12+ or to the ImagePicker library on older versions. Each
 * chosen image goes through showImage, which fixes EXIF rotation, scales it, writes a JPEG into an
 * internal tmp folder and hands the path to doAddPicture. doAddPicture uploads the file; on
 * success it replaces imageNumberIds and the matching list in the shared detail, then refreshes
 * the grid and the add button.
 */
package tw.obtenor.vibotworkui.activity;

import android.app.Activity;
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import java.util.Locale;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.EmployeeDataManager;
import tw.obtenor.vibotworkui.model.FileUtil;
import tw.obtenor.vibotworkui.model.base.imagedataB;
import tw.obtenor.vibotworkui.model.request.EditAllRequest;
import tw.obtenor.vibotworkui.model.request.MemberAddPictureRequest;
import tw.obtenor.vibotworkui.model.response.MemberAddPictureResponse;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.model.response.UserDetailBResponse;
import tw.obtenor.vibotworkui.model.time.DateTime;
import tw.obtenor.vibotworkui.webService.WSClient;

/**
 * The grid is driven by the imageNumberIds field; code replaces that list wholesale rather than
 * editing it, and the adapter reads it again at every bind.
 */
public class EmployeeProfilePhotosActivity extends BaseActivity
{
    private LinearLayout llEPPBack;
    private TextView tvEPPTitle;
    private RecyclerView rvEPPList;
    private ImageView ivEPPAddImage;
    private ArrayList<imagedataB> imageList = new ArrayList<>();
    /**
     * Reference taken once in onCreate; checkImageList reads category lists from it, while
     * doAddPicture writes to whatever the manager returns when the upload callback runs.
     */
    private UserDetailBResponse detailResponse;
    /**
     * For the "id" and "bankbook" categories, checkImageList copies the current photo list into
     * this shared edit request.
     */
    private EditAllRequest editAllRequest;
    private ProfilePhotoAdapter adapter;
    private String routeType;
    /**
     * Request code given to ImagePicker.start and matched in onActivityResult to recognise its
     * result.
     */
    private static final int IMG_ID_FRONT_CODE = 1002;

    /**
     * Buffer that is cleared and refilled on each ImagePicker result.
     */
    private ArrayList<Image> images = new ArrayList<>();
    /**
     * Backing list for the adapter; checkImageList leaves it non-null, and a successful upload
     * replaces it with the server's list for the category.
     */
    private ArrayList<imagedataB> imageNumberIds = new ArrayList<>();
    /**
     * Filled only by the two-argument showImage, together with checkImageName, and only when
     * checkRepeatImage reports the Uri as new.
     */
    private ArrayList<File> imgList = new ArrayList<>();
    private ArrayList<Uri> checkImageName = new ArrayList<>();
    /**
     * Position of the grid item tapped most recently.
     */
    private int number = 0;
    /**
     * Millisecond timestamp pattern for temp JPEG names, so two saves in the same second still get
     * different names.
     */
    private static final String TEMP_FILE_NAME_FORMAT = "yyyyMMddHHmmssSSS";
    private String imageType;
    /**
     * Limit used in onActivityResult: the picked count plus the existing count must stay strictly
     * below 10, so with 9 photos already present, even one more is refused.
     */
    private int imageCount = 10;
    /**
     * Content Uri the camera writes into; saved in onSaveInstanceState so the TakePicture callback
     * still points at the right file if the activity is recreated while the camera app is open.
     */
    private Uri photoUri;
    /**
     * Read from the "memberId" extra in onCreate and forwarded to the viewer screen as "uid".
     */
    private int memberId = 0;
    private int guest = 0;
   //拍照
   private ActivityResultLauncher<Uri> mTakePicture = registerForActivityResult(new ActivityResultContracts.TakePicture(), result -> {
       //取得照片
       if (result) {
           // True means the camera wrote to photoUri, so the captured file goes through the same
           // resize-and-upload path as a gallery image.
           showImage(photoUri);
       } else {
           // On cancel or failure nothing is written to the tmp folder and nothing is uploaded.
           Log.d("vibotjack", "Image capture failed.");
       }
   });
   //選擇相簿
   private ActivityResultLauncher<String[]> mGetContent = registerForActivityResult(new ActivityResultContracts.OpenMultipleDocuments(), result -> {
       //取得多張圖片
       if (result != null && !result.isEmpty()) {
           // Each selected document is processed and uploaded on its own, so N selections cause N
           // upload requests and N grid refreshes.
           for(Uri uri : result) {
               showImage(uri);
           }
       }
   });
    //拍照
   private void takePhoto() {
        // Stays null if createImageFile throws, and then the camera is not launched at all.
        File photoFile = null;
        //建立圖片資源
       try {
           photoFile = createImageFile();
       } catch (IOException ex) {
           // Error occurred while creating the File
       }
       //當檔案存在才進行下一步
       if (photoFile != null) {
           // A FileProvider content Uri lets the camera app be granted write access to the file;
           // the authority string must match a FileProvider configured for the app.
           photoUri = FileProvider.getUriForFile(this,"tw.obtenor.vibotworkui.fileprovider", photoFile);
           mTakePicture.launch(photoUri);
       }
   }
    //建立圖片資源
   private File createImageFile() throws IOException {
       // Create an image file name
       String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
       // createTempFile puts generated characters between prefix and suffix, so names stay unique
       // even within the same second.
       String imageFileName = "JPEG_" + timeStamp + "_";
       // App-specific external storage needs no storage permission; if it returns null,
       // createTempFile falls back to the default temporary directory.
       File storageDir = getExternalFilesDir("my_images");
       File photoFile = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",         /* suffix */
            storageDir      /* directory */
        );
       photoUri = FileProvider.getUriForFile(this,"tw.obtenor.vibotworkui.fileprovider", photoFile);
       return photoFile;
   }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before any pending camera result is delivered, so the TakePicture callback
            // decodes the file the camera actually wrote.
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        setContentView(R.layout.activity_employee_profile_photos);

        llEPPBack = findViewById(R.id.llEPPBack);
        tvEPPTitle = findViewById(R.id.tvEPPTitle);
        rvEPPList = findViewById(R.id.rvEPPList);
        ivEPPAddImage = findViewById(R.id.ivEPPAddImage);

        // Requests dark status-bar icons, for a light background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Both objects come from the EmployeeDataManager singleton; when change2 is 1,
        // checkImageList dereferences detailResponse, so it must already be set.
        detailResponse = EmployeeDataManager.getInstance().getDetailResponse();
        editAllRequest = EmployeeDataManager.getInstance().getEditAllRequest();
        // Three columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),3,RecyclerView.VERTICAL,false);
        rvEPPList.setLayoutManager(gridLayoutManager);
        Intent intent = getIntent();
        guest = intent.getIntExtra("guest", 0);
        memberId = intent.getIntExtra("memberId", 0);
        // Must be one of the category keys handled in checkImageList and doAddPicture; a null
        // value would make their String switch throw a NullPointerException.
        imageType = intent.getStringExtra("type");
        routeType = intent.getStringExtra("routeType");
        // The adapter keeps no list of its own, so assigning imageNumberIds and calling
        // notifyDataSetChanged is enough to refresh.
        adapter = new ProfilePhotoAdapter();
        rvEPPList.setAdapter(adapter);
        ivEPPAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On Android 12 and later the user chooses gallery or camera through the
                // launchers; older versions go to ImagePicker in single mode, whose result arrives
                // in onActivityResult.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    //選擇來源
                    AlertDialog.Builder dialogSelectorType = new AlertDialog.Builder(EmployeeProfilePhotosActivity.this);
                    dialogSelectorType.setTitle("選擇操作")
                            .setItems(new String[]{"選擇相簿", "拍照"}, (dialog, which) -> {
                                switch (which) {
                                    //選擇相簿
                                    case 0:
                                        // The MIME filter restricts the document picker to images;
                                        // several may be chosen.
                                        mGetContent.launch(new String[]{"image/*"});
                                        break;
                                    //拍照
                                    case 1:
                                        takePhoto();
                                        break;
                                }
                            }).show();
                } else {
                    // Single-image mode; the result comes back through onActivityResult with
                    // IMG_ID_FRONT_CODE.
                    ImagePicker.create(EmployeeProfilePhotosActivity.this).single().start(IMG_ID_FRONT_CODE);
                }
            }
        });
        llEPPBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                EmployeeProfilePhotosActivity.this.finish();
            }
        });
    }
    /**
     * Sets the title for the category and, when change2 is 1, loads the category list from
     * detailResponse and shows or hides the add button against a cap per category. The caps are 5
     * for profile, contract and paper, 2 for id, 20 for prove, and 1 for bankbook, agree and seal.
     * When change2 is not 1 the button is GONE, whatever the count.
     */
    private void checkImageList(){
        int change2 = EmployeeDataManager.getInstance().getChange2();
        // An unknown type matches no case and leaves title and button as they were.
        switch (imageType){
            case "profile":
                tvEPPTitle.setText("員工資料表");
                if (change2 == 1) {
                    // When the detail list is null, imageNumberIds keeps its previous value and
                    // the button's visibility is not touched.
                    if (detailResponse.getImageprofile() != null) {
                        imageNumberIds = detailResponse.getImageprofile();
                        // Example: 4 profile photos gives 4 >= 5 false, so the button shows; after
                        // the fifth upload it turns INVISIBLE, which keeps its layout space.
                        if (imageNumberIds.size() >= 5) {
                            ivEPPAddImage.setVisibility(View.INVISIBLE);
                        } else {
                            ivEPPAddImage.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ivEPPAddImage.setVisibility(View.GONE);
                }
                break;
            case "contract":
                tvEPPTitle.setText("承攬合約");
                if (change2 == 1) {
                    if (detailResponse.getImagecontract() != null) {
                        imageNumberIds = detailResponse.getImagecontract();
                        if (imageNumberIds.size() >= 5) {
                            ivEPPAddImage.setVisibility(View.INVISIBLE);
                        } else {
                            ivEPPAddImage.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ivEPPAddImage.setVisibility(View.GONE);
                }
                break;
            case "paper":
                tvEPPTitle.setText("切結書");
                if (change2 == 1) {
                    if (detailResponse.getImagepaper() != null) {
                        imageNumberIds = detailResponse.getImagepaper();
                        if (imageNumberIds.size() >= 5) {
                            ivEPPAddImage.setVisibility(View.INVISIBLE);
                        } else {
                            ivEPPAddImage.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ivEPPAddImage.setVisibility(View.GONE);
                }
                break;
            case "id":
                tvEPPTitle.setText("身分證");
                if (change2 == 1) {
                    if (detailResponse.getImageid() != null) {
                        imageNumberIds = detailResponse.getImageid();
                        // Mirrors the current list into the shared edit request.
                        editAllRequest.setImageid(detailResponse.getImageid());
                        // Full state here uses GONE rather than INVISIBLE, so the button's space
                        // also collapses.
                        if (imageNumberIds.size() >= 2) {
                            ivEPPAddImage.setVisibility(View.GONE);
                        } else {
                            ivEPPAddImage.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ivEPPAddImage.setVisibility(View.GONE);
                }
                break;
            case "prove":
                tvEPPTitle.setText("證明");
                if (change2 == 1) {
                    if (detailResponse.getImageprove() != null) {
                        imageNumberIds = detailResponse.getImageprove();
                        if (imageNumberIds.size() >= 20) {
                            ivEPPAddImage.setVisibility(View.INVISIBLE);
                        } else {
                            ivEPPAddImage.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ivEPPAddImage.setVisibility(View.GONE);
                }
                break;
            case "bankbook":
                tvEPPTitle.setText("銀行存摺");
                if (change2 == 1) {
                    if (detailResponse.getImagebankbook() != null) {
                        imageNumberIds = detailResponse.getImagebankbook();
                        // Same mirroring into the edit request as for "id".
                        editAllRequest.setImagebankbook(detailResponse.getImagebankbook());
                        if (imageNumberIds.size() >= 1) {
                            ivEPPAddImage.setVisibility(View.INVISIBLE);
                        } else {
                            ivEPPAddImage.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ivEPPAddImage.setVisibility(View.GONE);
                }
                break;
            case "agree":
                tvEPPTitle.setText("薪資發放時程同意書");
                if (change2 == 1) {
                    if (detailResponse.getImageagree() != null) {
                        imageNumberIds = detailResponse.getImageagree();
                        if (imageNumberIds.size() >= 1) {
                            ivEPPAddImage.setVisibility(View.INVISIBLE);
                        } else {
                            ivEPPAddImage.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ivEPPAddImage.setVisibility(View.GONE);
                }
                break;
                case "seal":
                tvEPPTitle.setText("印章");
                if (change2 == 1) {
                    if (detailResponse.getImageseal() != null) {
                        imageNumberIds = detailResponse.getImageseal();
                        if (imageNumberIds.size() >= 1) {
                            ivEPPAddImage.setVisibility(View.INVISIBLE);
                        } else {
                            ivEPPAddImage.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ivEPPAddImage.setVisibility(View.GONE);
                }
                break;
        }
        // Keeps the list non-null, so getItemCount and the size() in onActivityResult cannot throw
        // on it.
        if (imageNumberIds == null) {
            imageNumberIds = new ArrayList<>();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the ImagePicker path; on Android 12+ images arrive through the two
        // launchers instead.
        if ((Activity.RESULT_OK == resultCode) && (IMG_ID_FRONT_CODE == requestCode) && (null != data)) {
            images.clear();
            images.addAll(ImagePicker.getImages(data));
            int totalCount = imageNumberIds.size();
            int index = 0;
            // Example: 0 existing plus 1 picked gives 1 < 10, so it is processed; when the sum
            // reaches imageCount, no image is processed and only the error dialog appears.
            if (images.size() + totalCount < imageCount) {
                while (index < images.size()) {
                    showImage(images.get(index).getUri());
                    index++;
                }
            } else {
                MaterialDialogFeatures materialDialogFeatures = new MaterialDialogFeatures();
                materialDialogFeatures.showTextDialog(
                        EmployeeProfilePhotosActivity.this,
                        R.string.dialog_msg_error,
                        R.string.dialog_id_passbook_image_total_out
                );
            }
        }
    }

    /**
     * Opens the Uri twice: first to read the EXIF orientation, then to decode pixels, because
     * ExifInterface consumes the stream. It scales to at most 1920 px on the long side, rotates
     * upright, saves a quality-80 JPEG and uploads it. I/O failures are printed and nothing is
     * uploaded.
     */
    private void showImage(Uri idImage) {
        InputStream inputStream = null;
        Bitmap resizeExifImg = null;
        Bitmap resizeImg = null;
        Bitmap bimg = null;
        File file = null;
        int rotate = 0;
        try {
            // Throws FileNotFoundException for an unreadable Uri, caught below.
            inputStream = getContentResolver().openInputStream(idImage);

                ExifInterface exif = new ExifInterface(inputStream);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // Only the three plain rotations are mapped; mirrored or missing orientation
                // values fall through to 0.
                switch (orientation) {
                    //直立旋轉
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;
                    //反轉直立
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;
                    //順轉直立
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                        break;
                    //正常
                    case ExifInterface.ORIENTATION_NORMAL:
                    default:
                        rotate = 0;
                        break;
                }
            inputStream.close();
            //取得Bitmap
                inputStream = getContentResolver().openInputStream(idImage);
                bimg = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                // decodeStream returns null for data it cannot decode; throwing skips the save and
                // the upload.
                if (bimg == null) throw new IOException("cannot decode " + idImage);
            //縮小圖片
            resizeImg = resizeBitmap(bimg, 1920);
            //旋轉 90，180，270度圖片
            if(rotate > 0) {
                // Rotation runs after scaling, so it works on the bitmap that is at most 1920 px
                // rather than on the full-size one.
                resizeExifImg = FileUtil.rotateImage(resizeImg, rotate);
            } else {
                resizeExifImg = resizeImg;
            }
            //將 Bitmap 轉成檔案
            String tmpPath = getFilesDir() + File.separator + "tmp";
            // Folder in internal app storage; the mkdir result is not checked, and if the folder
            // is missing, the FileOutputStream below throws FileNotFoundException.
            File tmpDir = new File(tmpPath);
            if (!tmpDir.exists()) {
                tmpDir.mkdir();
            }

            // "_v" marks portrait or square and "_h" landscape; for example 1920x1080 has height
            // below width, so the name ends in "_h.jpg".
            String pictureName = DateTime.now().toString(TEMP_FILE_NAME_FORMAT) + "_v.jpg";
            //寬度大於高度
            if (resizeExifImg.getHeight() < resizeExifImg.getWidth()) {
                pictureName = DateTime.now().toString(TEMP_FILE_NAME_FORMAT) + "_h.jpg";
            }

            String pictureFilePath = tmpPath + File.separator + pictureName;
            FileOutputStream fos = new FileOutputStream(pictureFilePath);

            // The whole JPEG is compressed into memory at quality 80, then written in one call.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            resizeExifImg.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            byte[] imageByte = stream.toByteArray();
            fos.write(imageByte);
            fos.close();
            file = new File(pictureFilePath);
            // Upload starts only after the file has been fully written and closed.
            doAddPicture(pictureFilePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            // Two or all three references can be the same Bitmap when no scaling or rotation
            // happened; calling recycle again on a recycled Bitmap does nothing.
            if(bimg != null) bimg.recycle();
            if(resizeImg != null) resizeImg.recycle();
            if(resizeExifImg != null) resizeExifImg.recycle();
        }
    }

    /**
     * Runs the same pipeline as the one-argument version, and also records the saved file and its
     * source Uri unless checkRepeatImage finds the Uri already recorded.
     */
    private void showImage(Uri idImage, int idImageListNumber)
    {
        InputStream inputStream = null;
        File file = null;
        Bitmap resizeExifImg = null;
        Bitmap bimg = null;
        Bitmap resizeImg = null;
        int rotate = 0;

        try
        {
            inputStream = getContentResolver().openInputStream(idImage);
            ExifInterface exifInterface = new ExifInterface(inputStream);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation)
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    rotate = 0;
                    break;
            }
            inputStream.close();

            // The decode stream is opened inline here.
            bimg = BitmapFactory.decodeStream(getContentResolver().openInputStream(idImage));
            if (bimg == null) throw new IOException("cannot decode " + idImage);
            resizeImg = resizeBitmap(bimg, 1920);
            if(rotate > 0)
            {
                resizeExifImg = FileUtil.rotateImage(resizeImg, rotate);
            } else {
                resizeExifImg = resizeImg;
            }

            String tmpPath = getFilesDir() + File.separator + "tmp";
            File tmpDir = new File(tmpPath);
            if (!tmpDir.exists())
            {
                tmpDir.mkdir();
            }
            String pictureName = DateTime.now().toString(TEMP_FILE_NAME_FORMAT)+"_v.jpg";
            if (resizeExifImg.getHeight() < resizeExifImg.getWidth())
            {
                pictureName = DateTime.now().toString(TEMP_FILE_NAME_FORMAT)+"_h.jpg";
            }
            String pictureFilePath = tmpPath + File.separator + pictureName;
            FileOutputStream fos = new FileOutputStream(pictureFilePath);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            resizeExifImg.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            byte[] imageByte = stream.toByteArray();
            fos.write(imageByte);
            fos.close();
            file = new File(pictureFilePath);
            // The duplicate check only guards the two local lists; the upload below runs either
            // way.
            if (!checkRepeatImage(idImage))
            {
                imgList.add(file);
                checkImageName.add(idImage);
            }
            doAddPicture(pictureFilePath);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }finally {
            if(bimg != null) bimg.recycle();
            if(resizeImg != null) resizeImg.recycle();
            if(resizeExifImg != null) resizeExifImg.recycle();
        }
    }
    /**
     * For any non-null list the grid is redrawn; a null list is replaced with an empty one,
     * without a redraw.
     */
    private void loadImageData()
    {
        if(imageNumberIds != null && imageNumberIds.size()>=0)
        {
            adapter.notifyDataSetChanged();
        }
        else
        {
            imageNumberIds = new ArrayList<>();
        }
    }
    /**
     * Uploads the file at path under the current category for the member in the "memberId" extra.
     * Both callbacks move their work onto the UI thread with runOnUiThread before touching views
     * or the shared data.
     */
    private void doAddPicture(String path){
        int uid = getIntent().getIntExtra("memberId",0);
        MemberAddPictureRequest request = new MemberAddPictureRequest();
            request.setType(imageType);
            request.setPhotoImg(new File(path));
            request.setUid(uid);
            try {
                WSClient wsClient = new WSClient(EmployeeProfilePhotosActivity.this);
                // The first callback handles success, the second an error Response carrying a
                // message.
                wsClient.memberAddPicture(request, new ICallback<MemberAddPictureResponse>() {
                    @Override
                    public void onCallback(MemberAddPictureResponse response) {
                        // A null response is ignored, so the grid keeps its old contents.
                        if (response != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The detail is read fresh from the manager when the callback
                                    // runs, and the updated category list is written back so other
                                    // screens reading the manager see the new photo.
                                    UserDetailBResponse detail = EmployeeDataManager.getInstance().getDetailResponse();
                                    switch (imageType){
                                        case "profile":
                                            // The server returns the full list for the category,
                                            // so it replaces the local list instead of being
                                            // appended.
                                            imageNumberIds = response.getMemberImages();
                                            detail.setImageprofile(response.getMemberImages());
                                            EmployeeDataManager.getInstance().setDetailResponse(detail);
                                            break;
                                        case "contract":
                                            imageNumberIds = response.getMemberImages();
                                            detail.setImagecontract(response.getMemberImages());
                                            EmployeeDataManager.getInstance().setDetailResponse(detail);
                                            break;
                                        case "paper":
                                            imageNumberIds = response.getMemberImages();
                                            detail.setImagepaper(response.getMemberImages());
                                            EmployeeDataManager.getInstance().setDetailResponse(detail);
                                            break;
                                        case "id":
                                            imageNumberIds = response.getMemberImages();
                                            detail.setImageid(response.getMemberImages());
                                            EmployeeDataManager.getInstance().setDetailResponse(detail);
                                            break;
                                        case "prove":
                                            imageNumberIds = response.getMemberImages();
                                            detail.setImageprove(response.getMemberImages());
                                            EmployeeDataManager.getInstance().setDetailResponse(detail);
                                            break;
                                        case "bankbook":
                                            imageNumberIds = response.getMemberImages();
                                            detail.setImagebankbook(response.getMemberImages());
                                            EmployeeDataManager.getInstance().setDetailResponse(detail);
                                            break;
                                        case "agree":
                                            imageNumberIds = response.getMemberImages();
                                            detail.setImageagree(response.getMemberImages());
                                            EmployeeDataManager.getInstance().setDetailResponse(detail);
                                            break;
                                        case "seal":
                                            imageNumberIds = response.getMemberImages();
                                            detail.setImageseal(response.getMemberImages());
                                            EmployeeDataManager.getInstance().setDetailResponse(detail);
                                            break;
                                    }
                                    // The grid is redrawn with the new list first; checkImageList
                                    // then recomputes the add button against the new count.
                                    loadImageData();
                                    checkImageList();
                                }
                            });
                        }
                    }
                }, new ICallback<Response>() {
                    @Override
                    public void onCallback(Response response) {
                        if (response != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Shows the server's message in an error dialog.
                                    MaterialDialogFeatures materialDialogFeatures = new MaterialDialogFeatures();
                                    materialDialogFeatures.showResponseContentDialog(EmployeeProfilePhotosActivity.this,
                                            R.string.dialog_msg_error, response.getMessage());
                                }
                            });
                        }
                    }
                });
            } catch (Exception e) {
                // Errors while building or sending the request are only printed; no dialog is
                // shown.
                e.printStackTrace();
            }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The order matters: checkImageList loads the list before loadImageData redraws. It runs
        // on first display and on each return from the viewer screen, which may have changed the
        // shared data.
        checkImageList();
        loadImageData();
    }
    /**
     * Linear scan using Uri.equals; returns true if any recorded Uri matches, for example the same
     * content Uri picked twice.
     */
    private boolean checkRepeatImage(Uri idImage)
    {
        boolean repeatImage = false;
        for (int i = 0; i < checkImageName.size(); i++)
        {
            if (checkImageName.get(i).equals(idImage))
            {
                repeatImage = true;
            }
        }
        return repeatImage;
    }
    /**
     * 縮小圖片
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int requestSize) {
        // Scales so the longer side is at most requestSize, keeping the aspect ratio; images
        // already within the limit keep their size.
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        int resizedWidth = originalWidth;
        int resizedHeight = originalHeight;
        //寬 >= 高 且 寬超過 > requestSize
        if (originalWidth >= originalHeight && originalWidth > requestSize)
        {
            //改變原來的高
            resizedWidth = requestSize;
            // Example: 4000x3000 with 1920 gives ratio 1.333, so height = (int)(1920 / 1.333) =
            // 1440; the cast truncates.
            resizedHeight =  (int) (resizedWidth / ((double) originalWidth / originalHeight));
        }
        else if (originalHeight >= originalWidth && originalHeight > requestSize)
        {
            //改變原來的寬
            resizedHeight = requestSize;
            // Example: 3000x4000 gives width (int)(1920 / 1.333) = 1440.
            resizedWidth = (int) (resizedHeight / ((double) originalHeight / originalWidth));
        }
        // Filter false picks nearest-neighbour scaling; when the size is unchanged,
        // createScaledBitmap returns the source bitmap itself.
        return Bitmap.createScaledBitmap(bitmap, resizedWidth, resizedHeight, false);
    }
    /**
     * Inner adapter that renders the outer imageNumberIds field directly and opens the viewer
     * screen on tap.
     */
    private class ProfilePhotoAdapter extends RecyclerView.Adapter<ProfilePhotoAdapter.ViewHolder>
    {
        public ProfilePhotoAdapter()
        {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            LayoutInflater layoutInflater = LayoutInflater.from(EmployeeProfilePhotosActivity.this);
            // With a null parent, the layout_* attributes on the item layout's root are ignored.
            View view = layoutInflater.inflate(R.layout.item_image_card2,null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position)
        {
            // Entries containing "http" are loaded with glideShow, all others with
            // glideBitmapShow.
            String image = imageNumberIds.get(position).getPhotoImg();
            if(image.indexOf("http") != -1){
                glideShow(image, holder.ivImageCard);
            } else {
                glideBitmapShow(image, holder.ivImageCard);
            }
            // The listener captures the position given at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // Passes the photo, its id, route type, category, position, guest flag and
                    // member id to the viewer, and forwards the "cib" extra unchanged from this
                    // screen's intent.
                    number = position;
                    int pid = imageNumberIds.get(position).getPhotoId();
                    Intent intent = new Intent(EmployeeProfilePhotosActivity.this, EmployeeDisplayImageActivity.class);
                    intent.putExtra("image",imageNumberIds.get(position).getPhotoImg());
                    intent.putExtra("pid",pid);
                    intent.putExtra("type",routeType);
                    intent.putExtra("imagetype", imageType);
                    intent.putExtra("number",position);
                    intent.putExtra("guest", guest);
                    intent.putExtra("uid",memberId);
                    intent.putExtra("cib",getIntent().getStringExtra("cib"));
                    startActivity(intent);

                }
            });
        }

        @Override
        public int getItemCount()
        {
            // Counts the current list, so the count follows whatever list imageNumberIds holds at
            // that moment.
            return imageNumberIds.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder
        {
            ImageView ivImageCard;
            ViewHolder(@NonNull View itemView)
            {
                super(itemView);
                // Looks up the image view by id R.id.ivImageCard2 within the item_image_card2
                // layout.
                ivImageCard = itemView.findViewById(R.id.ivImageCard2);
            }
        }
    }
}
