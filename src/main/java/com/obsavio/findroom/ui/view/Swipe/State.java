/*
 * Three positions of a swipe view: open to the left, open to the right, or closed.
 */
package com.obsavio.findroom.ui.view.Swipe;

public enum  State {
    LEFTOPEN,
    RIGHTOPEN,
    CLOSE
}
