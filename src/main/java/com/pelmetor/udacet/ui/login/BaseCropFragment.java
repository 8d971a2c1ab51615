/*
 * Decodes the source picture at reduced size and hands it to a CropView. The inner CropSurface
 * gives that CropView its size, draws it and passes it every touch. The rotate, cancel and confirm
 * buttons all go through onClick. Confirm calls onConfirmCrop only after the crop has been written
 * to the result file; otherwise a toast is shown. A picture that cannot be read leaves the cropper
 * empty and shows a toast.
 */
package com.pelmetor.udacet.ui.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelmetor.cropper.core.CropView;
import com.pelmetor.udacet.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the picture at the "pic_uri" argument with the cropper library and writes the cut to the
 * "result_uri" file as JPEG; subclasses decide what confirm and cancel do next.
 */
public abstract class BaseCropFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Created anew in each onCreateView and shared by onClick and the CropSurface, so onClick
     * depends on the view having been created.
     */
    private CropView cropView;

    protected abstract void onConfirmCrop();

    protected abstract void onCancelCrop();

    /**
     * The "result_uri" argument is used as a plain file path, not parsed as a Uri; saveImage
     * writes to this file and subclasses can read it back after confirm.
     */
    protected File getResultFile() {
        return new File(getArguments().getString("result_uri"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.crop_picture, container, false);
        // The same instance goes to the surface, whose constructor registers itself as the
        // CropView's view.
        cropView = new CropView();
        cropView.setup(getActivity(), null);
        ((ViewGroup) view.findViewById(R.id.cropper)).addView(new CropSurface(getActivity(), cropView));
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        view.findViewById(R.id.rotate).setOnClickListener(this);
        // "pic_uri" is parsed as a Uri and opened through the content resolver, so content and
        // file Uris both work.
        Bitmap image = loadImage(Uri.parse(getArguments().getString("pic_uri")));
        // Null means the decode failed or the stream threw an IOException.
        if (image == null) {
            Toast.makeText(getActivity(), "图片读取失败", Toast.LENGTH_SHORT).show();
        } else {
            cropView.setImage(new BitmapDrawable(getResources(), image));
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.cancel:
                onCancelCrop();
                break;
            case R.id.rotate:
                cropView.rotateClockwise();
                break;
            case R.id.confirm:
                // A null cut or a failed write both end in the same toast, and the subclass is not
                // told.
                Bitmap cut = cropView.cropBitmap();
                if (cut != null && saveImage(cut)) {
                    onConfirmCrop();
                } else {
                    Toast.makeText(getActivity(), "裁剪失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /** Decodes the picture at most about 1280 pixels on its longer side. */
    private Bitmap loadImage(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only fills outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true;
            InputStream in = getActivity().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            // The sample size doubles until the longer side divided by it fits; for example
            // 4000x3000 goes 4000 > 1280, 2000 > 1280, then 1000, giving a sample size of 4 and a
            // bitmap of about 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getActivity().getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    private boolean saveImage(Bitmap bitmap) {
        try {
            OutputStream out = new FileOutputStream(getResultFile());
            try {
                // JPEG at quality 90; the result is whatever compress reports. An IOException from
                // opening or closing the stream makes the method return false.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /** Hosts the cropper: draws its layers, gives it its bounds and passes touches on. */
    static class CropSurface extends View {
        private final CropView cropView;

        /**
         * Registering this view lets the CropView reach it, for example to ask for a redraw.
         */
        CropSurface(Context context, CropView cropView) {
            super(context);
            this.cropView = cropView;
            cropView.setView(this);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // The crop area always covers the whole surface, starting at 0,0.
            cropView.updateBounds(0, 0, w, h);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            cropView.draw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    cropView.onPress(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    cropView.onDrag(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    cropView.release();
                    break;
            }
            // Returning true for ACTION_DOWN claims the gesture, so the move and up events that
            // follow reach this view.
            return true;
        }
    }
}
