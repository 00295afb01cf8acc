/*
 * Downloads one image on a background thread, shrinks it by a power of two, saves it through
 * ImageUtils and reports back to the owning CarouselImageLoader. doInBackground returns the saved
 * path, and onPostExecute then fills the owner's current item and calls its success or failure
 * callback on the main thread. A failure during the download cancels the task, so onCancelled
 * reports the stored error instead of onPostExecute. startTime is set when the background work
 * starts and is reused for both the file name and the item's imageName, so the two match.
 */
package app.carousel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import app.helpers.AppHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloadTask extends AsyncTask<Void, Void, String> {

    /**
     * Supplies the context, log tag, current item and callback used by all three stages.
     */
    public final CarouselImageLoader owner;
    public long startTime;
    public final String url;
    /**
     * Set only on the catch path before cancel(true), and handed to the failure callback by
     * onCancelled.
     */
    public CarouselImageLoader.LoaderException error;

    public ImageDownloadTask(CarouselImageLoader carouselImageLoader, String imageUrl) {
        this.owner = carouselImageLoader;
        this.url = imageUrl;
    }

    @Override
    public String doInBackground(Void[] voidArr) {
        String savedPath = null;
        this.startTime = System.currentTimeMillis();
        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            connection =
                    (HttpURLConnection) new URL(this.url).openConnection();
            is = connection.getInputStream();
            // decodeStream returns null for data that is not an image; savedPath then stays null and
            // onPostExecute reports a decode failure.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int minimumDimension = 250;
                int factor = 1;
                // Keep doubling the downscale factor while both half sides stay at or above the minimum.
                if (height > minimumDimension || width > minimumDimension) {
                    int halfHeight = height / 2;
                    int halfWidth = width / 2;
                    // Example: 1200x800 gives half sides 600 and 400; factor 1 passes, factor 2
                    // fails since 400/2 is 200, so the saved image is 600x400. A 300x200 image
                    // still enters the if, but its half height 100 is below 250, so the loop never
                    // runs and the factor stays 1.
                    while (halfHeight / factor >= minimumDimension && halfWidth / factor >= minimumDimension) {
                        factor = factor * 2;
                    }
                }
                Bitmap sbitmap =
                        Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / factor, bitmap.getHeight() / factor, false);
                savedPath = ImageUtils.saveBitmap(this.owner.context,
                        sbitmap, "carouselImage" + this.startTime);
            }
        } catch (Throwable th) {
            try {
                // Cancelling makes AsyncTask call onCancelled rather than onPostExecute, so the
                // failure is reported once, with this.error.
                if (!isCancelled()) {
                    this.error = new CarouselImageLoader.LoaderException(th);
                    cancel(true);
                }
            } catch (Throwable th2) {
                // Reached only if the cancel bookkeeping itself throws; the connection and stream
                // are still released before rethrowing.
                try {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e3) {
                    String tag = this.owner.tag;
                    AppHelpers.logErrorMessage(e3, AppHelpers.newBuilder("Acme Error: "), tag);
                }
                throw th2;
            }
            try {
                if (connection != null) {
                    connection.disconnect();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e2) {
                Log.e(this.owner.tag, "Acme Error: " + e2.getMessage());
            }
            return savedPath;
        }
        try {
            // connection is non-null here, because a failure before its assignment would have gone
            // to the catch block.
            connection.disconnect();
            if (is != null) {
                is.close();
            }
        } catch (Exception e) {
            Log.e(this.owner.tag, "Acme Error: " + e.getMessage());
        }
        return savedPath;
    }

    @Override
    public void onCancelled() {
        this.owner.emptyCallback.onImageFailed(this.error);
    }

    @Override
    public void onPostExecute(String imagePath) {
        if (imagePath == null) {
            Log.w(this.owner.tag, "Acme: factory returned a null result");
            this.owner.emptyCallback.onImageFailed(new CarouselImageLoader.LoaderException("downloaded file could not be decoded as bitmap"));
        } else {
            CarouselItem carouselItem = this.owner.currentItem;
            if (carouselItem != null) {
                carouselItem.imagePath = imagePath;
                // Rebuilds the same name handed to saveBitmap, so imageName matches the saved
                // file.
                carouselItem.imageName =
                        AppHelpers.newBuilder("carouselImage").append(this.startTime).toString();
            }
            this.owner.emptyCallback.onImageReady();
        }
        System.gc();
    }
}
