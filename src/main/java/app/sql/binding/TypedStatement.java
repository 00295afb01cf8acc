/*
 * Adds binders that spread a cyraZo data object over one or more consecutive parameters of a
 * shared compiled statement, starting at the given index. A null object binds NULL to every slot
 * it would fill. NULLs are set directly on the compiled statement and are not recorded in
 * bindings, while values go through the inherited bind methods.
 */
package app.sql.binding;

import com.caltetia.sdk.dao.mdelivery.cyraZoSalesInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoCarriageInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoServiceLevelInfo;
import com.caltetia.sdk.dao.mticket.cyraZoSeatInfo;
import com.caltetia.sdk.dao.mticket.cyraZoStationInfo;

import app.cache.database.SqlStatement;

/**
 * Prepared statement with binding helpers for cyraZo data objects.
 *
 */
public class TypedStatement extends SqlStatement {
	/**
	 * Creates a statement sharing the compiled statement of the given one.
	 *
	 * @param statement Statement to wrap.
	 */
	public TypedStatement(SqlStatement statement) {
		super(statement);
	}
	
	/**
	 * Fills index, index+1 and index+2 with the channel, terminal and till IDs, and an ID of zero
	 * or below becomes NULL; for example channel 5, terminal 0 and till 2 at index 3 give 3=5,
	 * 4=NULL, 5=2.
	 */
	public void bindSalesInfo(int index, cyraZoSalesInfo value) {
		if( value == null ) {
			statement.bindNull(index);
			statement.bindNull(index + 1);
			statement.bindNull(index + 2);
		} else {
			if( value.getChannelID() > 0 ) {
				bindInt(index, value.getChannelID());
			} else {
				statement.bindNull(index);
			}
			
			if( value.getTerminalID() > 0 ) {
				bindInt(index + 1, value.getTerminalID());
			} else {
				statement.bindNull(index + 1);
			}
			
			if( value.getTillID() > 0 ) {
				bindInt(index + 2, value.getTillID());
			} else {
				statement.bindNull(index + 2);
			}
		}
	}
	
	public void bindCarriageInfo(int index, cyraZoCarriageInfo value) {
		if( value == null ) {
			statement.bindNull(index);
			statement.bindNull(index + 1);
		} else {
			bindInt(index, value.getVehicleNo());
			bindInt(index + 1, value.getCarriageNo());
		}
	}
	
	public void bindServiceLevelInfo(int index, cyraZoServiceLevelInfo value) {
		if( value == null ) {
			statement.bindNull(index);
		} else {
			bindInt(index, value.getID());
		}
	}
	
	public void bindSeatInfo(int index, cyraZoSeatInfo value) {
		if( value == null ) {
			statement.bindNull(index);
			statement.bindNull(index + 1);
		} else {
			// Stores the placement's enum ordinal, so reordering that enum's constants changes
			// what existing rows mean.
			bindInt(index, value.getPlacement().ordinal());
			bindInt(index + 1, value.getSeatNo());
		}
	}
	
	public void bindStationInfo(int index, cyraZoStationInfo value) {
		if( value == null ) {
			statement.bindNull(index);
			statement.bindNull(index + 1);
			
			// The third slot is bound only when the statement's string form mentions
			// transfer_area, so one binder serves statements with two or three station parameters.
			if( toString().contains("transfer_area") ) {
				statement.bindNull(index + 2);
			}
		} else {
			if( value.getID() > 0 ) {
				bindInt(index, value.getID());
			} else {
				statement.bindNull(index);
			}
			
			bindString(index + 1, value.getName());
			
			if( value.getTransferArea() != null ) {
				bindString(index + 2, value.getTransferArea());
			} else if( toString().contains("transfer_area") ) {
				statement.bindNull(index + 2);
			}
		}
	}
}
