/*
 * Single-method callback that receives a selected index as an int.
 */
package app.callback;

public interface IntCallback {

    void setIndex(int selectedIndex);
}
