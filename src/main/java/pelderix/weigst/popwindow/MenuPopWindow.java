/*
 * Full-width popup built from pop_course_menu, where each of the five ids in ITEMS gets a click
 * listener. A click closes the popup and passes the clicked view's resource entry name to the
 * callback. show measures the content and places it so that its bottom edge sits at the anchor's
 * top on screen.
 */
package pelderix.weigst.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mimerio.wzk.R;

/**
 * 课程底部菜单: 点击一项回调该项的id名(如"fl_course_add_note")并关闭
 */
public class MenuPopWindow extends PopupWindow {
    /**
     * Each listed id must exist in pop_course_menu, or the findViewById in the constructor returns
     * null and setting the listener fails.
     */
    private static final int[] ITEMS = {R.id.fl_course_add_note, R.id.fl_course_type, R.id.fl_course_status,
            R.id.fl_course_student, R.id.fl_course_quiz};

    public interface CallBack {
        void onPopClick(String strid);
    }

    public MenuPopWindow(final Activity activity, final CallBack call) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View root = LayoutInflater.from(activity).inflate(R.layout.pop_course_menu, null);
        for (int id : ITEMS) {
            root.findViewById(id).setOnClickListener(v -> {
                dismiss();
                // The callback gets a string rather than an int id, so callers compare against
                // these entry names.
                call.onPopClick(activity.getResources().getResourceEntryName(v.getId()));
            });
        }
        setContentView(root);
        setFocusable(true);
        setOutsideTouchable(true);
        // 0xFFFFFFFF is opaque white.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    //显示在anchor上方
    public void show(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The popup has not been laid out yet, so the content is measured unconstrained to get its
        // height.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // An anchor whose top is at y=1500 with content 400 high puts the popup at y=1100,
        // left-aligned at x=0.
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] - getContentView().getMeasuredHeight());
    }
}
