/*
 * Shows the login form, with the registration pages stacked above it in flLoginContainer. The
 * account is trimmed and both fields are checked before the login service is called. On success,
 * the uid, the login response and the credentials are stored, and MainActivity opens in a fresh
 * task. On failure, the server's message is shown. The activity registers itself as the container
 * of four shared managers on create and on every resume, so its pages reach it for titles, dialogs
 * and page switches. A back stack listener shows llLoginPage only while a registration page is
 * stacked.
 */
package tw.obtenor.vibotworkui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.features.ProgressDialogUtil;
import tw.obtenor.vibotworkui.fragment.RegisterFragment;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.BottomFunctionManager;
import tw.obtenor.vibotworkui.manager.DialogManager;
import tw.obtenor.vibotworkui.manager.IViewManager;
import tw.obtenor.vibotworkui.manager.IdManager;
import tw.obtenor.vibotworkui.manager.ToolbarManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.request.LoginRequest;
import tw.obtenor.vibotworkui.model.response.LoginResponse;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.webService.WSClient;

/**
 * Login with the member's ID number and password. The register entry opens the registration pages
 * above the form (llLoginPage), hosted as MainActivity hosts its pages, without a bottom bar.
 */
public class LoginActivity extends BaseActivity implements DialogManager.IDialog, IViewManager.IView,
        ToolbarManager.IToolbar, BottomFunctionManager.IBottom {
    private EditText etLoginAccount, etLoginPassword;
    private View llLoginPage;
    private ImageView ivLoginLeft;
    private TextView tvLoginTitle;
    private AlertDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, which can restore stacked registration pages; those pages
        // then already reach this activity through the managers.
        register();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        llLoginPage = findViewById(R.id.llLoginPage);
        ivLoginLeft = findViewById(R.id.ivLoginLeft);
        tvLoginTitle = findViewById(R.id.tvLoginTitle);
        // The arrow acts as Back, which pops the top registration page.
        ivLoginLeft.setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tvLoginRegister).setOnClickListener(v -> switchFragment(new RegisterFragment()));
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // Visibility follows the back stack count: one or more entries means a registration page
        // is on top, so the page area shows; zero hides it.
        FragmentManager.OnBackStackChangedListener showPage = () ->
                llLoginPage.setVisibility(fragmentManager.getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE);
        fragmentManager.addOnBackStackChangedListener(showPage);
        // Called once by hand so the starting state matches the stack, both on a fresh start
        // (hidden) and after a restore with stacked entries (shown).
        showPage.onBackStackChanged();
        etLoginAccount = findViewById(R.id.etLoginAccount);
        etLoginPassword = findViewById(R.id.etLoginPassword);
        Button btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the account is trimmed, so spaces typed in the password are sent as typed.
                login(etLoginAccount.getText().toString().trim(), etLoginPassword.getText().toString());
            }
        });
    }

    private void login(final String account, final String password) {
        // The ID is checked first, so with both fields empty only the ID message appears.
        if (account.equals("")) {
            new MaterialDialogFeatures().showTextDialog(this, R.string.dialog_msg_error, R.string.title_id_null);
            return;
        }
        if (password.equals("")) {
            new MaterialDialogFeatures().showTextDialog(this, R.string.dialog_msg_error, R.string.title_password_null);
            return;
        }
        LoginRequest request = new LoginRequest();
        request.setAccount(account);
        request.setPassword(password);
        new WSClient(this).login(request, new ICallback<LoginResponse>() {
            @Override
            public void onCallback(LoginResponse response) {
                IdManager.getInstance().saveUid(LoginActivity.this, String.valueOf(response.getUid()));
                UserDataManager.getInstance().setLoginResponse(response);
                // The credentials are kept both as the current account, which LogoActivity reads
                // on the next start, and in a list of accounts.
                UserDataManager.getInstance().saveAccountSecret(LoginActivity.this, account, password);
                UserDataManager.getInstance().saveAccountSecretList(LoginActivity.this, account, password);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        // Clearing the task removes this screen, so Back on the main screen does
                        // not return to the login form.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });
            }
        }, new ICallback<Response>() {
            @Override
            public void onCallback(final Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new MaterialDialogFeatures().showResponseContentDialog(LoginActivity.this, R.string.dialog_msg_error, response.getMessage());
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Other screens take the managers over while they are in front, so this screen claims them
        // back on returning.
        register();
    }

    private void register() {
        DialogManager.getInstance().setContainer(this);
        IViewManager.getInstance().setContainer(this);
        ToolbarManager.getInstance().setContainer(this);
        BottomFunctionManager.getInstance().setContainer(this);
    }

    @Override
    public void switchFragment(Fragment fragment) {
        // Each page gets a back stack entry, so Back pops it, and the listener hides llLoginPage
        // once the count reaches zero.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flLoginContainer, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void setTitle(Integer leftIcon, int title, Integer rightIcon) {
        setTitle(leftIcon, getString(title), rightIcon);
    }

    @Override
    public void setTitle(Integer leftIcon, String title, Integer rightIcon) {
        // Only the title and the left icon are applied; rightIcon has no view on this screen.
        tvLoginTitle.setText(title);
        ivLoginLeft.setImageResource(leftIcon);
    }

    // The registration pages have no bottom bar.
    @Override
    public void setStatus(String status) {
    }

    @Override
    public void setShowBottom(boolean show) {
    }

    @Override
    public void showDialog() {
        // Skips opening a second dialog over one that is showing, and skips opening one on a
        // finishing activity.
        if ((progressDialog == null || !progressDialog.isShowing()) && !isFinishing()) {
            progressDialog = ProgressDialogUtil.showProgressDialog(this);
        }
    }

    @Override
    public void dismissDialog() {
        // The reference is kept after dismissal; the next showDialog sees it is not showing and
        // builds a new one.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
