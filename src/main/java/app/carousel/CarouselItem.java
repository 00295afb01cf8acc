package app.carousel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One card of a carousel notification; parcelled inside CarouselData.
 */
public class CarouselItem implements Parcelable {
    public String title, description, deeplink, imageUrl, imagePath, imageName;

    public CarouselItem() {
    }

    public CarouselItem(Parcel in) {
        title = in.readString(); description = in.readString(); deeplink = in.readString();
        imageUrl = in.readString(); imagePath = in.readString(); imageName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title); dest.writeString(description); dest.writeString(deeplink);
        dest.writeString(imageUrl); dest.writeString(imagePath); dest.writeString(imageName);
    }

    public static final Creator<CarouselItem> CREATOR = new Creator<CarouselItem>() {
        public CarouselItem createFromParcel(Parcel in) {
            return new CarouselItem(in);
        }

        public CarouselItem[] newArray(int size) {
            return new CarouselItem[size];
        }
    };
}
