/*
 * Hosts a camera preview surface under the finder overlay and turns preview frames into scan
 * results. A volatile flag lets only one frame at a time go from the camera callback to a worker
 * thread, where ZXing decodes it. A failed decode sets the flag again so the next frame is tried.
 * A success posts the result to the main thread and leaves the flag off until
 * restartPreviewAfterDelay. The preview starts only once both the camera (from onResume) and the
 * surface exist, whichever comes last.
 */
package com.welvitix.virtualstorage.view.zxing;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * Camera preview with the finder overlay. Each preview frame is decoded with ZXing on a worker
 * thread until a code is found; that result is handed to the listener on the main thread and
 * decoding pauses until restartPreviewAfterDelay. Call onResume and onPause with the screen.
 */
public class ScanView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final SurfaceView mSurfaceView;
    private final PicknoteScanFinderView mFinderView;
    /**
     * One reader serves every decode. Only the single worker thread uses it, and it is reset after
     * each frame.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Camera mCamera;
    private HandlerThread mDecodeThread;
    private Handler mDecodeHandler;
    private boolean mSurfaceReady;
    /**
     * True while a frame may be handed to the worker. It is set and cleared across the camera
     * callback, the worker and the main thread, hence volatile.
     */
    private volatile boolean mDecoding;
    private OnScannerCompletionListener mCompletionListener;
    private OnStateChangedListener mStateChangedListener;

    public ScanView(Context context) {
        this(context, null);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        mFinderView = new PicknoteScanFinderView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mFinderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // The reader is given a callback built on the finder view, so the points it finds while
        // decoding can reach the overlay.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new PicknoteScanFinderResultPointCallback(mFinderView));
        // TRY_HARDER makes ZXing spend more time per frame in return for better detection.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        mReader.setHints(hints);
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        mCompletionListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mStateChangedListener = listener;
    }

    public void setLaserFrameResId(int resId) {
        mFinderView.setLaserFrameResId(resId);
    }

    public void setLaserLineResId(int resId) {
        mFinderView.setLaserLineResId(resId);
    }

    public void setLaserFrameTopOffset(int offset) {
        mFinderView.setLaserFrameTopOffset(offset);
    }

    /** Opens the camera and starts the preview and decoding. */
    public void onResume() {
        // The decode thread and its handler are made before the camera opens, so a frame can never
        // arrive while mDecodeHandler is still unset from a previous pause.
        mDecodeThread = new HandlerThread("ScanViewDecode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper());
        mCamera = Camera.open();
        mSurfaceView.getHolder().addCallback(this);
        // If the surface outlived the pause, no surfaceCreated will come, so the preview must
        // start here.
        if (mSurfaceReady) {
            startPreview(mSurfaceView.getHolder());
        }
    }

    /** Stops decoding and gives the camera back. */
    public void onPause() {
        // Cleared first so no further frame is posted while the camera is being released.
        mDecoding = false;
        mSurfaceView.getHolder().removeCallback(this);
        if (mCamera != null) {
            // The preview callback is removed before stopping and releasing, so the released
            // camera delivers no more frames to this view.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        if (mDecodeThread != null) {
            // quitSafely lets a decode already queued finish. Its result is still posted to the
            // listener.
            mDecodeThread.quitSafely();
            mDecodeThread = null;
        }
    }

    /** Decodes frames again after the given delay. */
    public void restartPreviewAfterDelay(long delayMillis) {
        // Runs on the main thread after the delay and re-enables decoding only if the camera is
        // still open, so a restart scheduled before onPause does not revive decoding.
        mMainHandler.postDelayed(() -> mDecoding = mCamera != null, delayMillis);
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // If the display cannot be attached, the preview is not started and onPrepared is not
            // called.
            return;
        }
        mCamera.setPreviewCallback(this);
        mCamera.startPreview();
        // Set only after startPreview, so frames are decoded only once the preview runs.
        mDecoding = true;
        if (mStateChangedListener != null) {
            mStateChangedListener.onPrepared();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        // Without a camera (before onResume or after onPause) this only records readiness;
        // onResume starts the preview later.
        if (mCamera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!mDecoding || mDecodeHandler == null) {
            return;
        }
        // Cleared before posting, so later frames are dropped until this decode ends. At most one
        // frame is in the decode queue at a time.
        mDecoding = false;
        // The preview size is read for each frame, so the worker gets the dimensions that match
        // these bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        mDecodeHandler.post(() -> decode(data, width, height));
    }

    /** Decodes one frame (NV21 luminance first); nothing found: the next frame is tried. */
    void decode(byte[] data, int width, int height) {
        // The whole frame is used, with no crop and no mirroring. PlanarYUVLuminanceSource reads
        // the first width * height bytes as luminance, which in NV21 is the Y plane.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            final Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            mMainHandler.post(() -> {
                if (mCompletionListener != null) {
                    // The listener gets both the raw result and its parsed form; the third
                    // argument is always null here.
                    mCompletionListener.OnScannerCompletion(result, ResultParser.parseResult(result), null);
                }
            });
        } catch (ReaderException e) {
            // No code in this frame: decoding is re-enabled so the next preview frame is tried.
            mDecoding = true;
        } finally {
            // Clears the reader's state kept between frames by decodeWithState, whether or not
            // this frame succeeded.
            mReader.reset();
        }
    }

    public interface OnStateChangedListener {
        void onPrepared();
    }
}
