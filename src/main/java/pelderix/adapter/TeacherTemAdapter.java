/*
 * Shows a course's teaching team as a vertical mix of rows, chosen by each TeacherTeamData entry's
 * type string. "head" rows show a group title with its count. "item" rows hold a nested
 * RecyclerView that lists that group's teachers two per line through a fresh TeacherAdaper.
 * getItemViewType maps the type to a view-type code, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder dispatches on the holder class. A row of any other type gets a
 * holder that nothing binds.
 */
package pelderix.adapter;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pelderix.module.courseinfo.CourseTeamData;
import pelderix.module.courseinfo.TeacherTeamData;

import com.mimerio.wzk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师团队列表：分组标题与每组老师的网格
 */

public class TeacherTemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Replaced by the list passed to either constructor; that list is kept as given, not copied.
     */
    private List<TeacherTeamData> mDatas = new ArrayList<TeacherTeamData>();
    private Context mContext;
    /**
     * Refers only to the adapter of the most recently bound item row, because each bind creates a
     * new one.
     */
    private TeacherAdaper voiceadapter;
    private LayoutInflater inflater;
    /**
     * Null when the two-argument constructor is used.
     */
    private CallBack callBack;
    int testTypeCount = 0;

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; any value
     * other than TYPE_HEAD or TYPE_ITEM falls to the plain holder.
     */
    final int TYPE_HEAD = 1001;
    final int TYPE_ITEM = 1002;
    final int TYPE_OTHER = 1003;
    private ArrayList<CourseTeamData.DataBean> dataList = new ArrayList<>();

    public TeacherTemAdapter(Context context, List<TeacherTeamData> data) {
        this.mContext = context;
        this.mDatas = data;
        this.callBack = null;
        inflater = LayoutInflater.from(mContext);
    }

    public interface CallBack {
        public void callUI();
    }

    public TeacherTemAdapter(Context context, List<TeacherTeamData> data, CallBack callback) {
        this.mContext = context;
        this.mDatas = data;
        this.callBack = callback;
        inflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, not by view type; a ContentHistoryViewHolder matches
        // neither branch and is left as inflated.
        if (holder instanceof HeadViewHolder) {
            onBindViewHolderWithHead((HeadViewHolder) holder, position);
        } else if (holder instanceof ContentTypeViewHolder) {
            onBindViewHolderWithType((ContentTypeViewHolder) holder, position);
        }

    }

    private void onBindViewHolderWithHistory(final ContentHistoryViewHolder holder, int position) {
        final TeacherTeamData data = mDatas.get(position);

    }

    private void onBindViewHolderWithType(ContentTypeViewHolder holder, int position) {
        final TeacherTeamData data = mDatas.get(position);
        if (null != data) {
            // Each bind attaches a new grid adapter, so a recycled item row shows the new group's
            // teachers rather than the previous ones.
            initVoiceAdapte(holder.temRecylerview, data.getData());
        }
    }

    private void onBindViewHolderWithHead(HeadViewHolder holder, int position) {
        TeacherTeamData data = mDatas.get(position);
        if (null != data) {
            // The title is the type text followed by the count in brackets; for example, type
            // "Lecturer" with count 3 gives "Lecturer(3)".
            holder.teacher_content_noe.setText(data.getTaceherType() + "(" + data.getCount() + ")");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEAD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_tem_type_noe, parent, false);
            holder = new HeadViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_tem_type_tow, parent, false);
            holder = new ContentTypeViewHolder(view);
        } else {
            // Uses the same layout as item rows, wrapped in a holder that looks up no views.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_tem_type_tow, parent, false);
            holder = new ContentHistoryViewHolder(view);
        }
        return holder;
    }


    @Override
    public int getItemViewType(int position) {
        String type = mDatas.get(position).getType();
        // equals is called on the literals, so a null type yields TYPE_OTHER instead of throwing.
        return "head".equals(type) ? TYPE_HEAD : "item".equals(type) ? TYPE_ITEM : TYPE_OTHER;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Applies only when the outer list uses a GridLayoutManager; the lookup gives every row
        // one span, so head rows and item rows are laid out as equal cells.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    return 1;
                }

            });
        }
    }

    private void initVoiceAdapte(RecyclerView recyclerView, ArrayList<CourseTeamData.DataBean> dataList) {
        voiceadapter = new TeacherAdaper(mContext, dataList, true);
        // Two columns: a group of five teachers fills three lines, and the last line holds one
        // cell.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(voiceadapter);
        // Both callbacks are empty, so nothing happens here when a teacher cell reports a tap.
        voiceadapter.setOnClickCll(new TeacherAdaper.onClickCll() {
            @Override
            public void imagerViewOnClick(int postion, String type) {

            }

            @Override
            public void IitemOnClick(int postion, String type) {

            }
        });

    }


    class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView teacher_content_noe;

        public HeadViewHolder(View view) {
            super(view);
            teacher_content_noe = (TextView) view.findViewById(R.id.teacher_content_noe);
        }
    }

    class ContentTypeViewHolder extends RecyclerView.ViewHolder {
        RecyclerView temRecylerview;

        public ContentTypeViewHolder(View view) {
            super(view);
            temRecylerview = (RecyclerView) view.findViewById(R.id.teacher_recyler);
            // Added in the constructor rather than on bind, so a recycled holder carries exactly
            // one divider decoration however often it is rebound.
            temRecylerview.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        }
    }

    class ContentHistoryViewHolder extends RecyclerView.ViewHolder {
        public ContentHistoryViewHolder(View view) {
            super(view);
        }
    }


}
