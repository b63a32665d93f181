/*
 * Thin wrappers over ARouter that open a route path, optionally with extras or a request code, or
 * resolve a path to a Fragment.
 */
package com.valmeren.base.util

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils

object RouteUtil {

    fun jump(path: String) {
        ARouter.getInstance().build(path).navigation()
    }

    /**
     * Navigates from the top activity with requestCode, so the result returns to that activity's
     * onActivityResult.
     */
    fun jump(path: String, requestCode: Int, bundle: Bundle = Bundle()) {
        ARouter.getInstance().build(path).with(bundle).navigation(
            ActivityUtils.getTopActivity(), requestCode)
    }

    fun jump(path: String, bundle: Bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation()
    }

    /**
     * The cast throws unless the path resolves to a Fragment.
     */
    fun getFragmentByRoute(path: String): Fragment {
        return ARouter.getInstance().build(path).navigation() as Fragment
    }
}
