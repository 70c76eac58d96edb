/*
 * Full-screen loading overlay inflated from a layout; because it is clickable, it consumes taps so
 * they do not reach the views beneath it.
 */
package com.pribero.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.hteck.pribero.R;

public class LoadingView extends FrameLayout
{
    public LoadingView(Context context)
    {
        super(context);
        
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.loading_bar_view, this);
        
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        setClickable(true);
    }
}
