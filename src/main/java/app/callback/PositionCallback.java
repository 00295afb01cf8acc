/*
 * Single-method callback that receives an adapter position as an int.
 */
package app.callback;

public interface PositionCallback {

    void setPosition(int adapterPosition);
}
