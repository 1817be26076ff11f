// Stand-in for BGAQRCode (cn.bingoogolapple.qrcode.zxing.ZXingView): the layout's scanner view, decoding pictures with ZXing.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context) {
        this(context, null);
    }

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String decode(Bitmap picture) {
        return QRCodeDecoder.syncDecodeQRCode(picture);
    }
}
