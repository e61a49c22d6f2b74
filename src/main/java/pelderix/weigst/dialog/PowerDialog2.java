/*
 * Adds nothing to PowerDialog and behaves exactly like it.
 */
package pelderix.weigst.dialog;

import android.content.Context;

/**
 * 主页的存储权限说明框, 同PowerDialog
 */
public class PowerDialog2 extends PowerDialog {
    public PowerDialog2(Context context) {
        super(context);
    }
}
