/*
 * Holds one string key and its string value as public mutable fields.
 */
package app.engage.request;

public class NameValuePair {
    public String key;
    public String value;

    public NameValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
