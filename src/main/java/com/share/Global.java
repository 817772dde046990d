package com.share;

/**
 * Values shared by the screens for the life of the process.
 */
public class Global {
	/** Name of the famous user opened last. */
	public static String id;
	/** List index of the famous user opened last: HomePage highlights that row. */
	public static int position = -1;
	/** Whether push notifications are on; they are until the user turns them off. */
	public static boolean tgl_noti = true;
	/** Famous users' category or country filter; "" = no filter. */
	public static String selected = "";
	/** Normal and featured users' gender or country filter; "" = no filter. */
	public static String normalselect = "";
	/** Size of the last page of famous users received. */
	public static int arraylngt;
}
