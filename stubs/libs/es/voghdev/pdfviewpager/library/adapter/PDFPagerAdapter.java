/*
 * Pages are counted once, here, by a regex over the file read as Latin-1, and "(?!s)" leaves out
 * "/Type /Pages" tree nodes. An unreadable file gives zero pages, and close only empties the
 * pager.
 */
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for AndroidPdfViewPager's PDFPagerAdapter (not served). Rendering pages is a
 * renderer's work: each of the file's pages (its "/Type /Page" objects) gets a plain page that
 * shows its place.
 */
public class PDFPagerAdapter extends PagerAdapter {
    private final Context mContext;
    private int mPages;

    public PDFPagerAdapter(Context context, String pdfPath) {
        mContext = context;
        try {
            String pdf = new String(Files.readAllBytes(Paths.get(pdfPath)), StandardCharsets.ISO_8859_1);
            Matcher page = Pattern.compile("/Type\\s*/Page(?!s)").matcher(pdf);
            while (page.find()) {
                mPages++;
            }
        } catch (IOException e) {
            mPages = 0;
        }
    }

    @Override
    public int getCount() {
        return mPages;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TextView page = new TextView(mContext);
        page.setGravity(Gravity.CENTER);
        page.setBackgroundColor(0xFFFFFFFF);
        page.setTextColor(0xFF333333);
        page.setText("第 " + (position + 1) + " / " + mPages + " 页");
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public void close() {
        mPages = 0;
        notifyDataSetChanged();
    }
}
