/*
 * Shows an image inside a circle in one of three modes chosen by shapeMode. Each image setter
 * keeps a Bitmap of the image and calls updateShader. That method builds a BitmapShader scaled
 * like CENTER_CROP to the area inside the border and derives radius and borderRadius from the view
 * size; onSizeChanged repeats this. onDraw then does one of three things: paints the shader into a
 * circle with an optional ring (mode 1), draws the image and covers everything outside the circle
 * (mode 2), or clips to the circle before drawing the image (mode 3). Shader updates requested
 * before setup are deferred until setup runs.
 */
package com.pridelin.pridelin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.recycle.RecyclingImageView;

/**
 * A CircleImage that applies a {@link android.widget.ImageView.ScaleType#CENTER_CROP} to a given Bitmap
 */
public class CircleImageView extends RecyclingImageView {
    private static final ImageView.ScaleType SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    private Bitmap bitmap;
    private BitmapShader bitmapShader;
    private int bitmapWidth;
    private int bitmapHeight;
    private boolean isReady;
    /**
     * Set when updateShader is called before setup, such as while the superclass constructor runs,
     * when the final paints and rects below are not yet assigned.
     */
    private boolean hasPendingShader;

    private int shapeMode = 2; //1: bitmap circle, 2: image masked outside the circle, 3: image clipped

    protected float radius;
    protected float borderRadius;
    Paint backgroundPaint;

    private final RectF drawableRect = new RectF();
    private final RectF borderRect = new RectF();

    private final Matrix shaderMatrix = new Matrix();
    protected final Paint imagePaint = new Paint();
    protected final Paint borderPaint = new Paint();

    /** The ring's color. */
    protected int borderColor = Color.BLACK;
    /** The ring's width */
    protected int borderWidth = 0;

    /**
     * Zero means unset; in mode 2, onDraw replaces it with #fafafa.
     */
    int backgroundColor = 0;
    /**
     * Instantiate a new CircleImageView
     *
     * @param context The Context the view will run in
     */
    public CircleImageView(final Context context) {
        super(context);
        setup();
    }

    /**
     * Instantiate a new CircleImageView
     *
     * @param context The Context the view will run in
     * @param attrs The attrs passed in to the view
     */
    public CircleImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiate a new CircleImageView
     *
     * @param context The Context the view will run in
     * @param attrs The attrs passed in to the view
     * @param defStyle The resource id for the style to use
     */
    public CircleImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        final int defaultBorderWidth = 0;
        final int defaultBorderColor = 0;

        // These overwrite the field defaults, so a view built with attributes starts with no ring
        // and ring color 0, while the one-argument constructor keeps black.
        borderWidth = defaultBorderWidth;
        borderColor = defaultBorderColor;

        setup();
    }

    /**
     * Get a Bitmap from supported {@link Drawable}s
     * @param drawable The drawable to extract a {@link Bitmap} from
     * @return a {@link Bitmap}, or null if one cannot be retrieved
     */
    private static Bitmap getBitmapFromDrawable(final Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is returned rather than a rendered copy.
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                // A ColorDrawable, or any drawable without intrinsic size, gets a 1x1 bitmap.
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            // The drawable is stretched over the whole bitmap, which also changes the drawable's
            // own bounds.
            final Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            // Running out of memory yields null, and updateShader then leaves the previous shader
            // in place.
            return null;
        }
    }

    /**
     * initializes the bitmap to be drawn
     */
    private void setup() {
        super.setScaleType(SCALE_TYPE);
        // Only from here on may updateShader touch the paints and rects; a call deferred earlier
        // is replayed now.
        isReady = true;

        if (hasPendingShader) {
            updateShader();
            hasPendingShader = false;
        }
    }

    /**
     * Update the BitmapShader and the circle sizes
     */
    private void updateShader() {
        if (!isReady) { // Wait until the view is setup
            hasPendingShader = true;
        } else if (bitmap != null) {
            bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            imagePaint.setAntiAlias(true);
            imagePaint.setShader(bitmapShader);

            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);

            bitmapHeight = bitmap.getHeight();
            bitmapWidth = bitmap.getWidth();

            borderRect.set(0, 0, getWidth(), getHeight());
            // For a 100x80 view with a 4 px border, borderRadius is min(76/2, 96/2) = 38, so the
            // stroke stays inside the view. drawableRect becomes (4, 4, 96, 76), and radius is
            // min(72/2, 92/2) = 36.
            borderRadius = Math.min((borderRect.height() - borderWidth) / 2, (borderRect.width() - borderWidth) / 2);

            drawableRect.set(borderWidth, borderWidth, borderRect.width() - borderWidth, borderRect.height() - borderWidth);
            radius = Math.min(drawableRect.height() / 2, drawableRect.width() / 2);

            shaderMatrix.set(null);

            float scale;
            float dx = 0;
            float dy = 0;

            // Compares aspect ratios without division. A wider image is scaled to the rect's
            // height and shifted left, and a taller one is scaled to its width and shifted up. A
            // 400x200 bitmap in a 100x100 rect gives 40000 > 20000, so scale is 100/200 = 0.5 and
            // dx = (100 - 200) * 0.5 = -50.
            if (bitmapWidth * drawableRect.height() > drawableRect.width() * bitmapHeight) {
                scale = drawableRect.height() / bitmapHeight;
                dx = (drawableRect.width() - bitmapWidth * scale) * 0.5f;
            } else {
                scale = drawableRect.width() / bitmapWidth;
                dy = (drawableRect.height() - bitmapHeight * scale) * 0.5f;
            }

            shaderMatrix.setScale(scale, scale);

            // Adding 0.5 and casting truncates toward zero, so dx -50 becomes (int) -49.5 = -49;
            // the border width is added so the image starts inside the ring.
            shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
            bitmapShader.setLocalMatrix(shaderMatrix);

            // Redraws because the shader and radii changed.
            invalidate();
        }
    }

    public final void setPlainMode(){
    	// Takes effect on the next draw; no invalidate is requested here.
    	shapeMode = 1;
    }

    /** The ring's color, from the next shader update on (activity/EditGameCommentActivity). */
    public final void setBorderColor(int color) {
        borderColor = color;
        updateShader();
    }

    /** The ring's width in pixels. */
    public final void setBorderWidth(int width) {
        borderWidth = width;
        updateShader();
    }
    
    
    @Override
    public ImageView.ScaleType getScaleType() {
        // Always reports CENTER_CROP, the only type setScaleType accepts.
        return SCALE_TYPE;
    }

    @SuppressLint("DrawAllocation")
	@Override
    protected void onDraw(final Canvas canvas) {
    	
    	//Region
    	if(shapeMode == 3){
    		Path path = new Path();
    		// An inverse fill makes the path cover everything outside the circle; clipping away
    		// that difference leaves only the disc for the image drawn next.
    		path.setFillType(Path.FillType.INVERSE_EVEN_ODD );
    		path.addCircle(getWidth() / 2, getHeight() / 2, radius, Path.Direction.CCW);
    		canvas.clipPath(path, Region.Op.DIFFERENCE);
    	}

    	//Image
    	if(shapeMode!=1) super.onDraw(canvas);
    	
    	//Mask outside the circle
    	if(shapeMode == 2){
    		
    		if(backgroundPaint==null){
    			backgroundPaint = new Paint();
    		}
    		// backgroundColor stays 0 until this point, so a 0 value becomes #fafafa on the first
    		// draw.
    		if(backgroundColor == 0) backgroundColor = Color.parseColor("#fafafa");
    		backgroundPaint.setColor(backgroundColor);
    		
    		
    		Path path = new Path();
			path.setFillType(Path.FillType.INVERSE_EVEN_ODD);
			path.addCircle(getWidth() / 2, getHeight() / 2, radius, Path.Direction.CCW);
			
			// Sets the anti-alias flag on every paint drawn on this canvas from here on, smoothing
			// the circle's edge.
			PaintFlagsDrawFilter pfdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
			canvas.setDrawFilter(pfdf);
			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setColor(Color.parseColor("#fafafa"));
			// Fills the area outside the circle, so the image shows only inside it.
			canvas.drawPath(path, p);
    		
    	}else if(shapeMode==1){
    		
    		if(getDrawable()!=null){
    			
    			// A ColorDrawable is drawn as a circle with color 0, which is fully transparent.
    			if(getDrawable() instanceof ColorDrawable){
    				Paint paint = new Paint();
        			paint.setColor(0);
        			canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
    			} else {
    				canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, imagePaint);
    				// The ring is drawn only for a nonzero border width, after the image so it
    				// sits on top.
    				if(borderWidth != 0){
    					canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
    				}
    			}
    		}
    	}

    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // radius and the shader matrix depend on the view size, so they are rebuilt for the new
        // one.
        updateShader();
    }

    @Override
    public void setImageBitmap(final Bitmap bm) {
        super.setImageBitmap(bm);
        // Kept for the shader, while the superclass draws the image itself in modes 2 and 3.
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = getBitmapFromDrawable(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(final int resId) {
        super.setImageResource(resId);
        // Read back through getDrawable because the superclass resolves the resource into a
        // drawable.
        bitmap = getBitmapFromDrawable(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(final Uri uri) {
        super.setImageURI(uri);
        bitmap = getBitmapFromDrawable(getDrawable());
        updateShader();
    }

    @Override
    public void setScaleType(final ImageView.ScaleType scaleType) {
        // Any type other than CENTER_CROP throws; CENTER_CROP needs no action since setup already
        // applied it.
        if (scaleType != SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }
}
