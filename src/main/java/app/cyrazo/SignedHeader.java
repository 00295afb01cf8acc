/*
 * Holds a header key and value. They are either given directly or decoded from a raw string whose
 * part after the first space is Base64 text of the form key:value. It can produce a SHA-256 hex
 * digest of data joined with the Base64 of key plus value.
 */
package app.cyrazo;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignedHeader {
    public String raw;
    public String key;
    public String value;

    public SignedHeader(String key, String value) {
        this.key = key.trim();
        this.value = value.trim();
    }

    public SignedHeader(String raw) {
        this.raw = raw;

        // The substring keeps the leading space; a raw string with no space makes indexOf return
        // -1, and substring then throws.
        String data = raw.substring(raw.indexOf(" "));
        byte[] decoded = Base64.decode(data.getBytes(), 0);
        String datas = null;

        try {
            datas = new String(decoded, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Splits at the first colon, so the value may itself contain colons; decoded text with no
        // colon makes substring throw.
        this.key = datas.substring(0, datas.indexOf(":")).trim();
        this.value = datas.substring(datas.indexOf(":") + 1).trim();
    }

    public SignedHeader() {

    }

    /**
     * Returns null only when UTF-8 is unsupported; Base64.DEFAULT output wraps lines and ends with
     * a newline, which hash strips.
     */
    public static String base64Encode(String data) {
        try {
            byte[] e = data.getBytes("UTF-8");

            try {
                return new String(Base64.encode(e, Base64.DEFAULT), "US-ASCII");
            } catch (UnsupportedEncodingException e1) {
                throw new AssertionError(e1);
            }
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    public String hash(String data) {
        MessageDigest digest = null;

        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException nsae) {
            return null;
        }

        // Newlines, tabs, carriage returns and spaces are removed from the data and the Base64
        // suffix alike, so whitespace in data does not change the digest. Without both key and
        // value, the suffix is the Base64 of NONE.
        byte[] hash =
            digest.digest((data +
                (((key != null) && (value != null)) ? base64Encode((key + value)) : base64Encode("NONE")))
            .replaceAll("\n", "").replaceAll("\t", "").replaceAll("\r", "").replaceAll(" ", "")
            .getBytes(StandardCharsets.UTF_8));
        StringBuilder hexString = new StringBuilder();

        for (byte h : hash) {
            // %02x prints each signed byte as two lowercase hex digits, so -1 becomes ff and the
            // 32 digest bytes give 64 characters.
            hexString.append(String.format("%02x", h));
        }

        return hexString.toString();
    }
}
