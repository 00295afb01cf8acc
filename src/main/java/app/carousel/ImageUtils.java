/*
 * Helpers for the carousel's icons and images. They resolve the app icon resource and label,
 * render any Drawable into a Bitmap, and read and write image files. Failures are logged and
 * reported through return values such as -1 or null rather than thrown.
 */
package app.carousel;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.helpers.AppHelpers;

public class ImageUtils {

    public static final String logTag = "g";

    /**
     * Returns the icon resource id from ApplicationInfo, or -1 when the package cannot be found.
     * showCarousel treats -1 as unresolved and tries another source.
     */
    public static int getAppIconResId(final Context context) {

        final String packageName = context.getPackageName();

        final PackageManager packageManager = context.getPackageManager();
        int icon = -1;

        try {
            final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            icon = applicationInfo.icon;
        } catch (final PackageManager.NameNotFoundException e) {
            Log.e(ImageUtils.logTag, AppHelpers.newBuilder("Netcore Error: ").append(e.getMessage()).toString());
        }

        return icon;
    }

    /**
     * Reuses the bitmap already inside a BitmapDrawable. Any other drawable, or a BitmapDrawable
     * with no bitmap, is drawn onto a new ARGB_8888 bitmap at its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable)  {

        if (drawable instanceof BitmapDrawable) {
            final BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        final Bitmap bitmap;
        // Drawables such as solid colours report a width or height of -1 or 0, which createBitmap
        // rejects.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap will be created of 1x1 pixel
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        final Canvas canvas = new Canvas(bitmap);
        // The bounds must match the canvas before drawing, or the drawable paints into an empty
        // rectangle.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());

        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Decodes the file named filename plus ".jpg" inside filePath. For example, ("dir", "item1")
     * reads dir/item1.jpg. A missing file is logged and gives null, and decodeStream also gives
     * null for data it cannot decode.
     */
    public static Bitmap loadBitmapFromFile(final String filePath, String filename) {

        Bitmap bitmap = null;

        try {

            File pdfFile = new File(filePath, filename+".jpg");

            InputStream inputStream = null;

            inputStream = new FileInputStream(pdfFile);

            bitmap = BitmapFactory.decodeStream(inputStream);

        } catch (FileNotFoundException e) {
            Log.e(ImageUtils.logTag, AppHelpers.newBuilder("Netcore Error: ")
                    .append(e.getMessage()).toString());
        }

        return bitmap;

    }

    /**
     * Writes the bitmap into the app-private imageDir directory as filename plus ".jpg",
     * overwriting any earlier file with that name. It returns the directory's absolute path, not
     * the file's, or null when writing failed.
     */
    public static String saveBitmap(final Context context, final Bitmap bitmap, final String filename) {

        boolean success = false;

        final ContextWrapper contextWrapper = new ContextWrapper(context.getApplicationContext());

        final File directory = contextWrapper.getDir("imageDir", Context.MODE_PRIVATE);

        final File file = new File(directory, AppHelpers.concatStrings(filename, ".jpg"));

        FileOutputStream fileOutputStream = null;

        try {

            fileOutputStream = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

            success = true;

        } catch (final Exception e) {

            Log.e(ImageUtils.logTag, "Netcore Error: " + e.getMessage());

        } finally {

            // The stream is closed in finally so that it is released even when compress throws.
            try {

                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }

            } catch (final IOException exception) {
                Log.e(ImageUtils.logTag, AppHelpers.newBuilder("Netcore Error: ")
                        .append(exception.getMessage()).toString());
            }
        }

        return success ? directory.getAbsolutePath() : null;

    }

    /**
     * Prefers the label string resource. When the resource id is 0, it uses the non-localized
     * label, or an empty string if that is also missing.
     */
    public static String getAppName(Context context) {

        final ApplicationInfo applicationInfo = context.getApplicationInfo();

        final int stringId = applicationInfo.labelRes;

        return stringId == 0 ? (applicationInfo.nonLocalizedLabel == null ? "" : applicationInfo.nonLocalizedLabel.toString()) : context.getString(stringId);

    }


}
