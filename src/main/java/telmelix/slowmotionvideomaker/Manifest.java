/*
 * Exposes the app's custom C2D_MESSAGE permission name as a string constant that other code can
 * reference.
 */
package telmelix.slowmotionvideomaker;

public final class Manifest { 
    public static final class permission {
        public static final String C2D_MESSAGE="telmelix.slowmotionvideomaker.permission.C2D_MESSAGE";
    }
}
