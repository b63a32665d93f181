/*
 * Fills the router's table for the "app" group with two activity routes, each keyed by its path
 * and built by RouteMeta.build.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.solvevex.allloveagent.ui.MainActivity;
import com.solvevex.allloveagent.ui.splash.SplashActivity;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Path, key and group agree here, and the last two arguments, -1 and -2147483648
    // (Integer.MIN_VALUE), recur unchanged in every entry.
    atlas.put("/app/app_main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/app_main", "app", null, -1, -2147483648));
    atlas.put("/app/splash", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/app/splash", "app", null, -1, -2147483648));
  }
}
