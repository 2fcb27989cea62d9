/*
 * Shows a full-screen dialog that lists items by name, with a search box that narrows the list,
 * and passes the tapped item to a listener. The companion keeps a single dialog instance, and
 * simpleShow reuses it: it loads new data, swaps the listener and shows the dialog only when it is
 * not already added. SelectAdapter keeps the full list in cachedData and shows either all of it or
 * the items whose names contain the typed text. Once data has been loaded, onResume clears the
 * search and scrolls back to the top.
 */
package com.welvitix.base.framework.widget

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvitix.base.framework.R

class SelectDialogFragment : DialogFragment() {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The position reported is the item's in the full list passed to simpleShow, whatever
        // the search shows.
        mAdapter.setOnItemClickListener { _, _, position ->
            l?.onSelected(mAdapter.getItem(position) as SelectItemInter, mAdapter.cachedData.indexOf(mAdapter.getItem(position)))
            dismiss()
        }
        // The empty view sits inside ll_parent, and the adapter shows it whenever the current
        // list, a filtered one included, has no items.
        mAdapter.setEmptyView(R.layout.simple_empty_view, requireView().findViewById<LinearLayout>(R.id.ll_parent))
        requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter

        requireView().findViewById<RecyclerView>(R.id.rv_list).addItemDecoration(DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL))
        // afterTextChanged refilters on every edit; the setText("") in onResume also fires it,
        // which restores the full list.
        requireView().findViewById<EditText>(R.id.tv_search_input).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                mAdapter.filter(s.toString())
            }

        })
        requireView().findViewById<EditText>(R.id.tv_search_input).requestFocus()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // setInitData sets newShow and nothing here resets it, so after the first load the search
        // is cleared on every resume.
        if (newShow) {
            // Emptying the text leads to filter(""), which puts all of cachedData back.
            requireView().findViewById<EditText>(R.id.tv_search_input)?.setText("")
            requireView().findViewById<RecyclerView>(R.id.rv_list).scrollToPosition(0)
        }
    }

    interface SelectItemInter {
        fun getShowCode(): String?
        fun getShowName(): String
    }

    private var newShow = false

    /**
     * Called before the dialog is shown; mAdapter exists from construction, so loading data needs
     * no view.
     */
    private fun setInitData(datas: List<SelectItemInter>) {
        newShow = true
        mAdapter.setInitData(datas)
    }


    class SelectAdapter : BaseQuickAdapter<SelectItemInter, BaseViewHolder>(R.layout.item_common_select, emptyList()) {
        var cachedData: List<SelectItemInter> = emptyList()
        private var filtedData: List<SelectItemInter> = emptyList()

        override fun convert(helper: BaseViewHolder, item: SelectItemInter?) {
            helper.setText(R.id.tv_select_name, item?.getShowName())
        }

        /**
         * Matching is a case-sensitive substring test on getShowName; for example, key "Ap" keeps
         * "Apple" and drops "apple". An empty key skips filtering and shows cachedData as is.
         */
        fun filter(key: String) {
            if (key.isEmpty()) {
                setNewData(cachedData)
                return
            }
            filtedData = cachedData.filter {
                it.getShowName().contains(key)
            }
            setNewData(filtedData)
        }

        fun setInitData(datas: List<SelectItemInter>) {
            cachedData = datas
            setNewData(cachedData)

        }
    }

    /**
     * Created along with the fragment, so the reused dialog keeps one adapter across every show.
     */
    private var mAdapter = SelectAdapter()

    interface OnSelectedListener {
        fun onSelected(item: SelectItemInter, position: Int)
    }

    private var l: OnSelectedListener? = null
    fun setListener(listener: OnSelectedListener) {
        l = listener
    }

    companion object {
        /**
         * One dialog is held for the whole app process and shared by every caller and
         * FragmentManager.
         */
        private lateinit var dialog: SelectDialogFragment
        fun simpleShow(datas: List<SelectItemInter>, manager: FragmentManager, tag: String?, listener: OnSelectedListener) {
            if (!::dialog.isInitialized) {
                dialog = SelectDialogFragment()
                // The style is set only when the dialog is created, and later reuse keeps the
                // full-screen style.
                dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen)

            }
            dialog.setInitData(datas)

            // This replaces any earlier listener, so only the latest caller hears of a selection.
            dialog.setListener(listener)
            // Shown at once, so a second call before its dismiss, as from a double tap, finds
            // it added and leaves it be.
            if (!dialog.isAdded) {
                dialog.showNow(manager, tag)
            }

        }
    }

}
