/*
 * Request operations, each with a request code and a bit for access control masks.
 */
package com.norvilix.onem2m.resource;

public enum OneM2MOperation {
    CREATE(1, 1),
    RETRIEVE(2, 2),
    /**
     * acpCode values are powers of two so they can be OR-ed; CREATE plus UPDATE gives 1 | 4 = 5.
     */
    UPDATE(3, 4),
    DELETE(4, 8),
    NOTIFY(5, 16),
    /**
     * DISCOVERY shares request code 2 with RETRIEVE and differs only in its acpCode, 32.
     */
    DISCOVERY(2, 32);
    
    int code;
    int acpCode;
    
    OneM2MOperation(int code, int acpCode) {
        this.code = code;
        this.acpCode = acpCode;
    }
    
    public int getCode() {
        return code;
    }
    
    public int getAcpCode() {
    	return acpCode;
    }
}
