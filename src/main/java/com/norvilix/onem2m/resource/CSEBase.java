/*
 * Root of the resource tree: CSE type and ID, points of access, and child lists of policies,
 * application entities and nodes; it does not extend OneM2MResource.
 */
package com.norvilix.onem2m.resource;

import java.util.List;

public interface CSEBase {

	Integer getCseType();
	void setCseType(Integer cseType);
	
	String getCseid();
	void setCseid(String cseid);
	
	List<String> getPointOfAccess();
	
	List<AccessControlPolicy> getAccessControlPolicy();
	
	List<AE> getAe();
	
	List<Node> getNode();
}
