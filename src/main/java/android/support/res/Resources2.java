/*
 * Holds compile-time int constants for resource lookups: Attr gives attribute IDs, Styleable
 * groups attribute IDs into int[] arrays alongside index constants that name positions in them,
 * and Id gives view and tag IDs. A styled-attribute lookup returns values in the same order as the
 * array it was given, so each index constant has to keep matching the position of its attribute in
 * the array it names. Apart from building the Styleable arrays during static initialization, no
 * code runs here.
 */
package android.support.res;

public final class Resources2 {
    /**
     * Attribute IDs. The Styleable arrays below name them.
     */
    public static final class Attr {
        /**
         * This is a separate ID from android.R.attr.alpha. ColorStateListItem holds both of them,
         * with the framework alpha at index 1 and this one after it.
         */
        public static final int alpha = 2130968623;
        public static final int font = 2130968802;
        public static final int fontProviderAuthority = 2130968804;
        public static final int fontProviderCerts = 2130968805;
        public static final int fontProviderFetchStrategy = 2130968806;
        public static final int fontProviderFetchTimeout = 2130968807;
        public static final int fontProviderPackage = 2130968808;
        public static final int fontProviderQuery = 2130968809;
        public static final int fontStyle = 2130968810;
        public static final int fontVariationSettings = 2130968811;
        public static final int fontWeight = 2130968812;
        public static final int ttcIndex = 2130969100;
    }

    /**
     * Each int[] lists attribute IDs in ascending order, and each index constant is a position in
     * that array. For example, ColorStateListItem_alpha = 2 points at Attr.alpha. Inserting an ID
     * shifts every index after it.
     */
    public static final class Styleable {
        /**
         * There are three slots, one for each index constant below, and the framework color sits
         * first at index 0.
         */
        public static final int[] ColorStateListItem = new int[]{android.R.attr.color,
                android.R.attr.alpha, Attr.alpha};
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        /**
         * This array holds only the six app font-provider attributes. The FontFamily_fontProvider*
         * constants below index it from 0 to 5, so FontFamily_fontProviderFetchTimeout = 3 reads
         * Attr.fontProviderFetchTimeout.
         */
        public static final int[] FontFamily = new int[]{Attr.fontProviderAuthority, Attr.fontProviderCerts,
                Attr.fontProviderFetchStrategy, Attr.fontProviderFetchTimeout, Attr.fontProviderPackage,
                Attr.fontProviderQuery};
        /**
         * These index constants come before the FontFamilyFont array they index, which Java allows
         * for static final ints. They point into the framework half of that array.
         */
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        /**
         * Slots 0 to 4 hold framework attributes and slots 5 to 9 hold app attributes of the same
         * names. For example, FontFamilyFont_font = 5 points at Attr.font.
         */
        public static final int[] FontFamilyFont = new int[]{android.R.attr.font, android.R.attr.fontWeight,
                android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings,
                Attr.font, Attr.fontStyle, Attr.fontVariationSettings, Attr.fontWeight, Attr.ttcIndex};
        /**
         * The app half is in a different order from the framework half, so an app index is not the
         * framework index plus 5. FontFamilyFont_android_fontWeight is 1, but
         * FontFamilyFont_fontWeight is 8, because app fontWeight comes after font, fontStyle and
         * fontVariationSettings. Likewise ttcIndex is 3 in the framework half and 9 in the app
         * half.
         */
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * Twelve framework attributes are indexed 0 to 11 by the GradientColor_android_*
         * constants. For example, GradientColor_android_tileMode = 6 reads
         * android.R.attr.tileMode, the seventh entry.
         */
        public static final int[] GradientColor = new int[]{android.R.attr.startColor,
                android.R.attr.endColor, android.R.attr.type, android.R.attr.centerX, android.R.attr.centerY,
                android.R.attr.gradientRadius, android.R.attr.tileMode, android.R.attr.centerColor,
                android.R.attr.startX, android.R.attr.startY, android.R.attr.endX, android.R.attr.endY};
        /**
         * GradientColorItem has two slots, color at 0 and offset at 1, and this index is declared
         * just before the array it refers to.
         */
        public static final int GradientColorItem_android_color = 0;
        public static final int[] GradientColorItem = new int[]{android.R.attr.color, android.R.attr.offset};
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
    }

    /**
     * Styleable does not refer to these IDs. The names are in alphabetical order and the values
     * rise in the same order, from action_container = 2131361806 to title = 2131362104.
     */
    public static final class Id {
        public static final int action_container = 2131361806;
        public static final int action_divider = 2131361808;
        public static final int action_image = 2131361809;
        public static final int action_text = 2131361815;
        public static final int actions = 2131361816;
        public static final int async = 2131361826;
        public static final int blocking = 2131361829;
        public static final int chronometer = 2131361851;
        public static final int forever = 2131361938;
        public static final int icon = 2131361951;
        public static final int icon_group = 2131361952;
        public static final int info = 2131361956;
        public static final int italic = 2131361957;
        public static final int line1 = 2131361970;
        public static final int line3 = 2131361971;
        public static final int normal = 2131362004;
        public static final int notification_background = 2131362005;
        public static final int notification_main_column = 2131362006;
        public static final int notification_main_column_container = 2131362007;
        public static final int right_icon = 2131362028;
        public static final int right_side = 2131362029;
        public static final int tag_transition_group = 2131362088;
        public static final int tag_unhandled_key_event_manager = 2131362089;
        public static final int tag_unhandled_key_listeners = 2131362090;
        public static final int text = 2131362091;
        public static final int text2 = 2131362093;
        public static final int time = 2131362103;
        public static final int title = 2131362104;
    }
}
