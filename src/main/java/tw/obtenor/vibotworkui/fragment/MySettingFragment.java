/*
 * Shows and edits the signed-in user's profile and headshot. onCreateView binds the form, fills
 * the spinners with years from 1940 to the current year, two-digit months and days, and three sex
 * labels, then copies the stored headshot, account id and personal info from UserDataManager into
 * the views. Save builds a PersonalInfoAndEditPasswordRequest and, when a uid is stored, sends it
 * through doUpdate, adding password fields only when all three password boxes are filled and pass
 * the checks. Tapping the camera opens a single-image picker; onActivityResult hands the pick to
 * showImage, which writes a rotated, resized JPEG to the app's tmp folder, previews it and uploads
 * it through doMugShotApi. The field request mirrors the saved profile values and is stored back
 * as personal info when the server's success dialog is confirmed.
 */
package tw.obtenor.vibotworkui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.activity.LoginActivity;
import tw.obtenor.vibotworkui.activity.LogoActivity;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.BottomFunctionManager;
import tw.obtenor.vibotworkui.manager.DateManager;
import tw.obtenor.vibotworkui.manager.ToolbarManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.FileUtil;
import tw.obtenor.vibotworkui.model.request.MugShotRequest;
import tw.obtenor.vibotworkui.model.request.PersonalInfoAndEditPasswordRequest;
import tw.obtenor.vibotworkui.model.request.PersonalInformationRequest;
import tw.obtenor.vibotworkui.model.response.MugShotResponse;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.model.time.DateTime;
import tw.obtenor.vibotworkui.webService.WSClient;

/**
 * The view fields are bound in onCreateView. The save, restore and picker code shares the spinner
 * arrays and lists below, so none of it may run before the view is created.
 */
public class MySettingFragment extends Fragment {
    private ImageView                   ivUserMugShot;
    private EditText                    etMySettingName;
    private Spinner                     spMySettingSex;
    private EditText                    etMySettingIdNumber;
    private Spinner                     spBirthdayYear;
    private Spinner                     spBirthdayDay;
    private Spinner                     spBirthdayMonth;
    private EditText                    etMySettingEmail;
    private EditText                    etMySettingUserHomePhone;
    private EditText                    etMySettingPhone;
    private EditText                    etMySettingAddress;
    private EditText                    etMySettingEmergencyContact;
    private EditText                    etMySettingEmergencyContactHomePhone;
    private EditText                    etMySettingContactPhone;
    private EditText                    etMySettingOriginalPassword;
    private EditText                    etMySettingNewPassword;
    private EditText                    etMySettingCheckPassword;
    private static int IMAGE = 1;
    /**
     * Request code passed to ImagePicker.start and matched in onActivityResult, so only this
     * picker's result is handled there.
     */
    private static final int IMG_ID_FRONT_CODE = 1002;
    /**
     * Millisecond timestamp pattern for temp headshot names, giving 17 digits followed by "_v.jpg"
     * or "_h.jpg".
     */
    private static final String TEMP_FILE_NAME_FORMAT = "yyyyMMddHHmmssSSS";

    /**
     * Cached in onCreateView. showImage and doMugShotApi read it for the content resolver, files
     * dir and uid, so they depend on the view having been created first.
     */
    private Activity                    activity;
    private String[] year;
    private String[] day;
    private String[] month;
    /**
     * The index of each label equals its position in the sex spinner, which lets the selection
     * listener map a position straight back to a label.
     */
    private String[] sex;
    /**
     * Year strings from 1940 up to the current year, with index 0 being "1940". The birthday
     * restore searches this list to find the spinner position.
     */
    private List<String> years;

    /**
     * Snapshot of the stored personal info, read once in onCreateView to prefill the form.
     */
    private PersonalInformationRequest personalInfo;

    /**
     * Result flags read by checkMessage, and checkEditPassword also by doUpdate's success dialog,
     * to pick which message and navigation follow a save.
     */
    private boolean checkInfo = false;
    private boolean checkEditPass = false;
    private boolean checkPassWord = false;
    private boolean checkInfoAPI = false;
    private boolean checkEditPassworAPI = false;
    private boolean checkEditPassword = false;

    /**
     * List of picked image URIs that checkRepeatImage searches for an equal entry.
     */
    private ArrayList<Uri> checkImageName = new ArrayList<>();
    /**
     * Replaced by a fresh one-element list for each picked image before being handed to
     * DateManager.
     */
    private ArrayList<File> imgList = new ArrayList<>();
    /**
     * Reused buffer for picker results. It is cleared before each result so that earlier picks are
     * not processed again.
     */
    private ArrayList<Image> images = new ArrayList<>();


    /**
     * Mirror of the profile values from the last save with a uid. It never receives password
     * fields, so it is what doUpdate stores as personal info after a confirmed success.
     */
    private PersonalInformationRequest request = new PersonalInformationRequest();

    /**
     * Runs on every resume, including the return from the image picker. Each time it reapplies the
     * back-chevron toolbar title, sets the bottom bar status to "userSetting" and keeps the bottom
     * bar hidden.
     */
    @Override
    public void onResume() {
        super.onResume();

        ToolbarManager.getInstance()
                .setTitle(R.drawable.ic_baseline_chevron_left_24, R.string.title_bar_user_setting, null);

        BottomFunctionManager.getInstance()
                .setStatus("userSetting");
        BottomFunctionManager.getInstance()
                .setShowBottom(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_my_setting, container, false);

        ivUserMugShot = view.findViewById(R.id.ivUserMugShot);
        ImageView ivSettingCamera = view.findViewById(R.id.ivSettingCamera);
        etMySettingName = view.findViewById(R.id.etMySettingName);
        spMySettingSex = view.findViewById(R.id.spMySettingSex);
        etMySettingIdNumber = view.findViewById(R.id.etMySettingIdNumber);
        spBirthdayYear = view.findViewById(R.id.spBirthdayYear);
        spBirthdayDay = view.findViewById(R.id.spBirthdayDay);
        spBirthdayMonth = view.findViewById(R.id.spBirthdayMonth);
        etMySettingEmail = view.findViewById(R.id.etMySettingEmail);
        etMySettingUserHomePhone = view.findViewById(R.id.etMySettingUserHomePhone);
        etMySettingPhone = view.findViewById(R.id.etMySettingPhone);
        etMySettingAddress = view.findViewById(R.id.etMySettingAddress);
        etMySettingEmergencyContact = view.findViewById(R.id.etMySettingEmergencyContact);
        etMySettingEmergencyContactHomePhone = view.findViewById(R.id.etMySettingEmergencyContactHomePhone);
        etMySettingContactPhone = view.findViewById(R.id.etMySettingContactPhone);
        etMySettingOriginalPassword = view.findViewById(R.id.etMySettingOriginalPassword);
        etMySettingNewPassword = view.findViewById(R.id.etMySettingNewPassword);
        etMySettingCheckPassword = view.findViewById(R.id.etMySettingCheckPassword);
        final Button btSave = view.findViewById(R.id.btnMySettingSave);

        activity = getActivity();

        // Clears UserDataManager's back flag each time this view is built.
        UserDataManager.getInstance().setCheckBack(false);

        sex = new String[]{"男","女","其他"};

        // The year range includes both ends, so the list has (current year − 1939) entries; the
        // year 1990, for example, sits at index 50.
        int first = 1940;
        int end = Calendar.getInstance().get(Calendar.YEAR);

        years = new ArrayList<>();

        for(int i = first ;i<=end;i++){
            String number = String.valueOf(i);
            years.add(number);
        }

        // Months and days are zero-padded because the birthday restore compares them with equals
        // against the stored parts. A stored "5" would match no entry and leave the default
        // selected.
        month = new String[]{
                "01", "02",
                "03", "04",
                "05", "06",
                "07", "08",
                "09", "10",
                "11", "12"
        };


        // The day list is fixed at 31 entries for every month, so combinations such as 02/31 can
        // be selected and sent.
        day = new String[]{
                "01", "02",
                "03", "04",
                "05", "06",
                "07", "08",
                "09", "10",
                "11", "12",
                "13", "14",
                "15", "16",
                "17", "18",
                "19", "20",
                "21", "22",
                "23", "24",
                "25", "26",
                "27", "28",
                "29", "30",
                "31"
        };





        final ArrayAdapter<String> adapterYears = new ArrayAdapter<>(getActivity(), R.layout.support_simple_spinner_dropdown_item, years);
        final ArrayAdapter<String> adapterMonth = new ArrayAdapter<>(getActivity(), R.layout.support_simple_spinner_dropdown_item, month);
        final ArrayAdapter<String> adapterDay = new ArrayAdapter<>(getActivity(), R.layout.support_simple_spinner_dropdown_item, day);

        final ArrayAdapter<String> adapterSex = new ArrayAdapter<>(getActivity(), R.layout.support_simple_spinner_dropdown_item, sex);


        spBirthdayYear.setAdapter(adapterYears);
        // Every spinner starts on its first entry without animation, which is 1940, 01, 01 and the
        // first sex label. The restore code further down replaces these defaults when stored
        // values match.
        spBirthdayYear.setSelection(0,false);

        spBirthdayMonth.setAdapter(adapterMonth);
        spBirthdayMonth.setSelection(0,false);

        spBirthdayDay.setAdapter(adapterDay);
        spBirthdayDay.setSelection(0,false);

        spMySettingSex.setAdapter(adapterSex);
        spMySettingSex.setSelection(0,false);
        // Writes the chosen label into the login response at the moment a selection is made,
        // before save and regardless of whether the server later accepts it.
        spMySettingSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                UserDataManager.getInstance().getLoginResponse().setSex(sex[i]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final FragmentActivity activity = getActivity();
                final WSClient wsClient = new WSClient(activity);


                final String name = etMySettingName.getText().toString();
                // Sex is sent as the selected label text, not as its index.
                String sex = spMySettingSex.getSelectedItem().toString();
                // Builds "year/month/day" from the three spinners, for example "1990/05/07". It is
                // written into the login response before any password check or server call.
                final String  birthday = spBirthdayYear.getSelectedItem().toString() + "/"
                                   + spBirthdayMonth.getSelectedItem().toString() + "/"
                                   + spBirthdayDay.getSelectedItem().toString();

                UserDataManager.getInstance().getLoginResponse().setBrithday(birthday);



                final String email = etMySettingEmail.getText().toString();
                final String userHomePhone = etMySettingUserHomePhone.getText().toString();
                final String phone = etMySettingPhone.getText().toString();
                final String address = etMySettingAddress.getText().toString();
                final String emergencyContact = etMySettingEmergencyContact.getText().toString();
                final String emergencyContactHomePhone = etMySettingEmergencyContactHomePhone.getText().toString();

                final String contactPhone = etMySettingContactPhone.getText().toString();



                final PersonalInfoAndEditPasswordRequest request = new PersonalInfoAndEditPasswordRequest();

                request.setName(name);
                request.setSex(sex);
                request.setBrithday(birthday);

                // Email is sent only when it is non-empty and contains "@". Otherwise the request
                // leaves email unset and the mirror keeps its previous email.
                if (!email.equals("")&& email.indexOf("@") != -1) {
                    request.setEmail(email);
                    MySettingFragment.this.request.setEmail(email);
                }

                if (UserDataManager.getInstance().getUid(activity) != null) {
                    request.setHomephone(userHomePhone);
                    request.setPhone(phone);
                    request.setNowaddress(address);
                    request.setEmergencycell(emergencyContact);
                    request.setEmergencycellphone(emergencyContactHomePhone);
                    request.setEmergencyphone(contactPhone);
                    request.setUid(UserDataManager.getInstance().getUid(activity));

                    // Copies the same profile values into the fragment-level mirror, so that the
                    // success callback in doUpdate can store them.
                    MySettingFragment.this.request.setName(name);
                    MySettingFragment.this.request.setSex(sex);
                    MySettingFragment.this.request.setBrithday(birthday);
                    MySettingFragment.this.request.setHomephone(userHomePhone);
                    MySettingFragment.this.request.setPhone(phone);
                    MySettingFragment.this.request.setNowaddress(address);
                    MySettingFragment.this.request.setEmergencycell(emergencyContact);
                    MySettingFragment.this.request.setEmergencycellphone(emergencyContactHomePhone);
                    MySettingFragment.this.request.setEmergencyphone(contactPhone);
                    MySettingFragment.this.request.setUid(UserDataManager.getInstance().getUid(activity));



                    String originalPassword = etMySettingOriginalPassword.getText().toString();
                    String newPassword = etMySettingNewPassword.getText().toString();
                    String checkPassword = etMySettingCheckPassword.getText().toString();

                    boolean checkOrigin = false;
                    boolean checkNewAndCheck = false;

                    // The password change is attempted only when all three boxes are non-empty. If
                    // any box is empty, the else branch sends the profile alone.
                    if (originalPassword != null && !originalPassword.equals("")
                        && newPassword != null && !newPassword.equals("")
                        && checkPassword != null && !checkPassword.equals("")) {

                        // The original password is compared with the one saved through
                        // loadAccountSecret. A mismatch there, or between the new and confirm
                        // boxes, shows its own error dialog and sends nothing.
                        String dataPass = UserDataManager.getInstance().loadAccountSecret(activity).getPassword();
                        if (dataPass.equals(originalPassword)) {
                            checkOrigin = true;
                        }
                        if (newPassword.equals(checkPassword)) {
                            checkNewAndCheck = true;
                        }
                        if (checkOrigin == false) {
                            new MaterialDialogFeatures()
                                    .showTextDialog(activity,R.string.dialog_msg_error,R.string.title_opw_error);
                        } else if (checkNewAndCheck == false){
                            new MaterialDialogFeatures()
                                    .showTextDialog(activity,R.string.dialog_msg_error,R.string.title_cpw_error);
                        } else if (checkOrigin && checkNewAndCheck) {
                            // The three password fields are added only after both checks pass, and
                            // they go only into the outgoing request, never into the mirror.
                            request.setOldPassword(originalPassword);
                            request.setNewPassword1(newPassword);
                            request.setNewPassword2(checkPassword);
                            doUpdate(activity, request);
                        }

                    } else {
                        doUpdate(activity, request);
                    }
                } else {
                    Intent intent = new Intent(activity, LogoActivity.class);
                    // NEW_TASK together with CLEAR_TASK drops the current back stack, so the user
                    // cannot navigate back into this screen without a uid.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        });

        ivSettingCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // single() limits the picker to one image. The result comes back to this
                // fragment's onActivityResult under IMG_ID_FRONT_CODE.
                ImagePicker.create(MySettingFragment.this)
                        .single()
                        .start(IMG_ID_FRONT_CODE);
            }
        });

        MugShotRequest mugShotRequest =  UserDataManager.getInstance().getMugShot();
        personalInfo = UserDataManager.getInstance().getPersonalInfo();

        if (mugShotRequest != null) {
            String shotImg = mugShotRequest.getStaffHeadshotImg().getPath();
            if (mugShotRequest != null && shotImg.indexOf(":/") != -1) {
                shotImg = shotImg.replace(":/","://");

            }
            ImageLoader.getInstance().displayImage(shotImg,ivUserMugShot,MyDisplayImageOptions());

        }

        // The account saved with the login secret is shown in the id-number field.
        String loginId = UserDataManager.getInstance().loadAccountSecret(getActivity()).getAccount();

        etMySettingIdNumber.setText(loginId);

        if (personalInfo != null) {
            String name = personalInfo.getName();
            String sex = personalInfo.getSex();
            String brithday = personalInfo.getBrithday();
            String email = personalInfo.getEmail();
            String homephone = personalInfo.getHomephone();
            String phone = personalInfo.getPhone();
            String nowaddress = personalInfo.getNowaddress();
            String emergencycell = personalInfo.getEmergencycell();
            String emergencycellphone = personalInfo.getEmergencycellphone();
            String emergencyPhone = personalInfo.getEmergencyphone();

            personalInfo.getSexNumber();



            if (name != null) {
                etMySettingName.setText(name);
            }

            // The first label maps to position 0 and the second to 1. Any other non-null value,
            // including an unknown one, maps to the third label at position 2.
            if (sex != null) {
                if (sex.equals("男")) {
                    spMySettingSex.setSelection(0,false);
                } else if (sex.equals("女")) {
                    spMySettingSex.setSelection(1,false);
                } else {
                    spMySettingSex.setSelection(2,false);
                }
            }
            // The birthday must have three "/"-separated parts. "1990/05/07" selects year index
            // 50, month index 4 and day index 6, and any part with no match leaves that spinner on
            // its default.
            if (brithday != null && brithday.indexOf("/") != -1) {
                String[] spilt = brithday.split("/");
                for (int i = 0; i < years.size(); i++) {
                    if (years.get(i).equals(spilt[0])) {
                        spBirthdayYear.setSelection(i,false);
                        break;
                    }
                }

                for (int i = 0; i < month.length; i++) {
                    if (month[i].equals(spilt[1])) {
                        spBirthdayMonth.setSelection(i, false);
                        break;
                    }
                }

                for (int i = 0; i < day.length; i++) {
                    if (day[i].equals(spilt[2])) {
                        spBirthdayDay.setSelection(i, false);
                        break;
                    }
                }

            }
            // Each text field is overwritten only by a non-null stored value. A null leaves the
            // field as inflated.
            if (email != null) {
                etMySettingEmail.setText(email);
            }
            if (homephone != null) {
                etMySettingUserHomePhone.setText(homephone);
            }
            if (phone != null) {
                etMySettingPhone.setText(phone);
            }
            if (nowaddress != null) {
                etMySettingAddress.setText(nowaddress);
            }
            if (emergencycell != null) {
                etMySettingEmergencyContact.setText(emergencycell);
            }
            if (emergencycellphone != null) {
                etMySettingEmergencyContactHomePhone.setText(emergencycellphone);
            }
            if (emergencyPhone != null) {
                etMySettingContactPhone.setText(emergencyPhone);
            }

        }

        return view;
    }

    /**
     * Sends the combined profile and password request. Both callbacks ignore a null response and
     * switch to the UI thread before touching dialogs. On success the server's message appears in
     * a dialog that cannot be closed by an outside touch, and its OK button stores the mirror and
     * navigates back. On failure the server's message is shown as an error.
     */
    private void doUpdate(final Activity activity, final PersonalInfoAndEditPasswordRequest myRequest) {
        final WSClient wsClient = new WSClient(activity);
        wsClient.personalInfoAndEditPassword(
                myRequest,
                new ICallback<Response>() {
                    @Override
                    public void onCallback(final Response response) {
                        if(response != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new MaterialDialog.Builder(activity)
                                            .content(response.getMessage())
                                            .positiveText(R.string.msg_ok)
                                            .positiveColor(ContextCompat.getColor(activity, R.color.u_dialog_button))
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull final MaterialDialog dialog,
                                                                    @NonNull DialogAction which) {
                                                    // Stores the fragment-level mirror, not myRequest,
                                                    // so saved personal info never contains the
                                                    // passwords.
                                                    UserDataManager.getInstance().setPersonalInfo(request);
                                                    // Both branches navigate back, and checkEditPassword
                                                    // only decides whether the dialog is dismissed
                                                    // explicitly first.
                                                    if(checkEditPassword) {
                                                        dialog.dismiss();
                                                        getActivity().onBackPressed();
                                                    } else {
                                                        getActivity().onBackPressed();
                                                    }
                                                }
                                            })
                                            .canceledOnTouchOutside(false)
                                            .show();


                                }
                            });
                        }
                    }
                },
                new ICallback<Response>() {
                    @Override
                    public void onCallback(final Response response) {
                        if(response != null) {
                            activity.runOnUiThread(new Runnable() {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == IMG_ID_FRONT_CODE && data != null) {
            images.clear();
            images.addAll(ImagePicker.getImages(data));
            if (images != null && images.size() != 0) {
                for (int i = 0; i < images.size(); i++) {
                    Image image = images.get(i);
                    imgList = new ArrayList<>();
                    imgList.add(new File(image.getPath()));
                    DateManager.getInstance()
                            .setImgList(imgList);

                    showImage(image.getUri());

                }
            }

        }
    }

    /**
     * Uploads the processed headshot file under the stored uid. On success the returned headshot
     * is saved in UserDataManager; on failure the server's message is shown. Both callbacks return
     * early when the fragment has no activity anymore. Without a uid it restarts at LogoActivity,
     * as save does.
     */
    private void doMugShotApi(File image) {
        if (UserDataManager.getInstance().getUid(activity) != null) {
            MugShotRequest request = new MugShotRequest();

            request.setUid(UserDataManager.getInstance().getUid(activity));
            request.setStaffHeadshotImg(image);
            final WSClient wsClient = new WSClient(getActivity());
            wsClient.mugShot(request, new ICallback<MugShotResponse>() {
                @Override
                public void onCallback(final MugShotResponse mugShotResponse) {
                    if (getActivity() == null) return;
                    if(mugShotResponse != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the UI thread, so UserDataManager is updated from the
                                // same thread that reads it in onCreateView.
                                UserDataManager.getInstance().setMugShot(mugShotResponse.getImageheadshot());
                            }
                        });
                    }
                }
            }, new ICallback<Response>() {
                @Override
                public void onCallback(final Response response) {
                   if (getActivity() == null) return;
                   if (response != null) {
                       getActivity().runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               new MaterialDialogFeatures()
                                        .showResponseContentDialog(getActivity(), R.string.dialog_msg_error, response.getMessage());
                           }
                       });
                   }
                }
            });
        } else {
            Intent intent = new Intent(activity, LogoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

        }

    }

    /**
     * Shared options for both headshot displays. Images are cached in memory and on disk, EXIF
     * orientation is honoured, they are stretched exactly to the view, and they are decoded as
     * RGB_565, which takes 2 bytes per pixel instead of 4.
     */
    public DisplayImageOptions MyDisplayImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }


    /**
     * Prepares a picked picture for preview and upload. It reads the EXIF orientation, decodes the
     * image, scales its longer side to at most 600 px, rotates it when needed and writes an
     * 80-quality JPEG to the files-dir tmp folder. Any IO failure logs and returns before anything
     * is shown or uploaded.
     */
    private void showImage(Uri imgUri) {
        Bitmap originalImage = null;
        Bitmap resizedImage = null;
        Bitmap thumbnailImage = null;
        String tempFilePath = null;

        try {
            int rotationInDegrees = 0;
            // The first stream is used only for EXIF. A second stream is opened below for decoding
            // because this one is read and then closed.
            InputStream inputStream = activity.getContentResolver().openInputStream(imgUri);
            ExifInterface exif = new ExifInterface(inputStream);

            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);


            // Only the three plain rotations map to degrees. Normal, flipped and transposed
            // orientations all leave rotationInDegrees at 0.
            switch (rotation) {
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
            inputStream.close();

            InputStream input = activity.getContentResolver().openInputStream(imgUri);
            originalImage = BitmapFactory.decodeStream(input);
            input.close();
            // A stream that decodes to no bitmap is treated as an IO failure, so the catch block
            // returns before any file is written.
            if (originalImage == null) throw new IOException("cannot decode " + imgUri);

            resizedImage = resizeBitmap(originalImage, 600);

            // 有旋轉角度時改用旋轉後的bitmap
            if (rotationInDegrees > 0) {
                thumbnailImage = FileUtil.rotateImage(resizedImage, rotationInDegrees);
            } else {
                thumbnailImage = resizedImage;
            }

            // mkdir creates only this one level, which is enough because the app's files dir
            // already exists.
            String appTempPath = activity.getFilesDir() + File.separator + "tmp";
            File tempFolder = new File(appTempPath);
            if (!tempFolder.exists()) {
                tempFolder.mkdir();
            }

            String targetFileName = DateTime.now().toString(TEMP_FILE_NAME_FORMAT) + "_v" + "." + "jpg";

            // A landscape image, with width greater than height, gets "_h"; portrait and square
            // images keep "_v".
            if (thumbnailImage.getHeight() < thumbnailImage.getWidth()) {
                targetFileName = DateTime.now().toString(TEMP_FILE_NAME_FORMAT) + "_h" + "." + "jpg";
            }
            tempFilePath = appTempPath + File.separator + targetFileName;
            FileOutputStream fileOutputStream = new FileOutputStream(tempFilePath);

            ByteArrayOutputStream out = new ByteArrayOutputStream();

            // Compressing into memory first lets the full JPEG be written to the file in a single
            // call.
            thumbnailImage.compress(Bitmap.CompressFormat.JPEG, 80, out);
            byte[] buffer = out.toByteArray();
            fileOutputStream.write(buffer);
            fileOutputStream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            // All three bitmaps are recycled even on success, which is why the preview is loaded
            // from the written file rather than from a bitmap.
            if (thumbnailImage != null) {
                thumbnailImage.recycle();
            }
            if (resizedImage != null) {
                resizedImage.recycle();
            }
            if (originalImage != null) {
                originalImage.recycle();
            }
        }

        // Reached only when the temp file was written above, so the preview and the upload both
        // use it; a picture that cannot be read or written changes nothing.
        File file = new File(tempFilePath);
        ImageLoader.getInstance().displayImage("file://" + tempFilePath,  ivUserMugShot, MyDisplayImageOptions());
        doMugShotApi(file);

    }
    /**
     * Returns true when any URI in checkImageName equals data. The loop keeps scanning after a
     * match, but that does not change the result.
     */
    private boolean checkRepeatImage(Uri data){
        boolean checkImage = false;
        for (int i = 0; i < checkImageName.size(); i++) {
            if (checkImageName.get(i).equals(data)) {
                checkImage = true;
            }
        }
        return checkImage;
    }



    /**
     * 根據給予的max尺寸縮放bitmap
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int max) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        double x = max;
        double y;
        if (width >= height && width > max) {
            y = max / (width / (double) height);
        } else if (height >= width && height > max) {
            x = max / (height / (double) width);
            y = max;
        } else {
            x = width;
            y = height;
        }

        return Bitmap.createScaledBitmap(bitmap, (int) x, (int) y, false);
    }

    /**
     * Chooses the post-save message from the flags. When both API flags are set, a full success,
     * or a password-only success, shows a dialog whose OK opens LoginActivity. When the API flags
     * are not both set and only the info check passed, it shows the info text dialog plus a second
     * dialog whose OK finishes the activity. Every other combination shows nothing.
     */
    private void checkMessage(Activity activity) {
        final MaterialDialogFeatures features = new MaterialDialogFeatures();

        if (checkEditPassworAPI && checkInfoAPI) {
            if (checkInfo && checkEditPass && checkPassWord) {

                new MaterialDialog.Builder(activity)
                        .content(R.string.dialog_info_and_password)
                        .positiveText(R.string.msg_ok)
                        .positiveColor(ContextCompat.getColor(activity, R.color.u_dialog_button))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        })
                        .canceledOnTouchOutside(false)
                        .show();
            } else if (!checkInfo && checkEditPass && checkPassWord) {
                new MaterialDialog.Builder(activity)
                        .content(R.string.dialog_text_edit_passworw)
                        .positiveText(R.string.msg_ok)
                        .positiveColor(ContextCompat.getColor(activity, R.color.u_dialog_button))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                dialog.dismiss();

                            }
                        })
                        .canceledOnTouchOutside(false)
                        .show();
            }
        } else if (checkInfo && !checkEditPass && !checkPassWord) {

            features.showTextDialog(activity,R.string.dialog_msg_ok,R.string.dialog_text_info);

            new MaterialDialog.Builder(activity)
                    .content(R.string.dialog_text_info)
                    .positiveText(R.string.msg_ok)
                    .positiveColor(ContextCompat.getColor(activity, R.color.u_dialog_button))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            getActivity().finish();

                        }
                    })
                    .canceledOnTouchOutside(false)
                    .show();


        }
    }

}
