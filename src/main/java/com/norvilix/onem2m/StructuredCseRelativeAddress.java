/*
 * Address made of a base address, a CSE name and an optional path. One leading slash is dropped
 * from the path, so base "A", name "cse" and path "/ae1" give URL "A/cse/ae1" and target
 * "cse/ae1"; an empty path gives "A/cse" and "cse".
 */
package com.norvilix.onem2m;

public class StructuredCseRelativeAddress implements OneM2mResourceAddress
{
	String address;
	String cseName;
	String path;
	
	public StructuredCseRelativeAddress(String address, String cseName, String path)
	{
		this.address = address;
        this.cseName = cseName;
        this.path = path;
        
        if (this.path != null && this.path.startsWith("/"))
            this.path = this.path.substring(1);
	}
	
	@Override
	public String toUrl()
	{
        if (path == null || path.equals("") || path.equals("/"))
            return address + "/" + cseName;
        else
        	return address + "/" + cseName + "/" + path;
	}

	@Override
	public String getTo()
	{
        if (path == null || path.equals("") || path.equals("/"))
            return cseName;
        else
        	return cseName + "/" + path;
	}	
}
