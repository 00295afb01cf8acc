/*
 * Callback receiving a width and a height as doubles through two separate setters.
 */
package app.callback;

public interface DoubleCallback {

    void setWidth(double width);

    void setHeight(double height);
}
