/*
 * Declares the same C2D_MESSAGE permission constant for this plugin package.
 */
package net.ixsafen.plugins.playgameservices;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.welronix.rapala.permission.C2D_MESSAGE";
    }
}
