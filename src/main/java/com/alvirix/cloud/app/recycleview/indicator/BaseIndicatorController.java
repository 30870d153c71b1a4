package com.alvirix.cloud.app.recycleview.indicator;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * Draws one loading indicator into a target view and animates that view. Subclasses draw into
 * the target's bounds and build their animators on getTarget().
 */
public abstract class BaseIndicatorController {
    private View mTarget;
    private List<Animator> mAnimators;

    public void setTarget(View target) {
        mTarget = target;
    }

    public View getTarget() {
        return mTarget;
    }

    public int getWidth() {
        return mTarget.getWidth();
    }

    public int getHeight() {
        return mTarget.getHeight();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    /** Builds and starts the indicator's animators. */
    public abstract List<Animator> createAnimation();

    /** Starts the animation (built on first use) or ends it. */
    public void setAnimationStatus(boolean running) {
        if (running && mAnimators == null) {
            mAnimators = createAnimation();
        } else if (!running && mAnimators != null) {
            for (Animator animator : mAnimators) {
                animator.end();
            }
            mAnimators = null;
        }
    }
}
