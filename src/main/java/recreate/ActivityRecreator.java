/*
 * Static fields resolve in declaration order when the class loads: the main Handler, the
 * ActivityThread class, two Activity fields, then three ActivityThread methods.
 */
package recreate;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Framework members for relaunching an activity, found by reflection; each is null when absent.
 */
public final class ActivityRecreator {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * This must stay before the method lookups, because findMethod reads it; a null class makes
     * each method lookup end as null.
     */
    public static final Class<?> activityThreadClass = findClass("android.app.ActivityThread");
    public static final Field mainThreadField = findField("mMainThread");
    public static final Field tokenField = findField("mToken");
    /**
     * There are two signatures, with and without a trailing String, and either may resolve.
     */
    public static final Method stopMethod = findMethod("performStopActivity", IBinder.class, boolean.class, String.class);
    public static final Method stopMethodCompat = findMethod("performStopActivity", IBinder.class, boolean.class);
    public static final Method relaunchMethod = findMethod("requestRelaunchActivity", IBinder.class, List.class,
            List.class, int.class, boolean.class, Configuration.class, Configuration.class, boolean.class, boolean.class);

    private ActivityRecreator() {
    }

    /**
     * Catches Throwable, not only ClassNotFoundException, so linkage errors also end as null
     * instead of failing class initialization.
     */
    private static Class<?> findClass(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable e) {
            return null;
        }
    }

    private static Field findField(String name) {
        try {
            // Looks only on Activity itself, not its superclasses; setAccessible allows private
            // fields to be read.
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable e) {
            return null;
        }
    }

    private static Method findMethod(String name, Class<?>... parameterTypes) {
        try {
            Method method = activityThreadClass.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            return null;
        }
    }
}
