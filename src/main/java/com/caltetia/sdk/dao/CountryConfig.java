/*
 * Holds one country's configuration: its localized names, currency and symbol, price format and
 * decimals, mobile number bounds, address-lookup flag, dialing code and ISO codes. It can be built
 * from a parsed configuration map or from database tables. produceAll queries the ids of enabled
 * countries, builds each one through produceConfig(int, Database), and caches the result in the
 * static _COUNTRIES sparse array keyed by id. Later calls return that cache unless force is set.
 * produceConfig(Database) maps the default locale's country to one of ten ids and hands off to the
 * same per-id builder. The nested enums tie numeric ids to currencies and two-letter codes, and
 * the Parcelable methods must read and write fields in one shared order.
 */
package com.caltetia.sdk.dao;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;

import app.util.Helpers;

import app.cyrazo.CountryCode;
import app.cyrazo.TypedMap;
import app.cache.database.Database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;

/**
 * The class carries Android Parcelable support so configs can cross component boundaries, plus a
 * static cache and lookup enums shared by every caller.
 */
@SuppressWarnings("unused")
public class CountryConfig implements Parcelable {

	/**
	 * Log tag used only by produceAll when a listed country id yields no config.
	 */
	private static final String _TAG = "com.caltetia.sdk.dao.CountryConfig";
	
	private int _id;
	private String _name;
	/**
	 * Maps language to localized country name; it is public because CountryComparator reads it
	 * directly, and it is null after the two-argument constructor, which writeToParcel encodes as
	 * a zero count.
	 */
	public HashMap<CountryCode, String> names;
	private String _currency;
	private String _symbol;
	private String _priceformat;
	/**
	 * Number of decimals for prices; the two-argument constructor defaults it to 2.
	 */
	private int _decimals;
	/**
	 * Lower mobile-number bound; -1 when built by the two-argument constructor.
	 */
	private long _minmobile;
	/**
	 * Upper mobile-number bound; -1 when built by the two-argument constructor.
	 */
	private long _maxmobile;
	private boolean _addresslookup;
	/**
	 * Dialing code, or -1 when the map has no "isdcode" key or the database ISDCODE column is
	 * null.
	 */
	private int _isdcode;
	private String _alpha2code;
	private String _alpha3code;
	/**
	 * Numeric code, or -1 when the database NUMERIC_CODE column is null or the two-argument
	 * constructor was used.
	 */
	private int _numericcode;

	/**
	 * Deprecated int ids; the matching COUNTRIES entries are built from these constants, so
	 * changing one changes that entry's id too.
	 */
	@Deprecated
	public static final int SYSTEM = 0;
	@Deprecated
	public static final int DENMARK = 100;
	@Deprecated
	public static final int SWEDEN = 101;
	@Deprecated
	public static final int NORWAY = 102;
	@Deprecated
	public static final int UK = 103;
	@Deprecated
	public static final int FINLAND = 104;
	@Deprecated
	public static final int NETHERLANDS = 110;
	@Deprecated
	public static final int POLAND = 112;
	@Deprecated
	public static final int GERMANY = 115;

	/**
	 * Backs the ICELAND enum entry, which is named differently from this constant.
	 */
	@Deprecated
	public static final int ISLAND = 132;
	@Deprecated
	public static final int FAROE_ISLANDS = 127;
	@Deprecated
	public static final int GREENLAND = 130;

	@Deprecated
	public static final int USA = 200;

	@Deprecated
	public static final int INDIA = 603;

	@Deprecated
	public static final int PAKISTAN = 610;
	
	/**
	 * Static cache filled by produceAll; null until the first call, then replaced wholesale on
	 * each forced rebuild, and public so callers can read or overwrite it.
	 */
	public static SparseArray<CountryConfig> _COUNTRIES = null; 
	
	/**
	 * Pairs each country with a numeric id and a currency; the ids match the _id values that
	 * produceConfig(int, Database) looks up in the country table.
	 */
	public enum COUNTRIES
	{
		/**
		 * Id 0 is a pseudo-country whose currency is POINTS rather than a real currency.
		 */
		SYSTEM(CountryConfig.SYSTEM, CURRENCIES.POINTS),
		DENMARK(CountryConfig.DENMARK, CURRENCIES.DKK),
		SWEDEN(CountryConfig.SWEDEN, CURRENCIES.SEK),
		NORWAY(CountryConfig.NORWAY, CURRENCIES.NOK),
		UK(CountryConfig.UK, CURRENCIES.GBP),
		FINLAND(CountryConfig.FINLAND, CURRENCIES.EUR),
		GREECE(105, CURRENCIES.EUR),
		ISRAEL(106, CURRENCIES.ILS),
		ITALY(107, CURRENCIES.EUR),
		FRANCE(108, CURRENCIES.EUR),
		SWITZERLAND(109, CURRENCIES.CHW),
		NETHERLANDS(CountryConfig.NETHERLANDS, CURRENCIES.EUR),
		BELGIUM(111, CURRENCIES.EUR),
		POLAND(CountryConfig.POLAND, CURRENCIES.PLN),
		SPAIN(113, CURRENCIES.EUR),
		AUSTRIA(114, CURRENCIES.EUR),
		GERMANY(CountryConfig.GERMANY, CURRENCIES.EUR),
		AFGHANISTAN(116, CURRENCIES.AFN),
		ALBANIA(117, CURRENCIES.ALL),
		ANDORRA(118, CURRENCIES.EUR),
		ARMENIA(119, CURRENCIES.AMD),
		BELARUS(120, CURRENCIES.BYR),
		BOSNIA_AND_HERZEGOVINA(121, CURRENCIES.BAM),
		BULGARIA(122, CURRENCIES.BGN),
		CROATIA(123, CURRENCIES.HRK),
		CYPRUS(124, CURRENCIES.EUR),
		CZECH_REPUBLIC(125, CURRENCIES.CZK),
		ESTONIA(126, CURRENCIES.EUR),
		@SuppressWarnings("hiding")FAROE_ISLANDS(CountryConfig.FAROE_ISLANDS, CURRENCIES.DKK),
		GEORGIA(128, CURRENCIES.GBP),
		GIBRALTAR(129, CURRENCIES.GIP),
		@SuppressWarnings("hiding")GREENLAND(CountryConfig.GREENLAND, CURRENCIES.DKK),
		HUNGARY(131, CURRENCIES.HUF),
		/**
		 * Reuses the ISLAND constant, so ICELAND.getID() is 132.
		 */
		@SuppressWarnings("hiding")ICELAND(CountryConfig.ISLAND, CURRENCIES.ISK),
		IRELAND(133, CURRENCIES.EUR),
		ISLE_OF_MAN(134, CURRENCIES.GBP),
		LATVIA(135, CURRENCIES.LVL),
		LIECHTENSTEIN(136, CURRENCIES.CHF),
		LITHUANIA(137, CURRENCIES.LTL),
		LUXEMBOURG(138, CURRENCIES.EUR),
		MALTA(139, CURRENCIES.EUR),
		MOLDOVA(140, CURRENCIES.MDL),
		MONACO(141, CURRENCIES.EUR),
		MONTENEGRO(142, CURRENCIES.EUR),
		REPUBLIC_OF_MACEDONIA(143, CURRENCIES.MKD),
		MONSERRAT(144, CURRENCIES.XCD),
		ST_PIERRE_AND_MIQUELON(145, CURRENCIES.EUR),
		PALESTINIAN_TERRITORY(146, CURRENCIES.NIS),
		PORTUGAL(147, CURRENCIES.EUR),
		KOSOVO(148, CURRENCIES.EUR),
		ROMANIA(149, CURRENCIES.RON),
		REPUBLIC_OF_SERBIA(150, CURRENCIES.RSD),
		SAN_MARINO(151, CURRENCIES.EUR),
		SLOVAKIA(152, CURRENCIES.EUR),
		SLOVENIA(153, CURRENCIES.EUR),
		TURKEY(154, CURRENCIES.TRY),
		UKRAINE(155, CURRENCIES.UAH),
		VATICAN_CITY_STATE(156, CURRENCIES.EUR),
		USA(CountryConfig.USA, CURRENCIES.USD),
		MEXICO(201, CURRENCIES.MXV),
		CANADA(202, CURRENCIES.CAD),
		ANGUILLA(203, CURRENCIES.XCD),
		ANTIGUA_AND_BARBUDA(204, CURRENCIES.XCD),
		BARBADOS(205, CURRENCIES.BBD),
		BRITISH_VIRGIN_ISLANDS(206, CURRENCIES.USD),
		CAYMAN_ISLANDS(207, CURRENCIES.KYD),
		CUBA(208, CURRENCIES.CUP),
		DOMINICAN_REPUBLIC(209, CURRENCIES.DOP),
		GUADELOUPE(210, CURRENCIES.EUR),
		HAITI(211, CURRENCIES.USD),
		JAMAICA(212, CURRENCIES.JMD),
		AMERICAN_SAMOA(213, CURRENCIES.USD),
		BERMUDA(214, CURRENCIES.BMD),
		BAHAMAS(215, CURRENCIES.BSD),
		JOHNSTON_ISLAND(216, CURRENCIES.USD),
		MIDWAY_ISLAND(217, CURRENCIES.USD),
		UNITED_STATES_MINOR_OUTLYING_ISLANDS(218, CURRENCIES.USD),
		ALGERIA(300, CURRENCIES.DZD),
		ANGOLA(301, CURRENCIES.AOA),
		BANGLADESH(302, CURRENCIES.BDT),
		BENIN(303, CURRENCIES.XOF),
		BOLIVIA(304, CURRENCIES.BOV),
		BOTSWANA(305, CURRENCIES.BWP),
		BURKINA_FASO(306, CURRENCIES.XOF),
		BURUNDI(307, CURRENCIES.BIF),
		CAMEROON(308, CURRENCIES.XAF),
		CAPE_VERDE(309, CURRENCIES.CVE),
		CENTRAL_AFRICAN_REPUBLIC(310, CURRENCIES.XAF),
		CHAD(311, CURRENCIES.XAF),
		COMOROS(312, CURRENCIES.KMF),
		CONGO(313, CURRENCIES.XAF),
		COTE_DIVOIRE(314, CURRENCIES.XOF),
		DEMOCRATIC_REPUBLIC_OF_THE_CONGO(315, CURRENCIES.CDF),
		DJIBOUTI(316, CURRENCIES.DJF),
		EGYPT(317, CURRENCIES.EGP),
		EQUATORIAL_GUINEA(318, CURRENCIES.XAF),
		ETHIOPIA(319, CURRENCIES.ETB),
		GABON(320, CURRENCIES.XAF),
		GAMBIA(321, CURRENCIES.GMD),
		GHANA(322, CURRENCIES.GHS),
		GUINEA(323, CURRENCIES.GNF),
		GUINEA_BISSAU(324, CURRENCIES.XOF),
		KENYA(325, CURRENCIES.KES),
		LESOTHO(326, CURRENCIES.LSL),
		LIBERIA(327, CURRENCIES.LRD),
		MADAGASCAR(328, CURRENCIES.MGA),
		MALAWI(329, CURRENCIES.MWK),
		MALI(330, CURRENCIES.XOF),
		MAURITANIA(331, CURRENCIES.MRO),
		MAURITIUS(332, CURRENCIES.MUR),
		MOROCCO(333, CURRENCIES.MAD),
		MOZAMBIQUE(334, CURRENCIES.MZN),
		TRISTAN_DA_CUNHA(335, CURRENCIES.GBP),
		WESTERN_SAHARA(336, CURRENCIES.MAD),
		ERITREA(337, CURRENCIES.ERN),
		LIBYAN_ARAB_JAMAHIRIYA(338, CURRENCIES.LYD),
		MAYOTTE(339, CURRENCIES.EUR),
		NAMIBIA(340, CURRENCIES.NAD),
		NIGER(341, CURRENCIES.XOF),
		NIGERIA(342, CURRENCIES.NGN),
		REUNION(343, CURRENCIES.EUR),
		RWANDA(344, CURRENCIES.RWF),
		SEYCHELLES(345, CURRENCIES.SCR),
		SUDAN(346, CURRENCIES.SDG),
		ST_HELENA(347, CURRENCIES.SHP),
		SIERRA_LEONE(348, CURRENCIES.SLL),
		SAO_TOME_AND_PRINCIPE(349, CURRENCIES.STD),
		SWAZILAND(350, CURRENCIES.SZL),
		TOGO(351, CURRENCIES.XOF),
		TUNISIA(352, CURRENCIES.TND),
		TANZANIA(353, CURRENCIES.TZS),
		UGANDA(354, CURRENCIES.UGX),
		SOUTH_AFRICA(355, CURRENCIES.ZAR),
		ZAMBIA(356, CURRENCIES.ZMW),
		ZAIRE(357, CURRENCIES.XAF),
		ZIMBABWE(358, CURRENCIES.USD),
		ARGENTINA(400, CURRENCIES.ARS),
		ARUBA(401, CURRENCIES.AWG),
		BELIZE(402, CURRENCIES.BZD),
		BRAZIL(403, CURRENCIES.BRL),
		CHILE(404, CURRENCIES.CLP),
		COLOMBIA(405, CURRENCIES.COU),
		COSTA_RICA(406, CURRENCIES.CRC),
		ECUADOR(407, CURRENCIES.USD),
		EL_SALVADOR(408, CURRENCIES.USD),
		FRENCH_DEPARTMENTS_AND_TERRITORIES_IN_THE_INDIAN_OCEAN(409, CURRENCIES.EUR),
		GUATEMALA(410, CURRENCIES.GTQ),
		GUYANA(411, CURRENCIES.GYD),
		HONDURAS(412, CURRENCIES.HNL),
		ANTARCTICA(413, CURRENCIES.AQD),
		CARRIACOU(414, CURRENCIES.XCD),
		NETHERLANDS_ANTILLES(415, CURRENCIES.CMG),
		BOUVET_ISLAND(416, CURRENCIES.NOK),
		SCOTT_BASE(417, CURRENCIES.NZD),
		DOMINICA(418, CURRENCIES.XCD),
		FALKLAND_ISLANDS(419, CURRENCIES.FKP),
		GRENADA(420, CURRENCIES.XCD),
		FRENCH_GUIANA(421, CURRENCIES.EUR),
		SOUTH_GEORGIA_AND_IS(422, CURRENCIES.GBP),
		BRITISH_INTERNATIONAL_OCEAN_TERRITORY(423, CURRENCIES.USD),
		ST_CHRISTOPHER_ST_KITTS_NEVIS(424, CURRENCIES.XCD),
		ST_LUCIA(425, CURRENCIES.XCD),
		MARTINIQUE(426, CURRENCIES.EUR),
		NICARAGUA(427, CURRENCIES.NIO),
		PANAMA(428, CURRENCIES.USD),
		PERU(429, CURRENCIES.PEN),
		PITCAIRN_ISLAND(430, CURRENCIES.NZD),
		PUERTO_RICO(431, CURRENCIES.USD),
		PARAGUAY(432, CURRENCIES.PYG),
		SENEGAL(433, CURRENCIES.XOF),
		SOMALIA(434, CURRENCIES.SOS),
		SURINAME(435, CURRENCIES.SRD),
		ST_MAARTEN(436, CURRENCIES.ANG),
		TURKS_AND_CAICOS_ISLANDS(437, CURRENCIES.USD),
		TRINIDAD_AND_TOBAGO(438, CURRENCIES.TTD),
		URUGUAY(439, CURRENCIES.UYU),
		ST_VINCENT_AND_THE_GRENADINES(440, CURRENCIES.XCD),
		VENEZUELA(441, CURRENCIES.VEF),
		VIRGIN_ISLANDS_USA(442, CURRENCIES.USD),
		AUSTRALIA(500, CURRENCIES.AUD),
		BRUNEI_DARUSSALAM(501, CURRENCIES.BND),
		COOK_ISLANDS(502, CURRENCIES.NZD),
		FIJI(503, CURRENCIES.FJD),
		FRENCH_POLYNESIA(504, CURRENCIES.XPF),
		INDONESIA(505, CURRENCIES.IDR),
		MICRONESIA(506, CURRENCIES.USD),
		COCOS_KEELING_ISLANDS(507, CURRENCIES.AUD),
		CHRISTMAS_ISLAND(508, CURRENCIES.AUD),
		NEW_CALEDONIA(509, CURRENCIES.XPF),
		NORFOLK_ISLAND(510, CURRENCIES.AUD),
		NAURU(511, CURRENCIES.AUD),
		NIUE(512, CURRENCIES.NZD),
		NEW_ZEALAND(513, CURRENCIES.NZD),
		SOLOMON_ISLANDS(514, CURRENCIES.SBD),
		TONGA(515, CURRENCIES.TOP),
		TUVALU(516, CURRENCIES.AUD),
		VANUATU(517, CURRENCIES.VUV),
		WALLIS_AND_FUTUNA_ISLANDS(518, CURRENCIES.XPF),
		SAMOA(519, CURRENCIES.WST),
		ABU_DHABI(600, CURRENCIES.AED),
		BAHRAIN(601, CURRENCIES.BHD),
		DUBAI(602, CURRENCIES.AED),
		INDIA(CountryConfig.INDIA, CURRENCIES.INR),
		KUWAIT(604, CURRENCIES.KWD),
		OMAN(605, CURRENCIES.OMR),
		QATAR(606, CURRENCIES.QAR),
		RUSSIA(607, CURRENCIES.RUB),
		SAUDI_ARABIA(608, CURRENCIES.SAR),
		CHINA(609, CURRENCIES.CNY),
		PAKISTAN(CountryConfig.PAKISTAN, CURRENCIES.RS),
		AZERBAIJAN(611, CURRENCIES.AZN),
		BHUTAN(612, CURRENCIES.BTN),
		CAMBODIA(613, CURRENCIES.KHR),
		HONG_KONG(614, CURRENCIES.HKD),
		IRAN(615, CURRENCIES.IRR),
		JAPAN(616, CURRENCIES.JPY),
		JORDAN(617, CURRENCIES.JOD),
		KAZAKHSTAN(618, CURRENCIES.KZT),
		KYRGYZSTAN(619, CURRENCIES.KGS),
		LAO_P_D_R_(620, CURRENCIES.LAK),
		LEBANON(621, CURRENCIES.LBP),
		MACAO(622, CURRENCIES.MOP),
		MALDIVES(623, CURRENCIES.MVR),
		MONGOLIA(624, CURRENCIES.MNT),
		BURMA(625, CURRENCIES.MMK),
		DIEGO_GARCIA(626, CURRENCIES.USD),
		GUAM(627, CURRENCIES.USD),
		IRAQ(628, CURRENCIES.IQD),
		KERGUELEN_ARCHIPELAGO(629, CURRENCIES.EUR),
		KIRIBATI(630, CURRENCIES.AUD),
		NORTH_KOREA(631, CURRENCIES.KPW),
		SOUTH_KOREA(632, CURRENCIES.KRW),
		KAZAKSTAN(633, CURRENCIES.KZT),
		SRI_LANKA(634, CURRENCIES.LKR),
		MARSHALL_ISLANDS(635, CURRENCIES.USD),
		MACAU(636, CURRENCIES.MOP),
		NORTHERN_MARIANA_ISLANDS(637, CURRENCIES.USD),
		MALAYSIA(638, CURRENCIES.MYR),
		NEPAL(639, CURRENCIES.NPR),
		PHILIPPINES(640, CURRENCIES.PHP),
		PALAU(641, CURRENCIES.USD),
		SINGAPORE(642, CURRENCIES.SGD),
		SYRIAN_ARAB_REPUBLIC(643, CURRENCIES.SYP),
		THAILAND(644, CURRENCIES.THB),
		TURKMENISTAN(645, CURRENCIES.TMT),
		TAIWAN(646, CURRENCIES.TWD),
		UNITED_ARAB_EMIRATES(647, CURRENCIES.AED),
		UZBEKISTAN(648, CURRENCIES.UZS),
		VIETNAM(649, CURRENCIES.VND),
		YEMEN(650, CURRENCIES.YER),
		PAPUA_NEW_GUINEA(651, CURRENCIES.PGK),
		TAJIKISTAN(652, CURRENCIES.TJS),
		MYANMAR(653, CURRENCIES.MMK),
		/**
		 * Entries from here carry ids out of sequence (158, 219, 359, 443 and so on), so values()
		 * order is declaration order, not id order.
		 */
		SVALBARD_AND_JAN_MAYEN(158, CURRENCIES.NOK),
		GUERNSEY(159, CURRENCIES.GBP),
		JERSEY(160, CURRENCIES.GBP),
		ALAND_ISLANDS(161, CURRENCIES.EUR),
		MACEDONIA(162, CURRENCIES.MKD),
		SAINT_BARTHELEMY(219, CURRENCIES.EUR),
		SOUTH_SUDAN(359, CURRENCIES.SSP),
		BONAIRE_SINT_EUSTATIUS_AND_SABA(443, CURRENCIES.USD),
		CURACAO(444, CURRENCIES.ANG),
		FRENCH_SOUTHERN_TERRITORIES(445, CURRENCIES.EUR),
		HEARD_ISLAND_AND_MCDONALD_ISLANDS(446, CURRENCIES.AUD),
		TIMOR_LESTE(520, CURRENCIES.USD),
		TOKELAU(521, CURRENCIES.NZD);
		
		private int _id;
		private CURRENCIES		_currency;
		
		/**
		 * Enum constructor; each entry stores its id and currency once at class load.
		 */
		COUNTRIES(int id, CURRENCIES c)
		{
			_id = id;
			_currency = c;
		}
		
		public int getID()
		{
			return _id;
		}
		
		public CURRENCIES getCurrency()
		{
			return _currency;
		}
		
		/**
		 * Renders name and id, for example "DENMARK (100)".
		 */
		public String toString()
		{
			return name() + " (" + _id + ")";
		}
		
		/**
		 * Builds a fresh id-keyed array on every call, so callers may hold or change it freely; if
		 * two entries shared an id, the later one in declaration order would win.
		 */
		public static SparseArray<COUNTRIES> getValues()
		{
			SparseArray<COUNTRIES> values = new SparseArray<COUNTRIES> ();
			// Example: after this loop values.get(103) returns UK and values.get(0) returns
			// SYSTEM.
			for (final COUNTRIES country : COUNTRIES.values ())
				values.put (country.getID (), country);
	
			return values;
		}
	}
	
	/**
	 * Maps two-letter code names to COUNTRIES entries; not every country has one, for example
	 * KOSOVO, SCOTT_BASE and MYANMAR have no code here.
	 */
	public enum COUNTRY_CODES
	{
		/**
		 * SYS is a non-standard code tied to the SYSTEM pseudo-country.
		 */
		SYS(COUNTRIES.SYSTEM),
		AF(COUNTRIES.AFGHANISTAN),
		AL(COUNTRIES.ALBANIA),
		DZ(COUNTRIES.ALGERIA),
		AD(COUNTRIES.ANDORRA),
		AO(COUNTRIES.ANGOLA),
		AG(COUNTRIES.ANTIGUA_AND_BARBUDA),
		AR(COUNTRIES.ARGENTINA),
		AM(COUNTRIES.ARMENIA),
		AU(COUNTRIES.AUSTRALIA),
		AT(COUNTRIES.AUSTRIA),
		AZ(COUNTRIES.AZERBAIJAN),
		BS(COUNTRIES.BAHAMAS),
		BH(COUNTRIES.BAHRAIN),
		BD(COUNTRIES.BANGLADESH),
		BB(COUNTRIES.BARBADOS),
		BY(COUNTRIES.BELARUS),
		BE(COUNTRIES.BELGIUM),
		BZ(COUNTRIES.BELIZE),
		BJ(COUNTRIES.BENIN),
		BT(COUNTRIES.BHUTAN),
		BO(COUNTRIES.BOLIVIA),
		BA(COUNTRIES.BOSNIA_AND_HERZEGOVINA),
		BW(COUNTRIES.BOTSWANA),
		BR(COUNTRIES.BRAZIL),
		BN(COUNTRIES.BRUNEI_DARUSSALAM),
		BG(COUNTRIES.BULGARIA),
		BF(COUNTRIES.BURKINA_FASO),
		BI(COUNTRIES.BURUNDI),
		KH(COUNTRIES.CAMBODIA),
		CM(COUNTRIES.CAMEROON),
		CA(COUNTRIES.CANADA),
		CV(COUNTRIES.CAPE_VERDE),
		CF(COUNTRIES.CENTRAL_AFRICAN_REPUBLIC),
		TD(COUNTRIES.CHAD),
		CL(COUNTRIES.CHILE),
		CN(COUNTRIES.CHINA),
		CO(COUNTRIES.COLOMBIA),
		KM(COUNTRIES.COMOROS),
		CD(COUNTRIES.CONGO),
		CG(COUNTRIES.DEMOCRATIC_REPUBLIC_OF_THE_CONGO),
		CR(COUNTRIES.COSTA_RICA),
		CI(COUNTRIES.COTE_DIVOIRE),
		HR(COUNTRIES.CROATIA),
		CU(COUNTRIES.CUBA),
		CY(COUNTRIES.CYPRUS),
		CZ(COUNTRIES.CZECH_REPUBLIC),
		DK(COUNTRIES.DENMARK),
		DJ(COUNTRIES.DJIBOUTI),
		DM(COUNTRIES.DOMINICA),
		DO(COUNTRIES.DOMINICAN_REPUBLIC),
		EC(COUNTRIES.ECUADOR),
		EG(COUNTRIES.EGYPT),
		SV(COUNTRIES.EL_SALVADOR),
		GQ(COUNTRIES.EQUATORIAL_GUINEA),
		ER(COUNTRIES.ERITREA),
		EE(COUNTRIES.ESTONIA),
		ET(COUNTRIES.ETHIOPIA),
		FJ(COUNTRIES.FIJI),
		FI(COUNTRIES.FINLAND),
		FR(COUNTRIES.FRANCE),
		GA(COUNTRIES.GABON),
		GM(COUNTRIES.GAMBIA),
		GE(COUNTRIES.GEORGIA),
		DE(COUNTRIES.GERMANY),
		GH(COUNTRIES.GHANA),
		GR(COUNTRIES.GREECE),
		GD(COUNTRIES.GRENADA),
		GT(COUNTRIES.GUATEMALA),
		GN(COUNTRIES.GUINEA),
		GW(COUNTRIES.GUINEA_BISSAU),
		GY(COUNTRIES.GUYANA),
		HT(COUNTRIES.HAITI),
		HN(COUNTRIES.HONDURAS),
		HU(COUNTRIES.HUNGARY),
		IS(COUNTRIES.ICELAND),
		IN(COUNTRIES.INDIA),
		ID(COUNTRIES.INDONESIA),
		IR(COUNTRIES.IRAN),
		IQ(COUNTRIES.IRAQ),
		IE(COUNTRIES.IRELAND),
		IL(COUNTRIES.ISRAEL),
		IT(COUNTRIES.ITALY),
		JM(COUNTRIES.JAMAICA),
		JP(COUNTRIES.JAPAN),
		JO(COUNTRIES.JORDAN),
		KZ(COUNTRIES.KAZAKHSTAN),
		KE(COUNTRIES.KENYA),
		KI(COUNTRIES.KIRIBATI),
		KP(COUNTRIES.NORTH_KOREA),
		KR(COUNTRIES.SOUTH_KOREA),
		KW(COUNTRIES.KUWAIT),
		KG(COUNTRIES.KYRGYZSTAN),
		LA(COUNTRIES.LAO_P_D_R_),
		LV(COUNTRIES.LATVIA),
		LB(COUNTRIES.LEBANON),
		LS(COUNTRIES.LESOTHO),
		LR(COUNTRIES.LIBERIA),
		LY(COUNTRIES.LIBYAN_ARAB_JAMAHIRIYA),
		LI(COUNTRIES.LIECHTENSTEIN),
		LT(COUNTRIES.LITHUANIA),
		LU(COUNTRIES.LUXEMBOURG),
		MK(COUNTRIES.REPUBLIC_OF_MACEDONIA),
		MG(COUNTRIES.MADAGASCAR),
		MW(COUNTRIES.MALAWI),
		MY(COUNTRIES.MALAYSIA),
		MV(COUNTRIES.MALDIVES),
		ML(COUNTRIES.MALI),
		MT(COUNTRIES.MALTA),
		MH(COUNTRIES.MARSHALL_ISLANDS),
		MR(COUNTRIES.MAURITANIA),
		MU(COUNTRIES.MAURITIUS),
		MX(COUNTRIES.MEXICO),
		FM(COUNTRIES.MICRONESIA),
		MD(COUNTRIES.MOLDOVA),
		MC(COUNTRIES.MONACO),
		MN(COUNTRIES.MONGOLIA),
		ME(COUNTRIES.MONTENEGRO),
		MA(COUNTRIES.MOROCCO),
		MZ(COUNTRIES.MOZAMBIQUE),
		MM(COUNTRIES.BURMA),
		NA(COUNTRIES.NAMIBIA),
		NR(COUNTRIES.NAURU),
		NP(COUNTRIES.NEPAL),
		NL(COUNTRIES.NETHERLANDS),
		NZ(COUNTRIES.NEW_ZEALAND),
		NI(COUNTRIES.NICARAGUA),
		NE(COUNTRIES.NIGER),
		NG(COUNTRIES.NIGERIA),
		NO(COUNTRIES.NORWAY),
		OM(COUNTRIES.OMAN),
		PK(COUNTRIES.PAKISTAN),
		PW(COUNTRIES.PALAU),
		PA(COUNTRIES.PANAMA),
		PY(COUNTRIES.PARAGUAY),
		PE(COUNTRIES.PERU),
		PH(COUNTRIES.PHILIPPINES),
		PL(COUNTRIES.POLAND),
		PT(COUNTRIES.PORTUGAL),
		QA(COUNTRIES.QATAR),
		RO(COUNTRIES.ROMANIA),
		RU(COUNTRIES.RUSSIA),
		RW(COUNTRIES.RWANDA),
		WS(COUNTRIES.SAMOA),
		SM(COUNTRIES.SAN_MARINO),
		ST(COUNTRIES.SAO_TOME_AND_PRINCIPE),
		SA(COUNTRIES.SAUDI_ARABIA),
		SN(COUNTRIES.SENEGAL),
		RS(COUNTRIES.REPUBLIC_OF_SERBIA),
		SC(COUNTRIES.SEYCHELLES),
		SL(COUNTRIES.SIERRA_LEONE),
		SG(COUNTRIES.SINGAPORE),
		SK(COUNTRIES.SLOVAKIA),
		SI(COUNTRIES.SLOVENIA),
		SB(COUNTRIES.SOLOMON_ISLANDS),
		SO(COUNTRIES.SOMALIA),
		ZA(COUNTRIES.SOUTH_AFRICA),
		ES(COUNTRIES.SPAIN),
		LK(COUNTRIES.SRI_LANKA),
		SD(COUNTRIES.SUDAN),
		SR(COUNTRIES.SURINAME),
		SZ(COUNTRIES.SWAZILAND),
		SE(COUNTRIES.SWEDEN),
		CH(COUNTRIES.SWITZERLAND),
		TZ(COUNTRIES.TANZANIA),
		TH(COUNTRIES.THAILAND),
		TG(COUNTRIES.TOGO),
		TO(COUNTRIES.TONGA),
		TT(COUNTRIES.TRINIDAD_AND_TOBAGO),
		TN(COUNTRIES.TUNISIA),
		TR(COUNTRIES.TURKEY),
		TM(COUNTRIES.TURKMENISTAN),
		TV(COUNTRIES.TUVALU),
		UG(COUNTRIES.UGANDA),
		UA(COUNTRIES.UKRAINE),
		AE(COUNTRIES.UNITED_ARAB_EMIRATES),
		GB(COUNTRIES.UK),
		US(COUNTRIES.USA),
		UY(COUNTRIES.URUGUAY),
		UZ(COUNTRIES.UZBEKISTAN),
		VU(COUNTRIES.VANUATU),
		VA(COUNTRIES.VATICAN_CITY_STATE),
		VE(COUNTRIES.VENEZUELA),
		VN(COUNTRIES.VIETNAM),
		YE(COUNTRIES.YEMEN),
		ZM(COUNTRIES.ZAMBIA),
		ZW(COUNTRIES.ZIMBABWE),
		TW(COUNTRIES.TAIWAN),
		CX(COUNTRIES.CHRISTMAS_ISLAND),
		NF(COUNTRIES.NORFOLK_ISLAND),
		NC(COUNTRIES.NEW_CALEDONIA),
		PF(COUNTRIES.FRENCH_POLYNESIA),
		YT(COUNTRIES.MAYOTTE),
		BV(COUNTRIES.BOUVET_ISLAND),
		CK(COUNTRIES.COOK_ISLANDS),
		NU(COUNTRIES.NIUE),
		IM(COUNTRIES.ISLE_OF_MAN),
		AI(COUNTRIES.ANGUILLA),
		BM(COUNTRIES.BERMUDA),
		VG(COUNTRIES.BRITISH_VIRGIN_ISLANDS),
		KY(COUNTRIES.CAYMAN_ISLANDS),
		FK(COUNTRIES.FALKLAND_ISLANDS),
		GI(COUNTRIES.GIBRALTAR),
		TC(COUNTRIES.TURKS_AND_CAICOS_ISLANDS),
		MP(COUNTRIES.NORTHERN_MARIANA_ISLANDS),
		PR(COUNTRIES.PUERTO_RICO),
		AS(COUNTRIES.AMERICAN_SAMOA),
		GU(COUNTRIES.GUAM),
		UM(COUNTRIES.MIDWAY_ISLAND),
		VI(COUNTRIES.VIRGIN_ISLANDS_USA),
		HK(COUNTRIES.HONG_KONG),
		MO(COUNTRIES.MACAU),
		FO(COUNTRIES.FAROE_ISLANDS),
		GL(COUNTRIES.GREENLAND),
		GF(COUNTRIES.FRENCH_GUIANA),
		GP(COUNTRIES.GUADELOUPE),
		MQ(COUNTRIES.MARTINIQUE),
		RE(COUNTRIES.REUNION),
		AW(COUNTRIES.ARUBA),
		AN(COUNTRIES.NETHERLANDS_ANTILLES),
		TA(COUNTRIES.TRISTAN_DA_CUNHA),
		AQ(COUNTRIES.ANTARCTICA);
		
		private COUNTRIES _country;
		
		/**
		 * Each code stores its target country at class load.
		 */
		COUNTRY_CODES(COUNTRIES c)
		{
			_country = c;
		}
		
		public COUNTRIES getCountry()
		{
			return _country;
		}
		
		/**
		 * Nests the country's own toString, for example "DK (DENMARK (100))".
		 */
		public String toString()
		{
			return name() + " (" + _country + ")";
		}
		
		/**
		 * Keys the result by the linked country's numeric id, not by the code, so values.get(100)
		 * returns DK; a country reached by two codes would keep only the later one.
		 */
		public static SparseArray<COUNTRY_CODES> getValues()
		{
			SparseArray<COUNTRY_CODES> values = new SparseArray<COUNTRY_CODES> ();
			for (final COUNTRY_CODES country : COUNTRY_CODES.values ())
				values.put (country.getCountry ().getID (), country);
	
			return values;
		}
	}
	
	/**
	 * Plain currency names with no data attached; POINTS is a non-ISO entry used by the SYSTEM
	 * country.
	 */
	public enum CURRENCIES
	{
		AED, AFN, ALL, AMD, ANG, AOA, AQD, ARS, AUD, AWG, AZN, BAM, BBD, BDT, BGN, BHD, BIF, BMD, BND, BOV, BRL, BSD, BTN, BWP,
		BYR, BZD, CAD, CDF, CHF, CHW, CLP, CMG, CNY, COU, CRC, CUP, CVE, CZK, DJF, DKK, DOP, DZD, EGP, ERN, ETB, EUR, FJD, FKP, GBP,
		GHS, GIP, GMD, GNF, GTQ, GYD, HKD, HNL, HRK, HUF, IDR, ILS, INR, IQD, IRR, ISK, JMD, JOD, JPY, KES, KGS, KHR, KMF, KPW, KRW,
		KWD, KYD, KZT, LAK, LBP, LKR, LRD, LSL, LTL, LVL, LYD, MAD, MDL, MGA, MKD, MMK, MNT, MOP, MRO, MUR, MVR, MWK, MXV, MYR, MZN,
		NAD, NGN, NIO, NIS, NOK, NPR, NZD, OMR, PEN, PGK, PHP, PLN, PYG, POINTS, QAR, RON, RSD, RUB, RWF, RS, SAR, SBD, SCR, SDG, SEK,
		SGD, SHP, SLL, SOS, SRD, STD, SYP, SZL, THB, TJS, TMT, TND, TOP, TRY, TTD, TWD, TZS, UAH, UGX, USD, UYU, UZS, VEF, VND, VUV, WST,
		XAF, XCD, XOF, XPF, YER, ZAR, ZMW, SSP;
	}
	
	/**
	 * Minimal config with only id and name; every other field gets the default listed in its field
	 * comment, and names stays null.
	 */
	public CountryConfig (int id, String name)
	{
		this (id, name, null, null, null, null, 2, -1, -1, false, -1, null, null, -1);
	}
	
	/**
	 * Cached variant of produceAll; returns the existing array when one is already built.
	 */
	public static SparseArray produceAll (Database db)
	{
		return produceAll (db, false);
	}
	
	public static CountryConfig produceConfig (TypedMap<String, Object> config)
	{
		// TypedMap is assignable to LinkedHashMap, so names keeps insertion order, and
		// writeToParcel later emits pairs in that same order.
		LinkedHashMap<CountryCode, String> names = new TypedMap<CountryCode, String> ();
		final ArrayList<TypedMap<String, Object>> jnames = Helpers.toJsonObjectList ((TypedMap<String, Object>)config.get ("name"));
		// Each "@language" string must match a CountryCode constant name, the same name
		// writeToParcel stores.
		for (final TypedMap<String, Object> jname : jnames)
			names.put (CountryCode.valueOf (jname.getString ("@language")), jname.getString (""));
		
		// Only isdcode has a presence check; every other key is read unconditionally, and -1
		// stands for a missing dialing code.
		return new CountryConfig (config.getInteger ("@id"), config.getString ("name"), names,
				((TypedMap<String, Object>)config.get ("currency")).getString (""),
				((TypedMap<String, Object>)config.get ("currency")).getString ("@symbol"),
				((TypedMap<String, Object>)config.get ("price-format")).getString (""),
				((TypedMap<String, Object>)config.get ("price-format")).getInteger ("@decimals"),
				config.getLong ("min-mobile"), config.getLong ("max-mobile"),
				config.getBoolean ("address-lookup"), config.containsKey ("isdcode") ? config.getInteger ("isdcode") : -1,
				config.getString ("@alpha2-code"), config.getString ("@alpha3-code"), config.getInteger ("@numeric-code"));
	}
	
	public String getAlpha2Code () { return _alpha2code; }
	public String getAlpha3Code () { return _alpha3code; }
	public String getCurrency () { return _currency; }
	
	public int getDecimals () { return _decimals; }
	public int getID () { return _id; }
	
	public int getISDCode () { return _isdcode; }
	
	public long getMaxMobile () { return _maxmobile; }
	public long getMinMobile () { return _minmobile; }
	
	public String getName () { return _name; }
	
	public int getNumericCode () { return _numericcode; }
	
	public String getPriceFormat () { return _priceformat; }
	
	public String getSymbol () { return _symbol; }
	
	/**
	 * True when the source's address-lookup flag was set; false for the two-argument constructor.
	 */
	public boolean hasAddressLookpup () { return _addresslookup; }
	
	@Override
	public String toString ()
	{
		// Produces a one-line debug string, for example "id = 100, name = ..., names = {...},
		// ..."; the names map prints through its own toString and shows "null" when absent.
		StringBuffer buffer = new StringBuffer ();
		buffer.append ("id = " + _id);
		buffer.append (", name = " + _name);
		buffer.append (", names = " + names);
		buffer.append (", currency = " + _currency);
		buffer.append (", symbol = " + _symbol);
		buffer.append (", price-format = " + _priceformat);
		buffer.append (", decimals = " + _decimals);
		buffer.append (", min-mobile = " + _minmobile);
		buffer.append (", max-mobile = " + _maxmobile);
		buffer.append (", address-lookup = " + _addresslookup);
		buffer.append (", isd-code = " + _isdcode);
		buffer.append (", alpha2-code = " + _alpha2code);
		buffer.append (", alpha3-code = " + _alpha3code);
		buffer.append (", numeric-code = " + _numericcode);
		
		return buffer.toString ();
	}
	
	/**
	 * Rebuilds a config from a parcel; reads must follow writeToParcel's order exactly, or every
	 * later field shifts into the wrong slot.
	 */
	public CountryConfig (Parcel parcel)
	{
		_id = parcel.readInt ();
		_name = parcel.readString ();
		
		// names is always non-null after unparceling, even when the writer had null, because a
		// zero count just leaves the map empty.
		names = new TypedMap<CountryCode, String> ();
		// The count written first tells how many language/name string pairs follow.
		final int nameCount = parcel.readInt ();
		for (int i = 0; i < nameCount; ++i)
		{
			final String language = parcel.readString ();
			// The language string was written with CountryCode.name(), so valueOf turns it back
			// into the same constant.
			names.put (CountryCode.valueOf (language), parcel.readString ());
		}
		
		// Price format, symbol and currency come in this order, which differs from the field
		// declaration order, because writeToParcel writes them this way.
		_priceformat = parcel.readString ();
		_symbol = parcel.readString ();
		_currency = parcel.readString ();
		_decimals = parcel.readInt ();
		_minmobile = parcel.readLong ();
		_maxmobile = parcel.readLong ();
		// The boolean travels as an int; only 1 means true.
		_addresslookup = parcel.readInt () == 1;
		_isdcode = parcel.readInt ();
		_alpha2code = parcel.readString ();
		_alpha3code = parcel.readString ();
		_numericcode = parcel.readInt ();
	}
	
	/**
	 * Full constructor used by both factories; it keeps the given names map reference as is, so
	 * later changes to that map show through this config.
	 */
	public CountryConfig (int id, String name, HashMap<CountryCode, String> names, String currency, String symbol, String priceformat,
			int decimals, long minmobile, long maxmobile, boolean addresslookup, int isdcode, String alpha2code, String alpha3code, int numericcode)
	{
		_id = id;
		_name = name;
		
		this.names = names;
		
		_currency = currency;
		_symbol = symbol;
		_priceformat = priceformat;
		_decimals = decimals;
		_minmobile = minmobile;
		_maxmobile = maxmobile;
		_addresslookup = addresslookup;
		_isdcode = isdcode;
		_alpha2code = alpha2code;
		_alpha3code = alpha3code;
		_numericcode = numericcode;
	}
	
	/**
	 * Returns the cached id-keyed array, rebuilding it from the database on the first call or
	 * whenever force is true.
	 */
	public static SparseArray produceAll (Database db, boolean force)
	{
		if (_COUNTRIES == null || force)
		{
			// Only enabled countries are listed, and each id is then loaded separately by the
			// per-id builder.
			final ArrayList<TypedMap<String, Object>> countries = db.queryAllWithArgs ("SELECT _id\nFROM Country_Tbl\nWHERE enabled = 1", null);
			
			SparseArray<CountryConfig> configs = new SparseArray<CountryConfig> ();
			for (final TypedMap<String, Object> country : countries)
			{
				final CountryConfig config = produceConfig (country.getInteger ("_ID").intValue (), db);
				// A null config means the per-id query found no enabled row; it is logged and left
				// out, so the array holds only fully built configs.
				if (config == null)
					Log.w (_TAG, "Country: " + country.get ("_ID") + " not instantiated");
				else
					configs.put (config.getID (), config);
			}
			
			// The cache is swapped only after the loop ends, so callers see either the old array
			// or the complete new one.
			_COUNTRIES = configs;
		}
		
		return _COUNTRIES;
	}
	
	public static CountryConfig produceConfig (Database db)
	{
		// Country of the default locale; anything unlisted falls back to Denmark
		final String country = Locale.getDefault ().getCountry ();
		// Denmark is the starting value, so unmatched locales keep it; for example a locale
		// country of "FR" gives 100.
		int id = COUNTRIES.DENMARK.getID ();
		if (country.equalsIgnoreCase ("DK"))
			id = COUNTRIES.DENMARK.getID ();
		else if (country.equalsIgnoreCase ("SE"))
			id = COUNTRIES.SWEDEN.getID ();
		else if (country.equalsIgnoreCase ("NO"))
			id = COUNTRIES.NORWAY.getID ();
		else if (country.equalsIgnoreCase ("GB"))
			id = COUNTRIES.UK.getID ();
		else if (country.equalsIgnoreCase ("FI"))
			id = COUNTRIES.FINLAND.getID ();
		else if (country.equalsIgnoreCase ("NL"))
			id = COUNTRIES.NETHERLANDS.getID ();
		else if (country.equalsIgnoreCase ("PL"))
			id = COUNTRIES.POLAND.getID ();
		else if (country.equalsIgnoreCase ("DE"))
			id = COUNTRIES.GERMANY.getID ();
		else if (country.equalsIgnoreCase ("US"))
			id = COUNTRIES.USA.getID ();
		else if (country.equalsIgnoreCase ("IN"))
			id = COUNTRIES.INDIA.getID ();
		
		// Can return null when the chosen id has no enabled row in the country table.
		return produceConfig (id, db);
	}
	
	/**
	 * Loads one country by id: localized names come from CountryInfo rows joined to enabled
	 * languages, and the remaining fields come from the country row; returns null when that row is
	 * missing or disabled.
	 */
	public static CountryConfig produceConfig (int id, Database db)
	{
		final ArrayList<TypedMap<String, Object>> language = db.queryAll ("SELECT L.code AS language, CI.name AS name\nFROM CountryInfo_Tbl CI\nINNER JOIN Language_Tbl L ON CI.languageid = L._id AND L.enabled = 1\nWHERE CI.countryid = "
				+ id + " AND CI.enabled = 1");

		// Names are inserted in query row order, and a repeated language key overwrites the
		// earlier name.
		LinkedHashMap<CountryCode, String> names = new TypedMap<CountryCode, String> ();
		for (final TypedMap<String, Object> data : language)
			names.put (CountryCode.valueOf (data.getString ("LANGUAGE")), data.getString ("NAME"));
		
		final ArrayList<TypedMap<String, Object>> currencyids = db.queryAll ("SELECT currencyid FROM CountryCurrencyReference_Tbl WHERE countryid = " + id + " ");
		ArrayList<Integer> currencies = new ArrayList<Integer> ();
		for (final TypedMap<String, Object> currencyid : currencyids)
			currencies.add (currencyid.getInteger ("currencyid"));
		
		// The enabled check here matches the produceAll listing, but a direct call with a disabled
		// id also ends up in the null branch.
		final TypedMap<String, Object> country = db.queryFirstRow ("SELECT * FROM Country_Tbl WHERE _id = " + id + " AND enabled = 1");
		if (country != null)
		{
			// ISDCODE falls back to -1 when its string value is null, and NUMERIC_CODE falls back
			// to -1 when the raw value is null, so both absent columns read as -1.
			return new CountryConfig (id, country.getString ("NAME"), names, country.getString ("CURRENCY"), country.getString ("SYMBOL"),
					country.getString ("PRICEFORMAT"), country.getInteger ("DECIMALS"), country.getLong ("MINMOB"), country.getLong ("MAXMOB"),
					country.getBoolean ("ADDR_LOOKUP"), (country.getString ("ISDCODE") == null ? -1 : country.getInteger ("ISDCODE")), country.getString ("ALPHA2_CODE"),
					country.getString ("ALPHA3_CODE"), (country.get ("NUMERIC_CODE") != null ? country.getInteger ("NUMERIC_CODE") : -1));
		}
		else
			return null;
	}
	
	@Override
	public int describeContents ()
	{
		// No file descriptors are written, so the content flags are 0.
		return 0;
	}

	/**
	 * Writes fields in the order the Parcel constructor reads them; adding a field means adding it
	 * at the same position in both.
	 */
	@Override
	public void writeToParcel (Parcel dest, int flags)
	{
		dest.writeInt (_id);
		dest.writeString (_name);
		// A null names map is written as a zero count, so the reader gets an empty map instead of
		// null.
		if (names != null)
		{
			dest.writeInt (names.size ());
			final Set<CountryCode> lang = names.keySet ();
			for (final CountryCode c : lang)
			{
				// Each key is stored by its constant name so CountryCode.valueOf can restore it.
				dest.writeString (c.name ());
				dest.writeString (names.get (c));
			}
		}
		else
			dest.writeInt (0);
		dest.writeString (_priceformat);
		dest.writeString (_symbol);
		dest.writeString (_currency);
		dest.writeInt (_decimals);
		dest.writeLong (_minmobile);
		dest.writeLong (_maxmobile);
		// Encoded as 1 or 0 because the reader treats only 1 as true.
		dest.writeInt (_addresslookup ? 1 : 0);
		dest.writeInt (_isdcode);
		dest.writeString (_alpha2code);
		dest.writeString (_alpha3code);
		dest.writeInt (_numericcode);
	}
	
	/**
	 * Android needs this static CREATOR to rebuild configs from a parcel; createFromParcel
	 * delegates to the Parcel constructor.
	 */
	public static final Parcelable.Creator<CountryConfig> CREATOR = new Parcelable.Creator<CountryConfig> ()
	{
		@Override
		public CountryConfig createFromParcel (Parcel source)
		{
			return new CountryConfig (source);
		}

		@Override
		public CountryConfig[] newArray (int size)
		{
			// Lets Android allocate typed arrays when unparceling lists of configs.
			return new CountryConfig[size];
		}
	};
	
	/**
	 * Orders configs by their name in one chosen language, ignoring case, and falls back to the
	 * plain name when that language is missing.
	 */
	public static class CountryComparator implements Comparator<CountryConfig>
	{
		/**
		 * Language whose localized names drive the ordering; fixed for the comparator's lifetime.
		 */
		private CountryCode _language;
		
		public CountryComparator (CountryCode language)
		{
			_language = language;
		}
		
		@Override
		public int compare (CountryConfig lhs, CountryConfig rhs)
		{
			// Each side may lack the language. For example, lhs "Danmark" against rhs with no
			// entry compares "Danmark" with rhs.getName(), such as "Sweden", and yields a negative
			// result.
			final String lhsName = lhs.names.get (_language);
			final String rhsName = rhs.names.get (_language);
			return (lhsName != null ? lhsName : lhs.getName ()).compareToIgnoreCase (rhsName != null ? rhsName : rhs.getName ());
		}
		
	}
}
