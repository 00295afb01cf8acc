/*
 * Marker interface with no methods; StoreForwardQueue casts its instances to EventCallback.
 */
package app.engage.task;

public interface Callback {

}
