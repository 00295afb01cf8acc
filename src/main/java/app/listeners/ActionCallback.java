/*
 * Empty interface with no methods; implementing it adds no obligations.
 */
package app.listeners;

public interface ActionCallback {
}
