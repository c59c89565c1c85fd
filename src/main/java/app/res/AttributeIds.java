package app.res;

/**
 * Two fixed lists of attribute ids, shared as public static arrays.
 */
public abstract class AttributeIds {
	
	//attr
	public static final int[] secondaryAttrIds = {
		16842931,
		2130969238,
		2130969239,
		2130969240,
		2130969289,
		2130969299,
		2130969300
	};
	
	public static final int[] primaryAttrIds = {
		2130969226,
		2130969657
	};
	
}
