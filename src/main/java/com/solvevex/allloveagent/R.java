package com.solvevex.allloveagent;

/**
 * 自动生成的常量文件
 */
public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int black = 0x7f050039;
        public static final int color_feedback_item = 0x7f050053;
        public static final int color_text_income_filter = 0x7f050056;
        public static final int purple_200 = 0x7f050144;
        public static final int purple_500 = 0x7f050145;
        public static final int purple_700 = 0x7f050146;
        public static final int selector_color_area_title = 0x7f050155;
        public static final int teal_200 = 0x7f05015f;
        public static final int teal_700 = 0x7f050160;
        public static final int white = 0x7f050190;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int bg_feedback_item = 0x7f0700ab;
        public static final int bg_gradient_chart = 0x7f0700ac;
        public static final int bg_tag_agent_list = 0x7f0700c5;
        public static final int ic_launcher_background = 0x7f07013c;
        public static final int splash_icon = 0x7f0701b4;
    }

    public static final class id {
        private id() {
        }

        public static final int RLP = 0x7f090016;
        public static final int ad_container = 0x7f090061;
        public static final int bannerLayout = 0x7f0900be;
        public static final int btnActive = 0x7f0900d1;
        public static final int btnCancel = 0x7f0900d2;
        public static final int btnCommit = 0x7f0900d4;
        public static final int btnConfig = 0x7f0900d5;
        public static final int btnConfirm = 0x7f0900d6;
        public static final int btnDelete = 0x7f0900d7;
        public static final int btnDetail = 0x7f0900d8;
        public static final int btnHandle = 0x7f0900d9;
        public static final int btnLogout = 0x7f0900da;
        public static final int btnMember = 0x7f0900db;
        public static final int btnOk = 0x7f0900dc;
        public static final int btnReason = 0x7f0900dd;
        public static final int btnRefuse = 0x7f0900de;
        public static final int btnSearch = 0x7f0900df;
        public static final int btn_code = 0x7f0900e4;
        public static final int cb = 0x7f0900f3;
        public static final int cbSelect = 0x7f0900f5;
        public static final int chart = 0x7f0900fe;
        public static final int clIncome = 0x7f09010a;
        public static final int clPersonal = 0x7f09010b;
        public static final int clTotal = 0x7f09010c;
        public static final int clWallet = 0x7f09010d;
        public static final int edit_check_code = 0x7f09014f;
        public static final int edit_content = 0x7f090150;
        public static final int edit_phone = 0x7f090153;
        public static final int et = 0x7f09015b;
        public static final int et1 = 0x7f09015c;
        public static final int et2 = 0x7f09015d;
        public static final int et3 = 0x7f09015e;
        public static final int etAccount = 0x7f09015f;
        public static final int etAddress = 0x7f090160;
        public static final int etAmount = 0x7f090161;
        public static final int etBankBranch = 0x7f090162;
        public static final int etBankName = 0x7f090163;
        public static final int etFee = 0x7f090164;
        public static final int etId = 0x7f090165;
        public static final int etModify = 0x7f090166;
        public static final int etName = 0x7f090167;
        public static final int etNo = 0x7f090168;
        public static final int etPercent = 0x7f090169;
        public static final int etReason = 0x7f09016b;
        public static final int etSearch = 0x7f09016c;
        public static final int flContainer = 0x7f090194;
        public static final int footer_bar = 0x7f0901a0;
        public static final int homeContent = 0x7f0901b8;
        public static final int img_arrow = 0x7f0901cd;
        public static final int img_del = 0x7f0901d0;
        public static final int img_progress = 0x7f0901dc;
        public static final int img_select = 0x7f0901dd;
        public static final int img_type = 0x7f0901de;
        public static final int iv = 0x7f0901ef;
        public static final int ivAvatar = 0x7f0901f0;
        public static final int ivCertificate = 0x7f0901f1;
        public static final int ivGoods = 0x7f0901f3;
        public static final int ivHead = 0x7f0901f4;
        public static final int ivLogo = 0x7f0901f6;
        public static final int ivMsg = 0x7f0901f7;
        public static final int ivPHead = 0x7f0901f8;
        public static final int ivPointLogo = 0x7f0901fb;
        public static final int ivScanUnlock = 0x7f0901fc;
        public static final int ivSelect = 0x7f0901fd;
        public static final int ivStatus = 0x7f0901fe;
        public static final int ivX = 0x7f0901ff;
        public static final int iv_back = 0x7f090203;
        public static final int layoutGoods = 0x7f09021a;
        public static final int layout_add = 0x7f09021c;
        public static final int layout_parent = 0x7f090225;
        public static final int layout_root = 0x7f090226;
        public static final int line = 0x7f090232;
        public static final int line1 = 0x7f090233;
        public static final int line2 = 0x7f090234;
        public static final int lineShop1 = 0x7f090236;
        public static final int lineShop2 = 0x7f090237;
        public static final int ll1 = 0x7f09023b;
        public static final int ll2 = 0x7f09023c;
        public static final int ll3 = 0x7f09023d;
        public static final int ll4 = 0x7f09023e;
        public static final int llDevice = 0x7f090241;
        public static final int llHandle = 0x7f090242;
        public static final int llMoney = 0x7f090244;
        public static final int llNotice = 0x7f090245;
        public static final int llOrder = 0x7f090246;
        public static final int llTab = 0x7f090247;
        public static final int llTeam = 0x7f090248;
        public static final int llTime = 0x7f090249;
        public static final int llTips = 0x7f09024a;
        public static final int llWeight = 0x7f09024c;
        public static final int ll_empty = 0x7f09024e;
        public static final int noticeView = 0x7f0902ae;
        public static final int pager = 0x7f0902c3;
        public static final int pagerOrder = 0x7f0902c4;
        public static final int pwdInput = 0x7f0902eb;
        public static final int rb1 = 0x7f0902ef;
        public static final int rb2 = 0x7f0902f0;
        public static final int recycler_view_img = 0x7f0902f4;
        public static final int recycler_view_list = 0x7f0902f5;
        public static final int recycler_view_type = 0x7f0902f7;
        public static final int refreshView = 0x7f0902fa;
        public static final int refresh_layout = 0x7f0902fb;
        public static final int rg = 0x7f0902ff;
        public static final int rl1 = 0x7f090305;
        public static final int rl2 = 0x7f090306;
        public static final int rl3 = 0x7f090307;
        public static final int rlAlipay = 0x7f090308;
        public static final int rlAvatar = 0x7f090309;
        public static final int rlBank = 0x7f09030a;
        public static final int rlBottom = 0x7f09030b;
        public static final int rlContent = 0x7f09030c;
        public static final int rlFee = 0x7f09030d;
        public static final int rlHint = 0x7f09030e;
        public static final int rlNickName = 0x7f09030f;
        public static final int rlTime = 0x7f090312;
        public static final int rlUpdate = 0x7f090313;
        public static final int root = 0x7f090318;
        public static final int rv = 0x7f090322;
        public static final int rvArea = 0x7f090323;
        public static final int rvBottomMenu = 0x7f090324;
        public static final int rvCenterMenu = 0x7f090325;
        public static final int rvCity = 0x7f090326;
        public static final int rvErrandOrder = 0x7f090327;
        public static final int rvMenu = 0x7f090329;
        public static final int rvPayType = 0x7f09032a;
        public static final int rvShopOrder = 0x7f09032b;
        public static final int rvTeam = 0x7f09032c;
        public static final int rvUptown = 0x7f09032d;
        public static final int rvWeight = 0x7f09032e;
        public static final int tab = 0x7f09038b;
        public static final int tabLayout = 0x7f09038c;
        public static final int tabOrder = 0x7f09038e;
        public static final int text_content = 0x7f0903aa;
        public static final int text_content_reply = 0x7f0903ab;
        public static final int text_count = 0x7f0903ac;
        public static final int text_date = 0x7f0903ad;
        public static final int text_hint_input_code = 0x7f0903b1;
        public static final int text_hint_input_phone = 0x7f0903b4;
        public static final int text_reply_date = 0x7f0903bc;
        public static final int text_state = 0x7f0903be;
        public static final int text_submit_date = 0x7f0903bf;
        public static final int text_title = 0x7f0903c1;
        public static final int text_type = 0x7f0903c3;
        public static final int tv = 0x7f0903e9;
        public static final int tv1 = 0x7f0903ea;
        public static final int tv2 = 0x7f0903eb;
        public static final int tv3 = 0x7f0903ec;
        public static final int tv4 = 0x7f0903ed;
        public static final int tvAbout = 0x7f0903ee;
        public static final int tvAccount = 0x7f0903ef;
        public static final int tvAdd = 0x7f0903f0;
        public static final int tvAddress = 0x7f0903f1;
        public static final int tvAgentArea = 0x7f0903f2;
        public static final int tvAgreement = 0x7f0903f3;
        public static final int tvAli = 0x7f0903f5;
        public static final int tvAliStatus = 0x7f0903f6;
        public static final int tvArea = 0x7f0903f7;
        public static final int tvBank = 0x7f0903f8;
        public static final int tvBankStatus = 0x7f0903f9;
        public static final int tvBind = 0x7f0903fa;
        public static final int tvCache = 0x7f0903fb;
        public static final int tvCacheCount = 0x7f0903fc;
        public static final int tvCancel = 0x7f0903fe;
        public static final int tvCity = 0x7f090400;
        public static final int tvCommission = 0x7f090401;
        public static final int tvCommissionFee = 0x7f090402;
        public static final int tvCommissionScale = 0x7f090403;
        public static final int tvCompleteTime = 0x7f090404;
        public static final int tvConfirmTime = 0x7f090405;
        public static final int tvContent = 0x7f090406;
        public static final int tvContentTitle = 0x7f090407;
        public static final int tvCopy = 0x7f090408;
        public static final int tvCount = 0x7f090409;
        public static final int tvCouponAmount = 0x7f09040a;
        public static final int tvCreateTime = 0x7f09040b;
        public static final int tvDeliveryMoney = 0x7f09040c;
        public static final int tvDesc = 0x7f09040d;
        public static final int tvDetail = 0x7f09040e;
        public static final int tvDevice = 0x7f09040f;
        public static final int tvDeviceNum = 0x7f090410;
        public static final int tvElavator = 0x7f090411;
        public static final int tvEndTime = 0x7f090412;
        public static final int tvErrandIncome = 0x7f090413;
        public static final int tvErrandNum = 0x7f090414;
        public static final int tvFeedback = 0x7f090415;
        public static final int tvFoundSettle = 0x7f090417;
        public static final int tvGoodsName = 0x7f090418;
        public static final int tvGoodsPrice = 0x7f090419;
        public static final int tvGoodsTime = 0x7f09041a;
        public static final int tvGrantTime = 0x7f09041b;
        public static final int tvHint = 0x7f09041c;
        public static final int tvIncome = 0x7f09041d;
        public static final int tvIncomeLabel = 0x7f09041e;
        public static final int tvIncomeLastMonth = 0x7f09041f;
        public static final int tvIncomeMonth = 0x7f090420;
        public static final int tvIncomeMore = 0x7f090421;
        public static final int tvIncomeToday = 0x7f090422;
        public static final int tvKey = 0x7f090423;
        public static final int tvLabel = 0x7f090424;
        public static final int tvLoginPassword = 0x7f090425;
        public static final int tvLoginStatus = 0x7f090426;
        public static final int tvLowPower = 0x7f090427;
        public static final int tvMoney = 0x7f090428;
        public static final int tvName = 0x7f090429;
        public static final int tvNameLabel = 0x7f09042a;
        public static final int tvNickName = 0x7f09042b;
        public static final int tvNo = 0x7f09042c;
        public static final int tvNum = 0x7f09042e;
        public static final int tvNumWeight = 0x7f09042f;
        public static final int tvOrderAmount = 0x7f090430;
        public static final int tvOrderNum = 0x7f090431;
        public static final int tvPName = 0x7f090432;
        public static final int tvPPhone = 0x7f090433;
        public static final int tvPayAmount = 0x7f090434;
        public static final int tvPayPassword = 0x7f090435;
        public static final int tvPayStatus = 0x7f090436;
        public static final int tvPayType = 0x7f090437;
        public static final int tvPhone = 0x7f090438;
        public static final int tvPointNo = 0x7f090439;
        public static final int tvPower = 0x7f09043a;
        public static final int tvPrivacy = 0x7f09043b;
        public static final int tvReason = 0x7f09043c;
        public static final int tvRecycle = 0x7f09043d;
        public static final int tvRefundAmount = 0x7f09043e;
        public static final int tvRefuseTime = 0x7f09043f;
        public static final int tvRemitMoney = 0x7f090440;
        public static final int tvRule = 0x7f090441;
        public static final int tvScan = 0x7f090442;
        public static final int tvSearch = 0x7f090443;
        public static final int tvSecurity = 0x7f090445;
        public static final int tvServiceMoney = 0x7f090446;
        public static final int tvServiceTime = 0x7f090447;
        public static final int tvSettleAmount = 0x7f090448;
        public static final int tvShopCopy = 0x7f090449;
        public static final int tvShopIncome = 0x7f09044a;
        public static final int tvShopNo = 0x7f09044b;
        public static final int tvShopNum = 0x7f09044c;
        public static final int tvStartTime = 0x7f09044d;
        public static final int tvStatus = 0x7f09044e;
        public static final int tvTag = 0x7f09044f;
        public static final int tvTakeAll = 0x7f090450;
        public static final int tvTeamNum = 0x7f090451;
        public static final int tvTime = 0x7f090452;
        public static final int tvTip = 0x7f090453;
        public static final int tvTips = 0x7f090454;
        public static final int tvTitle = 0x7f090455;
        public static final int tvTotal = 0x7f090456;
        public static final int tvTotalIncome = 0x7f090457;
        public static final int tvType = 0x7f090458;
        public static final int tvUnbind = 0x7f090459;
        public static final int tvUptown = 0x7f09045a;
        public static final int tvValue = 0x7f09045b;
        public static final int tvVersionName = 0x7f09045c;
        public static final int tvWechat = 0x7f09045d;
        public static final int tvWechatStatus = 0x7f09045e;
        public static final int tvWeightAmount = 0x7f09045f;
        public static final int tvWeightSettle = 0x7f090460;
        public static final int tvWriteOff = 0x7f090461;
        public static final int tv_rmb = 0x7f09047a;
        public static final int tv_select_picture_hint = 0x7f09047c;
        public static final int viewShowPop = 0x7f09049f;
        public static final int viewSpot = 0x7f0904a0;
        public static final int viewUpdate = 0x7f0904a1;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_about_us = 0x7f0c001d;
        public static final int activity_active_device = 0x7f0c001e;
        public static final int activity_add_express_point = 0x7f0c001f;
        public static final int activity_add_uptown = 0x7f0c0020;
        public static final int activity_bind_ali = 0x7f0c0025;
        public static final int activity_bind_bank = 0x7f0c0026;
        public static final int activity_bind_wechat = 0x7f0c0027;
        public static final int activity_commit_success = 0x7f0c002a;
        public static final int activity_community_home = 0x7f0c002b;
        public static final int activity_device_list = 0x7f0c002d;
        public static final int activity_feedback = 0x7f0c002e;
        public static final int activity_feedback_detail = 0x7f0c002f;
        public static final int activity_income_detail = 0x7f0c0031;
        public static final int activity_income_filter = 0x7f0c0032;
        public static final int activity_main = 0x7f0c0034;
        public static final int activity_modify = 0x7f0c0036;
        public static final int activity_order_list = 0x7f0c0037;
        public static final int activity_password = 0x7f0c0038;
        public static final int activity_pay_password = 0x7f0c0039;
        public static final int activity_personal = 0x7f0c003a;
        public static final int activity_point_record = 0x7f0c003b;
        public static final int activity_remit_confirm = 0x7f0c003d;
        public static final int activity_replace_phone = 0x7f0c003e;
        public static final int activity_security = 0x7f0c003f;
        public static final int activity_select_uptown = 0x7f0c0040;
        public static final int activity_set_community = 0x7f0c0041;
        public static final int activity_set_uptown = 0x7f0c0042;
        public static final int activity_setting = 0x7f0c0043;
        public static final int activity_settle_list = 0x7f0c0044;
        public static final int activity_splash = 0x7f0c0045;
        public static final int activity_team = 0x7f0c0046;
        public static final int activity_uptown_config = 0x7f0c0047;
        public static final int activity_uptown_list = 0x7f0c0048;
        public static final int activity_uptown_record = 0x7f0c0049;
        public static final int activity_wallet_record_detail = 0x7f0c004b;
        public static final int activity_withdraw = 0x7f0c004c;
        public static final int dialog_add_delivery = 0x7f0c0063;
        public static final int dialog_add_uptown_member = 0x7f0c0064;
        public static final int dialog_income_filter = 0x7f0c0066;
        public static final int dialog_recycle_device = 0x7f0c0068;
        public static final int dialog_recycle_input_no = 0x7f0c0069;
        public static final int dialog_remit = 0x7f0c006a;
        public static final int dialog_remit_info = 0x7f0c006b;
        public static final int dialog_remit_refuse = 0x7f0c006c;
        public static final int dialog_remit_refuse_info = 0x7f0c006d;
        public static final int dialog_select_area = 0x7f0c006e;
        public static final int fragment_home = 0x7f0c0082;
        public static final int fragment_income_detail = 0x7f0c0083;
        public static final int fragment_mine = 0x7f0c0085;
        public static final int fragment_order_tab = 0x7f0c0086;
        public static final int fragment_settle_tab = 0x7f0c0088;
        public static final int fragment_uptown_base_config = 0x7f0c0089;
        public static final int fragment_uptown_fee_config = 0x7f0c008a;
        public static final int item_feedback_list = 0x7f0c0090;
        public static final int item_feedback_progress_img = 0x7f0c0091;
        public static final int item_list_agent_list = 0x7f0c0093;
        public static final int item_list_agent_uptown = 0x7f0c0094;
        public static final int item_list_bottom_menu = 0x7f0c0095;
        public static final int item_list_center_menu = 0x7f0c0096;
        public static final int item_list_city = 0x7f0c0097;
        public static final int item_list_community_home = 0x7f0c0098;
        public static final int item_list_delivery_list = 0x7f0c0099;
        public static final int item_list_device_common = 0x7f0c009a;
        public static final int item_list_device_unbind = 0x7f0c009b;
        public static final int item_list_errand_order_common = 0x7f0c009c;
        public static final int item_list_errand_order_express = 0x7f0c009d;
        public static final int item_list_errand_order_fetch_send = 0x7f0c009e;
        public static final int item_list_express_point = 0x7f0c009f;
        public static final int item_list_fee_config = 0x7f0c00a0;
        public static final int item_list_income_filter = 0x7f0c00a1;
        public static final int item_list_income_shop_order = 0x7f0c00a2;
        public static final int item_list_point_record = 0x7f0c00a4;
        public static final int item_list_select_uptown_add_point = 0x7f0c00a5;
        public static final int item_list_set_community = 0x7f0c00a6;
        public static final int item_list_settle_record = 0x7f0c00a7;
        public static final int item_list_shop_order = 0x7f0c00a8;
        public static final int item_list_team = 0x7f0c00a9;
        public static final int item_list_uptown = 0x7f0c00aa;
        public static final int item_list_uptown_member = 0x7f0c00ab;
        public static final int item_list_uptown_record = 0x7f0c00ac;
        public static final int item_list_uptown_search_result = 0x7f0c00ad;
        public static final int item_list_wallet_record = 0x7f0c00ae;
        public static final int item_list_wallet_record_detail = 0x7f0c00af;
        public static final int item_list_weight_addition = 0x7f0c00b0;
        public static final int item_list_withdraw_pay_type = 0x7f0c00b1;
        public static final int item_problem_type = 0x7f0c00b4;
        public static final int item_select_feedback = 0x7f0c00bb;
        public static final int layout_dialog_input_password = 0x7f0c00d4;
        public static final int layout_header_device_list = 0x7f0c00d7;
        public static final int layout_header_income_detail_empty = 0x7f0c00d8;
        public static final int layout_header_list_income_shop_order = 0x7f0c00d9;
        public static final int layout_header_uptonw_record = 0x7f0c00da;
        public static final int layout_header_uptown_list = 0x7f0c00db;
        public static final int layout_header_wallet_record = 0x7f0c00dc;
        public static final int layout_home_chart = 0x7f0c00dd;
        public static final int layout_home_income = 0x7f0c00de;
        public static final int layout_home_notify = 0x7f0c00df;
        public static final int layout_mine_data_list = 0x7f0c00e5;
        public static final int layout_mine_income = 0x7f0c00e6;
        public static final int pop_handle_device = 0x7f0c012e;
        public static final int pop_select_express_point_type = 0x7f0c012f;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int bg_splash = 0x7f0e0001;
        public static final int ic_add_device = 0x7f0e0003;
        public static final int ic_add_picture = 0x7f0e0004;
        public static final int ic_add_uptown = 0x7f0e0005;
        public static final int ic_arrow_down = 0x7f0e0007;
        public static final int ic_arrow_right_add_uptown = 0x7f0e0008;
        public static final int ic_arrow_right_home = 0x7f0e0009;
        public static final int ic_arrow_right_setting = 0x7f0e000a;
        public static final int ic_back_white = 0x7f0e000e;
        public static final int ic_call = 0x7f0e000f;
        public static final int ic_community_menu1 = 0x7f0e0014;
        public static final int ic_community_menu2 = 0x7f0e0015;
        public static final int ic_community_menu3 = 0x7f0e0016;
        public static final int ic_community_menu4 = 0x7f0e0017;
        public static final int ic_community_menu5 = 0x7f0e0018;
        public static final int ic_del_img = 0x7f0e001a;
        public static final int ic_device_bind = 0x7f0e001b;
        public static final int ic_device_handle_1 = 0x7f0e001c;
        public static final int ic_device_handle_2 = 0x7f0e001d;
        public static final int ic_device_handle_3 = 0x7f0e001e;
        public static final int ic_device_recycle = 0x7f0e001f;
        public static final int ic_device_unbind = 0x7f0e0020;
        public static final int ic_home_msg = 0x7f0e0026;
        public static final int ic_income_filter = 0x7f0e0027;
        public static final int ic_menu_community = 0x7f0e0035;
        public static final int ic_menu_income = 0x7f0e0036;
        public static final int ic_menu_order = 0x7f0e0037;
        public static final int ic_menu_settle = 0x7f0e0038;
        public static final int ic_menu_team = 0x7f0e0039;
        public static final int ic_notify = 0x7f0e0045;
        public static final int ic_scan_unlock = 0x7f0e004b;
        public static final int ic_search_device = 0x7f0e004c;
        public static final int ic_wallet_record_detail_1 = 0x7f0e0050;
        public static final int ic_wallet_record_detail_2 = 0x7f0e0051;
        public static final int ic_wallet_record_detail_3 = 0x7f0e0052;
        public static final int ic_wallet_record_detail_4 = 0x7f0e0053;
        public static final int ic_withdraw_alipay = 0x7f0e0054;
        public static final int ic_withdraw_type_bank = 0x7f0e0055;
        public static final int ic_withdraw_wechat = 0x7f0e0056;
        public static final int ic_x_modify = 0x7f0e0057;
        public static final int ic_x_select_uptown = 0x7f0e0058;
        public static final int ic_x_withdraw = 0x7f0e005a;
        public static final int icon_home_g = 0x7f0e005b;
        public static final int icon_home_s = 0x7f0e005c;
        public static final int icon_mine_g = 0x7f0e005f;
        public static final int icon_mine_s = 0x7f0e0060;
        public static final int img_add_express_point = 0x7f0e0065;
        public static final int img_bg_pop_device_handle = 0x7f0e006a;
        public static final int img_menu_service = 0x7f0e0072;
        public static final int img_menu_setting = 0x7f0e0073;
        public static final int img_remit_placeholder = 0x7f0e0076;
        public static final int mine_ic_arrow_right_item = 0x7f0e0078;
        public static final int mine_ic_modify_nick = 0x7f0e0079;
    }

    public static final class style {
        private style() {
        }

        public static final int Theme_ErrandAgent = 0x7f1201c8;
    }

    public static final class xml {
        private xml() {
        }

        public static final int backup_rules = 0x7f140001;
        public static final int data_extraction_rules = 0x7f140002;
        public static final int network_security_config = 0x7f140005;
    }
}
