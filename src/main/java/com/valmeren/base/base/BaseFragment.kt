/*
 * Base fragment whose subclasses supply only a layout id and a data-loading step. Inflation does
 * not attach the view to the container and leaves that to the fragment manager. EventBus
 * registration runs from onCreate to onDestroy, which is longer than the view lives, so events can
 * arrive while no view exists.
 */
package com.valmeren.base.base

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.trello.rxlifecycle2.components.support.RxFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Fragment base, the counterpart of BaseActivity: inflates getLayoutId(), then calls getData()
 * once the view exists, and receives EventBus messages in onEventRefresh while it lives.
 */
abstract class BaseFragment : RxFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy; EventBus throws if the same object registers
        // twice, so subclasses must not register again.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    open fun onEventRefresh(message: Message) {
    }

    fun isVisibleToUser(): Boolean = isResumed && isVisible

    abstract fun getLayoutId(): Int

    abstract fun getData()
}
