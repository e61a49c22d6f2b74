// Stand-in for SmartRefreshLayout 1.x: com.scwang.smartrefresh.layout.footer.ClassicsFooter.
// A text bar the layout shows at its bottom while loading more.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsFooter extends TextView {
    public ClassicsFooter(Context context) {
        super(context);
        int p = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, p, 0, p);
        setGravity(Gravity.CENTER);
        setNoMoreData(false);
        setVisibility(GONE);
    }

    public void setNoMoreData(boolean noMoreData) {
        setText(noMoreData ? "没有更多数据了" : "正在加载...");
    }
}
