package com.ralbebex.radiofoorti.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbebex.radiofoorti.R;

public class CustomLayoutView extends LinearLayout {

    private LinearLayout mLinearLayout;
    private String titleText;
    private String subtitleText;
    private boolean active;
    private boolean deactive;
    private TextView mTitleTextView;
    private TextView mSubTitleTextView;

    /**
     * Made in code: no attributes, so it starts with no style and no texts until the setters run.
     */
    public CustomLayoutView(Context context) {
        super(context);
        initView(context, null);
    }

    public CustomLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CustomLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        //Reading values from attributes
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CustomLayout,
                0,
                0
        );
        // The indices are positions in R.styleable.CustomLayout and must follow that array's
        // order.
        active = typedArray.getBoolean(0, false);
        deactive = typedArray.getBoolean(1, false);
        titleText = typedArray.getString(5);
        subtitleText = typedArray.getString(2);
        typedArray.recycle();

        // Inflates into this view, so the ids below are found among its children.
        LayoutInflater.from(context).inflate(R.layout.custom_selected_layout, this);
        //Linear Layout
        mLinearLayout = findViewById(R.id.rootview);
        //INitiliaze TextView
        mTitleTextView = findViewById(R.id.title_text);
        mSubTitleTextView = findViewById(R.id.subtitle_text);

        setActive(active);
        // Runs after setActive, so when both flags are true the deactive style wins.
        setDeactive(deactive);
        setTitleText(titleText);
        setSubtitleText(subtitleText);
    }

    /**
     * Returns only the value read from XML. setActive does not update it.
     */
    public boolean isActive() {
        return active;
    }

    // If true, apply the selected style
    public void setActive(boolean isActive) {
        // Passing false changes nothing, so a view that is already styled is not reset.
        if (isActive) {
            //Set a image for the layout
            mLinearLayout.setBackgroundResource(R.drawable.layout_stroke_selected);
            //SEt text color for titleText
            mTitleTextView.setTextColor(Color.parseColor("#640F26"));
            //Set text color for subtitleText
            mSubTitleTextView.setTextColor(Color.parseColor("#640F26"));
        }
    }

    public void setDeactive(boolean deactive) {
        if (deactive) {
            //SET Image for the layout
            mLinearLayout.setBackgroundResource(R.drawable.layout_stroke);
            //SEt the text color fro the titlrText
            mTitleTextView.setTextColor(Color.parseColor("#ffffff"));
            //Set the text color for the subtitleText
            mSubTitleTextView.setTextColor(Color.parseColor("#ffffff"));
        }
    }


    // This method set the title text for the layout
    public void setTitleText(String TitleText) {
        mTitleTextView.setText(TitleText);
    }

    //This method set the subtitle text for the layout
    public void setSubtitleText(String subText) {
        mSubTitleTextView.setText(subText);
    }
}
