/*
 * Holds one promotion read from a TypedMap and passes it through Android Parcels. produceInfo
 * fills each field when its key is present, delegating the type, product type, parameters and
 * images to their own produceInfo methods, and reading the title from the "name" key. It passes a
 * null amount. writeToParcel and the Parcel constructor must list fields in the same order, with
 * each array written as a count followed by its entries.
 */
package com.caltetia.mpromotion;

import android.os.Parcel;
import android.os.Parcelable;

import com.caltetia.sdk.dao.PriceInfo;

import app.util.Helpers;

import app.cyrazo.TypedMap;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class PromotionInfo implements Parcelable {

	/**
	 * -1 marks a promotion without an id, both here and in produceInfo.
	 */
	private int id = -1;
	public int getId() { return id; }

	private String code;
	public String getCode()	{ return code;	}

	private PromotionTypeInfo promotionTypeInfo;
	public PromotionTypeInfo getPromotionTypeInfo()	{ return promotionTypeInfo;	}

	private Timestamp startDate;
	public Timestamp getStartDate() { return startDate; }

	private Timestamp endDate;
	public Timestamp getEndDate() { return endDate; }

	private int maxRedemption;
	public int getMaxRedemption() { return maxRedemption; }

	private PromotionProductTypeInfo productType;
	public PromotionProductTypeInfo getProductType() { return productType; }

	private String text;
	public String getText() { return text; }

	private PromotionParameterInfo[] parameters;
	public PromotionParameterInfo[] getParameters() { return parameters; }

	private PromotionImageUrlInfo[] imageUrls;
	public PromotionImageUrlInfo[] getImageUrls() { return imageUrls; }

	private PriceInfo amount;
	public PriceInfo getAmount() { return amount; }

	private String _title;
	public String getTitle() { return _title; }

	/**
	 * Leaves every field at its default: id -1, maxRedemption 0, and all object fields null.
	 */
	public PromotionInfo() {
		
	}
	
	/**
	 * Stores the given references as they are; the arrays are not copied.
	 */
	public PromotionInfo(int id, String code, PromotionTypeInfo promotionTypeInfo, Timestamp startDate, Timestamp endDate,
						 int maxRedemption, PromotionProductTypeInfo productType, String text, PromotionParameterInfo[] parameters,
						 PromotionImageUrlInfo[] imageUrls, PriceInfo amount, String title) {

		this.id = id;
		this.code = code;
		this.promotionTypeInfo = promotionTypeInfo;
		this.startDate = startDate;
		this.endDate = endDate;
		this.maxRedemption = maxRedemption;
		this.productType = productType;
		this.text = text;
		this.parameters = parameters;
		this.imageUrls = imageUrls;
		this.amount = amount;
		this._title = title;
	}
	
	public static PromotionInfo produceInfo(TypedMap<String, Object> result) {

		int id = -1;
		// Each value is read only when its key exists, so a partial map still yields an object.
		if (result.containsKey("id")) {
			id = result.getInteger("id");
		}

		String code = null;
		if (result.containsKey("code")) {
			code = result.getString("code");
		}

		PromotionTypeInfo promotionTypeInfo = null;
		// The "type" value is cast to a TypedMap without a check, so it must be a map when
		// present.
		if (result.containsKey("type")) {
			promotionTypeInfo = PromotionTypeInfo.produceInfo((TypedMap<String, Object>) result.get("type"));
		}

		Timestamp startDate = null;
		if (result.containsKey("startDate")) {
			startDate = Helpers.parseTimestampSafe(result.getString("startDate"));
		}

		Timestamp endDate = null;
		if (result.containsKey("endDate")) {
			endDate = Helpers.parseTimestampSafe(result.getString("endDate"));
		}

		// A missing "maxRedemption" gives 0, not -1 as for id.
		int maxRedemption = 0;
		if (result.containsKey("maxRedemption")) {
			maxRedemption = result.getInteger("maxRedemption");
		}

		PromotionProductTypeInfo productTypeInfo = null;
		if (result.containsKey("productType")) {
			// Only a map value produces a product type.
			if (result.get("productType") instanceof TypedMap) {
				final TypedMap<String, Object> tmProductType = (TypedMap<String, Object>) result.get("productType");
				productTypeInfo = PromotionProductTypeInfo.produceInfo(tmProductType);
			}
		}

		String text = null;
		if (result.containsKey("text")) {
			text = result.getString("text");
		}
		
		// Parameter and image lists are built only for a present, non-String value; otherwise each
		// becomes an empty array.
		List<PromotionParameterInfo> parameters = new ArrayList<PromotionParameterInfo>();
		if (result.containsKey("parameters") && !(result.get("parameters") instanceof String)) {
			for (final TypedMap<String, Object> tmParameter : Helpers.toJsonObjectList(result.get("parameters"))) {
				parameters.add(PromotionParameterInfo.produceInfo(tmParameter));
			}
		}
		
		List<PromotionImageUrlInfo>  imageUrls = new ArrayList<PromotionImageUrlInfo>();
		if (result.containsKey("imageUrls") && !(result.get("imageUrls") instanceof String)) {
			for (final TypedMap<String, Object> tmUrl : Helpers.toJsonObjectList(result.get("imageUrls"))) {
				imageUrls.add(PromotionImageUrlInfo.produceInfo(tmUrl));
			}
		}
		
		// The title comes from the "name" key; no "title" key is read.
		String title = null;
		if (result.containsKey("name")) {
			title = result.getString("name");
		}
		

		// Both arrays are sized exactly to their lists. The amount is passed as null, so
		// promotions built here carry no price.
		return new PromotionInfo(id, code, promotionTypeInfo, startDate, endDate, maxRedemption, productTypeInfo, text, 
			parameters.toArray(new PromotionParameterInfo[parameters.size()]),
			imageUrls.toArray(new PromotionImageUrlInfo[imageUrls.size()]), null, title);
	}

	// Parcelable interface
	public static final Parcelable.Creator<PromotionInfo> CREATOR = new Parcelable.Creator<PromotionInfo>() {
		// Rebuilds through the private constructor, which reads fields in writeToParcel's order.
		public PromotionInfo createFromParcel(Parcel source) {
			return new PromotionInfo(source);
		}

		public PromotionInfo[] newArray(int size) {
			return new PromotionInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(code);
		// Nested objects are written with writeParcelable, so the reader needs each class's loader
		// to rebuild them.
		dest.writeParcelable(promotionTypeInfo, flags);
		// Both dates are written as serializables, so a missing start or end date stays null.
		dest.writeSerializable(startDate);
		dest.writeSerializable(endDate);
		dest.writeInt(maxRedemption);
		dest.writeParcelable(productType, flags);
		dest.writeString(text);
		// Each array is written as its length, then one Parcelable per entry, which needs
		// parameters and imageUrls to be non-null.
		dest.writeInt(parameters.length);
		for (PromotionParameterInfo iParameter : parameters) {
			dest.writeParcelable(iParameter, flags);
		}
		dest.writeInt(imageUrls.length);
		for (PromotionImageUrlInfo iimageUrl : imageUrls) {
			dest.writeParcelable(iimageUrl, flags);
		}
		dest.writeParcelable(amount, flags);
		dest.writeString(_title);
	}

	/**
	 * Mirrors writeToParcel field for field; a read out of order shifts every later field.
	 */
	private PromotionInfo(Parcel source) {
		id = source.readInt();
		code = source.readString();
		promotionTypeInfo = source.readParcelable(PromotionTypeInfo.class.getClassLoader());
		// Cast back to Timestamp, the type written above.
		startDate = (Timestamp) source.readSerializable();
		endDate = (Timestamp) source.readSerializable();
		maxRedemption = source.readInt();
		productType = source.readParcelable(PromotionProductTypeInfo.class.getClassLoader());
		text = source.readString();
		
		// The count read first sizes the array, and each slot is filled with a Parcelable loaded
		// through PromotionParameterInfo's class loader.
		parameters = new PromotionParameterInfo[source.readInt()];
		for (int idx = 0; idx < parameters.length; idx++) {	
			parameters[idx] = source.readParcelable(PromotionParameterInfo.class.getClassLoader());
		}
		
		imageUrls = new PromotionImageUrlInfo[source.readInt()];
		for (int idx = 0; idx < imageUrls.length; idx++) {
			imageUrls[idx] = source.readParcelable(PromotionImageUrlInfo.class.getClassLoader());
		}
		
		// Amount and title come last, matching the end of writeToParcel.
		amount = source.readParcelable(PriceInfo.class.getClassLoader());

		_title = source.readString();
	}

	@Override
	public int hashCode() {
		// Uses the usual 31-multiplier chain over the fields, with 0 for nulls. The arrays add
		// their own hashCode, which depends on the array instance rather than its contents.
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		result = prime * result + ((code == null) ? 0 : code.hashCode());
		// When a type is present, this term hashes the type.
		result = prime * result + ((promotionTypeInfo == null) ? 0 : promotionTypeInfo.hashCode());
		result = prime * result + ((startDate == null) ? 0 : startDate.hashCode());
		result = prime * result + ((endDate == null) ? 0 : endDate.hashCode());
		result = prime * result + maxRedemption;
		result = prime * result + ((promotionTypeInfo == null) ? 0 : promotionTypeInfo.hashCode());
		result = prime * result + ((text == null) ? 0 : text.hashCode());
		result = prime * result + ((parameters == null) ? 0 : parameters.hashCode());
		result = prime * result + ((imageUrls == null) ? 0 : imageUrls.hashCode());
		result = prime * result + ((amount == null) ? 0 : amount.hashCode());
		result = prime * result + ((_title == null) ? 0 : _title.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// Appends each field after its label, then lists every parameter and image entry in its
		// own parentheses.
		StringBuffer sb = new StringBuffer();

		sb.append("id = ").append(id);
		sb.append("code = ").append(code);
		// The type and both dates are appended as objects, so a null one prints as null.
		sb.append("promotionTypeInfo = ").append(promotionTypeInfo);
		sb.append("startDate = ").append(startDate);
		sb.append("endDate = ").append(endDate);
		sb.append("maxRedemption = ").append(maxRedemption);
		sb.append("promotionTypeInfo = ").append(promotionTypeInfo);
		sb.append("text = ").append(text);
		// Appends the array's own toString before the loop below lists the entries.
		sb.append("parameters = ").append(parameters.toString());
		
		sb.append(", parameters = [" );
		for (final PromotionParameterInfo iParameter : parameters) {
			sb.append("( " + iParameter + ") ");
		}
		sb.append("]");

		
		sb.append(", imageUrls = [" );
		for (final PromotionImageUrlInfo iImageUrl : imageUrls) {
			sb.append("( " + iImageUrl + ") ");
		}
		sb.append("]");

		sb.append(", amount = (" + amount);
		sb.append("title = " + _title + ")");

		return sb.toString();
	}
}
