package com.norvilix.onem2m;

/**
 * oneM2M Address Form
 */

public enum OneM2mAddressForm {
	/**
	 * The factories in OneM2mAddressGenerator build only the first two forms.
	 */
	CSE_Relative, SP_Relative, Absolute;
}
