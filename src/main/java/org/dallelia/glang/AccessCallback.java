/*
 * Supplies a value of type V on demand through a single no-argument get.
 */
package org.dallelia.glang;

public interface AccessCallback<V>
{
	V get();
}
