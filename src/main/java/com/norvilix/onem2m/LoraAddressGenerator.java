/*
 * Builds addresses that put the CSE-ID and the CSE-Name in front of each resource path, both for
 * the full URL and for the "to" target. generateStructured takes the base scheme and authority,
 * the CSE-ID and the CSE-Name from the superclass, adds a path, and wraps them in a
 * LoraSpRelativeStructured, whose two methods join those parts with slashes. No unstructured
 * addresses are produced, and AE-ID stems depend only on the AE type.
 */
package com.norvilix.onem2m;

/**
 * OneM2mAddressGenerator for LoRa-compatible SP Relative Structured.
 * @see LoraSpRelativeStructured#toUrl()
 * @see LoraSpRelativeStructured#getTo()
 */
public class LoraAddressGenerator extends OneM2mAddressGenerator {

    static class LoraSpRelativeStructured implements OneM2mResourceAddress {
        
        String address;
        String cseId;
        String cseName;
        String path;
        
        public LoraSpRelativeStructured(String address, String cseId, String cseName, String path) {
            this.address = address;
            this.cseId = cseId;
            this.cseName = cseName;
            this.path = path;
            // Drops one leading slash so that the joins below do not yield a double slash:
            // "/cin/cin000001" becomes "cin/cin000001", and "/" becomes empty.
            if (this.path != null && this.path.startsWith("/")) {
                this.path = this.path.substring(1);
            }
        }
        
        /**
         * @return address + "/" + cseId + "/" + cseName + "/" + path
         * e.g., "http://lora.example:8080/cloud-cse/cseName/cin/cin000001"
         */
        @Override
        public String toUrl() {
            if (path == null || path.equals("") || path.equals("/")) {
                return address + "/" + cseId + "/" + cseName;
            } else {
                return address + "/" + cseId + "/" + cseName + "/" + path;
            }
        }
        
        /**
         * @return "/" + cseId + "/" + cseName + "/" + path
         * e.g., "/cloud-cse/cseName/cin/cin000001"
         */
        @Override
        public String getTo() {
            if (path == null || path.equals("") || path.equals("/")) {
                return "/" + cseId + "/" + cseName;
            } else {
                return "/" + cseId + "/" + cseName + "/" + path;
            }
        }
    }
    
    /**
     * Constructor.
     * 
     * @param address ipAddress base.
     * @param cseId CSE-ID.
     * @param cseName CSE-Name.
     */
    public LoraAddressGenerator(String address, String cseId, String cseName) {
        super(address, cseId, cseName);
    }

    /**
     * Generate LoraSpRelativeStructured.
     * @see LoraSpRelativeStructured
     */
    @Override
    public OneM2mResourceAddress generateStructured(String path) {
        return new LoraSpRelativeStructured(getSchemeAndAuthority(), getCseId(), getCseName(), path);
    }

    /**
     * @return always null.
     */
    @Override
    public OneM2mResourceAddress generateUnstructured(String resourceId) {
        return null;
    }

    @Override
    public String generateAeIdStem(AEType aeType) {
        // Any value other than CSE_Assigned, including SP_Assigned and null, yields "/S".
        if (aeType == AEType.CSE_Assigned) {
            return "/C";
        } else {
            return "/S";
        }
    }
}
