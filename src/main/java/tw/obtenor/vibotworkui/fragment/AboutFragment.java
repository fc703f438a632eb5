/*
 * Shows the about screen. On resume it sets the toolbar to a back chevron with the about title and
 * hides the bottom bar under status "about". A tap on the logo calls
 * UserDataManager.removeAccountSecretList for the hosting activity.
 */
package tw.obtenor.vibotworkui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.manager.BottomFunctionManager;
import tw.obtenor.vibotworkui.manager.ToolbarManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;

public class AboutFragment extends Fragment {
    private ImageView ivAALogo;

    @Override
    public void onResume() {
        super.onResume();
        ToolbarManager.getInstance().setTitle(R.drawable.ic_baseline_chevron_left_24,R.string.title_bar_about,null);
        BottomFunctionManager.getInstance().setStatus("about");
        BottomFunctionManager.getInstance().setShowBottom(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        ivAALogo = view.findViewById(R.id.ivAALogo);
        ivAALogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserDataManager.getInstance().removeAccountSecretList(getActivity());
            }
        });
        // Sets the back flag to false, as the detail screen does, while the billboard list sets it
        // to true when it stops.
        UserDataManager.getInstance().setCheckBack(false);
        return view;
    }
}
