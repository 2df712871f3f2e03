/*
 * Builds a bottom-anchored list dialog in which the user picks one item from a typed list. The
 * Builder's init step sets up the layout, gravity, animation and full width, and wires the adapter
 * click and the cancel view, so only the title, converter, list and callbacks are left to set. On
 * a row click the dialog is dismissed first when auto-dismiss is on, and then the listener
 * receives the item and its position. TextAdapter renders each item through the caller's
 * converter.
 */
package com.sysarel.appcore.dialog

import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.R
import com.sysarel.appcore.dialog.base.BaseDialog
import com.sysarel.appcore.dialog.base.BaseDialogFragment

class ListSelectDialog {

    /**
     * T is bounded to Any, so the items passed to the listener are non-null.
     */
    class Builder<T:Any>(activity: FragmentActivity) : BaseDialogFragment.Builder<Builder<T>>(activity) {
        private var mListener: ((value: T, index: Int) -> Unit)? = null;

        // 默认点击之后自动隐藏弹窗
        private var mAutoDismiss: Boolean = true;
        /**
         * The adapter is created once per builder; setConvert and setList both act on it, so they
         * can be called in either order before the dialog shows.
         */
        private val mAdapter: TextAdapter<T> = TextAdapter<T>()

        init {
            setContentView(R.layout.dialog_list_menu)
            setGravity(Gravity.BOTTOM)
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM)
            setWidth(WindowManager.LayoutParams.MATCH_PARENT)

            // 设置点击按钮事件
            mAdapter.setOnItemClickListener { _, _, position ->
                if (mAutoDismiss) {
                    // Dismissal happens before the listener runs, so a listener that opens another
                    // dialog does so after this one is closing.
                    dismiss()
                }
                mAdapter.getItem(position)?.let {
                    mListener?.invoke(it, position)
                }
            }

            // findViewById is nullable here; if the list view is absent, the layout manager and
            // adapter are not attached.
            findViewById<RecyclerView?>(R.id.rv_dialog_menu_list)?.run {
                layoutManager = LinearLayoutManager(activity)
                adapter = mAdapter
            }
            findViewById<TextView?>(R.id.tv_dialog_menu_cancel)?.run {
                setOnClickListener { dismiss() }
            }
        }

        /**
         * 设置点击后是否自动隐藏弹窗，默认自动隐藏
         */
        fun setAutoDismiss(dismiss: Boolean): Builder<T> {
            mAutoDismiss = dismiss
            return this
        }

        /**
         * 设置文字点击监听
         */
        fun setListener(listener: (value: T, index: Int) -> Unit): Builder<T> {
            mListener = listener
            return this
        }

        /**
         * 设置标题
         */
        fun setTitle(text: CharSequence?): Builder<T> {
            // A null or blank title hides the title view; for example, setTitle("  ") leaves it
            // GONE, and any non-blank text shows it.
            val titleView = findViewById<TextView>(R.id.rv_dialog_title)
            titleView.text = text
            titleView.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
            return this
        }

        /**
         * 设置列表文字转换
         */
        fun setConvert(text: (value: T) -> String): Builder<T> {
            mAdapter.setConvert(text)
            return this
        }

        /**
         * 设置列表内容
         */
        fun setList(list: MutableList<T>): Builder<T> {
            // Replaces the rows the adapter shows with this list.
            mAdapter.setNewInstance(list)
            return this
        }
    }

    /**
     * 列表适配器
     */
    private class TextAdapter<T:Any?> : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_dialog_menu) {
        private var mConvert: ((value: T) -> String)? = null
        /**
         * Without a converter, the row text view keeps whatever the layout gives it.
         */
        override fun convert(holder: BaseViewHolder, item: T) {
            mConvert?.let {
                holder.setText(R.id.tv_dialog_menu_name, it.invoke(item))
            }

            // With 3 items, data.size - 1 is 2, so only the row at layoutPosition 2 loses its
            // divider.
            holder.layoutPosition.let {
                // Only the last row has its divider hidden, so the list ends without a trailing
                // line; a recycled row gets its divider back.
                holder.setGone(R.id.v_dialog_menu_line, it == data.size - 1)
            }
        }

        fun setConvert(value: (value: T) -> String) {
            mConvert = value
        }
    }
}
