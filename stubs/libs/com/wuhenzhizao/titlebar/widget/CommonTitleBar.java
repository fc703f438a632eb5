// Stand-in for the unserved com.wuhenzhizao.titlebar library: a plain title bar. The app calls
// none of its members, so it is a RelativeLayout whose back button and title are the child views
// the layout puts in it.
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CommonTitleBar extends RelativeLayout {
    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
