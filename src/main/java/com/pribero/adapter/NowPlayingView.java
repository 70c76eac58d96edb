/*
 * Draws seven white vertical bars that share one bottom edge, with heights taken from one of three
 * fixed tables. A Handler loop started by startAnimation advances the table index every 250 ms and
 * asks for a redraw. stopAnimation and continueAnimation only flip a flag: while it is set, the
 * loop keeps rescheduling but the index stays put, so the picture freezes. Leaving the window
 * removes the pending tick, and startAnimation does nothing while the flag is set, so
 * continueAnimation has to come first.
 */
package com.pribero.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.view.View;

import com.google.android.gms.ads.internal.Utils;

public class NowPlayingView extends View{


    private boolean _isStopped = false;
    /**
     * Selects the height table that onDraw uses: 0, 1 or 2, wrapped by the ticker.
     */
    private int _index;

    /**
     * Each table holds seven bar heights, one per bar, passed through Utils.pointToPixels. The bar
     * extends that far up from _height.
     */
    private Integer[] listHeights = {3, 8, 4, 14, 10, 12, 3};
    private Integer[] listHeights1 = {6, 12, 2, 6, 9, 15, 4};
    private Integer[] listHeights2 = {3, 10, 4, 9, 4, 11, 8};
    private Handler _ticker;

    /**
     * Bar width, and also the space between bars, since bars start every two gaps.
     */
    private int _gap = Utils.pointToPixels(1.5f);
    /**
     * Bottom edge of every bar, in pixels, fixed by the constructor.
     */
    private int _height;
    
    Path path = new Path();
    
    public NowPlayingView(Context context, int height) {
        super(context);
        this._height = height;
        init();
    }
    
    /**
     * Creates the paint that drawBar uses, so it must run before the first draw.
     */
    void init(){
        _paint = new Paint();
        _paint.setAntiAlias(true);        
    }

    @Override
    protected void onDraw(Canvas canvas) {
       
        int w = getWidth();
        
        // A zero width means the view has not been laid out yet, so nothing is drawn.
        if (w == 0){
            return;
        }
                
        int x;
        for(int i=0; i< 7; i++){
            // Bars begin every 2 * _gap and are _gap wide. For i = 3, the bar spans x = 6 * _gap
            // to 7 * _gap.
            x = i * _gap * 2;

            int heightBar = 0;
            if (_index == 0){
                heightBar = _height - Utils.pointToPixels(listHeights[i]);
            }
            else if(_index == 1){
                heightBar = _height - Utils.pointToPixels(listHeights1[i]);
            }
            else if(_index == 2){
                heightBar = _height - Utils.pointToPixels(listHeights2[i]);
            }
            
            drawBar(x, heightBar, x + _gap , _height, canvas, Color.WHITE);          
        }        
    }
    
    private Paint _paint;
          
    void drawBar(float left, float top, float right, float bottom, Canvas canvas, int color) {       
        // The save/restore pair returns the canvas to the state it had before each bar.
        canvas.save(Canvas.CLIP_SAVE_FLAG);

        _paint.setStyle(Paint.Style.FILL);
        _paint.setColor(color);
        canvas.drawRect(left, top, right, bottom, _paint);
        
        canvas.restore();        
    }
        
    /**
     * Reschedules itself every 250 ms even while stopped, until the view leaves its window;
     * stopping only freezes the frame. A new call replaces the pending tick, so there is one loop.
     */
    private void start(){
        if(_ticker == null){
            _ticker = new Handler();
        }

        _ticker.removeCallbacksAndMessages(null);
        _ticker.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!_isStopped){
                    _index++;
                    // Wraps so the index cycles 0, 1, 2, 0 and stays inside the three tables.
                    if(_index == 3){
                        _index = 0;
                    }
                                       
                    // Queues onDraw, which then reads the new _index.
                    postInvalidate();
                }

                start();
            }
        }, 250);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(_ticker != null){
            // Drops the pending tick, which ends the self-rescheduling loop.
            _ticker.removeCallbacksAndMessages(null);
        }
    }

    public void stopAnimation() {
        _isStopped = true;       
    }

    public void continueAnimation() {
        _isStopped = false;
    }

    public void startAnimation() {
        if(!_isStopped){
            start();
        }
    }


}
