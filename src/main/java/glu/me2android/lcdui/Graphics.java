/*
 * Provides a static, MIDP-style drawing API on top of OpenGL ES 1.x, where color, clip,
 * translation and the shape and image calls all act on the GL10 held in the gl field. Shapes and
 * image regions are drawn by writing the four corners of the vertex grid built by initVertexQuads
 * through set() and then calling glDrawElements over its index list; unscaled fills and whole
 * images use the draw-texture extension instead. Callers pass UI units, which are multiplied by
 * scaleX and scaleY, and the getters divide them back. While an image is drawn, scaleForImage is
 * folded into the scale and then removed again. Clip and draw-texture calls turn the top-left y
 * origin into GL's bottom-left one by subtracting from SimpleGLRenderer.originalHeight, so gl, a
 * grid of at least 2x2 vertices and screenRect must be set up before drawing.
 */
package glu.me2android.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.nordanix.android.wsop3.Debug;
import com.nordanix.android.wsop3.DeviceImage;
import com.nordanix.android.wsop3.SimpleGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class Graphics {
    /**
     * Anchor flags are single bits that callers OR together, so HCENTER|TOP is 17; the image code
     * tests the same bits by their raw values 1, 2, 8 and 32.
     */
    public static final int HCENTER = 1;
    
    public static final int VCENTER = 2;
    
    public static final int LEFT = 4;
    
    public static final int RIGHT = 8;
    
    public static final int TOP = 16;
    
    public static final int BOTTOM = 32;
    
    public static final int BASELINE = 64;
    
    /**
     * SOLID and DOTTED are the only values setStrokeStyle accepts.
     */
    public static final int SOLID = 0;
    
    public static final int DOTTED = 1;
    
    /**
     * Modes understood by setupPaint: only MODE_TEXT turns on anti-aliasing and only MODE_STROKE
     * selects the stroke style.
     */
    private static final int MODE_FILL = 0;
    
    private static final int MODE_TEXT = 1;
    
    private static final int MODE_STROKE = 2;
    
    /**
     * Canvas slot that setupGraphicsObject clears and that storeCurrentGraphicsObject and
     * restoreCurrentGraphicsObject copy to and from tempGraphics.
     */
    public static Canvas g = new Canvas();
    
    public static Bitmap doubleBuffer = null;
    
    public static Canvas doubleBufferGraphics = null;
    
    private static Canvas tempGraphics = null;
    
    /**
     * Current clip in pixels, after scaling; the clip getters divide it back into UI units.
     */
    private static Rect mClipRect = new Rect();
    
    /**
     * Running translation in pixels, the sum of every scaled translate() step.
     */
    private static int mTranslateX;
    
    private static int mTranslateY;
    
    public static Paint mPaint = new Paint();
    
    private static byte mStrokeStyle;
    
    /**
     * Always within 0..0xFFFFFF, because setColor(int) masks it and setColor(R, G, B) rejects
     * components outside 0..255.
     */
    private static int mRGB;
    private static char[] mTempChars = new char[1];

    private static RectF mTempRect = new RectF();

    private static Path mTempPath = new Path();
    
    private static Font mFont;

    /**
     * Clears g, so storeCurrentGraphicsObject afterwards saves null; the clip starts as the full
     * canvas.
     */
    public static void setupGraphicsObject(Canvas graphics) {
        g = null;
        
        // The clip covers the whole given canvas in its own pixels; no UI scaling is applied here.
        mClipRect.left = 0;
        mClipRect.top = 0;
        mClipRect.right = graphics.getWidth();
        mClipRect.bottom = graphics.getHeight();

        mPaint.setStrokeWidth(1.0f);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);

        mFont = Font.getDefaultFont();
    }
    
    public static void setupDoubleBuffer(int width, int height) {
    }
    
    public static void storeCurrentGraphicsObject() {
        // Only one saved value exists, so a second store before a restore overwrites the first.
        tempGraphics = g;
    }
    
    public static void restoreCurrentGraphicsObject() {
        g = tempGraphics;
    }
    
    /**
     * Returns the one shared mPaint rather than a copy, so every setting made here stays in place
     * for later users of mPaint.
     */
    private static Paint setupPaint(int mode) {
        Paint p = mPaint;
        p.setAntiAlias(mode == MODE_TEXT);
        p.setStyle(mode == MODE_STROKE ? Paint.Style.STROKE: Paint.Style.FILL);
        return p;
    }
    
    /**
     * Two triangles per grid cell as 16-bit indices, matching GL_UNSIGNED_SHORT in the draw calls.
     */
    public static CharBuffer mIndexBuffer;
    
    public static FloatBuffer mVertexBuffer;
    
    public static FloatBuffer mTexCoordBuffer;
    
    /**
     * Grid size in vertices; set() rejects i outside 0..mW-1 and j outside 0..mH-1.
     */
    public static int mW;
    
    public static int mH;
    
    /**
     * Six indices per cell; every glDrawElements call here draws the full count.
     */
    public static int mIndexCount;
    
    /**
     * GL buffer name, where 0 means not created yet, since glGenBuffers never returns 0.
     */
    private static int mVertBufferIndex;
    
    private static int mTextureCoordBufferIndex;
    
    private static int mIndexBufferIndex;
    
    public static int vertexSize;
    
    public static int texCoordSize;
    
    /**
     * Uploads the vertex, texture-coordinate and index buffers into GL buffer objects, so
     * initVertexQuads must have run first. glBufferData copies the data at call time, so later
     * set() calls do not reach these buffers.
     */
    public static void generateHardwareBuffers(GL10 gl) {
        if (mVertBufferIndex == 0) {
            // On a GL10 that is not a GL11, nothing is created and mVertBufferIndex stays 0.
            if (gl instanceof GL11) {
                
                GL11 gl11 = (GL11) gl;
                // Buffer for vertex-array
                
                int[] buffer = new int[1];
    
                gl11.glGenBuffers(1, buffer, 0); // Get A Valid Name
                mVertBufferIndex = buffer[0];
                gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mVertBufferIndex); // Bind
                                                                  
                // Load the data
                vertexSize = mVertexBuffer.capacity()*4;
                // Sizes are in bytes: 4 per float, so a 2x2 grid's 12 vertex floats give 48.
                gl11.glBufferData(GL11.GL_ARRAY_BUFFER,  vertexSize,  mVertexBuffer,
                           GL11.GL_STATIC_DRAW);
    
                gl11.glGenBuffers(1, buffer, 0);
                mTextureCoordBufferIndex = buffer[0];
                gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mTextureCoordBufferIndex); // Bind
                                                                  
                // Load the data
                texCoordSize = mTexCoordBuffer.capacity()*4;
                gl11.glBufferData(GL11.GL_ARRAY_BUFFER, texCoordSize, mTexCoordBuffer,
                           GL11.GL_STATIC_DRAW);
    
                // A bound array buffer would make later glVertexPointer calls read offsets into
                // it; unbinding keeps the draw methods reading from the Java buffers.
                gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
    
                // Create a new index buffer
                
                gl11.glGenBuffers(1, buffer, 0);
                mIndexBufferIndex = buffer[0];
                gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, mIndexBufferIndex);
                
                // Each index is a 2-byte char, so one cell's 6 indices take 12 bytes.
                int indexSize = mIndexBuffer.capacity() * 2;
                gl11.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, indexSize, mIndexBuffer,
                        GL11.GL_STATIC_DRAW);
                
                // Unbind the index buffer.
                gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
            }
        }
    }
    
    /**
     * Allocates direct, native-order buffers for a w by h vertex grid and fills the index buffer
     * once; positions and texture coordinates are written later through set().
     */
    public static void initVertexQuads(int w, int h) {
        mW = w;
        mH = h;
        FloatBuffer vertexBuffer;
        {
            // Three floats of 4 bytes per vertex: w=h=2 gives 48 bytes, or 12 floats.
            ByteBuffer vbb = ByteBuffer.allocateDirect(w * h * 4 * 3);
            vbb.order(ByteOrder.nativeOrder());
            vertexBuffer = vbb.asFloatBuffer();
            mVertexBuffer = vertexBuffer;
    
            ByteBuffer tbb = ByteBuffer.allocateDirect(w * h * 4 * 2);
            tbb.order(ByteOrder.nativeOrder());
            mTexCoordBuffer = tbb.asFloatBuffer();
    
            // A grid of w by h vertices has (w-1)*(h-1) cells, so 2x2 gives exactly one quad.
            int quadW = mW - 1;
            int quadH = mH - 1;
            int quadCount = quadW * quadH;
           
    
            {
                int indexCount = quadCount * 6;
                mIndexCount = indexCount;
                ByteBuffer cbb = ByteBuffer.allocateDirect(indexCount * 2);
                cbb.order(ByteOrder.nativeOrder());
                mIndexBuffer = cbb.asCharBuffer();
    
                int i = 0;
                for (int y = 0; y < quadH; y++) {
                    for (int x = 0; x < quadW; x++) {
                        // Indices are cast to char, so w*h must not exceed 65536 or they wrap.
                        char a = (char) (mW * y + x);
                        char b = (char) (mW * y + x + 1);
                        char c = (char) (mW * (y + 1) + x);
                        char d = (char) (mW * (y + 1) + x + 1);
    
                        // Triangles (a,b,c) and (b,c,d); for a 2x2 grid the list is 0,1,2,1,2,3.
                        mIndexBuffer.put(i++, a);
                        mIndexBuffer.put(i++, b);
                        mIndexBuffer.put(i++, c);
    
                        mIndexBuffer.put(i++, b);
                        mIndexBuffer.put(i++, c);
                        mIndexBuffer.put(i++, d);
                    }
                }
            }
        }
    }

    /**
     * Writes one vertex position and its texture coordinate at grid column i, row j, throwing
     * IllegalArgumentException when either is outside the grid.
     */
    public static void set(int i, int j, float x, float y, float z, float u, float v) {
        if (i < 0 || i >= mW) {
            throw new IllegalArgumentException("i");
        }
        if (j < 0 || j >= mH) {
            throw new IllegalArgumentException("j");
        }
        // Row-major layout: in a 2x2 grid, (0,0)=0, (1,0)=1, (0,1)=2 and (1,1)=3.
        int index = mW * j + i;
        // Absolute puts leave the buffer position at 0, which is where glVertexPointer and
        // glTexCoordPointer start reading.
        mVertexBuffer.put(index*3+0, x);
        mVertexBuffer.put(index*3+1, y);
        mVertexBuffer.put(index*3+2, z);
        mTexCoordBuffer.put(index*2+0, u);
        mTexCoordBuffer.put(index*2+1, v);
    }
    

    
    /**
     * Must be set before setColor, translate, the clip setters or any draw call, since they all
     * use it.
     */
    public static GL10 gl;
    
    /*
     * Adjusts the x coordinate of a string according to the specified anchor point.
     */
    private static int adjustTextX(int x, int width, int anchor)
    {
        // LEFT and no horizontal anchor keep x as it is.
        if ((anchor & HCENTER) != 0)
        {
            // HCENTER is checked before RIGHT, so with both set only centering applies: width 31
            // moves x left by 15.
            x -= (width >> 1);
        }
        else if ((anchor & RIGHT) != 0)
        {
            x -= width;
        }

        return x;
    }


    /*
     * Adjusts the y coordinate of a string according to the specified
     * anchor point.
     */

    private static int adjustTextY(int y, Font font, int anchor)
    {
        // Without BASELINE, BOTTOM adds height minus baseline position and anything else subtracts
        // the baseline position: for height 16 and baseline 12, y=100 becomes 104 or 88.
        if ((anchor & BASELINE) == 0)
        {
            if ((anchor & BOTTOM) != 0)
            {
            	y += font.getHeight() - font.getBaselinePosition();
            }
            else	// default to TOP
            {
            	y -= font.getBaselinePosition();
            }
        }
    	return y;
    }
    
    
    /**
     * Factor by which DeviceImages were prescaled; drawImage and drawRegion multiply it into
     * scaleX and scaleY for one draw.
     */
    public static float scaleForImage = 1.0f;
    
    /**
     * Multipliers from UI units to pixels used by every coordinate taking method here.
     */
    public static float scaleX =  1.0f, scaleY = 1.0f;
    public static float realScaleX=1.0f, realScaleY = 1.0f;
    
    
    /**
     * dx and dy are UI units, scaled to pixels before they are added to the running total; the
     * GL matrix, which composes translations, gets only the move.
     */
    public static void translate(int dx, int dy) {
    	
		if (scaleX != 1.0f || scaleY != 1.0f)
		{
			/*
			 * Scaling UI
			 */
			dx = (int) (dx * scaleX);
			dy = (int) (dy * scaleY);
		}
        // Zero only when both dx and dy are zero, so a no-op translate makes no GL call.
        if ((dx|dy) != 0) {
            mTranslateX += dx;
            mTranslateY += dy;
            // glTranslatef composes with the current matrix, so the GL offset follows the same
            // running sum as mTranslateX.
            gl.glTranslatef(dx, dy, 0f);
        }
    }
    
    
    public static int getTranslateX() {
    	// Scaling UI
		if (scaleX != 1.0f)
		{
			// Divides the pixel total back, truncating: 4 pixels at scale 1.5 read as 2, not 3.
			return (int)(mTranslateX / scaleX);
		}
		return mTranslateX;
    }
    
    
    public static int getTranslateY() {
    	// Scaling UI
		if (scaleY != 1.0f)
		{
			return (int)(mTranslateY / scaleY);
		}
		return mTranslateY;
    }
    
    
    public static int getColor() {
        return mRGB;
    }
    
    public static int getRedComponent() {
        // No mask is needed because mRGB never has bits above 23.
        return mRGB  >> 16;
    }
    
    public static int getGreenComponent() {
        return (mRGB >> 8 ) & 0xFF;
    }
    
    public static int getBlueComponent() {
        return mRGB & 0xFF;
    }
    
    public static int getGrayScale() {
        // The shifts bind after the additions, so the whole weighted sum is shifted; the weights
        // add up to 65536, so white gives 255*65536>>16 = 255.
        return getRedComponent() * 19661 +
                getGreenComponent() * 38666 +
                getBlueComponent() * 7209 >> 16;
    }
    
    public static void setColor(int R, int G, int B) {
        // Any component outside 0..255, including negatives, leaves bits above bit 7: 256>>8 is 1
        // and -1>>8 is -1, so both throw.
        if (((R | G | B) >> 8) != 0) {
            throw new IllegalArgumentException();
        }
        mRGB = (R << 16) | (G << 8) | B ;
        // GL takes color as floats in 0..1 with alpha fixed at opaque.
        gl.glColor4f(R/255.0f, G/255.0f, B/255.0f, 1.0f);
    }
    
    public static void setColor(int RGB) {
        // The top byte is dropped; the local g below shadows the static Canvas field inside this
        // method.
        mRGB = RGB & 0xFFFFFF;
        
        float r = (float) getRedComponent() / 255.0f;
        float g = (float) getGreenComponent() / 255.0f;
        float b = (float) getBlueComponent() / 255.0f;
        
        gl.glColor4f(r,g,b, 1.0f);
    }
    
    public static void setGrayScale(int value) {
        // Values outside 0..255 throw through setColor.
        setColor(value, value, value);
    }
    
    public static Font getFont() {
        return mFont;
    }
    
    public static void setFont(Font font) {
    }

    public static void setStrokeStyle(int style) {
        if (!(style == SOLID || style == DOTTED)) {
            throw new IllegalArgumentException();
        }
        
        mStrokeStyle = (byte) style;
    }
    
    public static int getStrokeStyle() {
    	return mStrokeStyle;
    }
    
    public static int getClipX() {
		// Clip getters divide the pixel clip by the scale and truncate, like getTranslateX.
		if (scaleX != 1.0f)
		{
			/*
			 * Scaling UI
			 */
			return (int)(mClipRect.left / scaleX);
		}
        return mClipRect.left;
    }
    
    public static int getClipY() {
		if (scaleY != 1.0f)
		{
			/*
			 * Scaling UI
			 */
			return (int)(mClipRect.top / scaleY);
		}
        return mClipRect.top;
    }
    
    public static int getClipWidth() {
		if (scaleX != 1.0f)
		{
			/*
			 * Scaling UI
			 */
			return (int)((mClipRect.right - mClipRect.left) / scaleX);
		}
        return mClipRect.right - mClipRect.left;
    }
    
    public static int getClipHeight() {
		if (scaleY != 1.0f)
		{
			/*
			 * Scaling UI
			 */
			return (int)((mClipRect.bottom - mClipRect.top) / scaleY);
		}
        return mClipRect.bottom - mClipRect.top;
    }
    
    /**
     * Scales the request, intersects it with the current clip and sends the result to glScissor
     * with y flipped: with originalHeight 480 and a clip from top 100 to bottom 300, the scissor
     * starts at y 180 and is 200 high.
     */
    public static void clipRect(int x, int y, int width, int height) {
        
    	// Scaling UI
		if (scaleX != 1.0f || scaleY != 1.0f)
		{
			// Each value is truncated separately, so a scaled edge can lose up to one pixel.
			x = (int)(x * scaleX);
			y = (int)(y * scaleY);
			width = (int)(width * scaleX);
			height = (int)(height * scaleY);
		}	
        // If the rectangles do not overlap, Rect.intersect returns false and leaves mClipRect as it
        // was, so the clip is emptied here.
        if (!mClipRect.intersect(x, y, x + width, y + height))
            mClipRect.setEmpty();
        // GL scissor origin is the bottom left corner
        gl.glScissor(mClipRect.left, SimpleGLRenderer.originalHeight - mClipRect.bottom, mClipRect.right - mClipRect.left, mClipRect.bottom - mClipRect.top);
    }
    
    public static void setClip(int x, int y, int width, int height) {
    	// Scaling UI
		if (scaleX != 1.0f || scaleY != 1.0f)
		{
			// Adds 0.3 before truncating: x=5 at scale 0.75 gives 3.75+0.3, so 4 instead of 3.
			x = (int)((x * scaleX) +.3f);
			y = (int)((y * scaleY) +.3f);
			width = (int)((width * scaleX) + .3f);
			height = (int)((height * scaleY) + .3f);
		}	
        // Replaces the clip outright rather than intersecting it with the old one.
        mClipRect.set(x, y, x + width, y + height);

        // Scissor y counts from the bottom: y=10 and height 20 with originalHeight 480 give 450.
        gl.glScissor(x, SimpleGLRenderer.originalHeight-y-height, width, height);
    }
    
    
    
    /**
     * Puts both endpoints into the four grid corners and draws the index list as a line loop, so
     * GL_TEXTURE_2D is disabled for the draw and enabled again afterwards.
     */
    public static void drawLine(int x1, int y1, int x2, int y2) {
    	
    	// Scaling UI
  		if (scaleX != 1.0f || scaleY != 1.0f)
  		{
  			x1 = (int)(x1 * scaleX);
  			y1 = (int)(y1 * scaleY);
  			x2 = (int)(x2 * scaleX);
  			y2 = (int)(y2 * scaleY);
  		}
  		gl.glDisable(GL10.GL_TEXTURE_2D); // to be able to color lines
  		set(0, 0, x1     , y1     , 0.0f, 0.0f, 1.0f);
    	set(1, 0, x2     , y2     , 0.0f, 1.0f, 1.0f);
    	set(1, 1, x1     , y1     , 0.0f, 0.0f, 0.0f);
    	set(0, 1, x2     , y2     , 0.0f, 1.0f, 0.0f);
    	// With the 2x2 list 0,1,2,1,2,3, the loop only moves between the two endpoints, because
    	// corners 0 and 3 hold (x1,y1) and corners 1 and 2 hold (x2,y2).
    	gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertexBuffer);
        gl.glDrawElements(GL10.GL_LINE_LOOP, mIndexCount, GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
        gl.glEnable(GL10.GL_TEXTURE_2D);
    }
	
	/*
	 * Fills a rectangle with the current color.
	 */
    public static void fillRect(int x, int y, int width, int height) {
    	
    	// Scaling UI
  		if (scaleX != 1.0f || scaleY != 1.0f)
  		{
  			// Size and origin are truncated separately, so the right edge can shift by a pixel
  			// against x+width scaled as a whole.
  			x = (int)(x * scaleX);
  			y = (int)(y * scaleY);
  			width = (int)(width * scaleX);
  			height = (int)(height * scaleY);
  		}	
  		gl.glDisable(GL10.GL_TEXTURE_2D); // to be able to color rects
   		
  		// The draw-texture call takes window coordinates with a bottom-left origin, so y becomes
  		// originalHeight-height-y: y=10, height 20 at 480 gives 450.
  		if (scaleX == 1.0f && scaleY == 1.0f) 
    	{
  			((GL11Ext) gl).glDrawTexfOES(x, SimpleGLRenderer.originalHeight-height-y, 0, width, height);
    	}
  		else
  		{
  			set(0, 0, x      , y       , 0.0f, 0.0f, 1.0f);
  			set(1, 0, x+width, y       , 0.0f, 1.0f, 1.0f);
  			set(1, 1, x+width, y+height, 0.0f, 0.0f, 0.0f);
  			set(0, 1, x      , y+height, 0.0f, 1.0f, 0.0f);
  	    	// Corners are set so that triangles 0,1,2 and 1,2,3 cover the rectangle.
  	    	gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertexBuffer);
  	        gl.glDrawElements(GL10.GL_TRIANGLES, mIndexCount, GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
  		}
        gl.glEnable(GL10.GL_TEXTURE_2D);
    }
    
    /**
     * Outlines the rectangle with a line loop over the grid's index list.
     */
    public static void drawRect(int x, int y, int width, int height) {
    	
    	// Scaling UI
  		if (scaleX != 1.0f || scaleY != 1.0f)
  		{
  			x = (int)(x * scaleX);
  			y = (int)(y * scaleY);
  			width = (int)(width * scaleX);
  			height = (int)(height * scaleY);
  		}	
  		gl.glDisable(GL10.GL_TEXTURE_2D); // to be able to color lines
  		
  		set(0, 0, x      , y       , 0.0f, 0.0f, 1.0f);
    	set(1, 0, x+width, y       , 0.0f, 1.0f, 1.0f);
    	set(0, 1, x+width, y+height, 0.0f, 0.0f, 0.0f);
    	set(1, 1, x      , y+height, 0.0f, 1.0f, 0.0f);
    	// Corners 2 and 3 hold (x+w,y+h) and (x,y+h), the reverse of fillRect, so the loop
    	// 0,1,2,1,2,3 goes around the edge and closes back at (x,y).
    	gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertexBuffer);
        gl.glDrawElements(GL10.GL_LINE_LOOP, mIndexCount, GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
        gl.glEnable(GL10.GL_TEXTURE_2D);
    }
	
	public static void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
	}
	
	public static void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
	}
	
	public static void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		Debug.print("fillArc", "Not implemented in Android");
	}
	
	/**
	 * Not implemented on GL yet.
	 */
	public static void drawArc(int x, int y, int width, int height, int startAngle,
			int arcAngle)
	{
		Debug.print("drawArc", "Not implemented in Android");
	}
	
	public static void drawString(String str, int x, int y, int anchor) {
	}
    
    public static void drawSubstring(String str, int offset, int len, int x, int y, int anchor)
	{
	}

	public static void drawChar(char character, int x, int y, int anchor) {
	}

	public static void drawChars(char[] data, int offset, int length, int x, int y, int anchor) {
	}
	
    public static void drawImage(Bitmap src, int x_dest, int y_dest, int anchor) {
    }
    
    public static void drawImage(DeviceImage srcImage, int x_dest, int y_dest, int anchor) {
    	// Transform 0 draws the image without flips.
    	drawImage(srcImage, x_dest, y_dest, anchor, 0);
    }
    
	/*
	 * Draw a Image. If the DeviceImage was prescaled by a factor, this scaling factor should be set in the scaleForImage variable to allow correct
	 * image scaling. If the image does not need to be scaled, scaleForImage should be set to 1.0f.
	 */
    public static void drawImage(DeviceImage srcImage, int x_dest, int y_dest, int anchor, int transform) {
    	// Width and height are the image's own size; scaling is applied after the visibility test.
    	int width = srcImage.getWidth();
	    // The visibility test compares screenRect with the unscaled position and size, and an
	    // image outside it returns before any scale state changes.
	    int height = srcImage.getHeight();
	    
	    /*
	     * Check if image will be displayed
	     */
	    if (!screenRect.intersects(x_dest, y_dest, x_dest + width, y_dest + height))
	    {
	    	return;
	    }
		// Scaling UI
  		if (scaleX != 1.0f || scaleY != 1.0f)
  		{
  			// Only the position is scaled here; the size is scaled where it is used below.
  			x_dest = (int)(x_dest * scaleX);
  			y_dest = (int)(y_dest * scaleY);
  		}	
  		
  		// Scaling images
  		if (scaleForImage != 1.0f)
  		{
  			// This multiplication must stay paired with the division at the end; an exit between
  			// them would leave the UI scale changed.
  			scaleX *= scaleForImage;
  			scaleY *= scaleForImage;
  		}
		// Anchor offsets use the width and height as drawn, like the position.
		if ((anchor&1) > 0) {	// hcenter
			// Offsets use the drawn size: width 40 at scale 1.5 is 60, so HCENTER moves x left by
			// 30.
			x_dest -= (int)(width * scaleX) >> 1;
		}
		if ((anchor&8) > 0) {	// right
			x_dest -= (int)(width * scaleX);
		}
		if ((anchor&2) > 0) {	// vcenter
			y_dest -= (int)(height * scaleY) >> 1;
		}
		if ((anchor&32) > 0) {	// bottom
			y_dest -= (int)(height * scaleY);
		}
	    // The bind is skipped when currentTexture already matches, which holds only while every
	    // other texture bind also updates currentTexture.
	    if (currentTexture != srcImage.textureName)
		{
			gl.glBindTexture(gl.GL_TEXTURE_2D, srcImage.textureName);	
			currentTexture = srcImage.textureName;
		}
	    // Transform bit 2 flips horizontally and bit 1 vertically, so 3 flips both.
	    boolean flipX = (transform & 2) != 0;
	    boolean flipY = (transform & 1) != 0;
		SimpleGLRenderer.flipTextureXY(srcImage, flipX, flipY);
		// With scaleForImage folded in, this branch runs only when both the UI and image scales
		// are 1.
		if (scaleX ==  1.0f && scaleY ==  1.0f) 
		{
			((GL11Ext) gl).glDrawTexfOES(x_dest, SimpleGLRenderer.originalHeight-height-y_dest, 0, width, height);
		}
		else
		{
			((GL11Ext) gl).glDrawTexfOES(x_dest, SimpleGLRenderer.originalHeight-(height*scaleY)-y_dest, 0, (width*scaleX)+.35f, (height*scaleY));
		}
		
   		// Scaling images
  		if (scaleForImage != 1.0f)
  		{
  			// Restores the UI scale; float division may not return exactly the earlier value.
  			scaleX /= scaleForImage;
  			scaleY /= scaleForImage;
  		}
    }
    
    /**
     * Visible area in UI units used to skip images and regions that lie wholly outside it.
     */
    public static Rect screenRect = new Rect();
    
    /**
     * Draws the source rectangle x_src, y_src, width, height of the image's texture as a textured
     * quad on the vertex grid, applying one of eight transforms by choosing corner positions and
     * texture coordinates.
     */
    public static void drawRegion(DeviceImage srcImage, int x_src, int y_src, int width, int height, int transform, int x_dest, int y_dest, int anchor) {
    	
	    /*
	     * Check if region will be displayed
	     */
	    if (!screenRect.intersects(x_dest, y_dest, x_dest + width, y_dest + height))
	    {
	    	return;
	    }
    	// Scaling UI
  		if (scaleX != 1.0f || scaleY != 1.0f)
  		{
  			x_dest = (int)(x_dest * scaleX);
  			y_dest = (int)(y_dest * scaleY);
  		}	
  		
  		// Scaling images
  		if (scaleForImage != 1.0f)
  		{
  			scaleX *= scaleForImage;
  			scaleY *= scaleForImage;
  		}

  		// This local gl, taken from the renderer, shadows the static field for the rest of the
  		// method.
  		GL10 gl = SimpleGLRenderer.mGl;
  		
  		// default no transform
  		int dW = width;
    	// Transforms 4 to 7 rotate by 90 or 270 degrees, so the drawn width is the source height;
    	// a 30 by 50 region anchors as 50 wide and 30 high.
    	int dH = height;
    	
    	// Compensate for rotated sizes
    	if (transform == 7
    			|| transform == 5 
    			|| transform == 4 
    			|| transform == 6) {
    			dW = height;
    			dH = width;
    		}
    		
		if ((anchor&1) > 0) {	// hcenter
			x_dest -= (int)(dW * scaleX) >> 1;
		}
		if ((anchor&8) > 0) {	// right
			x_dest -= (int)(dW * scaleX);
		}
		if ((anchor&2) > 0) {	// vcenter
			y_dest -= (int)(dH * scaleY) >> 1;
		}
		if ((anchor&32) > 0) {	// bottom
			y_dest -= (int)(dH * scaleY);
		}
    	
    	
    	int x_real = x_dest;
    	int y_real = y_dest;
    	
    	if (currentTexture != srcImage.textureName)
    	{
    		gl.glBindTexture(gl.GL_TEXTURE_2D, srcImage.textureName);	
    		currentTexture = srcImage.textureName;
    	}


    	// The extra 0.35 applies only when scaleX is not 1 and slightly shrinks every u: 64/256 is
    	// 0.25, while 64/256.35 is about 0.2497.
    	float texWidth = srcImage.textureWidth+ (scaleX != 1.0f ? .35f : 0) ;
    	float texHeight = srcImage.textureHeight;
    	float x1 = x_real, y1 = y_real, x2, y2, u1, v1, u2, v2;
    	// Texture coordinates are source pixels over texture size, with u1,v1 as the top-left of
    	// the region.
    	u1 = x_src / texWidth;
    	v1 = y_src / texHeight;
    	x2 = x1 + width;
    	y2 = y1 + height;
    	u2 = (x_src + width ) / texWidth;
    	v2 = (y_src + height )/ texHeight;

    	switch (transform)
    	{
    	case 0: // no transform
    	{
    		// Corner (0,0) gets the top-left and (1,1) the bottom-right, so the triangles 0,1,2
    		// and 1,2,3 cover the region.
    		if (scaleX ==  1.0f && scaleY ==  1.0f) 
    		{
    			set(0, 0, x1, y1, 0.0f, u1,v1);
    			set(1, 0, x2, y1, 0.0f, u2,v1);
    			set(0, 1, x1, y2, 0.0f, u1,v2);
    			set(1, 1, x2, y2, 0.0f, u2,v2);
    		}
    		else
    		{
    			pts[0] = 0.0f; pts[1] = 0.0f;
    			pts[2] = width; pts[3] = 0.0f;
    			pts[4] = 0.0f; pts[5] =  height;
    			pts[6] = width; pts[7] = height;
    			// Scale first, then move: corner (width,height) maps to (x1+width*scaleX,
    			// y1+height*scaleY).
    			matrix.reset();
    			matrix.setScale(scaleX, scaleY);
    			matrix.postTranslate(x1,y1);
    			matrix.mapPoints(pts);
    			set(0, 0, pts[0], pts[1], 0.0f, u1,v1);
    			set(1, 0, pts[2], pts[3], 0.0f, u2,v1);
    			set(0, 1, pts[4], pts[5], 0.0f, u1,v2);
    			set(1, 1, pts[6], pts[7], 0.0f, u2,v2);
    		}
    	}
    	break;
    	case 1: // vertical flip
    	{
    		// Swapping v1 and v2 between the rows mirrors the image top to bottom.
    		if (scaleX ==  1.0f && scaleY ==  1.0f)
    		{
    			set(0, 0, x1, y1, 0.0f, u1,v2);
    			set(1, 0, x2, y1, 0.0f, u2,v2);
    			set(0, 1, x1, y2, 0.0f, u1,v1);
    			set(1, 1, x2, y2, 0.0f, u2,v1);
    		}
    		else
    		{
    			pts[0] = 0.0f; pts[1] = 0.0f;
    			pts[2] = width; pts[3] = 0.0f;
    			pts[4] = 0.0f; pts[5] =  height;
    			pts[6] = width; pts[7] = height;
    			matrix.reset();
    			matrix.setScale(scaleX, scaleY);
    			matrix.postTranslate(x1,y1);
    			matrix.mapPoints(pts);
    			set(0, 0, pts[0], pts[1], 0.0f, u1,v2);
    			set(1, 0, pts[2], pts[3], 0.0f, u2,v2);
    			set(0, 1, pts[4], pts[5], 0.0f, u1,v1);
    			set(1, 1, pts[6], pts[7], 0.0f, u2,v1);
    		}
    	}
    	break;
    	case 2: // horizontal flip
    	{
    		// Swapping u1 and u2 between the columns mirrors the image left to right.
    		if (scaleX ==  1.0f && scaleY ==  1.0f)
    		{
    			set(0, 0, x1, y1, 0.0f, u2,v1);
    			set(1, 0, x2, y1, 0.0f, u1,v1);
    			set(0, 1, x1, y2, 0.0f, u2,v2);
    			set(1, 1, x2, y2, 0.0f, u1,v2);
    		}
    		else
    		{
    			pts[0] = 0.0f; pts[1] = 0.0f;
    			pts[2] = width; pts[3] = 0.0f;
    			pts[4] = 0.0f; pts[5] =  height;
    			pts[6] = width; pts[7] = height;
    			matrix.reset();
    			matrix.setScale(scaleX, scaleY);
    			matrix.postTranslate(x1,y1);
    			matrix.mapPoints(pts);
    			set(0, 0, pts[0], pts[1], 0.0f, u2,v1);
    			set(1, 0, pts[2], pts[3], 0.0f, u1,v1);
    			set(0, 1, pts[4], pts[5], 0.0f, u2,v2);
    			set(1, 1, pts[6], pts[7], 0.0f, u1,v2);
    		}
    	}
    	break;
    	case 3: // horizontal and vertical flip
    	{
    		// Both pairs are swapped, which turns the image by 180 degrees.
    		if (scaleX ==  1.0f && scaleY ==  1.0f)
    		{
    			set(0, 0, x1, y1, 0.0f, u2,v2);
    			set(1, 0, x2, y1, 0.0f, u1,v2);
    			set(0, 1, x1, y2, 0.0f, u2,v1);
    			set(1, 1, x2, y2, 0.0f, u1,v1);
    		}
    		else
    		{
    			pts[0] = 0.0f; pts[1] = 0.0f;
    			pts[2] = width; pts[3] = 0.0f;
    			pts[4] = 0.0f; pts[5] =  height;
    			pts[6] = width; pts[7] = height;
    			matrix.reset();
    			matrix.setScale(scaleX, scaleY);
    			matrix.postTranslate(x1,y1);
    			matrix.mapPoints(pts);
    			set(0, 0, pts[0], pts[1], 0.0f, u2,v2);
    			set(1, 0, pts[2], pts[3], 0.0f, u1,v2);
    			set(0, 1, pts[4], pts[5], 0.0f, u2,v1);
    			set(1, 1, pts[6], pts[7], 0.0f, u1,v1);
    		}
    	}
        break;
    	case 4: // 90 degrees rotate, vertically flipped texture
    	{
    		// Rotating by 90 maps (x,y) to (-y,x), and the move by height+x1 brings it back:
    		// corner (0,0) lands at (x1+height, y1) and (width,height) at (x1, y1+width), filling
    		// a height by width box.
    		matrix.reset();
    		matrix.setRotate(90);
    		
    		matrix.postTranslate(height+x1,y1);
    		if (scaleX !=  1.0f || scaleY !=  1.0f) {
    			// preScale applies the scale to the points before the rotation, while both
    			// translations act in screen space after it.
    			matrix.preScale(scaleX, scaleY);
        		int mult = 1;
        		if (scaleX < 1.0f) mult = -1;
        		matrix.postTranslate(mult * (width*scaleX)/2.0f, 0);
    		}
    		
    		pts[0] = 0.0f; pts[1] = 0.0f;
			pts[2] = width; pts[3] = 0.0f;
			pts[4] = 0.0f; pts[5] =  height;
			pts[6] = width; pts[7] = height;
    		matrix.mapPoints(pts);
			set(0, 0, pts[0], pts[1], 0.0f, u1,v2);
			set(1, 0, pts[2], pts[3], 0.0f, u2,v2);
			set(0, 1, pts[4], pts[5], 0.0f, u1,v1);
			set(1, 1, pts[6], pts[7], 0.0f, u2,v1);
    	}
    	break;
    	// Same placement as case 4, but the texture coordinates keep v1 on the top row instead of
    	// swapping v.
    	case 5: // 90 degrees rotate
    	{
    		matrix.reset();
    		matrix.setRotate(90);
    		
    		matrix.postTranslate(height+x1,y1);
    		if (scaleX !=  1.0f || scaleY !=  1.0f) {
    			matrix.preScale(scaleX, scaleY);
        		int mult = 1;
        		if (scaleX < 1.0f) mult = -1;
        		matrix.postTranslate(mult * (width*scaleX)/2.0f, 0);
    		}
    		
    		pts[0] = 0.0f; pts[1] = 0.0f;
			pts[2] = width; pts[3] = 0.0f;
			pts[4] = 0.0f; pts[5] =  height;
			pts[6] = width; pts[7] = height;
			
			matrix.mapPoints(pts);
			
			set(0, 0, pts[0], pts[1], 0.0f, u1,v1);
			set(1, 0, pts[2], pts[3], 0.0f, u2,v1);
			set(0, 1, pts[4], pts[5], 0.0f, u1,v2);
			set(1, 1, pts[6], pts[7], 0.0f, u2,v2);
    	}
    	break;
    	case 6: // 270 degrees rotate
    	{
    		// Rotating by 270 maps (x,y) to (y,-x), and the move by width+y1 undoes the negative:
    		// corner (0,0) lands at (x1, y1+width) and (width,0) at (x1, y1).
    		matrix.reset();
    		matrix.setRotate(270);
    		
    		matrix.postTranslate(x1,width+y1);
    		if (scaleX !=  1.0f || scaleY !=  1.0f) {
    			matrix.preScale(scaleX, scaleY);
        		int mult = 1;
        		if (scaleX < 1.0f) mult = -1;
        		matrix.postTranslate(mult * (width*scaleX)/2.0f, 0);
    		}
    		
    		pts[0] = 0.0f; pts[1] = 0.0f;
			pts[2] = width; pts[3] = 0.0f;
			pts[4] = 0.0f; pts[5] =  height;
			pts[6] = width; pts[7] = height;
			
			matrix.mapPoints(pts);
			
			set(0, 0, pts[0], pts[1], 0.0f, u1,v1);
			set(1, 0, pts[2], pts[3], 0.0f, u2,v1);
			set(0, 1, pts[4], pts[5], 0.0f, u1,v2);
			set(1, 1, pts[6], pts[7], 0.0f, u2,v2);
		}
    	break;
    	case 7: // 90 degrees rotate, horizontally flipped texture
    	{
    		// Same placement as case 4, with u swapped instead of v.
    		matrix.reset();
    		matrix.setRotate(90);
    		
    		matrix.postTranslate(height+x1,y1);
    		if (scaleX !=  1.0f || scaleY !=  1.0f) {
    			matrix.preScale(scaleX, scaleY);
        		int mult = 1;
        		if (scaleX < 1.0f) mult = -1;
        		matrix.postTranslate(mult * (width*scaleX)/2.0f, 0);
    		}
    		
    		pts[0] = 0.0f; pts[1] = 0.0f;
			pts[2] = width; pts[3] = 0.0f;
			pts[4] = 0.0f; pts[5] =  height;
			pts[6] = width; pts[7] = height;
			
			matrix.mapPoints(pts);
			
			set(0, 0, pts[0], pts[1], 0.0f, u2,v1);
			set(1, 0, pts[2], pts[3], 0.0f, u1,v1);
			set(0, 1, pts[4], pts[5], 0.0f, u2,v2);
			set(1, 1, pts[6], pts[7], 0.0f, u1,v2);
    	}
    	break;
    	default:
    	break;
    	}
		
		// Both pointers are set on every draw, because other methods here point GL at the same
		// buffers with different contents.
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertexBuffer);
		gl.glTexCoordPointer(2,  GL10.GL_FLOAT, 0, mTexCoordBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, mIndexCount,
				GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
		
   		// Scaling images
  		if (scaleForImage != 1.0f)
  		{
  			// Undoes the scaleForImage multiplication above.
  			scaleX /= scaleForImage;
  			scaleY /= scaleForImage;
  		}
	    }


    /**
     * Name of the texture last bound by drawImage or drawRegion; 0 until the first bind.
     */
    public static int currentTexture = 0;

	 
    /**
     * Scratch matrix and corner array shared by every drawRegion call, so calls must not overlap.
     */
    private static Matrix matrix = new Matrix();
    private static float[] pts = new float[8];
	
	/**
	 * At 255 textures replace the fragment color and the current RGB is restored; any other value
	 * modulates by a white color whose alpha is alpha/255.
	 */
	public static void setAlpha(int alpha)
	{
  		float r = (float) getRedComponent() / 255.0f;
        float g = (float) getGreenComponent() / 255.0f;
        float b = (float) getBlueComponent() / 255.0f;
		// Only exactly 255 counts as opaque; values above it take the blended branch.
		if (alpha == 255)
		{
			gl.glTexEnvf(gl.GL_TEXTURE_ENV, gl.GL_TEXTURE_ENV_MODE, gl.GL_REPLACE);	
  			gl.glColor4f(r,g,b,1.f);
		}
		else
		{
			gl.glTexEnvf(gl.GL_TEXTURE_ENV, gl.GL_TEXTURE_ENV_MODE, gl.GL_MODULATE);
  			gl.glBlendFunc(gl.GL_SRC_ALPHA, gl.GL_ONE_MINUS_SRC_ALPHA);
  			// For example, alpha 128 gives about 0.502.
  			float ref = (float) alpha / 255.0f;
  			gl.glColor4f(1.f,1.f,1.f,ref);
		}
	}


	public static void drawRGB(int[] rgbData, int offset, int scanlength, int x,
			int y, int width, int height, boolean processAlpha) {
	}


	public static void copyArea(int x_src, int y_src, int width, int height,
			int x_dest, int y_dest, int anchor) {
		Debug.print("copyArea", "Not implemented in Android");
		
	}


	/**
	 * Drops the top byte, so 0xFF123456 comes back as 0x123456.
	 */
	public static int getDisplayColor(int color) {
		return color & 0xFFFFFF;
	}
    
}
