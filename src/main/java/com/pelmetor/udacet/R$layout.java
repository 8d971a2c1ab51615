package com.pelmetor.udacet;

/**
 * Each constant is an Android resource ID in the form 0xPPTTEEEE: package byte 0x7f (the app's own
 * package), type byte 0x03 for every layout here, and a 16-bit entry index. For example,
 * 0x7f03000a is package 0x7f, type 0x03, entry 10. These numbers must match the resource table
 * packaged with the app. A constant that points at a different entry inflates the wrong layout or
 * fails with a resource-not-found error at runtime, not at build time.
 */
public final class R$layout {
    /**
     * Entry indices run from 0x0000 upward with no gaps, in the alphabetical order of the layout
     * names. Adding or removing a layout shifts every index after it, so the whole class has to
     * stay in step with the resource table rather than being edited one line at a time.
     */
    public static final int app_alert_bind_dialog = 0x7f030000;
    /**
     * These are compile-time constants, so Java copies their values into every class that refers
     * to them. A changed value here does not reach already-compiled callers until those callers
     * are recompiled too.
     */
    public static final int app_alert_dialog = 0x7f030001;
    public static final int app_alert_gender_dialog = 0x7f030002;
    public static final int app_alert_grade_selection_dialog = 0x7f030003;
    public static final int app_alert_nick_dialog = 0x7f030004;
    public static final int app_alert_notify_checkin_dialog = 0x7f030005;
    public static final int app_alert_pay_dialog = 0x7f030006;
    public static final int app_alert_switch_level_dialog = 0x7f030007;
    public static final int app_alert_update_dialog = 0x7f030008;
    public static final int audio_player = 0x7f030009;
    public static final int banner = 0x7f03000a;
    public static final int banner_item = 0x7f03000b;
    public static final int course_chapter_card = 0x7f03000c;
    public static final int course_chapter_test_item = 0x7f03000d;
    public static final int course_evaluation = 0x7f03000e;
    public static final int course_lesson_chapter_footer = 0x7f03000f;
    public static final int course_lesson_chapter_item = 0x7f030010;
    public static final int course_lesson_chapter_title = 0x7f030011;
    public static final int course_lesson_detail = 0x7f030012;
    public static final int course_lesson_detail_card_item = 0x7f030013;
    public static final int course_lesson_detail_question_item = 0x7f030014;
    public static final int course_lesson_detail_question_with_title = 0x7f030015;
    public static final int course_lesson_detail_vocabulary = 0x7f030016;
    public static final int course_lesson_item = 0x7f030017;
    /**
     * course_lesson_item1 is its own entry (0x18), separate from course_lesson_item (0x17). The
     * two are different layouts and are not interchangeable.
     */
    public static final int course_lesson_item1 = 0x7f030018;
    public static final int course_lesson_word_item = 0x7f030019;
    public static final int crop_picture = 0x7f03001a;
    public static final int erratum_submit = 0x7f03001b;
    public static final int global_progress_dialog = 0x7f03001c;
    public static final int home_content = 0x7f03001d;
    public static final int home_course = 0x7f03001e;
    public static final int home_course_introduction = 0x7f03001f;
    public static final int home_mock = 0x7f030020;
    public static final int home_mock_empty = 0x7f030021;
    public static final int home_paper_indicator = 0x7f030022;
    public static final int home_paper_item = 0x7f030023;
    public static final int home_personal = 0x7f030024;
    public static final int home_topic_training = 0x7f030025;
    public static final int home_training = 0x7f030026;
    public static final int image_viewer = 0x7f030027;
    public static final int item_grade_selection = 0x7f030028;
    public static final int item_loading = 0x7f030029;
    public static final int item_option = 0x7f03002a;
    public static final int item_option_selectable = 0x7f03002b;
    /**
     * item_option_x has its own entry index, separate from item_option and item_option_selectable.
     * Each of the three names refers to a distinct layout.
     */
    public static final int item_option_x = 0x7f03002c;
    public static final int knowledge_analysis = 0x7f03002d;
    public static final int knowledge_analysis_item1 = 0x7f03002e;
    public static final int knowledge_analysis_item_h = 0x7f03002f;
    public static final int knowledge_analysis_item_related = 0x7f030030;
    public static final int learn_circle_ask = 0x7f030031;
    public static final int learn_circle_detail = 0x7f030032;
    public static final int learn_circle_detail_item = 0x7f030033;
    public static final int learn_circle_detail_item_topic = 0x7f030034;
    public static final int learn_circle_detail_nested_item = 0x7f030035;
    public static final int learn_circle_home = 0x7f030036;
    public static final int learn_circle_home_item = 0x7f030037;
    public static final int learn_circle_reply = 0x7f030038;
    public static final int learn_circle_sticky = 0x7f030039;
    public static final int mask = 0x7f03003a;
    public static final int menu_mock = 0x7f03003b;
    public static final int menu_more_practice_pop = 0x7f03003c;
    public static final int menu_more_review_pop = 0x7f03003d;
    public static final int mock_index = 0x7f03003e;
    public static final int mock_index_item = 0x7f03003f;
    public static final int mock_question_summary_item = 0x7f030040;
    public static final int msg_center = 0x7f030041;
    public static final int msg_center_item1 = 0x7f030042;
    public static final int msg_center_item_uda = 0x7f030043;
    public static final int msg_detail = 0x7f030044;
    public static final int msg_detail_item_uda = 0x7f030045;
    public static final int payment_order_info = 0x7f030046;
    public static final int payment_product_category = 0x7f030047;
    public static final int payment_product_item = 0x7f030048;
    public static final int payment_product_list = 0x7f030049;
    public static final int practice_answer_card = 0x7f03004a;
    public static final int practice_answercard_item_fill = 0x7f03004b;
    public static final int practice_answercard_item_selection = 0x7f03004c;
    public static final int practice_answergroup_item_fill = 0x7f03004d;
    public static final int practice_answergroup_item_selection = 0x7f03004e;
    public static final int practice_brush_doing = 0x7f03004f;
    public static final int practice_loading = 0x7f030050;
    public static final int practice_question_not_develop = 0x7f030051;
    public static final int practice_result = 0x7f030052;
    public static final int practice_result_values = 0x7f030053;
    public static final int practice_review = 0x7f030054;
    public static final int practice_review_vocabulary = 0x7f030055;
    public static final int practice_translation = 0x7f030056;
    public static final int practice_vocabulary = 0x7f030057;
    public static final int render_choice_item = 0x7f030058;
    public static final int render_chose_fill = 0x7f030059;
    public static final int render_chose_fill_item = 0x7f03005a;
    public static final int render_floating_editor = 0x7f03005b;
    public static final int render_floating_text = 0x7f03005c;
    public static final int render_info_match = 0x7f03005d;
    public static final int render_info_match_item = 0x7f03005e;
    public static final int render_listen_long_talk = 0x7f03005f;
    public static final int render_listen_short_talk = 0x7f030060;
    public static final int render_passage_writing = 0x7f030061;
    public static final int render_reading = 0x7f030062;
    public static final int render_result_markable = 0x7f030063;
    public static final int render_vocabulary = 0x7f030064;
    public static final int render_vocabulary_choice = 0x7f030065;
    public static final int review_render_choice = 0x7f030066;
    public static final int review_render_chose_fill = 0x7f030067;
    public static final int review_render_chose_fill_item = 0x7f030068;
    public static final int review_render_long_talk = 0x7f030069;
    public static final int review_render_passage_writing = 0x7f03006a;
    public static final int review_render_reading = 0x7f03006b;
    public static final int review_render_short_talk = 0x7f03006c;
    public static final int review_render_translation = 0x7f03006d;
    public static final int review_render_vocabulary_choice = 0x7f03006e;
    public static final int review_render_vocabulary_choice_stem = 0x7f03006f;
    public static final int share_panel = 0x7f030070;
    public static final int simple_loading = 0x7f030071;
    public static final int speaker = 0x7f030072;
    public static final int special_practice_home_item = 0x7f030073;
    public static final int splash = 0x7f030074;
    public static final int take_photo_panel = 0x7f030075;
    public static final int tex_viewer = 0x7f030076;
    public static final int ucenter_about_app = 0x7f030077;
    public static final int ucenter_account_setting = 0x7f030078;
    public static final int ucenter_area_item = 0x7f030079;
    public static final int ucenter_checkin_calendar = 0x7f03007a;
    public static final int ucenter_checkin_calendar_cell = 0x7f03007b;
    public static final int ucenter_checkin_check = 0x7f03007c;
    public static final int ucenter_checkin_detail_checked = 0x7f03007d;
    public static final int ucenter_checkin_detail_invalid = 0x7f03007e;
    public static final int ucenter_checkin_detail_valid = 0x7f03007f;
    public static final int ucenter_collection_category = 0x7f030080;
    public static final int ucenter_collection_question_item = 0x7f030081;
    public static final int ucenter_feedback = 0x7f030082;
    public static final int ucenter_find_password = 0x7f030083;
    public static final int ucenter_grade_edit = 0x7f030084;
    public static final int ucenter_grade_item = 0x7f030085;
    public static final int ucenter_home_settings = 0x7f030086;
    public static final int ucenter_login = 0x7f030087;
    public static final int ucenter_my_profile = 0x7f030088;
    public static final int ucenter_my_wealth = 0x7f030089;
    public static final int ucenter_others_profile = 0x7f03008a;
    public static final int ucenter_profile_area = 0x7f03008b;
    public static final int ucenter_profile_checkin_item = 0x7f03008c;
    public static final int ucenter_profile_first_edit = 0x7f03008d;
    public static final int ucenter_profile_school = 0x7f03008e;
    public static final int ucenter_qa_header = 0x7f03008f;
    public static final int ucenter_recommand_topic_item = 0x7f030090;
    public static final int ucenter_register = 0x7f030091;
    public static final int ucenter_school_item = 0x7f030092;
    public static final int ucenter_signature_set = 0x7f030093;
    public static final int ucenter_system_setting = 0x7f030094;
    public static final int ucenter_teacher_introduction = 0x7f030095;
    public static final int ucenter_topic_item = 0x7f030096;
    public static final int user_profile_edit = 0x7f030097;
    public static final int video_list = 0x7f030098;
    public static final int video_list_item = 0x7f030099;
    public static final int view_pronunciation = 0x7f03009a;
    public static final int view_pronunciation_text = 0x7f03009b;
    public static final int webview_with_header = 0x7f03009c;
    public static final int word_collected = 0x7f03009d;
    public static final int word_item = 0x7f03009e;
    public static final int word_item_del = 0x7f03009f;
    public static final int word_item_with_title = 0x7f0300a0;
    public static final int word_item_with_title_del = 0x7f0300a1;
    /**
     * word_list is the last entry, at index 0xa2. That gives 163 layouts in total, counting from
     * index 0.
     */
    public static final int word_list = 0x7f0300a2;
}
