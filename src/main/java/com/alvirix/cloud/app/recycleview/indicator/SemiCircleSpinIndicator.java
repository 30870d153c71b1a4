/*
 * Loading indicator that draws one open arc and spins its target view, so the arc appears to
 * rotate.
 */
package com.alvirix.cloud.app.recycleview.indicator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class SemiCircleSpinIndicator extends BaseIndicatorController{
    @Override
    public void draw(Canvas canvas, Paint paint) {
        RectF rectF=new RectF(0,0,getWidth(),getHeight());
        // The arc runs from -60 to +60 degrees, around the right-hand side of the view bounds,
        // with no lines to the centre because useCenter is false.
        canvas.drawArc(rectF,-60,120,false,paint);
    }

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animatorList=new ArrayList<>();
        // Keyframes 0, 180 and 360 make one full turn every 600 ms. An INFINITE repeat count
        // keeps it spinning.
        ObjectAnimator bigAniamtor=ObjectAnimator.ofFloat(getTarget(),"rotation",0f, 180f, 360f);
        bigAniamtor.setDuration(600);
        bigAniamtor.setRepeatCount(ValueAnimator.INFINITE);
        // The animator is started here, before the list is returned.
        bigAniamtor.start();
        animatorList.add(bigAniamtor);
        return animatorList;
    }
}
