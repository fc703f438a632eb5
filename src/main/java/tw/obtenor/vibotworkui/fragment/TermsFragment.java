/*
 * Shows the terms of use page in a WebView with JavaScript and zoom turned on. A shared loading
 * dialog opens when the fragment attaches and is closed by the WebViewClient once the page
 * finishes loading. onResume sets the toolbar title, hides the bottom bar and records "terms" as
 * the bottom-bar status.
 */
package tw.obtenor.vibotworkui.fragment;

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

public class TermsFragment extends Fragment{
    private WebView wvTerms;
    /**
     * Fixed page address, loaded once on each onCreateView.
     */
    private final String URL = "http://www.app-terms.example/use.php";


    @Override
    public void onResume() {
        super.onResume();
        ToolbarManager.getInstance().setTitle(R.drawable.ic_baseline_chevron_left_24, R.string.title_terms, null);
        BottomFunctionManager.getInstance().setShowBottom(false);
        BottomFunctionManager.getInstance().setStatus("terms");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Opened before the view exists. The only place that closes it is onPageFinished in the
        // client set below.
        DialogManager.getInstance().showDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_terms, container, false);
        wvTerms = v.findViewById(R.id.wvTerms);

        try {
            // Any of the four reflection exceptions this call can throw is only logged, and the
            // page still loads.
            DispUtilModel.disabledDisplayDpiChange(getResources(),getActivity());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        wvTerms.getSettings().setJavaScriptEnabled(true);
        wvTerms.getSettings().setSupportZoom(true);
        UserDataManager.getInstance().setCheckBack(false);
        Activity activity = getActivity();
        try{
            // Called from onCreateView on the main thread, runOnUiThread runs the Runnable at
            // once, so the client is in place before loadUrl below starts the load.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wvTerms.setWebViewClient(new WebViewClient(){
                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);

                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            // Closes the loading dialog that onAttach opened.
                            DialogManager.getInstance().dismissDialog();
                        }
                    });
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        wvTerms.loadUrl(URL);
        return v;
    }

}
