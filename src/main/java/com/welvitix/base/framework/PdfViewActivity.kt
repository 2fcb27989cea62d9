/*
 * Shows a remote PDF on its own screen. launch passes the URL and a title through the intent, and
 * onCreate hands the URL to RemotePDFViewPager with this activity as the download listener. After
 * that, the download callbacks drive the screen. Progress updates feed a progress view. onSuccess
 * builds a pager adapter over the downloaded file and swaps the pager in for the placeholder.
 * onFailure shows a one-button dialog that closes the screen.
 */
package com.welvitix.base.framework

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.welvitix.base.framework.utils.AlertUtils
import com.welvitix.libs.utils.ToastUtil
import es.voghdev.pdfviewpager.library.RemotePDFViewPager
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import es.voghdev.pdfviewpager.library.remote.DownloadFile
import kotlinx.android.synthetic.main.activity_pdf_view.*

/**
 *    PDF查看
 */
class PdfViewActivity : AppCompatActivity(), DownloadFile.Listener {
    companion object {
        fun launch(activity: Activity, url: String) {
            // The title defaults to the text after the last slash, so ".../docs/contract.pdf"
            // gives "contract.pdf". A URL with no slash gives the whole string, since lastIndexOf
            // returns -1 and the substring starts at 0.
            launch(activity, url, url.substring(url.lastIndexOf("/") + 1))
        }

        fun launch(activity: Activity, url: String, title: String) {
            val intent = Intent(activity, PdfViewActivity::class.java)
            intent.putExtra(TAG, url)
            intent.putExtra(TAG_TITLE, title)
            activity.startActivity(intent)
        }

        val TAG = "url"
        val TAG_TITLE = "title"
    }

    private lateinit var url: String
    private lateinit var pdfAdapter: PDFPagerAdapter
    private lateinit var remotePdfViewPager: RemotePDFViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_view)
        url = intent.getStringExtra(TAG)
        pdf_toolbar.title = intent.getStringExtra(TAG_TITLE)
        pdf_toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        remotePdfViewPager = RemotePDFViewPager(this, url, this)
    }


    override fun onSuccess(url: String, destinationPath: String) {
        pdfAdapter = PDFPagerAdapter(this, destinationPath)
        remotePdfViewPager.adapter = pdfAdapter
        // The pager takes the placeholder's layout params, so it fills the same spot once the
        // placeholder is removed.
        remotePdfViewPager.layoutParams = holder.layoutParams
        //移除进度条
        pdf_root.removeView(holder)
        pdf_root.addView(remotePdfViewPager)
        ToastUtil.showToast(this, "左右滑动查看", Toast.LENGTH_LONG)
    }

    override fun onFailure(e: Exception) {
        AlertUtils.showEnsureDialogOneButton(this, "合同正文加载失败") { _, _ ->
            onBackPressed()
        }
    }

    override fun onProgressUpdate(progress: Int, total: Int) {
        // Integer percentage, e.g. 512 of 2048 bytes gives 25; an unknown (zero) total shows none.
        if (total > 0) {
            progressView.progress = (progress * 100L / total).toInt()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // the adapter only exists once the download has succeeded
        if (::pdfAdapter.isInitialized) {
            pdfAdapter.close()
        }
    }
}
