/*
 * Compound input widget that inflates a layout holding a plain EditText, a secure PaySafeEditText,
 * a clear icon, a show icon and hint views, then configures them from XML attributes. Attributes
 * are read once in the constructor. paysdk_edit_type chooses which of the two edit fields is
 * visible, and after the loop the clear icon is bound to whichever field that is. Input type and
 * accepted characters are applied only to the plain field, and the chosen input type is kept in a
 * field so the key listener can report it. setMaxLength caps both fields.
 */
package com.mivaro.mobile.paysdk.kernel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.utils.EditTextHelper;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.PaySafeEditText;

public class CommEdit extends FrameLayout{

    /**
     * Character sets handed out by the key listener: mode 3 allows digits and a dot, mode 2 allows
     * letters and digits, and mode 1 allows digits only.
     */
    private final String decimal_s = "0123456789.";
    private final String str_s = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ";
    private final String decimal = "0123456789";
    private final String ban_copy_paste = "";


    private LinearLayout inputLayout;
    private ImageView notiImage;
    private TextView notiText;
    private EditText inputEdit;
    private PaySafeEditText safeInputEdit;
    private ImageView delImage;
    private ImageView showImage;
    //输入类型，-1 表示未设置
    private int inputType = -1;

    public CommEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context,attrs);
    }

    private void initViews(Context context, AttributeSet attrs){
        View commView = inflate(context, R.layout.pay_kernel_comm_input_edit_layout, this);
        inputLayout = (LinearLayout)commView.findViewById(R.id.paysdk_comm_input_edit_layout);
        notiImage = (ImageView)commView.findViewById(R.id.paysdk_comm_noti_img);
        notiText = (TextView)commView.findViewById(R.id.paysdk_comm_noti_input_txt);
        inputEdit = (EditText)commView.findViewById(R.id.paysdk_comm_input_txt);
        safeInputEdit = (PaySafeEditText) commView.findViewById(R.id.paysdk_comm_safe_input_txt);
        delImage = (ImageView)commView.findViewById(R.id.paysdk_comm_del_input_img);
        showImage = (ImageView)commView.findViewById(R.id.paysdk_comm_show_img);

        // Default state before attributes are applied: only the plain field is visible, and the
        // attributes below may reveal the other views.
        notiImage.setVisibility(GONE);
        notiText.setVisibility(GONE);
        inputEdit.setVisibility(VISIBLE);
        safeInputEdit.setVisibility(GONE);
        delImage.setVisibility(GONE);
        showImage.setVisibility(GONE);

        // getIndexCount visits only the attributes actually set in XML, so each branch runs only
        // when its attribute is given, and unset views keep the defaults above.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommEdit);
        int indexCount = array.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = array.getIndex(i);
            // The attribute's value is not read; its presence alone applies the fixed clear-icon
            // background.
            if (index == R.styleable.CommEdit_paysdk_del_img_type) {
                delImage.setBackgroundResource(R.drawable.paysdk_bg_del_edit_input);
            }else if(index == R.styleable.CommEdit_paysdk_layout_bg){
                inputLayout.setBackgroundDrawable(array.getDrawable(index));
            }else if(index == R.styleable.CommEdit_paysdk_noti_img){
                notiImage.setBackgroundDrawable(array.getDrawable(index));
                notiImage.setVisibility(VISIBLE);
            }else if(index == R.styleable.CommEdit_paysdk_noti_txt){
                notiText.setText(array.getString(index));
                notiText.setVisibility(VISIBLE);
            }else if(index == R.styleable.CommEdit_paysdk_hint_txt){
                inputEdit.setHint(array.getString(index));
                safeInputEdit.setHint(array.getString(index));
            }else if(index == R.styleable.CommEdit_paysdk_sn_textColor){
                // -1 is the fallback meaning unset, and opaque white (0xFFFFFFFF as an int is -1)
                // is therefore skipped as well.
                if(-1 != array.getColor(index,-1)){
                    inputEdit.setTextColor(array.getColor(index,-1));
                    safeInputEdit.setTextColor(array.getColor(index,-1));
                }
            }else if(index == R.styleable.CommEdit_paysdk_textHintColor){
                if(-1 != array.getColor(index,-1)){
                    inputEdit.setHintTextColor(array.getColor(index,-1));
                    safeInputEdit.setHintTextColor(array.getColor(index,-1));
                }
            }else if(index == R.styleable.CommEdit_paysdk_text_color_type){
                // Only the value 2 switches both fields to the preset colours; any other value
                // leaves the colours as they are.
                int typeValue = array.getInt(index, 1);
                if(typeValue == 2){
                    inputEdit.setHintTextColor(getResources().getColor(R.color.paysdk2_color_edit_hint_text));
                    inputEdit.setTextColor(getResources().getColor(R.color.paysdk2_color_edit_text));
                    safeInputEdit.setHintTextColor(getResources().getColor(R.color.paysdk2_color_edit_hint_text));
                    safeInputEdit.setTextColor(getResources().getColor(R.color.paysdk2_color_edit_text));
                }
            }else if(index == R.styleable.CommEdit_paysdk_maxLenth){
                setMaxLength(array.getInteger(index, 32));
            }else if(index ==R.styleable.CommEdit_paysdk_edit_type){
                // 1 shows the plain field and any other value shows the secure field; the choice
                // also decides which field the clear icon follows after the loop.
                int typeValue = array.getInt(index, 1);
                if(typeValue ==1 ){
                    inputEdit.setVisibility(VISIBLE);
                    safeInputEdit.setVisibility(GONE);

                }else{
                    inputEdit.setVisibility(GONE);
                    safeInputEdit.setVisibility(VISIBLE);

                }
            }else if(index == R.styleable.CommEdit_paysdk_inputType){
                int inputTypeValue = array.getInt(index, 0);
                int inType = array.getInt(index, 0);
                // Applied to the plain field only; it stores the resulting type in inputType,
                // which the key listener from paysdk_digits reports whenever it is asked.
                if(inType >= 0) {
                    setInputTypeMode(inputEdit, inType);
                }
            }else if(index == R.styleable.CommEdit_paysdk_digits){
                int digits_type = array.getInt(index, 0);
                // Read as the listener mode; a value that cannot be resolved gives -1 and is
                // skipped here, and values outside 1 to 4 are ignored by applyKeyListener.
                int digits_mode = array.getInt(index, -1);
                if(digits_mode >= 0) {
                    applyKeyListener(inputEdit, digits_mode);
                }
            }else if(index == R.styleable.CommEdit_paysdk_show_img){
                showImage.setImageDrawable(array.getDrawable(index));
                showImage.setVisibility(VISIBLE);
            }else if(index == R.styleable.CommEdit_paysdk_text_Size){
                inputEdit.setTextSize(array.getInt(index,16));
                safeInputEdit.setTextSize(array.getInt(index,16));
            }
        }
        array.recycle();

        // Decided after the loop so that paysdk_edit_type has already chosen the visible field.
        if(inputEdit.getVisibility() == VISIBLE){
            EditTextHelper.bindClearVisibility(inputEdit, delImage);
        }else{
            EditTextHelper.bindClearVisibility(safeInputEdit,delImage);
        }
    }

    public EditText getInputEdit(){
        return inputEdit;
    }

    public ImageView getShowImage(){
        return showImage;
    }

    /**
     * Counts non-overlapping matches recursively: for s = "1.2.3" and flag ".", it finds the first
     * dot, recurses on "2.3" and then on "3", and returns 2.
     */
    private int countOccurrences(String s, String flag) {
        if (flag.length() > 0 && s.indexOf(flag) != -1) {
            return 1 + countOccurrences(s.substring(s.indexOf(flag)
                    + flag.length()), flag);
        }
        return 0;
    }

    /**
     * Restricts the plain field's characters for modes 1 to 4, and mode 3 also attaches a text
     * watcher before the listener. The listener reads mode and inputType each time it is queried,
     * not when it is created.
     */
    private void applyKeyListener(final EditText editText, final int mode) {
        if(mode < 1 || mode > 4){
            return;
        }
        if(mode == 3){
            editText.addTextChangedListener(new TextWatcher() {
                int editEnd;
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString();
                    if (text.length() == 0) {
                        return;
                    }
                    // When the text holds more than one match of the flag, the character just
                    // before the cursor, which is the one just typed, is removed.
                    editEnd = inputEdit.getSelectionEnd();
                    if (countOccurrences(text, ban_copy_paste) > 1) {
                        s.delete(editEnd - 1, editEnd);
                    }
                    if (ban_copy_paste.equals(text)) {
                        inputEdit.setText("");
                        Selection.setSelection(inputEdit.getText(), 2);
                    }

                }
            });
        }
        editText.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                if(mode == 1) {

                    return decimal.toCharArray();
                }else if(mode ==2){
                    return str_s.toCharArray();
                }else if(mode == 3){
                    return decimal_s.toCharArray();
                }else if(mode == 4){
                    return ban_copy_paste.toCharArray();
                }
                return str_s.toCharArray();
            }

            @Override
            public int getInputType() {
                // -1 means no paysdk_inputType mode was applied, so the listener reports the
                // visible-password variation instead.
                if(inputType == -1){
                    return InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                }

                return inputType;
            }
        });
    }

    /**
     * 根据 mode 设置输入类型：文本、小数、密码、明文密码、电话号码
     * @param input
     * @param mode
     */
    private void setInputTypeMode(EditText input, int mode){
        // A mode above 4 leaves inputType as it was, which is -1 if no mode was set before, and
        // that value is still passed to setInputType.
        if(mode == 0){
            inputType = InputType.TYPE_CLASS_TEXT;
        }else if(mode ==1){
            inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        }else if(mode == 2){
            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }else if(mode == 3){
            inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        }else if(mode == 4){
            inputType = InputType.TYPE_CLASS_PHONE;
        }
        input.setInputType(inputType);
    }

    /**
     * setFilters replaces any filters already on the fields, and each field is given its own new
     * filter array.
     */
    public void setMaxLength(int length){
        inputEdit.setFilters(createLengthFilters(length));
        safeInputEdit.setFilters(createLengthFilters(length));
    }

    private InputFilter[] createLengthFilters(int length){
        // Returning null from filter keeps the proposed text, so this second filter lets
        // everything through.
        InputFilter lengthfilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return null;
            }
        };
        InputFilter[] filters = new InputFilter[]{new MaxLengthFilter(length),lengthfilter};
        return filters;
    }

    class MaxLengthFilter implements InputFilter {
        private int max;
        public MaxLengthFilter(int max) {
            this.max = max;
        }

        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Room left after the replaced range. For example, with max 6, dest "12345" and "89"
            // typed at the end (dstart = dend = 5), l = 6 - (5 - 0) = 1, so only "8" is kept. An l
            // of 0 or less rejects the input with an empty string, and null accepts it whole.
            int l = max - (dest.length() - (dend - dstart));
            if(l<=0){
                return "";
            }

            if(l>=end-start)
                return null;
            else
                return source.subSequence(start, start + l);
        }
    }

}
