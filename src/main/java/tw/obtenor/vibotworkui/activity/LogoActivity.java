/*
 * Start screen that initialises the image loader and then decides where to go. With no stored uid
 * or an empty stored account, it opens LoginActivity at once. Otherwise it logs in again with the
 * stored credentials and opens MainActivity on success or LoginActivity on failure. Every route
 * passes through open.
 */
package tw.obtenor.vibotworkui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.base.UserLoginModel;
import tw.obtenor.vibotworkui.model.request.LoginRequest;
import tw.obtenor.vibotworkui.model.response.LoginResponse;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.webService.WSClient;

/**
 * The start screen: sets up the image loader, then opens MainActivity for a stored session (logged
 * in again with the kept account, so the member's data is loaded) or LoginActivity.
 */
public class LogoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        // The image loader is a process-wide singleton, so it is set up only on the first visit to
        // this screen.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }

        Integer uid = UserDataManager.getInstance().getUid(this);
        UserLoginModel account = UserDataManager.getInstance().loadAccountSecret(this);
        // Either missing piece sends the user to the form without contacting the server.
        if (uid == null || account.getAccount().equals("")) {
            open(LoginActivity.class);
            return;
        }
        LoginRequest request = new LoginRequest();
        request.setAccount(account.getAccount());
        request.setPassword(account.getPassword());
        new WSClient(this).login(request, new ICallback<LoginResponse>() {
            @Override
            public void onCallback(LoginResponse response) {
                // The response is stored before MainActivity opens, so its pages find the member's
                // data already loaded.
                UserDataManager.getInstance().setLoginResponse(response);
                open(MainActivity.class);
            }
        }, new ICallback<Response>() {
            @Override
            public void onCallback(Response response) {
                open(LoginActivity.class);
            }
        });
    }

    /**
     * Posts to the UI thread because the service callbacks call it as well. Finishing removes this
     * screen, so Back from the next one does not return here.
     */
    private void open(final Class<?> activity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(LogoActivity.this, activity));
                finish();
            }
        });
    }
}
