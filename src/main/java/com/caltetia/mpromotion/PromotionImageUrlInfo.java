/*
 * Describes one promotion image link with a density type and an orientation mode, built from a
 * TypedMap or read back from a Parcel. Each instance creates its own AWSAuthenticator set to the
 * link, and getHeaders asks it for headers for that link. Across a Parcel the two enums travel by
 * name and the link as a string, in the order type, mode, link.
 */
package com.caltetia.mpromotion;

import android.os.Parcel;
import android.os.Parcelable;

import com.caltetia.mpromotion.util.AWSAuthenticator;

import app.cyrazo.TypedMap;

import java.util.Map;

public class PromotionImageUrlInfo implements Parcelable {

	private PromotionImageType _type;
	public PromotionImageType get_type() {
		return _type;
	}

	private String _url;
	public String getUrl() {
		return _url;
	}

	private Mode _mode;
	public Mode getMode() {
		return _mode;
	}

	private AWSAuthenticator _awsAuthenticator;

	public static PromotionImageUrlInfo produceInfo(TypedMap<String, Object> result) {
		// Type codes 11 to 15 map to MDPI through XXXHDPI. Any other code, such as 16, leaves
		// UNKNOWN because the switch has no default.
		PromotionImageType type = PromotionImageType.UNKNOWN;
		if (result.containsKey("type")) {
			switch (result.getInteger("type")) {
				case 11: {
					type = PromotionImageType.MDPI;
					break;
				}
				case 12: {
					type = PromotionImageType.HDPI;
					break;
				}
				case 13: {
					type = PromotionImageType.XHDPI;
					break;
				}
				case 14: {
					type = PromotionImageType.XXHDPI;
					break;
				}
				case 15: {
					type = PromotionImageType.XXXHDPI;
					break;
				}
			}
		}
		Mode mode = Mode.UNKNOWN;
		if (result.containsKey("mode")) {
			// The mode number is used as an index into Mode.values(), whose positions match each
			// constant's own value. For example, 2 gives LANDSCAPE, while 3 or more keeps UNKNOWN.
			if (result.getInteger("mode") < Mode.values().length) {
				mode = Mode.values()[result.getInteger("mode")];
			}
		}
		String value = null;
		if (result.containsKey("value")) {
			value = result.getString("value");
		}

		return new PromotionImageUrlInfo(type, mode, value);
	}
	
	/**
	 * Both construction paths create an authenticator given the link, so getHeaders always has one
	 * to use.
	 */
	public PromotionImageUrlInfo(final PromotionImageType type, final Mode mode, final String url) {
		_type = type;
		_url = url;
		_mode = mode;
		_awsAuthenticator = new AWSAuthenticator();
		_awsAuthenticator.setImageUrl(_url);
	}

	/**
	 * Headers are produced on each call from the stored link, and this class keeps no copy of
	 * them.
	 */
	public Map<String, String> getHeaders() { return _awsAuthenticator.getAuthHeaders(_url); };
	
	// Parcelable interface
	public static final Parcelable.Creator<PromotionImageUrlInfo> CREATOR = new Parcelable.Creator<PromotionImageUrlInfo>() {
		public PromotionImageUrlInfo createFromParcel(Parcel source) {
			return new PromotionImageUrlInfo(source);
		}

		public PromotionImageUrlInfo[] newArray(int size) {
			return new PromotionImageUrlInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Enum names, not numbers, are written, so renaming a constant stops parcels written under
		// the old name from being read back.
		dest.writeString(_type.name());
		dest.writeString(_mode.name());
		dest.writeString(_url);
	}

	/**
	 * This path sets up the authenticator with the link read back, as the public constructor
	 * does.
	 */
	private PromotionImageUrlInfo(Parcel source) {
		// valueOf throws if the stored name is not a constant of that enum.
		_type = PromotionImageType.valueOf(source.readString());
		_mode = Mode.valueOf(source.readString());
		_url = source.readString();
		_awsAuthenticator = new AWSAuthenticator();
		_awsAuthenticator.setImageUrl(_url);
	}

	@Override
	public int hashCode() {
		// Hashes type, mode and link, leaving the authenticator out.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_type == null) ? 0 : _type.hashCode());
		result = prime * result + ((_mode == null) ? 0 : _mode.hashCode());
		result = prime * result + ((_url == null) ? 0 : _url.hashCode());
		return result;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("type = ").append(_type.name());
		sb.append(",mode = " + _mode.name());
		sb.append(", url = (" + _url + ")");

		return sb.toString();
	}

	/**
	 * Each density carries the same number that produceInfo maps from, with UNKNOWN using 0.
	 */
	public enum PromotionImageType {
		
		UNKNOWN(0),
		
		MDPI(11),
		HDPI(12),
		XHDPI(13),
		XXHDPI(14),
		XXXHDPI(15);

		private int val;
		private PromotionImageType(int val) {
			this.val = val;
		}
		public int getVal()
		{
		    return val;
		}
	}

	/**
	 * produceInfo picks constants by position, so the declared order must keep matching each
	 * value.
	 */
	public enum Mode {
		UNKNOWN(0),
		PORTRAIT(1),
		LANDSCAPE(2);

		private int val;
		private Mode(int val) {
			this.val = val;
		}
		public int getMode()
		{
		    return val;
		}
	}
}
