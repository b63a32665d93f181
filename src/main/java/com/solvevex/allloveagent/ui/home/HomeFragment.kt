package com.solvevex.allloveagent.ui.home

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Message
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ConvertUtils
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.valmeren.base.banneradapter.HomeBannerAdapter
import com.valmeren.base.banneradapter.VideoViewOutlineProvider
import com.valmeren.base.base.BaseFragment
import com.valmeren.base.bean.MediaListDTO
import com.valmeren.base.top_fun.GONE
import com.valmeren.base.top_fun.VISIBLE
import com.valmeren.base.top_fun.format2Double
import com.valmeren.base.top_fun.getColorById
import com.valmeren.base.util.DateUtils
import com.valmeren.base.util.PosterHandler
import com.valmeren.base.util.RouteUtil
import com.valmeren.base.widget.NoticeView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.BannerBean
import com.solvevex.allloveagent.bean.HomeDataBean
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnPageChangeListener
import java.util.Date

class HomeFragment : BaseFragment(), HomeContract.View {

    override var presenter: HomeContract.Presenter = HomePresenter(this)

    private var mBannerAdapter: HomeBannerAdapter? = null
    /**
     * Looked up once on first access and cached, so it must not be read before the fragment's view
     * exists.
     */
    private val bannerLayout: Banner<MediaListDTO, HomeBannerAdapter> by lazy { requireView().findViewById(R.id.bannerLayout) }
    private val mBannerList = mutableListOf<MediaListDTO>()

    // 数据缓存
    private var mHomeDataBean: HomeDataBean? = null

    /**
     * Explicitly uses the onNetError inherited through HomeContract.View.
     */
    override fun onNetError(code: String, msg: String?) {
        super<HomeContract.View>.onNetError(code, msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun getData() {
        // Draws seven zero-profit days first, so the chart has content until initUI replaces it
        // with real data.
        setDefaultChart()
        refreshData()
        // Pull-to-refresh repeats the same three requests as the first load.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).setOnRefreshListener {
            refreshData()
        }

        ClickUtils.applySingleDebouncing(requireView().findViewById<LinearLayoutCompat>(R.id.llTips)) {
            RouteUtil.jump("/message/conversation")
        }

        // 今日收益更多-收益明细
        ClickUtils.applySingleDebouncing(requireView().findViewById<TextView>(R.id.tvIncomeMore)) {
            RouteUtil.jump("/mine/incomeDetailActivity")
        }
        ClickUtils.applySingleDebouncing(requireView().findViewById<ConstraintLayout>(R.id.clIncome)) {
            RouteUtil.jump("/mine/incomeDetailActivity")
        }

        // 收益统计-订单
        ClickUtils.applySingleDebouncing(requireView().findViewById<LinearLayout>(R.id.llOrder)) {
            RouteUtil.jump("/mine/incomeDetailActivity")
        }

        // 收益统计-团队
        ClickUtils.applySingleDebouncing(requireView().findViewById<LinearLayout>(R.id.llTeam)) {
            RouteUtil.jump("/mine/agentListActivity")
        }

        // 收益统计-设备
        ClickUtils.applySingleDebouncing(requireView().findViewById<LinearLayout>(R.id.llDevice)) {
            RouteUtil.jump("/mine/deviceListActivity")
        }
    }

    private fun refreshData() {
        presenter.getUserInfo()
        presenter.getBanner()
        presenter.getHomeData()
    }

    override fun getRefreshView(): SmartRefreshLayout {
        return requireView().findViewById(R.id.refreshView)
    }

    override fun initUI(bean: HomeDataBean) {
        mHomeDataBean = bean

        // 代理地区
        requireView().findViewById<TextView>(R.id.tvAgentArea).text = "代理地区：${bean.agentArea}"

        // 今日收益
        requireView().findViewById<TextView>(R.id.tvIncome).text = bean.profit?.format2Double().toString()

        // 收益统计-订单
        requireView().findViewById<TextView>(R.id.tvOrderNum).text = bean.orderNum.toString()

        // 收益统计-团队
        requireView().findViewById<TextView>(R.id.tvTeamNum).text = bean.teamNum.toString()

        // 收益统计-设备
        requireView().findViewById<TextView>(R.id.tvDeviceNum).text = bean.equipmentNum.toString()

        // 初始化折线图
        initChart(bean.dayProfits)
    }

    override fun initNotice(notices: List<String>) {
        // With no notices the whole notice row is hidden and the click listener is never set.
        if (notices.isEmpty()) {
            GONE(requireView().findViewById<LinearLayout>(R.id.llNotice))
        } else {
            VISIBLE(requireView().findViewById<LinearLayout>(R.id.llNotice))
            requireView().findViewById<NoticeView>(R.id.noticeView).addNotice(notices)
            requireView().findViewById<NoticeView>(R.id.noticeView).setOnNoticeClickListener(object : NoticeView.OnNoticeClickListener {
                override fun onNoticeClick(position: Int, notice: String) {

                }
            })
        }
    }

    override fun initBanner(data: List<BannerBean>) {
        // The same list instance is cleared and refilled because the adapter was built on it, so
        // notifyDataSetChanged below sees the new items.
        mBannerList.clear()
        data.forEach {
            mBannerList.add(
                MediaListDTO().apply {
                    mediaName = it.imgName
                    mediaUrl = it.img
                    jumpLink = it.url
                    // Throws if jumpMethod is null or not a number.
                    jumpType = it.jumpMethod!!.toInt()
                    mediaType = 0
                }
            )
        }
        // An empty list only hides the banner; the adapter setup below still runs.
        if (mBannerList.isEmpty()) {
            GONE(bannerLayout)
        } else {
            VISIBLE(bannerLayout)
        }
        // Setup happens only on the first call, so listeners and the lifecycle observer are never
        // added twice; later calls only refresh the data.
        if (mBannerAdapter == null) {
            mBannerAdapter = HomeBannerAdapter(requireContext(), mBannerList, bannerLayout)
            bannerLayout.setAdapter(mBannerAdapter, false)
            bannerLayout.isAutoLoop(true)
            bannerLayout.setLoopTime(3000)
            bannerLayout.addBannerLifecycleObserver(this)
            // 设置圆角
            val radius = ConvertUtils.dp2px(5f)
            bannerLayout.outlineProvider = VideoViewOutlineProvider(radius)
            bannerLayout.clipToOutline = true

            bannerLayout.setIndicator(RectangleIndicator(requireContext()))
            bannerLayout.setIndicatorSelectedColor(requireContext().getColorById(com.valmeren.base.R.color.white_80))
            bannerLayout.setIndicatorNormalColor(requireContext().getColorById(com.valmeren.base.R.color.white_30))
            bannerLayout.setIndicatorNormalWidth(ConvertUtils.dp2px(8f))
            bannerLayout.setIndicatorRadius(ConvertUtils.dp2px(8f))
            bannerLayout.setIndicatorSelectedWidth(ConvertUtils.dp2px(8f))
            bannerLayout.setIndicatorHeight(ConvertUtils.dp2px(8f))
            // 指示器居中
            bannerLayout.setIndicatorGravity(IndicatorConfig.Direction.CENTER)
            bannerLayout.addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Any playing video is stopped on each page change, and the 3000 ms auto loop is
                // re-armed.
                override fun onPageSelected(position: Int) {
                    mBannerAdapter?.stopVideo()
                    bannerLayout.isAutoLoop(true)
                    bannerLayout.setLoopTime(3000)
                    bannerLayout.isInfiniteLoop()
                    bannerLayout.start()
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
            bannerLayout.start()
        } else {
            mBannerAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 初始化折现图
     */
    private fun initChart(dayProfits: List<HomeDataBean.DayProfitsBean>) {
        val chart = requireView().findViewById<LineChart>(R.id.chart)
        chart.setBackgroundColor(Color.TRANSPARENT)
        chart.description.isEnabled = false
        chart.legend.isEnabled = false

        /*手势设置*/
        // 触摸手势
        chart.setPinchZoom(false)
        chart.isDragEnabled = true // 开启拖拽
        chart.setScaleEnabled(false) // 关闭缩放
        chart.isScaleXEnabled = true
        chart.isScaleYEnabled = true
        // With all touch disabled, the drag and scale settings above have no effect.
        chart.setTouchEnabled(false)  // 关闭一切触摸事件

        chart.setDrawGridBackground(false)

        /*X轴线设置*/
        val xAxis = chart.xAxis
        xAxis.isEnabled = true
        xAxis.setDrawGridLines(false) // 是否绘制分割线
        xAxis.position = XAxis.XAxisPosition.BOTTOM // 在底部显示
        // 轴线
        xAxis.axisLineColor = requireContext().getColorById(com.valmeren.base.R.color.base_bg) // 轴线颜色
        //text
        xAxis.textSize = 10f
        xAxis.textColor = requireContext().getColorById(com.valmeren.base.R.color.text_33)
        // 绘制轴线
        xAxis.setDrawAxisLine(true)

        /*右侧轴设置*/
        val rightAxis = chart.axisRight
        rightAxis.isEnabled = false // 右边的不显示

        /*左轴设置*/
        val leftAxis = chart.axisLeft
        leftAxis.isEnabled = true
        leftAxis.setDrawZeroLine(false) // 是否绘制0所在的网格线
        // Keeps the baseline at zero, so the all-zero default chart lies on the bottom.
        leftAxis.axisMinimum = 0f
        leftAxis.setDrawGridLines(true)// 是否绘制网格线
        // 轴不绘制
        leftAxis.setDrawAxisLine(false)// 是否绘制轴线
        // text
        leftAxis.setDrawLabels(true)// 绘制刻度值
        leftAxis.gridColor = requireContext().getColorById(com.valmeren.base.R.color.base_bg)
        leftAxis.gridLineWidth = 1f
        leftAxis.textColor = requireContext().getColorById(com.valmeren.base.R.color.text_33)

        //设置数据显示
        val yVals1 = ArrayList<Entry>()
        val labels = ArrayList<String>()
        for (i in dayProfits.indices) {
            // X is the list index, so points are evenly spaced whatever the dates are, and each
            // label at the same index names that point.
            val f = (i * 1.0).toFloat()
            // Throws if any day has a null profit.
            val value = dayProfits[i].profit!!.toFloat()
            yVals1.add(Entry(f, value))
            labels.add(dayProfits[i].getDateXStr())
        }
        // X轴
        xAxis.setLabelCount(labels.size, true)
        // Centred labels are used only when there is a single day.
        xAxis.setCenterAxisLabels(labels.size == 1)
        xAxis.setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // The modulo keeps the index within labels for any axis value the chart asks
                // about.
                return labels[value.toInt() % labels.size]
            }
        })

        val set1 = LineDataSet(yVals1, "")
        // A gap length of 0 makes the dashes join into a continuous line.
        set1.enableDashedLine(ConvertUtils.dp2px(1f).toFloat(), 0f, 0f)//虚线
        set1.color = requireContext().getColorById(com.valmeren.base.R.color.main_green)
        set1.setCircleColor(requireContext().getColorById(com.valmeren.base.R.color.main_green))
        set1.lineWidth = ConvertUtils.dp2px(0.5f).toFloat()
        set1.circleRadius = ConvertUtils.dp2px(1f).toFloat()
        set1.setDrawCircleHole(false)

        val lineDataSets = arrayOf<ILineDataSet>(set1)
        val data = LineData(*lineDataSets)

        /*数值设置*/
        set1.setDrawValues(true) // 是否画数值
        set1.setValueTextColors(arrayListOf(Color.parseColor("#3BB4F9")))
        // Returning an empty string means no text shows at the points, even though value drawing
        // is enabled.
        set1.setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return ""
            }
        })
        set1.valueTextSize = 12f // 数值字体大小

        /*阴影设置*/
        val drawable: Drawable = ContextCompat.getDrawable(requireContext(), R.drawable.bg_gradient_chart)!!
        set1.fillDrawable = drawable
        set1.setDrawFilled(true)// 是否填充背景为实心

        chart.data = data
        chart.invalidate()
    }

    override fun onEventRefresh(message: Message) {
        // what 5 reloads the home data; what 6 carries the unread count in arg1.
        when (message.what) {
            // 刷新首页数据
            5 -> {
                refreshData()
            }
            // 消息未读数
            6 -> {
                // The badge update is posted through PosterHandler instead of running inside the
                // event callback.
                PosterHandler.getInstance()?.post {
                    val redNum = message.arg1
                    if (redNum == 0) {
                        GONE(requireView().findViewById<AppCompatTextView>(R.id.tvTips))
                    } else {
                        VISIBLE(requireView().findViewById<AppCompatTextView>(R.id.tvTips))
                        requireView().findViewById<AppCompatTextView>(R.id.tvTips).text =
                            if (redNum > 99) "99+" else redNum.toString()
                    }
                }
            }
        }
    }

    /**
     * 设置默认折线图
     */
    private fun setDefaultChart() {
        val list = mutableListOf<HomeDataBean.DayProfitsBean>()
        val time = Date().time
        for (i in 0..6) {
            // Each step goes back one day: i = 6 subtracts 6 × 86,400,000 = 518,400,000 ms, which
            // still fits in an Int.
            val date = DateUtils.stampToDay(time - i * 1000 * 60 * 60 * 24)
            list.add(HomeDataBean.DayProfitsBean(date, 0.0))
        }
        // Reversed so the oldest day sits at x = 0 and today at x = 6.
        initChart(list.asReversed())
    }
}
