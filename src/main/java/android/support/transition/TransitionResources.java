/*
 * Holds int ID constants for views and tags in one nested class, Id. It contains all 28 IDs of
 * Resources2.Id with equal values, so title is 2131362104 in both. It adds ten more: ghost_view,
 * parent_matrix, the three save_* IDs and the five transition_* IDs. Declarations are alphabetical
 * and their values rise in the same order.
 */
package android.support.transition;

public final class TransitionResources {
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
        /**
         * This is the first of the ten IDs not found in Resources2.Id, and its value falls between
         * forever and icon.
         */
        public static final int ghost_view = 2131361939;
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
        /**
         * parent_matrix is not in Resources2.Id, and it sits between
         * notification_main_column_container and right_icon.
         */
        public static final int parent_matrix = 2131362014;
        public static final int right_icon = 2131362028;
        public static final int right_side = 2131362029;
        /**
         * save_image_matrix, save_non_transition_alpha and save_scale_type take consecutive
         * values, 2131362033 to 2131362035.
         */
        public static final int save_image_matrix = 2131362033;
        public static final int save_non_transition_alpha = 2131362034;
        public static final int save_scale_type = 2131362035;
        public static final int tag_transition_group = 2131362088;
        public static final int tag_unhandled_key_event_manager = 2131362089;
        public static final int tag_unhandled_key_listeners = 2131362090;
        public static final int text = 2131362091;
        public static final int text2 = 2131362093;
        public static final int time = 2131362103;
        public static final int title = 2131362104;
        /**
         * The five transition_* IDs run from 2131362117 to 2131362121, after title, which is the
         * last ID shared with Resources2.Id.
         */
        public static final int transition_current_scene = 2131362117;
        public static final int transition_layout_save = 2131362118;
        public static final int transition_position = 2131362119;
        public static final int transition_scene_layoutid_cache = 2131362120;
        public static final int transition_transform = 2131362121;
    }
}
