/*
 * Keeps a process-wide set of module names and a comma-separated list of them that begins with
 * media3.common.
 */
package unnamed;

import java.util.HashSet;

public abstract class ModuleRegistry {

    public static final HashSet MODULES;
    public static String moduleList;

    static {
        MODULES = new HashSet();
        moduleList = "media3.common";
    }

    public static synchronized void registerModule(String name) {
        // add returns false for a duplicate, so each name is appended only once.
        if (MODULES.add(name)) {
            moduleList += ", " + name;
        }
    }
}
