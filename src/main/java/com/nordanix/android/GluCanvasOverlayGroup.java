/*
 * Lays out nine overlay child views at absolute pixel bounds and routes touch and key input among
 * them. Each child is wrapped in a TouchTarget whose index in views is its slot id, which
 * setViewVisible, isViewVisible and the key methods use. setViewVisible changes a slot's active
 * flag and posts a handler message, and onLayout then applies each flag as visibility along with
 * the bounds. initViews must run before any slot is read, since views starts empty.
 */
package com.nordanix.android;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nordanix.android.wsop3.R;

import java.util.Vector;

public class GluCanvasOverlayGroup extends ViewGroup {
    /**
     * Set when a layout message is sent and cleared at the end of onLayout, so several visibility
     * changes between layouts post only one message.
     */
    private boolean layoutPending = false;
    public static GluCanvasOverlayGroup instance = null;
    
	public GluCanvasOverlayGroup(Context context)
	{
		super(context);
		instance = this;
	}
	
	public Vector<TouchTarget> views = new Vector<TouchTarget>();

	// ------------------------------------------------------------------------
	private void scheduleLayout()
	{
		if ( !layoutPending ) {
			layoutPending = true;
			handler.sendEmptyMessage(1);
		}
	}

	// ------------------------------------------------------------------------
	public void initViews()
	{
		Logger.log("initting GCOG"); 
		// The loop index is both the slot id in views and the child index passed to addView, so
		// the two stay aligned.
		for ( int i = 0; i < 9; i++ ) {
			Logger.log("view " + i); 

			TouchTarget touchTarget = null;

			switch ( i ) {
			case 0:
				views.add(new TouchTarget(
						AdController.getTopView(), i));
				break;
			case 1:
				touchTarget = new TouchTarget(new TouchpadView(GameLet.instance), i);
				touchTarget.bounds.right = Utils.getScreenWidth();
				touchTarget.bounds.bottom = Utils.getScreenHeight();

				views.add(touchTarget);
				break;
			case 2:
				views.add(new TouchTarget(
						AdController.getBottomView(), i));
				break;
			case 3:
				// Pinned to the bottom-right corner: on a 480x800 screen with a scaled width of
				// 100 and height of 60, the bounds run from (380,740) to (479,799).
				touchTarget = new TouchTarget(new CloseButtonView(GameLet.instance, Utils
						.getString(R.string.IDS_CLOSE), i), i);
				int buttonWidth = Utils.scale(100);
				int buttonHeight = Utils.scale(60);
				touchTarget.bounds.right = Utils.getScreenWidth() - 1;
				touchTarget.bounds.bottom = Utils.getScreenHeight() - 1;
				touchTarget.bounds.left = Utils.getScreenWidth() - buttonWidth;
				touchTarget.bounds.top = Utils.getScreenHeight() - buttonHeight;

				views.add(touchTarget);
				break;
			case 4:
				touchTarget = new TouchTarget(new GluWebView(GameLet.instance, null), i);
				touchTarget.bounds.left = 0;
				// Covers the lower two thirds; on an 800-pixel-high screen the top is 266 after
				// integer division.
				touchTarget.bounds.top = (Utils.getScreenHeight()/3);
				touchTarget.bounds.right = Utils.getScreenWidth();
				touchTarget.bounds.bottom = Utils.getScreenHeight();

				views.add(touchTarget);
				break;
			case 5:
				views.add(new TouchTarget(new PlaceholderView(GameLet.instance), i));
				break;
			case 6:
				touchTarget = new TouchTarget(new MessageView(GameLet.instance, "This is a test String"), i);
				// height first holds an area with MessageView's screenWidth-by-screenHeight
				// aspect, scaled to the real screen width, and vGap centers that area vertically.
				// The panel is that area's height times panelHeight/screenWidth, with its bottom
				// vGap above the screen bottom and a margin on each side.
				int height = (Utils.getScreenWidth()*MessageView.screenHeight)/MessageView.screenWidth;
				int vGap = (Utils.getScreenHeight()-height)/2;
				int left = MessageView.margin; 
				int top = Utils.getScreenHeight()-vGap-(height*MessageView.panelHeight/MessageView.screenWidth);
				int width = Utils.getScreenWidth()-(MessageView.margin*2);
				height = height*MessageView.panelHeight/MessageView.screenWidth;
				touchTarget.bounds.left = left;
				touchTarget.bounds.top = top;
				touchTarget.bounds.right = left+width;
				touchTarget.bounds.bottom = top+height;

				views.add(touchTarget);
				break;
			case 7:
				touchTarget = new TouchTarget(new OverlayInputFields(GameLet.instance), i);
				int areaHeight = (Utils.getScreenWidth()*MessageView.screenHeight)/MessageView.screenWidth;
				left = MessageView.margin;
				// Starts one margin below the top of the same centered area as slot 6; since width
				// is the screen width minus one margin, the right edge equals the screen width.
				top = (Utils.getScreenHeight()-areaHeight)/2+MessageView.margin;
				width = (Utils.getScreenWidth()-MessageView.margin);
				height = (Utils.getScreenHeight()/2);
				touchTarget.bounds.left = left;
				touchTarget.bounds.top = top;
				touchTarget.bounds.right = left+width;
				touchTarget.bounds.bottom = top+height;

				views.add(touchTarget);
				break;
			case 8:
				views.add(new TouchTarget(new ExitView(GameLet.instance), i));
				break;
			default:
				Logger.log("View " + i + " not configured for adding to the GluCanvasOverlayGroup view vector. Expect a crash to happen eventually.");
				continue;
			}
			// Takes the just-added target from the end of views, which also covers the cases that
			// never assign touchTarget.
			touchTarget = views.elementAt(views.size() - 1);
			addView(touchTarget.view, i);
		}
		
		setVisibility(View.VISIBLE);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setClickable(true);
	}

	public void handleViewClosed(int i)
	{
		// Only slot 3 is handled: closing it hides slots 1, 3 and 2 and tells AdController with
		// argument 1; other ids do nothing.
		switch ( i ){
			case 3: {
				setViewVisible(1, false);
				setViewVisible(3, false);
				setViewVisible(2, false);
				AdController.onOverlayClosed(1);
			}break;
		}
	}

	// ------------------------------------------------------------------------
	public void setViewVisible(int id, boolean show)
	{
		TouchTarget touchTarget = views.elementAt(id); 
		if ( touchTarget.setActive(show) ) {
			scheduleLayout();
		}
	}

	// ------------------------------------------------------------------------
	public boolean dispatchKey(int keyCode, KeyEvent event)
	{
		// Returns true when the overlay took the key: a visible slot 2 swallows it, otherwise a
		// visible slot 4 receives it. With neither visible, the caller keeps the key.
		boolean consumed = false;

		if ( isViewVisible(2) ) {
			consumed = true;
		}
		else if ( isViewVisible(4) ) {
			TouchTarget touchTarget = views.elementAt(4);
			View webView = touchTarget.view;
			webView.dispatchKeyEvent(event);
			consumed = true;
		}
		return consumed;
	}

	// ------------------------------------------------------------------------
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams params)
	{
		return params instanceof LayoutParams;
	}

	// ------------------------------------------------------------------------
	public boolean isViewVisible(int id)
	{
		TouchTarget touchTarget = views.elementAt(id); 
		return touchTarget.active;
	}

	// ------------------------------------------------------------------------
	public boolean dispatchBackKey(int keyCode, KeyEvent event)
	{
		boolean consumed = false;
		if ( isViewVisible(2) ) {
			// Unlike dispatchKey, a back key while slot 2 shows closes the overlay through the
			// slot 3 close path; other keys are still swallowed.
			if ( keyCode == KeyEvent.KEYCODE_BACK) {
				handleViewClosed(3);
			}
			consumed = true;
		}
		else if ( isViewVisible(4) ) {
			TouchTarget touchTarget = views.elementAt(4);
			View webView = touchTarget.view;
			webView.dispatchKeyEvent(event);
			consumed = true;
		}
		return consumed;
	}

	// ------------------------------------------------------------------------
	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
	{
		return new android.widget.AbsoluteLayout.LayoutParams(Utils.getScreenWidth(), Utils.getScreenHeight(), 0, 0);
	}

	// ------------------------------------------------------------------------
	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(
			ViewGroup.LayoutParams p)
	{
		return new LayoutParams(p);
	}

	// ------------------------------------------------------------------------
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// The passed edges are ignored; each child is placed at its TouchTarget bounds, and
		// inactive children are made INVISIBLE rather than removed.
		int numViews = views.size();
		for ( int i = 0; i < numViews; i++ ) {
			TouchTarget target = views.elementAt(i);
			View view = target.view;

			int visibility = View.GONE;

			if ( target.active ) {
				visibility = View.VISIBLE;
			}
			else {
				visibility = View.INVISIBLE;
			}

			view.setVisibility(visibility);
			view.layout(target.bounds.left, target.bounds.top,
					target.bounds.right, target.bounds.bottom);
		}
		layoutPending = false;
	}

	// ------------------------------------------------------------------------
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int newHeight = Utils.getScreenHeight();
		int newWidth = Utils.getScreenWidth();

		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int w = resolveSize(newWidth, widthMeasureSpec);
		int h = resolveSize(newHeight, heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	// ------------------------------------------------------------------------
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// do reverse order so newest things get touched first
		for ( int i = views.size() - 1; i >= 0; --i ) {
			TouchTarget touchTarget = views.elementAt(i);
			// The first target that reports it handled the event stops the search, so slot 8 is
			// tried before slot 1; false means no slot took it.
			if ( touchTarget.dispatchTouch(event) ) {
				return true;
			}
		}

		return false;
	}

	// ------------------------------------------------------------------------
	private Handler handler = new OverlayGroupHandler(this);

}
