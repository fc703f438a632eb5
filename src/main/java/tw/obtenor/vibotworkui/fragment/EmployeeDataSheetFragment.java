/*
 * Collects photos of an employee's data sheet in a four-column grid and hands the final list back
 * to the shared UserDataManager. The grid starts from the images UserDataManager already holds.
 * Each new image, whether picked or taken with the camera, goes through showImage. showImage
 * normalizes it into a JPEG under the app's tmp folder and appends that File to imageList. On
 * Android 12 and later a dialog offers the system document picker or the camera contract; older
 * versions use the ImagePicker library and receive results in onActivityResult. onResume
 * re-attaches and refreshes the adapter, and onDestroy writes imageList back to UserDataManager
 * and its register request.
 */
package tw.obtenor.vibotworkui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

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

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.activity.DisplayImageActivity;
import tw.obtenor.vibotworkui.manager.BottomFunctionManager;
import tw.obtenor.vibotworkui.manager.ToolbarManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.FileUtil;
import tw.obtenor.vibotworkui.model.time.DateTime;

/**
 * The adapter reads imageList directly by index, so a change to the list shows in the grid only
 * after a notify call, either in the same path or in the next onResume.
 */
public class EmployeeDataSheetFragment extends Fragment  {
    private Activity activity;
    private int position = -1;
    private ImageView ivRegisterDataSheet;
    private RecyclerView rvRegisterDataSheet;

    /**
     * Files shown in the grid, in display order. loadImageList replaces it with the list
     * UserDataManager returns, and the fragment hands it back on destroy and whenever a card is
     * tapped.
     */
    private ArrayList<File> imageList = new ArrayList<>();
    private ArrayList<File> checkimageList = new ArrayList<>();
    private int DataSheet = 1;

    /**
     * Scratch buffer for one ImagePicker result; it is cleared before each fill so earlier picks
     * are not added twice.
     */
    private ArrayList<Image> images = new ArrayList<>();
    private EmployeeDataSheetFragment.EmployeeDataSheetAdapter adapter;
    /**
     * FileProvider URI of the file created for the current camera shot; set when that file is
     * created and restored in onCreateView after recreation.
     */
    private Uri photoUri;
    /**
     * Pattern for the timestamp part of normalized image names, down to milliseconds.
     */
    private static final String TEMP_FILE_NAME_FORMAT = "yyyyMMddHHmmssSSS";
    /**
     * Request code that ties ImagePicker's result to the check in onActivityResult.
     */
    private final static int IMG_ID_FRONT_CODE  = 1002;
    /**
     * The launch argument limits the document picker to image MIME types. Each returned URI is
     * normalized and appended in order, and a null or empty list, as on cancel, adds nothing. This
     * callback does not notify the adapter; onResume re-attaches and notifies it.
     */
    private ActivityResultLauncher<String[]> mGetContent = registerForActivityResult(new ActivityResultContracts.OpenMultipleDocuments(),
            new ActivityResultCallback<List<Uri>>() {
                @Override
                public void onActivityResult(List<Uri> uris) {
                    // Handle the returned Uri
                    if (uris != null && !uris.isEmpty()) {
                        for (Uri uri : uris) {
                            showImage(uri);
                        }
                    }
                }
            });

    /**
     * The camera contract writes into the URI it was launched with and hands back only a success
     * flag.
     */
    private ActivityResultLauncher<Uri> mTakePicture = registerForActivityResult(new ActivityResultContracts.TakePicture(),
            new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean result) {
                    if (result) {
                        // photoUri must still hold the URI from the matching launch (kept in the
                        // saved state), because the callback receives only a success flag.
                        showImage(photoUri);
                    } else {
                        // Handle the case where the image capture failed
                        Log.d("vibotjack", "Image capture failed.");
                    }
                }
            });

    /**
     * Creates the target file first, then launches the camera on its URI. If the file cannot be
     * created, the IOException is swallowed and no camera is launched.
     */
    private void takePhoto() {
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException e) {
            // ignored; no photo is taken
        }

        if (photoFile != null) {
            // The camera app writes through a content URI rather than a raw path; getUriForFile
            // throws IllegalArgumentException if the file lies outside the provider's configured
            // paths.
            photoUri = FileProvider.getUriForFile(activity, "tw.obtenor.vibotworkui.fileprovider", photoFile);
            mTakePicture.launch(photoUri);

        }
    }

    /**
     * File.createTempFile appends a unique part after the prefix, so two shots in the same second
     * still get separate files in the app-specific external my_images folder.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = activity.getExternalFilesDir("my_images");
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        photoUri = FileProvider.getUriForFile(activity, "tw.obtenor.vibotworkui.fileprovider", imageFile);
        return imageFile;
    }

    /**
     * Keeps the camera's file, so a photo taken while the system recreated this screen still
     * reaches showImage.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_employee_data_sheet, container, false);
        // Restores the pending camera URI so that a photo finished while the fragment was being
        // recreated still reaches mTakePicture's callback.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        rvRegisterDataSheet = view.findViewById(R.id.rvRegisterDataSheet);
        ivRegisterDataSheet= view.findViewById(R.id.ivRegisterDataSheet);
        rvRegisterDataSheet.setLayoutManager(new GridLayoutManager(activity, 4));
        // Pulls the stored list from UserDataManager before any binding, so the grid opens with
        // images added earlier.
        loadImageList();

        activity = getActivity();
        // Replaces the adapter that loadImageList attached; both read the same imageList field,
        // and onResume attaches this one to the grid.
        adapter = new EmployeeDataSheetAdapter();
        UserDataManager.getInstance().setCheckBack(false);

        ivRegisterDataSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Android 12 and later use the platform document picker or the camera; earlier
                // versions use the ImagePicker library, whose result returns through
                // onActivityResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    new AlertDialog.Builder(activity)
                            .setTitle("選擇操作")
                            .setItems(new String[]{"選擇相簿", "拍照"}, (dialog, which) -> {
                                // which is the tapped item's index: 0 opens the image document
                                // picker, 1 starts the camera.
                                switch (which) {
                                    case 0:
                                        mGetContent.launch(new String[]{"image/*"});
                                        break;

                                    case 1:
                                        takePhoto();
                                        break;
                                }
                            })
                            .show();
                } else {
                    // Allows up to 5 images per round; the running total is checked in
                    // onActivityResult.
                    ImagePicker.create(EmployeeDataSheetFragment.this)
                            .limit(5)
                            .multi() // multi mode
                            .start(IMG_ID_FRONT_CODE);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-attaching and notifying here shows images appended while the picker or camera was in
        // front, since their callbacks don't notify the adapter.
        rvRegisterDataSheet.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Switches the shared toolbar to a back chevron with the data-update title, then puts the
        // bottom bar into dataSheetUpdate status and hides it.
        ToolbarManager.getInstance().setTitle(R.drawable.ic_baseline_chevron_left_24,
                R.string.title_bar_data_update, null);
        BottomFunctionManager.getInstance().setStatus("dataSheetUpdate");
        BottomFunctionManager.getInstance().setShowBottom(false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Publishing the list here makes the final set, including images added on this screen,
        // visible to UserDataManager and to the registration request it holds.
        UserDataManager.getInstance().setStaffDataImgs(imageList);
        UserDataManager.getInstance().getRegisterRequest().setStaffDataImgs(UserDataManager.getInstance().getStaffDataImgs());
    }

    /**
     * Holds no data of its own; the item count and each card follow whatever imageList the
     * fragment currently references.
     */
    private class EmployeeDataSheetAdapter extends RecyclerView.Adapter<EmployeeDataSheetAdapter.ViewHolder> {

        public EmployeeDataSheetAdapter() {

        }

        @NonNull
        @Override
        public EmployeeDataSheetAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_image_card, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull EmployeeDataSheetAdapter.ViewHolder holder, int position) {
            String path = imageList.get(position).getPath();
            if (path != null) {
                glideBitmapShow("file://" + path, holder.ivImageCard);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list is published before the viewer opens, and the tapped index goes
                    // along as the position extra.
                    UserDataManager.getInstance().setStaffDataImgs(imageList);
                    Intent intent = new Intent(activity, DisplayImageActivity.class);
                    intent.putExtra("position", position);
                    startActivity(intent);
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return imageList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView ivImageCard;

            ViewHolder(View itemView) {
                super(itemView);
                ivImageCard = itemView.findViewById(R.id.ivImageCard);

            }

            @Override
            public void onClick(View view) {
                position = getAdapterPosition();
            }


        }
    }

    /**
     * Called from onCreateView, so the list is re-read from UserDataManager and a fresh adapter
     * attached each time the view is built.
     */
    private void loadImageList() {
        imageList = UserDataManager.getInstance().getStaffDataImgs();

        adapter = new EmployeeDataSheetFragment.EmployeeDataSheetAdapter();
        rvRegisterDataSheet.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        int totalSize;
        int imageSize = imageList.size();
        // Handles only ImagePicker's result: a successful return, the matching request code and a
        // non-null intent.
        if (resultCode == Activity.RESULT_OK && requestCode == IMG_ID_FRONT_CODE && intent != null) {
            images.clear();
            images.addAll(ImagePicker.getImages(intent));
            totalSize = imageSize + images.size();
            // The total must stay below 16. For example, 12 stored images plus 3 picks gives 15
            // and all are added, while 12 plus 4 gives 16 and the whole pick is rejected.
            if (totalSize < 16) {
                for (int i = 0; i < images.size(); i++) {
                    showImage(images.get(i).getUri());
                }
                // Unlike the document-picker and camera callbacks, this path refreshes the grid
                // immediately.
                rvRegisterDataSheet.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                // The dialog only dismisses itself, so the user has to pick again with fewer
                // images.
                new MaterialDialog.Builder(activity).positiveText(R.string.msg_ok)
                        .content(R.string.dialog_image_total_out)
                        .positiveColor(ContextCompat.getColor(activity, R.color.u_dialog_button))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }).canceledOnTouchOutside(false).show();
            }
        }
    }


    // Decodes, scales and rotates the image by its EXIF orientation, then saves it as a JPEG in the tmp folder.
    private void showImage(Uri uri) {
        // Declared outside the try so that finally can recycle whichever bitmaps were created;
        // without rotation, rotatedBitmap is the same object as resizedBitmap.
        Bitmap bitmap = null, rotatedBitmap = null, resizedBitmap = null;
        String newfilename = null;
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            // This first stream serves only to read the EXIF orientation; ExifInterface consumes
            // it, so a second stream is opened below for decoding.
            ExifInterface exif = new ExifInterface(in);
            int oriented = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotationInDegrees = 0;
            // Only the three pure rotations are handled; NORMAL and any flipped or transposed
            // orientation leave rotationInDegrees at 0.
            switch (oriented) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationInDegrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationInDegrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationInDegrees = 270;
                    break;
            }
            in.close();
            InputStream input = activity.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
            // BitmapFactory returns null for data it cannot decode. Throwing here skips the save,
            // so newfilename stays null and nothing is added.
            if (bitmap == null) throw new IOException("cannot decode " + uri);
            // Scaling before rotating means the rotation works on at most 1920 pixels along the
            // long side.
            resizedBitmap = resizeBitmap(bitmap, 1920);
            if (rotationInDegrees > 0) {
                rotatedBitmap = FileUtil.rotateImage(resizedBitmap, rotationInDegrees);
            } else {
                rotatedBitmap = resizedBitmap;
            }

            // Output goes to a tmp folder in the app's internal files directory, created if it is
            // missing.
            String filePath = activity.getFilesDir() + File.separator + "tmp";
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
            String filename = DateTime.now().toString(TEMP_FILE_NAME_FORMAT) + "_v.jpg";
            // The suffix records orientation after rotation: _h for landscape, and _v for portrait
            // or square.
            if (rotatedBitmap.getHeight() < rotatedBitmap.getWidth()) {
                filename = DateTime.now().toString(TEMP_FILE_NAME_FORMAT) + "_h.jpg";
            }
            String filepath = filePath + File.separator + filename;
            newfilename = filepath;
            FileOutputStream out = new FileOutputStream(filepath);
            ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
            // Compresses at JPEG quality 80 into memory, then writes the bytes to the file in one
            // call.
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayBitmapStream);
            byte[] bb = byteArrayBitmapStream.toByteArray();
            out.write(bb);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Frees the pixel memory of every intermediate bitmap; from here on the saved file is
            // the only copy the grid uses.
            if (bitmap != null) bitmap.recycle();
            if (resizedBitmap != null) resizedBitmap.recycle();
            if (rotatedBitmap != null) rotatedBitmap.recycle();
        }

        // newfilename is set only after decoding, scaling and rotation succeed, so a URI that
        // cannot be opened or decoded adds nothing to imageList.
        if (newfilename != null) {
            File file = new File(newfilename);
            imageList.add(file);
        }
    }

    /**
     * Loads the URL as a Bitmap, bypassing Glide's memory cache while allowing its disk cache, and
     * sets the result on the given ImageView when it arrives.
     */
    public void glideBitmapShow(String FLAIRURL, ImageView bmImage) {
        RequestBuilder<Bitmap> get = Glide.with(activity).asBitmap().load(FLAIRURL).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(true);
        get.into(new CustomTarget<Bitmap>() {
                     @Override
                     public void onLoadCleared(@Nullable Drawable placeholder) {
                     }

                     @Override
                     public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                         bmImage.setImageBitmap(resource);
                     }
                 }
        );
    }

    /**
     * Universal Image Loader options that show one drawable while loading, for an empty URI and on
     * failure. They cache in memory and on disk, apply EXIF rotation and stretch to the view
     * exactly. They also decode as RGB_565, which takes 2 bytes per pixel instead of ARGB_8888's
     * 4.
     */
    public DisplayImageOptions MyDisplayImageOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_my_setting_off3)
                .showImageForEmptyUri(R.drawable.ic_my_setting_off3)
                .showImageOnFail(R.drawable.ic_my_setting_off3)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    private boolean checkRepeatImage(Uri uri) {
        boolean repeat = false;
        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).equals(uri)) {
                repeat = true;
            }
        }
        return repeat;
    }

    /**
     * Scales so the longer side is at most rq_size, keeping the aspect ratio. For example,
     * 4000x3000 with 1920 gives a ratio of 1.333, width 1920 and height 1440, while 3000x4000
     * gives 1440x1920. A square 2000x2000 takes the first branch and becomes 1920x1920. An image
     * whose longer side is already within rq_size keeps its size. filter=false means no smoothing
     * while scaling.
     */
    public static Bitmap resizeBitmap(Bitmap original, int rq_size) {
        double ratio;
        int width = original.getWidth();
        int height = original.getHeight();
        if (width >= height && width > rq_size) {
            ratio = (double) width / (double) height;
            width = rq_size;
            height = (int) (width / ratio);
        } else if (height >= width && height > rq_size) {
            ratio = (double) height / (double) width;
            height = rq_size;
            width = (int) (height / ratio);
        }
        return Bitmap.createScaledBitmap(original, width, height, false);
    }
}
