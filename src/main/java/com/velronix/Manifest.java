package com.velronix;

public final class Manifest{
    public static final class permission{
    	/**
    	 * The permission name is scoped by the com.velronix package name.
    	 */
    	public static final String C2D_MESSAGE = "com.velronix.permission.C2D_MESSAGE";
    }
}
