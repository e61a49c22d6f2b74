package com.mimerio.wzk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app_res2.ui.ResBranchAct;
import app_res2.ui.ResSearchAct;
import jalderex.resquiz.ResQuizInfoAct;

@RunWith(RobolectricTestRunner.class)
public class ResBranchTest extends ResBaseTest {

    /** 资源 lists each chapter before its resources; the .zip opens nothing; a pull past the last page ends the list. */
    @Test
    public void courseResourcesListChaptersThenResources() throws Exception {
        ResBranchAct list = courseResources("Java程序设计");
        RecyclerView rows = listed(list);
        // chapter rows show their name as a catalog line, resource rows as a file line
        assertEquals(Arrays.asList("第一章 Java入门|", "Java开发环境搭建", "Java发展史", "第一章讲义", "Java官方文档导读",
                "第二章 面向对象|", "类图示例", "第一单元测验[考试测验]", "面向对象讨论[讨论贴]", "示例代码", "封装与继承"),
                rows(rows, R.id.res_catalog_name, R.id.res_name));

        tap(rows, 9);
        assertEquals("不支持该格式的资源预览", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        RefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        assertTrue(refresh.autoLoadMore());
        idleUntil(() -> (Boolean) field(refresh, "noMoreData"));
        assertEquals(11, rows.getAdapter().getItemCount());
    }

    /** A keyword lists the course's matching rows and is kept in the history; an empty one sends nothing. */
    @Test
    public void searchListsMatchesAndKeepsTheKeyword() throws Exception {
        ResSearchAct search = openSearch();
        EditText keyword = search.findViewById(R.id.search_edit);
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        RecyclerView found = search.findViewById(R.id.res_search_content);
        assertEquals(0, found.getAdapter().getItemCount());

        keyword.setText("讲义");
        search.findViewById(R.id.res_sranch_button).performClick();
        idleUntil(() -> found.getAdapter().getItemCount() > 0);
        assertEquals(Collections.singletonList("第一章讲义"), rows(found, R.id.res_name));

        keyword.setText("");
        assertEquals(Arrays.asList("讲义"), rows(search.findViewById(R.id.res_search_history), R.id.search_history_tv));
    }

    /** Clearing the box after a search shows the search history again. */
    @Test
    public void clearingTheBoxShowsTheHistoryAgain() throws Exception {
        ResSearchAct search = openSearch();
        ((EditText) search.findViewById(R.id.search_edit)).setText("讲义");
        search.findViewById(R.id.res_sranch_button).performClick();
        RecyclerView found = search.findViewById(R.id.res_search_content);
        idleUntil(() -> found.getAdapter().getItemCount() > 0);
        View history = search.findViewById(R.id.res_scarch_all_history_layout);
        assertEquals(View.GONE, history.getVisibility());
        search.findViewById(R.id.search_clear_img).performClick();
        assertEquals(View.VISIBLE, history.getVisibility());
    }

    /** The course's resource list, then its search button. */
    private ResSearchAct openSearch() throws Exception {
        ResBranchAct list = courseResources("Java程序设计");
        listed(list);
        list.findViewById(R.id.res_branch_image).performClick();
        return (ResSearchAct) open(ResSearchAct.class.getName());
    }

    /** A quiz row opens the quiz detail with the quiz's id and title. */
    @Test
    public void quizRowOpensTheQuiz() throws Exception {
        RecyclerView rows = listed(courseResources("Java程序设计"));
        tap(rows, 7);
        Intent quiz = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ResQuizInfoAct.class.getName(), quiz.getComponent().getClassName());
        assertEquals("301", quiz.getStringExtra("id"));
        assertEquals("第一单元测验", quiz.getStringExtra("title"));
    }
}
