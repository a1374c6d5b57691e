/*
 * Draws a horizontal progress bar with a grey unreached track, a filled part, value labels under
 * it and an optional callout marker above it. The chainable setters store values, most of them
 * also requesting a redraw. onDraw reads the fields afresh on each pass and recomputes the range
 * as maxProgress minus minProgress, so the setters can be called in any order. onMeasure supplies
 * a default red-yellow-green shader unless a caller supplied one, and a color array of two or more
 * entries overrides that shader for the filled part. Helper methods interpolate colors over a
 * range and test strings for Latin letters or Chinese characters.
 */
package com.me.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.me.support.utils.ColorUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DegreeTextProgressbar  extends View {

    /**
     * Paints are created once in the constructor and reconfigured on every onDraw: the track, the
     * filled part, the value labels, the marker text, and the marker box with its arrow.
     */
    private Paint mProgressPaint;
    private Paint currentProgressPaint;
    private Paint degreeTextPaint;
    private Paint markTextPaint;
    private Paint markBackGroundPaint;

    /**
     * Zero means the stroke width is taken as a tenth of the view height at draw time.
     */
    private int progressWidth;

    /**
     * Zero is replaced by 30 on the first draw, and the field keeps 30 from then on.
     */
    private int textSize;
    private Paint.Cap mPaintCap = Paint.Cap.ROUND;
    private float totalProgress;   //总进度
    private int progressBarColor;//进度条颜色
    private int insideprogressBarColor;//内部进度条颜色
    private int degreeTextColor;  //刻度颜色

    private int markTextSize;
    private int markTextColor;  //标记字体颜色
    private Integer markBackGroundColor;  //标记背景颜色 null 代表没有设置颜色 使用颜色组对应的渐变色
    private int markBackGround; //标记背景图片

    private Pattern englishPattern;
    private Pattern chinesePattern;

    private String mark; //标记的文字
    private float markdegree;   //标记的进度
    private String unit="";   //刻度单位
    private float currentProgress;
    private float[] degreearray; //刻度数组
    /**
     * Both setProgress and setDegreeText write this field, so whichever is called later wins.
     */
    private float maxProgress;
    private float minProgress;
    private float cornerRadius=0;

    private static final String TAG = DegreeTextProgressbar.class
            .getSimpleName();
    private LinearGradient gradient;
    /**
     * Holds the shader onDraw built itself. An identity check against gradient tells a default
     * shader apart from one passed to setInsideProgressBarShader.
     */
    private LinearGradient measuredGradient;
    private int[] colorArray;   //颜色组 包含初始色和结束色

    public DegreeTextProgressbar(Context context) {
        this(context, null);
    }

    public DegreeTextProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DegreeTextProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        /**
         * 使用软件绘制层
         */
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);

        mProgressPaint = new Paint();
        currentProgressPaint = new Paint();
        degreeTextPaint = new Paint();
        markTextPaint = new Paint();
        markBackGroundPaint = new Paint();

        englishPattern = Pattern.compile("[a-zA-Z]");
        chinesePattern = Pattern.compile("[\\u4e00-\\u9fa5]");

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The gradient runs from 0 to 0.8 of the width, the same length as the bar drawn in
        // onDraw. It is rebuilt on every measure unless a shader was passed to
        // setInsideProgressBarShader.
        if (gradient == null || gradient == measuredGradient) {
            gradient = new LinearGradient(0,0,0.8f*widthSize,0,
                    new int[]{
                            Color.RED,Color.YELLOW,Color.GREEN
                    },
                    null, Shader.TileMode.CLAMP);
            measuredGradient = gradient;
        }


    }

    @Override
    protected void onDraw(Canvas canvas) {
        /**
         * get view width and height
         */
        int centerX=getWidth();
        // centerX and centerY hold the full width and height. The translate below moves the origin
        // to a tenth of the width and half the height. With width 1000 and height 200, the bar
        // starts at (100,100) and, being 0.8 of the width, ends at x 900.
        int centerY=getHeight();
        /**
         * translate to the start of the bar
         */
        canvas.translate(centerX/10, centerY/2);

        // The defaults are written back into the fields, so later draws and the marker geometry
        // see 30 rather than zero.
        if(this.textSize==0) {
            this.textSize=30;
        }
        if(this.markTextSize==0){
            this.markTextSize=30;
        }

        // Recomputed on every draw, so setMinProgress and setProgress never need to be called in a
        // set order.
        totalProgress=maxProgress-minProgress;

        /**
         * draw unreached bar
         */

        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeCap(mPaintCap); //设置端点样式
        mProgressPaint.setColor(progressBarColor==0?Color.parseColor("#FFF5F5F5"):progressBarColor);//未到达进度颜色
        // With no width set and a height of 200, both strokes are 20 pixels thick.
        mProgressPaint.setStrokeWidth(progressWidth==0?centerY*0.1f:progressWidth);
        mProgressPaint.setAntiAlias(true);

        float width = getWidth()*0.8f;
        canvas.drawLine(0,0, width,0,mProgressPaint);
        if(gradient!=null){
            currentProgressPaint.setShader(gradient);//进度条颜色
        }
        // The color array shader is rebuilt on each draw across the bar length and replaces the
        // shader set just above. An array with fewer than two entries leaves that shader in place.
        if(colorArray!=null){
            if(colorArray.length<2){
                //don't do anything
            }else{
                LinearGradient progressGradient = new LinearGradient(0,0, width,0,colorArray,
                        null, Shader.TileMode.CLAMP);
                currentProgressPaint.setShader(progressGradient);//进度条颜色

            }
        }

        /**
         * draw reached bar
         */

        currentProgressPaint.setStyle(Paint.Style.STROKE);
        currentProgressPaint.setStrokeCap(mPaintCap); //设置端点样式

        // While a shader is attached, Android takes the RGB from the shader and applies only this
        // color's alpha.
        currentProgressPaint.setColor(insideprogressBarColor==0?Color.parseColor("#ffffff"):insideprogressBarColor);
        currentProgressPaint.setStrokeWidth(progressWidth==0?centerY*0.1f:progressWidth);
        currentProgressPaint.setAntiAlias(true);

        if(this.totalProgress!=0) {
            // The end point is currentProgress minus minProgress divided by the range, scaled to the
            // bar length. With a minimum of 0, a range of 100, progress 25 and a bar of 800, the fill ends at 200.
            canvas.drawLine(centerX*0, 0, ((this.currentProgress - this.minProgress) / this.totalProgress) * width, 0, currentProgressPaint);
        }else{
            // With a zero range the fill stops at 0.4 of the view width, which is half of the 0.8
            // bar.
            canvas.drawLine(centerX*0, 0, 0.4f*getWidth(), 0, currentProgressPaint);
        }
        /**
         * draw degree text
         */

        degreeTextPaint.setColor(degreeTextColor==0?Color.parseColor("#000000"):degreeTextColor);
        degreeTextPaint.setTextSize(this.textSize == 0 ? 30 : this.textSize);
        degreeTextPaint.setTextAlign(Paint.Align.CENTER);
        degreeTextPaint.setAntiAlias(true);

        if((degreearray) != null && this.totalProgress!=0) {
            for (int i = 0; i < degreearray.length; i++) {
                // Each label is centred at its value's place on the bar. The Java float
                // concatenation turns 50 with unit "%" into "50.0%". Its baseline sits one stroke
                // width plus a tenth of the height below the bar's centre line: 20 + 20 = 40 for a
                // height of 200.
                canvas.drawText(degreearray[i] + unit, ((degreearray[i] - this.minProgress) / this.totalProgress) * width, mProgressPaint.getStrokeWidth() +  (0.1f) * centerY, degreeTextPaint);
            }
        }

        /*
        标记进度和文字
         */
        markTextPaint.setTextSize(this.markTextSize==0?30:this.markTextSize);
        markTextPaint.setColor(markTextColor==0?Color.parseColor("#000000"):markTextColor);
        markTextPaint.setTextAlign(Paint.Align.CENTER);
        markTextPaint.setAntiAlias(true);

        // The ascent is negative and the descent positive, measured from the text baseline. The
        // marker box below is sized around the baseline at -2 times markTextSize.
        Paint.FontMetrics fontMetrics = markTextPaint.getFontMetrics();

        markBackGroundPaint.setAntiAlias(true);
        // null means no color was chosen. The background is then sampled from the color array, or
        // from red, yellow and green, at the mark's fraction of the range.
        if(markBackGroundColor==null){
            // The background color is chosen before the visibility check below, so it is computed
            // even when no marker is drawn.
            markBackGroundPaint.setColor(
                    ColorUtils.getGradientColor(
                            colorArray==null?new int[]{Color.RED,Color.YELLOW,Color.GREEN}:colorArray,
                            (markdegree-this.minProgress)/this.totalProgress));    //设置标记背景颜色
        }else{
            markBackGroundPaint.setColor(markBackGroundColor);
        }
        // A marker at exactly 0, a null mark text or a zero range all hide the marker.
        if(mark!= null && markdegree!=0 && this.totalProgress!=0) {
            /**
             * 获取标记背景的宽度 文字宽度两侧各加上一个标记文字大小
             */
            float markWidth=markTextPaint.measureText(mark+markdegree+unit)+this.markTextSize*2;
            /**
             * 绘制标记背景
             */
            markBackGroundPaint.setStyle(Paint.Style.FILL);
            // The box is the text width plus one markTextSize of padding on each side, centred on
            // the mark position. With markTextSize 30, text 100 pixels wide and a position of 400,
            // it spans x 320 to 480. Vertically it runs from ascent minus 15 to descent plus 15
            // around the baseline at -60, with 15-pixel corners. markTextSize / 2 is integer
            // division.
            canvas.drawRoundRect(
                    ((markdegree - this.minProgress) / this.totalProgress) * width - markWidth / 2,
                    this.markTextSize * (-2) + fontMetrics.ascent - this.markTextSize / 2,
                    ((markdegree - this.minProgress) / this.totalProgress) * width + markWidth / 2,
                    this.markTextSize * (-2) + fontMetrics.descent + this.markTextSize / 2,
                    this.markTextSize / 2,this.markTextSize / 2 ,markBackGroundPaint);
            /**
             * 绘制标记背景下面的三角箭头
             */

            Path path = new Path();
            // The arrow is sized by textSize, the value label size, not by markTextSize. With both
            // at 30, the arrow's top edge is 30 pixels wide and sits one pixel above the box
            // bottom, so the two overlap. The tip is 15 pixels lower at the mark position. The
            // text drawn afterwards joins mark, markdegree and unit, as in "Now25.0%".
            path.moveTo(((markdegree - this.minProgress) / this.totalProgress) * width - this.textSize / 2, this.markTextSize * (-2) + fontMetrics.descent + this.textSize / 2 - 1);
            path.lineTo(((markdegree - this.minProgress) / this.totalProgress) * width + this.textSize / 2, this.markTextSize * (-2) + fontMetrics.descent + this.textSize / 2 - 1);
            path.lineTo(((markdegree - this.minProgress) / this.totalProgress) * width, this.markTextSize * (-2) + fontMetrics.descent + this.textSize * 1.0f - 1);
            path.close();

            /**
             * 绘制
             */
            canvas.drawPath(path, markBackGroundPaint);
            /**
             * 绘制标记文字
             */
            canvas.drawText(mark+markdegree+unit,
                    ((markdegree-this.minProgress)/this.totalProgress)*width,
                    this.markTextSize*(-2),
                    markTextPaint);
        }

    }


    /**
     * set progressbar width
     *
     * @param progressWidth
     * @return
     */
    public DegreeTextProgressbar setProgressBarWidth(int progressWidth) {
        this.progressWidth = progressWidth;
        postInvalidate();
        return this;
    }

    /**
     * set unreached and reached bar color property
     *
     * set default color:
     * @link{unreached color} Color.parseColor("#FFF5F5F5"));
     * @link{reached color} Color.parseColor("#ffffff")
     *
     * @param progressBarColor
     */
    public DegreeTextProgressbar setProgressBarColor(int progressBarColor) {
        this.progressBarColor = progressBarColor;
        postInvalidate();
        return this;
    }

    /**
     *
     * 设置单色
     * @param insideprogressBarColor
     * @return
     */
    public DegreeTextProgressbar setInsideProgressBarColor(int insideprogressBarColor) {
        this.insideprogressBarColor = insideprogressBarColor;
        postInvalidate();
        return this;
    }

    /**
     * 渐变色
     * @param gradient
     * @return
     */
    public DegreeTextProgressbar setInsideProgressBarShader(LinearGradient gradient) {
        // onMeasure replaces only the shader it built itself, so a shader passed here survives
        // later measure passes.
        this.gradient = gradient;
        postInvalidate();
        return this;
    }

    /**
     * 设置末端风格
     * 0.Cap.BUTT
     * 1.Cap.ROUND
     * 2.Cap.SQUARE
     * @param mPaintCap
     * @return
     */
    public DegreeTextProgressbar setPaintCap(Paint.Cap mPaintCap) {
        this.mPaintCap = mPaintCap;
        postInvalidate();
        return this;
    }

    /**
     * 设置圆角半径
     * @param cornerRadius
     * @return
     */
    public DegreeTextProgressbar setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        postInvalidate();
        return this;
    }

    /**
     * 设置渐变色数组
     * @param colorArray
     * @return
     */
    public DegreeTextProgressbar setInsideProgressBarGradient(int... colorArray) {
        // Calling this with no arguments, or with a single color, stores an array that onDraw
        // ignores for the bar shader. The marker background still samples it.
        this.colorArray = colorArray;
        postInvalidate();
        return this;
    }

    /**
     * set progress
     * @param currentProgress
     * @param maxProgress
     * @return
     */
    public DegreeTextProgressbar setProgress(float currentProgress, float maxProgress) {
        // This also overwrites any maximum given through setDegreeText.
        this.currentProgress = currentProgress;
        this.maxProgress = maxProgress;
        postInvalidate();
        return this;
    }

    /**
     * set degree text size
     * @param textSize
     * @return
     */
    public DegreeTextProgressbar setTextSize(int textSize) {
        this.textSize = textSize;
        postInvalidate();
        return this;
    }

    /**
     * set max progress, degree unit and degree values
     * @param maxProgress
     * @param unit
     * @param degreearray
     * @return
     */
    public DegreeTextProgressbar setDegreeText(float maxProgress,String unit,float ...degreearray) {
        this.maxProgress=maxProgress;
        this.unit=unit;
        // An empty array draws no labels. Values outside the range are placed past either end of
        // the bar.
        this.degreearray = degreearray;
        postInvalidate();
        return this;
    }

    /**
     * 设置标记文字和进度
     * @param mark
     * @param markdegree
     * @return
     */
    public DegreeTextProgressbar setMarkText(String mark,float markdegree) {
        this.mark = mark;
        // Marker positions use the same minimum-to-maximum scale as the progress value.
        this.markdegree=markdegree;
        postInvalidate();
        return this;
    }

    /**
     * 设置标记文字大小
     * @param markTextSize 标记文字大小
     */
    public DegreeTextProgressbar setMarkTextSize(int markTextSize) {
        this.markTextSize = markTextSize;
        postInvalidate();
        return this;
    }

    /**
     * 设置标记文字背景
     * @param markBackGroundColor 标记文字背景颜色
     */
    public DegreeTextProgressbar setMarkBackGroundColor(int markBackGroundColor) {
        // Unlike the other setters this does not call postInvalidate, so the color appears on the
        // next redraw requested elsewhere. Once set, the field never returns to null, so the
        // sampled gradient color is no longer used.
        this.markBackGroundColor = markBackGroundColor;
        return this;
    }

    /**
     * 设置标记文字颜色
     * @param markTextColor 标记文字颜色
     */
    public DegreeTextProgressbar setMarkTextColor(int markTextColor) {
        this.markTextColor = markTextColor;
        postInvalidate();
        return this;
    }

    /**
     * 设置标记背景图片 暂时没有用到
     * @param markBackGround 标记背景图片
     */
    public DegreeTextProgressbar setMarkBackGround(int markBackGround) {
        this.markBackGround = markBackGround;
        postInvalidate();
        return this;
    }

    /**
     * 设置刻度文字颜色
     * @param degreeTextColor 刻度文字颜色
     */
    public DegreeTextProgressbar setDegreeTextColor(int degreeTextColor) {
        this.degreeTextColor = degreeTextColor;
        postInvalidate();
        return this;
    }
    /**
     * 设置最小进度
     * @param minProgress 最小进度
     */
    public DegreeTextProgressbar setMinProgress(float minProgress) {
        // Shifts the left end of every position: the fill, the labels and the marker are all
        // measured from this value.
        this.minProgress = minProgress;
        postInvalidate();
        return this;
    }

    /**
     * 根据进度获取进度条的颜色
     * @param currentProgress
     * @return
     */
    public int getColor(float currentProgress) {

        // The fraction is taken over the range from minProgress to maxProgress.
        float percent = (currentProgress - this.minProgress) / (this.maxProgress - this.minProgress);

        // Below the midpoint it blends red (255,0,0) toward yellow (255,255,0). A percent of 0.2
        // gives green 51, so the result is (255,51,0).
        if (percent < 0.5f) {

            int startColor = Color.RED;
            int endColor = Color.YELLOW;

            int startR = Color.red(startColor);
            int startG = Color.green(startColor);
            int startB = Color.blue(startColor);

            int endR = Color.red(endColor);
            int endG = Color.green(endColor);
            int endB = Color.blue(endColor);

            int newR = (int) (startR + (endR - startR) * percent);
            int newG = (int) (startG + (endG - startG) * percent);
            int newB = (int) (startB + (endB - startB) * percent);

            return Color.rgb(newR, newG, newB);

        } else {

            // From the midpoint up it starts at yellow and moves toward green (0,255,0) by percent
            // minus 0.5. A percent of 0.8 gives red 255 - 76.5, truncated to 178, so the result is
            // (178,255,0).
            int startColor = Color.YELLOW;
            int endColor = Color.GREEN;

            int startR = Color.red(startColor);
            int startG = Color.green(startColor);
            int startB = Color.blue(startColor);

            int endR = Color.red(endColor);
            int endG = Color.green(endColor);
            int endB = Color.blue(endColor);

            int newR = (int) (startR + (endR - startR) * (percent - 0.5f));
            int newG = (int) (startG + (endG - startG) * (percent - 0.5f));
            int newB = (int) (startB + (endB - startB) * (percent - 0.5f));

            return Color.rgb(newR, newG, newB);

        }
    }
    /**
     * 获取渐变色的方法 输入一个数组和一个百分比
     * @param colorArray 根据颜色数组和百分比动态分配进度条渐变色
     * @param percent 百分比 用来获取渐变色
     * */
    public int getGradientColor(int[] colorArray, float percent) {

        // Returns 0, which as an ARGB int is fully transparent black.
        if (colorArray.length < 2)
            return 0;

        int startColor = 0xFFFFFFFF;
        int endColor = 0xFF000000;

        float percentForSpecificRange = 0.5f;

        /**
         * 这步是为了根据比例确定区间
         */
        float unit = 1f / (colorArray.length - 1);
        // The colors sit at evenly spaced anchors 1/(n-1) apart, and the loop stops at the first
        // anchor above percent. With three colors the spacing is 0.5. A percent of 0.3 stops at j
        // 1 and blends the first two colors at 0.6. A percent of 0.7 stops at j 2 and blends the
        // last two at 0.4.
        for (int j = 0; j < colorArray.length; j++) {

            if (percent < unit * j) {

                endColor = colorArray[j];
                startColor = colorArray[j - 1];
                float anchor0 = unit * (j - 1);
                percentForSpecificRange = (percent - anchor0) / unit;
                break;
            }

        }

        int startA = Color.alpha(startColor);
        int startR = Color.red(startColor);
        int startG = Color.green(startColor);
        int startB = Color.blue(startColor);

        int endA = Color.alpha(endColor);
        int endR = Color.red(endColor);
        int endG = Color.green(endColor);
        int endB = Color.blue(endColor);


        // Each channel, alpha included, is interpolated on its own, and the cast truncates toward
        // zero. Red going from 255 to 0 at 0.6 gives 255 + (int)(-153) = 102.
        int resultA = startA + (int) ((endA - startA) * percentForSpecificRange);
        int resultR = startR + (int) ((endR - startR) * percentForSpecificRange);
        int resultG = startG + (int) ((endG - startG) * percentForSpecificRange);
        int resultB = startB + (int) ((endB - startB) * percentForSpecificRange);
        return Color.argb(resultA, resultR, resultG, resultB);
    }

    /**
     * 判断字符串是否全是英文字母
     *
     * @param str
     * @return
     */
    public static boolean isEnglish(String str) {
        // String.matches must cover the whole string, so "abc" is true and "ab1" is false.
        return str.matches("^[a-zA-Z]*");
    }
    /**
     * 判断字符串中是否包含汉字
     *
     * @param str
     * @return
     */
    public static boolean isChinese(String str) {
        String regEx = "[\\u4e00-\\u9fa5]+";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // find needs only one character in the range U+4E00 to U+9FA5 anywhere in the string, so
        // "a中b" is true.
        if (m.find())
            return true;
        else
            return false;

    }

}
