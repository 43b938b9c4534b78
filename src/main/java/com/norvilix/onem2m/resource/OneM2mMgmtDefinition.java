/*
 * Management object kinds, each with a code from 1001 to 1019 and a short name, plus static maps
 * for reverse lookup by either.
 */
package com.norvilix.onem2m.resource;

import java.util.HashMap;

public enum OneM2mMgmtDefinition {
	firmware(1001, "fwr"),
	software(1002, "swr"),
	memory(1003, "mem"),
	areaNwkInfo(1004, "ani"),
	areaNwkDeviceInfo(1005, "andi"),
	battery(1006, "bat"),
	deviceInfo(1007, "dvi"),
	deviceCapability(1008, "dvc"),
	reboot(1009, "rbo"),
	eventLog(1010, "evl"),
	cmdhPolicy(1011, "cmp"),
	activeCmdhPolicy(1012, "acmp"),
	cmdhDefaults(1013, "cmdf"),
	cmdhDefEcValue(1014, "cmdv"),
	cmdhEcDefParamValues(1015, "cmpv"),
	cmdhLimits(1016, "cml"),
	cmdhNetworkAccessRules(1017, "cmnr"),
	cmdhNwAccessRule(1018, "cmwr"),
	cmdhBuffer(1019,"cmbf");
	
	private int code;
	private String shortName;
	/**
	 * Enum constants exist before these static fields and the static block run, so both maps are
	 * fully filled once the class is initialised.
	 */
	static HashMap<Integer, OneM2mMgmtDefinition> codeMap = new HashMap<Integer, OneM2mMgmtDefinition>();
	static HashMap<String, OneM2mMgmtDefinition> shortMap = new HashMap<String, OneM2mMgmtDefinition>();
	
	static {
		// Every constant is registered in both maps; a duplicate code or short name would keep
		// only the later constant.
		for(OneM2mMgmtDefinition def : values()) {
			codeMap.put(def.getCode(), def);
			shortMap.put(def.shortName, def);
		}
	}
	
	OneM2mMgmtDefinition(int code, String shortName) {
		this.code = code;
		this.shortName = shortName;
	}
	
	public int getCode() {
		return code;
	}
	
	/**
	 * Takes an int, unlike the built-in valueOf(String); valueOf(1007) yields deviceInfo, and a
	 * code with no constant, such as 999, yields null.
	 */
	public static OneM2mMgmtDefinition valueOf(int code) {
		return codeMap.get(code);
	}
	
	/**
	 * Matching is exact and case-sensitive: "dvi" gives deviceInfo, while "DVI", null or an
	 * unknown name gives null.
	 */
	public static OneM2mMgmtDefinition valueOfShortName(String shortName) {
		return shortMap.get(shortName);
	}

}
