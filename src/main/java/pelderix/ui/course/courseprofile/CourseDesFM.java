/*
 * Fragment showing a course's content, study plan, study requirements and exam plan, read from the
 * profile that CourseInfoPresenter returns. The first startLoad call requests the profile; later
 * calls skip it once the base fragment's isLoad flag is set. The presenter also drives the
 * multipleStatusView wired up in initView. Results reach showDate tagged "0", and all four text
 * views are filled from the last profile in the delivered list.
 */
package pelderix.ui.course.courseprofile;

import android.widget.TextView;

import pelderix.module.courseprofile.CourseProfileData;
import pelderix.presenter.CourseInfoPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.wzk.R;

import java.util.List;

/**
 * 课程介绍: CourseProfileFM 的第一页, 课程id 取自宿主的 bundle1
 */
@Route(path = "/pelderix/CourseDesFM")
public class CourseDesFM extends BaseFragment implements ICommIView {
    private CourseInfoPresenter presenter;
    private String courseId;

    @Override
    protected void initPresenter() {
        presenter = new CourseInfoPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.course_des_layout;
    }

    @Override
    protected void startLoad() {
        //只加载一次
        if (!isLoad) {
            presenter.getCourseProfile(courseId);
        }
    }

    @Override
    public void initView() {
        // startLoad passes this id to the presenter, and it is only assigned here.
        courseId = getActivity().getIntent().getStringExtra(Constants.bundle1);
        multipleStatusView = view.findViewById(R.id.multipleStatusView);
        presenter.setMultipleStatusView(multipleStatusView);
    }

    @Override
    public void showDate(Object object, String... type) {
        // Only the profile result, tagged "0", is handled. Other tags are ignored, and a call with
        // no type at all would throw on type[0].
        if (type[0].equals("0")) {
            // the presenter hands over every profile it has received; the last is the current one
            List<CourseProfileData.DataBean> list = (List<CourseProfileData.DataBean>) object;
            CourseProfileData.DataBean data = list.get(list.size() - 1);
            ((TextView) view.findViewById(R.id.tv_des_content)).setText(data.getContent());
            ((TextView) view.findViewById(R.id.tv_des_plan)).setText(data.getStudy_plan());
            ((TextView) view.findViewById(R.id.tv_des_require)).setText(data.getStudy_require());
            ((TextView) view.findViewById(R.id.tv_des_exam)).setText(data.getExam_plan());
        }
    }
}
