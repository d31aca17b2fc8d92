/*
 * Static helpers around newer Android APIs. They build package-info and component-info flag
 * objects from fixed values and read the "projection" extra with a typed Intent lookup. They also
 * register back callbacks with a dispatcher at default priority. The three register methods differ
 * only in the declared type of the callback they accept. The call they make is the same in each.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class CompatApi {

    public static PackageManager.PackageInfoFlags getPackageInfoFlags(){
        return PackageManager.PackageInfoFlags.of(0L);
    }

    public static PackageManager.ComponentInfoFlags getComponentInfoFlags(){
        return PackageManager.ComponentInfoFlags.of(8L);
    }

    public static Object getProjectionExtra(Intent intent){
        // The class-typed overload of getParcelableExtra returns null when no such extra is
        // present.
        return intent.getParcelableExtra("projection", Intent.class);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, BackHandler handler){
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, handler);
    }

    public static void registerPlatformBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback onBackInvoked){
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, onBackInvoked);
    }

    public static void registerLegacyBackCallback(OnBackInvokedDispatcher dispatcher, BackHandler backInvokedCallback){
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, backInvokedCallback);
    }

}
