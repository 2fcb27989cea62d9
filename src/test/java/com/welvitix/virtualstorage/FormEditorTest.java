package com.welvitix.virtualstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.welvitix.base.framework.adapter.ChangeableMainAdapter;
import com.welvitix.base.framework.bean.ChangeableChildItemBean;
import com.welvitix.base.framework.bean.ChangeableMainItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The form editor a fragment hands its tables of fields to. */
@RunWith(RobolectricTestRunner.class)
public class FormEditorTest {

    @Test
    public void fieldsShowTheirLabelsAndRequiredOnesLeftEmptyAreListed() {
        AppHost.reset();
        Activity screen = AppHost.launch();
        Fragment fragment = new Fragment();
        ((FragmentActivity) screen).getSupportFragmentManager().beginTransaction().add(fragment, "form").commitNow();
        String json = "[{\"tableName\":\"基本信息\",\"item\":["
                + "{\"id\":\"f1\",\"label\":\"名称\",\"fieldType\":\"textBox\",\"required\":true,\"value\":\"\"},"
                + "{\"id\":\"f2\",\"label\":\"数量\",\"fieldType\":\"numberTextBox\",\"required\":true,\"value\":\"3\"},"
                + "{\"id\":\"f3\",\"label\":\"备注\",\"fieldType\":\"textArea\",\"maxLength\":20,\"required\":false,\"value\":\"\"}]}]";
        ArrayList<ChangeableMainItemBean> tables = new ArrayList<>(JSON.parseArray(json, ChangeableMainItemBean.class));
        ChangeableMainAdapter adapter = new ChangeableMainAdapter(fragment, tables, null);
        adapter.setEditable(true);
        ListView list = new ListView(screen);
        list.setAdapter(adapter);
        screen.setContentView(list);
        AppHost.idle(50);
        List<String> texts = AppHost.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("基本信息") && texts.contains("名称") && texts.contains("3"));
        List<String> unfinished = new ArrayList<>();
        for (ChangeableChildItemBean field : adapter.getUnFinishDataList()) {
            unfinished.add(field.label);
        }
        assertEquals("[名称]", unfinished.toString());
    }
}
