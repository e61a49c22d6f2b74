/*
 * Reuses the agreement screen of RegisterAgreementFM and only changes texts() to return the
 * privacy title and privacy body strings.
 */
package app_login.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.wzk.R;

/**
 * 隐私条款
 */
@Route(path = "/app_login/PrivactClauseFM")
public class PrivactClauseFM extends RegisterAgreementFM {

    public static PrivactClauseFM newInstance() {
        return new PrivactClauseFM();
    }

    @Override
    protected int[] texts() {
        return new int[]{R.string.login_privacy_title, R.string.login_privacy_text};
    }
}
