package com.norvilix.onem2m;

/**
 * AE type.
 */
public enum AEType {
               
    /**
     * CSE_Assigned AE-ID type.
     */
    CSE_Assigned,
    
    /**
     * SP_Assigned AE-ID type.
     */
    SP_Assigned
}
