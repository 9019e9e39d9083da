/*
 * Row holder for a province; string fields start empty rather than null, and parentId starts at 0.
 */
package com.lanmevik.citydb;

public class ProvinceRecord {	
		public int id;
		public String name;
		public String sortKey;
		public String code;
		public int parentId = 0;
		
		public ProvinceRecord() {
			sortKey = "";
			code = "";
		}
}
