// Stand-in for ImageWatcher (byc.imagewatcher.ImageWatcher): a full-screen ViewPager of a post's pictures laid over the activity content, loaded through the app's Loader.
package byc.imagewatcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays a black full-screen ViewPager over the activity content, with one fit-centred page per URL.
 * Each page first shows the matching thumbnail's drawable and then whatever the Loader delivers; a
 * tap closes the viewer and a long press goes to the listener. Unlike the library, which opens and
 * closes with an animation out of the tapped thumbnail and lets a picture be pinch-zoomed or
 * dragged away, this stub does neither: it only pages between pictures.
 */
public class ImageWatcher extends FrameLayout {

    private final ViewPager pager;
    private final TextView hint;
    private final List<String> urls = new ArrayList<>();
    private final List<ImageView> thumbs = new ArrayList<>();
    private Loader loader;
    private OnPictureLongPressListener longPressListener;
    private int errorImageRes;
    private int hintMode;

    ImageWatcher(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setClickable(true);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hint = new TextView(context);
        hint.setTextColor(Color.WHITE);
        addView(hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateHint(position);
            }
        });
        setVisibility(GONE);
    }

    /** Opens the viewer on the picture of {@code clicked} among {@code group}, one page per URL. */
    public void show(ImageView clicked, List<ImageView> group, List<String> urlList) {
        urls.clear();
        urls.addAll(urlList);
        thumbs.clear();
        thumbs.addAll(group);
        int position = Math.max(0, group.indexOf(clicked));
        pager.setAdapter(new PictureAdapter());
        pager.setCurrentItem(position, false);
        updateHint(position);
        setVisibility(VISIBLE);
        bringToFront();
    }

    /** Closes the viewer; true when it was showing (the back press is then consumed). */
    public boolean handleBackPressed() {
        if (getVisibility() != VISIBLE) {
            return false;
        }
        close();
        return true;
    }

    private void close() {
        setVisibility(GONE);
        pager.setAdapter(null);
    }

    private void updateHint(int position) {
        hint.setVisibility(hintMode != 0 && urls.size() > 1 ? VISIBLE : GONE);
        hint.setText((position + 1) + "/" + urls.size());
    }

    private class PictureAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (position < thumbs.size() && thumbs.get(position) != null) {
                imageView.setImageDrawable(thumbs.get(position).getDrawable());
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            imageView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longPressListener != null) {
                        longPressListener.onPictureLongPress(imageView, urls.get(position), position);
                    }
                    return true;
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (loader != null) {
                loader.load(getContext(), urls.get(position), new LoadCallback() {
                    @Override
                    public void onResourceReady(Bitmap resource) {
                        imageView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        if (placeholder != null) {
                            imageView.setImageDrawable(placeholder);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable error) {
                        if (errorImageRes != 0) {
                            imageView.setImageResource(errorImageRes);
                        } else if (error != null) {
                            imageView.setImageDrawable(error);
                        }
                    }
                });
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface Loader {
        void load(Context context, String url, LoadCallback lc);
    }

    public interface LoadCallback {
        void onResourceReady(Bitmap resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable error);
    }

    public interface OnPictureLongPressListener {
        /** {@code v} is the full-screen picture, {@code pos} its index in the URL list. */
        void onPictureLongPress(ImageView v, String url, int pos);
    }

    public static class Helper {

        private final Activity activity;
        private int statusBarOffset;
        private int errorImageRes;
        private int hintMode;
        private int hintColor = Color.WHITE;
        private int hintShadowColor = Color.BLACK;
        private OnPictureLongPressListener longPressListener;
        private Loader loader;

        private Helper(Activity activity) {
            this.activity = activity;
        }

        public static Helper with(Activity activity) {
            return new Helper(activity);
        }

        /** Top offset (the status bar height when the status bar is not translucent) for the hint. */
        public Helper setTranslucentStatus(int statusBarOffset) {
            this.statusBarOffset = statusBarOffset;
            return this;
        }

        public Helper setErrorImageRes(int errorImageRes) {
            this.errorImageRes = errorImageRes;
            return this;
        }

        /** 0 hides the "n/total" hint; any other value shows it. */
        public Helper setHintMode(int hintMode) {
            this.hintMode = hintMode;
            return this;
        }

        /** Colour of the hint text and of its shadow. */
        public Helper setHintColor(int hintColor, int hintShadowColor) {
            this.hintColor = hintColor;
            this.hintShadowColor = hintShadowColor;
            return this;
        }

        public Helper setOnPictureLongPressListener(OnPictureLongPressListener listener) {
            this.longPressListener = listener;
            return this;
        }

        public Helper setLoader(Loader loader) {
            this.loader = loader;
            return this;
        }

        /** Builds the (hidden) viewer and lays it over the activity's content view. */
        public ImageWatcher create() {
            ImageWatcher watcher = new ImageWatcher(activity);
            watcher.loader = loader;
            watcher.longPressListener = longPressListener;
            watcher.errorImageRes = errorImageRes;
            watcher.hintMode = hintMode;
            watcher.hint.setTextColor(hintColor);
            watcher.hint.setShadowLayer(2, 1, 1, hintShadowColor);
            watcher.hint.setPadding(0, statusBarOffset, 0, 0);
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            content.addView(watcher, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return watcher;
        }
    }
}
