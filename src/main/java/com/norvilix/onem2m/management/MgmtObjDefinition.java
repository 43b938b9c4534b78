/*
 * Plain holder describing a management object type: a numeric definition code, short and long
 * names, an AE permission and an update flag. It also keeps an ordered list of attribute name and
 * type pairs, which addAttribute appends to.
 */
package com.norvilix.onem2m.management;

import java.util.ArrayList;

public class MgmtObjDefinition {

	public int mgmtDefinition;
	public String name_short;
	public String name_long;

	public Integer AE_permission;
	public Boolean keep_update;
	public static class MgmtObjAttribute {

		public MgmtObjAttribute(String name_short, String type) {
			super();
			this.name_short = name_short;
			this.type = type;
		}
		public String name_short;
		public String type;
	}

	public ArrayList<MgmtObjAttribute> attributes;

	public MgmtObjDefinition() {

		// The list is created here so addAttribute can append without a null check.
		attributes = new ArrayList<MgmtObjDefinition.MgmtObjAttribute>();
	}
	
	public void addAttribute(String name_short,String type) {
		
		attributes.add(new MgmtObjAttribute(name_short, type));
	}

}
