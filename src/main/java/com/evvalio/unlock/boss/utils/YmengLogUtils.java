package com.evvalio.unlock.boss.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计事件: 每个方法上报一个同名事件, 参数作为事件标签 (多个时以 "|" 连接)。
 */
public class YmengLogUtils {

    private static void onEvent(Context context, String eventId, String... values) {
        if (context == null) {
            return;
        }
        if (values.length == 0) {
            MobclickAgent.onEvent(context, eventId);
        } else {
            MobclickAgent.onEvent(context, eventId, TextUtils.join("|", values));
        }
    }

    public static void BrushUserError(Context context) {
        onEvent(context, "BrushUserError");
    }

    public static void activityCenter(Context context, String value) {
        onEvent(context, "activityCenter", value);
    }

    public static void ad_bounced(Context context) {
        onEvent(context, "ad_bounced");
    }

    public static void ad_home_button_click(Context context, String value1, String value2) {
        onEvent(context, "ad_home_button_click", value1, value2);
    }

    public static void ad_home_click(Context context, String value1, String value2) {
        onEvent(context, "ad_home_click", value1, value2);
    }

    public static void ad_home_show(Context context, String value) {
        onEvent(context, "ad_home_show", value);
    }

    public static void ad_out_click(Context context, String value1, String value2) {
        onEvent(context, "ad_out_click", value1, value2);
    }

    public static void ad_out_visit(Context context, String value1, String value2) {
        onEvent(context, "ad_out_visit", value1, value2);
    }

    public static void ad_window_click(Context context, String value) {
        onEvent(context, "ad_window_click", value);
    }

    public static void ad_window_show(Context context, String value) {
        onEvent(context, "ad_window_show", value);
    }

    public static void bidian_ad_click(Context context, String value1, String value2) {
        onEvent(context, "bidian_ad_click", value1, value2);
    }

    public static void bidian_ad_visit(Context context, String value1, String value2) {
        onEvent(context, "bidian_ad_visit", value1, value2);
    }

    public static void bidian_visit(Context context) {
        onEvent(context, "bidian_visit");
    }

    public static void boss_college_button_click(Context context, String value) {
        onEvent(context, "boss_college_button_click", value);
    }

    public static void boss_college_button_show(Context context, String value) {
        onEvent(context, "boss_college_button_show", value);
    }

    public static void boss_college_post_click(Context context, String value1, String value2) {
        onEvent(context, "boss_college_post_click", value1, value2);
    }

    public static void boss_college_post_show(Context context, String value) {
        onEvent(context, "boss_college_post_show", value);
    }

    public static void boss_college_show(Context context, String value) {
        onEvent(context, "boss_college_show", value);
    }

    public static void cap_tast_visit(Context context, String value) {
        onEvent(context, "cap_tast_visit", value);
    }

    public static void centre_action_visit(Context context, String value1, String value2, String value3) {
        onEvent(context, "centre_action_visit", value1, value2, value3);
    }

    public static void changClick(Context context, String value) {
        onEvent(context, "changClick", value);
    }

    public static void choose_share_way(Context context, String value) {
        onEvent(context, "choose_share_way", value);
    }

    public static void click_ad(Context context, String value) {
        onEvent(context, "click_ad", value);
    }

    public static void click_collect(Context context) {
        onEvent(context, "click_collect");
    }

    public static void click_common_sign(Context context) {
        onEvent(context, "click_common_sign");
    }

    public static void click_daily_sign(Context context, String value) {
        onEvent(context, "click_daily_sign", value);
    }

    public static void click_income(Context context) {
        onEvent(context, "click_income");
    }

    public static void click_integer(Context context, String value1, String value2) {
        onEvent(context, "click_integer", value1, value2);
    }

    public static void click_integer_frame(Context context, String value) {
        onEvent(context, "click_integer_frame", value);
    }

    public static void click_integer_frame_button(Context context, String value) {
        onEvent(context, "click_integer_frame_button", value);
    }

    public static void click_pay(Context context) {
        onEvent(context, "click_pay");
    }

    public static void click_ranklist(Context context, String value) {
        onEvent(context, "click_ranklist", value);
    }

    public static void click_share(Context context, String value) {
        onEvent(context, "click_share", value);
    }

    public static void click_share_content(Context context, String value) {
        onEvent(context, "click_share_content", value);
    }

    public static void click_share_result(Context context, String value1, String value2) {
        onEvent(context, "click_share_result", value1, value2);
    }

    public static void click_share_sign(Context context) {
        onEvent(context, "click_share_sign");
    }

    public static void click_sign_day_task(Context context) {
        onEvent(context, "click_sign_day_task");
    }

    public static void click_sign_other(Context context) {
        onEvent(context, "click_sign_other");
    }

    public static void client_visit(Context context, String value) {
        onEvent(context, "client_visit", value);
    }

    public static void clientad_click(Context context, String value1, String value2) {
        onEvent(context, "clientad_click", value1, value2);
    }

    public static void clientad_get(Context context) {
        onEvent(context, "clientad_get");
    }

    public static void clientad_show(Context context, String value1, String value2) {
        onEvent(context, "clientad_show", value1, value2);
    }

    public static void convertClick(Context context, String value) {
        onEvent(context, "convertClick", value);
    }

    public static void cpa_download_error(Context context) {
        onEvent(context, "cpa_download_error");
    }

    public static void cpa_download_start(Context context) {
        onEvent(context, "cpa_download_start");
    }

    public static void dianzhuan_ad_click3(Context context, String value1, String value2) {
        onEvent(context, "dianzhuan_ad_click3", value1, value2);
    }

    public static void dianzhuan_ad_visit3(Context context, String value1, String value2) {
        onEvent(context, "dianzhuan_ad_visit3", value1, value2);
    }

    public static void duiba_visit(Context context, String value) {
        onEvent(context, "duiba_visit", value);
    }

    public static void duihuanClick(Context context, String value) {
        onEvent(context, "duihuanClick", value);
    }

    public static void easytask_visit(Context context, String value) {
        onEvent(context, "easytask_visit", value);
    }

    public static void enter_sign_record(Context context) {
        onEvent(context, "enter_sign_record");
    }

    public static void exchange_alipay_click(Context context) {
        onEvent(context, "exchange_alipay_click");
    }

    public static void get_code(Context context) {
        onEvent(context, "get_code");
    }

    public static void get_hptast_error(Context context) {
        onEvent(context, "get_hptast_error");
    }

    public static void get_number(Context context) {
        onEvent(context, "get_number");
    }

    public static void get_tast(Context context) {
        onEvent(context, "get_tast");
    }

    public static void get_tast_error(Context context) {
        onEvent(context, "get_tast_error");
    }

    /**
     * 是否插有可用的 SIM 卡 (注册时上报)
     */
    public static void hasSIMCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean hasSim = tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
        onEvent(context, "hasSIMCard", hasSim ? "1" : "0");
    }

    public static void helpEntranceClick(Context context, String value) {
        onEvent(context, "helpEntranceClick", value);
    }

    public static void highPriceDetailFailClick(Context context, String value1, String value2) {
        onEvent(context, "highPriceDetailFailClick", value1, value2);
    }

    public static void highPriceDetailFailCount(Context context, String value1, String value2) {
        onEvent(context, "highPriceDetailFailCount", value1, value2);
    }

    public static void highPriceFailClick(Context context, String value) {
        onEvent(context, "highPriceFailClick", value);
    }

    public static void high_tast_visit(Context context, String value) {
        onEvent(context, "high_tast_visit", value);
    }

    public static void higppriceNoticeClick(Context context, String value) {
        onEvent(context, "higppriceNoticeClick", value);
    }

    public static void homeNoticeClick(Context context, String value) {
        onEvent(context, "homeNoticeClick", value);
    }

    public static void home_game_item(Context context, String value) {
        onEvent(context, "home_game_item", value);
    }

    public static void home_game_view(Context context, String value) {
        onEvent(context, "home_game_view", value);
    }

    public static void home_visit(Context context, String value) {
        onEvent(context, "home_visit", value);
    }

    public static void hongtu_click1(Context context) {
        onEvent(context, "hongtu_click1");
    }

    public static void hongtu_show1(Context context) {
        onEvent(context, "hongtu_show1");
    }

    public static void hp_content_click(Context context, String value1, String value2) {
        onEvent(context, "hp_content_click", value1, value2);
    }

    public static void hp_content_submit_click(Context context, String value) {
        onEvent(context, "hp_content_submit_click", value);
    }

    public static void hp_content_submit_status(Context context, boolean value) {
        onEvent(context, "hp_content_submit_status", String.valueOf(value));
    }

    public static void hp_entertask_click(Context context, String value1, String value2) {
        onEvent(context, "hp_entertask_click", value1, value2);
    }

    public static void hp_help_question_click(Context context, String value) {
        onEvent(context, "hp_help_question_click", value);
    }

    public static void hp_submit_click(Context context, String value) {
        onEvent(context, "hp_submit_click", value);
    }

    public static void input_number(Context context, String value) {
        onEvent(context, "input_number", value);
    }

    public static void kankan3_visit(Context context, String value) {
        onEvent(context, "kankan3_visit", value);
    }

    public static void kankan_ad_click3(Context context, String value1, String value2) {
        onEvent(context, "kankan_ad_click3", value1, value2);
    }

    public static void kankan_ad_visit3(Context context, String value1, String value2) {
        onEvent(context, "kankan_ad_visit3", value1, value2);
    }

    public static void kankan_between1_ad_click(Context context, String value1, String value2) {
        onEvent(context, "kankan_between1_ad_click", value1, value2);
    }

    public static void kankan_between1_ad_visit(Context context, String value1, String value2) {
        onEvent(context, "kankan_between1_ad_visit", value1, value2);
    }

    public static void kankan_between2_ad_click(Context context, String value1, String value2) {
        onEvent(context, "kankan_between2_ad_click", value1, value2);
    }

    public static void kankan_between2_ad_visit(Context context, String value1, String value2) {
        onEvent(context, "kankan_between2_ad_visit", value1, value2);
    }

    public static void kankan_visit(Context context, String value) {
        onEvent(context, "kankan_visit", value);
    }

    public static void kankan_visit3(Context context) {
        onEvent(context, "kankan_visit3");
    }

    public static void kanzhuan3_visit(Context context, String value) {
        onEvent(context, "kanzhuan3_visit", value);
    }

    public static void kanzhuan_ad_click3(Context context, String value1, String value2) {
        onEvent(context, "kanzhuan_ad_click3", value1, value2);
    }

    public static void kanzhuan_between1_ad_click(Context context, String value1, String value2) {
        onEvent(context, "kanzhuan_between1_ad_click", value1, value2);
    }

    public static void kanzhuan_between1_ad_visit(Context context, String value1, String value2) {
        onEvent(context, "kanzhuan_between1_ad_visit", value1, value2);
    }

    public static void kanzhuan_between2_ad_click(Context context, String value1, String value2) {
        onEvent(context, "kanzhuan_between2_ad_click", value1, value2);
    }

    public static void kanzhuan_between2_ad_visit(Context context, String value1, String value2) {
        onEvent(context, "kanzhuan_between2_ad_visit", value1, value2);
    }

    public static void kanzhuan_visit3(Context context) {
        onEvent(context, "kanzhuan_visit3");
    }

    public static void market_click(Context context, String value1, String value2) {
        onEvent(context, "market_click", value1, value2);
    }

    public static void market_show(Context context, String value1, String value2) {
        onEvent(context, "market_show", value1, value2);
    }

    public static void market_window_show(Context context) {
        onEvent(context, "market_window_show");
    }

    public static void master_file_no_data(Context context) {
        onEvent(context, "master_file_no_data");
    }

    public static void master_file_not_exist(Context context) {
        onEvent(context, "master_file_not_exist");
    }

    public static void mastercard_visit(Context context, String value1, String value2) {
        onEvent(context, "mastercard_visit", value1, value2);
    }

    public static void message_click(Context context) {
        onEvent(context, "message_click");
    }

    public static void message_resend(Context context) {
        onEvent(context, "message_resend");
    }

    public static void mine_visit(Context context, String value) {
        onEvent(context, "mine_visit", value);
    }

    public static void modelButtonClick(Context context, String value) {
        onEvent(context, "modelButtonClick", value);
    }

    public static void modelTeachModel(Context context, String value) {
        onEvent(context, "modelTeachModel", value);
    }

    public static void my_recommend_click(Context context, String value) {
        onEvent(context, "my_recommend_click", value);
    }

    public static void my_recommend_kydj(Context context, String value) {
        onEvent(context, "my_recommend_kydj", value);
    }

    public static void my_recommend_show(Context context, String value) {
        onEvent(context, "my_recommend_show", value);
    }

    public static void myfast_click(Context context, String value) {
        onEvent(context, "myfast_click", value);
    }

    public static void myhp_click(Context context, String value) {
        onEvent(context, "myhp_click", value);
    }

    public static void newcentre_action_notice_click(Context context, String value) {
        onEvent(context, "newcentre_action_notice_click", value);
    }

    public static void newcentre_action_qq_consult_click(Context context) {
        onEvent(context, "newcentre_action_qq_consult_click");
    }

    public static void newcentre_action_xiangqing_click(Context context, String value) {
        onEvent(context, "newcentre_action_xiangqing_click", value);
    }

    public static void newcentre_action_zhuanqu_click(Context context, String value) {
        onEvent(context, "newcentre_action_zhuanqu_click", value);
    }

    public static void newdian_visit(Context context, String value) {
        onEvent(context, "newdian_visit", value);
    }

    public static void newdianzhuan_visit(Context context, String value) {
        onEvent(context, "newdianzhuan_visit", value);
    }

    public static void newdianzhuan_visit3(Context context, String value) {
        onEvent(context, "newdianzhuan_visit3", value);
    }

    public static void newkan_between1_ad_click(Context context, String value1, String value2) {
        onEvent(context, "newkan_between1_ad_click", value1, value2);
    }

    public static void newkan_between1_ad_visit(Context context, String value1, String value2) {
        onEvent(context, "newkan_between1_ad_visit", value1, value2);
    }

    public static void newkan_between2_ad_click(Context context, String value1, String value2) {
        onEvent(context, "newkan_between2_ad_click", value1, value2);
    }

    public static void newkan_between2_ad_visit(Context context, String value1, String value2) {
        onEvent(context, "newkan_between2_ad_visit", value1, value2);
    }

    public static void newkan_visit(Context context, String value) {
        onEvent(context, "newkan_visit", value);
    }

    public static void newkanzhuan_ad_visit3(Context context, String value1, String value2) {
        onEvent(context, "newkanzhuan_ad_visit3", value1, value2);
    }

    public static void newkanzhuan_visit(Context context, String value) {
        onEvent(context, "newkanzhuan_visit", value);
    }

    public static void novicePackage(Context context, String value) {
        onEvent(context, "novicePackage", value);
    }

    public static void openad_new_get(Context context) {
        onEvent(context, "openad_new_get");
    }

    public static void paihanglist(Context context, String value) {
        onEvent(context, "paihanglist", value);
    }

    public static void pubil_historical_event_click(Context context, String value) {
        onEvent(context, "pubil_historical_event_click", value);
    }

    public static void pupil_list_click(Context context, String value) {
        onEvent(context, "pupil_list_click", value);
    }

    public static void pupil_list_notice_click(Context context, String value) {
        onEvent(context, "pupil_list_notice_click", value);
    }

    public static void pupil_list_notice_show(Context context, String value) {
        onEvent(context, "pupil_list_notice_show", value);
    }

    public static void pupil_list_show(Context context, String value) {
        onEvent(context, "pupil_list_show", value);
    }

    public static void qianghongbao_ad_click(Context context, String value1, String value2) {
        onEvent(context, "qianghongbao_ad_click", value1, value2);
    }

    public static void qianghongbao_ad_visit(Context context, String value1, String value2) {
        onEvent(context, "qianghongbao_ad_visit", value1, value2);
    }

    public static void qianghongbao_between1_ad_click(Context context, String value1, String value2) {
        onEvent(context, "qianghongbao_between1_ad_click", value1, value2);
    }

    public static void qianghongbao_between1_ad_visit(Context context, String value1, String value2) {
        onEvent(context, "qianghongbao_between1_ad_visit", value1, value2);
    }

    public static void qianghongbao_between2_ad_click(Context context, String value1, String value2) {
        onEvent(context, "qianghongbao_between2_ad_click", value1, value2);
    }

    public static void qianghongbao_between2_ad_visit(Context context, String value1, String value2) {
        onEvent(context, "qianghongbao_between2_ad_visit", value1, value2);
    }

    public static void qianghongbao_visit(Context context) {
        onEvent(context, "qianghongbao_visit");
    }

    public static void qianghongbao_visit(Context context, String value) {
        onEvent(context, "qianghongbao_visit", value);
    }

    public static void quickNoticeClick(Context context, String value) {
        onEvent(context, "quickNoticeClick", value);
    }

    public static void share_sign_result(Context context, String value) {
        onEvent(context, "share_sign_result", value);
    }

    public static void shop_banner_click_times(Context context, String value1, String value2) {
        onEvent(context, "shop_banner_click_times", value1, value2);
    }

    public static void shop_banner_show_times(Context context, String value1, String value2) {
        onEvent(context, "shop_banner_show_times", value1, value2);
    }

    public static void shopping_adwall(Context context, String value) {
        onEvent(context, "shopping_adwall", value);
    }

    public static void shopping_banner(Context context, String value) {
        onEvent(context, "shopping_banner", value);
    }

    public static void shopping_local(Context context, String value) {
        onEvent(context, "shopping_local", value);
    }

    public static void shopping_locker(Context context, String value) {
        onEvent(context, "shopping_locker", value);
    }

    public static void shopping_trumpet(Context context, String value) {
        onEvent(context, "shopping_trumpet", value);
    }

    public static void shopping_wholescreen(Context context, String value) {
        onEvent(context, "shopping_wholescreen", value);
    }

    public static void show_ban(Context context) {
        onEvent(context, "show_ban");
    }

    public static void show_error(Context context) {
        onEvent(context, "show_error");
    }

    public static void show_fail(Context context) {
        onEvent(context, "show_fail");
    }

    public static void sign_hongbao_share_click(Context context) {
        onEvent(context, "sign_hongbao_share_click");
    }

    public static void sign_share_content_click(Context context, String value) {
        onEvent(context, "sign_share_content_click", value);
    }

    public static void sign_share_result(Context context, String value) {
        onEvent(context, "sign_share_result", value);
    }

    public static void splash_ad_click(Context context, String value1, String value2) {
        onEvent(context, "splash_ad_click", value1, value2);
    }

    public static void splash_ad_visit(Context context, String value1, String value2) {
        onEvent(context, "splash_ad_visit", value1, value2);
    }

    public static void task_historical_event_click(Context context, String value) {
        onEvent(context, "task_historical_event_click", value);
    }

    public static void task_list_click(Context context, String value) {
        onEvent(context, "task_list_click", value);
    }

    public static void task_list_notice_click(Context context, String value) {
        onEvent(context, "task_list_notice_click", value);
    }

    public static void task_list_notice_show(Context context, String value) {
        onEvent(context, "task_list_notice_show", value);
    }

    public static void task_list_show(Context context, String value) {
        onEvent(context, "task_list_show", value);
    }

    public static void uad_cpa_click(Context context, String value1, String value2) {
        onEvent(context, "uad_cpa_click", value1, value2);
    }

    public static void uad_cpa_show(Context context, String value1, String value2) {
        onEvent(context, "uad_cpa_show", value1, value2);
    }

    public static void uad_easytask_click_two(Context context, String value1, String value2) {
        onEvent(context, "uad_easytask_click_two", value1, value2);
    }

    public static void uad_easytask_show_two(Context context, String value1, String value2) {
        onEvent(context, "uad_easytask_show_two", value1, value2);
    }

    public static void uad_exchangefinish_click(Context context, String value1, String value2) {
        onEvent(context, "uad_exchangefinish_click", value1, value2);
    }

    public static void uad_exchangefinish_show(Context context, String value1, String value2) {
        onEvent(context, "uad_exchangefinish_show", value1, value2);
    }

    public static void uad_hpfinish_click(Context context, String value1, String value2) {
        onEvent(context, "uad_hpfinish_click", value1, value2);
    }

    public static void uad_hpfinish_show(Context context, String value1, String value2) {
        onEvent(context, "uad_hpfinish_show", value1, value2);
    }

    public static void uad_news_share(Context context, String value1, String value2) {
        onEvent(context, "uad_news_share", value1, value2);
    }

    public static void uad_open_click(Context context, String value1, String value2) {
        onEvent(context, "uad_open_click", value1, value2);
    }

    public static void uad_open_show(Context context, String value1, String value2) {
        onEvent(context, "uad_open_show", value1, value2);
    }

    public static void uad_sign_click(Context context, String value1, String value2) {
        onEvent(context, "uad_sign_click", value1, value2);
    }

    public static void uad_sign_show(Context context, String value1, String value2) {
        onEvent(context, "uad_sign_show", value1, value2);
    }

    public static void umengEntranceClick(Context context, String value) {
        onEvent(context, "umengEntranceClick", value);
    }

    public static void uniontask_visit(Context context, String value1, String value2) {
        onEvent(context, "uniontask_visit", value1, value2);
    }

    public static void update_bl(Context context) {
        onEvent(context, "update_bl");
    }

    public static void update_bl_download_error(Context context, String value) {
        onEvent(context, "update_bl_download_error", value);
    }

    public static void update_bl_failbox_umdownload(Context context) {
        onEvent(context, "update_bl_failbox_umdownload");
    }

    public static void update_um(Context context) {
        onEvent(context, "update_um");
    }

    public static void update_um_download_error(Context context, String value) {
        onEvent(context, "update_um_download_error", value);
    }

    public static void update_um_net_error(Context context) {
        onEvent(context, "update_um_net_error");
    }

    public static void upush_show(Context context, String value1, String value2) {
        onEvent(context, "upush_show", value1, value2);
    }

    public static void videoClick(Context context, String value) {
        onEvent(context, "videoClick", value);
    }

    public static void vipmaster_chat_click(Context context, String value) {
        onEvent(context, "vipmaster_chat_click", value);
    }

    public static void visit_client(Context context, String value) {
        onEvent(context, "visit_client", value);
    }

    public static void vshared_union_click(Context context) {
        onEvent(context, "vshared_union_click");
    }

    public static void wallpaper_download_error(Context context) {
        onEvent(context, "wallpaper_download_error");
    }

    public static void wallpaper_download_success(Context context) {
        onEvent(context, "wallpaper_download_success");
    }

    public static void xslb_task_visit(Context context, String value) {
        onEvent(context, "xslb_task_visit", value);
    }

    public static void xsrw_finish_five(Context context) {
        onEvent(context, "xsrw_finish_five");
    }

    public static void xsrw_finish_one(Context context) {
        onEvent(context, "xsrw_finish_one");
    }

    public static void xsrw_visit_five(Context context, String value) {
        onEvent(context, "xsrw_visit_five", value);
    }

    public static void xsrw_visit_new(Context context) {
        onEvent(context, "xsrw_visit_new");
    }

    public static void xsrw_visit_one(Context context, String value) {
        onEvent(context, "xsrw_visit_one", value);
    }

    public static void yiyianFirstClick(Context context, String value) {
        onEvent(context, "yiyianFirstClick", value);
    }

    public static void yiyianSecondClick(Context context, String value) {
        onEvent(context, "yiyianSecondClick", value);
    }

    public static void fast_apply_click(Context context, String value1, String value2) {
        onEvent(context, "fast_apply_click", value1, value2);
    }

    public static void fast_applysuccess_click(Context context, String value1, String value2) {
        onEvent(context, "fast_applysuccess_click", value1, value2);
    }

    public static void fast_entertask_click(Context context, String value1, String value2) {
        onEvent(context, "fast_entertask_click", value1, value2);
    }

    public static void lead_window_click(Context context, String value1, String value2) {
        onEvent(context, "lead_window_click", value1, value2);
    }

    public static void lead_window_show(Context context, String value1, String value2) {
        onEvent(context, "lead_window_show", value1, value2);
    }
}
