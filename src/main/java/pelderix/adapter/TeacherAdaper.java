/*
 * Fills a grid of teacher cells from a list of CourseTeamData.DataBean items. Each cell is
 * inflated from one layout into a MyViewHolder. Binding sets the text from getPet_name and passes
 * the cover URL to ImagePicker. TeacherTemAdapter builds one of these adapters for each group row.
 */
package pelderix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pelderix.module.courseinfo.CourseTeamData;

import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.wzk.R;

import java.util.ArrayList;

class TeacherAdaper extends RecyclerView.Adapter<MyViewHolder> {

    private Context mContext;
    private ArrayList<CourseTeamData.DataBean> mDatas;
    private boolean flage;
    private onClickCll onClickCll;

    /**
     * The list is stored as given, not copied, so later edits to it appear once the RecyclerView
     * is notified.
     */
    public TeacherAdaper(Context context, ArrayList<CourseTeamData.DataBean> data, boolean flage) {
        this.mContext = context;
        this.mDatas = data;
        this.flage = flage;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.teacher_name.setText(mDatas.get(position).getPet_name());
        ImagePicker.getInstance().setCircularImager(mContext, holder.iv_team_cover, mDatas.get(position).getUrl_image());
    }

    public void setOnClickCll(TeacherAdaper.onClickCll onClickCll) {
        this.onClickCll = onClickCll;
    }

    public interface onClickCll {
        void imagerViewOnClick(int postion, String type);

        void IitemOnClick(int postion, String type);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the cell itself, while parent still
        // supplies layout params for the cell's root.
        View view = LayoutInflater.from(mContext).inflate(R.layout.teacher_tem_type_tow_item, parent, false);
        MyViewHolder holders = new MyViewHolder(view);
        return holders;
    }

}
