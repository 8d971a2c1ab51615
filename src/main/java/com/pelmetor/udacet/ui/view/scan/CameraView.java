/*
 * Shows a camera preview on this view's own surface and passes capture, autofocus and flash
 * requests to the open camera. State is the Camera handle from CameraManager plus two flags. The
 * surface callbacks set surfaceReady; resumePreview and stopPreview set previewRequested. Before
 * each preview start it picks a picture size, sets JPEG format and applies the shared parameter
 * setup. Every camera operation does nothing while no camera is open, and releaseCamera returns
 * the view to that state.
 */
package com.pelmetor.udacet.ui.view.scan;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.pelmetor.udacet.UdacetApp;
import com.pelmetor.udacet.component.CameraManager;
import com.pelmetor.udacet.exception.CameraOpenException;
import com.pelmetor.udacet.util.ViewUtils;

import java.io.IOException;
import java.util.List;

/**
 * Preview starts only once the camera is open, the surface exists and a preview was requested;
 * resumePreview and surfaceCreated call startPreview, and the owner opens the camera first.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Null until openCamera succeeds and again after releaseCamera.
     */
    private Camera camera;
    /**
     * True only between surfaceCreated and surfaceDestroyed.
     */
    private boolean surfaceReady;
    /**
     * Remembers a resumePreview call, so a surface created later can still start the preview.
     */
    private boolean previewRequested;
    
    public CameraView(Context context) {
        super(context);
        setupHolder();
    }

    public CameraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupHolder();
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupHolder();
    }
    
    /**
     * 找最大的width<i>w</i>, 其中 <i>w</i> <= <code>maxH</code>;
     * 没有时取超出最少的, 再没有时取当前的图片尺寸.
     */
    protected Size findPictureSize(Camera camera, int maxH, int maxW) {
        // Compares each size's width with maxH. For widths 640, 1024, 1280 and 1600 with maxH
        // 1080, the differences are 440, 56, -200 and -520, so 1024 wins. Had every size been
        // wider, 1280 would win as the smallest overshoot.
        final Parameters params = camera.getParameters();
        final List<Size> pictureSizes = params.getSupportedPictureSizes();
        Size bestSize = null;
        Size maxWidthSize = null;
        int minDiff = Integer.MAX_VALUE;
        int maxDiff = Integer.MIN_VALUE;
        for (Size size : pictureSizes) {
            int diff = maxH - size.width;
            if (diff >= 0) {
                if (diff < minDiff) {
                    minDiff = diff;
                    bestSize = size;
                }
            } else {
                if (diff > maxDiff) {
                    maxDiff = diff;
                    maxWidthSize = size;
                }
            }
        }
        if (bestSize == null) {
            if (maxWidthSize != null) {
                bestSize = maxWidthSize;
            } else {
                bestSize = params.getPictureSize();
            }
        }
        return bestSize;
    }
    
    protected void setupHolder() {
        // When CameraManager reports the type is not set automatically, the holder is marked
        // push-buffers, which camera preview needs on platforms that do not set it themselves.
        if (CameraManager.isSurfaceTypeAutomatic() == false) {
            getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        getHolder().addCallback(this);
    }
    
    /**
     * Switches to auto focus when supported and not already set, then focuses only if the mode
     * really is auto. cancelAutoFocus first drops any pending focus, and when auto focus is
     * unavailable the callback is never called.
     */
    public void requestAutoFocus(AutoFocusCallback autoFocusCallback) {
        if (camera != null) {
            Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            String focusMode = parameters.getFocusMode();
            if (focusModes.contains(Parameters.FOCUS_MODE_AUTO) && 
                    Parameters.FOCUS_MODE_AUTO.equals(focusMode) == false) {
                parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
                camera.setParameters(parameters);
            }
            if (Parameters.FOCUS_MODE_AUTO.equals(parameters.getFocusMode())) {
                camera.cancelAutoFocus();
                camera.autoFocus(autoFocusCallback);
            }
        }
    }
    
    public void takePhoto(ShutterCallback shutterCallback, PictureCallback pictureCallback) {
        if (camera != null) {
            // The raw callback is null; pictureCallback is the JPEG callback.
            camera.takePicture(shutterCallback, null, pictureCallback);
        }
    }
    
    /**
     * 打开闪光灯
     * @return 如果有效兼执行了此操作, 返回true, 否则false
     */
    public boolean turnOnFlash() {
        boolean result = false;
        if (camera != null) {
            Parameters parameters = camera.getParameters();
            // 是否支持闪光灯
            if (Parameters.FLASH_MODE_OFF.equals(parameters.getFlashMode())) {
                CameraManager.getInstance().turnOnFlash(camera);
                result =  true;
            }
        }
        return result;
    }
    
    public boolean turnOffFlash() {
        boolean result = false;
        if (camera != null) {
            Parameters parameters = camera.getParameters();
            final String flashMode = parameters.getFlashMode();
            
            // Both on and torch count as lit.
            if (Parameters.FLASH_MODE_ON.equals(flashMode)
                    || Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
                CameraManager.getInstance().turnOffFlash(camera);
                result =  true;
            }
        }
        return result;
    }
    
    public void openCamera() {
        // Does nothing if a camera is already open. If opening fails, camera stays null: a
        // CameraOpenException shows a toast, and other exceptions pass without notice.
        if (camera == null) {
            try {
                camera = CameraManager.getInstance().openCamera();
            } catch (CameraOpenException e) {
                Toast.makeText(UdacetApp.getInstance(), "打开相机失败", Toast.LENGTH_SHORT).show();
            } catch (Exception e) { }
        }
    }

    public void resumePreview() {
        previewRequested = true;
        startPreview();
    }
    
    public void startPreview() {
        if (camera != null && surfaceReady && previewRequested) {
            try {
                Parameters parameters = camera.getParameters();
                final int viewWidth = getWidth();
                int viewHeight = getHeight();
                // The target width never goes below 1024: an 800 px tall view still asks for sizes
                // up to 1024 wide.
                if (viewHeight < 1024) viewHeight = 1024;
                
                Size pictureSize = findPictureSize(camera, viewHeight, viewWidth);
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
                parameters.setPictureFormat(ImageFormat.JPEG);
                ViewUtils.setupCameraParameters(parameters);
                
                // Parameters are applied before the display is set and the preview started.
                camera.setParameters(parameters);
                camera.setPreviewDisplay(getHolder());
                camera.startPreview();
            } catch (IOException e) { }
        }
    }

    public void stopPreview() {
        // Clearing the request stops a later surfaceCreated from starting the preview again.
        previewRequested = false;
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception e) {}
        }
    }
    
    /**
     * After release, openCamera must be called again before any camera operation has an effect.
     */
    public void releaseCamera() {
        if (camera != null) {
            try {
                camera.release();
            } catch (Exception e) {}
            camera = null;
        }
    }

    /**
     * 此回调必须提供
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
    }

    /**
     * 此回调必须提供, 并在其中开始预览
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface may arrive before or after resumePreview, so both paths try startPreview and
        // only the later one passes every check.
        surfaceReady = true;
        startPreview();
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag keeps startPreview from running without a surface.
        surfaceReady = false;
    }
}
