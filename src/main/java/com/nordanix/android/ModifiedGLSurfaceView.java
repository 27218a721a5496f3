package com.nordanix.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class ModifiedGLSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
    public ModifiedGLSurfaceView(Context context)
    {
        super(context);
        init();
    }
  
    public ModifiedGLSurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

  /**
   * Both constructors call this, so the holder callback is always registered.
   */
  private void init()
  {
    // Install a SurfaceHolder.Callback so we get notified when the
    // underlying surface is created and destroyed
    SurfaceHolder holder = getHolder();
    holder.addCallback(this);
    // The setType call must come after addCallback has been registered.
    holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder)
  {
    // renderThread is only set by setRenderer, so a surface callback that arrives before it throws
    // NullPointerException.
    renderThread.onSurfaceCreated();
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    // Surface will be destroyed when we return
    renderThread.onSurfaceDestroyed();
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
  {
    renderThread.onSurfaceChanged(w, h);
  }

  /**
   * Pause the rendering thread.
   * 
   * @see #onResume
   */
  public void onPause()
  {
    renderThread.pause();
  }

  /**
   * Resume the rendering thread.
   * 
   * @see #onPause
   */
  public void onResume()
  {
    renderThread.resume();

    Logger.log("GLView", "onResume()");

  }

  /** Tells the rendering thread to exit when the view is detached. */
  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    renderThread.exit();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    renderThread.setFocus(hasFocus);
  }

  /** Check that the renderer has not already been set. Can only call this method once for this instance of GLView. */
  private void checkRendererNotSet()
  {
    // A non-null renderThread means setRenderer has already run, so config changes and a second
    // renderer are rejected after that.
    if(renderThread != null)
    {
      throw new IllegalStateException("setRenderer has already been called for this instance.");
    }
  }

  /** Install a ComponentSizeChooser with the given sizes. Must call before setRenderer.
   * 
   * @param redSize
   * @param greenSize
   * @param blueSize
   * @param alphaSize
   * @param depthSize
   * @param stencilSize */
  public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize)
  {
    setConfigChooser(new ComponentSizeChooser(this, redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize));
  }

  /** Install a custom config chooser. Must call before setRenderer().
   * 
   * @param configChooser */
  public void setConfigChooser(GLConfigChooser configChooser)
  {
    checkRendererNotSet();
    this.configChooser = configChooser;
  }

  /** Set the renderer associated with this view. Also starts the thread that will call the renderer.
   * <p>
   * This method should be called once and only once in the life-cycle of a GLView.
   * 
   * @param renderer the renderer to use to perform OpenGL drawing. */
  public void setRenderer(Renderer renderer)
  {
    checkRendererNotSet();
    // Any chooser or factory left unset falls back to its default; this must happen before the
    // thread starts, because the thread is given this view.
    if(configChooser == null)
    {
      configChooser = new SimpleConfigChooser(this, true);
    }
    if(contextFactory == null)
    {
      contextFactory = new DefaultContextFactory(this);
    }
    if(surfaceFactory == null)
    {
      surfaceFactory = new DefaultWindowSurfaceFactory();
    }
    renderThread = new GLRenderThread(this, renderer);
    // Starting the thread here makes setRenderer the point after which surface callbacks can be
    // forwarded.
    renderThread.start();
  }

  static final GLThreadManager threadManager = new GLThreadManager();
  GLConfigChooser configChooser;
  private GLRenderThread renderThread;
  GLContextFactory contextFactory;
  GLWindowSurfaceFactory surfaceFactory;
  GLWrapper glWrapper;
  int debugFlags;

  int renderMode;

  boolean preserveContext = true;

}
