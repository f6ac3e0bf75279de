/*
 * A parsed font-family resource: the family's fonts in document order, each with its resource id,
 * weight and italic flag, as FontXmlParser fills them.
 */
package res;

import java.util.List;

/** The fonts of a font-family resource. */
public final class FontFamilyEntry {
    public final List<Font> fonts;

    public FontFamilyEntry(List<Font> fonts) {
        this.fonts = fonts;
    }

    public static final class Font {
        public final int resId;
        public final int weight;
        public final boolean italic;

        public Font(int resId, int weight, boolean italic) {
            this.resId = resId;
            this.weight = weight;
            this.italic = italic;
        }
    }
}
