/*
 * A HashMap whose k method returns a new list of its keys.
 */
package org.dallelia.glang;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GMap<K, V> extends HashMap<K, V>
{
	public List<K> k()
	{
		return new ArrayList<K>(keySet());
	}
}
