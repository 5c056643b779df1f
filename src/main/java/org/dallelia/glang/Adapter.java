/*
 * Converts a FROM value into a TO value through adapt and onAdapt.
 */
package org.dallelia.glang;

public interface Adapter<FROM, TO>
{
	public TO adapt(FROM from);
	
	public TO onAdapt(FROM from);
}
