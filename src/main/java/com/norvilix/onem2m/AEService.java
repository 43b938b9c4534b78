package com.norvilix.onem2m;

import com.norvilix.onem2m.exceptions.OneM2mAccessDeniedException;
import com.norvilix.onem2m.exceptions.OneM2mBadRequestException;
import com.norvilix.onem2m.exceptions.OneM2mConflictException;
import com.norvilix.onem2m.exceptions.OneM2mContentsUnacceptable;
import com.norvilix.onem2m.exceptions.OneM2mNotFoundException;
import com.norvilix.onem2m.resource.AE;
import com.norvilix.onem2m.resource.OneM2MResource;
import com.norvilix.onem2m.resource.OneM2MResourceType;

import java.util.List;

/**
 * Thin wrapper that builds AE resources from the factory and hands them to the
 * OneM2MSimpleInterface. Every call starts from a fresh resource, so only the attributes set here
 * go into the request.
 */
public class AEService {
    
    OneM2MSimpleInterface m2m;
    
    public AEService(OneM2MSimpleInterface m2m) {
        this.m2m = m2m;
    }
    
    /**
     * Create AE.
     * 
     * @param name resource name.
     * @param appID App-ID.
     * @param pointOfAccess Point of Access.
     * @param nodeID Node-ID.
     * @param acpIDs AccessControlPolicyIDs.
     * @return AE
     * @throws OneM2mNotFoundException
     * @throws OneM2mConflictException
     * @throws OneM2mBadRequestException
     * @throws OneM2mAccessDeniedException
     */
    public AE createAE(String name, String appID, String pointOfAccess, String nodeID, String[] acpIDs) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
        // The access control IDs are filled through the generic resource type before the cast to
        // AE further down.
        OneM2MResource resource = m2m.getResourceFactory().createResource(OneM2MResourceType.AE);
        // A null acpIDs leaves the list as the factory made it. Otherwise IDs are appended in
        // array order, and duplicates are kept.
        if (acpIDs != null) {
            List<String> IDs = resource.getAccessControlPolicyIDs();
            for (int i = 0; i < acpIDs.length; i++) {
                IDs.add(acpIDs[i]);
            }
        }
        AE ae = (AE) resource;
        ae.setAppID(appID);
        if (pointOfAccess != null) ae.getPointOfAccess().add(pointOfAccess);
        ae.setNodeLink(nodeID);
        // Reachability follows pointOfAccess, so a null pointOfAccess both leaves the list empty
        // and marks the AE as not reachable.
        ae.setRequestReachability(pointOfAccess != null);
        // Registration always asks for a CSE-assigned AE-ID. The first argument is always null
        // here.
        return m2m.registerAE(null, name, ae, AEType.CSE_Assigned);
    }
    
    /**
     * Create AE.
     * 
     * @param name resource name.
     * @param appID App-ID.
     * @param pointOfAccess Point of Access.
     * @param nodeID Node-ID.
     * @param acpIDs AccessControlPolicyIDs.
     * @param property Property.
     * @return AE
     * @throws OneM2mNotFoundException
     * @throws OneM2mConflictException
     * @throws OneM2mBadRequestException
     * @throws OneM2mAccessDeniedException
     */
    public AE createAE(String name, String appID, String pointOfAccess, String nodeID, String[] acpIDs, String property) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
        
        OneM2MResource resource = m2m.getResourceFactory().createResource(OneM2MResourceType.AE);
        if (acpIDs != null) {
            List<String> IDs = resource.getAccessControlPolicyIDs();
            for (int i = 0; i < acpIDs.length; i++) {
                IDs.add(acpIDs[i]);
            }
        }
        AE ae = (AE) resource;
        ae.setAppID(appID);
        if (pointOfAccess != null) ae.getPointOfAccess().add(pointOfAccess);
        ae.setNodeLink(nodeID);
        ae.setRequestReachability(pointOfAccess != null);
        ae.setProperty(property);
        return m2m.registerAE(null, name, ae, AEType.CSE_Assigned);
    }
    
    /**
     * Builds the AE exactly as createAE does without a property, but hands the caller's aeIdStem
     * to reRegisterAE and passes no AEType.
     */
    public AE reRegisterAE(String aeIdStem, String name, String appID, String pointOfAccess, String nodeID, String[] acpIDs) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
        OneM2MResource resource = m2m.getResourceFactory().createResource(OneM2MResourceType.AE);
        if (acpIDs != null) {
            List<String> IDs = resource.getAccessControlPolicyIDs();
            for (int i = 0; i < acpIDs.length; i++) {
                IDs.add(acpIDs[i]);
            }
        }
        AE ae = (AE) resource;
        ae.setAppID(appID);
        if (pointOfAccess != null) ae.getPointOfAccess().add(pointOfAccess);
        ae.setNodeLink(nodeID);
        ae.setRequestReachability(pointOfAccess != null);
        return m2m.reRegisterAE(aeIdStem, null, name, ae);
    }
    
    /**
     * Update AE.
     * Only PointOfAccess can be updated.
     * 
     * @param name AE path.
     * @param pointOfAccess point of access.
     * @return AE
     * @throws OneM2mNotFoundException
     * @throws OneM2mBadRequestException
     * @throws OneM2mAccessDeniedException
     */
    public AE updateAE(String name, String pointOfAccess) throws OneM2mNotFoundException, OneM2mBadRequestException, OneM2mAccessDeniedException {
        // The request carries only the point of access. Unlike createAE, there is no null check
        // and reachability is not set.
        AE ae = (AE)m2m.getResourceFactory().createResource(OneM2MResourceType.AE);
        ae.getPointOfAccess().add(pointOfAccess);
        return (AE) m2m.update(name, ae);
    }

    /**
     * Delete AE.
     * 
     * @param name AE path.
     * @throws OneM2mNotFoundException
     * @throws OneM2mConflictException
     * @throws OneM2mBadRequestException
     * @throws OneM2mAccessDeniedException
     */
    public void deleteAE(String name) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
        m2m.deleteByPath(name);
    }

    /**
     * Return AE.
     * 
     * @param name AE path.
     * @return AE.
     * @throws OneM2mNotFoundException
     * @throws OneM2mConflictException
     * @throws OneM2mBadRequestException
     * @throws OneM2mAccessDeniedException
     * @throws OneM2mContentsUnacceptable
     */
    public AE getAE(String name) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
        // If the path resolves to a resource that is not an AE, the cast throws ClassCastException
        // instead of returning null.
        return (AE) m2m.getByPath(name);
    }
}
