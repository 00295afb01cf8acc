/*
 * Holds one event read from a TypedMap and carries it across Android Parcels. produceInfo reads
 * each known key when present, leaving -1 or null otherwise, and builds each image entry through
 * PromotionImageUrlInfo.produceInfo. writeToParcel and the private Parcel constructor must keep
 * the same field order: id, start flag and time, end flag and time, name, text, then the image
 * count and entries.
 */
package com.caltetia.mpromotion;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.Helpers;

import app.cyrazo.TypedMap;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class EventInfo implements Parcelable {

	private int _id;
	public int getId() { return _id; }

	private Timestamp _startDate;
	public Timestamp getStartDate() { return _startDate; }

	private Timestamp _endDate;
	public Timestamp getEndDate() { return _endDate; }

	private String _name;
	public String getName() { return _name; }

	private String _text;
	public String getText() { return _text; }

	private PromotionImageUrlInfo[] imageUrls;
	public PromotionImageUrlInfo[] getImageUrls() { return imageUrls; }

	public static EventInfo produceInfo(TypedMap<String, Object> result) {
		
		// Without an "id" key the event keeps -1.
		int id = -1;
		if (result.containsKey("id")) {
			id = result.getInteger("id");
		}

		Timestamp startDate = null;
		if (result.containsKey("startDate")) {
			// Date strings go through Helpers.parseTimestampSafe, and a missing key leaves the
			// date null.
			startDate = Helpers.parseTimestampSafe(result.getString("startDate"));
		}

		Timestamp endDate = null;
		if (result.containsKey("endDate")) {
			endDate = Helpers.parseTimestampSafe(result.getString("endDate"));
		}

		String name = null;
		if (result.containsKey("name")) {
			name = result.getString("name");
		}
		
		String text = null;
		if (result.containsKey("text")) {
			text = result.getString("text");
		}
		
		// The list is filled only when "imageUrls" is present and not a String. Otherwise
		// produceInfo passes an empty array, not null.
		List<PromotionImageUrlInfo> imageUrls = new ArrayList<PromotionImageUrlInfo>();
		if (result.containsKey("imageUrls") && !(result.get("imageUrls") instanceof String)) {
			for (final TypedMap<String, Object> tmUrl : Helpers.toJsonObjectList(result.get("imageUrls"))) {
				imageUrls.add(PromotionImageUrlInfo.produceInfo(tmUrl));
			}
		}

		return new EventInfo(id, startDate, endDate, name, text, imageUrls.toArray(new PromotionImageUrlInfo[imageUrls.size()]));
	}

	public EventInfo(final int id, final Timestamp startDate, final Timestamp endDate, final String name, final String text,
		final PromotionImageUrlInfo[] imageUrls) {
		_id = id;
		_startDate = startDate;
		_endDate = endDate;
		_name = name;
		_text = text;

		this.imageUrls = imageUrls;
	}
	
	// Parcelable interface
	public static final Parcelable.Creator<EventInfo> CREATOR = new Parcelable.Creator<EventInfo>() {
		// Rebuilds an event by reading fields in the order writeToParcel wrote them.
		public EventInfo createFromParcel(Parcel source) {
			return new EventInfo(source);
		}

		public EventInfo[] newArray(int size) {
			return new EventInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Each date is preceded by a presence flag, so an event parsed without a start or end date can
	 * still be written.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(_id);
		dest.writeInt(_startDate == null ? 0 : 1);
		if (_startDate != null) {
			dest.writeLong(_startDate.getTime());
		}
		dest.writeInt(_endDate == null ? 0 : 1);
		if (_endDate != null) {
			dest.writeLong(_endDate.getTime());
		}
		dest.writeString(_name);
		dest.writeString(_text);
		// The image count is written before the entries so the reader can size its array, and
		// imageUrls must not be null here because its length is read.
		dest.writeInt(imageUrls.length);
		for (PromotionImageUrlInfo iimageUrl : imageUrls) {
			dest.writeParcelable(iimageUrl, flags);
		}
	}

	/**
	 * Reads in exactly the order writeToParcel writes. Any change to one side must be mirrored in
	 * the other, or later fields are read from the wrong bytes.
	 */
	private EventInfo(Parcel source) {
		_id = source.readInt();
		// Each flag decides whether a long follows. A flag of 0 gives null and consumes no long,
		// so the next read lands on the end flag.
		_startDate = source.readInt() != 0 ? new Timestamp(source.readLong()) : null;
		_endDate = source.readInt() != 0 ? new Timestamp(source.readLong()) : null;
		_name = source.readString();
		_text = source.readString();
		
		// The stored count sizes the array, then each entry is read back as a Parcelable.
		imageUrls = new PromotionImageUrlInfo[source.readInt()];

		for (int idx = 0; idx < imageUrls.length; idx++) {
			imageUrls[idx] = source.readParcelable(PromotionParameterInfo.class.getClassLoader());
		}
	}

	@Override
	public int hashCode() {
		// Chains every field with the usual 31 multiplier, with null fields adding 0. The image
		// array adds its own hashCode, which for a Java array follows the array instance, not its
		// entries.
		final int prime = 31;
		int result = 1;
		result = prime * result + _id;
		result = prime * result + ((_startDate == null) ? 0 : _startDate.hashCode());
		result = prime * result + ((_endDate == null) ? 0 : _endDate.hashCode());
		result = prime * result + ((_name == null) ? 0 : _name.hashCode());
		result = prime * result + ((_text == null) ? 0 : _text.hashCode());
		result = prime * result + ((imageUrls == null) ? 0 : imageUrls.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// Appends each field after its label, then lists every image entry in its own parentheses.
		StringBuffer sb = new StringBuffer();

		sb.append("id = (").append(_id);
		sb.append("startDate = ").append(_startDate.toString());
		sb.append("endDate = ").append(_endDate.toString());
		sb.append("name = ").append(_name.toString());
		sb.append(", text = (" + _text + ")");
		sb.append(", imageUrls = [");
		for (final PromotionImageUrlInfo iImageUrl : imageUrls) {
			sb.append("( " + iImageUrl + ") ");
		}
		sb.append("]");

		return sb.toString();
	}
}
