/*
 * Address by CSE id and resource identifier: base "A", id "c1" and resource "r1" give URL
 * "A/~/c1/r1" and target "/c1/r1".
 */
package com.norvilix.onem2m;

public class UnstructuredSpRelativeAddress implements OneM2mResourceAddress
{
	String address;
	String cseId;
	String resourceId;
	
	public UnstructuredSpRelativeAddress(String address, String cseId, String resourceId)
	{
		this.address = address;
		this.cseId = cseId;
		this.resourceId = resourceId;
	}
	
	@Override
	public String toUrl()
	{
		return address + "/~/" + cseId + "/" + resourceId;
	}

	@Override
	public String getTo()
	{
		return "/" + cseId + "/" + resourceId;
	}	
}
