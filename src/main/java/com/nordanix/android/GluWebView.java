/*
 * Web view that registers itself as the static current instance, prepares a white, non-antialiased
 * 1-pixel Paint, and installs a WebViewClientImpl. Back presses hide overlay slot 4, key and touch
 * events are logged and then passed to the superclass, and each draw calls drawWebView.
 */
package com.nordanix.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class GluWebView extends WebViewBase
{
  public static GluWebView current = null;
  public Paint paint = null;

  public GluWebView(Context context, AttributeSet attrs)
  {
    super(context);
    // Each newly constructed instance replaces the previous one in current.
    current = this;
    Logger.log("Initializing web subview.");

    // init canvas-drawing components
    this.paint = new Paint();
    this.paint.setAntiAlias(false);
    this.paint.setStrokeWidth(1);
    this.paint.setColor(Color.WHITE);

    setWebViewClient(new WebViewClientImpl(this));
  }

  @Override
  protected void onBackPressed()
  {
      Logger.log("back pressed with empty history");

      GluCanvasOverlayGroup.instance.setViewVisible(4, false);
  }

  public final boolean isBackButtonShown()
  {
      // Null-safe: reports false while the overlay group does not exist, and otherwise reads slot
      // 4, the slot onBackPressed hides.
      return GluCanvasOverlayGroup.instance != null && GluCanvasOverlayGroup.instance.isViewVisible(4);
  }

  @Override
  public void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    drawWebView(canvas, true);
    // Invalidating at the end of every onDraw schedules another draw, so the view keeps redrawing
    // while it is visible.
    invalidate();
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    Logger.log("web view pressed=" + keyCode);
  
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    Logger.log("web view released=" + keyCode);
  
    return super.onKeyUp(keyCode, event);
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    Logger.log("web view ", event);

    return super.onTouchEvent(event);
  }
}
