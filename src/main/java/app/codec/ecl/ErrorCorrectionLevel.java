/*
 * Enumerates four error-correction levels, each paired with a fixed integer code held in bits.
 */
package app.codec.ecl;

public enum  ErrorCorrectionLevel {

    L(0x01),
    M(0x00),
    Q(0x03),
    H(0x02);

    public final int bits;

    private ErrorCorrectionLevel(int bits)
    {
        this.bits = bits;
    }
}
