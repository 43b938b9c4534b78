/*
 * Wraps group resources and their fan-out points as calls on the shared OneM2MSimpleInterface.
 * Each create or update first asks the interface's resource factory for an empty group, fills in
 * only the attributes it was given, and passes it to create or update. Deletes and reads go
 * straight to deleteByPath and getByPath and cast what comes back. The fan-out methods take a
 * resource the caller has built and cast each reply to AggregatedResponse. No state is kept beyond
 * the interface reference, so the calls can come in any order.
 */
package com.norvilix.onem2m;

import com.norvilix.onem2m.exceptions.OneM2mAccessDeniedException;
import com.norvilix.onem2m.exceptions.OneM2mBadRequestException;
import com.norvilix.onem2m.exceptions.OneM2mConflictException;
import com.norvilix.onem2m.exceptions.OneM2mContentsUnacceptable;
import com.norvilix.onem2m.exceptions.OneM2mNotFoundException;
import com.norvilix.onem2m.resource.AggregatedResponse;
import com.norvilix.onem2m.resource.Group;
import com.norvilix.onem2m.resource.OneM2MResource;
import com.norvilix.onem2m.resource.OneM2MResourceType;

import java.util.List;

public class GroupService {
    
    /**
     * Supplies the resource factory and carries every request; it is set once, in the constructor.
     */
    OneM2MSimpleInterface m2m;
    
    public GroupService(OneM2MSimpleInterface m2m) {
        this.m2m = m2m;
    }
    
    /**
     * Copies every argument onto a fresh group, nulls included, so a null memberType or groupName
     * is passed on as it is. The new group is always created directly under the path "/" with the
     * given name. A null ID array adds nothing, and an array such as {"m1","m2"} lands in the
     * group's list in that order.
     */
    public Group createGroup(String name, Integer memberType, Integer maxNrOfMembers, String[] memberIDs, String[] membersAccessControlPolicyIDs, Integer consistencyStrategy, String groupName) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
        Group group = (Group)m2m.getResourceFactory().createResource(OneM2MResourceType.group);
        group.setMemberType(memberType);
        group.setMaxNrOfMembers(maxNrOfMembers);
        if (memberIDs != null) {
            List<String> IDs = group.getMemberIDs();
            for (int i = 0; i < memberIDs.length; i++) {
                IDs.add(memberIDs[i]);
            }
        }
        if (membersAccessControlPolicyIDs != null) {
            List<String> IDs = group.getMembersAccessControlPolicyIDs();
            for (int i = 0; i < membersAccessControlPolicyIDs.length; i++) {
                IDs.add(membersAccessControlPolicyIDs[i]);
            }
        }
        group.setConsistencyStrategy(consistencyStrategy);
        group.setGroupName(groupName);
        return (Group) m2m.create("/", name, group);
    }
    
    /**
     * Builds a partial group: maxNrOfMembers and groupName are set only when they are non-null,
     * and the ID lists hold only the entries passed here, so if memberIDs is {"m3"} the request
     * carries {"m3"} alone. This method cannot change memberType or consistencyStrategy. The name
     * argument is the path handed to update.
     */
    public Group updateGroup(String name, Integer maxNrOfMembers, String[] memberIDs, String[] membersAccessControlPolicyIDs, String groupName) throws OneM2mNotFoundException, OneM2mBadRequestException, OneM2mAccessDeniedException {
        Group group = (Group)m2m.getResourceFactory().createResource(OneM2MResourceType.group);
        if (maxNrOfMembers != null) {
            group.setMaxNrOfMembers(maxNrOfMembers);
        }
        if (memberIDs != null) {
            List<String> IDs = group.getMemberIDs();
            for (int i = 0; i < memberIDs.length; i++) {
                IDs.add(memberIDs[i]);
            }
        }
        if (membersAccessControlPolicyIDs != null) {
            List<String> IDs = group.getMembersAccessControlPolicyIDs();
            for (int i = 0; i < membersAccessControlPolicyIDs.length; i++) {
                IDs.add(membersAccessControlPolicyIDs[i]);
            }
        }
        if (groupName != null) {
            group.setGroupName(groupName);
        }
        return (Group)m2m.update(name, group);
    }

    public void deleteGroup(String name) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
        m2m.deleteByPath(name);
    }

    public Group getGroup(String name) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
        return (Group)m2m.getByPath(name);
    }

    /**
     * Create fanOutPoint resource.
     * 
     * @param fanOutPoint path to fanOutPoint.
     * @param name resourceName.
     * @param resource OneM2MResource.
     * @return AggregatedResponse.
     * @throws OneM2mNotFoundException
     * @throws OneM2mConflictException
     * @throws OneM2mBadRequestException
     * @throws OneM2mAccessDeniedException
     */
    public AggregatedResponse createFanOutPoint(String fanOutPoint, String name, OneM2MResource resource) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
        // The cast throws ClassCastException if create returns anything other than an
        // AggregatedResponse.
        return (AggregatedResponse) m2m.create(fanOutPoint, name, resource);
    }
    
    /**
     * Update fanOutPoint.
     * 
     * @param path resource path.
     * @param resource OneM2MResource.
     * @return updated AggregatedResponse.
     * @throws OneM2mNotFoundException
     * @throws OneM2mConflictException
     * @throws OneM2mBadRequestException
     * @throws OneM2mAccessDeniedException
     */
    public AggregatedResponse updateFanOutPoint(String path, OneM2MResource resource) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
        return (AggregatedResponse)m2m.update(path, resource);
    }

    /**
     * Delete fanOutPoint.
     * 
     * @param path resource path.
     * @return AggregatedResponse.
     * @throws OneM2mNotFoundException
     * @throws OneM2mConflictException
     * @throws OneM2mBadRequestException
     * @throws OneM2mAccessDeniedException
     */
    public AggregatedResponse deleteFanOutPoint(String path) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
        // Unlike the other delete methods here, this one returns the deleteByPath result, cast to
        // AggregatedResponse.
        return (AggregatedResponse) m2m.deleteByPath(path);
    }

    /**
     * Return fanOutPoint.
     * 
     * @param path resource path.
     * @return AggregatedResponse.
     * @throws OneM2mNotFoundException
     * @throws OneM2mConflictException
     * @throws OneM2mBadRequestException
     * @throws OneM2mAccessDeniedException
     * @throws OneM2mContentsUnacceptable
     */
    public AggregatedResponse getFanOutPoint(String path) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
        return (AggregatedResponse)m2m.getByPath(path);
    }
}
