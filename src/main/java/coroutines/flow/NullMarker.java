/*
 * One shared Symbol named NULL, compared by identity as a sentinel.
 */
package coroutines.flow;

import kotlinx.coroutines.internal.Symbol;

public abstract class NullMarker {
	public static final Symbol NULL_VALUE = new Symbol("NULL");
}
