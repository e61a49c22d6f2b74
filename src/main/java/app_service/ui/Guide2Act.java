/*
 * Full-screen pager of images passed in the intent, opening at the selected index and titling each
 * page as current/total. Each page is a fresh ImageView loaded through ImagePicker and removed
 * from the pager when destroyed; the back button just finishes.
 */
package app_service.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.module.ImageItem;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.wzk.R;

import java.util.ArrayList;

/**
 * 任务答案的图片预览: 一页一张, 从点击的那张开始, 标题为 第几张/总数
 */
@Route(path = "/app_service/Guide2Act")
public class Guide2Act extends BaseActivity implements ICommIView {

    private ArrayList<ImageItem> imageList;
    private TextView tv_title;

    @Override
    protected int getLayoutResId() {
        return R.layout.guide2_act_layout;
    }

    @Override
    protected void presenterInit() {
        // A bare BasePresenter is created only for its init; this screen makes no requests and
        // showDate is left empty.
        new BasePresenter<>(this, this).init();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initView() {
        // The list arrives as a Serializable extra; with no selected_image_position extra, paging
        // starts at the first image.
        imageList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_image_items");
        int position = getIntent().getIntExtra("selected_image_position", 0);
        tv_title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        ViewPager viewPager = (ViewPager) findViewById(R.id.guide2_vp);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are their own keys, since instantiateItem returns the ImageView it adds.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(Guide2Act.this);
                ImagePicker.getInstance().displayImage(Guide2Act.this, imageList.get(position).path, imageView, 0, 0);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view here pairs with addView above, so only pages near the current
                // one stay attached.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Titles are one-based: the third image of five shows 3/5.
                tv_title.setText((position + 1) + "/" + imageList.size());
            }
        });
        viewPager.setCurrentItem(position);
        // The title is set here as well so it is correct before any page change is reported.
        tv_title.setText((position + 1) + "/" + imageList.size());
    }

    @Override
    public void showDate(Object object, String... type) {

    }
}
