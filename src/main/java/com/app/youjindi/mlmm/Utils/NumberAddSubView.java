package com.app.youjindi.mlmm.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.youjindi.mlmm.R;

/**
 * A count with - and + buttons around an editable number. The buttons write the new count into
 * the text field (kept within [min, max]), so a text watcher on etAddSub_num sees every change.
 */
public class NumberAddSubView extends LinearLayout implements View.OnClickListener {

    private EditText etAddSub_num;
    private int minValue = 0;
    private int maxValue = Integer.MAX_VALUE;

    public NumberAddSubView(Context context) {
        this(context, null);
    }

    public NumberAddSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_number_add_sub, this, true);
        etAddSub_num = findViewById(R.id.etAddSub_num);
        findViewById(R.id.tvAddSub_sub).setOnClickListener(this);
        findViewById(R.id.tvAddSub_add).setOnClickListener(this);
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setValue(int value) {
        etAddSub_num.setText(String.valueOf(Math.max(minValue, Math.min(maxValue, value))));
    }

    @Override
    public void onClick(View v) {
        String text = etAddSub_num.getText().toString();
        int value = TextUtils.isEmpty(text) ? minValue : Integer.parseInt(text);
        setValue(v.getId() == R.id.tvAddSub_add ? value + 1 : value - 1);
    }
}
