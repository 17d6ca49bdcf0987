/*
 * Animates a view's height between zero and its full size, writing each frame's value into its
 * layout params. runningAnimators keeps at most one animator per view. expand and collapse first
 * cancel any running animator, whose end listener restores the original height and visibility. The
 * view stays visible throughout, and collapse sets it GONE only at the end.
 */
package com.dalledor.pasturemanagementsystem.Utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Opens and closes a drop-down view by animating its height; the view's own layout height is put
 * back when the animation ends.
 */
public class AnimUtil {
    private static final Map<View, Animator> runningAnimators = new WeakHashMap<>();

    public static void expand(View view) {
        cancel(view);
        int height = view.getLayoutParams().height;
        // Measures at the parent's width. A fixed layout height such as 200 is measured as exactly
        // 200. WRAP_CONTENT and MATCH_PARENT are both negative, so they fall to UNSPECIFIED and
        // the content's natural height becomes the target.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                height > 0 ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        animateHeight(view, 0, view.getMeasuredHeight(), View.VISIBLE);
    }

    public static void collapse(View view) {
        // Read before cancel, so a collapse that interrupts an expand starts from the height
        // currently on screen.
        int from = view.getHeight();
        cancel(view);
        animateHeight(view, from, 0, View.GONE);
    }

    private static void cancel(View view) {
        Animator animator = runningAnimators.remove(view);
        if (animator != null) {
            animator.cancel();
        }
    }

    private static void animateHeight(View view, int from, int to, int endVisibility) {
        // Captured before the height is overwritten with from, and restored at the end so the view
        // keeps its own layout rule once the animation is over.
        int height = view.getLayoutParams().height;
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(animation -> {
            view.getLayoutParams().height = (int) animation.getAnimatedValue();
            view.requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                runningAnimators.remove(view);
                view.getLayoutParams().height = height;
                view.setVisibility(endVisibility);
                view.requestLayout();
            }
        });
        view.getLayoutParams().height = from;
        view.setVisibility(View.VISIBLE);
        runningAnimators.put(view, animator);
        animator.setDuration(300);
        animator.start();
    }
}
