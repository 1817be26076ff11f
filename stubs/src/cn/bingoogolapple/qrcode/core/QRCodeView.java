// Stand-in for BGAQRCode (cn.bingoogolapple.qrcode.core.QRCodeView): scanner view without a camera; its host hands it pictures through decodePicture.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The camera is a device and is not driven here: startCamera/stopCamera, startSpot/stopSpot,
 * showScanRect and the scan styles only keep state. A picture handed to {@link #decodePicture}
 * while the camera is started and spotting is on is decoded and reported through the Delegate,
 * as a scanned frame would be; spotting then stops until startSpot is called again.
 */
public abstract class QRCodeView extends FrameLayout {

    private Delegate delegate;
    private boolean cameraStarted;
    private boolean spotting;
    private boolean scanRectShown;
    private boolean barcodeStyle;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        cameraStarted = true;
    }

    public void stopCamera() {
        cameraStarted = false;
        spotting = false;
        scanRectShown = false;
    }

    public void startSpot() {
        spotting = true;
    }

    public void stopSpot() {
        spotting = false;
    }

    public void showScanRect() {
        scanRectShown = true;
    }

    public void changeToScanQRCodeStyle() {
        barcodeStyle = false;
    }

    public void changeToScanBarcodeStyle() {
        barcodeStyle = true;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /**
     * Decodes {@code picture} as a camera frame and reports its text (null when none) to the
     * Delegate on the main thread. Returns false, reporting nothing, when the camera is not
     * started or spotting is off.
     */
    public boolean decodePicture(Bitmap picture) {
        if (!cameraStarted || !spotting) {
            return false;
        }
        spotting = false;
        final String result = decode(picture);
        Runnable report = new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onScanQRCodeSuccess(result);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            report.run();
        } else {
            new Handler(Looper.getMainLooper()).post(report);
        }
        return true;
    }

    /** Text encoded in the picture, or null. */
    protected abstract String decode(Bitmap picture);

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }
}
