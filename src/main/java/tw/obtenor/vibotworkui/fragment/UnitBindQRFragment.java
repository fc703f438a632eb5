/*
 * A fixed screen that only inflates fragment_unit_bind_q_r, with no views looked up or wired here.
 * Each resume sets the shared toolbar to a back chevron with the unit-binding title, records the
 * bottom status as unitBindingQR and hides the bottom bar. Building the view clears the check-back
 * flag in UserDataManager.
 */
package tw.obtenor.vibotworkui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.manager.BottomFunctionManager;
import tw.obtenor.vibotworkui.manager.ToolbarManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;

public class UnitBindQRFragment extends Fragment
{

    public UnitBindQRFragment()
    {

    }

    @Override
    public void onResume()
    {
        super.onResume();
        ToolbarManager.getInstance().setTitle(R.drawable.ic_baseline_chevron_left_24, R.string.title_bar_unit_binding, null);
        BottomFunctionManager.getInstance().setStatus("unitBindingQR");
        BottomFunctionManager.getInstance().setShowBottom(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_unit_bind_q_r, container, false);
        UserDataManager.getInstance().setCheckBack(false);
        return rootView;
    }
}
