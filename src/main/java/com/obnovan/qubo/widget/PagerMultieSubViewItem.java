/*
 * Horizontal tab item that inflates item_tab_main into itself and keeps references to its text,
 * point image and sub_tab_view children. The tab asks to be wrap-content and centred.
 * getSubViewLeft and getSubViewRight report the sub view's edges relative to this item. They read
 * positions set by layout, so before the first layout pass both return 0.
 */
package com.obnovan.qubo.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.qubo.R;

public class PagerMultieSubViewItem extends LinearLayout {

    TextView textview;
    ImageView imageView;
    LayoutInflater loutInflater;
    View sub_tab_view;

    public TextView getTextview() {
        return textview;
    }

    public void setTextview(TextView textview) {
        this.textview = textview;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public PagerMultieSubViewItem(Context context) {
        super(context);
        init(context);
    }

    /**
     * Must run before any getter is used, since the fields stay null until the layout has been
     * inflated with this view as its root.
     */
    private void init(Context context) {
        setOrientation(HORIZONTAL);
        loutInflater = LayoutInflater.from(context);
        // attachToRoot true adds the inflated children directly to this layout, which is why the
        // lookups below search this view.
        loutInflater.inflate(R.layout.item_tab_main, this, true);
        textview = (TextView) findViewById(R.id.tab_text);
        imageView = (ImageView) findViewById(R.id.tab_point);
        sub_tab_view = (View) findViewById(R.id.sub_tab_view);
        // Wrap-content params centred by gravity, so the tab sizes to its text and sits in the
        // middle of a linear parent.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        setVerticalGravity(Gravity.CENTER);

    }

    public int getSubViewLeft() {
        return sub_tab_view.getLeft();
    }

    public int getSubViewRight() {
        return sub_tab_view.getRight();
    }



}
