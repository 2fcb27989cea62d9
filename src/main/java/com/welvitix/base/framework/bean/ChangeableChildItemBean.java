/*
 * Describes one dynamic form field whose fieldType is matched against the string constants below,
 * and turns its raw option list into display data. dataProvider entries are read through the
 * decoder's two key names, either into a code-to-name map or into an ordered list of
 * SelectItemData. Both results live in fields owned by the bean, so each call rebuilds them and a
 * caller's earlier reference sees the new contents. Parceling carries the scalar fields, the
 * already built option list and value, but not decoder or dataProvider.
 */
package com.welvitix.base.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.HashMap;

public class ChangeableChildItemBean implements Parcelable {


    /**
     * value类型实例
     * {"id":"xb","maxLength":0,"fieldType":"comboBox","label":"性别","required":true,"decoder":{"valueAttr":"id","displayAttr":"name"},"dataprovider":[{"id":"0","name":"女"},
     * {"id":"1","name":"男"},{"id":"2","name":"不详"}]},{"id":"jg","maxLength":0,"fieldType":"dataTextBox","label":"籍贯","required":false},
     * {"id":"zw","maxLength":0,"fieldType":"textBox","label":"职务","required":true}
     */
    /**
     * 时间选择框
     */
    public static final String DATE = "dataTextBox";
    /**
     * 单行文本（数字）
     */
    public static final String NUMBER_TEXT = "numberTextBox";
    /**
     * 复选框
     */
    public static final String CHECKBOX = "comboBox";
    /**
     * 图片
     */
    public static final String PIC = "pic";
    /**
     * 文本
     */
    public static final String TEXT = "textBox";
    /**
     * 多行文本
     */
    public static final String TEXT_AREA = "textArea";

    /**
     * Current entered or selected value; it is parceled last, after the two flag bytes.
     */
    public String value;

    public ChangeableChildItemBean() {
    }

    /**
     * 字段名
     */
    public String id;

    /**
     * 最大长度
     */
    public int maxLength;

    /**
     * 字段类型
     * <p>
     * date:dataTextBox
     * number:numberTextBox
     * check:comboBox
     * pic:pic
     * text:textBox
     * textArea:textArea
     */
    public String fieldType;
    /**
     * 显示文本
     */
    public String label;
    /**
     * 是否必填
     */
    public boolean required;

    /**
     * 编码转码及取值属性key
     */
    @JSONField(serialize = false)
    public Decoder decoder;

    /**
     * 字段是否可用
     */
    public boolean disabled;

    /**
     * Raw option objects; fastjson leaves them out of output and they are never parceled.
     */
    @JSONField(serialize = false)
    private ArrayList<JSONObject> dataProvider = new ArrayList<>();

    /**
     * Built by getSelectItemDatas; it is the only form of the options that survives parceling.
     */
    @JSONField(serialize = false)
    private ArrayList<SelectItemData> selectItemDatas = new ArrayList<>();


    /**
     * Reused by every getDataProviderMap call, which clears it first.
     */
    @JSONField(serialize = false)
    private HashMap<String, String> dataProviderMap = new HashMap<>();


    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later read. decoder stays null and dataProvider stays empty here.
     */
    protected ChangeableChildItemBean(Parcel in) {
        id = in.readString();
        maxLength = in.readInt();
        // Needs SelectItemData.CREATOR to rebuild each element of the typed list.
        selectItemDatas=in.createTypedArrayList(SelectItemData.CREATOR);
        fieldType = in.readString();
        label = in.readString();
        required = in.readByte() != 0;
        disabled = in.readByte() != 0;
        value = in.readString();
    }


    /**
     * Keep this order in step with the Parcel constructor; booleans go out as one byte each, 1 for
     * true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(maxLength);
        dest.writeTypedList(selectItemDatas);
        dest.writeString(fieldType);
        dest.writeString(label);
        dest.writeByte((byte) (required ? 1 : 0));
        dest.writeByte((byte) (disabled ? 1 : 0));
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild beans and arrays of beans from a Parcel.
     */
    public static final Creator<ChangeableChildItemBean> CREATOR = new Creator<ChangeableChildItemBean>() {
        @Override
        public ChangeableChildItemBean createFromParcel(Parcel in) {
            return new ChangeableChildItemBean(in);
        }

        @Override
        public ChangeableChildItemBean[] newArray(int size) {
            return new ChangeableChildItemBean[size];
        }
    };

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Reads decoder's key names, so decoder must be set before calling. Example: valueAttr "id",
     * displayAttr "name" and options {id:"1",name:"A"}, {id:"1",name:"B"} give {"1":"B"}, because
     * a later duplicate code overwrites the earlier name.
     */
    public HashMap<String, String> getDataProviderMap() {
        dataProviderMap.clear();
        if (dataProvider != null) {
            String nameKey = decoder.displayAttr;
            String codeKey = decoder.valueAttr;
            for (JSONObject data : dataProvider) {
                // A key missing from an option makes getString return null, so null may appear as
                // a key or as a value.
                dataProviderMap.put(data.getString(codeKey), data.getString(nameKey));
            }
        }
        return dataProviderMap;
    }

    /**
     * Clears and refills the shared list in dataProvider order, with code from valueAttr and name
     * from displayAttr. Duplicate codes stay as separate entries. Without a decoder, as when read
     * from a parcel, the list stays as it is.
     */
    public ArrayList<SelectItemData> getSelectItemDatas() {
        if (decoder == null) {
            return selectItemDatas;
        }
        selectItemDatas.clear();
        if (dataProvider != null) {
            String nameKey = decoder.displayAttr;
            String codeKey = decoder.valueAttr;
            for (JSONObject data : dataProvider) {
                SelectItemData selectItemData=new SelectItemData();
                selectItemData.code=data.getString(codeKey);
                selectItemData.name=data.getString(nameKey);
                selectItemDatas.add(selectItemData);
            }
        }
        return selectItemDatas;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public ArrayList<JSONObject> getDataProvider() {
        return dataProvider;
    }

    /**
     * Replaces the list; the derived map and option list are only rebuilt on their next getter
     * call.
     */
    public void setDataProvider(ArrayList<JSONObject> dataProvider) {
        this.dataProvider = dataProvider;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public Decoder getDecoder() {
        return decoder;
    }

    public void setDecoder(Decoder decoder) {
        this.decoder = decoder;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * Names the two keys inside each option object: valueAttr for the stored code, displayAttr for
     * the shown name.
     */
    public static class Decoder {
        public String valueAttr;
        public String displayAttr;

        public Decoder() {
        }

        public String getValueAttr() {
            return valueAttr;
        }

        public void setValueAttr(String valueAttr) {
            this.valueAttr = valueAttr;
        }

        public String getDisplayAttr() {
            return displayAttr;
        }

        public void setDisplayAttr(String displayAttr) {
            this.displayAttr = displayAttr;
        }
    }
}
