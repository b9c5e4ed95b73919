/*
 * Builds a vertical, centred LinearLayout, inflates view_tab_item into it and keeps its image and
 * text children for callers; icon, iconConfirm and name are holders nothing here reads.
 */
package com.dorroro.lott.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zhangyutiyu.zuqiu.sports.R

// One tab of the TabView: its icon above its name
class TabItemView(context: Context) : LinearLayout(context) {

    var icon: String? = null
    var iconConfirm: String? = null
    var name: String? = null

    val ti_iv: ImageView
    val ti_tv: TextView

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Inflating with this as root attaches the views as children, so it has to come before the
        // two findViewById lookups.
        View.inflate(context, R.layout.view_tab_item, this)
        ti_iv = findViewById(R.id.ti_iv)
        ti_tv = findViewById(R.id.ti_tv)
    }
}
