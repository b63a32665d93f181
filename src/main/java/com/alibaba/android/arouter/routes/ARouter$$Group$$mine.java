/*
 * Registers all 42 routes of the "mine" group into the map passed to loadInto: 41 open activities
 * and one, "/mine/mineFragment", is a fragment. Each put keys the map by a mixed-case path and
 * stores a RouteMeta whose path is that string lower-cased, with "mine" as group and the same two
 * trailing values throughout. Because Map.put replaces an entry with an equal key, each key must
 * stay unique within the group or a later line silently overrides an earlier one.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.solvevex.allloveagent.ui.agent.AgentListActivity;
import com.solvevex.allloveagent.ui.agent.AgentUptownActivity;
import com.solvevex.allloveagent.ui.community.CommunityHomeActivity;
import com.solvevex.allloveagent.ui.deliveryMan.DeliveryListActivity;
import com.solvevex.allloveagent.ui.deliveryMan.DeliveryUptownActivity;
import com.solvevex.allloveagent.ui.device.DeviceListActivity;
import com.solvevex.allloveagent.ui.expressPoint.add.AddExpressPointActivity;
import com.solvevex.allloveagent.ui.expressPoint.list.ExpressPointListActivity;
import com.solvevex.allloveagent.ui.expressPoint.record.PointRecordListActivity;
import com.solvevex.allloveagent.ui.feedback.FeedbackActivity;
import com.solvevex.allloveagent.ui.feedback.FeedbackDetailActivity;
import com.solvevex.allloveagent.ui.income.IncomeDetailActivity;
import com.solvevex.allloveagent.ui.income.IncomeFilterActivity;
import com.solvevex.allloveagent.ui.mine.ActiveDeviceActivity;
import com.solvevex.allloveagent.ui.mine.MineFragment;
import com.solvevex.allloveagent.ui.modify.ModifyActivity;
import com.solvevex.allloveagent.ui.order.OrderListActivity;
import com.solvevex.allloveagent.ui.password.LoginPasswordActivity;
import com.solvevex.allloveagent.ui.password.PayPasswordActivity;
import com.solvevex.allloveagent.ui.personal.PersonalActivity;
import com.solvevex.allloveagent.ui.replacePhone.ReplacePhoneActivity;
import com.solvevex.allloveagent.ui.security.SecurityActivity;
import com.solvevex.allloveagent.ui.security.bind.BindAliActivity;
import com.solvevex.allloveagent.ui.security.bind.BindBankActivity;
import com.solvevex.allloveagent.ui.security.bind.BindWechatActivity;
import com.solvevex.allloveagent.ui.setting.AboutActivity;
import com.solvevex.allloveagent.ui.setting.SettingActivity;
import com.solvevex.allloveagent.ui.settle.record.SettleListActivity;
import com.solvevex.allloveagent.ui.settle.remit.RemitConfirmActivity;
import com.solvevex.allloveagent.ui.team.TeamActivity;
import com.solvevex.allloveagent.ui.uptown.add.AddUptownActivity;
import com.solvevex.allloveagent.ui.uptown.add.CommitSuccessActivity;
import com.solvevex.allloveagent.ui.uptown.config.SetCommunityHelpFeeActivity;
import com.solvevex.allloveagent.ui.uptown.config.SetUptownFeeActivity;
import com.solvevex.allloveagent.ui.uptown.config.UptownConfigActivity;
import com.solvevex.allloveagent.ui.uptown.list.UptownListActivity;
import com.solvevex.allloveagent.ui.uptown.member.UptownMemberManageActivity;
import com.solvevex.allloveagent.ui.uptown.record.UptownRecordActivity;
import com.solvevex.allloveagent.ui.uptown.select.SelectUptownActivity;
import com.solvevex.allloveagent.ui.withdraw.WithdrawActivity;
import com.solvevex.allloveagent.ui.withdraw.record.WalletRecordActivity;
import com.solvevex.allloveagent.ui.withdraw.record.WalletRecordDetailActivity;

import java.util.Map;

/**
 * The group name in the class name matches the group argument and the "/mine/" prefix of every
 * key, though the routed classes sit under many different UI packages.
 */
public class ARouter$$Group$$mine implements IRouteGroup {
  /**
   * loadInto only adds entries; it neither reads nor clears atlas, so whatever the map already
   * held stays unless a key here collides with it.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Entries run in character-code order of key, so the four keys starting with a capital come
    // first; the order of put calls does not affect lookups by key.
    atlas.put("/mine/OrderListActivity", RouteMeta.build(RouteType.ACTIVITY, OrderListActivity.class, "/mine/orderlistactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/SetCommunityHelpFeeActivity", RouteMeta.build(RouteType.ACTIVITY, SetCommunityHelpFeeActivity.class, "/mine/setcommunityhelpfeeactivity", "mine", null, -1, -2147483648));
    // This detail screen uses a capitalised key, while its list counterpart WalletRecordActivity
    // is reached by the lower-case "/mine/walletRecordActivity" at the end.
    atlas.put("/mine/WalletRecordDetailActivity", RouteMeta.build(RouteType.ACTIVITY, WalletRecordDetailActivity.class, "/mine/walletrecorddetailactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/WithdrawActivity", RouteMeta.build(RouteType.ACTIVITY, WithdrawActivity.class, "/mine/withdrawactivity", "mine", null, -1, -2147483648));
    // Key and class name differ: "/mine/aboutUsActivity" opens AboutActivity, so searching for the
    // class name will not turn up the route string.
    atlas.put("/mine/aboutUsActivity", RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/mine/aboutusactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/accountSecurityActivity", RouteMeta.build(RouteType.ACTIVITY, SecurityActivity.class, "/mine/accountsecurityactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/activeDeviceActivity", RouteMeta.build(RouteType.ACTIVITY, ActiveDeviceActivity.class, "/mine/activedeviceactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/addExpressPointActivity", RouteMeta.build(RouteType.ACTIVITY, AddExpressPointActivity.class, "/mine/addexpresspointactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/addUptownActivity", RouteMeta.build(RouteType.ACTIVITY, AddUptownActivity.class, "/mine/adduptownactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/agentListActivity", RouteMeta.build(RouteType.ACTIVITY, AgentListActivity.class, "/mine/agentlistactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/agentUptownActivity", RouteMeta.build(RouteType.ACTIVITY, AgentUptownActivity.class, "/mine/agentuptownactivity", "mine", null, -1, -2147483648));
    // The bindAli, bindBank and bindWechat keys each equal the class's simple name with a
    // lower-case first letter, a pattern several other entries here do not follow.
    atlas.put("/mine/bindAliActivity", RouteMeta.build(RouteType.ACTIVITY, BindAliActivity.class, "/mine/bindaliactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/bindBankActivity", RouteMeta.build(RouteType.ACTIVITY, BindBankActivity.class, "/mine/bindbankactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/bindWechatActivity", RouteMeta.build(RouteType.ACTIVITY, BindWechatActivity.class, "/mine/bindwechatactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/commitSuccessActivity", RouteMeta.build(RouteType.ACTIVITY, CommitSuccessActivity.class, "/mine/commitsuccessactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/communityHomeActivity", RouteMeta.build(RouteType.ACTIVITY, CommunityHomeActivity.class, "/mine/communityhomeactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/deliveryListActivity", RouteMeta.build(RouteType.ACTIVITY, DeliveryListActivity.class, "/mine/deliverylistactivity", "mine", null, -1, -2147483648));
    // The key spells UPTOWN in capitals while the class is DeliveryUptownActivity and the stored
    // path is "/mine/deliveryuptownactivity"; a caller must pass the capitalised form, since no
    // other spelling is put by this method.
    atlas.put("/mine/deliveryUPTOWNActivity", RouteMeta.build(RouteType.ACTIVITY, DeliveryUptownActivity.class, "/mine/deliveryuptownactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/deviceListActivity", RouteMeta.build(RouteType.ACTIVITY, DeviceListActivity.class, "/mine/devicelistactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/expressPointListActivity", RouteMeta.build(RouteType.ACTIVITY, ExpressPointListActivity.class, "/mine/expresspointlistactivity", "mine", null, -1, -2147483648));
    // The key carries an "express" prefix that the class PointRecordListActivity, from the
    // expressPoint.record package, lacks.
    atlas.put("/mine/expressPointRecordListActivity", RouteMeta.build(RouteType.ACTIVITY, PointRecordListActivity.class, "/mine/expresspointrecordlistactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/feedbackActivity", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/mine/feedbackactivity", "mine", null, -1, -2147483648));
    // One of the few keys without an "Activity" suffix, yet it still resolves to an activity
    // class, FeedbackDetailActivity.
    atlas.put("/mine/feedbackDetail", RouteMeta.build(RouteType.ACTIVITY, FeedbackDetailActivity.class, "/mine/feedbackdetail", "mine", null, -1, -2147483648));
    atlas.put("/mine/incomeDetailActivity", RouteMeta.build(RouteType.ACTIVITY, IncomeDetailActivity.class, "/mine/incomedetailactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/incomeFilterActivity", RouteMeta.build(RouteType.ACTIVITY, IncomeFilterActivity.class, "/mine/incomefilteractivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/loginPasswordActivity", RouteMeta.build(RouteType.ACTIVITY, LoginPasswordActivity.class, "/mine/loginpasswordactivity", "mine", null, -1, -2147483648));
    // RouteType.FRAGMENT marks MineFragment as the one destination in this group that is not an
    // activity, so code using this entry must treat it as a fragment.
    atlas.put("/mine/mineFragment", RouteMeta.build(RouteType.FRAGMENT, MineFragment.class, "/mine/minefragment", "mine", null, -1, -2147483648));
    atlas.put("/mine/payPasswordActivity", RouteMeta.build(RouteType.ACTIVITY, PayPasswordActivity.class, "/mine/paypasswordactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/personalActivity", RouteMeta.build(RouteType.ACTIVITY, PersonalActivity.class, "/mine/personalactivity", "mine", null, -1, -2147483648));
    // "/mine/personalModifyActivity" maps to ModifyActivity from the modify package, not to
    // anything in the personal package of the entry above.
    atlas.put("/mine/personalModifyActivity", RouteMeta.build(RouteType.ACTIVITY, ModifyActivity.class, "/mine/personalmodifyactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/remitConfirmActivity", RouteMeta.build(RouteType.ACTIVITY, RemitConfirmActivity.class, "/mine/remitconfirmactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/replacePhoneActivity", RouteMeta.build(RouteType.ACTIVITY, ReplacePhoneActivity.class, "/mine/replacephoneactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/selectUptownActivity", RouteMeta.build(RouteType.ACTIVITY, SelectUptownActivity.class, "/mine/selectuptownactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/setUptownFeeActivity", RouteMeta.build(RouteType.ACTIVITY, SetUptownFeeActivity.class, "/mine/setuptownfeeactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/settingActivity", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/mine/settingactivity", "mine", null, -1, -2147483648));
    // The key says settleDetail but the class is SettleListActivity from settle.record; the stored
    // path follows the key, "/mine/settledetailactivity", not the class name.
    atlas.put("/mine/settleDetailActivity", RouteMeta.build(RouteType.ACTIVITY, SettleListActivity.class, "/mine/settledetailactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/teamActivity", RouteMeta.build(RouteType.ACTIVITY, TeamActivity.class, "/mine/teamactivity", "mine", null, -1, -2147483648));
    // Four uptown routes from the config, list, member and record packages sit together here only
    // because their keys share the "uptown" prefix.
    atlas.put("/mine/uptownConfigActivity", RouteMeta.build(RouteType.ACTIVITY, UptownConfigActivity.class, "/mine/uptownconfigactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/uptownListActivity", RouteMeta.build(RouteType.ACTIVITY, UptownListActivity.class, "/mine/uptownlistactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/uptownMemberManageActivity", RouteMeta.build(RouteType.ACTIVITY, UptownMemberManageActivity.class, "/mine/uptownmembermanageactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/uptownRecordActivity", RouteMeta.build(RouteType.ACTIVITY, UptownRecordActivity.class, "/mine/uptownrecordactivity", "mine", null, -1, -2147483648));
    // Every entry, this last one included, has the same shape: a mixed-case key, that key
    // lower-cased as the stored path, "mine" as group, null, then -1 and Integer.MIN_VALUE.
    atlas.put("/mine/walletRecordActivity", RouteMeta.build(RouteType.ACTIVITY, WalletRecordActivity.class, "/mine/walletrecordactivity", "mine", null, -1, -2147483648));
  }
}
