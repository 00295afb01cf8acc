/*
 * Holds one seat map: an optional service level and an array of seat rows, built from parsed JSON
 * by produceInfo or rebuilt from a Parcel. produceInfo passes each entry under
 * "row-detail-list"/"row" to cyraZoSeatRowInfo.produceInfo and keeps only the rows it accepts, so
 * a row with a column that fails to parse is dropped and the rest of the map still loads.
 * getSeatDetail then searches rows and their columns by label to build a cyraZoSeatDetailInfo.
 * writeToParcel and the Parcel constructor must handle the same two fields in the same order.
 */
package com.caltetia.sdk.dao.mticket;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.caltetia.sdk.dao.mplanner.cyraZoServiceLevelInfo;

import app.util.Helpers;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class cyraZoSeatMapInfo implements Parcelable {
	private cyraZoServiceLevelInfo _serviceLevel;
	private cyraZoSeatRowInfo[] _rows;

	public cyraZoSeatMapInfo(cyraZoServiceLevelInfo serviceLevel, cyraZoSeatRowInfo[] rows) {
		_serviceLevel = serviceLevel;
		_rows = rows;
	}
	
	public static cyraZoSeatMapInfo produceInfo(TypedMap<String, Object> json) {
		// Starts empty, so a map with no "row-detail-list" key still gets a zero-length rows
		// array, not null.
		List<cyraZoSeatRowInfo> rows = new ArrayList<cyraZoSeatRowInfo>();

		if(json.containsKey("row-detail-list")) {
			TypedMap<String, Object> rowsjson = (TypedMap<String, Object>) json.get("row-detail-list");
			List<TypedMap<String, Object>> list = Helpers.toJsonObjectList(rowsjson.get("row"));
			for(TypedMap<String, Object> rowjson: list) {
				// A null result means the row had a column that failed to parse, and that row is
				// skipped; each kept row is parsed twice, once for the check and once for the add.
				if(cyraZoSeatRowInfo.produceInfo(rowjson) != null)
					rows.add(cyraZoSeatRowInfo.produceInfo(rowjson));
			}
		}
		
		return new cyraZoSeatMapInfo(
				(json.containsKey("service-level") ? cyraZoServiceLevelInfo.produceInfo((TypedMap<String, Object>) json.get("service-level")) : null),
				rows.toArray(new cyraZoSeatRowInfo[rows.size()]));
	}
		
	// ----------- Class Accessors ------------ //

	
	public cyraZoSeatRowInfo[] getRows() {
		return _rows;
	}

	/**
	 * Returns null unless both the row label and the column label match. If several rows or
	 * columns share a label, the last match in array order wins, because the loops keep going
	 * after a hit. Example: with rows "A" and "B", each with columns "1" and "2", asking for
	 * ("B","2") builds a detail from row B's column 2 and its amount.
	 */
	public cyraZoSeatDetailInfo getSeatDetail(String row, String column) {
		cyraZoSeatDetailInfo detail = null;
		// input parameter 'row' is a String and row.getCharacter() is a String --> compared by value
		for(cyraZoSeatRowInfo r : getRows()) {
			// Compares by value, so callers may pass equal copies of the row and column strings.
			if(TextUtils.equals(r.getCharacter(), row)) {
				for(cyraZoSeatColumnInfo c : r.getColumns()) {
					if(TextUtils.equals(c.getCharacter(), column)) {
						detail = new cyraZoSeatDetailInfo( r.getCharacter(), c.getCharacter(), c.getAmount() ); 
					}
				}
			}
		}
		return detail;
	}
	
	public cyraZoServiceLevelInfo getServiceLevel() {
		return _serviceLevel;
	}
	
	
	// ----------- Equality ------------ //

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof cyraZoSeatMapInfo)) {
			return false;
 		}
		 cyraZoSeatMapInfo other = ( cyraZoSeatMapInfo) obj;
		 
		// Fields are compared by value, so two maps parsed separately from the same JSON are equal.
		if (_serviceLevel == null ? other._serviceLevel != null : !_serviceLevel.equals(other._serviceLevel)) {
			return false;
		} 
		if (!Arrays.equals(_rows, other._rows)) { 
			return false;
		}
		return true;
	}


	/**
	 * Combines the same two fields that equals checks, so equal maps give equal hashes.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_serviceLevel == null) ? 0 : _serviceLevel.hashCode());
		result = prime * result + Arrays.hashCode(_rows);

		return result;
	}


	// ----------- Conversion ------------ //

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(AppHelpers.newBuilder("service-level = (")
								 .append(_serviceLevel)
								 .append(")").toString());
		// The array is concatenated in its default Object form, so the row contents are not
		// printed.
		buffer.append(", rows = (" + _rows + ")");

		return buffer.toString();
	}
	
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads in this order: service level first, then the rows array.
		dest.writeParcelable(_serviceLevel, flags);
		dest.writeParcelableArray(_rows, flags);
	}
	
	public static final Parcelable.Creator<cyraZoSeatMapInfo> CREATOR = new Parcelable.Creator<cyraZoSeatMapInfo>() {
		@Override
		public cyraZoSeatMapInfo createFromParcel(Parcel source) {
			return new cyraZoSeatMapInfo(source);
		}

		@Override
		public cyraZoSeatMapInfo[] newArray(int size) {
			return new cyraZoSeatMapInfo[size];
		}
	};
	
	@SuppressWarnings("WeakerAccess")
    public cyraZoSeatMapInfo(Parcel source) {
		_serviceLevel = source.readParcelable(cyraZoServiceLevelInfo.class.getClassLoader());
		// The rows array is read back as a whole and copied into a typed array.
		Parcelable[] parcelled = source.readParcelableArray(cyraZoSeatRowInfo.class.getClassLoader());
		// A null array from the parcel leaves _rows null, and the copy loop is then skipped.
		if(parcelled != null)
			_rows = new cyraZoSeatRowInfo[parcelled.length];
		if(_rows != null)
			for(int i=0; i<_rows.length; i++)
				_rows[i] = (cyraZoSeatRowInfo) parcelled[i];
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
}
