/*
 * Single stored data item: state tag, creator, content info and size, ontology reference, and the
 * content itself as a string.
 */
package com.norvilix.onem2m.resource;

public interface ContentInstance extends AnnounceableResource {
	Long getStateTag();
	void setStateTag(Long StateTag);
	
	String getCreator();
	void setCreator(String creator);
	
	String getContentInfo();
	void setContentInfo(String contentInfo);
	
	Long getContentSize();
	void setContentSize(Long contentSize);
	
	String getOntologyRef();
	void setOntologyRef(String ontologyRef);
	
	String getContent();
	void setContent(String content);

}
