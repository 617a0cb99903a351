/*
 * A HorizontalScrollView that passes every scroll change to an optional listener and, after
 * startScrollerTask, polls scrollX every newCheck milliseconds. It reports a stop when the view
 * has barely moved since the last poll, or when it has moved more than max_scroll from where
 * polling began. Only the constructor with an AttributeSet, the one used when the view is inflated
 * from XML, builds the polling task.
 */
package com.dalnenia.copaamerica;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.HorizontalScrollView;

public class ScrollExtend extends HorizontalScrollView {
	 
	public interface OnScrollViewListener {
        void onScrollChanged(ScrollExtend v, int l, int t, int oldl, int oldt);
    }
	
	private OnScrollViewListener mOnScrollViewListener;
	
    public ScrollExtend(Context context) {
      super(context);
    }
 
    public ScrollExtend(Context context, AttributeSet attrs) {
      super(context, attrs);

        // Each run compares the current scrollX with the position saved on the previous run.
        scrollerTask = new Runnable() {
 
            public void run() {
                 
                int newPosition = getScrollX();
                Log.e("Scroll Check", "max: " + max_scroll + " Inicial max:" + max_scroll_initial + "  Scroll Actual:" + newPosition + " Diferencia:" + (newPosition-max_scroll_initial));
                
               // A positive max_scroll ends polling early; for example, with max_scroll 300 and a
               // start at 100, reaching 450 gives 350 > 300 and fires the stop.
               if( max_scroll > 0 && Math.abs(newPosition - max_scroll_initial)  > max_scroll){
            	   
            	   onScrollStoppedListener.onScrollStopped();
               }
               else 
                if(initialPosition - newPosition == 0 || (initialPosition - newPosition <= 10 && initialPosition - newPosition >= -10)){//has stopped
 
                    if(onScrollStoppedListener != null){
 
                        onScrollStoppedListener.onScrollStopped();
                    }
                }else{
                    // Still moving, so the position is saved and the check is scheduled again.
                    initialPosition = getScrollX();
                    ScrollExtend.this.postDelayed(scrollerTask, newCheck);
                }
            }
        };
    }
    
    public ScrollExtend(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
 
    public interface OnScrollStoppedListener{
        void onScrollStopped();
    }
 
    private OnScrollStoppedListener onScrollStoppedListener;
 
    private int initialPosition;
    /**
     * Polling interval in milliseconds.
     */
    private int newCheck = 20;
    /**
     * scrollX when polling began, used for the max_scroll distance.
     */
    private int max_scroll_initial;
    /**
     * Zero or less turns off the distance limit.
     */
    public int max_scroll = 0;
    private static final String TAG = "scroll";
 
    private Runnable scrollerTask;
 
    public void setOnScrollStoppedListener(ScrollExtend.OnScrollStoppedListener listener){
        onScrollStoppedListener = listener;
    }
    
    public void startScrollerTask() {
    	
    	
        // Seeds both the per-poll and the total-distance comparisons with the current position
        // before the first check.
        initialPosition = getScrollX();
        max_scroll_initial = initialPosition;
        postDelayed(scrollerTask, newCheck);
        
    }
    
    public void setOnScrollViewListener(OnScrollViewListener l) {
        mOnScrollViewListener = l;
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener gets the change before the superclass handles it.
        if (mOnScrollViewListener != null) {
            mOnScrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
          
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
