/*
 * Shows one image full screen. A URL is taken from "billboard" when that key exists, otherwise
 * from "img". With no URL, the path of the UserDataManager staff data image at "position" is
 * loaded instead, with position defaulting to 0.
 */
package tw.obtenor.vibotworkui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.manager.UserDataManager;

/**
 * One picture full screen: the URL in "billboard" or "img", or the registration's data-sheet
 * image at "position".
 */
public class DisplayImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_image);
        ImageView ivDisplayImage = findViewById(R.id.ivDisplayImage);
        // A "billboard" key holding null falls through to the file branch; "img" is not tried in
        // that case.
        String url = getIntent().hasExtra("billboard") ? getIntent().getStringExtra("billboard") : getIntent().getStringExtra("img");
        if (url != null) {
            glideShow(url, ivDisplayImage);
        } else {
            int position = getIntent().getIntExtra("position", 0);
            glideFileShow(UserDataManager.getInstance().getStaffDataImgs().get(position).getPath(), ivDisplayImage);
        }
    }
}
