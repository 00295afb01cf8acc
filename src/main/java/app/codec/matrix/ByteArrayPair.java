/*
 * Holds two byte-array references together, storing both arrays exactly as passed to the
 * constructor.
 */
package app.codec.matrix;

public final class ByteArrayPair {

    public final byte[] first, second;

    public ByteArrayPair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }
}
