package coroutines.flow;

import markers.MarkerSymbol;

public abstract class NullMarker {
	/**
	 * A single shared instance, so holders compare against it by identity.
	 */
	public static final MarkerSymbol NULL_VALUE = new MarkerSymbol("NULL", 1);
}
