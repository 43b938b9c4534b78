package com.norvilix.onem2m;

import com.norvilix.onem2m.exceptions.OneM2mAccessDeniedException;
import com.norvilix.onem2m.exceptions.OneM2mBadRequestException;
import com.norvilix.onem2m.exceptions.OneM2mConflictException;
import com.norvilix.onem2m.exceptions.OneM2mContentsUnacceptable;
import com.norvilix.onem2m.exceptions.OneM2mNotFoundException;
import com.norvilix.onem2m.resource.Container;
import com.norvilix.onem2m.resource.OneM2MResourceType;

/**
 * Builds container resources and sends them through the OneM2MSimpleInterface.
 */
public class ContainerService {
    
    OneM2MSimpleInterface m2m;
    
    public ContainerService(OneM2MSimpleInterface m2m) {
        this.m2m = m2m;
    }
    
    /**
     * Create Container.
     * 
     * @param parent resource path.
     * @param name resource name. if null, the name is assigned by CSE.
     * @param ontologyRef OntologyRef.
     * @param maxNumber MaxNrOfInstances.
     * @param maxAge MaxInstanceAge.
     * @return created container.
     * @throws OneM2mNotFoundException
     * @throws OneM2mConflictException
     * @throws OneM2mBadRequestException
     * @throws OneM2mAccessDeniedException
     */
    public Container createContainer(String parent, String name, String ontologyRef, Long maxNumber, Long maxAge) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
        Container container = (Container)m2m.getResourceFactory().createResource(OneM2MResourceType.container);
        // ontologyRef is set even when null.
        container.setOntologyRef(ontologyRef);
        // Only positive limits are set. Null, zero or a negative value leaves the attribute unset
        // on the request, so these methods can never send a limit of 0.
        if (maxNumber != null && maxNumber > 0) container.setMaxNrOfInstances(maxNumber);
        if (maxAge != null && maxAge > 0) container.setMaxInstanceAge(maxAge);
        return (Container) m2m.create(parent, name, container);
    }

    /**
     * Create Container.(with property)
     * 
     * @param parent resource path.
     * @param name resource name. if null, the name is assigned by CSE.
     * @param ontologyRef OntologyRef.
     * @param maxNumber MaxNrOfInstances.
     * @param maxAge MaxInstanceAge.
     * @param property Property.
     * @return created container.
     * @throws OneM2mNotFoundException
     * @throws OneM2mConflictException
     * @throws OneM2mBadRequestException
     * @throws OneM2mAccessDeniedException
     */
    public Container createContainer(String parent, String name, String ontologyRef, Long maxNumber, Long maxAge, String property) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
        // Same build as the overload without property, plus the property, which is set even when
        // null.
        Container container = (Container)m2m.getResourceFactory().createResource(OneM2MResourceType.container);
        container.setOntologyRef(ontologyRef);
        if (maxNumber != null && maxNumber > 0) container.setMaxNrOfInstances(maxNumber);
        if (maxAge != null && maxAge > 0) container.setMaxInstanceAge(maxAge);
        container.setProperty(property);
        return (Container) m2m.create(parent, name, container);
    }
    
    /**
     * Update Container.
     * 
     * @param path container path.
     * @param ontologyRef OntologyRef. if null, not update the value.
     * @param maxNumber MaxNrOfInstances. if null, not update the value.
     * @param maxAge MaxInstanceAge. if null, not update the value.
     * @return updated container.
     * @throws OneM2mNotFoundException
     * @throws OneM2mBadRequestException
     * @throws OneM2mAccessDeniedException
     */
    public Container updateContainer(String path, String ontologyRef, Long maxNumber, Long maxAge) throws OneM2mNotFoundException, OneM2mBadRequestException, OneM2mAccessDeniedException {
        Container container = (Container)m2m.getResourceFactory().createResource(OneM2MResourceType.container);
        // Unlike the two limits, ontologyRef is not guarded, and a null value is passed to the
        // setter as is.
        container.setOntologyRef(ontologyRef);
        // Zero and negative values are treated like null: the attribute is not set, so a limit
        // cannot be removed or zeroed through this method.
        if (maxNumber != null && maxNumber > 0) container.setMaxNrOfInstances(maxNumber);
        if (maxAge != null && maxAge > 0) container.setMaxInstanceAge(maxAge);
        return (Container)m2m.update(path, container);
    }

    /**
     * Delete Container.
     * 
     * @param path container path.
     * @throws OneM2mNotFoundException
     * @throws OneM2mConflictException
     * @throws OneM2mBadRequestException
     * @throws OneM2mAccessDeniedException
     */
    public void deleteContainer(String path) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
        m2m.deleteByPath(path);
    }

    /**
     * Return Container.
     * 
     * @param path container path.
     * @return Container.
     * @throws OneM2mNotFoundException
     * @throws OneM2mConflictException
     * @throws OneM2mBadRequestException
     * @throws OneM2mAccessDeniedException
     * @throws OneM2mContentsUnacceptable
     */
    public Container getContainer(String path) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
        // The cast throws ClassCastException if the path resolves to a different resource type.
        return (Container) m2m.getByPath(path);
    }
}
