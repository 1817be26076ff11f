// Stand-in for glide-transformations 2.x (jp.wasabeef.glide.transformations.CropSquareTransformation): Glide 3 transformation cropping to a centred square.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

public class CropSquareTransformation extends BitmapTransformation {

    public CropSquareTransformation(Context context) {
        super(context);
    }

    /** Crops the centre square whose side is the shorter edge of the source. */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap reuse = pool.get(size, size, config);
        Bitmap result = TransformationUtils.centerCrop(reuse, toTransform, size, size);
        if (reuse != null && reuse != result && !pool.put(reuse)) {
            reuse.recycle();
        }
        return result;
    }

    @Override
    public String getId() {
        return "CropSquareTransformation()";
    }
}
