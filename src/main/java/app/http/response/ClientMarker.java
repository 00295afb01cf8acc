/*
 * Declares an empty marker interface with no methods, which HttpClient implements.
 */
package app.http.response;

public interface ClientMarker {

}
