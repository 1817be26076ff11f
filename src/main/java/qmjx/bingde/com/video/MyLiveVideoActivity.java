package qmjx.bingde.com.video;

import android.view.View;

import butterknife.BindView;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import qmjx.bingde.com.R;
import qmjx.bingde.com.base.BaseActivity;

/**
 * Plays a live stream: "videoPath" is the pull URL and "liveName" the issue label shown in the
 * title ("第[liveName期]正在直播"). The other extras AnnoucingFragment sends are player options this
 * player does not need.
 */
public class MyLiveVideoActivity extends BaseActivity {

    @BindView(R.id.jz_live)
    JZVideoPlayerStandard jzLive;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_live_video;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        String videoPath = getIntent().getStringExtra("videoPath");
        String liveName = getIntent().getStringExtra("liveName");
        jzLive.setUp(videoPath, 0, "第[" + liveName + "期]正在直播");
        jzLive.startVideo();
    }

    @Override
    public void processClick(View view) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases the player whenever the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // The player handles back first, e.g. to leave full screen.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
