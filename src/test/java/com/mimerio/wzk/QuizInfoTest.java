/*
 * Checks that opening a quiz as a notice starts the quiz detail host on the detail fragment and
 * fills its name, type and go button from the server's quiz 301.
 */
package com.mimerio.wzk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.weigst.arouter.MyARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jalderex.ui.QuizManager;

@RunWith(RobolectricTestRunner.class)
public class QuizInfoTest extends StandIn {

    /** A quiz notice opens the quiz detail in its host, filled from the stand-in. */
    @Test
    public void pushedQuizShowsItsDetail() throws Exception {
        // No @Before runs in this class, so router setup and sign-in happen inline first.
        BaseApp.getInstance().initARouter();
        signIn("101");

        MyARouter.callUI("/jalderex/QuizManager", "/jalderex/QuizInfoFM", RuntimeEnvironment.getApplication(), "301", "isPush");
        // The host's intent is taken right after the call, with no waiting for posted work.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QuizManager.class.getName(), intent.getComponent().getClassName());
        // The host reads the fragment to show from the key1 extra.
        assertEquals("/jalderex/QuizInfoFM", intent.getStringExtra(Constants.key1));
        QuizManager act = Robolectric.buildActivity(QuizManager.class, intent).setup().get();

        // The detail is filled after its request returns.
        waitFor(() -> act.findViewById(R.id.tv_quizinfo_name) != null);
        assertEquals("第一单元测验", text(act, R.id.tv_quizinfo_name));
        assertEquals("类型:单元测", text(act, R.id.tv_quizinfo_type));
        assertEquals("开始答题", text(act, R.id.btn_quizinfo_go));
    }

    private static String text(QuizManager act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }
}
