package com.norvilix.onem2m;

import com.norvilix.onem2m.exceptions.OneM2mAccessDeniedException;
import com.norvilix.onem2m.exceptions.OneM2mBadRequestException;
import com.norvilix.onem2m.exceptions.OneM2mConflictException;
import com.norvilix.onem2m.exceptions.OneM2mContentsUnacceptable;
import com.norvilix.onem2m.exceptions.OneM2mNotFoundException;
import com.norvilix.onem2m.resource.AccessControlPolicy;
import com.norvilix.onem2m.resource.OneM2MOperation;
import com.norvilix.onem2m.resource.OneM2MResourceType;

/**
 * Builds accessControlPolicy resources and sends them through the OneM2MSimpleInterface.
 */
public class AccessControlPolicyService {
    
    OneM2MSimpleInterface m2m;
    
    public AccessControlPolicyService(OneM2MSimpleInterface m2m) {
        this.m2m = m2m;
    }
    
    /**
     * Create AccessControlPolicy.
     * 
     * @param parent resource path.
     * @param name resource name. if null, the name is assigned by CSE.
     * @param originators Acceptable originators.
     * @param ipv4Addresses IPv4 addresses.
     * @param ipv6Addresses IPv6 addresses.
     * @param op Operation.
     * @return created acp.
     * @throws OneM2mNotFoundException
     * @throws OneM2mConflictException
     * @throws OneM2mBadRequestException
     * @throws OneM2mAccessDeniedException
     */
    public AccessControlPolicy createAccessControlPolicy(String parent, String name, String[] originators, String[] ipv4Addresses, String[] ipv6Addresses, OneM2MOperation ... op) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
        // op is varargs, so calling with no operations passes an empty array, not null.
        AccessControlPolicy acp = (AccessControlPolicy)m2m.getResourceFactory().createResource(OneM2MResourceType.accessControlPolicy);
        // Privileges and selfPrivileges always get the identical rule. Changing one without the
        // other would let the ACP resource itself be governed differently from the resources it
        // protects.
        acp.getPrivileges().setAccessControlRule(originators, ipv4Addresses, ipv6Addresses, op);
        acp.getSelfPrivileges().setAccessControlRule(originators, ipv4Addresses, ipv6Addresses, op);
        return (AccessControlPolicy) m2m.create(parent, name, acp);
    }
    
    /**
     * Update AccessControlPolicy.
     * 
     * @param path resource path.
     * @param originators Acceptable originators.
     * @param ipv4Addresses IPv4 addresses.
     * @param ipv6Addresses IPv6 addresses.
     * @param op Operation.
     * @return updated acp.
     * @throws OneM2mNotFoundException
     * @throws OneM2mBadRequestException
     * @throws OneM2mAccessDeniedException
     */
    public AccessControlPolicy updateAccessControlPolicy(String path, String[] originators, String[] ipv4Addresses, String[] ipv6Addresses, OneM2MOperation ... op) throws OneM2mNotFoundException, OneM2mBadRequestException, OneM2mAccessDeniedException {
        // The rule is built only from the arguments, never from the current ACP, so an originator
        // or address left out is not carried over by this method.
        AccessControlPolicy acp = (AccessControlPolicy)m2m.getResourceFactory().createResource(OneM2MResourceType.accessControlPolicy);
        acp.getPrivileges().setAccessControlRule(originators, ipv4Addresses, ipv6Addresses, op);
        acp.getSelfPrivileges().setAccessControlRule(originators, ipv4Addresses, ipv6Addresses, op);
        return (AccessControlPolicy)m2m.update(path, acp);
    }

    /**
     * Delete AccessControlPolicy.
     * 
     * @param path resource path.
     * @throws OneM2mNotFoundException
     * @throws OneM2mConflictException
     * @throws OneM2mBadRequestException
     * @throws OneM2mAccessDeniedException
     */
    public void deleteAccessControlPolicy(String path) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
        m2m.deleteByPath(path);
    }

    /**
     * Return AccessControlPolicy.
     * 
     * @param path resource path.
     * @return AccessControlPolicy.
     * @throws OneM2mNotFoundException
     * @throws OneM2mConflictException
     * @throws OneM2mBadRequestException
     * @throws OneM2mAccessDeniedException
     * @throws OneM2mContentsUnacceptable
     */
    public AccessControlPolicy getAccessControlPolicy(String path) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
        // The cast throws ClassCastException if the path resolves to a different resource type.
        return (AccessControlPolicy)m2m.getByPath(path);
    }
}
