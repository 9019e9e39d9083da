/*
 * Gives shared access to the bundled city database, with lookups of district, city and province
 * ids, names and codes. initPaths sets the file to cityInfo.db and the expected version to
 * DB_CITY_4.
 */
package com.lanmevik.citydb;

import android.database.Cursor;

import com.lanmevik.utils.AppConfig;

import java.util.ArrayList;
import java.util.Comparator;

public class CityInfoDb extends AssetDbHelper {
	private static CityInfoDb instance;

	/**
	 * Despite its name, this is the instance accessor; the first call runs the base constructor,
	 * which copies, opens and version-checks the file.
	 */
	public static CityInfoDb checkVersion() {
		if (instance == null)
			instance = new CityInfoDb();
		return instance;
	}

	// Single quotes are doubled so the name cannot break out of the SQL literal
	public int getDistrictId(int cID, String districtName) {
		// A null name becomes the text "null"; when no row matches, queryInt yields 0.
		return queryInt("select id from District where cID = " + cID
				+ " and DistrictName = '"
				+ String.valueOf(districtName).replace("'", "''") + "'");
	}

	public int getCityId(String cityName) {
		return queryInt("SELECT id FROM City where CityName = '"
				+ String.valueOf(cityName).replace("'", "''") + "'");
	}

	public int getParentProvinceId(int cityId) {
		// Returns 0 when the city id is unknown.
		return queryInt("select pID from City where id = " + cityId);
	}

	public String getProvinceName(int provinceId) {
		return queryString("select ProvinceName from Province where id = "
				+ provinceId);
	}

	public String getCityCode(int cityId) {
		return queryString("select code from City where id = " + cityId);
	}

	/**
	 * Orders ProvinceRecord values by sortKey and any other object by its string form, so mixed
	 * types still compare as strings.
	 */
	Comparator<Object> objectComparator = new Comparator<Object>() {
		@Override
		public int compare(Object lhs, Object rhs) {
			String lstr = lhs.getClass().equals(ProvinceRecord.class) ? ((ProvinceRecord) lhs).sortKey
					: "" + lhs;
			String rstr = rhs.getClass().equals(ProvinceRecord.class) ? ((ProvinceRecord) rhs).sortKey
					: "" + rhs;
			return lstr.compareTo(rstr);
		}
	};

	@Override
	protected void initPaths() {
		// Assigned before super.initPaths because that call reads context to build the directory.
		context = AppConfig.context;
		super.initPaths();
		dbName = "cityInfo.db";
		dbVersion = "DB_CITY_4";
	}

	public ArrayList<ProvinceRecord> getProvinces() {
		ArrayList<ProvinceRecord> provinces = new ArrayList<ProvinceRecord>();
		try {
			Cursor cursor = db.execQuery("select * from Province");
			// Columns are read by position (0 id, 1 name, 3 parentId, 4 code; column 2 skipped).
			// On an error, the rows already read are still returned.
			while (cursor.moveToNext()) {
				ProvinceRecord privinceRecord = new ProvinceRecord();
				privinceRecord.id = cursor.getInt(0);
				privinceRecord.name = cursor.getString(1);
				privinceRecord.parentId = cursor.getInt(3);
				privinceRecord.code = cursor.getString(4);
				provinces.add(privinceRecord);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return provinces;
	}
}
