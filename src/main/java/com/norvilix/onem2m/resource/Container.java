/*
 * Container resource with size limits, current counters, location, ontology and property strings,
 * and two child lists, so containers can hold content instances and further nested containers.
 */
package com.norvilix.onem2m.resource;

import java.util.List;

public interface Container extends AnnounceableResource {
	Long getStateTag();
	void setStateTag(Long stateTag);
	
	String getCreator();
	void setCreator(String creator);
	
	Long getMaxNrOfInstances();
	/**
	 * The three limit setters take primitive long while their getters return Long, so a limit
	 * cannot be set back to null through these setters.
	 */
	void setMaxNrOfInstances(long maxNrOfInstances);
	
	Long getMaxByteSize();
	void setMaxByteSize(long maxByteSize);
	
	Long getMaxInstanceAge();
	void setMaxInstanceAge(long maxInstanceAge);
	
	Long getCurrentNrOfInstances();
	void setCurrentNrOfInstances(Long currentNrOfInstances);
	
	Long getCurrentByteSize();
	void setCurrentByteSize(Long currentByteSize);
	
	String getLocationID();
	void setLocationID(String locationID);
	
	String getOntologyRef();
	void setOntologyRef(String ontologyRef);
	
	String getProperty();
	void setProperty(String property);
	
	List<ContentInstance> getContentInstance();
	
	List<Container> getContainer();
}
