/*
 * Collects every touch-down and move into one Path that onDraw strokes with a black round-capped
 * paint 4 dp wide, so all strokes since the last clear form one shape. isTouched is set on a
 * touch-down and reset only by clear. save reads the path and that flag, renders the path into a
 * bitmap shifted to the crop rectangle, and reports the file path or the failure to the callback
 * before it returns.
 */
package com.me.support.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Signature pad: the finger draws black strokes; save writes them to a PNG file.
 */
public class SignView extends View {

    public interface OnSaveCallback {
        void onSuccess(String path);

        void onFailed(String msg);
    }

    private final Path mPath = new Path();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isTouched = false;

    public SignView(Context context) {
        this(context, null);
    }

    public SignView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Whether anything has been drawn since the pad was shown or cleared.
     */
    public boolean isTouched() {
        return isTouched;
    }

    public void clear() {
        mPath.reset();
        isTouched = false;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture in the middle of a stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                mPath.moveTo(event.getX(), event.getY());
                // a tap leaves a dot
                mPath.lineTo(event.getX() + 0.1f, event.getY());
                isTouched = true;
                break;
            case MotionEvent.ACTION_MOVE:
                mPath.lineTo(event.getX(), event.getY());
                break;
            // Up and cancel add nothing; the next touch-down starts a new sub-path with moveTo.
            default:
                break;
        }
        invalidate();
        // Returning true keeps the move events of this gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * Writes the strokes as a PNG on a transparent ground into file; with clearBlank the picture is
     * cut to the strokes plus blank pixels on each side, else it is the pad's size.
     */
    public void save(File file, boolean clearBlank, int blank, OnSaveCallback callback) {
        int left = 0, top = 0, right = getWidth(), bottom = getHeight();
        // Cropping only applies when something has been drawn; an untouched pad is saved at full
        // size as a fully transparent picture.
        if (clearBlank && isTouched) {
            RectF bounds = new RectF();
            mPath.computeBounds(bounds, true);
            // computeBounds covers only the path's geometry, and the stroke reaches half its width
            // beyond it.
            float half = mPaint.getStrokeWidth() / 2;
            // Example: bounds.left 100, stroke width 8 px (4 dp at density 2), so half is 4, and
            // blank 10 gives 100 - 4 - 10 = 86; the result is clamped to the view's edges.
            left = Math.max(0, (int) (bounds.left - half) - blank);
            top = Math.max(0, (int) (bounds.top - half) - blank);
            right = Math.min(getWidth(), (int) Math.ceil(bounds.right + half) + blank);
            bottom = Math.min(getHeight(), (int) Math.ceil(bounds.bottom + half) + blank);
        }
        // This is reached when the view has not been laid out yet and its width or height is 0.
        if (right <= left || bottom <= top) {
            callback.onFailed("empty signature");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(right - left, bottom - top, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifts drawing so the crop's top-left corner lands at the bitmap's origin.
        canvas.translate(-left, -top);
        canvas.drawPath(mPath, mPaint);
        // A bare file name has no parent, and then no folder is created.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            callback.onFailed(e.getMessage());
            return;
        } finally {
            // The bitmap is recycled whether writing succeeded or failed; onSuccess runs only
            // after the stream is closed.
            bitmap.recycle();
        }
        callback.onSuccess(file.getAbsolutePath());
    }
}
