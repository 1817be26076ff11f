/*
 * Builds the auto-scrolling image carousel that heads the grid: getView inflates the banner
 * layout, binds myBanner, feeds it the image list with a Glide-based loader, starts rotation and
 * attaches the layout as a grid header. Callers go through AbsHeaderView.fillView, which skips
 * this for a null or empty list.
 */
package qmjx.bingde.com.view.homeview.view;

import android.app.Activity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

import qmjx.bingde.com.MyApp;
import qmjx.bingde.com.R;
import qmjx.bingde.com.utils.GlideImageLoader;
import qmjx.bingde.com.utils.UiUtils;
import qmjx.bingde.com.view.homeview.view.base.AbsHeaderView;
import qmjx.bingde.com.view.homeview.view.base.SmoothGridView;

/**
 * Banner
 */
public class HeaderBannerView extends AbsHeaderView<List<String>> {

    @BindView(R.id.my_banner)
    Banner myBanner;

    public HeaderBannerView(Activity activity) {
        super(activity);
    }

    @Override
    protected void getView(List<String> images, SmoothGridView gridView) {
        View inflate = mInflate.inflate(R.layout.header_banner_layout, gridView, false);
        // myBanner is null until this bind runs, so every banner call below must come after it.
        ButterKnife.bind(this, inflate);
        //设置图片加载器
        myBanner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        myBanner.setImages(images);
        //设置自动轮播的间隔
        myBanner.setDelayTime(5000);
        //开始轮播
        myBanner.start();
        //监听banner的点击事件
        myBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                //点击banner
                UiUtils.showToast(MyApp.getContext(),"点击了"+position);
            }

        });
        gridView.addHeaderView(inflate);
    }
}
