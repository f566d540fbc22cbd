/*
 * Drives an auto-scroll of a DropDownList that is both view and scroll target; the animation
 * supplies timing and velocity, and the animating and needsReset flags, as the tests show, stop
 * the frames and restart the clock.
 */
package scroll;

import widget.DropDownList;

/** Auto-scrolls a DropDownList while its animation runs. */
public class ScrollHelper {
    public final DropDownList view;
    public final DropDownList scrollTarget;
    public final ScrollAnimation animation = new ScrollAnimation();
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public ScrollHelper(DropDownList list) {
        view = list;
        scrollTarget = list;
    }

    public boolean shouldAnimate() {
        float velocity = animation.velocity;
        // The sign of velocity picks the direction: 2 checks canScrollList(1), further down the
        // list, and -0.3 checks canScrollList(-1); zero never animates.
        return velocity != 0 && scrollTarget.canScrollList((int) Math.signum(velocity));
    }
}
