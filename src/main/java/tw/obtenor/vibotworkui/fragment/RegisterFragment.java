/*
 * Collects a new staff account's details and up to four document photos (ID card front and back,
 * bank passbook, headshot), checks them, and sends them as a RegisterRequest through WSClient. The
 * draft lives in UserDataManager: saveData writes the form into it before leaving for
 * EmployeeDataSheetFragment, and loadData refills the form from it on every onResume. Photos come
 * from the document picker or camera on API 31 and above (through showImage1) or from ImagePicker
 * with request codes 1–4 on older versions (through onActivityResult and showImage). Either way
 * the picture is shrunk, turned upright from its EXIF data, saved as a JPEG under the app's
 * files/tmp folder and shown with Glide. checkView and photoUri carry the chosen slot and the
 * camera target between the click that starts a pick and the callback that receives it.
 */
package tw.obtenor.vibotworkui.fragment;

import android.Manifest;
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
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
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
import tw.obtenor.vibotworkui.activity.LoginActivity;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.BottomFunctionManager;
import tw.obtenor.vibotworkui.manager.DialogManager;
import tw.obtenor.vibotworkui.manager.IViewManager;
import tw.obtenor.vibotworkui.manager.ToolbarManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.FileUtil;
import tw.obtenor.vibotworkui.model.request.RegisterRequest;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.model.time.DateTime;
import tw.obtenor.vibotworkui.webService.WSClient;

public class RegisterFragment extends Fragment {

    /**
     * Holds the password visibility toggles, the four photo slots, and checkView, which is the
     * slot that the current pick or camera result fills.
     */
    private ImageView ivRegisterPasswordVisibility, ivRegisterCheckPasswordVisibility, ivIdentityCardPositive,
            ivIdentityCardNegative, ivBankPassbook, ivMugShot, checkView;

    private CheckBox cbCheckTerms;

    private Spinner spRegiserIdentity, spRegisterCooperativeType;
    private Button btnRegister;

    /**
     * password and checkPassword record whether each password box is shown in plain text;
     * checkCheckTerms mirrors the terms checkbox and is the only thing the register button tests
     * for consent.
     */
    private boolean password, checkPassword, checkCheckTerms;

    private EditText etRegisterCheckPassword, etRegisterPassword,
            etRegisterProId, etRegisterName, etRegisterPhone;

    private LinearLayout llDataImageUpdate;

    private TextView tvPrivacyPolicy, tvTermsOfUse;

    /**
     * Replaced by UserDataManager's stored request in loadData and in the register click, so the
     * instance created here only lasts until the first resume.
     */
    private RegisterRequest registerRequest = new RegisterRequest();
    /**
     * Paths of the processed JPEGs, which loadData uses to show the photos again. They start as ""
     * and are set only by showImage or showImage1.
     */
    private String mugShotPath = "", bankPassbookPath = "", idCardPositivePath = "", idCardNegativePath = "";

    private Activity activity;

    /**
     * Labels for the spinners. Only cooperativeType is bound to a view; identity is built but not
     * read in this class.
     */
    private String[] cooperativeType, identity;
    /**
     * Request codes passed to ImagePicker.start; onActivityResult switches on the same values
     * written as literals 1 to 4, so the two must stay in step.
     */
    private static int idCardPositive = 1, idCardNegative = 2, bankPassbook = 3, mugShot = 4;
    private static final String TEMP_FILE_NAME_FORMAT = "yyyyMMddHHmmssSSS";
    /**
     * Reused buffer for ImagePicker results, cleared before each fill so only the latest pick is
     * read.
     */
    private ArrayList<Image> images = new ArrayList<>();

    /**
     * Content URI of the file the camera writes to. It must survive until mTakePicture's callback,
     * which is why onSaveInstanceState stores it.
     */
    private Uri photoUri;

// 啟動Activity進行Activity結果合約並指定要處理結果的回呼
    private ActivityResultLauncher<String[]> mGetContent = registerForActivityResult(new ActivityResultContracts.OpenMultipleDocuments(),
            // 處理返回的多個uri對象
            new ActivityResultCallback<List<Uri>>() {
                @Override
                public void onActivityResult(List<Uri> uris) {
                    // 檢查uri集不為null且不為空
                    if (uris != null && !uris.isEmpty()) {
                        // Every returned URI is processed into the same checkView slot, so if
                        // several images are chosen, each one overwrites the slot and the last one
                        // is kept.
                        for (Uri uri : uris) {
                            showImage1(uri, checkView);
                        }

                    }
                }
            });


    /**
     * Creates an empty file for the camera, turns it into a FileProvider URI under this app's
     * authority and starts the TakePicture contract. The camera is launched only if the file was
     * created.
     */
    private void takePhoto() {
        File photoFile = null;
        try {
            // createImageFile also sets photoUri, and the next step sets it again from the same
            // file, so the callback always sees this file's URI.
            photoFile = createImageFile();
        } catch (IOException ex) {

        }

        if (photoFile != null) {
            photoUri = FileProvider.getUriForFile(activity, "tw.obtenor.vibotworkui.fileprovider", photoFile);
            mTakePicture.launch(photoUri);
        }
    }


    /**
     * Makes a uniquely named .jpg in the app's external "my_images" folder. createTempFile adds a
     * random part after the "JPEG_<timestamp>_" prefix, so two shots in the same second don't
     * collide.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = activity.getExternalFilesDir("my_images");
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        photoUri = FileProvider.getUriForFile(activity, "tw.obtenor.vibotworkui.fileprovider", image);
        return image;
    }


    /**
     * Registered as a field initializer so that registration happens while the fragment is being
     * constructed, before it starts, as the Activity Result API requires.
     */
    private ActivityResultLauncher<Uri> mTakePicture = registerForActivityResult(new ActivityResultContracts.TakePicture(),
            new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean result) {
                    // The contract reports true only when the camera saved its image to photoUri,
                    // and only then is the file processed into checkView.
                    if (result) {
                        showImage1(photoUri, checkView);
                    } else {
                        Log.d("vibotjack", "Image capture failed.");
                    }
                }
            });


    /**
     * Runs whenever the screen returns, including coming back from the data sheet, privacy or
     * terms screens, so loadData refills the form each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        ToolbarManager.getInstance().setTitle(R.drawable.ic_baseline_chevron_left_24, R.string.title_bar_register, null);
        BottomFunctionManager.getInstance().setStatus("register");
        BottomFunctionManager.getInstance().setShowBottom(false);
        loadData();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Keeps the camera's file and the slot being filled, so a result that arrives after the system
     * recreated this screen still reaches them.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Restores happen in onCreateView, before any click listener runs, so a camera or picker
        // result after recreation still finds both values.
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
        // checkView stays null until a photo slot is tapped; with no id stored, the restore looks
        // up View.NO_ID.
        if (checkView != null) {
            outState.putInt("checkView", checkView.getId());
        }
    }

    @Override
    public void onPause() {
        // Closes the progress dialog so it does not stay on screen after the fragment leaves the
        // foreground.
        super.onPause();
        DialogManager.getInstance().dismissDialog();
    }

    /**
     * Binds the views, restores the saved camera and slot state, fills the cooperative spinner and
     * attaches every listener. Nothing is sent until the register button is tapped.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        llDataImageUpdate = view.findViewById(R.id.llDataImageUpdate);

        ivIdentityCardPositive = view.findViewById(R.id.ivIdentityCardPositive);
        ivIdentityCardNegative = view.findViewById(R.id.ivIdentityCardNegative);
        ivBankPassbook = view.findViewById(R.id.ivBankPassbook);
        ivMugShot = view.findViewById(R.id.ivMugShot);

        etRegisterCheckPassword = view.findViewById(R.id.etRegisterCheckPassword);
        etRegisterPassword = view.findViewById(R.id.etRegisterPassword);
        etRegisterProId = view.findViewById(R.id.etRegisterProId);
        etRegisterName = view.findViewById(R.id.etRegisterName);
        etRegisterPhone = view.findViewById(R.id.etRegisterPhone);

        cbCheckTerms = view.findViewById(R.id.cbCheckTerms);

        tvPrivacyPolicy = view.findViewById(R.id.tvPrivacyPolicy);
        tvTermsOfUse = view.findViewById(R.id.tvTermsOfUse);

        ivRegisterPasswordVisibility = view.findViewById(R.id.ivRegisterPasswordVisibility);
        ivRegisterCheckPasswordVisibility = view.findViewById(R.id.ivRegisterCheckPasswordVisibility);
        btnRegister = view.findViewById(R.id.btnRegister);
        spRegisterCooperativeType = view.findViewById(R.id.spRegisterCooperativeType);
        // savedInstanceState is non-null only when the system recreated the fragment; on a fresh
        // start photoUri and checkView keep their defaults.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
            checkView = view.findViewById(savedInstanceState.getInt("checkView", View.NO_ID));
        }

        activity = getActivity();
        identity = new String[]{"一般員工", "包商", "合作社"};
        UserDataManager.getInstance().setCheckBack(false);
        // Both password boxes start hidden, matching the flags that their toggle listeners flip.
        checkPassword = false;
        password = false;

        cooperativeType = new String[]{"一般員工", "合作社"};

        ArrayAdapter<String> cooperativeAdapter = new ArrayAdapter<>(activity, R.layout.support_simple_spinner_dropdown_item, cooperativeType);
        spRegisterCooperativeType.setAdapter(cooperativeAdapter);
        // Passing false stops the spinner from animating to position 0 on first display.
        spRegisterCooperativeType.setSelection(0, false);

        // Register flow: reload the shared draft, attach the ID images, validate in a fixed order,
        // then send through one of two WSClient.register calls depending on whether any image is
        // set. Inside this method the String locals password and checkPassword hide the boolean
        // fields of the same names.
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerRequest = UserDataManager.getInstance().getRegisterRequest();

                // Must run after the draft is reloaded, because it writes the ID card list into
                // the request just fetched.
                addIdImageList();

                String name = etRegisterName.getText().toString();
                String proid = etRegisterProId.getText().toString();
                String phone = etRegisterPhone.getText().toString();
                String password = etRegisterPassword.getText().toString();
                String checkPassword = etRegisterCheckPassword.getText().toString();

                // Checks run in this order: name, ID number, password, confirmation, match, terms.
                // Only the first failure is shown. Phone is not checked and may be sent empty.
                if (name.equals("")) {
                    new MaterialDialogFeatures().showTextDialog(activity, R.string.dialog_msg_error, R.string.title_name_null);
                } else if (proid == null || proid.equals("")) {
                    new MaterialDialogFeatures().showTextDialog(activity, R.string.dialog_msg_error, R.string.title_id_null);
                } else if (password == null || password.equals("")) {
                    new MaterialDialogFeatures().showTextDialog(activity, R.string.dialog_msg_error, R.string.title_password_null);
                } else if (checkPassword == null || checkPassword.equals("")) {
                    new MaterialDialogFeatures().showTextDialog(activity, R.string.dialog_msg_error, R.string.title_check_password_null);
                } else if (!password.equals(checkPassword)) {
                    new MaterialDialogFeatures().showTextDialog(activity, R.string.dialog_msg_error, R.string.title_password_different);
                } else if (!checkCheckTerms) {
                    new MaterialDialogFeatures().showTextDialog(activity, R.string.dialog_msg_error, R.string.title_check_null);
                } else {


                    // The button is disabled and hidden while the request is in flight so it
                    // cannot be sent twice. The result callbacks show it again.
                    btnRegister.setEnabled(false);
                    btnRegister.setVisibility(View.GONE);

                    registerRequest.setGuest(0);
                    registerRequest.setStaffName(name);
                    registerRequest.setStaffPhone(phone);
                    registerRequest.setStaffProid(proid);
                    registerRequest.setStaffPassword(password);
                    registerRequest.setStaffPassword2(checkPassword);

                    // The spinner has two entries. Position 0 is sent as 0, and position 1 is
                    // bumped to 2, which is where the same label sits in the identity array.
                    int cooperativePosition = spRegisterCooperativeType.getSelectedItemPosition(); // 取得合作社的選擇位置1

                    if (cooperativePosition != 0) {
                        cooperativePosition = cooperativePosition + 1; // 正確選到合作社會加1等於2
                    }

                    registerRequest.setCooperative(cooperativePosition);

                    // The progress dialog is dismissed only in the result callbacks, in onPause,
                    // or in the second branch's catch block.
                    DialogManager.getInstance().showDialog();


                    // Any one of the four image fields being non-null picks the call that takes
                    // images; if all four are null, the image-free overload is used.
                    if (registerRequest.getStaffProidImgs() != null || registerRequest.getStaffDataImgs() != null || registerRequest.getStaffBankBookImg() != null || registerRequest.getStaffHeadshotImg() != null) {
                        try {
                            new WSClient(activity).register(registerRequest, new ICallback<Response>() {
                                @Override
                                public void onCallback(Response response) {
                                    // A null response leaves the dialog up and the button hidden,
                                    // because nothing in this branch restores them.
                                    if (response != null) {

                                        // WSClient may call back on any thread, so all view and
                                        // dialog work is posted to the UI thread.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                btnRegister.setVisibility(View.VISIBLE);
                                                DialogManager.getInstance().dismissDialog();
                                                // The success message can't be dismissed by touching
                                                // outside it, so the user has to press OK to go on.
                                                MaterialDialog alert = new MaterialDialog.Builder(activity)
                                                        .content(response.getMessage())
                                                        .positiveText(R.string.msg_ok)
                                                        .positiveColor(ContextCompat.getColor(activity, R.color.u_dialog_button))
                                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                            @Override
                                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                                // Clears the shared draft and stored images first,
                                                                // so that a later registration starts empty.
                                                                removeData();
                                                                btnRegister.setEnabled(true);
                                                                // CLEAR_TASK together with NEW_TASK starts
                                                                // LoginActivity in a fresh task, so Back cannot
                                                                // return to this form.
                                                                Intent intent = new Intent(activity, LoginActivity.class);
                                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                startActivity(intent);
                                                            }
                                                        })
                                                        .canceledOnTouchOutside(false)
                                                        .show();

                                            }
                                        });
                                    }
                                }
                            }, new ICallback<Response>() {
                                // Failure path: the button is restored and enabled straight away,
                                // and the server message is shown in an error dialog.
                                @Override
                                public void onCallback(Response response) {
                                    if (response != null) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                btnRegister.setEnabled(true);
                                                btnRegister.setVisibility(View.VISIBLE);
                                                DialogManager.getInstance().dismissDialog();
                                                new MaterialDialogFeatures().showResponseContentDialog(activity, R.string.dialog_msg_error, response.getMessage());
                                            }
                                        });

                                    }
                                }
                            });
                        } catch (Exception e) {
                            // In this branch a thrown exception is only logged, and the button
                            // stays hidden.
                            e.printStackTrace();
                        }
                    } else {

                        //無附圖註冊
                        try {
                            // The first argument 0 is passed as-is to WSClient's image-free
                            // overload; the callbacks behave like the image branch.
                            new WSClient(activity).register(0, registerRequest, new ICallback<Response>() {
                                @Override
                                public void onCallback(Response response) {
                                    if (response != null) {

                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                btnRegister.setVisibility(View.VISIBLE);
                                                DialogManager.getInstance().dismissDialog();
                                                MaterialDialog alert = new MaterialDialog.Builder(activity)
                                                        .content(response.getMessage())
                                                        .positiveText(R.string.msg_ok)
                                                        .positiveColor(ContextCompat.getColor(activity, R.color.u_dialog_button))
                                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                            @Override
                                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                                removeData();
                                                                btnRegister.setEnabled(true);
                                                                Intent intent = new Intent(activity, LoginActivity.class);
                                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                startActivity(intent);
                                                            }
                                                        })
                                                        .canceledOnTouchOutside(false)
                                                        .show();
                                            }
                                        });
                                    }
                                }
                            }, new ICallback<Response>() {
                                @Override
                                public void onCallback(Response response) {
                                    // Restores the dialog and button in the same way as the image
                                    // branch's failure callback.
                                    if (response != null) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                DialogManager.getInstance().dismissDialog();
                                                btnRegister.setVisibility(View.VISIBLE);
                                                btnRegister.setEnabled(true);
                                                new MaterialDialogFeatures().showResponseContentDialog(activity, R.string.dialog_msg_error, response.getMessage());
                                            }
                                        });

                                    }
                                }
                            });
                        } catch (Exception e) {
                            // Unlike the image branch, a failure to start this call shows the
                            // button again and closes the dialog, but leaves it disabled.
                            btnRegister.setVisibility(View.VISIBLE);
                            DialogManager.getInstance().dismissDialog();
                            e.printStackTrace();
                        }
                    }
                }
            }
        });


        //顯示密碼
        ivRegisterPasswordVisibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Showing switches the input type to a visible-password class; hiding puts back
                // the password transformation method. The flag tracks which of the two states is
                // active.
                if (!password) {
                    password = true;
                    ivRegisterPasswordVisibility.setSelected(true);

                    etRegisterPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                } else {
                    password = false;
                    ivRegisterPasswordVisibility.setSelected(false);
                    etRegisterPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

                }
            }
        });


        //確認密碼
        ivRegisterCheckPasswordVisibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle for the confirmation box, driven by its own flag so the two boxes
                // switch independently.
                if (!checkPassword) {
                    checkPassword = true;
                    ivRegisterCheckPasswordVisibility.setSelected(true);
                    etRegisterCheckPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);


                } else {
                    checkPassword = false;
                    ivRegisterCheckPasswordVisibility.setSelected(false);
                    etRegisterCheckPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });


        // The form is stored in UserDataManager before leaving, because this fragment's fields are
        // refilled from it by loadData when the screen resumes.
        llDataImageUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveData();
                Fragment dataSheet = new EmployeeDataSheetFragment();
                IViewManager.getInstance().switchFragment(dataSheet);
            }
        });


        //是否同意隱私權條款
        cbCheckTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The checkbox's background drawable is swapped to match its state, and
                // checkCheckTerms is the value the register button checks.
                if (cbCheckTerms.isChecked()) {
                    checkCheckTerms = true;
                    cbCheckTerms.setBackground(getResources().getDrawable(R.drawable.ic_baseline_check_box_24));
                } else {
                    checkCheckTerms = false;
                    cbCheckTerms.setBackground(getResources().getDrawable(R.drawable.ic_baseline_check_box_outline_blank_24));

                }
            }
        });


        //隱私權條款
        tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No saveData call is made here, so typed text that was never stored earlier is
                // not carried back when the user returns.
                Fragment privacy = new PrivacyStatementFragment();
                IViewManager.getInstance().switchFragment(privacy);
            }
        });


        //使用者條款
        tvTermsOfUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment terms = new TermsFragment();
                IViewManager.getInstance().switchFragment(terms);
            }
        });


        // Sets checkView before any picker opens, because both the document picker and camera
        // callbacks write into whatever checkView holds when they finish.
        ivIdentityCardPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                checkView = ivIdentityCardPositive;

                // On API 31 and above the system document picker or the camera is used, and
                // showImage1 records the file for upload. Older versions use ImagePicker with a
                // request code, and onActivityResult records it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Item 0 opens the system document picker limited to image MIME types; item 1
                    // goes through takePhoto to the camera.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("選擇操作")
                            .setItems(new CharSequence[]{"選擇相簿", "拍照"}, (dialog, which) -> {
                                switch (which) {
                                    case 0:
                                        // 選擇相簿
                                        mGetContent.launch(new String[]{"image/*"});
                                        break;
                                    case 1:
                                        // 拍照
                                        takePhoto();
                                        break;
                                }
                            })
                            .show();

                } else {
                    //單選器
                    ImagePicker.create(RegisterFragment.this)
                            .single()
                            .start(idCardPositive);
                }

            }
        });


        // Same flow as the front side, aimed at the back of the ID card and request code 2.
        ivIdentityCardNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkView = ivIdentityCardNegative;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("選擇操作")
                            .setItems(new CharSequence[]{"選擇相簿", "拍照"}, (dialog, which) -> {
                                switch (which) {
                                    case 0:
                                        // 選擇相簿
                                        mGetContent.launch(new String[]{"image/*"});
                                        break;
                                    case 1:
                                        // 拍照
                                        takePhoto();
                                        break;
                                }
                            })
                            .show();

                } else {
                    //單選器
                    ImagePicker.create(RegisterFragment.this)
                            .single()
                            .start(idCardNegative);
                }
            }
        });

        // Same flow, for the bank passbook slot and request code 3.
        ivBankPassbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkView = ivBankPassbook;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("選擇操作")
                            .setItems(new CharSequence[]{"選擇相簿", "拍照"}, (dialog, which) -> {
                                switch (which) {
                                    case 0:
                                        // 選擇相簿
                                        mGetContent.launch(new String[]{"image/*"});
                                        break;
                                    case 1:
                                        // 拍照
                                        takePhoto();
                                        break;
                                }
                            })
                            .show();

                } else {
                    //單選器
                    ImagePicker.create(RegisterFragment.this)
                            .single()
                            .start(bankPassbook);
                }
            }
        });

        // Same flow, for the headshot slot and request code 4.
        ivMugShot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkView = ivMugShot;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("選擇操作")
                            .setItems(new CharSequence[]{"選擇相簿", "拍照"}, (dialog, which) -> {
                                switch (which) {
                                    case 0:
                                        // 選擇相簿
                                        mGetContent.launch(new String[]{"image/*"});
                                        break;
                                    case 1:
                                        // 拍照
                                        takePhoto();
                                        break;
                                }
                            })
                            .show();

                } else {
                    //單選器
                    ImagePicker.create(RegisterFragment.this)
                            .single()
                            .start(mugShot);
                }
            }
        });

        return view;
    }

    /**
     * Asks for the camera permission through the Permissions library; the granted handler does
     * nothing further.
     */
    private void checkPermissions() {
        String camera = Manifest.permission.CAMERA;

        Permissions.check(activity, camera, null, new PermissionHandler() {
            @Override
            public void onGranted() {

            }
        });
    }

    /**
     * Collects the stored ID front and back files into a list, front first. When neither is set,
     * the request's existing list is left as it was instead of being cleared.
     */
    private void addIdImageList() {
        ArrayList<File> staffProidImgs = new ArrayList<>();

        File proidPositive = UserDataManager.getInstance().getProidPositive();
        File proidNegative = UserDataManager.getInstance().getProidNegative();

        if (proidPositive != null) {
            staffProidImgs.add(proidPositive);
        }

        if (proidNegative != null) {
            staffProidImgs.add(proidNegative);
        }

        // With one side present the list holds one file, e.g. only the back gives a list of size
        // 1.
        if (staffProidImgs.size() != 0) {
            UserDataManager.getInstance().setStaffProidImgs(staffProidImgs);
            registerRequest.setStaffProidImgs(staffProidImgs);
        }
    }

    /**
     * Resets the shared draft and every stored image reference. It is called only after the user
     * confirms a successful registration.
     */
    private void removeData() {

        registerRequest = new RegisterRequest();
        UserDataManager.getInstance().setRegisterRequest(registerRequest);

        ArrayList<File> staffProidImgs = new ArrayList<>();
        File file = null;
        UserDataManager.getInstance().setProidPositive(file);
        UserDataManager.getInstance().setProidNegative(file);
        UserDataManager.getInstance().setStaffDataImgs(new ArrayList<>());
        UserDataManager.getInstance().setStaffProidImgs(staffProidImgs);
        UserDataManager.getInstance().setBankPassbookData(file);
        UserDataManager.getInstance().setMugShotData(file);
    }

    /**
     * Handles the pre-API-31 ImagePicker path. Only RESULT_OK with data is processed, and only the
     * first image is used.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && data != null) {
            images.clear();
            images.addAll(ImagePicker.getImages(data));

            if (images.size() != 0) {
                switch (requestCode) {
                    // For the ID card sides, the original picked file is only stored in
                    // UserDataManager; addIdImageList moves it into the request at submit time.
                    case 1:// 身份證正面
                        // The file kept for upload is the picker's original path, while showImage
                        // writes a resized copy that is used only for display and the path fields.
                        File proidPositive = new File(images.get(0).getPath());
                        UserDataManager.getInstance().setProidPositive(proidPositive);
                        showImage(images.get(0).getUri(), requestCode);
                        break;
                    case 2:// 身份證反面
                        File proidNegative = new File(images.get(0).getPath());
                        UserDataManager.getInstance().setProidNegative(proidNegative);
                        showImage(images.get(0).getUri(), requestCode);
                        break;
                    case 3:// 存摺
                        // Passbook and headshot are also set on the request directly, as well as
                        // in UserDataManager.
                        File bankPassbookData = new File(images.get(0).getPath());
                        registerRequest.setStaffBankBookImg(bankPassbookData);
                        UserDataManager.getInstance().setBankPassbookData(bankPassbookData);
                        showImage(images.get(0).getUri(), requestCode);
                        break;
                    case 4:// 大頭貼
                        File mugShotData = new File(images.get(0).getPath());
                        registerRequest.setStaffHeadshotImg(mugShotData);
                        UserDataManager.getInstance().setMugShotData(mugShotData);
                        showImage(images.get(0).getUri(), requestCode);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // 讀取並顯示影像
    private void showImage1(Uri imageUri, ImageView imageView) {
        // Processing for the document picker and camera path: rotate, shrink the longer side to at
        // most 600 px, save a quality-80 JPEG, show it, and store that new file as the upload for
        // the slot matching imageView.
        FileOutputStream fileOutputStream = null;
        Bitmap bitmap = null;
        Bitmap bmCompressSize = null;//壓縮圖片尺寸

        Bitmap bmCompressImage = null;//旋轉
        String photoFilePath = null;//照片暫存檔路徑
        try {
            //取得旋轉角度
            InputStream inputStream = activity.getContentResolver().openInputStream(imageUri);
            ExifInterface exifInterface = new ExifInterface(inputStream);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotateangle = 0;
            // Only the three pure rotation tags are mapped. Mirrored or transposed values and a
            // missing tag all leave the angle at 0, so no rotation happens.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateangle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateangle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateangle = 270;
                    break;
            }
            inputStream.close();


            InputStream input = activity.getContentResolver().openInputStream(imageUri);
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
            // decodeStream returns null for data it can't decode; throwing here sends control to
            // the IOException handler and skips saving.
            if (bitmap == null) throw new IOException("cannot decode " + imageUri);
            // For example, a 4000×3000 photo becomes 600×450 before rotation; a 90 or 270 degree
            // turn then makes it 450×600.
            bmCompressSize = resizeBitmap(bitmap, 600);
            if (rotateangle > 0) {
                bmCompressImage = FileUtil.rotateImage(bmCompressSize, rotateangle);
            } else {
                bmCompressImage = bmCompressSize;
            }


            // Images go in a tmp folder inside internal storage, created if missing; mkdir makes
            // only this one level.
            String captureSavePath = activity.getFilesDir() + File.separator + "tmp";
            File file = new File(captureSavePath);
            if (!file.exists()) {
                file.mkdir();
            }
            String temp = "";

            // The suffix records the final orientation: _h when wider than tall, _v otherwise, so
            // square images get _v.
            if (bmCompressImage.getHeight() < bmCompressImage.getWidth()) {
                temp = DateTime.now().toString(TEMP_FILE_NAME_FORMAT) + "_h.jpg";
            } else {
                temp = DateTime.now().toString(TEMP_FILE_NAME_FORMAT) + "_v.jpg";
            }

            photoFilePath = captureSavePath + File.separator + temp;
            fileOutputStream = new FileOutputStream(photoFilePath);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Compresses into memory first and then writes the bytes to the file in a single call.
            bmCompressImage.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            fileOutputStream.write(baos.toByteArray());
            fileOutputStream.close();
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            // Recycling here is safe for display because the picture is shown by Glide from the
            // saved file, not from these bitmaps.
            if (bmCompressImage != null) {
                bmCompressImage.recycle();
            }
            if (bmCompressSize != null) {
                bmCompressSize.recycle();
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        }

        // If any step above threw, photoFilePath is still null and nothing is shown or stored.
        if (photoFilePath == null) return;
        // The processed file is what gets uploaded for this slot, unlike the older path, which
        // uploads the picker's original.
        File imgFile = new File(photoFilePath);
        // imageView is matched by identity against the four slot fields. Any other view is shown
        // but nothing is stored for upload.
        glideBitmapShow(photoFilePath, imageView);
        // 存入上傳欄位，同 onActivityResult
        if (imageView == ivIdentityCardPositive) {
            idCardPositivePath = photoFilePath;
            UserDataManager.getInstance().setProidPositive(imgFile);
        } else if (imageView == ivIdentityCardNegative) {
            idCardNegativePath = photoFilePath;
            UserDataManager.getInstance().setProidNegative(imgFile);
        } else if (imageView == ivBankPassbook) {
            // As in onActivityResult, passbook and headshot go onto the request as well as into
            // UserDataManager, while the ID sides go only into UserDataManager.
            bankPassbookPath = photoFilePath;
            registerRequest.setStaffBankBookImg(imgFile);
            UserDataManager.getInstance().setBankPassbookData(imgFile);
        } else if (imageView == ivMugShot) {
            mugShotPath = photoFilePath;
            registerRequest.setStaffHeadshotImg(imgFile);
            UserDataManager.getInstance().setMugShotData(imgFile);
        }
    }


    /**
     * Older-path variant: longer side capped at 1920 px and JPEG quality 60. requestCode chooses
     * which path field and slot receive the result. The file is used for display only.
     */
    private void showImage(Uri imageUri, int requestCode) {
        FileOutputStream fileOutputStream = null;
        Bitmap bitmap = null;
        Bitmap bmCompressSize = null;//壓縮圖片尺寸

        Bitmap bmCompressImage = null;//旋轉
        int quality = 60;
        String photoFilePath = null;//照片暫存檔路徑
        try {
            //取得旋轉角度
            InputStream inputStream = activity.getContentResolver().openInputStream(imageUri);
            ExifInterface exifInterface = new ExifInterface(inputStream);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotateangle = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateangle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateangle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateangle = 270;
                    break;
            }
            inputStream.close();


            InputStream input = activity.getContentResolver().openInputStream(imageUri);
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
            if (bitmap == null) throw new IOException("cannot decode " + imageUri);
            // For example, 4000×3000 becomes 1920×1440, and a 3000×4000 portrait becomes
            // 1440×1920.
            bmCompressSize = resizeBitmap(bitmap, 1920);
            if (rotateangle > 0) {
                bmCompressImage = FileUtil.rotateImage(bmCompressSize, rotateangle);
            } else {
                bmCompressImage = bmCompressSize;
            }


            String captureSavePath = activity.getFilesDir() + File.separator + "tmp";
            File file = new File(captureSavePath);
            if (!file.exists()) {
                file.mkdir();
            }
            String temp = "";

            if (bmCompressImage.getHeight() < bmCompressImage.getWidth()) {
                temp = DateTime.now().toString(TEMP_FILE_NAME_FORMAT) + "_h.jpg";
            } else {
                temp = DateTime.now().toString(TEMP_FILE_NAME_FORMAT) + "_v.jpg";
            }

            photoFilePath = captureSavePath + File.separator + temp;
            fileOutputStream = new FileOutputStream(photoFilePath);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmCompressImage.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            fileOutputStream.write(baos.toByteArray());
            fileOutputStream.close();
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            if (bmCompressImage != null) {
                bmCompressImage.recycle();
            }
            if (bmCompressSize != null) {
                bmCompressSize.recycle();
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        }

        // photoFilePath is still null if any step above threw, and that null is passed on to the
        // path field and to Glide.
        switch (requestCode) {
            case 1: // 身份證正面
                idCardPositivePath = photoFilePath;
                glideBitmapShow(photoFilePath, ivIdentityCardPositive);
                break;
            case 2: //身份證反面
                idCardNegativePath = photoFilePath;
                glideBitmapShow(photoFilePath, ivIdentityCardNegative);
                break;
            case 3: //存摺
                bankPassbookPath = photoFilePath;
                glideBitmapShow(photoFilePath, ivBankPassbook);
                break;
            case 4:// 大頭貼
                mugShotPath = photoFilePath;
                glideBitmapShow(photoFilePath, ivMugShot);
                break;
            default:
                break;
        }
    }

    /**
     * Builds Universal Image Loader options: memory and disk caching, EXIF-aware orientation,
     * exact stretched scaling and RGB_565, which uses 2 bytes per pixel.
     */
    public DisplayImageOptions MyDisplayImageOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Scales so that the longer side is at most maxLength, keeping the aspect ratio. The shorter
     * side is truncated by the int cast, and images already within the limit keep their size.
     */
    public static Bitmap resizeBitmap(Bitmap source, int maxLength) {
        int rW = 0, rH = 0;
        // A square image takes this branch, so a 2000×2000 image with a limit of 600 becomes
        // 600×600.
        if (source.getWidth() >= source.getHeight()) {
            if (source.getWidth() > maxLength) {
                // For example, 1000×300 with a limit of 600 gives a ratio of 3.333…, so the result
                // is 600 by (int)(600/3.333…) = 180.
                double rW2H = (double) source.getWidth() / source.getHeight();
                rW = maxLength;
                rH = (int) ((double) rW / rW2H);
            } else {
                rW = source.getWidth();
                rH = source.getHeight();
            }
        } else {
            if (source.getHeight() > maxLength) {
                double rH2W = (double) source.getHeight() / source.getWidth();
                rH = maxLength;
                rW = (int) ((double) rH / rH2W);
            } else {
                rW = source.getWidth();
                rH = source.getHeight();
            }
        }
        // filter=false scales without bilinear filtering, which is faster but gives a rougher
        // result than smooth scaling.
        return Bitmap.createScaledBitmap(source, rW, rH, false);
    }

    /**
     * Refills the form from the shared draft. A photo is shown again only when its stored File is
     * set, and it is loaded from this fragment's own path field.
     */
    private void loadData() {
        registerRequest = UserDataManager.getInstance().getRegisterRequest();

        // If no draft is stored, the form is left exactly as it was.
        if (registerRequest != null) {

            String checkPwd = registerRequest.getStaffPassword2();
            String pwd = registerRequest.getStaffPassword();
            String proid = registerRequest.getStaffProid();
            String name = registerRequest.getStaffName();
            String phone = registerRequest.getStaffPhone();

            File staffBankBookImg = registerRequest.getStaffBankBookImg();
            File staffHeadshotImg = registerRequest.getStaffHeadshotImg();

            // The passbook and headshot are checked through the request's fields, while the ID
            // sides are checked through UserDataManager's separate front and back files.
            if (staffBankBookImg != null) {
                glideBitmapShow(bankPassbookPath, ivBankPassbook);
            }

            if (staffHeadshotImg != null) {
                glideBitmapShow(mugShotPath, ivMugShot);
            }

            File proidPositive = UserDataManager.getInstance().getProidPositive();
            File proidNegative = UserDataManager.getInstance().getProidNegative();

            if (proidPositive != null) {
                glideBitmapShow(idCardPositivePath, ivIdentityCardPositive);
            }

            if (proidNegative != null) {
                glideBitmapShow(idCardNegativePath, ivIdentityCardNegative);
            }

            // Stored values that are null or empty never overwrite what is already in a box.
            if (name != null && !name.equals("")) {
                etRegisterName.setText(name);
            }

            if (phone != null && !phone.equals("")) {
                etRegisterPhone.setText(phone);
            }

            if (proid != null && !proid.equals("")) {
                etRegisterProId.setText(proid);
            }

            if (pwd != null && !pwd.equals("")) {
                etRegisterPassword.setText(pwd);
            }

            if (checkPwd != null && !checkPwd.equals("")) {
                etRegisterCheckPassword.setText(checkPwd);
            }
        }
    }

    /**
     * Copies the current form into the shared draft so loadData can restore it later. The local
     * registerRequest hides the field of the same name here.
     */
    private void saveData() {

        RegisterRequest registerRequest = UserDataManager.getInstance().getRegisterRequest();
        String checkPassword = etRegisterCheckPassword.getText().toString();
        String password = etRegisterPassword.getText().toString();
        String proid = etRegisterProId.getText().toString();
        String name = etRegisterName.getText().toString();
        String phone = etRegisterPhone.getText().toString();


        File bankPassbookData = UserDataManager.getInstance().getBankPassbookData();
        File mugShotData = UserDataManager.getInstance().getMugShotData();
        ArrayList<File> staffProidImgs = UserDataManager.getInstance().getStaffProidImgs();

        // The image references come from UserDataManager rather than from the form, so the draft
        // matches whatever was last picked, null included.
        registerRequest.setStaffBankBookImg(bankPassbookData);
        registerRequest.setStaffHeadshotImg(mugShotData);
        registerRequest.setStaffProidImgs(staffProidImgs);

        // Empty boxes are skipped, so a value saved earlier stays in the draft when its box is
        // cleared.
        if (!name.equals("")) {
            registerRequest.setStaffName(name);
        }

        if (!phone.equals("")) {
            registerRequest.setStaffPhone(phone);
        }


        if (!proid.equals("")) {
            registerRequest.setStaffProid(proid);
        }
        if (!password.equals("")) {
            registerRequest.setStaffPassword(password);
        }

        if (!checkPassword.equals("")) {
            registerRequest.setStaffPassword2(checkPassword);
        }


        // Puts the updated draft back into UserDataManager.
        UserDataManager.getInstance().setRegisterRequest(registerRequest);
    }

    /**
     * Loads the file at path as a bitmap and sets it on imageView when ready. Skipping the memory
     * cache makes each call decode again, so a new file saved to a reused path is not replaced by
     * a cached copy.
     */
    public void glideBitmapShow(String path, ImageView imageView) {

        // Glide is tied to the hosting activity, so the request is tied to that activity's
        // lifecycle rather than the fragment's.
        Glide.with(activity)
                .asBitmap()
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(true)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
    }

    /**
     * Variant that hands Glide a File and lets it manage imageView directly, with the same caching
     * choices as glideBitmapShow.
     */
    public void glideFileShow(String path, ImageView imageView) {
        Glide.with(activity);

        File file = new File(path);

        Glide.with(activity)
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(true)
                .into(imageView);
    }
}
