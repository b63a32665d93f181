/*
 * Puts three activity routes of the "message" group into the given map, each mapping a path key to
 * its activity class through RouteMeta.build.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.valmeren.message.ui.conversation.ConversationActivity;
import com.valmeren.message.ui.messagedetail.MessageDetailActivity;
import com.valmeren.message.ui.messagelist.MessageListActivity;

import java.util.Map;

public class ARouter$$Group$$message implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/message/conversation", RouteMeta.build(RouteType.ACTIVITY, ConversationActivity.class, "/message/conversation", "message", null, -1, -2147483648));
    // Key "/message/messageDetail" and stored path "/message/messagedetail" differ only in case;
    // Map.put matches keys exactly, so the camel-case form is what finds this entry.
    atlas.put("/message/messageDetail", RouteMeta.build(RouteType.ACTIVITY, MessageDetailActivity.class, "/message/messagedetail", "message", null, -1, -2147483648));
    atlas.put("/message/messageList", RouteMeta.build(RouteType.ACTIVITY, MessageListActivity.class, "/message/messagelist", "message", null, -1, -2147483648));
  }
}
