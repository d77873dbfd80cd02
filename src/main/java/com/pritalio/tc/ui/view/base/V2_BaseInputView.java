/*
 * Builds a vertical column of EditText fields whose count, hints, IME actions, password flags and
 * background come from subclass overrides. Both constructors run init, which computes a scale
 * factor from the screen and then calls createInputs, so every size, margin and text size is
 * scaled against a 1080-pixel design. The created fields are kept in creation order in one list,
 * which getContentValues and setContentValues index by position. Index i in each per-input array
 * and in the value arrays therefore refers to the same field.
 */
package com.pritalio.tc.ui.view.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.core.tools.EfunScreenUtil;
import com.pritalio.tc.util.res.drawable.BitmapUtil;

import java.util.ArrayList;

public abstract class V2_BaseInputView extends BaseLinearLayout {
    public static final int INPUT_NUM_2 = 2;
    public static final int INPUT_NUM_3 = 3;
    public static final int INPUT_NUM_4 = 4;
    private ArrayList<EditText> viewOfArray;
    /**
     * Scale factor against a 1080-pixel design, taken from the screen width in portrait and from
     * the height in landscape; for example, a 1620-pixel portrait width gives 1.5.
     */
    private double resizeRatio;

    public V2_BaseInputView(Context context) {
        super(context);
        init();
    }

    public V2_BaseInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs from the superclass constructor path, so the abstract methods it calls execute before
     * the subclass's own field initializers. Their return values must not depend on subclass
     * instance fields.
     */
    private void init() {
        mScreen = EfunScreenUtil.getInStance((Activity) mContext);
        isPortrait = mScreen.isPortrait((Activity) mContext);
        mWidth = mScreen.getPxWidth();
        mHeight = mScreen.getPxHeight();
        if (isPortrait) {
            resizeRatio = mWidth / 1080.0;
        } else {
            resizeRatio = mHeight / 1080.0;
        }
        setOrientation(VERTICAL);
        // With zero inputs nothing is created and viewOfArray stays null, so getContentValues and
        // setContentValues must not be called.
        if (inputNums() != 0) {
            createInputs();
        }
    }

    @SuppressLint("NewApi")
    private void createInputs() {
        viewOfArray = new ArrayList<EditText>(4);
        // One LayoutParams instance is shared by all fields, so each gets the same size and a top
        // margin of 30 scaled pixels, which is 45 at ratio 1.5.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(inputSize()[0], inputSize()[1]);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(0, (int) (30 * resizeRatio), 0, 0);
        // passwordTypes, setInputHints and setInputImeOptions are indexed by i, so each must hold
        // at least inputNums() entries or this loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < inputNums(); i++) {
            EditText itemInputView = new EditText(mContext);
            itemInputView.setBackgroundResource(BitmapUtil.createDrawable(mContext, inputBackground()));
            // The hint is a string resource name resolved to an id at runtime, not display text.
            itemInputView.setHint(EfunResourceUtil.findStringIdByName(mContext, setInputHints()[i]));
            itemInputView.setSingleLine(true);
            itemInputView.setImeOptions(setInputImeOptions()[i]);
            itemInputView.setTextColor(Color.parseColor("#212121"));
            itemInputView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (36 * resizeRatio));
            itemInputView.setHintTextColor(Color.parseColor("#AAAAAA"));
            itemInputView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            itemInputView.setPadding((int) (50 * resizeRatio), 0, 0, 0);
            itemInputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
            // When the flag is false the input type is left at the EditText default.
            if (passwordTypes()[i]) {
                itemInputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            addView(itemInputView, params);
            viewOfArray.add(itemInputView);
        }
    }

    /**
     * 返回输入內容
     *
     * @return
     */
    public String[] getContentValues() {
        String[] values = new String[inputNums()];
        for (int i = 0; i < viewOfArray.size(); i++) {
            EditText itemInputView = viewOfArray.get(i);
            values[i] = itemInputView.getText().toString();
        }
        return values;
    }

    /**
     * 手动填充输入內容
     *
     * @param values
     */
    public void setContentValues(String[] values) {
        // Writes values in field order. A shorter array leaves later fields unchanged, and a
        // longer one makes get(i) throw IndexOutOfBoundsException.
        for (int i = 0; i < values.length; i++) {
            EditText itemInputView = viewOfArray.get(i);
            itemInputView.setText(values[i]);
        }
    }

    /**
     * 要显示输入框的数目
     *
     * @return
     */
    public abstract int inputNums();

    /**
     * 输入框的相关属性
     */

    /**
     * 輸入先放置預設佈景
     *
     * @return
     */
    public String inputBackground() {
        return "bg_edittext";
    }

    /**
     * 是否为密码输入框
     * <p/>
     * 必需要同inputNums 要配置
     *
     * @return
     */
    public abstract boolean[] passwordTypes();

    /**
     * 输入框的大小
     *
     * @return
     */
    public int[] inputSize() {
        // At ratio 1.5 this yields 1035 by 112 pixels, because the int cast truncates 112.5.
        int height = (int) (75 * resizeRatio);
        int width = (int) (690 * resizeRatio);
        return new int[]{width, height};
    }

    /**
     * 输入提示文字
     * <p/>
     * 必需要同inputNums 要配置
     *
     * @return
     */
    public abstract String[] setInputHints();

    /**
     * 输入法动作选项
     *
     * @return
     */
    public abstract int[] setInputImeOptions();
}
