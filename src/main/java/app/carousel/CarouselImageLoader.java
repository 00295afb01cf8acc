/*
 * Downloads carousel item images one at a time in list order and skips items whose imageUrl is
 * empty. startLoading launches the first download on the AsyncTask thread pool. emptyCallback then
 * calls loadNextImage after each success or failure; that call starts the next download and
 * decrements remaining. The listener's onComplete fires when remaining drops below 1 or the index
 * passes the end of the list, so the caller passes in the number of items that actually have a
 * URL.
 */
package app.carousel;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;

public class CarouselImageLoader {

    public interface LoadCallback {
        void onComplete();
    }

    public interface EmptyCallback {
        void onImageReady();

        void onImageFailed(Throwable error);
    }

    public final String tag = CarouselImageLoader.class.getSimpleName();
    public ArrayList<CarouselItem> items;
    public Context context;
    public LoadCallback listener;
    public CarouselItem currentItem;
    // Either way the download ends, the next one starts.
    public EmptyCallback emptyCallback =  new EmptyCallback() {
        @Override
        public void onImageReady() {
            loadNextImage(CarouselImageLoader.this);
        }

        @Override
        public void onImageFailed(Throwable error) {
            loadNextImage(CarouselImageLoader.this);
        }
    };
    /**
     * Each loader keeps its own index, so loaders running at once do not overwrite each other.
     */
    public int currentIndex;
    /**
     * Counts the downloads still expected. Each loadNextImage call takes one off, whether or not
     * it found another item to start.
     */
    public int remaining;

    public CarouselImageLoader(Context context, ArrayList<CarouselItem> items, int carouselItemCount, LoadCallback listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        remaining = carouselItemCount;
    }

    public void startLoading() {
        if (items != null && items.size() > 0) {

            // Only the first item with a URL is started here. The rest are chained one after
            // another through loadNextImage.
            for(int i = 0; i < items.size() ; i++) {
                if(!TextUtils.isEmpty(items.get(i).imageUrl)) {
                    currentIndex = i;
                    currentItem = items.get(i); String url = currentItem.imageUrl;
                    ImageDownloadTask imageDownloadTask = new ImageDownloadTask(this, url); imageDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                }
            }
        }
    }

    /**
     * Static so that the anonymous callback can pass its owning loader explicitly. The scan
     * resumes just past currentIndex.
     */
    public static void loadNextImage(CarouselImageLoader imageLoader) {
        for(int i = imageLoader.currentIndex + 1; i < imageLoader.items.size(); i++) {
            if(!TextUtils.isEmpty(imageLoader.items.get(i).imageUrl)) {
                imageLoader.currentIndex = i;
                imageLoader.currentItem = imageLoader.items.get(i);
                String url = imageLoader.currentItem.imageUrl;
                ImageDownloadTask imageDownloadTask = new ImageDownloadTask(imageLoader, url); imageDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            }
        } imageLoader.remaining--; if(imageLoader.remaining < 1 || imageLoader.currentIndex > imageLoader.items.size() - 1){
            imageLoader.listener.onComplete();
        }
    }

    /**
     * Wraps either a message or another throwable. The copying constructor takes over the source's
     * message, cause and stack trace instead of nesting the source as its cause.
     */
    public static final class LoaderException extends Throwable {
        public LoaderException(final String message) {
            super(message);
        }

        public LoaderException(final Throwable throwable) {
            super(throwable.getMessage(), throwable.getCause());
            setStackTrace(throwable.getStackTrace());
        }

    }


}
