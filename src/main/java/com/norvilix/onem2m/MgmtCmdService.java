/*
 * Builds and manages mgmtCmd resources through the shared OneM2MSimpleInterface. Each method gets
 * a blank mgmtCmd from the resource factory, fills in only the attributes that call needs, and
 * sends it as a create, update, discovery or delete. Commands are created in immediate-once exec
 * mode. They are run later by an update that sets execEnable, optionally with new request
 * arguments.
 */
package com.norvilix.onem2m;

import com.norvilix.onem2m.exceptions.OneM2mAccessDeniedException;
import com.norvilix.onem2m.exceptions.OneM2mBadRequestException;
import com.norvilix.onem2m.exceptions.OneM2mConflictException;
import com.norvilix.onem2m.exceptions.OneM2mNotFoundException;
import com.norvilix.onem2m.resource.MgmtCmd;
import com.norvilix.onem2m.resource.OneM2MResourceType;

public class  MgmtCmdService {
	OneM2MSimpleInterface m2m;
	
	public MgmtCmdService(OneM2MSimpleInterface m2m) {
		this.m2m = m2m;
	}
	
	/**
	 * Joins the argument array with commas before storing it, so {"reboot","now"} becomes
	 * "reboot,now". An empty array gives an empty string, and a null array throws
	 * NullPointerException from String.join.
	 */
	public MgmtCmd createMgmtCmd(String name, String cmdType, String[] reqArgs, String execTarget, String description)
			throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		MgmtCmd cmd = (MgmtCmd) this.m2m.getResourceFactory().createResource(OneM2MResourceType.mgmtCmd);
		cmd.setCmdType(cmdType);
		cmd.setExecReqArgs(String.join(",", reqArgs));
		cmd.setExecTarget(execTarget);
		cmd.setDescription(description);
		cmd.setExecMode(MgmtCmd.ExecMode.IMMEDIATEONCE.getCode());
		
		// Passes null as the parent path, unlike NodeService, which creates nodes under "/".
		return (MgmtCmd)this.m2m.create(null, name, cmd);
	}
	
	public MgmtCmd createMgmtCmd(String name, String cmdType, String reqArgs, String execTarget, String description)
			throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		MgmtCmd cmd = (MgmtCmd) this.m2m.getResourceFactory().createResource(OneM2MResourceType.mgmtCmd);
		cmd.setCmdType(cmdType);
		cmd.setExecReqArgs(reqArgs);
		cmd.setExecTarget(execTarget);
		cmd.setDescription(description);
		cmd.setExecMode(MgmtCmd.ExecMode.IMMEDIATEONCE.getCode());
		
		return (MgmtCmd)this.m2m.create(null,name, cmd);
	}

	public MgmtCmd executeMgmtCmd(String name)
			throws OneM2mNotFoundException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		// The update body is a fresh factory resource with only execEnable set here. The name is
		// used directly as the update path.
		MgmtCmd cmd = (MgmtCmd) this.m2m.getResourceFactory().createResource(OneM2MResourceType.mgmtCmd);
		cmd.setExecEnable(true);
		
		return (MgmtCmd)this.m2m.update(name, cmd);
	}

	public void deleteMgmtCmd(String name)
			throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		this.m2m.deleteByPath(name);
	}

	public MgmtCmd getMgmtCmd(String name)
			throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		return (MgmtCmd) this.m2m.discovery(name, "rcn=4");
	}

	/**
	 * Does the same as the one-argument execute but also replaces the stored request arguments in
	 * the same update. reqArgs is sent as given, not joined.
	 */
	public MgmtCmd executeMgmtCmd(String name, String reqArgs) throws OneM2mNotFoundException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		MgmtCmd cmd = (MgmtCmd) this.m2m.getResourceFactory().createResource(OneM2MResourceType.mgmtCmd);
		cmd.setExecEnable(true);
		cmd.setExecReqArgs(reqArgs);
		
		return (MgmtCmd)this.m2m.update(name, cmd);
	}


}
