/*
 * Draws a ring of arc segments and animates a moving fade around them. initView reads the styled
 * attributes and obtainShadeColor builds one color per segment. onAttachedToWindow starts a
 * background loop that advances mDyePoint and requests a redraw every 80 ms. onDraw paints each
 * segment in the background color, then paints it again in the shade color picked by rotating the
 * index by mDyePoint. The fade itself comes from per-segment alpha values taken from the first
 * color.
 */
package com.alvirix.cloud.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.utils.ThreadUtils;

public class CustomLoadingView extends View {
    /**
     * 原点颜色
     */
    private int mFirstColor;
    /**
     * 尾部颜色
     */
    private int mEndColor;
    /**
     * 圆点的个数
     */
    private int mDotCount;
    /**
     * 圆点的宽度
     */
    private int mCircleWidth;
    /**
     * 背景颜色
     */
    private int mBGColor;
    /**
     * 圆点之间的间隔
     */
    private int mSplitSize;
    /**
     * 旋转速度
     */
    private int mSpeed;

    private Paint mPaint;
    private Rect mRect;
    private int[] mShadeColor;
    /**
     * An offset from 0 to mDotCount - 1 that shifts which shade color each segment gets.
     */
    private int mDyePoint = 0;
    /**
     * The number of full rounds left to animate. It is shared by every start of the animation and
     * never reset.
     */
    private int countDown = 1000;

    public CustomLoadingView(Context context) {
        this(context, null);
    }

    public CustomLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * The loop visits only the attributes actually set in XML or style, so the defaults passed to
     * getColor and getInt apply only when the value itself cannot be read. An unset attribute
     * leaves its field at 0, and a dotCount of 0 makes the division in obtainShadeColor throw
     * ArithmeticException.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        //获取属性
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomLoading, defStyleAttr, 0);
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            // 属性在 R.styleable.CustomLoading 中的下标
            switch (attr) {
                case R.styleable.CustomLoading_firstColor:
                    mFirstColor = ta.getColor(attr, Color.WHITE);
                    break;
                case R.styleable.CustomLoading_endColor:
                    mEndColor = ta.getColor(attr, Color.WHITE);
                    break;
                case R.styleable.CustomLoading_speed:
                    mSpeed = ta.getInt(attr, 8);
                    break;
                case R.styleable.CustomLoading_splitSize:
                    mSplitSize = ta.getInt(attr, 4);
                    break;
                case R.styleable.CustomLoading_dotCount:
                    mDotCount = ta.getInt(attr, 8);
                    break;
                case R.styleable.CustomLoading_circleWidth:
                    mCircleWidth = ta.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX
                            , 10
                            , getResources().getDisplayMetrics()));
                    break;
                case R.styleable.CustomLoading_bgColor:
                    mBGColor = ta.getColor(attr, Color.WHITE);
                    break;
                default:
                    new IllegalArgumentException("参数错误");
                    break;
            }
        }
        ta.recycle();
        mPaint = new Paint();
        mRect = new Rect();
        // This runs after the loop because it needs the parsed colors and count.
        obtainShadeColor(mFirstColor,mEndColor,mDotCount);
    }

    /** The animation runs while the view is on a window, from each time it is attached. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnim();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 初始化画笔
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mCircleWidth);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        // 获取圆形的半径
        int center = getWidth() / 2;
        // The stroke is centered on the radius, so half the stroke is subtracted to keep it inside
        // the view: width 100 and circleWidth 10 give center 50 and radius 45.
        int radius = center - mCircleWidth / 2;
        drawPiece(canvas, center, radius);
    }

    /**
     * @param canvas
     * @param center
     * @param radius
     * @描述 画出所有弧形
     */
    private void drawPiece(Canvas canvas, int center, int radius) {
        // Splits 360 degrees into equal arcs after removing one gap per segment: 8 segments with
        // splitSize 4 give (360 - 32) / 8 = 41 degrees each.
        float itemSize = (360 * 1.0f - mDotCount * mSplitSize) / mDotCount;

        RectF oval = new RectF(center - radius, center - radius, center
                + radius, center + radius);
        mPaint.setColor(mBGColor);
        for (int i = 0; i < mDotCount; i++) {
            // Start angles go negative, so segments are laid out counter-clockwise from three
            // o'clock: with 41-degree arcs and 4-degree gaps, segment 1 starts at -45.
            canvas.drawArc(oval, (mSplitSize + itemSize) * (-i), itemSize, false,
                    mPaint);
        }
        //改变染色点位置后需要重新计算颜色值
        for (int i = 0; i < mDotCount; i++) {
            // With 8 segments and mDyePoint 3, segment 0 gets shade 3 and segment 5 wraps to shade
            // 0, so the pattern moves one segment per step.
            int colorPoint = (i+mDyePoint) % mDotCount;
            mPaint.setColor(mShadeColor[colorPoint]);
            canvas.drawArc(oval, (mSplitSize + itemSize) * (-i), itemSize, false,
                    mPaint);
        }
    }

    /**
     * 计算progressbar阴影颜色
     * @param startColor  开始颜色值，注意，带有透明度的
     * @param endColor    结束颜色
     * @param countSum    progressbar段数
     */
    private void obtainShadeColor(int startColor,int endColor,int countSum){
        // toHexString drops leading zeros, so only colors with alpha of at least 0x10 give the 8
        // digits that the substrings below rely on; others are refused.
        String startColorHex = Integer.toHexString(startColor);//FF3DBFFF
        if(startColorHex.length()<8){
            throw new IllegalArgumentException("color need alpha value.like #FF3DBFFF");
        }
        //透明度
        String shapeStartColHex = startColorHex.substring(0, 2);
        String shapeEndColHex = "00";
        long shadeStartColorH = Long.parseLong(shapeStartColHex, 16);
        long shadeEndColorH =  Long.parseLong(shapeEndColHex, 16);
        // The alpha step divides by mDotCount, which here is the same value as countSum. With
        // alpha FF (255) and 8 segments the step is 31, giving alphas 255, 224, 193, and so on
        // down.
        Long averageColorH =  (shadeStartColorH-shadeEndColorH)/mDotCount;
        mShadeColor = new int[countSum];
        for(int i = 0;i<countSum;i++){
            Long everyPieceColorL = shadeStartColorH-averageColorH*i;
            // Negative alphas are clamped to 0.
            if(everyPieceColorL<=0){
                everyPieceColorL = 0L;
            }
            String everyPieceColorStr = Long.toHexString(everyPieceColorL);
            // Pads a single hex digit, for example 9 becomes 09, so the string is a full #AARRGGBB
            // value for Color.parseColor.
            if(everyPieceColorStr.length()==1){
                everyPieceColorStr = "0".concat(everyPieceColorStr);
            }
            String concat = "#"+everyPieceColorStr.concat(startColorHex.substring(2));
            // The last segment is always opaque white, whatever the computed alpha.
            if(i==countSum-1){
                concat = "#FFFFFFFF";
            }
            mShadeColor[i] = Color.parseColor(concat);
        }
    }

    /**
     * 开始动画
     */
    private void startAnim() {
        // Each attach submits a new loop. Because countDown is never refilled, a loop started
        // after the 1000 rounds are used up ends at once.
        ThreadUtils.runOnSingleThread(new Runnable() {
            @Override
            public void run() {
                // One round is mDotCount steps, and the loop runs 1000 rounds, about 1000 ×
                // mDotCount × 80 ms in total, and ends once the view is off its window. mDyePoint
                // is written here and read in onDraw on the UI thread.
                while (countDown>0 && isAttachedToWindow()) {
                    mDyePoint++;
                    if(mDyePoint == mDotCount){
                        mDyePoint = 0;
                        countDown--;
                    }
                    // postInvalidate is used because this runs off the UI thread; onDraw then
                    // reads the new mDyePoint.
                    postInvalidate();
                    try {
                        Thread.sleep(80);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
