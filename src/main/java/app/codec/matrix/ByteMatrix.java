/*
 * A fixed-size grid of byte cells, stored row by row as bytes[y][x], while every accessor takes
 * the column x before the row y. The class also renders the grid as text, one line per row.
 */
package app.codec.matrix;

public final class ByteMatrix {
    public final byte[][] bytes;
    public final int width, height;

    public ByteMatrix(int width, int height) {
        // The outer index is the row, so the array has height rows of width cells, and every cell
        // starts at 0.
        byte[][] bytes = new byte[height][width];
        this.bytes = bytes;
        this.width = width;
        this.height = height;
    }

    public byte get(int x, int y) {
        return bytes[y][x];
    }

    public void set(int x, int y, int value) {
        // The narrowing cast keeps only the low 8 bits of value, so 256 is stored as 0 and 255 is
        // read back by get as -1.
        bytes[y][x] = (byte) value;
    }

    public void setBoolean(int x, int y, boolean value) {
        bytes[y][x] = (byte) (value ? 1 : 0);
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(2 * width * height + 2);

        for (int y = 0; y < height; ++y) {
            byte[] aByte = bytes[y];
            for (int x = 0; x < width; ++x) {
                // Cells holding 0 or 1 print as " 0" or " 1". Any other value prints as two
                // spaces, so the columns stay aligned.
                switch (aByte[x]) {
                    case 0:
                        result.append(" 0");
                        break;
                    case 1:
                        result.append(" 1");
                        break;
                    default:
                        result.append("  ");
                        break;
                }
            }
            result.append('\n');
        }

        return result.toString();
    }
}
