/*
 * Strips all null elements from the given list in place, returning it.
 */
package app.json;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {
	public static <V> List<V> removeNulls(List<V> list) {
		List<V> nulls = new ArrayList<V>();
		nulls.add(null);
		list.removeAll(nulls);
		return list;
	}
}
