/*
 * Address of the form base/~/cseId/cseName/path, with target "/cseId/cseName/path".
 */
package com.norvilix.onem2m;

public class StructuredSpRelativeAddress implements OneM2mResourceAddress
{
	String address;
	String cseId;
	String cseName;
	String path;
	
	public StructuredSpRelativeAddress(String address, String cseId, String cseName, String path)
	{
		this.address = address;
		// A path already starting with "/~/" or "~/" is taken as complete, so the CSE id and name
		// stay null and the path alone is used below.
		if (path == null || (!path.startsWith("/~/") && !path.startsWith("~/")))
		{
			this.cseId = cseId;
			this.cseName = cseName;
		}
        this.path = path;
        
        if (this.path != null && this.path.startsWith("/"))
            this.path = this.path.substring(1);
	}
	
	@Override
	public String toUrl()
	{
		// With null cseId, path "/~/c1/ae1" was stored as "~/c1/ae1", giving URL "A/~/c1/ae1";
		// getTo drops the "~" to give "/c1/ae1".
		if (cseId == null)
			return address + "/" + path;
        if (path == null || path.equals("") || path.equals("/"))
            return address + "/~/" + cseId + "/" + cseName;
        else
        	return address + "/~/" + cseId + "/" + cseName + "/" + path;
	}

	@Override
	public String getTo()
	{
		if (cseId == null)
			return path.substring(1);
        if (path == null || path.equals("") || path.equals("/"))
            return "/" + cseId + "/" + cseName;
        else
        	return "/" + cseId + "/" + cseName + "/" + path;
	}	
}
