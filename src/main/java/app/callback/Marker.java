/*
 * Empty interface declaring no methods; implementing it adds only a type.
 */
package app.callback;

public interface Marker {
}
