/*
 * Shows the community assistants under the current user as a paged, searchable list, where each
 * row can dial the assistant's phone, open the communities that assistant serves, or delete the
 * assistant. configAdapter builds the search header and row click handling, and stores the search
 * box in etSearch. getNetData reads etSearch each time it requests the current page, then hands
 * the returned records to addData. The delete and add dialogs each send their own request and call
 * refreshData on success so the list picks up the change. A failed delete that the server answers
 * with false opens a second dialog that explains why.
 */
package com.solvevex.allloveagent.ui.deliveryMan

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView

import com.blankj.utilcode.util.ConvertUtils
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
import com.valmeren.base.util.RouteUtil
import com.valmeren.base.util.UIHelper
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.DeliveryManBean
import com.solvevex.allloveagent.bean.PageListBean
import com.solvevex.allloveagent.net.AppAPi

class DeliveryListActivity : BaseListActivity<DeliveryManBean>() {
    /**
     * The title bar's action text is made visible as the "add" entry point, and tapping it opens
     * the bottom add dialog.
     */
    override fun configTitleLayout(appbarBinding: BaseLayoutTitleBinding) {
        appbarBinding.apply {
            tvAction.VISIBLE()
            tvAction.text = "添加"
            tvAction.setOnClickListener {
                addDeliveryDialog()
            }
        }
    }

    /**
     * Stays null until configAdapter inflates the header, and getNetData reads its current text as
     * the phone-number filter on every request.
     */
    private var etSearch: EditText? = null


    override fun configAdapter(adapter: BaseQuickAdapter<DeliveryManBean, BaseViewHolder>) {
        // The header is inflated against the list view with attachToRoot false, so it gets layout
        // params from that parent while the adapter does the attaching.
        layoutInflater.inflate(R.layout.layout_header_uptown_list,findViewById<ViewGroup>(com.valmeren.base.R.id.rvList), false).apply {
            adapter.addHeaderView(this)
            // The header, and with it the search box, stays shown while the empty view is
            // displayed, so a search with no matches can still be edited.
            adapter.headerWithEmptyEnable = true

            val view = findViewById<View>(R.id.rlHint)
            view.GONE()

            //搜索按钮点击事件
            val btnSearch = findViewById<TextView>(R.id.btnSearch)
            // Searching just triggers a refresh, and the query is read from etSearch when the
            // request is built rather than being passed here.
            btnSearch.setOnClickListener {
                refreshData()
            }

            //输入框
            etSearch = findViewById<EditText>(R.id.etSearch)?.apply {
                this.hint = "请输入社区助理手机号码"
            }

        }

        adapter.apply {
            //点击事件处理
            addChildClickViewIds(
                R.id.tvDetail,
                R.id.tvPhone,
                R.id.btnDelete)
            // Only the views registered with addChildClickViewIds just above reach this listener,
            // so a new clickable view in the row must be added to that list too.
            setOnItemChildClickListener { _, view, position ->
                val item = getItem(position)
                // Branches are chosen by comparing the tapped view's id with each resource id, so
                // each branch is effectively keyed by R.id.tvPhone, R.id.tvDetail or
                // R.id.btnDelete.
                when(view.id){
                    //点击手机号码
                    findViewById<AppCompatTextView>(R.id.tvPhone).id -> {
                        UIHelper.call(this@DeliveryListActivity, item.phone)
                    }
                    //点击查看服务小区
                    findViewById<AppCompatTextView>(R.id.tvDetail).id -> {
                        val bundle = Bundle().apply {
                            // "personId" is the same extra key that DeliveryUptownActivity reads
                            // to choose whose communities to load.
                            putString("personId",item.personId)
                        }
                        RouteUtil.jump("/mine/deliveryUPTOWNActivity",bundle)
                    }
                    //点击删除社区助理
                    findViewById<AppCompatButton>(R.id.btnDelete).id -> {
                        // The delete request uses the item's id, not its personId.
                        showDeleteHint(item.id)
                    }
                }
            }
        }
    }

    override fun setItemLayout(): Int = R.layout.item_list_delivery_list

    override fun onConvert(holder: BaseViewHolder, item: DeliveryManBean) {
        // Each text is a label followed directly by the raw field value, and the calls chain
        // because setText returns the holder.
        holder.setText(R.id.tvName,"姓名："+ item.name)
                .setText(R.id.tvPhone,"手机号码："+ item.phone)
                .setText(R.id.tvNum,"服务小区数："+ item.villageCount)
                .setText(R.id.tvTime,"添加时间：" + item.createTime)
    }

    override fun getNetData() {
        val requestCall = ApiManager.create(AppAPi::class.java).run {
            // The page number comes from the base list's getCurPage, so refreshes and load-more
            // requests share this one method.
            getManageDelivery(getCurPage(),etSearch?.text.toString())
        }
        RxRequest.get(requestCall, this)
                .subscribe(object : HttpObserver<PageListBean<DeliveryManBean>>() {
                    override fun onSuccess(response: BaseResponse<PageListBean<DeliveryManBean>>?) {
                        //1、使用父类方法处理数据
                        response?.resultObj?.records?.let {  addData(it) }
                    }

                    override fun onError(code: String, message: String?) {
                        super.onError(code, message)
                        //如果是请求失败，使用下面语句
                        mSwipe?.finishRefresh()
                        mSwipe?.finishLoadMore()
                    }
                })
    }

    /**
     * 显示删除提示框
     */
    private fun showDeleteHint(personPostId: String?){
        // The shared common dialog is reused, with the title hidden and the cancel button made
        // visible for this confirmation.
        val dialog = UIHelper.getCommonDialog(this)
        dialog.window?.apply {
            val contentView = this.decorView
            contentView?.let {

                val title = contentView.findViewById<View>(R.id.tvTitle)

                title.GONE()

                val message = contentView.findViewById<TextView>(R.id.tvContent)
                message.text = "确认要移除该社区助理吗？"

                val btnCancel = contentView.findViewById<AppCompatButton>(R.id.btnCancel)
                btnCancel.VISIBLE()
                btnCancel.text = "取消"
                btnCancel.setOnClickListener {
                    dialog.dismiss()
                }
                val btnSubmit = contentView.findViewById<AppCompatButton>(R.id.btnOk)
                btnSubmit.text = "确认"
                btnSubmit.setOnClickListener {

                    val requestCall = ApiManager.create(AppAPi::class.java).run {
                        deleteDelivery(personPostId)
                    }
                    RxRequest.get(requestCall, this@DeliveryListActivity)
                            .subscribe(object : HttpObserver<Boolean>() {
                                override fun onSuccess(response: BaseResponse<Boolean>?) {
                                    //1、使用父类方法处理数据
                                    response?.resultObj?.let { if(it) refreshData() else showDeleteFailHint() }
                                    dialog.dismiss()
                                }

                                // The failure's message is shown, and the dialog closes.
                                override fun onError(code: String, message: String?) {
                                    super.onError(code, message)
                                    dialog.dismiss()
                                }
                            })
                }

            }

        }
    }

    /**
     * It reuses the common dialog with its title set to a failure heading and a message saying the
     * assistant still has unfinished orders. Only the OK button gets a click handler, and it just
     * closes the dialog.
     */
    internal fun showDeleteFailHint(){
        val dialog = UIHelper.getCommonDialog(this)
        dialog.window?.apply {
            val contentView = this.decorView
            contentView?.let {

                val title = contentView.findViewById<View>(R.id.tvTitle) as TextView
                title.text = "移除失败"

                val message = contentView.findViewById<TextView>(R.id.tvContent)
                message.text = "该社区助理有未完成订单，请等待社区助理完成订单后，再进行移除"

                val btnSubmit = contentView.findViewById<AppCompatButton>(R.id.btnOk)
                btnSubmit.text = "我知道了"
                btnSubmit.setOnClickListener {
                    dialog.dismiss()
                }

            }

        }
    }

    /**
     * 显示添加社区助理对话框
     */
    private fun addDeliveryDialog(){
        // The add form is shown as a dialog anchored to the bottom of the screen.
        val dialog = UIHelper.getAlertDialog(this, R.layout.dialog_add_delivery, Gravity.BOTTOM)
        dialog.window?.apply {
            val contentView = this.decorView
            contentView?.let {
                val etPhone = contentView.findViewById<EditText>(R.id.etId)

                //点击弹出类型选择
                contentView.findViewById<View>(R.id.viewShowPop).setOnClickListener {
                    showPop(it)
                }

                //取消
                contentView.findViewById<ImageView>(R.id.ivX).setOnClickListener {
                    dialog.dismiss()
                }

                //确定
                contentView.findViewById<AppCompatButton>(R.id.btnCommit).setOnClickListener {
                    // Only emptiness is checked, so any non-empty text is sent as the phone
                    // number.
                    if (etPhone.text.isEmpty()) {
                        showToast("请输入社区助理电话号码！")
                        return@setOnClickListener
                    }
                    // The request body always sends agent as false, together with the logged-in
                    // user's id from DataManager and the typed phone number.
                    val map: HashMap<String, Any> = hashMapOf("agent" to false, "userId" to DataManager.USER_ID(), "phone" to etPhone.text.toString())
                    RxRequest.get(ApiManager.create(AppAPi::class.java).addDelivery(map), this@DeliveryListActivity)
                        .subscribe(object : HttpObserver<Any>() {
                            // Only onSuccess is overridden, so on failure HttpObserver's default
                            // handling runs and the dialog stays open with the typed number.
                            override fun onSuccess(response: BaseResponse<Any>?) {
                                showToast("添加成功")
                                refreshData()
                                dialog.dismiss()
                            }
                        })
                }

            }

        }
    }

    private fun showPop(view: View){
        // The popup is 230 dp wide, converted to pixels by ConvertUtils, and its height follows
        // the content.
        val popWindow = PopupWindow(ConvertUtils.dp2px(230f),ViewGroup.LayoutParams.WRAP_CONTENT)

        val popView = LayoutInflater.from(this).inflate(R.layout.pop_select_express_point_type,null)

        // Each option only closes the popup, and no choice is recorded.
        popView.findViewById<TextView>(R.id.tv1).setOnClickListener{

            popWindow.dismiss()
        }
        popView.findViewById<TextView>(R.id.tv2).setOnClickListener{
            popWindow.dismiss()
        }

        popWindow.contentView = popView
        popWindow.isOutsideTouchable = true
        // Focusable plus outside-touchable lets a touch outside the popup dismiss it.
        popWindow.isFocusable = true

        popWindow.isTouchable = true
        // It opens below the tapped view, shifted 5 pixels down.
        popWindow.showAsDropDown(view,0, 5)
    }



}
