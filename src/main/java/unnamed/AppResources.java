/*
 * Holds a flat table of named integer ids, nested in Id, that other code reads by name.
 * AppResources itself holds nothing but that nested class. The ids run from 2131361792 to
 * 2131362208, each one greater than the one before in declaration order, with names sorted by
 * character code. Most fields get their value where they are declared and are compile-time
 * constants. The rest are declared without a value and are set in Id's static block, so they are
 * read at run time and cannot serve where Java needs a constant.
 */
package unnamed;

/**
 * Has no fields or methods of its own and serves only as the enclosing scope, so ids are written
 * as AppResources.Id.name. Being final, it cannot be subclassed. It declares no constructor, so it
 * gets the implicit one, but an instance would carry no state.
 */
public final class AppResources {

    /**
     * Holds 417 int fields: 318 with initializers on their declarations and 99 blank finals set in
     * the static block at the end. Every field is public static final, so no code can reassign an
     * id after class initialization. Any value in the table appears on exactly one name, because
     * the values climb by one with no repeats.
     */
    public static final class Id {
        /**
         * The table starts at 2131361792 and climbs by one per declared name, up to 2131362208 for
         * wvRadio, which makes 417 entries. Uppercase names come first because uppercase letters
         * have lower character codes than lowercase ones. All values are positive and well below
         * Integer.MAX_VALUE, so they fit in int without overflow.
         */
        public static final int ALT = 2131361792;
        public static final int CTRL = 2131361793;
        public static final int FUNCTION = 2131361794;
        public static final int META = 2131361795;
        public static final int SHIFT = 2131361796;
        public static final int SYM = 2131361797;
        /**
         * action0 comes before action_bar because the digit '0' (code 48) sorts ahead of '_' (code
         * 95). That is why action0 takes 2131361798 and action_bar takes 2131361799, not the other
         * way round.
         */
        public static final int action0 = 2131361798;
        public static final int action_bar = 2131361799;
        public static final int action_bar_activity_content = 2131361800;
        public static final int action_bar_container = 2131361801;
        public static final int action_bar_root = 2131361802;
        public static final int action_bar_spinner = 2131361803;
        public static final int action_bar_subtitle = 2131361804;
        public static final int action_bar_title = 2131361805;
        public static final int action_container = 2131361806;
        public static final int action_context_bar = 2131361807;
        public static final int action_divider = 2131361808;
        public static final int action_image = 2131361809;
        public static final int action_menu_divider = 2131361810;
        public static final int action_menu_presenter = 2131361811;
        public static final int action_mode_bar = 2131361812;
        public static final int action_mode_bar_stub = 2131361813;
        public static final int action_mode_close_button = 2131361814;
        public static final int action_text = 2131361815;
        public static final int actions = 2131361816;
        public static final int activity_chooser_view_content = 2131361817;
        public static final int activity_login = 2131361818;
        public static final int activity_main = 2131361819;
        public static final int activity_play = 2131361820;
        public static final int activity_select_mode = 2131361821;
        public static final int activity_tra_loi = 2131361822;
        /**
         * The first blank final in the table. Its value, 2131361823, is assigned in the static
         * block and fills the gap between activity_tra_loi (2131361822) and adViewandmarquee
         * (2131361824). Because it is not a constant expression, a switch case label cannot use
         * it, and reading it runs Id's static initializer first.
         */
        public static final int adViewContainer;
        /**
         * Follows adViewContainer because 'C' (code 67) sorts before 'a' (code 97). It precedes
         * ad_choices_container because 'V' sorts before '_'.
         */
        public static final int adViewandmarquee = 2131361824;
        public static final int ad_choices_container = 2131361825;
        public static final int add = 2131361826;
        public static final int adjust_height = 2131361827;
        public static final int adjust_width = 2131361828;
        public static final int alertTitle = 2131361829;
        public static final int all = 2131361830;
        public static final int always = 2131361831;
        public static final int async = 2131361832;
        public static final int auto = 2131361833;
        public static final int automatic = 2131361834;
        public static final int bao = 2131361835;
        public static final int bb_bottom_bar_appearance_id = 2131361836;
        public static final int bb_bottom_bar_background_overlay = 2131361837;
        public static final int bb_bottom_bar_color_id = 2131361838;
        public static final int bb_bottom_bar_icon = 2131361839;
        public static final int bb_bottom_bar_item_container = 2131361840;
        public static final int bb_bottom_bar_outer_container = 2131361841;
        public static final int bb_bottom_bar_shadow = 2131361842;
        public static final int bb_bottom_bar_title = 2131361843;
        public static final int beginning = 2131361844;
        public static final int blocking = 2131361845;
        public static final int bottom = 2131361846;
        /**
         * A blank final set to 2131361847 in the static block, between bottom (2131361846) and
         * box_count (2131361848). Because bottom and bottomBar are separate fields with separate
         * ids, code that picks one by name does not match the other.
         */
        public static final int bottomBar;
        public static final int box_count = 2131361848;
        /**
         * Starts a run of 34 btn names. 33 of them are blank finals assigned in the static block,
         * in the same order as declared here, from 2131361849 up to 2131361882. btnKeys is the one
         * exception, with its value given directly.
         */
        public static final int btnAchi;
        public static final int btnAnswer1;
        public static final int btnAnswer2;
        public static final int btnBai1;
        public static final int btnBai2;
        public static final int btnBai3;
        public static final int btnBai4;
        public static final int btnBoQua;
        public static final int btnBottom;
        public static final int btnChatRoom;
        public static final int btnDangXuat;
        public static final int btnDauTruong;
        public static final int btnDownload;
        public static final int btnFacebook;
        public static final int btnGuessPicture;
        public static final int btnGuessPictureBrainDamage;
        public static final int btnGui;
        public static final int btnHaiNao;
        public static final int btnHelp;
        public static final int btnHistory;
        /**
         * Unlike its neighbours, this field is a compile-time constant. Its value, 2131361869,
         * lies between btnHistory (2131361868, set in the static block) and btnLoop (2131361870,
         * also set there). A switch may use btnKeys as a case label, but not the btn fields around
         * it.
         */
        public static final int btnKeys = 2131361869;
        public static final int btnLoop;
        public static final int btnLuyenTap;
        public static final int btnPlay;
        public static final int btnQuit;
        public static final int btnRadio;
        public static final int btnRutTien;
        public static final int btnSend;
        public static final int btnShare;
        public static final int btnShareFacebook;
        public static final int btnShareKhac;
        public static final int btnShareThoat;
        public static final int btnThoat;
        public static final int btnTroGiup;
        /**
         * From here the button-prefixed names are constants again. They are separate fields from
         * the btn names above, so button and btnBottom, for example, have different ids
         * (2131361883 and 2131361857).
         */
        public static final int button = 2131361883;
        public static final int buttonCancel = 2131361884;
        public static final int buttonCreateRoom = 2131361885;
        public static final int buttonDaDuyetPlay = 2131361886;
        public static final int buttonNhaoVoPlay = 2131361887;
        public static final int buttonNhaoVoTraLoi = 2131361888;
        public static final int buttonNotPlay = 2131361889;
        public static final int buttonOK = 2131361890;
        public static final int buttonOnline = 2131361891;
        public static final int buttonPanel = 2131361892;
        public static final int cancel_action = 2131361893;
        public static final int cancel_button = 2131361894;
        public static final int center = 2131361895;
        public static final int center_horizontal = 2131361896;
        public static final int center_vertical = 2131361897;
        public static final int checkbox = 2131361898;
        public static final int chronometer = 2131361899;
        public static final int clip_horizontal = 2131361900;
        public static final int clip_vertical = 2131361901;
        public static final int collapseActionView = 2131361902;
        public static final int com_facebook_body_frame = 2131361903;
        public static final int com_facebook_button_xout = 2131361904;
        public static final int com_facebook_device_auth_instructions = 2131361905;
        public static final int com_facebook_fragment_container = 2131361906;
        public static final int com_facebook_login_fragment_progress_bar = 2131361907;
        public static final int com_facebook_smart_instructions_0 = 2131361908;
        public static final int com_facebook_smart_instructions_or = 2131361909;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131361910;
        public static final int com_facebook_tooltip_bubble_view_text_body = 2131361911;
        public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131361912;
        public static final int confirmation_code = 2131361913;
        public static final int container = 2131361914;
        public static final int contentContainer = 2131361915;
        public static final int contentPanel = 2131361916;
        public static final int control = 2131361917;
        public static final int coordinator = 2131361918;
        public static final int custom = 2131361919;
        public static final int customPanel = 2131361920;
        public static final int dark = 2131361921;
        public static final int decor_content_parent = 2131361922;
        public static final int default_activity_button = 2131361923;
        public static final int design_bottom_sheet = 2131361924;
        public static final int design_menu_item_action_area = 2131361925;
        public static final int design_menu_item_action_area_stub = 2131361926;
        public static final int design_menu_item_text = 2131361927;
        public static final int design_navigation_view = 2131361928;
        public static final int disableHome = 2131361929;
        public static final int display_always = 2131361930;
        /**
         * A blank final assigned 2131361931 in the static block. The slot it takes lies between
         * display_always (2131361930) and editTextPassword (2131361932).
         */
        public static final int drawer;
        public static final int editTextPassword = 2131361932;
        public static final int editTextRoomName = 2131361933;
        public static final int editTextRoomNumberPlayer = 2131361934;
        public static final int edit_query = 2131361935;
        /**
         * Both of these blank finals are set in the static block, to 2131361936 and 2131361937,
         * and sit just before end (2131361938). edtMessage sorts ahead of edtTraLoi because 'M'
         * comes before 'T'.
         */
        public static final int edtMessage;
        public static final int edtTraLoi;
        public static final int end = 2131361938;
        public static final int end_padder = 2131361939;
        public static final int enterAlways = 2131361940;
        public static final int enterAlwaysCollapsed = 2131361941;
        public static final int exitUntilCollapsed = 2131361942;
        public static final int expand_activities_button = 2131361943;
        public static final int expanded_menu = 2131361944;
        public static final int ffwd = 2131361945;
        public static final int fill = 2131361946;
        public static final int fill_horizontal = 2131361947;
        public static final int fill_vertical = 2131361948;
        public static final int fit = 2131361949;
        public static final int fixed = 2131361950;
        public static final int fixed_height = 2131361951;
        public static final int fixed_width = 2131361952;
        public static final int forever = 2131361953;
        public static final int ghost_view = 2131361954;
        /**
         * gridView, hallow1 and hallow2 are blank finals with consecutive values 2131361955 to
         * 2131361957, set in the static block. The constant ghost_view (2131361954) sits just
         * before them and home (2131361958) just after.
         */
        public static final int gridView;
        public static final int hallow1;
        public static final int hallow2;
        public static final int home = 2131361958;
        public static final int homeAsUp = 2131361959;
        public static final int icon = 2131361960;
        public static final int icon_group = 2131361961;
        public static final int icon_only = 2131361962;
        public static final int iconsOnly = 2131361963;
        public static final int ifRoom = 2131361964;
        public static final int image = 2131361965;
        public static final int imageView = 2131361966;
        public static final int imageView2 = 2131361967;
        public static final int imageView3 = 2131361968;
        public static final int imageViewAchiAva = 2131361969;
        /**
         * imageViewAvatar (2131361970) and imvAvatar (2131361975, below) are separate fields with
         * different ids. The same holds for imageViewAwake and imvAwake (2131361971 against
         * 2131361976), so code must use the exact field each time.
         */
        public static final int imageViewAvatar = 2131361970;
        public static final int imageViewAwake = 2131361971;
        public static final int imageViewCapBac = 2131361972;
        public static final int imageViewIcon = 2131361973;
        public static final int imageViewOnline = 2131361974;
        /**
         * Starts a run of imv names that are blank finals, assigned in the static block from
         * 2131361975 upward. imvLogo breaks the run as a constant at 2131361985, so its neighbours
         * take 2131361984 and 2131361986.
         */
        public static final int imvAvatar;
        public static final int imvAwake;
        public static final int imvBackground;
        public static final int imvClose;
        public static final int imvHeart;
        public static final int imvHeart1;
        public static final int imvHeart2;
        public static final int imvHeart3;
        public static final int imvImageGuess;
        public static final int imvLinkFB;
        /**
         * A compile-time constant sitting between two blank finals. Its value is copied into the
         * code of any class that reads it at compile time, while imvLinkFB and imvNhaoVoPicture
         * beside it are read from this class at run time.
         */
        public static final int imvLogo = 2131361985;
        public static final int imvNhaoVoPicture;
        public static final int imvPlayLogo;
        public static final int imvPlayResult;
        public static final int imvShareKetQua;
        public static final int info = 2131361990;
        public static final int inline = 2131361991;
        public static final int italic = 2131361992;
        public static final int item_touch_helper_previous_elevation = 2131361993;
        public static final int keyboard;
        public static final int large = 2131361995;
        public static final int largeLabel = 2131361996;
        /**
         * The only blank final in this stretch, set to 2131361997 in the static block.
         * layoutContent and layoutHeader, which follow, are constants at 2131361998 and
         * 2131361999.
         */
        public static final int layoutChucMung;
        public static final int layoutContent = 2131361998;
        public static final int layoutHeader = 2131361999;
        public static final int layoutLevel = 2131362000;
        public static final int layout_foot = 2131362001;
        public static final int layout_play_controls = 2131362002;
        public static final int layout_progress = 2131362003;
        public static final int left = 2131362004;
        public static final int light = 2131362005;
        public static final int line1 = 2131362006;
        public static final int line3 = 2131362007;
        public static final int listMode = 2131362008;
        public static final int list_item = 2131362009;
        public static final int ll_header = 2131362010;
        /**
         * loginButton, marqueeGoiY and marqueeText are blank finals, set in the static block to
         * 2131362011 through 2131362013. The constant masked (2131362014) follows, so the values
         * stay unbroken across the change in kind.
         */
        public static final int loginButton;
        public static final int marqueeGoiY;
        public static final int marqueeText;
        public static final int masked = 2131362014;
        public static final int mediaView = 2131362015;
        public static final int media_actions = 2131362016;
        public static final int mediacontroller_progress = 2131362017;
        public static final int message = 2131362018;
        public static final int messenger_send_button = 2131362019;
        public static final int middle = 2131362020;
        public static final int mini = 2131362021;
        public static final int multiply = 2131362022;
        /**
         * nativeAdContainer (2131362023) and native_ad_container (2131362026) are distinct fields
         * with distinct ids, and only nativeAdContainer is set in the static block. The camel-case
         * name sorts first because 'A' comes before '_'.
         */
        public static final int nativeAdContainer;
        public static final int native_ad_body = 2131362024;
        public static final int native_ad_call_to_action = 2131362025;
        public static final int native_ad_container = 2131362026;
        public static final int native_ad_icon = 2131362027;
        public static final int native_ad_media = 2131362028;
        public static final int native_ad_social_context = 2131362029;
        public static final int native_ad_title = 2131362030;
        public static final int native_ad_unit = 2131362031;
        public static final int nav_view = 2131362032;
        public static final int nav_view2 = 2131362033;
        public static final int navigation_header_container = 2131362034;
        public static final int never = 2131362035;
        public static final int never_display = 2131362036;
        public static final int next = 2131362037;
        public static final int none = 2131362038;
        public static final int normal = 2131362039;
        public static final int notification_background = 2131362040;
        public static final int notification_main_column = 2131362041;
        public static final int notification_main_column_container = 2131362042;
        public static final int numberOnline = 2131362043;
        public static final int online = 2131362044;
        public static final int open_graph = 2131362045;
        public static final int page = 2131362046;
        public static final int parallax = 2131362047;
        public static final int parentPanel = 2131362048;
        public static final int parent_matrix = 2131362049;
        public static final int pin = 2131362050;
        public static final int play = 2131362051;
        public static final int prev = 2131362052;
        /**
         * progressBar (blank final, 2131362053) and progress_bar (constant, 2131362054) are
         * adjacent but separate. A switch can match progress_bar, but it cannot use progressBar as
         * a case label.
         */
        public static final int progressBar;
        public static final int progress_bar = 2131362054;
        public static final int progress_circular = 2131362055;
        public static final int progress_horizontal = 2131362056;
        public static final int radio = 2131362057;
        public static final int recyclerViewChallengeRoom = 2131362058;
        public static final int rew = 2131362059;
        public static final int right = 2131362060;
        public static final int right_icon = 2131362061;
        public static final int right_side = 2131362062;
        /**
         * Five blank finals, rvDauTruong through rvRadio, take the consecutive values 2131362063
         * to 2131362067 in the static block. recyclerViewChallengeRoom, which comes earlier, is a
         * constant at 2131362058.
         */
        public static final int rvDauTruong;
        public static final int rvHistory;
        public static final int rvMessage;
        public static final int rvOnline;
        public static final int rvRadio;
        public static final int save_image_matrix = 2131362068;
        public static final int save_non_transition_alpha = 2131362069;
        public static final int save_scale_type = 2131362070;
        public static final int screen = 2131362071;
        public static final int scroll = 2131362072;
        public static final int scrollIndicatorDown = 2131362073;
        public static final int scrollIndicatorUp = 2131362074;
        public static final int scrollView = 2131362075;
        public static final int scrollable = 2131362076;
        public static final int search_badge = 2131362077;
        public static final int search_bar = 2131362078;
        public static final int search_button = 2131362079;
        public static final int search_close_btn = 2131362080;
        public static final int search_edit_frame = 2131362081;
        public static final int search_go_btn = 2131362082;
        public static final int search_mag_icon = 2131362083;
        public static final int search_plate = 2131362084;
        public static final int search_src_text = 2131362085;
        public static final int search_voice_btn = 2131362086;
        /**
         * A blank final set to 2131362087 in the static block, between search_voice_btn
         * (2131362086) and select_dialog_listview (2131362088).
         */
        public static final int seekBar;
        public static final int select_dialog_listview = 2131362088;
        public static final int shifting = 2131362089;
        public static final int shortcut = 2131362090;
        public static final int showCustom = 2131362091;
        public static final int showHome = 2131362092;
        public static final int showTitle = 2131362093;
        public static final int shutter = 2131362094;
        public static final int shy = 2131362095;
        public static final int small = 2131362096;
        public static final int smallLabel = 2131362097;
        public static final int snackbar_action = 2131362098;
        public static final int snackbar_text = 2131362099;
        public static final int snap = 2131362100;
        public static final int spacer = 2131362101;
        public static final int split_action_bar = 2131362102;
        public static final int sponsored_label = 2131362103;
        public static final int src_atop = 2131362104;
        public static final int src_in = 2131362105;
        public static final int src_over = 2131362106;
        public static final int standard = 2131362107;
        /**
         * starlevel and starlevel2 are blank finals at 2131362108 and 2131362109. The name without
         * a suffix sorts first because it is a prefix of the other.
         */
        public static final int starlevel;
        public static final int starlevel2;
        public static final int start = 2131362110;
        public static final int status_bar_latest_event_content = 2131362111;
        public static final int submenuarrow = 2131362112;
        public static final int submit_area = 2131362113;
        public static final int subtitles = 2131362114;
        /**
         * swipeLayout and tabLayout are blank finals (2131362115 and 2131362116), but tabMode
         * right after them is a constant (2131362117). tabLayout sorts before tabMode because 'L'
         * comes before 'M', and tabMode before tab_dai_gia because 'M' comes before '_'.
         */
        public static final int swipeLayout;
        public static final int tabLayout;
        public static final int tabMode = 2131362117;
        public static final int tab_dai_gia = 2131362118;
        public static final int tab_diem = 2131362119;
        public static final int tab_diemdoanchu = 2131362120;
        public static final int tab_diemhainao = 2131362121;
        public static final int tab_exp = 2131362122;
        public static final int tab_exp_tuan = 2131362123;
        public static final int tag_transition_group = 2131362124;
        public static final int text = 2131362125;
        public static final int text2 = 2131362126;
        public static final int textSpacerNoButtons = 2131362127;
        public static final int textSpacerNoTitle = 2131362128;
        public static final int textViewAchiDiem = 2131362129;
        public static final int textViewAchiTen = 2131362130;
        public static final int textViewCapBac = 2131362131;
        public static final int textViewCountListen = 2131362132;
        public static final int textViewDaDuyetTen = 2131362133;
        public static final int textViewDaDuyetThoiGian = 2131362134;
        public static final int textViewDaDuyetTienThuong = 2131362135;
        public static final int textViewDaDuyetTitle = 2131362136;
        public static final int textViewDangDuyetTienThuong = 2131362137;
        public static final int textViewDangDuyetTitle = 2131362138;
        public static final int textViewMessage = 2131362139;
        public static final int textViewName = 2131362140;
        public static final int textViewNameRoom = 2131362141;
        public static final int textViewNhaoVoTienThuong = 2131362142;
        public static final int textViewNhaoVoTitle = 2131362143;
        public static final int textViewNumber = 2131362144;
        public static final int textViewRoomNumber = 2131362145;
        public static final int textViewSTT = 2131362146;
        public static final int textViewStatus = 2131362147;
        public static final int textViewThoigian = 2131362148;
        public static final int textViewThuTu = 2131362149;
        public static final int textViewTieude = 2131362150;
        public static final int textViewTimeSend = 2131362151;
        public static final int textViewTitle = 2131362152;
        public static final int textViewUsername = 2131362153;
        public static final int text_input_password_toggle = 2131362154;
        public static final int textinput_counter = 2131362155;
        public static final int textinput_error = 2131362156;
        public static final int time = 2131362157;
        public static final int time_current = 2131362158;
        public static final int title = 2131362159;
        public static final int titleDividerNoCustom = 2131362160;
        public static final int title_template = 2131362161;
        /**
         * A blank final set to 2131362162 in the static block. It is followed by the constant top
         * at 2131362163.
         */
        public static final int toolbar;
        public static final int top = 2131362163;
        public static final int topPanel = 2131362164;
        public static final int touch_outside = 2131362165;
        public static final int transition_current_scene = 2131362166;
        public static final int transition_layout_save = 2131362167;
        public static final int transition_position = 2131362168;
        public static final int transition_scene_layoutid_cache = 2131362169;
        public static final int transition_transform = 2131362170;
        /**
         * Starts 24 tv names. 23 are blank finals assigned in the static block from 2131362171 to
         * 2131362194, and tvChucMung is a constant at 2131362173, placed between tvCapBac and
         * tvChucMungDiem.
         */
        public static final int tvAnswer;
        public static final int tvCapBac;
        public static final int tvChucMung = 2131362173;
        public static final int tvChucMungDiem;
        public static final int tvCoin;
        public static final int tvDangCho;
        public static final int tvDiemCao;
        public static final int tvDiemDCCao;
        public static final int tvDiemHNCao;
        public static final int tvDiemThuong;
        public static final int tvDuration;
        /**
         * tvEXP (2131362182) and tvExp (2131362183) differ only in letter case. Java treats them
         * as two fields with two ids, and tvEXP comes first because 'X' has a lower code than 'x'.
         */
        public static final int tvEXP;
        public static final int tvExp;
        public static final int tvFanpage;
        public static final int tvName;
        public static final int tvNotLogin;
        public static final int tvNumberOnline;
        public static final int tvPlayHeader;
        public static final int tvPoint;
        public static final int tvProgress;
        public static final int tvQuestion;
        public static final int tvTimer;
        public static final int tvTitle;
        public static final int tvVND;
        /**
         * A constant again, 2131362195, right after tvVND (2131362194) ends the run of tv blank
         * finals.
         */
        public static final int underNavbar = 2131362195;
        public static final int uniform = 2131362196;
        public static final int unknown = 2131362197;
        public static final int up = 2131362198;
        public static final int useLogo = 2131362199;
        public static final int video_frame = 2131362200;
        /**
         * A blank final at 2131362201. It sits between the constants video_frame (2131362200) and
         * view_offset_helper (2131362202).
         */
        public static final int viewPager;
        public static final int view_offset_helper = 2131362202;
        public static final int visible = 2131362203;
        /**
         * A blank final at 2131362204. It is assigned in the static block along with the other 98
         * fields declared without a value.
         */
        public static final int webView;
        public static final int wide = 2131362205;
        public static final int withText = 2131362206;
        public static final int wrap_content = 2131362207;
        /**
         * The last and highest id, 2131362208, one past wrap_content (2131362207). Like the other
         * blank finals, the static block must assign it exactly once, or compilation fails.
         */
        public static final int wvRadio;

        // These ids are assigned at class initialization rather than inlined as compile-time constants.
        static {
            // The assignments follow the declaration order above, with each blank final given the
            // one value that keeps the ids consecutive. A duplicate assignment to a field, or a
            // missing one, is a compile error for a static final field, so every declared blank
            // final appears here exactly once.
            adViewContainer = 2131361823;
            bottomBar = 2131361847;
            btnAchi = 2131361849;
            btnAnswer1 = 2131361850;
            btnAnswer2 = 2131361851;
            btnBai1 = 2131361852;
            btnBai2 = 2131361853;
            btnBai3 = 2131361854;
            btnBai4 = 2131361855;
            btnBoQua = 2131361856;
            btnBottom = 2131361857;
            btnChatRoom = 2131361858;
            btnDangXuat = 2131361859;
            btnDauTruong = 2131361860;
            btnDownload = 2131361861;
            btnFacebook = 2131361862;
            btnGuessPicture = 2131361863;
            btnGuessPictureBrainDamage = 2131361864;
            btnGui = 2131361865;
            btnHaiNao = 2131361866;
            btnHelp = 2131361867;
            btnHistory = 2131361868;
            btnLoop = 2131361870;
            btnLuyenTap = 2131361871;
            btnPlay = 2131361872;
            btnQuit = 2131361873;
            btnRadio = 2131361874;
            btnRutTien = 2131361875;
            btnSend = 2131361876;
            btnShare = 2131361877;
            btnShareFacebook = 2131361878;
            btnShareKhac = 2131361879;
            btnShareThoat = 2131361880;
            btnThoat = 2131361881;
            btnTroGiup = 2131361882;
            // This value, 2131361931, jumps from btnTroGiup's 2131361882 because the constants
            // declared between them (button through display_always) already hold 2131361883 to
            // 2131361930.
            drawer = 2131361931;
            edtMessage = 2131361936;
            edtTraLoi = 2131361937;
            gridView = 2131361955;
            hallow1 = 2131361956;
            hallow2 = 2131361957;
            imvAvatar = 2131361975;
            imvAwake = 2131361976;
            imvBackground = 2131361977;
            imvClose = 2131361978;
            imvHeart = 2131361979;
            imvHeart1 = 2131361980;
            imvHeart2 = 2131361981;
            imvHeart3 = 2131361982;
            imvImageGuess = 2131361983;
            imvLinkFB = 2131361984;
            imvNhaoVoPicture = 2131361986;
            imvPlayLogo = 2131361987;
            imvPlayResult = 2131361988;
            imvShareKetQua = 2131361989;
            keyboard = 2131361994;
            layoutChucMung = 2131361997;
            // Here the assigned values jump from 2131361997 to 2131362011. The constants
            // layoutContent through ll_header, declared between layoutChucMung and loginButton,
            // hold the values in between.
            loginButton = 2131362011;
            marqueeGoiY = 2131362012;
            marqueeText = 2131362013;
            nativeAdContainer = 2131362023;
            progressBar = 2131362053;
            rvDauTruong = 2131362063;
            rvHistory = 2131362064;
            rvMessage = 2131362065;
            rvOnline = 2131362066;
            rvRadio = 2131362067;
            seekBar = 2131362087;
            starlevel = 2131362108;
            starlevel2 = 2131362109;
            swipeLayout = 2131362115;
            tabLayout = 2131362116;
            toolbar = 2131362162;
            tvAnswer = 2131362171;
            tvCapBac = 2131362172;
            tvChucMungDiem = 2131362174;
            tvCoin = 2131362175;
            tvDangCho = 2131362176;
            tvDiemCao = 2131362177;
            tvDiemDCCao = 2131362178;
            tvDiemHNCao = 2131362179;
            tvDiemThuong = 2131362180;
            tvDuration = 2131362181;
            tvEXP = 2131362182;
            // tvEXP gets 2131362182 on the line above and tvExp gets 2131362183 here. Assigning
            // the same id to both would make two names refer to one entry.
            tvExp = 2131362183;
            tvFanpage = 2131362184;
            tvName = 2131362185;
            tvNotLogin = 2131362186;
            tvNumberOnline = 2131362187;
            tvPlayHeader = 2131362188;
            tvPoint = 2131362189;
            tvProgress = 2131362190;
            tvQuestion = 2131362191;
            tvTimer = 2131362192;
            tvTitle = 2131362193;
            tvVND = 2131362194;
            viewPager = 2131362201;
            webView = 2131362204;
            // The last assignment. Once the static block finishes, Id is initialized and every
            // blank final holds its value, so none is ever read as the default 0.
            wvRadio = 2131362208;
        }
    }
}
