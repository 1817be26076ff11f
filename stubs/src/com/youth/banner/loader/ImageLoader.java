// Stand-in for Banner 1.4.x (com.youth.banner.loader.ImageLoader): the loader the app's GlideImageLoader extends to draw one slide.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** Draws the picture at {@code path} (a URL in this app) into {@code imageView}. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
