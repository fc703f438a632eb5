package tw.obtenor.vibotworkui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.IdManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.request.LoginRequest;
import tw.obtenor.vibotworkui.model.response.LoginResponse;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.webService.WSClient;

/**
 * Login with the member's ID number and password.
 */
public class LoginActivity extends BaseActivity {
    private EditText etLoginAccount, etLoginPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etLoginAccount = findViewById(R.id.etLoginAccount);
        etLoginPassword = findViewById(R.id.etLoginPassword);
        Button btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(etLoginAccount.getText().toString().trim(), etLoginPassword.getText().toString());
            }
        });
    }

    private void login(final String account, final String password) {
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
                UserDataManager.getInstance().saveAccountSecret(LoginActivity.this, account, password);
                UserDataManager.getInstance().saveAccountSecretList(LoginActivity.this, account, password);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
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
}
