/*
 * Single-method callback that receives a selected string value.
 */
package app.callback;

public interface StringCallback {
    void accept(String selectedValue);
}
