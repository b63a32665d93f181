/*
 * Launch screen that checks the stored privacy-consent flag, then goes to the main screen or the
 * login screen and finishes itself. On first launch it shows a privacy dialog instead. Agreeing
 * stores the flag, calls AppContext.initSdk and routes on, while refusing ends the process. toMain
 * is reached from handle, from the dialog's agree button and from every onResume after the first,
 * and it does not route while the dialog is showing. Back presses are consumed: the first shows a
 * toast, and a second within two seconds exits the app.
 */
package com.solvevex.allloveagent.ui.splash

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.valmeren.base.base.AppContext
import com.valmeren.base.top_fun.showToast
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.RouteUtil
import com.valmeren.base.widget.ServicePrivacyDialog
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.solvevex.allloveagent.R
import me.jessyan.autosize.internal.CancelAdapt
import kotlin.system.exitProcess

class SplashActivity : RxAppCompatActivity(), CancelAdapt, SplashContract.View {

    private var canJump = false
    private var exitTime = 0L  //返回键监听
    private var servicePrivacyDialog: ServicePrivacyDialog? = null

    override var presenter: SplashContract.Presenter = SplashPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the launcher starts the app again while this task already has an activity below
        // this one, finish at once so the existing task is shown instead of a second splash.
        if (!isTaskRoot && intent != null) {
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                finish()
                return
            }
        }
        setContentView(R.layout.activity_splash)
        handle()
    }

    private fun handle() {
        if (DataManager.AGREE_PRIVACY()) {
            toMain()
        } else {
            if (servicePrivacyDialog == null) {
                servicePrivacyDialog = ServicePrivacyDialog(this)
                servicePrivacyDialog?.setDialogListener(object :
                    ServicePrivacyDialog.DialogSelectListener{
                    override fun onChildViewClick(p0: View) {
                        when (p0.id) {
                            com.valmeren.base.R.id.agreeBtn -> {
                                DataManager.put("AGREE_PRIVACY", true)
                                AppContext.initSdk()
                                servicePrivacyDialog?.dismiss()
                                toMain()
                            }
                            com.valmeren.base.R.id.notAgreeExitBtn -> {
                                exitProcess(0)
                            }
                        }
                    }
                })
            }
            servicePrivacyDialog!!.show()
        }
    }

    override fun toMain() {
        if (servicePrivacyDialog != null && servicePrivacyDialog!!.isShowing) {
            //隐私弹窗显示时不跳转
            return
        }
        if (DataManager.IS_LOGIN()) {
            RouteUtil.jump("/app/app_main")
        } else {
            RouteUtil.jump("/login/loginActivity")
        }
        finish()
    }

    override fun onResume() {
        super.onResume()
        // The first onResume comes right after onCreate and only sets the flag; later resumes,
        // such as returning to this screen, try routing again.
        if (canJump) {
            toMain()
        } else {
            canJump = true
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // exitTime starts at 0, so the first press always shows the toast; for example, a
            // second press 1500 ms later exits.
            if (System.currentTimeMillis() - exitTime > 2000) {
                showToast("再按一次退出程序")
                exitTime = System.currentTimeMillis()
            } else {
                AppUtils.exitApp()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
