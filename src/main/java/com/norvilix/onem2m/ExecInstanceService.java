package com.norvilix.onem2m;

import com.norvilix.onem2m.exceptions.OneM2mAccessDeniedException;
import com.norvilix.onem2m.exceptions.OneM2mBadRequestException;
import com.norvilix.onem2m.exceptions.OneM2mConflictException;
import com.norvilix.onem2m.exceptions.OneM2mContentsUnacceptable;
import com.norvilix.onem2m.exceptions.OneM2mNotFoundException;
import com.norvilix.onem2m.resource.AnyArgType;
import com.norvilix.onem2m.resource.ExecInstance;
import com.norvilix.onem2m.resource.OneM2MResource;
import com.norvilix.onem2m.resource.OneM2MResourceType;

import java.util.List;

/**
 * Reports command results by updating execInstance resources that sit under a command path.
 */
public class ExecInstanceService {
    
    /**
     * Status codes written to execStatus. Only FINISHED is used in this class.
     */
    static final int INITIATED = 1;
    static final int PENDING = 2;
    static final int FINISHED = 3;
    static final int CANCELLING = 4;
    static final int CANCELLED = 5;
    static final int STATUS_NON_CANCELLABLE = 6;
    
    OneM2MSimpleInterface m2m;
    
    public ExecInstanceService(OneM2MSimpleInterface m2m) {
        this.m2m = m2m;
    }
    
    /**
     * Update success to ExecInstance.
     * 
     * @param cmdName Command name.
     * @param exinName ExInstance name.
     * @param outputArgsNames Output args names.
     * @param outputArgs Output args.
     * @throws OneM2mNotFoundException
     * @throws OneM2mBadRequestException
     * @throws OneM2mAccessDeniedException
     */
    public void updateSuccess(String cmdName, String exinName, String[] outputArgsNames, Object[] outputArgs) throws OneM2mNotFoundException, OneM2mBadRequestException, OneM2mAccessDeniedException {
        ExecInstance exin = (ExecInstance) m2m.getResourceFactory().createResource(OneM2MResourceType.execInstance);
        exin.setExecStatus(FINISHED);
        // A result of 0 marks success. updateFailure writes the caller's code unchecked, so a
        // failure code of 0 would look the same as success.
        exin.setExecResult(0);
        // A null outputArgs sends no result context at all.
        if (outputArgs != null) {
            List<AnyArgType> args = exin.getExecResultContext();
            for (int i = 0; i < outputArgs.length; i++) {
                AnyArgType arg = (AnyArgType)m2m.getResourceFactory().createXmlTypeInstance("anyArgType");
                // Names are matched to values by index. With 3 args and 2 names, the third arg
                // stays unnamed, and surplus names are ignored.
                if (outputArgsNames != null && i < outputArgsNames.length) {
                    arg.setName(outputArgsNames[i]);
                }
                arg.setValue(outputArgs[i]);
                args.add(arg);
            }
        }
        // The target path is cmdName + "/" + exinName, e.g. "cmd1" and "exin1" give "cmd1/exin1".
        // A cmdName ending in "/" would produce a double slash.
        m2m.update(cmdName + "/" + exinName, exin);
    }
    
    /**
     * Update failure to ExecInstance.
     * 
     * @param cmdName Command name.
     * @param exinName ExInstance name.
     * @param failureCode failure code.
     * @throws OneM2mNotFoundException
     * @throws OneM2mBadRequestException
     * @throws OneM2mAccessDeniedException
     */
    public void updateFailure(String cmdName, String exinName, int failureCode) throws OneM2mNotFoundException, OneM2mBadRequestException, OneM2mAccessDeniedException {
        ExecInstance exin = (ExecInstance) m2m.getResourceFactory().createResource(OneM2MResourceType.execInstance);
        exin.setExecStatus(FINISHED);
        exin.setExecResult(failureCode);
        m2m.update(cmdName + "/" + exinName, exin);
    }
    
    /**
     * Update ExecInstance.
     * 
     * @param cmdName Command name.
     * @param exin ExInstance.
     * @throws OneM2mNotFoundException
     * @throws OneM2mBadRequestException
     * @throws OneM2mAccessDeniedException
     */
    public void updateExecInstance(String cmdName, ExecInstance exin) throws OneM2mNotFoundException, OneM2mBadRequestException, OneM2mAccessDeniedException {
        // The path uses the instance's own resource name. A null name yields a path ending in
        // "/null".
        m2m.update(cmdName + "/" + exin.getResourceName(), exin);
    }

    /**
     * Delete ExecInstance.
     * 
     * @param path ExecInstance path.
     * @throws OneM2mNotFoundException
     * @throws OneM2mConflictException
     * @throws OneM2mBadRequestException
     * @throws OneM2mAccessDeniedException
     */
    public void deleteExecInstance(String path) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
        m2m.deleteByPath(path);
    }

    /**
     * Return ExecInstance.
     * 
     * @param path ExecInstance path.
     * @return ExecInstance.
     * @throws OneM2mNotFoundException
     * @throws OneM2mConflictException
     * @throws OneM2mBadRequestException
     * @throws OneM2mAccessDeniedException
     * @throws OneM2mContentsUnacceptable
     */
    public ExecInstance getExecInstance(String path) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
        OneM2MResource resource = m2m.getByPath(path);
        // Returns null when the resource is not an ExecInstance or is null.
        if (resource instanceof ExecInstance) {
            return (ExecInstance) resource;
        } else {
            return null;
        }
    }
}
