/*
 * Animates a row of fruit drawables falling from just above the view to its vertical middle over
 * 800 ms, speeding up as they go. Call setDrawables first. startAnimation then restarts the
 * ValueAnimator, whose updates store progress and redraw. onDraw paints only while that animator
 * runs, so the fruit vanishes once the drop ends. Every instance shares the static isViewAdd.
 */
package priledex.demo.com.virtualwaterdrinking;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * Drops the tapped fruit from the top of the screen into the glass, once each time startAnimation
 * runs. isViewAdd turns true when the fruit has landed.
 */
public class DropAnimationView extends View {
    /**
     * Set by the end listener and never cleared here. ValueAnimator.cancel also runs
     * onAnimationEnd, so restarting in mid-drop sets it as well.
     */
    public static boolean isViewAdd;
    /**
     * Empty until setDrawables runs, so onDraw draws nothing instead of failing.
     */
    public Drawable[] drawables = new Drawable[0];
    public ValueAnimator animator;
    // 0 at the top of the view, 1 when the fruit reaches the middle of the glass.
    public float progress;

    public DropAnimationView(Context context) {
        super(context);
    }

    public DropAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawables(int[] drawableIds) {
        drawables = new Drawable[drawableIds.length];
        for (int i = 0; i < drawableIds.length; i++) {
            drawables[i] = getResources().getDrawable(drawableIds[i]);
        }
    }

    public void startAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isViewAdd = true;
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The invalidate in the end listener reaches this return, which erases the last frame.
        if (animator == null || !animator.isRunning()) {
            return;
        }
        for (int i = 0; i < drawables.length; i++) {
            Drawable drawable = drawables[i];
            int size = drawable.getIntrinsicWidth();
            // The first drawable is centred and each later one sits one width further right.
            int left = (getWidth() - size) / 2 + i * size;
            // Runs from -size at progress 0 to getHeight()/2 at progress 1. For a height of 1000
            // and a size of 100, top goes from -100 to 500.
            int top = (int) (-size + progress * (getHeight() / 2 + size));
            drawable.setBounds(left, top, left + size, top + size);
            drawable.draw(canvas);
        }
    }
}
