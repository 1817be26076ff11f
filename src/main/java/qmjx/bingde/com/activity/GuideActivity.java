/*
 * Shows the launch pictures from the "guideBean" extra as ViewPager pages and reveals the enter
 * button once the last page is selected. The list is filled in initView, the page listener is set
 * in initListener, and the adapter is attached in initData; BaseActivity calls these in that order
 * after binding, so the adapter sees a complete list. The button state is checked once in initData
 * for the starting page and then again on each page change.
 */
package qmjx.bingde.com.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

import qmjx.bingde.com.R;
import qmjx.bingde.com.base.BaseActivity;
import qmjx.bingde.com.bean.GuideBean;
import qmjx.bingde.com.utils.CommonUtil;

/**
 * Guide pages shown after a first install or an update: one picture per page from the
 * "guideBean" extra (GuideBean.DataBean, put by SplashActivity). The enter button appears on the
 * last page and opens MainActivity.
 */
public class GuideActivity extends BaseActivity {

    /**
     * Bound by ButterKnife in BaseActivity.onCreate, so it is null until initView runs.
     */
    @BindView(R.id.vp_guide)
    ViewPager vpGuide;
    @BindView(R.id.btn_guide_enter)
    Button btnGuideEnter;

    /**
     * Filled only in initView, before the adapter is set. getCount and showEnterButton both read
     * it, so it must not change afterwards without notifying the adapter.
     */
    private List<String> imageList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initView() {
        // The extra may be missing, or its list may be null; either case leaves imageList empty
        // and shows no pages.
        GuideBean.DataBean data = (GuideBean.DataBean) getIntent().getSerializableExtra("guideBean");
        if (data != null && data.getLaunchImgList() != null) {
            imageList.addAll(data.getLaunchImgList());
        }
    }

    @Override
    public void initListener() {
        // Re-checks the button on each page change; the first page is handled by the call in
        // initData.
        vpGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showEnterButton(position);
            }
        });
    }

    @Override
    public void initData() {
        vpGuide.setAdapter(new GuideAdapter());
        // With no picture at all the button is shown at once.
        showEnterButton(vpGuide.getCurrentItem());
    }

    private void showEnterButton(int position) {
        // The button shows on the last index or beyond. With 3 pictures, size - 1 is 2, so
        // positions 0 and 1 hide it and 2 shows it; with 0 pictures, 0 >= -1 shows it.
        btnGuideEnter.setVisibility(position >= imageList.size() - 1 ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.btn_guide_enter)
    public void onViewClicked() {
        // finish removes the guide from the back stack, so Back in MainActivity does not return
        // here.
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    @Override
    public void processClick(View view) {
    }

    /**
     * Builds one full-size ImageView per page and uses that view itself as the page key.
     */
    private class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView as the key, so a page matches only its own
            // view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The stored path passes through CommonUtil.getUrl before Glide loads it into the
            // view.
            Glide.with(context).load(CommonUtil.getUrl(imageList.get(position))).into(imageView);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the ImageView returned by instantiateItem; removing it lets ViewPager drop
            // pages that are far from the current one.
            container.removeView((View) object);
        }
    }
}
