/*
 * Gives access to an EngineLoader held in the lookup field.
 */
package vlc;

import loader.EngineLoader;

public class AssetLookup {
    public final EngineLoader lookup;

    public AssetLookup(EngineLoader lookup) {
        this.lookup = lookup;
    }
}
