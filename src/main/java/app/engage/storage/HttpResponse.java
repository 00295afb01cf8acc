/*
 * Pairs an HTTP status code with its response body as text.
 */
package app.engage.storage;

public class HttpResponse {
   public int statusCode;
   public String body;

   public HttpResponse(int statusCode, String body) {
      this.statusCode = statusCode;
      this.body = body;
   }
}
