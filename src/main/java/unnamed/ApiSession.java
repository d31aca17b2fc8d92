/*
 * Applies a language picked from a list: the chosen code is stored, the localizer is rebuilt and
 * the screen is redrawn.
 */
package unnamed;

import ru.belmerix.connect.MainActivity;

/** Kind 0: the account screen (owner) and its credentials (handle) a purchase dialog's calls run with. Kind 5: the language choice of MainActivity (handle: the language codes). */
public final class ApiSession implements ChoiceListener {
    public final Object owner;
    public final Object handle;
    public final byte kind;

    public ApiSession(Object owner, Object handle, byte kind) {
        this.owner = owner;
        this.handle = handle;
        this.kind = kind;
    }

    @Override
    public void onChoice(int which) {
        MainActivity a = (MainActivity) owner;
        // which indexes the codes array directly, so it must be a valid row; for example which 1
        // with codes [ru, en] sets en.
        a.language = ((String[]) handle)[which];
        a.prefs.edit().putString("language", a.language).apply();
        a.localizer = new Localizer(a, a.language);
        a.saveSettings();
        a.rebuildUi();
    }
}
