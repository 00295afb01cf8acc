/*
 * Holds everything needed to redraw a two-item carousel notification and carries it through an
 * Android Parcel, so it can travel as an extra inside the broadcast intents the notification
 * sends. writeToParcel and the Parcel constructor must handle the same fields in the same order.
 * The items list is preceded by a one-byte flag so that a null list survives the round trip, and
 * showImages travels as a single byte.
 */
package app.carousel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CarouselData implements Parcelable {

    /**
     * The fields are public and mutable. CarouselNotifier updates currentIndex, leftItem and
     * rightItem in place when it redraws the same notification, instead of building a new object.
     */
    public ArrayList<CarouselItem> items; public String title; public String contentText; public String carouselTitle; public String carouselContent; public int notificationId;
    /**
     * The constructor never sets index, so it stays 0 unless a parcel supplies another value. It
     * is still written and read so that the fields after it stay aligned in the parcel.
     */
    public int currentIndex; public int index=0; public String smallIconPath; public int smallIconRes; public String largeIconPath; public String placeholderIconPath;
    public CarouselItem leftItem; public CarouselItem rightItem; public boolean showImages;

    public CarouselData(ArrayList<CarouselItem> items, String title, String contentText, String carouselTitle, String carouselContent, int notificationId,
                        int currentIndex, String smallIconPath, int smallIconRes, String largeIconPath, String placeholderIconPath, CarouselItem leftItem, CarouselItem rightItem,
                        boolean showImages) {
        this.items = items; this.title = title; this.contentText = contentText; this.carouselTitle = carouselTitle; this.carouselContent = carouselContent;
        this.notificationId = notificationId; this.currentIndex = currentIndex; this.smallIconPath = smallIconPath;
        this.smallIconRes = smallIconRes; this.largeIconPath = largeIconPath; this.placeholderIconPath = placeholderIconPath; this.leftItem = leftItem;
        this.rightItem = rightItem; this.showImages = showImages;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A marker byte of 0 means a null list and 1 means a list follows. The reading constructor
        // checks this byte before it calls readList.
        if(items == null)
            dest.writeByte((byte) (0x00));
        else {
            dest.writeByte((byte) (0x01));
            dest.writeList(items);
        } dest.writeString(this.title); dest.writeString(this.contentText); dest.writeString(this.carouselTitle);
        dest.writeString(this.carouselContent); dest.writeInt(this.notificationId); dest.writeInt(this.currentIndex);
        dest.writeInt(this.index);
        dest.writeString(this.smallIconPath); dest.writeInt(this.smallIconRes); dest.writeString(this.largeIconPath);
        // writeValue writes a type tag before each item, which lets readValue give back null for a
        // left or right item that was never set.
        dest.writeString(this.placeholderIconPath); dest.writeValue(this.leftItem); dest.writeValue(this.rightItem);
        dest.writeByte((byte) (this.showImages ? 0x01 : 0x00));
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side without
     * the other shifts every later field and corrupts the whole object.
     */
    public CarouselData(Parcel in) {
        if (in.readByte() == 0x01) {
            items = new ArrayList<>();
            // The CarouselItem class loader is passed so that the list elements can be rebuilt as
            // CarouselItem instances.
            in.readList(items, CarouselItem.class.getClassLoader());
        } else {
            items = null;
        } title = in.readString(); contentText = in.readString(); carouselTitle = in.readString(); carouselContent = in.readString();
        notificationId = in.readInt(); currentIndex = in.readInt(); index = in.readInt(); smallIconPath = in.readString(); smallIconRes = in.readInt();
        largeIconPath = in.readString(); placeholderIconPath = in.readString(); leftItem = (CarouselItem) in.readValue(CarouselItem.class.getClassLoader());
        rightItem = (CarouselItem) in.readValue(CarouselItem.class.getClassLoader());
        showImages = (in.readByte() != 0x00);
    }

    /**
     * Android finds this static field by name to rebuild CarouselData objects and arrays from a
     * parcel.
     */
    public static final Creator<CarouselData> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new CarouselData(source);
        }

        @Override
        public Object[] newArray(int size) {

            return new CarouselData[size];
        }

    };
}
