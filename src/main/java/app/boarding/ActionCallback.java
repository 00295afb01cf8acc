/*
 * Declares a callback with one method that runs an action and returns nothing.
 */
package app.boarding;

public interface ActionCallback {

    void execute();

}
