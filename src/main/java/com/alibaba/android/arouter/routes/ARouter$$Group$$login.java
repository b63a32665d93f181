/*
 * Fills ARouter's atlas for group "login": each path key maps to a RouteMeta giving the route
 * type, target class, lower-cased path and group name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.valmeren.login.LoginActivity;
import com.valmeren.login.loginpwd.ForgetPasswordFragment;

import java.util.Map;

/** The login group, in the form of the checked-in groups: the paths the app jumps to. */
public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The atlas key keeps camel case, while the path stored inside the RouteMeta is the
    // lower-cased form.
    atlas.put("/login/loginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/login/loginactivity", "login", null, -1, -2147483648));
    atlas.put("/login/forgetPasswordFragment", RouteMeta.build(RouteType.FRAGMENT, ForgetPasswordFragment.class, "/login/forgetpasswordfragment", "login", null, -1, -2147483648));
  }
}
