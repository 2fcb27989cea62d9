/*
 * Exercises library widgets and helpers inside a launched activity: RowsLayout's row stacking and
 * adapter swaps, RecyclerViewLoadMoreListener paging with a LoadMoreFooterHolder footer,
 * EditTextUtils' money formatting on focus change, and AppEditText's hint, length limit, clear and
 * password toggle. Each test gets a new activity from AppHost through the screen field. Tests that
 * keep a view detached call layOut to force a measure and layout pass at a fixed width, so sizes
 * and child positions can be read at once. Tests that attach a view to the activity let
 * AppHost.idle run the pending layout instead.
 */
package com.welvitix.virtualstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvitix.base.framework.widget.AppEditText;
import com.welvitix.libs.R;
import com.welvitix.libs.holder.LoadMoreFooterHolder;
import com.welvitix.libs.utils.EditTextUtils;
import com.welvitix.libs.utils.RecyclerViewLoadMoreListener;
import com.welvitix.libs.view.RowsLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The libraries' views and helpers, as their callers use them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryViewsTest {

    /**
     * JUnit builds a new instance for each test method, so this runs once per test and every test
     * starts from a reset AppHost and a new activity.
     */
    final Activity screen = start();

    /**
     * Reset comes before launch so that state left by an earlier test does not carry into the new
     * activity.
     */
    static Activity start() {
        AppHost.reset();
        return AppHost.launch();
    }

    /**
     * Measures at exactly 300 pixels wide with an unspecified height, so the view takes its
     * natural height, then lays it out at that height; calling it twice gives a relayout at the
     * same size.
     */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 300, view.getMeasuredHeight());
    }

    @Test
    public void rowsStayThroughARelayoutOfTheSameSize() {
        RowsLayout rows = new RowsLayout(screen);
        rows.setDividerHeight(2);
        rows.setAdapter(new ArrayAdapter<>(screen, android.R.layout.simple_list_item_1, new String[]{"甲", "乙", "丙"}));
        layOut(rows);
        assertEquals(3, rows.getChildCount());
        int row = rows.getChildAt(0).getMeasuredHeight();
        // With a divider of 2 between rows, three rows of height h measure 3h + 4: two dividers,
        // none after the last row.
        assertEquals(3 * row + 2 * 2, rows.getMeasuredHeight());
        // The second row starts one row and one divider down, for example at 50 + 2 = 52 for
        // 50-pixel rows.
        assertEquals(row + 2, rows.getChildAt(1).getTop());
        // A second pass at the same size must keep exactly the three children, and the last row's
        // text shows they are still in adapter order.
        layOut(rows);
        assertEquals(3, rows.getChildCount());
        assertEquals("丙", ((TextView) rows.getChildAt(2)).getText().toString());
    }

    @Test
    public void aNewAdapterShowsItsRowsOnTheShownLayout() {
        RowsLayout rows = new RowsLayout(screen);
        rows.setAdapter(new ArrayAdapter<>(screen, android.R.layout.simple_list_item_1, new String[]{"甲", "乙", "丙", "丁"}));
        ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).addView(rows);
        // Here the view sits in the activity's content, so idling lets the pending layout run and
        // no layOut call is made.
        AppHost.idle(100);
        assertEquals(4, rows.getChildCount());
        // Swapping to a shorter adapter on an already shown view must drop the children to the new
        // count without a manual layout.
        rows.setAdapter(new ArrayAdapter<>(screen, android.R.layout.simple_list_item_1, new String[]{"戊", "己"}));
        AppHost.idle(100);
        assertEquals(2, rows.getChildCount());
        assertEquals("己", ((TextView) rows.getChildAt(1)).getText().toString());
    }

    @Test
    public void theListAsksForTheNextPageWhenItsEndComesNear() {
        RecyclerView list = new RecyclerView(screen);
        LinearLayoutManager layout = new LinearLayoutManager(screen);
        list.setLayoutManager(layout);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            items.add("第" + i + "行");
        }
        // One extra position at the end is the footer, with view type 1; plain rows are 50-pixel
        // TextViews, so 20 rows (1000 pixels) overflow the 400-pixel list and it can scroll.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
                if (viewType == 1) {
                    return LoadMoreFooterHolder.getNewSimpleLoadMoreHolder(screen, null, null);
                }
                TextView text = new TextView(screen);
                text.setHeight(50);
                return new RecyclerView.ViewHolder(text) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The footer is told apart by holder type, so binding never reads items at the
                // footer's position, which is one past the last item.
                if (holder instanceof LoadMoreFooterHolder) {
                    ((LoadMoreFooterHolder) holder).setText("加载更多");
                } else {
                    ((TextView) holder.itemView).setText(items.get(position));
                }
            }

            @Override
            public int getItemViewType(int position) {
                return position == items.size() ? 1 : 0;
            }

            @Override
            public int getItemCount() {
                return items.size() + 1;
            }
        };
        list.setAdapter(adapter);
        List<Integer> pages = new ArrayList<>();
        // Records each page number the listener asks for, so the checks cover both whether a load
        // fired and which page it asked for.
        list.addOnScrollListener(new RecyclerViewLoadMoreListener(layout) {
            @Override
            public void onLoadMore(int currentPage) {
                pages.add(currentPage);
            }
        });
        // The list gets a fixed 300 by 400 box in a frame set as content, so layOut gives it a
        // known viewport.
        FrameLayout frame = new FrameLayout(screen);
        frame.addView(list, new FrameLayout.LayoutParams(300, 400));
        screen.setContentView(frame);
        layOut(frame);
        // Scrolling 100 pixels from the top leaves the footer far off screen, so no page is
        // expected yet.
        list.scrollBy(0, 100);
        assertEquals("[]", pages.toString());
        // Jumping to the footer at position 20 and laying out brings the end into view; the small
        // scroll after it makes the scroll listener fire, which asks for page 1.
        list.scrollToPosition(20);
        layOut(frame);
        list.scrollBy(0, 10);
        assertEquals("[1]", pages.toString());
        LoadMoreFooterHolder footer = (LoadMoreFooterHolder) list.findViewHolderForAdapterPosition(20);
        assertEquals("加载更多", footer.getText());
        footer.dismissProgressBar();
        assertEquals(View.GONE, footer.itemView.findViewById(R.id.pb_loadmore_progerss).getVisibility());

        // A further scroll with the item count unchanged is expected to ask for no new page.
        list.scrollBy(0, 10);
        assertEquals("[1]", pages.toString());
        // Ten more items move the footer to position 30; after the change and a relayout, reaching
        // the end again should ask for page 2.
        for (int i = 20; i < 30; i++) {
            items.add("第" + i + "行");
        }
        adapter.notifyDataSetChanged();
        layOut(frame);
        list.scrollToPosition(30);
        layOut(frame);
        list.scrollBy(0, 10);
        assertEquals("[1, 2]", pages.toString());
    }

    @Test
    public void moneyIsShownWithSeparatorsAndTypedWithout() {
        EditText money = new EditText(screen);
        // The helper installs a focus listener on the field; the test calls that listener directly
        // instead of moving focus.
        EditTextUtils.setOnFocusChangeListener(money);
        money.setText("1234567.5");
        // Losing focus formats 1234567.5 with thousands separators and two decimals, giving
        // 1,234,567.50.
        money.getOnFocusChangeListener().onFocusChange(money, false);
        assertEquals("1,234,567.50", money.getText().toString());
        // Gaining focus drops the separators but keeps the two decimals added on blur.
        money.getOnFocusChangeListener().onFocusChange(money, true);
        assertEquals("1234567.50", money.getText().toString());
        // Blank text is expected to stay unchanged on blur.
        money.setText("  ");
        money.getOnFocusChangeListener().onFocusChange(money, false);
        assertEquals("  ", money.getText().toString());
    }

    @Test
    public void theAppsFieldShowsItsHintClearsAndRevealsAPasswordWithinItsLength() {
        // The hint, a length limit of 4 and the password flag arrive through attributes, as they
        // would when inflated from a layout.
        AppEditText field = new AppEditText(screen, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.hint, "密码")
                .addAttribute(com.welvitix.base.framework.R.attr.maxLength, "4")
                .addAttribute(com.welvitix.base.framework.R.attr.password, "true").build());
        screen.setContentView(field);
        // A layout pass is needed so the inner field has a width above zero.
        layOut(field);
        EditText content = field.findViewById(com.welvitix.base.framework.R.id.et_content);
        View clear = field.findViewById(com.welvitix.base.framework.R.id.iv_clear);
        View eye = field.findViewById(com.welvitix.base.framework.R.id.iv_password);
        assertTrue(content.getWidth() > 0);
        assertEquals("密码", content.getHint().toString());
        content.requestFocus();
        // Six digits set through the field are cut to the 4 allowed.
        field.setText("123456");
        assertEquals("1234", field.getText());
        assertEquals(View.VISIBLE, clear.getVisibility());
        // Each click of the eye swaps between the visible-password and hidden-password input
        // types, so two clicks return to hidden.
        eye.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, content.getInputType());
        eye.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, content.getInputType());
        // Clearing empties the text and sets the clear icon to INVISIBLE rather than GONE, so it
        // keeps its space in the layout.
        clear.performClick();
        assertEquals("", field.getText());
        assertEquals(View.INVISIBLE, clear.getVisibility());
    }
}
