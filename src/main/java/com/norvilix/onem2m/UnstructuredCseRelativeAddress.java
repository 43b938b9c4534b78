/*
 * Address by resource identifier alone: base "A" and identifier "r1" give URL "A/r1" and target
 * "r1".
 */
package com.norvilix.onem2m;

public class UnstructuredCseRelativeAddress implements OneM2mResourceAddress
{
	String address;
	String cseId;
	String resourceId;
	
	public UnstructuredCseRelativeAddress(String address, String resourceId)
	{
		this.address = address;
		this.resourceId = resourceId;
	}
	
	@Override
	public String toUrl()
	{
		return address + "/" + resourceId;
	}

	@Override
	public String getTo()
	{
		return resourceId;
	}	
}
