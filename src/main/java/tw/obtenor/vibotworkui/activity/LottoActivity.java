/*
 * Hosts two tab pages in flLottoContainer and registers as TopFunctionManager's container, which
 * lets a page hide or show both bars. openTab hides every attached fragment, then either shows the
 * tab's fragment found by its tag or adds a new one under that tag. It then recolours the two tab
 * labels. The first tab opens only on a fresh start; after recreation, the fragment manager
 * restores the pages.
 */
package tw.obtenor.vibotworkui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.fragment.LottoNewRecordOfEachPeriodFragment;
import tw.obtenor.vibotworkui.fragment.LottoWebFragment;
import tw.obtenor.vibotworkui.manager.TopFunctionManager;

/**
 * 技職彩券: the lottery page ("web") and the records of each period ("record") as two tabs, between
 * a top and a bottom bar that the page hides and shows through TopFunctionManager.
 */
public class LottoActivity extends BaseActivity implements TopFunctionManager.ITop {
    private RelativeLayout rlLottoTop;
    private LinearLayout llLottoBottom;
    private TextView tvLottoWeb, tvLottoRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lotto);
        // Set before any page is added, so the first page can already reach setTopBottom.
        TopFunctionManager.getInstance().setContainer(this);
        rlLottoTop = findViewById(R.id.rlLottoTop);
        llLottoBottom = findViewById(R.id.llLottoBottom);
        tvLottoWeb = findViewById(R.id.tvLottoWeb);
        tvLottoRecord = findViewById(R.id.tvLottoRecord);
        findViewById(R.id.ivLottoLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvLottoWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTab("web");
            }
        });
        tvLottoRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTab("record");
            }
        });
        // Adding on a restore would put a second "web" page over the restored one.
        if (savedInstanceState == null) {
            openTab("web");
        }
    }

    /**
     * Shows the tab's page, made on its first opening; the other page is kept hidden as it was.
     */
    private void openTab(String tab) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The target page is hidden here too; the show below in the same transaction leaves it
        // visible.
        for (Fragment page : fragmentManager.getFragments()) {
            transaction.hide(page);
        }
        Fragment page = fragmentManager.findFragmentByTag(tab);
        if (page == null) {
            // Any tag other than "web" builds the records page, which is stored under that tag so
            // the next openTab finds it.
            transaction.add(R.id.flLottoContainer, tab.equals("web") ? new LottoWebFragment() : new LottoNewRecordOfEachPeriodFragment(), tab);
        } else {
            transaction.show(page);
        }
        transaction.commit();
        // The open tab gets u_btn_bg and the other gets u_text_grey2.
        tvLottoWeb.setTextColor(ContextCompat.getColor(this, tab.equals("web") ? R.color.u_btn_bg : R.color.u_text_grey2));
        tvLottoRecord.setTextColor(ContextCompat.getColor(this, tab.equals("record") ? R.color.u_btn_bg : R.color.u_text_grey2));
    }

    @Override
    public void setTopBottom(boolean show) {
        // Both bars always change together, letting a page take the whole screen.
        rlLottoTop.setVisibility(show ? View.VISIBLE : View.GONE);
        llLottoBottom.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
