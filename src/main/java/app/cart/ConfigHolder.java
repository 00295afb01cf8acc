/*
 * Holds one public static instance slot, which is null until assigned.
 */
package app.cart;

public class ConfigHolder {

    public static ConfigHolder instance = null;
}
