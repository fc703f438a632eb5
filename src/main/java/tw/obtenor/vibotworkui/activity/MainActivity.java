/*
 * Hosts the tab pages in flMainContainer. It is the container for four shared managers, so pages
 * set the title, highlight a tab, hide the bottom bar, show the loading dialog and push sub pages
 * through it. openTab empties the back stack and then replaces the container with the tab's page,
 * except for the information page, which is stacked above a tab page. As the QR scanner's
 * delegate, it parses a scan's six fields and sends a punch request; success sets an alarm eight
 * hours later. A screen-on receiver lives from onCreate to onDestroy.
 */
package tw.obtenor.vibotworkui.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.LinkedHashMap;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.features.ProgressDialogUtil;
import tw.obtenor.vibotworkui.fragment.AboutFragment;
import tw.obtenor.vibotworkui.fragment.BillboardFragment;
import tw.obtenor.vibotworkui.fragment.PersonalSettingsFragment;
import tw.obtenor.vibotworkui.fragment.PunchFragment;
import tw.obtenor.vibotworkui.fragment.SalaryFragment;
import tw.obtenor.vibotworkui.manager.BottomFunctionManager;
import tw.obtenor.vibotworkui.manager.DialogManager;
import tw.obtenor.vibotworkui.manager.IViewManager;
import tw.obtenor.vibotworkui.manager.ToolbarManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.request.PunchClockInRequest;
import tw.obtenor.vibotworkui.model.time.DateTime;
import tw.obtenor.vibotworkui.receiver.AlarmReceiver;
import tw.obtenor.vibotworkui.receiver.ScreenReceiver;
import tw.obtenor.vibotworkui.webService.WSClient;

/**
 * The main screen: a toolbar, the page container and the bottom bar of five tabs (billboard,
 * salary, punch, user, information). Extra "check" names the tab to open.
 */
public class MainActivity extends BaseActivity implements DialogManager.IDialog, IViewManager.IView,
        ToolbarManager.IToolbar, BottomFunctionManager.IBottom, QRCodeView.Delegate {
    private ImageView ivMainLeft, ivMainRight;
    private TextView tvMainTitle;
    private LinearLayout llMainBottom;
    /**
     * Insertion order matches the bar, and the keys are the status names setStatus compares
     * against.
     */
    private final LinkedHashMap<String, TextView> tabs = new LinkedHashMap<>();
    private AlertDialog progressDialog;
    /**
     * A single instance is kept, so the object unregistered in onDestroy is the one registered.
     */
    private final ScreenReceiver screenReceiver = new ScreenReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered first: several pages show the loading dialog as they attach.
        register();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        ivMainLeft = findViewById(R.id.ivMainLeft);
        ivMainRight = findViewById(R.id.ivMainRight);
        tvMainTitle = findViewById(R.id.tvMainTitle);
        llMainBottom = findViewById(R.id.llMainBottom);
        tabs.put("billboard", (TextView) findViewById(R.id.tvMainBillboard));
        tabs.put("salary", (TextView) findViewById(R.id.tvMainSalary));
        tabs.put("punch", (TextView) findViewById(R.id.tvMainPunch));
        tabs.put("user", (TextView) findViewById(R.id.tvMainUser));
        tabs.put("information", (TextView) findViewById(R.id.tvMainInformation));
        // Each listener captures its own final key, so a tap opens that label's tab.
        for (final String tab : tabs.keySet()) {
            tabs.get(tab).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTab(tab);
                }
            });
        }
        ivMainLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Skipped on recreation, so the restored pages stay and the timeout dialog is not shown
        // again.
        if (savedInstanceState == null) {
            openTab(getIntent().getStringExtra("check"));
            showTimeout(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls then return the newest intent.
        setIntent(intent);
        // Unlike onCreate, a missing "check" keeps the current page instead of opening billboard.
        if (intent.getStringExtra("check") != null) {
            openTab(intent.getStringExtra("check"));
        }
        showTimeout(intent);
    }

    /**
     * The 8-hour reminder's notification (AlarmReceiver) opens this screen with "dialog" = "timeout".
     */
    private void showTimeout(Intent intent) {
        if ("timeout".equals(intent.getStringExtra("dialog"))) {
            new MaterialDialogFeatures().showTextDialog(this, R.string.title_empty, R.string.dialog_punch_timeout);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Other screens take the managers over while they are in front.
        register();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    private void register() {
        DialogManager.getInstance().setContainer(this);
        IViewManager.getInstance().setContainer(this);
        ToolbarManager.getInstance().setContainer(this);
        BottomFunctionManager.getInstance().setContainer(this);
    }

    private void openTab(String check) {
        if (check == null) {
            check = "billboard";
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Pops every entry at once, so the old tab's sub pages are gone before the new page goes
        // in.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (check.equals("information")) {
            // The information page has no bottom bar: it opens above a tab, and Back returns there.
            if (fragmentManager.findFragmentById(R.id.flMainContainer) == null) {
                openTab("billboard");
            }
            switchFragment(tabFragment(check));
        } else {
            fragmentManager.beginTransaction().replace(R.id.flMainContainer, tabFragment(check)).commit();
        }
        // An unknown name leaves the highlight unchanged, because setStatus ignores it.
        setStatus(check);
    }

    /**
     * Each tab's page; a tab whose page has not joined the app yet opens an empty container.
     */
    private Fragment tabFragment(String check) {
        switch (check) {
            case "billboard":
                return new BillboardFragment();
            case "information":
                return new AboutFragment();
            case "punch":
                return new PunchFragment();
            case "salary":
                return new SalaryFragment();
            case "user":
                return new PersonalSettingsFragment();
            default:
                return new Fragment();
        }
    }

    /**
     * Sub pages open above the current one, and Back returns to it.
     */
    @Override
    public void switchFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flMainContainer, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // Pops one sub page; with nothing stacked, the default Back leaves the screen.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setTitle(Integer leftIcon, int title, Integer rightIcon) {
        setTitle(leftIcon, getString(title), rightIcon);
    }

    @Override
    public void setTitle(Integer leftIcon, String title, Integer rightIcon) {
        tvMainTitle.setText(title);
        setIcon(ivMainLeft, leftIcon);
        setIcon(ivMainRight, rightIcon);
    }

    private void setIcon(ImageView view, Integer icon) {
        // INVISIBLE keeps the icon's space in the layout, unlike GONE.
        view.setVisibility(icon == null ? View.INVISIBLE : View.VISIBLE);
        if (icon != null) {
            view.setImageResource(icon);
        }
    }

    /**
     * Highlights the tab of the page in front: its status, or the name of the tab it belongs to.
     */
    @Override
    public void setStatus(String status) {
        // Status names of sub pages map to their tab: "estimatedSalary" becomes salary and "about"
        // becomes information, while "punch" stays punch. A name outside the five keys leaves the
        // previous highlight.
        String tab = status.equals("estimatedSalary") ? "salary" : status.equals("about") ? "information" : status;
        if (!tabs.containsKey(tab)) {
            return;
        }
        for (String name : tabs.keySet()) {
            tabs.get(name).setTextColor(ContextCompat.getColor(this, name.equals(tab) ? R.color.u_btn_bg : R.color.u_text_grey2));
        }
    }

    @Override
    public void setShowBottom(boolean show) {
        llMainBottom.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDialog() {
        // Same guard as the login screen: no second dialog, and none on a finishing activity.
        if ((progressDialog == null || !progressDialog.isShowing()) && !isFinishing()) {
            progressDialog = ProgressDialogUtil.showProgressDialog(this);
        }
    }

    @Override
    public void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /** Spotting stops at a scan: once a refused scan's message is closed, the scanner spots again. */
    private final DialogInterface.OnDismissListener restartSpot = dialog -> {
        // Searches the whole view tree, including the fragment's views; null once the scan page is
        // gone, and then nothing restarts.
        View scanner = findViewById(R.id.zbarviewQR);
        if (scanner != null) {
            ((QRCodeView) scanner).startSpotAndShowRect();
        }
    };

    /**
     * A scan in PunchQRFragment, checked and sent as PunchQRActivity does: six "key=value" fields
     * (unit, punch, company, mid as numbers, then mType and date); success arms the 8-hour
     * reminder and returns to the punch page.
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        // Fields are read by position and their keys are ignored. "unit=3" gives 3 because only
        // the part after the first "=" is kept. Fields beyond the sixth are ignored; a missing
        // field or a non-number in the first four falls into the catch.
        String[] s = result.split("&");
        PunchClockInRequest request = new PunchClockInRequest();
        try {
            request.setUnitId(Integer.parseInt(s[0].split("=")[1]));
            request.setPunchId(Integer.parseInt(s[1].split("=")[1]));
            request.setCompanyId(Integer.parseInt(s[2].split("=")[1]));
            request.setMid(Integer.parseInt(s[3].split("=")[1]));
            request.setMType(s[4].split("=")[1]);
            request.setDate(s[5].split("=")[1]);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            // Shows the error and resumes spotting when the dialog closes.
            new MaterialDialogFeatures().showTextDialog(this, R.string.dialog_msg_error, R.string.title_leader_code_error)
                    .setOnDismissListener(restartSpot);
            return;
        }
        // The device id comes from the same helper the punch screen uses.
        request.setUuid(PunchQRActivity.getIMEIDeviceId(this));
        request.setUid(UserDataManager.getInstance().getUid(this));
        new WSClient(this).punchClockIn(request, response -> runOnUiThread(() -> {
            UserDataManager.getInstance().setPunchEndTime("");
            // With request code 0 and an intent that matches the last one, getBroadcast returns
            // the same PendingIntent, so each successful punch replaces the previous alarm.
            // RTC_WAKEUP wakes the device when it fires.
            Intent alarm = new Intent(this, AlarmReceiver.class).putExtra("msg", "play_alarm");
            ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP,
                    DateTime.now().add(DateTime.DateTimePart.Hour, 8).getTime().getTimeInMillis(),
                    PendingIntent.getBroadcast(this, 0, alarm, 0));
            // Pops the scan page, returning to the punch page beneath it.
            onBackPressed();
        }), response -> runOnUiThread(() ->
                new MaterialDialogFeatures().showResponseContentDialog(this, R.string.dialog_msg_error, response.getMessage())
                        .setOnDismissListener(restartSpot)));
    }

    /**
     * Required by QRCodeView.Delegate; brightness changes get no response here.
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    /**
     * Camera open errors also get no response.
     */
    @Override
    public void onScanQRCodeOpenCameraError() {
    }
}
