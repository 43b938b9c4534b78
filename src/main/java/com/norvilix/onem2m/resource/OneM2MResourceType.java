package com.norvilix.onem2m.resource;

import java.util.HashMap;

/**
 * oneM2M resource types with their standard codes, the values sent as "ty".
 */
public enum OneM2MResourceType {
	accessControlPolicy(1),
	AE(2),
	container(3),
	contentInstance(4),
	CSEBase(5),
	execInstance(8),
	group(9),
	mgmtCmd(12),
	mgmtObj(13),
	node(14),
	remoteCSE(16),
	serviceSubscribedAppRule(19),
	subscription(23);
	
	private int code;
	static HashMap<Integer, OneM2MResourceType> codeMap = new HashMap<Integer, OneM2MResourceType>();
	
	static {
		for(OneM2MResourceType type : values()) {
			codeMap.put(type.getCode(), type);
		}
	}
	
	OneM2MResourceType(int code) {
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}
	
	/**
	 * Returns null for an unknown code.
	 */
	public static OneM2MResourceType getResourceType(int code) {
		return codeMap.get(code);
	}

}
