/*
 * Turns a resource path or resource id into a request target and supplies the AE-ID stem for
 * registration, based on a stored scheme-and-authority, CSE id and CSE name. Two nested subclasses
 * fill in the abstract methods. The CSE-relative form builds structured addresses from the CSE
 * name, builds unstructured ones from the scheme and authority alone, and uses stems "C" or "S".
 * The SP-relative form adds the CSE id to both address kinds and prefixes its stems with "/". The
 * static factories create instances, since the subclass constructors are package-private.
 */
package com.norvilix.onem2m;

public abstract class OneM2mAddressGenerator {
	private String cseId;
	private String cseName;
	private String scheme_and_authority;

	public OneM2mAddressGenerator(String scheme_and_authority, String cseId, String cseName) {
		this.scheme_and_authority = scheme_and_authority;
		this.cseName = cseName;
		this.cseId = cseId;
	}

	/**
	 * cseId stays null with this constructor, so getCseId returns null.
	 */
	public OneM2mAddressGenerator(String scheme_and_authority, String cseName) { // CSE-Relative
		this.scheme_and_authority = scheme_and_authority;
		this.cseName = cseName;

	}

	public String getSchemeAndAuthority() {
		return scheme_and_authority;
	}

	public String getCseName() {
		return cseName;
	}

	public String getCseId() {
		return cseId;
	}

	public abstract OneM2mResourceAddress generateStructured(String resourcePath);

	public abstract OneM2mResourceAddress generateUnstructured(String resourceId);

	public abstract String generateAeIdStem(AEType aeType);

	/**
	 * Empty, "/" or null parents address resourcePath alone; otherwise exactly one slash is
	 * inserted only when neither side has one, so ("a", "b") and ("a/", "b") both give "a/b".
	 */
	public OneM2mResourceAddress generateStructured(String parentPath, String resourcePath) {
		if (parentPath == null || parentPath.equals("") || parentPath.equals("/")) {
			return generateStructured(resourcePath);
		} else {
			if (parentPath.endsWith("/") || resourcePath.startsWith("/")) {
				return generateStructured(parentPath + resourcePath);
			} else {
				return generateStructured(parentPath + "/" + resourcePath);
			}
		}
	}

	static class CseRelativeAddressGenerator extends OneM2mAddressGenerator {
		CseRelativeAddressGenerator(String scheme_and_authority, String cseName) { // CSE-Relative
			super(scheme_and_authority, cseName);
		}

		CseRelativeAddressGenerator(String scheme_and_authority, String cseId, String cseName) {
			super(scheme_and_authority, cseId, cseName);
		}

		@Override
		public OneM2mResourceAddress generateStructured(String resourcePath) {
			return new StructuredCseRelativeAddress(getSchemeAndAuthority(), getCseName(), resourcePath);
		}

		@Override
		public OneM2mResourceAddress generateUnstructured(String resourceId) {
			return new UnstructuredCseRelativeAddress(getSchemeAndAuthority(), resourceId);
		}

		@Override
		public String generateAeIdStem(AEType aeType) {
			// Any aeType other than CSE_Assigned, including null, gives "S".
			if (aeType == AEType.CSE_Assigned) {
				return "C";
			} else {
				return "S";
			}
		}
	}

	static class SpRelativeAddressGenerator extends OneM2mAddressGenerator {
		SpRelativeAddressGenerator(String scheme_and_authority, String cseId, String cseName) { // SP-Relative
			super(scheme_and_authority, cseId, cseName);
		}

		@Override
		public OneM2mResourceAddress generateStructured(String resourcePath) {
			// Unlike the CSE-relative form, both cseId and cseName are passed into the structured
			// address.
			return new StructuredSpRelativeAddress(getSchemeAndAuthority(), getCseId(), getCseName(), resourcePath);
		}

		@Override
		public OneM2mResourceAddress generateUnstructured(String resourceId) {
			return new UnstructuredSpRelativeAddress(getSchemeAndAuthority(), getCseId(), resourceId);
		}

		@Override
		public String generateAeIdStem(AEType aeType) {
			// Same choice as the CSE-relative stems, with a leading "/" added.
			if (aeType == AEType.CSE_Assigned) {
				return "/C";
			} else {
				return "/S";
			}
		}
	}

	public static OneM2mAddressGenerator createCseRelativeAddressGenerator(String scheme_and_authority, String cseId,
			String cseName) {
		return new CseRelativeAddressGenerator(scheme_and_authority, cseId, cseName);
	}

	public static OneM2mAddressGenerator createCseRelativeAddressGenerator(String scheme_and_authority,
			String cseName) {
		return new CseRelativeAddressGenerator(scheme_and_authority, cseName);
	}

	public static OneM2mAddressGenerator createSpRelativeAddressGenerator(String scheme_and_authority, String cseId,
			String cseName) {
		return new SpRelativeAddressGenerator(scheme_and_authority, cseId, cseName);
	}
}
