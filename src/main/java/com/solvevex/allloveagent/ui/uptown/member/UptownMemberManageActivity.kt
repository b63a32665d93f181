/*
 * Lists the community assistants tied to one uptown, fetching them page by page from the server
 * and letting the user search by phone number, call an assistant, remove one or add one. The base
 * list activity drives the flow: it takes the row layout, lets configAdapter build a search
 * header, calls getNetData for data and binds each row through onConvert. getNetData reads the
 * header's etSearch and writes its tvHint, so the header must be set up in configAdapter first.
 * The search button and the successful remove and add requests all call refreshData.
 */
package com.solvevex.allloveagent.ui.uptown.member

import android.text.InputFilter
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.base.BaseListActivity
import com.valmeren.base.databinding.BaseLayoutTitleBinding
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.GONE
import com.valmeren.base.top_fun.VISIBLE
import com.valmeren.base.top_fun.showToast
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.UIHelper
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.DeliveryManBean
import com.solvevex.allloveagent.bean.PageListBean
import com.solvevex.allloveagent.bean.UptownBean
import com.solvevex.allloveagent.net.AppAPi
import java.util.HashMap

class UptownMemberManageActivity : BaseListActivity<DeliveryManBean>() {

    /**
     * Read lazily from the launching intent's "uptown" extra; if the extra is missing or of
     * another type, the cast throws on first access, which is the first list request or an add.
     */
    private val mUptownBean by lazy {
        intent.getSerializableExtra("uptown") as UptownBean
    }

    /**
     * Both are taken from the header in configAdapter and stay null until then, hence the nullable
     * access in getNetData.
     */
    var tvHint: AppCompatTextView? = null
    var etSearch: EditText? = null

    override fun configTitleLayout(appbarBinding: BaseLayoutTitleBinding) {
        appbarBinding.tvAction.VISIBLE()
        appbarBinding.tvAction.text = "添加"
        appbarBinding.tvAction.setOnClickListener {
            addDeliveryDialog()
        }
    }

    override fun configAdapter(adapter: BaseQuickAdapter<DeliveryManBean, BaseViewHolder>) {
        val headerView = layoutInflater.inflate(R.layout.layout_header_uptown_list, findViewById(R.id.rv), false)
        adapter.addHeaderView(headerView)

        // Keeps the header shown alongside an empty list, so the search box and count stay on
        // screen when a search finds nothing.
        adapter.headerWithEmptyEnable = true
        headerView.findViewById<View>(R.id.tvAdd).GONE()
        // Search has no separate request; it relies on getNetData reading etSearch each time it
        // builds the query.
        headerView.findViewById<AppCompatButton>(R.id.btnSearch).setOnClickListener {
            refreshData()
        }
        tvHint = headerView.findViewById(R.id.tvHint)
        etSearch = headerView.findViewById(R.id.etSearch)
        etSearch?.hint = "请输入社区助理手机号码"
        // Digits only, at most 11 characters, since the box searches by phone number.
        etSearch?.inputType = InputType.TYPE_CLASS_NUMBER
        etSearch?.filters = arrayOf(InputFilter.LengthFilter(11))

        // Only these two views inside a row send clicks to the listener below; other taps on a row
        // are ignored.
        adapter.addChildClickViewIds(R.id.tvPhone, R.id.btnDelete)
        adapter.setOnItemChildClickListener { _, view, position ->
            val deliveryManBean: DeliveryManBean = adapter.getItem(position)
            when (view.id) {
                R.id.tvPhone -> {
                    UIHelper.call(this, deliveryManBean.phone)
                }
                R.id.btnDelete -> {
                    showDeleteHint(deliveryManBean.id!!)
                }
            }
        }
    }

    override fun onConvert(holder: BaseViewHolder, item: DeliveryManBean) {
        holder.setText(R.id.tvName, "姓名：" + item.name)
        holder.setText(R.id.tvPhone, "手机号码：" + item.phone)
        holder.setText(R.id.tvTime, "注册时间：" + item.createTime)
    }

    override fun getNetData() {
        val api: AppAPi = ApiManager.create(AppAPi::class.java)
        // Each request carries the current page, this uptown's village id and the search text; an
        // empty box sends an empty string.
        RxRequest.get(api.getUptownDelivery(getCurPage(), mUptownBean.villageId, etSearch?.text.toString()), this)
            .subscribe(object : HttpObserver<PageListBean<DeliveryManBean>>() {
                override fun onSuccess(response: BaseResponse<PageListBean<DeliveryManBean>>?) {
                    // The count shows the server's total across all pages, or 0 if the response or
                    // its body is null; records go to addData only when present.
                    tvHint?.text = "社区助理数量：${response?.resultObj?.total ?: 0}"
                    response?.resultObj?.records?.let {
                        addData(it)
                    }
                }


                // Stops both the refresh and the load-more indicators after the base error
                // handling, so neither keeps spinning after a failed request.
                override fun onError(code: String, message: String?) {
                    super.onError(code, message)
                    mSwipe?.finishRefresh()
                    mSwipe?.finishLoadMore()
                }
            })
    }

    /**
     * Confirm dialog for removal. A true result calls refreshData, false opens the failure dialog,
     * and a null result does neither; the dialog is closed on every success or error response.
     */
    private fun showDeleteHint(deliveryId: String) {
        val dialog = UIHelper.getCommonDialog(this)
        dialog.window?.decorView?.run {
            findViewById<View>(R.id.tvTitle).GONE()
            findViewById<TextView>(R.id.tvContent).text = "确认要移除该社区助理吗？"
            // The common dialog's second button is made visible here for cancel. The failure
            // dialog below sets up only btnOk.
            val cancelButton = findViewById<AppCompatButton>(R.id.btnCancel)
            cancelButton.VISIBLE()
            cancelButton.text = "取消"
            cancelButton.setOnClickListener {
                dialog.dismiss()
            }
            val okButton = findViewById<AppCompatButton>(R.id.btnOk)
            okButton.text = "确认"
            okButton.setOnClickListener {
                val api: AppAPi = ApiManager.create(AppAPi::class.java)
                RxRequest.get(api.deleteDelivery(deliveryId), this@UptownMemberManageActivity)
                    .subscribe(object : HttpObserver<Boolean>() {
                        override fun onSuccess(response: BaseResponse<Boolean>?) {
                            response?.resultObj?.let {
                                if (it) {
                                    refreshData()
                                } else {
                                    showDeleteFailHint()
                                }
                            }
                            dialog.dismiss()
                        }

                        override fun onError(code: String, message: String?) {
                            dialog.dismiss()
                        }
                    })
            }
        }
    }

    /**
     * Reuses the common dialog layout with a title and message, and sets up only btnOk, which just
     * closes the dialog.
     */
    fun showDeleteFailHint() {
        val dialog = UIHelper.getCommonDialog(this)
        dialog.window?.decorView?.run {
            findViewById<TextView>(R.id.tvTitle).text = "移除失败"
            findViewById<TextView>(R.id.tvContent).text = "该社区助理有未完成订单，请等待社区助理完成订单后，再进行移除"
            val okButton = findViewById<AppCompatButton>(R.id.btnOk)
            okButton.text = "我知道了"
            okButton.setOnClickListener {
                dialog.dismiss()
            }
        }
    }

    /**
     * Bottom-anchored dialog for adding an assistant by phone number to this uptown.
     */
    private fun addDeliveryDialog() {
        val dialog = UIHelper.getAlertDialog(this, R.layout.dialog_add_uptown_member, Gravity.BOTTOM)
        dialog.window?.decorView?.run {
            val editText = findViewById<EditText>(R.id.etId)
            findViewById<ImageView>(R.id.ivX).setOnClickListener {
                dialog.dismiss()
            }
            findViewById<AppCompatButton>(R.id.btnCancel).setOnClickListener {
                dialog.dismiss()
            }
            findViewById<AppCompatButton>(R.id.btnConfirm).setOnClickListener {
                // Only emptiness is checked; the number's length and format are sent as typed.
                if (editText.text.isEmpty()) {
                    showToast("请输入社区助理电话号码！")
                    return@setOnClickListener
                }
                val map: HashMap<String, Any> = hashMapOf()
                // Request body: agent set to false, the user id from DataManager, the typed phone
                // and this uptown's village id.
                map.put("agent", false)
                map.put("userId", DataManager.USER_ID())
                map.put("phone", editText?.text.toString())
                map.put("villageId", mUptownBean.villageId)
                val api = ApiManager.create(AppAPi::class.java)
                RxRequest.get(api.addDelivery(map), this@UptownMemberManageActivity)
                    .subscribe(object : HttpObserver<Any>() {
                        override fun onSuccess(response: BaseResponse<Any>?) {
                            showToast("添加成功")
                            refreshData()
                            dialog.dismiss()
                        }

                    })
                // The dialog closes as soon as the request is sent, before any response arrives;
                // onSuccess then shows a toast and calls refreshData.
                dialog.dismiss()
            }
        }
    }

    /**
     * Row layout whose tvName, tvPhone, tvTime and btnDelete views onConvert and the child-click
     * listener use.
     */
    override fun setItemLayout(): Int {
        return R.layout.item_list_uptown_member
    }
}
