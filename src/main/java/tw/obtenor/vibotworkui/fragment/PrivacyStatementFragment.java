/*
 * Shows the privacy statement in a WebView with JavaScript and zoom enabled, under a back-arrow
 * toolbar with the bottom bar hidden. The shared loading dialog appears on attach and is dismissed
 * by the WebViewClient once the page finishes loading. Creating the view also sets
 * UserDataManager's check-back flag to false.
 */
package tw.obtenor.vibotworkui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import java.lang.reflect.InvocationTargetException;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.manager.BottomFunctionManager;
import tw.obtenor.vibotworkui.manager.DialogManager;
import tw.obtenor.vibotworkui.manager.ToolbarManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.base.DispUtilModel;

public class PrivacyStatementFragment extends Fragment {
    /**
     * The fixed address that onCreateView loads into the WebView.
     */
    private final String URL = "http://www.company-site.example/privacy.php";
    private WebView wvPrivacy;

    public PrivacyStatementFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume shows a back-arrow toolbar, hides the bottom bar and records this page's
        // status name.
        ToolbarManager.getInstance().setTitle(R.drawable.ic_baseline_chevron_left_24, R.string.title_privacy, null);
        BottomFunctionManager.getInstance().setShowBottom(false);
        BottomFunctionManager.getInstance().setStatus("privacyStatement");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        DialogManager.getInstance().showDialog();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy_statement, container, false);
        wvPrivacy = view.findViewById(R.id.wvPrivacy);
        //set dpi
        try {
            // The four reflective exceptions this helper can throw are only printed; the page
            // still loads without the dpi change.
            DispUtilModel.disabledDisplayDpiChange(getResources(), getActivity());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        wvPrivacy.getSettings().setJavaScriptEnabled(true);
        wvPrivacy.getSettings().setSupportZoom(true);
        UserDataManager.getInstance().setCheckBack(false);
        final Activity activity = getActivity();
        try {
            // onCreateView runs on the main thread, where runOnUiThread executes the Runnable
            // immediately. The client is therefore in place before loadUrl below.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wvPrivacy.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            // This is the only place this fragment dismisses the dialog, so it
                            // stays up until the page finishes loading.
                            DialogManager.getInstance().dismissDialog();
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Loading happens after the client is set so that onPageFinished reaches it and closes the
        // dialog.
        wvPrivacy.loadUrl(URL);
        return view;
    }
}
