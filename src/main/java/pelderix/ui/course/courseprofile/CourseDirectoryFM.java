/*
 * Fragment listing a course's directory in a vertical RecyclerView fed by CourseInfoPresenter. The
 * first startLoad call requests the directory; later calls skip it once isLoad is set. The
 * presenter reports results through showDate tagged "1", and the adapter is refreshed with the
 * entries of the last directory in the list. Rows whose pid is "0" show their title in bold and
 * all others in normal weight, which is how chapters stand apart from the resources under them.
 */
package pelderix.ui.course.courseprofile;

import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import pelderix.module.courseprofile.CourseDirectoryData;
import pelderix.presenter.CourseInfoPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.wzk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程资源(目录): CourseProfileFM 的第二页, 章节加粗, 其下为资源; 课程id 取自宿主的 bundle1
 */
@Route(path = "/pelderix/CourseDirectoryFM")
public class CourseDirectoryFM extends BaseFragment implements ICommIView {
    private CourseInfoPresenter presenter;
    private String courseId;
    /**
     * Starts with an empty list and gets rows only from refresh calls in showDate.
     */
    private BaseRecyclerAdapter<CourseDirectoryData.DataBean> mAdapter;

    @Override
    protected void initPresenter() {
        presenter = new CourseInfoPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.course_directory_layout;
    }

    @Override
    protected void startLoad() {
        //只加载一次
        if (!isLoad) {
            presenter.getCourseDirectory(courseId);
        }
    }

    @Override
    public void initView() {
        courseId = getActivity().getIntent().getStringExtra(Constants.bundle1);
        multipleStatusView = view.findViewById(R.id.multipleStatusView);
        presenter.setMultipleStatusView(multipleStatusView);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The typeface is set on every bind, to BOLD or NORMAL. Holders are recycled, so a holder
        // that once showed a chapter would otherwise stay bold when reused for a resource row.
        mAdapter = new BaseRecyclerAdapter<CourseDirectoryData.DataBean>(new ArrayList<>(), R.layout.course_directory_item) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CourseDirectoryData.DataBean item, int position) {
                holder.text(R.id.tv_directory_title, item.getTitle());
                ((TextView) holder.getView(R.id.tv_directory_title))
                        .setTypeface(null, "0".equals(item.getPid()) ? Typeface.BOLD : Typeface.NORMAL);
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void showDate(Object object, String... type) {
        // "1" marks the directory result; other tags are ignored.
        if (type[0].equals("1")) {
            // the presenter hands over every directory it has received; the last is the current one
            List<CourseDirectoryData> list = (List<CourseDirectoryData>) object;
            // Replaces every row with the data of the newest directory rather than appending to
            // the old rows.
            mAdapter.refresh(list.get(list.size() - 1).getData());
        }
    }
}
