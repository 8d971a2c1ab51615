package com.pelmetor.udacet;

/**
 * String IDs use type byte 0x0b under the same package byte 0x7f, so they share no values with
 * layouts (0x03) or styles (0x06). For example, 0x7f0b0006 is string entry 6. Passing a string ID
 * where a layout ID is expected still compiles, because both are plain ints, but it fails when the
 * resource is looked up.
 */
public final class R$string {
    /**
     * Indices start at 0x0000 and follow the alphabetical order of the names with no gaps. A name
     * inserted in the middle renumbers every string after it.
     */
    public static final int about_app = 0x7f0b0000;
    /**
     * Each constant names one string entry. The text itself can differ by device locale while the
     * ID stays the same, so code must not compare these ints against literal text.
     */
    public static final int account_no_bound = 0x7f0b0001;
    public static final int account_setting = 0x7f0b0002;
    public static final int analysis_answer = 0x7f0b0003;
    public static final int another_more = 0x7f0b0004;
    public static final int answer_card = 0x7f0b0005;
    public static final int app_name = 0x7f0b0006;
    public static final int app_share = 0x7f0b0007;
    public static final int app_update = 0x7f0b0008;
    public static final int app_version = 0x7f0b0009;
    public static final int area = 0x7f0b000a;
    public static final int audio_not_found = 0x7f0b000b;
    public static final int avatar = 0x7f0b000c;
    public static final int bind_phone_number = 0x7f0b000d;
    public static final int bind_qq = 0x7f0b000e;
    public static final int binded = 0x7f0b000f;
    public static final int browse_count = 0x7f0b0010;
    /**
     * The name cancle is used exactly as it is spelled here. Callers must reference
     * R$string.cancle, and any other spelling is a different, nonexistent field.
     */
    public static final int cancle = 0x7f0b0011;
    /**
     * checin_calendar (0x12) and checkin_calendar (0x13) are two separate entries with separate
     * IDs. Changing a reference from one to the other changes which string is shown.
     */
    public static final int checin_calendar = 0x7f0b0012;
    public static final int checkin_calendar = 0x7f0b0013;
    public static final int checkin_introduction = 0x7f0b0014;
    public static final int clear_cache = 0x7f0b0015;
    public static final int clear_practice_record = 0x7f0b0016;
    public static final int coin_change_rules = 0x7f0b0017;
    public static final int community_rule = 0x7f0b0018;
    public static final int confirm = 0x7f0b0019;
    public static final int contain_special_value = 0x7f0b001a;
    public static final int correct_ratio = 0x7f0b001b;
    public static final int course = 0x7f0b001c;
    public static final int current_wealth = 0x7f0b001d;
    /**
     * date_format is looked up by this ID like any other string. Whatever pattern it holds comes
     * from the string resource, not from this class.
     */
    public static final int date_format = 0x7f0b001e;
    public static final int delete = 0x7f0b001f;
    public static final int demo = 0x7f0b0020;
    public static final int erratum = 0x7f0b0021;
    public static final int erratum_hint = 0x7f0b0022;
    public static final int erratum_success = 0x7f0b0023;
    public static final int examination_mode = 0x7f0b0024;
    public static final int exit_tip = 0x7f0b0025;
    public static final int exit_when_adaptive_leaning = 0x7f0b0026;
    public static final int exit_when_flush = 0x7f0b0027;
    public static final int exit_when_practice_vocabulary = 0x7f0b0028;
    public static final int famous_teacher_video = 0x7f0b0029;
    public static final int favorite = 0x7f0b002a;
    public static final int feedback = 0x7f0b002b;
    public static final int feedback_hint = 0x7f0b002c;
    public static final int find_password = 0x7f0b002d;
    public static final int find_pwd = 0x7f0b002e;
    public static final int finish = 0x7f0b002f;
    public static final int flush_report = 0x7f0b0030;
    public static final int fuction_introduce = 0x7f0b0031;
    public static final int gender = 0x7f0b0032;
    public static final int gender_female = 0x7f0b0033;
    public static final int gender_male = 0x7f0b0034;
    public static final int get_verification_code = 0x7f0b0035;
    public static final int go_to_exchange = 0x7f0b0036;
    /**
     * grad_exam_select (0x37) and grade_exam_select_02 (0x39) are distinct entries, with grade
     * (0x38) sorted between them alphabetically.
     */
    public static final int grad_exam_select = 0x7f0b0037;
    public static final int grade = 0x7f0b0038;
    public static final int grade_exam_select_02 = 0x7f0b0039;
    public static final int has_collected = 0x7f0b003a;
    public static final int hide_options = 0x7f0b003b;
    public static final int his_answer = 0x7f0b003c;
    public static final int his_question = 0x7f0b003d;
    public static final int i_do_correct = 0x7f0b003e;
    public static final int i_do_wrong = 0x7f0b003f;
    public static final int input_verification_code = 0x7f0b0040;
    public static final int knowledge_analysis = 0x7f0b0041;
    public static final int level_cet4 = 0x7f0b0042;
    public static final int level_cet6 = 0x7f0b0043;
    public static final int license = 0x7f0b0044;
    public static final int link_open_notify = 0x7f0b0045;
    public static final int load_failed = 0x7f0b0046;
    public static final int loading = 0x7f0b0047;
    public static final int log_in = 0x7f0b0048;
    public static final int login_my_account = 0x7f0b0049;
    public static final int login_required = 0x7f0b004a;
    public static final int look_up_analysis = 0x7f0b004b;
    public static final int lookup_options = 0x7f0b004c;
    public static final int me = 0x7f0b004d;
    public static final int michael = 0x7f0b004e;
    public static final int minutes = 0x7f0b004f;
    public static final int mock = 0x7f0b0050;
    public static final int mock_score = 0x7f0b0051;
    public static final int more = 0x7f0b0052;
    public static final int msg_center = 0x7f0b0053;
    public static final int msg_notice_contain = 0x7f0b0054;
    public static final int msg_notice_header = 0x7f0b0055;
    public static final int msg_push_alarm = 0x7f0b0056;
    public static final int my_account_id = 0x7f0b0057;
    public static final int my_answer = 0x7f0b0058;
    public static final int my_ask = 0x7f0b0059;
    public static final int my_collections = 0x7f0b005a;
    public static final int my_news = 0x7f0b005b;
    public static final int my_vocabularies = 0x7f0b005c;
    public static final int my_wealth = 0x7f0b005d;
    public static final int my_wealth_num = 0x7f0b005e;
    public static final int my_word = 0x7f0b005f;
    public static final int network_error = 0x7f0b0060;
    public static final int new_pwd_tip = 0x7f0b0061;
    public static final int new_topic = 0x7f0b0062;
    public static final int newest_topic = 0x7f0b0063;
    public static final int next_time = 0x7f0b0064;
    public static final int nick_name = 0x7f0b0065;
    public static final int nickname_invalid = 0x7f0b0066;
    public static final int no_answered = 0x7f0b0067;
    public static final int no_asked = 0x7f0b0068;
    /**
     * no_collection and no_collection_s are separate entries with adjacent indices 0x69 and 0x6a.
     */
    public static final int no_collection = 0x7f0b0069;
    public static final int no_collection_s = 0x7f0b006a;
    public static final int no_more_question = 0x7f0b006b;
    public static final int no_msg = 0x7f0b006c;
    public static final int no_msg_uda = 0x7f0b006d;
    public static final int no_question = 0x7f0b006e;
    public static final int no_special_topic = 0x7f0b006f;
    public static final int not_bind = 0x7f0b0070;
    public static final int not_choose = 0x7f0b0071;
    public static final int not_fill = 0x7f0b0072;
    /**
     * not_spport_choose_college is referenced by this exact spelling.
     */
    public static final int not_spport_choose_college = 0x7f0b0073;
    public static final int order_detail = 0x7f0b0074;
    public static final int order_info = 0x7f0b0075;
    public static final int order_price = 0x7f0b0076;
    public static final int password_rule = 0x7f0b0077;
    public static final int pay_alipay = 0x7f0b0078;
    public static final int pay_choice = 0x7f0b0079;
    public static final int pay_desc = 0x7f0b007a;
    public static final int pay_now = 0x7f0b007b;
    public static final int pay_weixin = 0x7f0b007c;
    public static final int phone_num_invalid = 0x7f0b007d;
    public static final int phone_number = 0x7f0b007e;
    public static final int play_count = 0x7f0b007f;
    public static final int please_input_nickname = 0x7f0b0080;
    public static final int please_input_password = 0x7f0b0081;
    public static final int please_input_phone_num = 0x7f0b0082;
    public static final int please_select_gender = 0x7f0b0083;
    public static final int please_wait = 0x7f0b0084;
    public static final int practice_count = 0x7f0b0085;
    public static final int practice_progress_tip_loading = 0x7f0b0086;
    public static final int practice_time = 0x7f0b0087;
    public static final int product_list = 0x7f0b0088;
    public static final int pwd = 0x7f0b0089;
    public static final int question_analysis = 0x7f0b008a;
    public static final int question_ask_hint = 0x7f0b008b;
    public static final int question_detail = 0x7f0b008c;
    public static final int question_related_knowledge = 0x7f0b008d;
    public static final int question_type_introduction = 0x7f0b008e;
    public static final int ratio_mark = 0x7f0b008f;
    public static final int re_bind = 0x7f0b0090;
    public static final int read_agree_law = 0x7f0b0091;
    public static final int recommend_topic = 0x7f0b0092;
    public static final int recommend_video = 0x7f0b0093;
    public static final int reget_sms_verifycode = 0x7f0b0094;
    public static final int register = 0x7f0b0095;
    public static final int register_new_account = 0x7f0b0096;
    public static final int reply = 0x7f0b0097;
    public static final int reply_it = 0x7f0b0098;
    public static final int road = 0x7f0b0099;
    public static final int save = 0x7f0b009a;
    public static final int school = 0x7f0b009b;
    public static final int school_choose = 0x7f0b009c;
    public static final int school_not_selected = 0x7f0b009d;
    public static final int select_from_album = 0x7f0b009e;
    public static final int seminar = 0x7f0b009f;
    public static final int server_error = 0x7f0b00a0;
    public static final int set_info = 0x7f0b00a1;
    public static final int setting = 0x7f0b00a2;
    public static final int share = 0x7f0b00a3;
    public static final int share_app = 0x7f0b00a4;
    public static final int share_app_title = 0x7f0b00a5;
    public static final int share_mock_exam_title = 0x7f0b00a6;
    public static final int share_mock_volume_title = 0x7f0b00a7;
    public static final int share_practice_result_brush_title = 0x7f0b00a8;
    public static final int share_question_analysis_title = 0x7f0b00a9;
    public static final int share_question_practice_summary = 0x7f0b00aa;
    public static final int share_success = 0x7f0b00ab;
    public static final int share_type_qq = 0x7f0b00ac;
    public static final int share_type_qzone = 0x7f0b00ad;
    public static final int share_type_weibo = 0x7f0b00ae;
    public static final int share_type_wx = 0x7f0b00af;
    public static final int share_type_wx_timeline = 0x7f0b00b0;
    public static final int show_to_others = 0x7f0b00b1;
    public static final int signature = 0x7f0b00b2;
    public static final int signature_hint = 0x7f0b00b3;
    public static final int signature_none = 0x7f0b00b4;
    public static final int signature_set_title = 0x7f0b00b5;
    public static final int signature_word_limit = 0x7f0b00b6;
    public static final int submit_answer = 0x7f0b00b7;
    public static final int switch_account = 0x7f0b00b8;
    public static final int switch_level = 0x7f0b00b9;
    public static final int take_photo = 0x7f0b00ba;
    /**
     * tb_munion_tip_download_prefix sits at 0xbb purely because of its alphabetical position among
     * the other names.
     */
    public static final int tb_munion_tip_download_prefix = 0x7f0b00bb;
    public static final int to_score = 0x7f0b00bc;
    public static final int total_capability = 0x7f0b00bd;
    public static final int twenty_thirty_minutes = 0x7f0b00be;
    public static final int u_little_da = 0x7f0b00bf;
    public static final int ucenter_qa = 0x7f0b00c0;
    public static final int update_found = 0x7f0b00c1;
    public static final int update_now = 0x7f0b00c2;
    public static final int use_qq_log_in = 0x7f0b00c3;
    public static final int user_profile_title = 0x7f0b00c4;
    public static final int verify_code_invalid = 0x7f0b00c5;
    public static final int view_pay_desc = 0x7f0b00c6;
    public static final int vocabulary = 0x7f0b00c7;
    public static final int waiting_for_refresh_sms_verifycode = 0x7f0b00c8;
    public static final int word_break = 0x7f0b00c9;
    /**
     * zero_zero is the last entry, at 0xca. That gives 203 strings, counting from index 0.
     */
    public static final int zero_zero = 0x7f0b00ca;
}
