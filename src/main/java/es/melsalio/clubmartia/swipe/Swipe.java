package es.melsalio.clubmartia.swipe;

import android.view.MotionEvent;

/**
 * Detects horizontal swipes from the touch events it is given: when a gesture ends having moved
 * mainly sideways by more than SWIPE_THRESHOLD pixels, the listener hears onSwipedLeft or
 * onSwipedRight with the event that ended it.
 */
public class Swipe {

    private static final float SWIPE_THRESHOLD = 100f;

    private SwipeListener listener;
    private float downX;
    private float downY;

    public void addListener(SwipeListener listener) {
        this.listener = listener;
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (listener != null && Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > SWIPE_THRESHOLD) {
                    if (dx < 0) {
                        listener.onSwipedLeft(event);
                    } else {
                        listener.onSwipedRight(event);
                    }
                    return true;
                }
                break;
        }
        return false;
    }
}
