/*
 * A single test on a name/value string pair that returns whether the pair matches.
 */
package network.predicate;

import androidx.annotation.NonNull;

public interface PropertyPredicate {
	/**
	 * 属性断言.
	 */
	boolean test(@NonNull String name, @NonNull String value);
}
