/*
 * Shows a row of tabs built from a TabInfo list and tracks which one is selected. setTabData must
 * run first: it rebuilds the children, loads each icon with Picasso and selects the first tab
 * without telling the listener. Each click then marks only the clicked child selected and reports
 * its index to the registered listener.
 */
package com.dorroro.lott.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.squareup.picasso.Picasso
import com.dorroro.lott.ResourceIds
import com.dorroro.lott.data.TabInfo
import com.zhangyutiyu.zuqiu.sports.R

class TabView : LinearLayout, View.OnClickListener {

    private lateinit var tabs: Array<TabInfo>
    private var listener: OnTabItemSelectedListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        gravity = Gravity.CENTER_VERTICAL
    }

    override fun onClick(view: View?) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child == view) {
                // Called before the child is marked, so the flag is its previous state: true means
                // the already selected tab was clicked again.
                listener?.onTabItemSelected(i, child.isSelected)
                child.isSelected = true
            } else {
                child.isSelected = false
            }
        }

    }

    fun setOnTabItemSelectedListener(listener: OnTabItemSelectedListener) {
        this.listener = listener
    }

    fun setTabData(tabInfos: List<TabInfo>) {
        tabs = tabInfos.toTypedArray()

        removeAllViews()

        for (tab in tabs) {
            val tabView = TabItemView(findViewById<TabView>(ResourceIds.IdRes.main_tab).context)
            tabView.icon = tab.tabIcon
            Picasso.get()
                    .load(tabView.icon)
                    .placeholder(R.mipmap.defalut_tab_icon_normal)
                    .error(R.mipmap.defalut_tab_icon_normal)
                    .into(tabView.ti_iv)
            tabView.iconConfirm = tab.tabIconConfirm
            tabView.name = tab.tabName
            tabView.ti_tv.text = tabView.name

            tabView.setOnClickListener(this)
            // addView gives the child default LinearLayout params, so the weight can be set only
            // after it; weight 1 gives each tab an equal share.
            addView(tabView)

            (tabView.layoutParams as LinearLayout.LayoutParams).weight = 1f
        }

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.isSelected = i == 0
        }
    }

}
