/*
 * Drives the form editor through a real list on a launched screen and checks what each field type
 * shows, opens and keeps. show wraps a JSON fragment in one table, binds it to an editable
 * ChangeableMainAdapter that is given a freshly added fragment, and puts the list on screen. row
 * and value read the rendered list, while field reads the beans behind it, so a test can compare
 * the screen with the data. tables is the same list the adapter was given, which is why field sees
 * edits made through the dialogs.
 */
package com.welvitix.virtualstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.welvitix.base.framework.R;
import com.welvitix.base.framework.adapter.ChangeableChildAdapter;
import com.welvitix.base.framework.adapter.ChangeableMainAdapter;
import com.welvitix.base.framework.bean.ChangeableChildItemBean;
import com.welvitix.base.framework.bean.ChangeableMainItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The form editor a fragment hands its tables of fields to. */
@RunWith(RobolectricTestRunner.class)
public class FormEditorTest {

    /**
     * Replaced on each call to show, so it always holds the screen the current list sits on.
     */
    Activity screen;
    Fragment fragment;
    /**
     * This is the list handed to the adapter, so field reads whatever the dialogs stored into it.
     */
    ArrayList<ChangeableMainItemBean> tables;

    /**
     * The fields are comma-separated JSON objects wrapped into a single table, so every test works
     * on table 0 and field indexes follow their order in the string.
     */
    ChangeableMainAdapter show(String fields) {
        AppHost.reset();
        screen = AppHost.launch();
        fragment = new Fragment();
        ((FragmentActivity) screen).getSupportFragmentManager().beginTransaction().add(fragment, "form").commitNow();
        tables = new ArrayList<>(JSON.parseArray("[{\"tableName\":\"基本信息\",\"item\":[" + fields + "]}]", ChangeableMainItemBean.class));
        ChangeableMainAdapter adapter = new ChangeableMainAdapter(fragment, tables, null);
        // Set before the adapter is attached to the list, so the first binding already happens
        // with editing on.
        adapter.setEditable(true);
        ListView list = new ListView(screen);
        list.setAdapter(adapter);
        screen.setContentView(list);
        // Lets the list lay out its rows before any lookup by label.
        AppHost.idle(50);
        return adapter;
    }

    /** The row that shows the field with this label. */
    View row(String label) {
        // Waits again because a confirmed dialog or setData can leave a relayout queued.
        AppHost.idle(50);
        ArrayList<View> found = new ArrayList<>();
        // The text search matches every view whose text contains the label, so hits are filtered
        // by id below.
        screen.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.getId() == R.id.item_title) {
                // Only a title view counts, and its grandparent is taken as the row, so the item
                // layout must keep the title exactly two levels under the row or clicks land on
                // the wrong view.
                return (View) view.getParent().getParent();
            }
        }
        // Failing with the label makes a missing row show which field was not rendered.
        throw new AssertionError("no row " + label);
    }

    String value(String label) {
        return ((TextView) row(label).findViewById(R.id.item_value)).getText().toString();
    }

    String field(int index) {
        // Reads the bean rather than the view, showing what the adapter actually stored.
        return tables.get(0).item.get(index).value;
    }

    /** Types into the open edit dialog and confirms it. */
    static void enter(String text) {
        // Takes the last dialog shown, so this must run right after the click that opened the edit
        // dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text_alert)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(50);
    }

    @Test
    public void fieldsShowTheirLabelsAndRequiredOnesLeftEmptyAreListed() {
        // Only the first field is both required and empty; the second has value 3 and the third is
        // not required, so exactly one label is expected as unfinished.
        ChangeableMainAdapter adapter = show(
                "{\"id\":\"f1\",\"label\":\"名称\",\"fieldType\":\"textBox\",\"required\":true,\"value\":\"\"},"
                + "{\"id\":\"f2\",\"label\":\"数量\",\"fieldType\":\"numberTextBox\",\"required\":true,\"value\":\"3\"},"
                + "{\"id\":\"f3\",\"label\":\"备注\",\"fieldType\":\"textArea\",\"maxLength\":20,\"required\":false,\"value\":\"\"}");
        List<String> texts = AppHost.visibleTexts(screen);
        // The list of texts is the failure message, so a missing label shows what was rendered
        // instead.
        assertTrue(texts.toString(), texts.contains("基本信息") && texts.contains("名称") && texts.contains("3"));
        assertEquals("必填", ((TextView) row("名称").findViewById(R.id.item_value)).getHint().toString());
        assertEquals("选填", ((TextView) row("备注").findViewById(R.id.item_value_area)).getHint().toString());
        List<String> unfinished = new ArrayList<>();
        for (ChangeableChildItemBean field : adapter.getUnFinishDataList()) {
            unfinished.add(field.label);
        }
        assertEquals("[名称]", unfinished.toString());

        // new data without that field no longer lists it
        adapter.setData(new ArrayList<>(JSON.parseArray("[{\"tableName\":\"其他\",\"item\":[{\"id\":\"f4\",\"label\":\"批号\",\"fieldType\":\"textBox\",\"value\":\"\"}]}]", ChangeableMainItemBean.class)));
        AppHost.idle(50);
        assertTrue(AppHost.visibleTexts(screen).contains("批号"));
        assertEquals(0, adapter.getUnFinishDataList().size());
    }

    @Test
    public void eachFieldOpensItsEditorAndKeepsWhatIsChosen() {
        StringBuilder kinds = new StringBuilder();
        // Ids are "0" followed by the index, so names[3] gets "03"; from index 10 on they become
        // "010" and "011".
        String[] names = {"纱布", "棉签", "针头", "胶布", "手套", "口罩", "酒精", "碘伏", "绷带", "夹板", "导管", "试纸"};
        for (int i = 0; i < names.length; i++) {
            kinds.append(i == 0 ? "" : ",").append("{\"id\":\"0").append(i).append("\",\"name\":\"").append(names[i]).append("\"}");
        }
        show("{\"id\":\"f1\",\"label\":\"名称\",\"fieldType\":\"textBox\",\"required\":true},"
                + "{\"id\":\"f2\",\"label\":\"备注\",\"fieldType\":\"textArea\",\"maxLength\":5,\"value\":\"一二三四五六\"},"
                + "{\"id\":\"f3\",\"label\":\"日期\",\"fieldType\":\"dataTextBox\",\"value\":\"2026-03-07 10:30:00\"},"
                + "{\"id\":\"f4\",\"label\":\"品种\",\"fieldType\":\"comboBox\",\"decoder\":{\"valueAttr\":\"id\",\"displayAttr\":\"name\"},\"dataProvider\":[" + kinds + "]},"
                + "{\"id\":\"f5\",\"label\":\"照片\",\"fieldType\":\"image\",\"value\":\"a.png\"}");

        row("名称").performClick();
        // The spaces around the typed text are trimmed before the value is stored and shown.
        enter(" 纱布 ");
        assertEquals("纱布", field(0));
        assertEquals("纱布", value("名称"));

        row("备注").performClick();
        EditText area = ShadowDialog.getLatestDialog().findViewById(R.id.edit_text_alert);
        // The field's maxLength of 5 is checked against the editor's maximum line count.
        assertEquals(5, area.getMaxLines());
        // a value longer than the limit opens cut down to it, the cursor at its end
        assertEquals("一二三四五", area.getText().toString());
        // Seven characters are typed, but the stored value keeps only the first five.
        enter("一二三四五六七");
        assertEquals("一二三四五", field(1));

        row("日期").performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so a stored March reads as 2; picking (2027, 0, 5) is
        // saved as the date alone, "2027-01-05", without a time.
        assertEquals(2, date.getDatePicker().getMonth());
        assertEquals(7, date.getDatePicker().getDayOfMonth());
        date.getDatePicker().updateDate(2027, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(50);
        assertEquals("2027-01-05", field(2));

        row("品种").performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, list.findViewById(R.id.search_layout).getVisibility());
        ((EditText) list.findViewById(R.id.et_search_content)).setText("胶");
        RecyclerView choices = list.findViewById(R.id.dialog_list);
        // The search filters the twelve choices asynchronously, so the test waits until only the
        // entry matching the typed character is left.
        AppHost.waitFor("the search", () -> choices.getAdapter().getItemCount() == 1);
        AppHost.laidOut(choices).getChildAt(0).performClick();
        // The bean keeps the decoder's valueAttr (the id), while the row shows its displayAttr
        // (the name).
        assertEquals("03", field(3));
        assertEquals("胶布", value("品种"));
        // Picking a choice also closes the list dialog.
        assertFalse(list.isShowing());

        View photo = row("照片");
        assertNotNull(((ImageView) photo.findViewById(R.id.item_image)).getDrawable());
        photo.performClick();
        // Tapping the image row stores its position, 4, in the fragment's arguments before the
        // picture sheet opens.
        assertEquals(4, fragment.getArguments().getInt(ChangeableChildAdapter.IMAGE_UPLOAD_POSITION));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottomsheet_takepicture));
    }

    @Test
    public void aChoiceFieldCarriedInAParcelKeepsItsChoices() {
        ChangeableChildItemBean field = JSON.parseObject("{\"id\":\"f4\",\"label\":\"品种\",\"fieldType\":\"comboBox\","
                + "\"decoder\":{\"valueAttr\":\"id\",\"displayAttr\":\"name\"},\"dataProvider\":[{\"id\":\"01\",\"name\":\"纱布\"}]}", ChangeableChildItemBean.class);
        // The choices are read once before writing; the copy read back from the parcel must still
        // yield them.
        field.getSelectItemDatas();
        android.os.Parcel parcel = android.os.Parcel.obtain();
        field.writeToParcel(parcel, 0);
        // Rewinds to the start; otherwise createFromParcel would read from past the written data.
        parcel.setDataPosition(0);
        ChangeableChildItemBean carried = ChangeableChildItemBean.CREATOR.createFromParcel(parcel);
        assertEquals("纱布", carried.getSelectItemDatas().get(0).name);
    }
}
