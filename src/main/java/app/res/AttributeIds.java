/*
 * Holds two fixed arrays of coordinator-layout attribute resource ids: one is a numeric id plus
 * the layout_ child attributes, and the other holds keylines and the status bar background.
 */
package app.res;

import androidx.coordinatorlayout.R;

public abstract class AttributeIds {
	
	//attr
	public static final int[] secondaryAttrIds = {
		16842931,
		R.attr.layout_anchor,
		R.attr.layout_anchorGravity,
		R.attr.layout_behavior,
		R.attr.layout_dodgeInsetEdges,
		R.attr.layout_insetEdge,
		R.attr.layout_keyline
	};
	
	public static final int[] primaryAttrIds = {
		R.attr.keylines,
		R.attr.statusBarBackground
	};
	
}
