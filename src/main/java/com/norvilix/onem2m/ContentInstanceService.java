package com.norvilix.onem2m;

import com.norvilix.onem2m.exceptions.OneM2mAccessDeniedException;
import com.norvilix.onem2m.exceptions.OneM2mBadRequestException;
import com.norvilix.onem2m.exceptions.OneM2mConflictException;
import com.norvilix.onem2m.exceptions.OneM2mContentsUnacceptable;
import com.norvilix.onem2m.exceptions.OneM2mNotFoundException;
import com.norvilix.onem2m.resource.Container;
import com.norvilix.onem2m.resource.ContentInstance;
import com.norvilix.onem2m.resource.OneM2MResource;
import com.norvilix.onem2m.resource.OneM2MResourceType;

/**
 * Builds and reads contentInstance resources through the OneM2MSimpleInterface.
 */
public class ContentInstanceService {
    
    OneM2MSimpleInterface m2m;
    
    public ContentInstanceService(OneM2MSimpleInterface m2m) {
        this.m2m = m2m;
    }
    
    /**
     * Create ContentInstance.
     * 
     * @param parent resource path.
     * @param name resource name. if null, the name is assigned by CSE.
     * @param ontologyRef OntologyRef.
     * @param contentInfo ContentInfo.
     * @param content Content.
     * @return created contentInstance.
     * @throws OneM2mNotFoundException
     * @throws OneM2mConflictException
     * @throws OneM2mBadRequestException
     * @throws OneM2mAccessDeniedException
     */
    public ContentInstance createContent(String parent, String name, String ontologyRef, String contentInfo, String content) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
        // ontologyRef, contentInfo and content are all set as given, null included.
        ContentInstance contentInstance = (ContentInstance)m2m.getResourceFactory().createResource(OneM2MResourceType.contentInstance);
        contentInstance.setOntologyRef(ontologyRef);
        contentInstance.setContentInfo(contentInfo);
        contentInstance.setContent(content);
        return (ContentInstance) m2m.create(parent, name, contentInstance);
    }
    /**
     * Create ContentInstance.
     * 
     * @param cnt container.
     * @param name resource name. if null, the name is assigned by CSE.
     * @param ontologyRef OntologyRef.
     * @param contentInfo ContentInfo.
     * @param content Content.
     * @return created contentInstance.
     * @throws OneM2mNotFoundException
     * @throws OneM2mConflictException
     * @throws OneM2mBadRequestException
     * @throws OneM2mAccessDeniedException
     */
    public ContentInstance createContent(Container cnt, String name, String ontologyRef, String contentInfo, String content) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
        ContentInstance contentInstance = (ContentInstance)m2m.getResourceFactory().createResource(OneM2MResourceType.contentInstance);
        contentInstance.setOntologyRef(ontologyRef);
        contentInstance.setContentInfo(contentInfo);
        contentInstance.setContent(content);
        // The parent is addressed by the container's resource ID, not by a path. A null cnt throws
        // NullPointerException before any request is sent.
        return (ContentInstance) m2m.createById(cnt.getResourceID(), name, contentInstance);
    }
    
    /**
     * Delete ContentInstance.
     * 
     * @param path resource path.
     * @throws OneM2mNotFoundException
     * @throws OneM2mConflictException
     * @throws OneM2mBadRequestException
     * @throws OneM2mAccessDeniedException
     */
    public void deleteContent(String path) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
        m2m.deleteByPath(path);
    }

    /**
     * Return ContentInstance.
     * 
     * @param path resource path.
     * @return retrieved contentInstance.
     * @throws OneM2mNotFoundException
     * @throws OneM2mConflictException
     * @throws OneM2mBadRequestException
     * @throws OneM2mAccessDeniedException
     * @throws OneM2mContentsUnacceptable
     */
    public ContentInstance getContent(String path) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
        OneM2MResource resource = m2m.getByPath(path);
        // Returns null rather than throwing when the resource has another type. It also returns
        // null when getByPath yields null, since instanceof is false for null.
        if (resource instanceof ContentInstance) {
            return (ContentInstance) resource;
        } else {
            return null;
        }
    }
    
    /**
     * Return the latest ContentInstance.
     * 
     * @param path container path.
     * @return retrieved contentInstance.
     * @throws OneM2mNotFoundException
     * @throws OneM2mConflictException
     * @throws OneM2mBadRequestException
     * @throws OneM2mAccessDeniedException
     * @throws OneM2mContentsUnacceptable
     */
    public ContentInstance getLatest(String path) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
        // "/la" selects the latest instance of the container, e.g. "/cse/ae/cnt" becomes
        // "/cse/ae/cnt/la". A path ending in "/" would produce "//la".
        OneM2MResource resource = m2m.getByPath(path + "/la");
        if (resource instanceof ContentInstance) {
            return (ContentInstance) resource;
        } else {
            return null;
        }
    }
}
