/*
 * Callback receiving a selected index plus left and right arrow values.
 */
package app.callback;

public interface TripleIntCallback {

    void setBounds(int selectedIndex, int leftArrow, int rightArrow);
}
