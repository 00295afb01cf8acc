/*
 * Part of the stand-in for the app's backend (see BackendServer): the "bar-code" of a boarding pass,
 * which the app reads as a Base64 PNG (cyraZoDRMInfo, BoardingPassPagerAdapter). The QR code of the
 * pass text is made with the project's app.codec classes (error correction level, module matrix)
 * and zxing core's QR encoder where they hand on to it.
 */
package stub.backend;

import app.codec.ecl.ErrorCorrectionLevel;
import app.codec.matrix.ByteMatrix;

import com.google.zxing.qrcode.encoder.Encoder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

final class BarcodeImage {
    private static final int SCALE = 4, QUIET = 4;

    private BarcodeImage() {
    }

    static String of(String text) {
        try {
            com.google.zxing.qrcode.encoder.ByteMatrix qr = Encoder.encode(text,
                    com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.forBits(ErrorCorrectionLevel.M.bits), null).getMatrix();
            ByteMatrix modules = new ByteMatrix(qr.getWidth(), qr.getHeight());
            for (int y = 0; y < qr.getHeight(); y++) {
                for (int x = 0; x < qr.getWidth(); x++) {
                    modules.set(x, y, qr.get(x, y));
                }
            }
            int size = (modules.width + 2 * QUIET) * SCALE;
            BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_BYTE_BINARY);
            for (int py = 0; py < size; py++) {
                for (int px = 0; px < size; px++) {
                    int x = px / SCALE - QUIET, y = py / SCALE - QUIET;
                    boolean dark = x >= 0 && y >= 0 && x < modules.width && y < modules.height && modules.get(x, y) == 1;
                    image.setRGB(px, py, dark ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException("barcode for " + text, e);
        }
    }
}
