/*
 * Lists an in-progress and a finished swipe state for each of four directions.
 */
package es.melsalio.clubmartia.swipe;

public enum SwipeEvent {

    SWIPING_LEFT,
    SWIPED_LEFT,
    SWIPING_RIGHT,
    SWIPED_RIGHT,
    SWIPING_UP,
    SWIPED_UP,
    SWIPING_DOWN,
    SWIPED_DOWN
}
