/*
 * Shows one web page of a unit inside the hosting activity. The constructor keeps the link and a
 * flag. onCreateView loads the link into the layout's WebView. onResume sets the shared toolbar
 * and bottom bar each time the page comes to the front, so they are right again after returning
 * from another page.
 */
package tw.obtenor.vibotworkui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.manager.BottomFunctionManager;
import tw.obtenor.vibotworkui.manager.ToolbarManager;

/**
 * One document of a bound unit, shown from its link: the work specification (說明書) or the
 * education training (教育訓練).
 */
public class UnitSpecificationFragment extends Fragment {
    private String link;
    private boolean isSpecification;

    public UnitSpecificationFragment(String link, boolean isSpecification) {
        this.link = link;
        this.isSpecification = isSpecification;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag picks the title resource; the right icon is null, so none shows.
        ToolbarManager.getInstance().setTitle(R.drawable.ic_baseline_chevron_left_24, isSpecification ? R.string.title_bar_unit_specification : R.string.title_bar_education_training, null);
        BottomFunctionManager.getInstance().setStatus("unitSpecification");
        BottomFunctionManager.getInstance().setShowBottom(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unit_specification, container, false);
        WebView wvUnitSpecification = view.findViewById(R.id.wvUnitSpecification);
        // The link is loaded as given, with no check made here.
        wvUnitSpecification.loadUrl(link);
        return view;
    }
}
