/*
 * Checks that add and sub update the value held by FinalDouble and FinalFloat: 1.5 plus 2 minus
 * 0.5 must equal exactly 3.0.
 */
package org.dallelia.glang;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FinalValuesTest
{
	@Test
	public void addAndSubChangeTheHeldValue()
	{
		FinalDouble d = new FinalDouble(1.5);
		d.add(2);
		d.sub(0.5);
		assertEquals(3.0, d.get(), 0);
		
		FinalFloat f = new FinalFloat(1.5f);
		f.add(2);
		f.sub(0.5f);
		assertEquals(3.0f, f.get(), 0);
	}
}
