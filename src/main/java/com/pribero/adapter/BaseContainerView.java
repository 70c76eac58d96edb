/*
 * A full-size FrameLayout that inflates the container layout into itself and is clickable, so it
 * consumes touches on its area.
 */
package com.pribero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hteck.pribero.R;

public class BaseContainerView extends FrameLayout {

    public BaseContainerView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.container, this);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setClickable(true);
    }   
    
}
