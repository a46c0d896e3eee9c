/*
 * Callback for finished left and right swipes, each receiving a MotionEvent.
 */
package es.melsalio.clubmartia.swipe;

import android.view.MotionEvent;

public interface SwipeListener {

    void onSwipedLeft(MotionEvent event);

    void onSwipedRight(MotionEvent event);
}
