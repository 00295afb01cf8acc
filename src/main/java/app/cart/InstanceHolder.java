/*
 * Holds one public static InstanceHolder reference, which nothing here assigns.
 */
package app.cart;

public class InstanceHolder
{
    public static InstanceHolder instance;
}
