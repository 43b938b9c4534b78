/*
 * Callbacks passed to the NorvilixMsInterface constructor to handle incoming requests. The four
 * management-object methods receive the node id and the definition code mgd and return a
 * NorvilixMsResponse. executeMgmtCmd gets only the request and returns a command response that can
 * carry a deferred result.
 */
package com.norvilix.onem2m.management;

public interface NorvilixMSInterfaceListener {

	NorvilixMsResponse createMgmtObj(NorvilixMsInterface intf,NorvilixMsRequest req, String nodeId,int mgd);

	NorvilixMsResponse updateMgmtObj(NorvilixMsInterface intf,NorvilixMsRequest req, String nodeId,int mgd);

	NorvilixMsResponse deleteMgmtObj(NorvilixMsInterface intf,NorvilixMsRequest req, String nodeId,int mgd);

	NorvilixMsResponse retrieveMgmtObj(NorvilixMsInterface intf,NorvilixMsRequest req, String nodeId, int mgd);

	NorvilixMsMgmtCmdResponse executeMgmtCmd(NorvilixMsInterface intf,NorvilixMsRequest req);
}
