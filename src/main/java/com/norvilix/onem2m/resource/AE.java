/*
 * Contract for an application entity resource: string identity and metadata with getters and
 * setters, plus child lists for access control policies, subscriptions and containers that have
 * getters only.
 */
package com.norvilix.onem2m.resource;

import java.util.List;

public interface AE extends AnnounceableResource {
	String getAppName();
	void setAppName(String appName);
	
	String getAppID();
	void setAppID(String appID);
	
	String getAeID();
	void setAeID(String aeID);
	
	String getOntologyRef();
	void setOntologyRef(String ontologyRef);
	
	String getNodeLink();
	void setNodeLink(String nodeLink);
	
	/**
	 * No setter is declared, so the returned list is the only way this interface exposes points of
	 * access.
	 */
	List<String> getPointOfAccess();
	
	Boolean getRequestReachability();
	void setRequestReachability(Boolean requestReachability);
	
	String getProperty();
	void setProperty(String property);
	
	List<AccessControlPolicy> getAccessControlPolicy();
	List<Subscription> getSubscription();
	List<Container> getContainer();
	
}
