/*
 * Row of text buttons built from strings. The selected button is coloured yellow and the others
 * white. A tap calls checked, which ignores the already-selected index and otherwise recolours the
 * buttons and notifies OnModeChangeListener. selectButton selects from code without notifying. The
 * whole row is hidden while filming.
 */
package com.renbeTra.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.szshanhai.lorrador.R;

import java.util.ArrayList;
import java.util.List;

public class NModeGroupButton extends FrameLayout {

    private LinearLayout group;
    private List<TextView> radioButtonList;
    private Context mContext;
    /**
     * ARGB colours: opaque yellow when checked and opaque white otherwise.
     */
    private int checkedColor = 0xffffff00;
    private int normalColor = 0xffffffff;
    /**
     * Starts at 0, so a tap on the first button before any selection counts as already selected
     * and is ignored.
     */
    private int checkedMode;

    public NModeGroupButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        radioButtonList = new ArrayList<>();
        initBaseView(context);
    }

    public NModeGroupButton(@NonNull Context context) {
        this(context, null);
    }

    public NModeGroupButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void reset() {
        for (TextView btn : radioButtonList) {
            btn.setTextColor(normalColor);
        }
    }

    /**
     * A negative mode is ignored. An out-of-range mode is stored before the size check but
     * recolours nothing: mode 5 with 3 buttons leaves the colours as they were, and a later tap on
     * button 0 will then notify.
     */
    public void selectButton(int mode) {

        if(mode < 0){
            return;
        }


        checkedMode = mode;

        if(checkedMode >= radioButtonList.size()){
            return;
        }

        reset();
        TextView button = radioButtonList.get(checkedMode);
        button.setTextColor(checkedColor);

    }

    public interface OnModeChangeListener{
        void onModeChanged(int mode);
    }

    private OnModeChangeListener mOnModeChangeListener;

    public void setOnModeChangeListener(OnModeChangeListener listener) {
        this.mOnModeChangeListener = listener;
    }

    /**
     * Tags count from 0 within each call, so they match list indices only when the list was empty
     * before the call.
     */
    public void addButton(String[] texts) {
        int position = 0;
        for (String text : texts) {
            TextView textView = new TextView(mContext);
            textView.setBackground(null);
            textView.setTextColor(normalColor);
            textView.setText(text);
            textView.setPadding(35,10,35,10);

            radioButtonList.add(textView);

            // A final copy taken for the tag; the tag, not the captured value, is read back on
            // click.
            final int p = position++;
            textView.setTag(p);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    int  index= (int) view.getTag();
                    checked(index);
                }
            });

            group.addView(textView);
        }
    }

    /**
     * Returns early on a repeated tap so the listener fires only on a real change.
     */
    private void checked(int position) {

        Log.e("aaa", "checked: "+position);
        Log.e("aaa", "checked: "+checkedMode);
        if (checkedMode == position) {
            return;
        }
        checkedMode = position;

        TextView button = radioButtonList.get(checkedMode);
        // reset runs before the new button is coloured, otherwise every button would end up white.
        reset();
        button.setTextColor(checkedColor);
        if(mOnModeChangeListener != null){
            mOnModeChangeListener.onModeChanged(checkedMode);
        }
    }

    public void setEnabledCheck(boolean b) {
        for (TextView text : radioButtonList) {
            text.setEnabled(b);
        }
    }

    private void initBaseView(Context context) {
        inflate(context, R.layout.layout_mode_radio_button, this);
        group = findViewById(R.id.layout_radio_button);
    }

    /**
     * INVISIBLE hides the row but keeps its space in the layout.
     */
    public void setIsFimling(boolean isFimling) {
        if(isFimling){
            setVisibility(INVISIBLE);
        }else{
            setVisibility(VISIBLE);
        }
    }
}
