/*
 * Lists seven lowercase country codes, with unknown declared first at ordinal zero.
 */
package app.cyrazo;

public enum CountryCode{
	 unknown,us,gb,da,no,sv,ar;
};
