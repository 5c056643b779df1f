/*
 * Wraps one mutable float that can be read, replaced, increased or decreased in place through a
 * shared reference.
 */
package org.dallelia.glang;

public class FinalFloat
{
	private float value;
	
	public FinalFloat(float value)
	{
		this.value = value;
	}
	
	public float get()
	{
		return value;
	}
	
	public void set(float value)
	{
		this.value = value;
	}
	
	public void add(float value)
	{
		this.value += value;
	}
	
	public void sub(float value)
	{
		this.value -= value;
	}
}
