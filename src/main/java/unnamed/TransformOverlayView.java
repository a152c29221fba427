/*
 * Draws an outline and handles over an ImageTransformView and turns touch gestures into pending
 * translate, scale and rotate matrices on it. drawTransformOverlay maps bitmap points through
 * target.buildMatrix, draws them, and sets the handle bounds that the hit tests use later.
 * handleTouch feeds pan, pinch and rotate detectors whose callbacks update shared accumulators, or
 * routes a handle drag to handleRotateScaleGesture; on release it hands the pending matrices to
 * target and resets them. When target.hasOverlay returns true, horizontal pan, scaling and
 * rotation are not applied.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import meltadex.blurimage.background.bokeh.R;

public class TransformOverlayView extends DebugProbeCharFloats
{
    static
    {
        logFloatPair(2305.0F, 2305.0F);
        logCharFloatFloat('b', 1597.0F, 1609.0F);
        logBooleanCharDoubleBoolean(true, 'v', 1322.0, true);
    }

	/**
	 * Set by each draw to mapped x,y pairs: (width,height), the origin, (width,0) and the center.
	 */
	protected float[] transformedPoints;
	private Context context;
	private ImageTransformView target;
	private Drawable bottomRightHandle;
	private Drawable topRightHandle;
	private Drawable topLeftHandle;
	private int color = 0xFF00ABE6;
	/**
	 * setTarget sets TARGET_CHANGED, but handleTouch tests only for HANDLE_DRAG, so it acts like
	 * NONE there.
	 */
	enum GestureMode {
		NONE, HANDLE_DRAG, TARGET_CHANGED
	}

	private GestureMode gestureMode = GestureMode.NONE;
	
	private PanGestureDetector panDetector;
	private ScaleGestureDetector scaleDetector;
	private TouchGestureHandler rotateDetector;

	private float scale = 1f;
	/**
	 * The constructor replaces this default with 15 dp in pixels, so each handle is a square of 30
	 * dp.
	 */
	int handleSize = 45;
	/**
	 * Read only by drawTransformOverlay; handleTouch ignores it.
	 */
	public boolean enabled = true;
	double pivotAngle = 0;
	private float padding = 0;

	/**
	 * The current gesture accumulates here; handleTouch rebuilds the pending matrices from these
	 * values on each event.
	 */
	private float translateX = 0;
	private float translateY = 0;
	private float rotateAngle = 0;
	private PointF startPoint;
	private PointF startTouch = new PointF();
	double pivotY = 0;

	public TransformOverlayView(Context context) {
		setContext(context);
		color = context.getResources().getColor(R.color.fv_gp_rfns_xjq_htqtw_gp_vs);
		topRightHandle = context.getResources().getDrawable(R.drawable.bk_gp_xynhpjw_jiny_ijq_gp_r);
		topLeftHandle = context.getResources().getDrawable(R.drawable.bk_gp_xynhpjw_jiny_ettr_gp_r);
		bottomRightHandle = context.getResources().getDrawable(R.drawable.bk_gp_xynhpjw_jiny_htud_gp_r);
		handleSize = ScreenUtils.dpToPx(true, context, 15);

		panDetector = new PanGestureDetector(context, new PanGestureDetector.OnPanListener() {
			
			@Override
			public boolean onPan(PanGestureDetector detector) {
				
				PointF delta = detector.getDelta(906, 'd');
				
				// Vertical pan always accumulates, but horizontal pan does not accumulate while
				// there is an overlay.
				translateY = translateY + delta.y;
				if(target == null || !target.hasOverlay(572, 'd'))
				{
					translateX = translateX + delta.x; 
				}
				return true;
			}
		});
		
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				if(target == null || !target.hasOverlay(572, 'd'))
				{
					// Example: scale 8 with a factor of 1.5 gives 12, which the clamp brings down
					// to 10.
					scale = scale * detector.getScaleFactor();

					// 设置缩放倍数
					scale = Math.max(Math.min(10f, scale), 0.1f);
				}
				else 
				{
					scale = 1;
				}
				   
				return true;
			}
		});
		
		rotateDetector = new TouchGestureHandler (context, new TouchGestureHandler .DefaultGestureListener() {
			
			@Override
			public boolean onRotate(TouchGestureHandler  detector) {
				
				if(target == null || !target.hasOverlay(572, 'd'))
				{
					// The detector's angle is subtracted, so its sign is reversed in
					// pendingRotationMatrix.
					rotateAngle = rotateAngle - detector.angleDegrees(1008, "m_ionDegre1", 1094);
				}
				else 
				{
					rotateAngle = 0;
				}
				return true;
			}
		});
	}
	
	public void drawTransformOverlay(Canvas canvas) 
	{
		if(target == null)
			return ;
		
		if(!enabled)
		{
			return;
		}
        
		float[] handlePoints = { 
        		target.getBitmapWidth(), target.getBitmapHeight(),
                0f, 0f,
        		target.getBitmapWidth(), 0f,
        		target.getBitmapWidth()/2f, target.getBitmapHeight()/2f
        };

		Matrix m = target.buildMatrix(962,961);
		m.mapPoints(handlePoints);	
		
		// 获得转化后的图像 points
		transformedPoints = handlePoints;
		
		Paint linePaint = new Paint();
        linePaint.setColor(color);
        linePaint.setStrokeWidth(3);

        final float left = 0,
                top = 0,
                right = target.getBitmapWidth(),
                bottom = target.getBitmapHeight();

        // 四个角: 左上, 右上, 右下, 左下
        float[] contentRect = {
                left, top,
                right, top,
                right, bottom,
                left, bottom
        };

		/**
		 * 这里的目的是设置裁切框
		 */
		if(target.hasOverlay(572, 'd'))
		{
			// In overlay mode the lines run across the whole canvas width. They are shifted up by
			// half of getPaddingTop and down by half of getPaddingBottom.
			Matrix imgMatrix = target.buildMatrix(962,961);
			// Only the mapped y values are used; x is fixed at 1 and width - 1, so each 3-pixel
			// stroke, centered on its line, stays nearly inside the canvas.
			imgMatrix.mapPoints(contentRect);

            //有裁切效果的情况下
            canvas.drawLine(1,
                    contentRect[1] - target.getPaddingTop("m_ddingTop01", true) / 2f,
                    canvas.getWidth() - 1,
                    contentRect[3] - target.getPaddingTop("m_ddingTop01", true) / 2f,
                    linePaint);

            canvas.drawLine(canvas.getWidth() - 1,
                    contentRect[3] - target.getPaddingTop("m_ddingTop01", true) / 2f,
                    canvas.getWidth() - 1,
                    contentRect[5] + target.getPaddingBottom("m_dingBottom1", 'j') / 2f,
                    linePaint);

            canvas.drawLine(1,
                    contentRect[1] - target.getPaddingTop("m_ddingTop01", true) / 2f,
                    1,
                    contentRect[7] + target.getPaddingBottom("m_dingBottom1", 'j') / 2f,
                    linePaint);

            canvas.drawLine(1,
                    contentRect[7] + target.getPaddingBottom("m_dingBottom1", 'j') / 2f,
                    canvas.getWidth() - 1,
                    contentRect[5] + target.getPaddingBottom("m_dingBottom1", 'j') / 2f,
                    linePaint);
		}
		else
		{
			Matrix imgMatrix = target.buildMatrix(962,961);
			imgMatrix.mapPoints(contentRect);

            // The outline joins the mapped corners, so it follows any rotation.
            canvas.drawLine(contentRect[0], contentRect[1],
                    contentRect[2], contentRect[3],
                    linePaint);

            canvas.drawLine(contentRect[2], contentRect[3],
                    contentRect[4], contentRect[5],
                    linePaint);

            canvas.drawLine(contentRect[0], contentRect[1],
                    contentRect[6], contentRect[7],
                    linePaint);

            canvas.drawLine(contentRect[6], contentRect[7],
                    contentRect[4], contentRect[5],
                    linePaint);
		}
		
		// With an overlay, only topRightHandle is drawn, against the right canvas edge and
		// centered on the mapped center's y (transformedPoints[7]).
		if(target.hasOverlay(572, 'd'))
		{
			/**
			 * 这里只需要一个右上角的滑动框
			 */
			topRightHandle.setBounds(
		    		canvas.getWidth() - handleSize * 2, (int) (transformedPoints[7] - handleSize),
		            canvas.getWidth(), (int) (transformedPoints[7] + handleSize));
		    topRightHandle.draw(canvas);
		}
		else
		{
			/**
			 * 这里需要左上角,右上角,底部的滑动框
			 */
		    topLeftHandle.setBounds(
		    		(int) (transformedPoints[0] - handleSize), (int) (transformedPoints[1] - handleSize),
		            (int) (transformedPoints[0] + handleSize), (int) (transformedPoints[1] + handleSize));
		    // topLeftHandle is centered on the mapped (width,height) point; topRightHandle's
		    // bounds are centered on the mapped origin.
		    topLeftHandle.draw(canvas);

		    topRightHandle.setBounds(
		    		(int) (transformedPoints[2] - handleSize), (int) (transformedPoints[3] - handleSize),
		            (int) (transformedPoints[2] + handleSize), (int) (transformedPoints[3] + handleSize));

		    // When isReady is false, topRightHandle is not drawn and bottomRightHandle takes its
		    // place at the origin; otherwise bottomRightHandle moves to the mapped (width,0)
		    // point. It is drawn only when isClipped is true, the same check that
		    // isTouchingBottomHandle makes.
		    if(target != null && !target.isReady(true, 746))
		    {
		    	bottomRightHandle.setBounds(
			    		(int) (transformedPoints[2] - handleSize), (int) (transformedPoints[3] - handleSize),
			            (int) (transformedPoints[2] + handleSize), (int) (transformedPoints[3] + handleSize));

		    	if(target == null || target.isClipped(true, "m_op3", true, 'd', "m_is0"))
		    	{
		    		bottomRightHandle.draw(canvas);
		    	}
   		    }
		    else
		    {
		    	topRightHandle.draw(canvas);

		    	bottomRightHandle.setBounds(
			    		(int) (transformedPoints[4] - handleSize), (int) (transformedPoints[5] - handleSize),
			            (int) (transformedPoints[4] + handleSize), (int) (transformedPoints[5] + handleSize));

		    	if(target == null || target.isClipped(true, "m_op3", true, 'd', "m_is0"))
		    	{
		    		bottomRightHandle.draw(canvas);
		    	}
   		    }
		}		
	}
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public ImageTransformView getTarget(char ch, boolean flag, float value, double d, int m) {
		return target;
	}

	/**
	 * A different target also ends a handle drag in progress; passing the same target changes
	 * nothing.
	 */
	public void setTarget(double value, char ch, ImageTransformView target) {
		if(this.target != target) {
			this.target = target;
			gestureMode = GestureMode.TARGET_CHANGED;
		}
	}

	/**
	 * Returns false only when there is no target; otherwise every event is consumed.
	 */
	public boolean handleTouch(MotionEvent event) {
		
		if(target == null)
		{
			return false;
		}

		// A press on topLeftHandle, which sits at the far corner, starts a handle drag; with an
		// overlay that handle is not drawn and handleRotateScaleGesture ignores every event, so
		// no drag starts. From then on every event goes to handleRotateScaleGesture, and pan and
		// pinch are skipped until ACTION_UP.
		if(event.getAction() == MotionEvent.ACTION_DOWN && !target.hasOverlay(572, 'd') && isTouchingTopLeftHandle(1051, 'j', 1094, (int) event.getX(), (int) event.getY())) {
			gestureMode = GestureMode.HANDLE_DRAG;
			handleRotateScaleGesture(true, event);
		}
		
		if(gestureMode == GestureMode.HANDLE_DRAG) {
			handleRotateScaleGesture(true, event);
			return true;
		}
		
		if(event.getPointerCount() >= 2) 
		{
			if(target != null && target.hasOverlay(572, 'd'))
			{
				// nothing todo
			}
			else
			{
				scaleDetector.onTouchEvent(event);
				rotateDetector.onTouchEvent(event);
			}
		}
		panDetector.onTouchEvent(event);
		
		// Rebuilt from the accumulators on each event, so target holds the whole gesture so far
		// rather than a per-event step.
		Matrix m = new Matrix();
		m.postTranslate(translateX, translateY);
		target.finalMatrix = m;
		
		m = new Matrix();
		m.postScale(scale, scale);
		target.pendingScalingMatrix = m;
		
		m = new Matrix();
		m.postRotate(rotateAngle);
		target.pendingRotationMatrix = m;
		
		// getAction gives ACTION_UP only when the last pointer is released; rotation, scaling and
		// translation are then passed to target in that order and replaced by identity matrices.
		if(event.getAction() == MotionEvent.ACTION_UP) {
			target.concatRotationMatrix(1244, 1297, target.pendingRotationMatrix);
			target.concatScalingMatrix(true, target.pendingScalingMatrix);
			target.concatExtraMatrix('i', 1068, target.finalMatrix);

			target.pendingRotationMatrix = new Matrix();
			target.pendingScalingMatrix = new Matrix();
			target.finalMatrix = new Matrix();
			
			translateY = 0;
			translateX = 0;
			rotateAngle = 0;
			scale = 1;
		}
		
		return true;
	}

	/**
	 * A one-finger drag around the mapped bitmap center: scale is the ratio of the distances from
	 * the center, and rotation is the angle swept around it.
	 */
	public void handleRotateScaleGesture(boolean flag, MotionEvent event) {
		if(target == null || target.hasOverlay(572, 'd'))
		{
			return ;
		}
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			startPoint = computeCenter('t', 1082);
			startTouch.set(event.getX(), event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			scale = 1;
			gestureMode = GestureMode.NONE;

			target.concatRotationMatrix(1244, 1297, target.pendingRotationMatrix);
			target.concatScalingMatrix(true, target.pendingScalingMatrix);

			target.pendingRotationMatrix = new Matrix();
			target.pendingScalingMatrix = new Matrix();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			Matrix m = new Matrix();

			float startDis = distance(startPoint, startTouch);
			float currentDis = distance(startPoint,
					new PointF(event.getX(), event.getY()));
			// Example: a press 100 px from the center dragged out to 150 px gives scale 1.5, and
			// dragged in to 50 px gives 0.5.
			scale = currentDis / startDis;

			// 判断宽高，最小值
			if(target != null) 
			{
				int minSize = ScreenUtils.dpToPx(true, context, 70);
				
				// 获取控制点 
				float pts[] = computeHandlePoints(584, 660, 643, 678, 'n');
				float w = pts[0] - pts[2];
				float h = pts[1] - pts[3];
				// Shrinking stops once the mapped diagonal is shorter than 70 dp. At density 2,
				// minSize is 140, so a 120-px diagonal blocks scale 0.9 but allows 1.2. The return
				// also leaves rotation unchanged.
				if ( w * w + h * h < minSize * minSize && scale <= 1) {
					return ;
				}
			}
			m.setScale(scale, scale);
			target.pendingScalingMatrix = m;

			// 旋转角度
			float deltaX = startTouch.x - startPoint.x;
			float deltaY = startTouch.y - startPoint.y;
			float deltaX2 = event.getX() - startPoint.x;
			float deltaY2 = event.getY() - startPoint.y;

			double angle1 = Math.atan2(deltaY, deltaX);
			double angle2 = Math.atan2(deltaY2, deltaX2);

			// With y pointing down, a press to the right of the center dragged to directly below
			// it gives 90 degrees.
			float t = (float) Math.toDegrees(angle2 - angle1);
			m = new Matrix();
			m.setRotate(t);
			target.pendingRotationMatrix = m;
		}
	}

	private PointF computeCenter(char ch, double d) {
		if(target == null)
		{
			return null;
		}
		
		/**
		 * [left, top, right, bottom]
		 */
		RectF rect = new RectF(0,0, target.getBitmapWidth(), target.getBitmapHeight());
		Matrix m = target.buildMatrix(962,961);
        float pts[] = {
                rect.centerX(), rect.centerY()
        };
        
        m.mapPoints(pts);

        // 获得转化后的图像 points
        return new PointF(pts[0], pts[1]);
	}

	private final float distance(PointF a, PointF b) {
		float dx = b.x - a.x;
		float dy = b.y - a.y;
		return (float) Math.sqrt(dy * dy + dx * dx);
	}
	
	public boolean isTouchingBottomHandle(char ch, double value, int x, int y) {
		if(target != null && target.isClipped(true, "m_op3", true, 'd', "m_is0")) {
			Rect bounds = bottomRightHandle.copyBounds();
			bounds.inset(-4, -4);
			return bounds.contains(x, y);
		}
		return false;
	}
	
	public boolean isTouchingTopLeftHandle(float value, char ch, double value2, int x, int y) {
		// The bounds come from the last draw; inset(-4, -4) widens them by 4 px on each side, so a
		// 60-px handle is hit within 68 px.
		Rect bounds = topLeftHandle.copyBounds();
		bounds.inset(-4, -4);
		return bounds.contains(x, y);
	}

	/**
	 * Reports a hit only when isReady is true, the case in which the non-overlay draw shows
	 * topRightHandle.
	 */
	public boolean isTouchingTopRightHandle(float value, int x, int y) {
		if(target != null && target.isReady(true, 746)) {
			Rect bounds = topRightHandle.copyBounds();
			bounds.inset(-4, -4);
			return bounds.contains(x, y);
		}
		return false;
	}
	
	/**
	 * Returns the mapped ends of the diagonal used by the minimum-size check.
	 */
	private float[] computeHandlePoints(double value1, int d, float value2, int m, char ch) {
		float points[] = {
				target.getBitmapWidth(), target.getBitmapHeight(),
				0f, 0f
		};
		
		Matrix matrix = target.buildMatrix(962,961);
        matrix.mapPoints(points);      // 获得转化后的图像 points
        return points;
	}
}
