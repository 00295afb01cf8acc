/*
 * Holds one public static instance slot of its own type and nothing else.
 */
package app.cart;

public class AppStateHolder {
    public static AppStateHolder instance;

}
