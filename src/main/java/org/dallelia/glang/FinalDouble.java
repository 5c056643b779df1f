/*
 * Wraps one mutable double that can be read, replaced, increased or decreased in place through a
 * shared reference.
 */
package org.dallelia.glang;

public class FinalDouble
{
	private double value;
	
	public FinalDouble(double value)
	{
		this.value = value;
	}
	
	public double get()
	{
		return value;
	}
	
	public void set(double value)
	{
		this.value = value;
	}
	
	public void add(double value)
	{
		this.value += value;
	}
	
	public void sub(double value)
	{
		this.value -= value;
	}
}
