/*
 * Lets list entries report whether they are section headers.
 */
package com.velronix;

public interface Item{
    public boolean isSection();
	 
}
