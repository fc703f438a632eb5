/*
 * Fragment that shows salary details by inflating its layout without attaching it, so the fragment
 * manager adds the view to the container.
 */
package tw.obtenor.vibotworkui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SalaryDetailFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_salary_detail, container, false);
    }
}
