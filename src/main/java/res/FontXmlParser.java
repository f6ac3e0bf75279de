/*
 * Reads a font-family XML resource into a FontFamilyEntry, taking every attribute from the Android
 * namespace.
 */
package res;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class FontXmlParser {
    private static final String NS = "http://schemas.android.com/apk/res/android";

    /** Null when the first tag is not font-family. fontStyle 1 is italic. */
    public static FontFamilyEntry parse(XmlResourceParser parser, Resources resources)
            throws XmlPullParserException, IOException {
        int type;
        // Skips processing instructions, text and any other tokens up to the first start tag or
        // the end of the document.
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
        }
        if (type != XmlPullParser.START_TAG || !"font-family".equals(parser.getName())) {
            return null;
        }
        List<FontFamilyEntry.Font> fonts = new ArrayList<>();
        // The family's depth bounds the loop: it stops at the END_TAG that returns to this depth.
        // Font tags at any depth inside the family are therefore collected.
        int depth = parser.getDepth();
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                && (type != XmlPullParser.END_TAG || parser.getDepth() > depth)) {
            if (type == XmlPullParser.START_TAG && "font".equals(parser.getName())) {
                // Missing attributes default to resource id 0, weight 400 and not italic, so a
                // font with only fontWeight 700 yields Font(0, 700, false).
                fonts.add(new FontFamilyEntry.Font(
                        parser.getAttributeResourceValue(NS, "font", 0),
                        parser.getAttributeIntValue(NS, "fontWeight", 400),
                        parser.getAttributeIntValue(NS, "fontStyle", 0) == 1));
            }
        }
        return new FontFamilyEntry(fonts);
    }
}
