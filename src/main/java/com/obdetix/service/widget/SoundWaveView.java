/*
 * Draws a flickering horizontal line that looks like a sound wave. startWave sets waving and
 * starts a thread that calls postInvalidate every 150 ms while the view is attached. Each onDraw
 * rebuilds the path with new random amplitudes. stopWave clears the flag, which ends that thread's
 * loop, and triggers one more draw, which returns early and leaves the view blank.
 */
package com.obdetix.service.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 由Path组成波纹的自定义View
 */
public class SoundWaveView extends View {

    private Paint wavePaint = new Paint();
    private Path wavePath = new Path();
    private int width, height;
    /**
     * Read by the redraw thread and written on the calling thread; onDraw draws nothing while it
     * is false.
     */
    private boolean waving = false;

    public SoundWaveView(Context context) {
        super(context);

        init();
    }

    public SoundWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public SoundWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        wavePaint.setColor(Color.parseColor("#66ffffff"));
        wavePaint.setStrokeWidth(2);
        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Size is refreshed on every draw because getRandomHeight reads these fields.
        width = getWidth();
        height = getHeight();

        if(!waving) {
            return;
        }
        wavePath.reset();
        // The outer eighths stay flat at mid-height; the middle part gets a point every 5 px. For
        // example, width 800 gives a flat line from 0 to 100, points at 105 to 700, then 705 and
        // 800.
        wavePath.moveTo(0, height / 2);
        wavePath.lineTo(width / 8, height / 2);

        int lastY = 1;
        for (int i = width / 8 + 5; i <= (width / 8) * 7; i = i + 5) {
            wavePath.lineTo(i, (lastY * getRandomHeight(i)) + height / 2);
            // Alternating the sign makes successive peaks go above and below the centre line.
            lastY = -lastY;
        }

        wavePath.lineTo((width / 8) * 7 + 5, height / 2);
        wavePath.lineTo(width, height / 2);

        canvas.drawPath(wavePath, wavePaint);
    }

    public void startWave() {
        if(waving) {
            return;
        }
        waving = true;

        // postInvalidate is used because this loop runs off the UI thread.
        new Thread(() -> {
            while(waving) {
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (isAttachedToWindow()) {
                    postInvalidate();
                }
            }
        }).start();
    }

    public void stopWave() {
        waving = false;
        postInvalidate();
    }

    /**
     * The amplitude limit grows toward the centre. For example, with width 800 and height 200:
     * x=400 gives midWidth 0 and up to 200/4 = 50 px; x=150 gives midWidth 250, which is over
     * width/4 = 200, so up to 200/16, which truncates to 0–12 px.
     */
    private int getRandomHeight(int x) {
        int midWidth = Math.abs(x - width/2);
        if(midWidth > (width / 3) * 2) {
            return (int) (Math.random() * height / 64);
        } else if(midWidth > width / 2) {
            return (int) (Math.random() * height / 32);
        } else if(midWidth > width / 4) {
            return (int) (Math.random() * height / 16);
        }else if(midWidth > width / 8) {
            return (int) (Math.random() * height / 8);
        }else if(midWidth > width / 16) {
            return (int) (Math.random() * height / 6);
        }

        return (int) (Math.random() * height / 4);
    }
}
