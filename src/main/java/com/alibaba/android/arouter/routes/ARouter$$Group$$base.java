/*
 * Adds the "base" group's two routes to the given map, one activity and one fragment, as the
 * RouteType argument tells apart.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.valmeren.base.base.BaseWebActivity;
import com.valmeren.base.base.BaseWebFragment;

import java.util.Map;

public class ARouter$$Group$$base implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps its capital A while the path stored in RouteMeta is all lower case, so callers
    // must look up the key exactly as written.
    atlas.put("/base/webActivity", RouteMeta.build(RouteType.ACTIVITY, BaseWebActivity.class, "/base/webactivity", "base", null, -1, -2147483648));
    atlas.put("/base/webFragment", RouteMeta.build(RouteType.FRAGMENT, BaseWebFragment.class, "/base/webfragment", "base", null, -1, -2147483648));
  }
}
