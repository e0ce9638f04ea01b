/*
 * Holds the app's C2D_MESSAGE permission name as a constant that code can reference.
 */
package com.galrolix.laporte;

public final class Manifest {
	public static final class permission {
		@SuppressWarnings("hiding")
		public static final java.lang.String C2D_MESSAGE = "com.galrolix.laporte.permission.C2D_MESSAGE";
	}
}
