/*
 * Single-method callback that receives an integer offset value.
 */
package app.callback;

public interface OffsetCallback {

    void setOffset(int offset);
}
