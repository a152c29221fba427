/*
 * Draws an outline around editable text by keeping a second, plain TextView whose paint is set to
 * stroke style in the outline color. Setters for text, hint, typeface, size, padding, alpha,
 * alignment and layout params are passed on to that view, and onMeasure and onLayout size it like
 * this one. When outlineSize is above zero, onDraw paints the stroked copy first, the normal text
 * over it, and then an optional rectangle frame. While outlining is on, the drop shadow is moved
 * onto the outline copy, so only one layer casts it.
 */
package meltadex.blurimage.background.bokeh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import unnamed.ScreenUtils;

public class OutlineEditText extends AppCompatEditText {
	private static int tickInt = 408;
	private static float tickFloat = 301.0f;
	private static int tickCount = 528;
    private TextPaint outlinePaint;
    private int outlineColor;
    private int outlineSize;
    private Paint highlightPaint;
    private int highlightWidth;
    /**
     * Size of the last canvas drawn on, updated in every onDraw.
     */
    public int canvasWidth;
    public int canvasHeight;

    /**
     * Last shadow values, kept so setOutlineSize can apply them again to the right layer when
     * outlining turns on or off.
     */
    float shadowDx;
    float shadowDy;
    float shadowRadius;

    int shadowColor;
    /**
     * Carries the outline. It is not attached to any parent here, so onDraw draws it onto this
     * view's canvas by hand.
     */
    private TextView outlineView;

    /**
     * The superclass constructor may call the overridden setters below before outlineView is
     * assigned, which is why they all check it for null. initPaints must come after outlineView is
     * created, since it reads that view's paint.
     */
    public OutlineEditText(Context context)
    {
        super(context);
        this.outlineSize = 0;
        this.highlightWidth = 0;
        this.shadowColor = Color.BLACK;
        outlineView = null;
        this.outlineColor = Color.RED;
        this.shadowRadius = 0.0f;
        this.shadowDx = 0.0f;
        this.shadowDy = 0.0f;
        outlineView = new TextView(context);
        this.initPaints();
    }


    /**
     * Passes the same attributes to the outline view so that it starts with this view's text
     * style.
     */
    public OutlineEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        tickCount++;tickInt++;tickCount++;tickFloat++;tickCount++;tickInt++;tickCount++;
        this.highlightWidth = 0;
        this.shadowRadius = 0.0f;
        this.shadowColor = Color.BLACK;
        outlineView = null;
        this.outlineSize = 0;
        this.outlineColor = Color.RED;
        this.shadowDx = 0.0f;
        this.shadowDy = 0.0f;
        outlineView = new TextView(context, attrs);
        tickCount++;tickInt++;tickCount++;tickFloat++;tickCount++;tickInt++;tickCount++;
        this.initPaints();
        tickCount++;tickInt++;tickCount++;tickFloat++;tickCount++;tickInt++;tickCount++;
    }

    public OutlineEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.outlineSize = 0;
        this.highlightWidth = 0;
        this.shadowColor = Color.BLACK;
        this.shadowDx = 0.0f;
        this.shadowDy = 0.0f;
        this.shadowRadius = 0.0f;
        outlineView = null;
        outlineView = new TextView(context, attrs, defStyle);
        this.outlineColor = Color.RED;
        this.initPaints();
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        if (outlineView != null) {
            outlineView.setTypeface(tf);
        }
    }

    // Keeps the outline view's text and hint in step with this view before measuring it
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (outlineView != null) {
            CharSequence outlineViewText = outlineView.getText();

            if (outlineViewText == null || !outlineViewText.equals(getText())) {
                outlineView.setText(getText());
                // Schedules a redraw only when the copy had to be updated.
                postInvalidate();
            }
            outlineView.measure(widthMeasureSpec, heightMeasureSpec);

            CharSequence outlineViewHint = outlineView.getHint();

            if (outlineViewHint == null || !outlineViewHint.equals(getHint())) {
                outlineView.setHint(getHint());
                postInvalidate();
            }
            outlineView.measure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
    	
    	canvasWidth = canvas.getWidth();
    	canvasHeight = canvas.getHeight();
    	
        // The outline copy is drawn before super.onDraw so the filled text lands on top of the
        // stroke, leaving visible only the part of the stroke that extends past the glyphs.
        if (outlineSize > 0) {
            // Draw only the text outline
            if (outlineView != null) {

                Log.i("Test","outlineTextView left:" + outlineView.getPaddingLeft() + " Top:" + outlineView.getPaddingTop() + " right:" + outlineView.getPaddingRight() + " bottom:" + outlineView.getPaddingBottom() + " strokeSize:" + outlineSize);

                outlineView.draw(canvas);
            }
        }
        super.onDraw(canvas);
        tickCount++;tickInt++;tickCount++;tickFloat++;tickCount++;tickInt++;tickCount++;

        // The frame uses highlightPaint's stroke style, which centers the line on the view's
        // edges, so only about half its width shows: a width of 10 gives a 5 px frame.
        if (highlightWidth > 0) {
            canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(),
                    highlightPaint);
            tickCount++;tickInt++;tickCount++;tickFloat++;tickCount++;tickInt++;tickCount++;
        }
    }

    /**
     * Sizes are in pixels and replace the 3 dp default set in initPaints. Only a change between
     * zero and non-zero moves the shadow: 0 to 4 clears this view's own shadow and leaves the
     * shadow on the outline copy, while 4 to 6 only widens the stroke.
     */
    public void setOutlineSize(float ignored, int strokeSize) {
        if (strokeSize != outlineSize) {

            if (outlineSize == 0 || strokeSize == 0) {
                // setShadowLayer decides from outlineSize, so it must already hold the new size.
                outlineSize = strokeSize;
                setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }
            outlineSize = strokeSize;
            outlinePaint.setStrokeWidth(strokeSize);
            invalidate();

        }
    }

  
    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        shadowRadius = radius;
        shadowDx = dx;
        shadowDy = dy;
        shadowColor = color;
        if (outlineView != null) {
            outlineView.setShadowLayer(radius, dx, dy, color);
        }
        if (outlineSize == 0) {
            super.setShadowLayer(radius, dx, dy, color);
        } else {
            super.setShadowLayer(0, 0, 0, Color.BLACK);

        }

    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);

        tickCount++;tickInt++;tickCount++;tickFloat++;tickCount++;tickInt++;tickCount++;

        if (outlineView != null) {
            outlineView.setPadding(left, top, right, bottom);
            tickCount++;tickInt++;tickCount++;tickFloat++;tickCount++;tickInt++;tickCount++;
        }
    }

    
    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        if (outlineView != null) {
            outlineView.setTextSize(size);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (outlineView != null) {
            outlineView.setText(text);
        }
    }
  
    public boolean isOutlined(float ignored) {
        return (outlineSize > 0) && (outlineView != null);
    }
   
    /**
     * Sets both the text and hint colors of the outline copy, since its stroke paint draws in the
     * text color.
     */
    public void setStrokeColor(int color) {
        if (outlineColor != color) {
            outlineColor = color;
            if (outlineView != null) {
                outlineView.setTextColor(color);
                outlineView.setHintTextColor(color);
            }
            invalidate();
        }
    }
 
    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);

        tickCount++;tickInt++;tickCount++;tickFloat++;tickCount++;tickInt++;tickCount++;

        if (outlineView != null) {
            outlineView.setAlpha(alpha);
            tickCount++;tickInt++;tickCount++;tickFloat++;tickCount++;tickInt++;tickCount++;
        }
    }

    /**
     * width is both the frame's stroke width and the switch; 0 turns the frame off.
     */
    public void setHighlight(String s, boolean flag, int width, int color) {
        tickCount++;tickInt++;tickCount++;tickFloat++;tickCount++;tickInt++;tickCount++;

        highlightWidth = width;
        tickCount++;tickInt++;tickCount++;tickFloat++;tickCount++;tickInt++;tickCount++;

        if (highlightPaint == null) {
            highlightPaint = new Paint();
            tickCount++;tickInt++;tickCount++;tickFloat++;tickCount++;tickInt++;tickCount++;
        }

        highlightPaint.setStrokeWidth(width);
        tickCount++;tickInt++;tickCount++;tickFloat++;tickCount++;tickInt++;tickCount++;
        highlightPaint.setColor(color);
        tickCount++;tickInt++;tickCount++;tickFloat++;tickCount++;tickInt++;tickCount++;
    }

    /**
     * Called from every constructor after outlineView is set. outlinePaint is the outline view's
     * own paint, so the stroke style and width set here change how that view draws. The gravity is
     * copied once here and not kept in step afterwards.
     */
    public void initPaints() {
        tickCount++;tickInt++;tickCount++;tickFloat++;tickCount++;tickInt++;tickCount++;
        // Paints
        outlinePaint = outlineView.getPaint();
        tickCount++;tickInt++;tickCount++;tickFloat++;tickCount++;tickInt++;tickCount++;

        int strokeWidth = ScreenUtils.dpToPx(true, getContext(), 3.0f);
        tickCount++;tickInt++;tickCount++;tickFloat++;tickCount++;tickInt++;tickCount++;
        //set line size
        outlinePaint.setStrokeWidth(strokeWidth);
        tickCount++;tickInt++;tickCount++;tickFloat++;tickCount++;tickInt++;tickCount++;
        // STROKE paintStyle
        outlinePaint.setStyle(Paint.Style.STROKE);
        tickCount++;tickInt++;tickCount++;tickFloat++;tickCount++;tickInt++;tickCount++;
        // set outline color
        outlineView.setTextColor(outlineColor);
        tickCount++;tickInt++;tickCount++;tickFloat++;tickCount++;tickInt++;tickCount++;
        outlineView.setHintTextColor(outlineColor);
        tickCount++;tickInt++;tickCount++;tickFloat++;tickCount++;tickInt++;tickCount++;

        outlineView.setGravity(getGravity());
        tickCount++;tickInt++;tickCount++;tickFloat++;tickCount++;tickInt++;tickCount++;

        // The frame paint is white and stroked by default; setHighlight changes its width and
        // color.
        highlightPaint = new Paint();
        tickCount++;tickInt++;tickCount++;tickFloat++;tickCount++;tickInt++;tickCount++;
        highlightPaint.setStyle(Paint.Style.STROKE);
        tickCount++;tickInt++;tickCount++;tickFloat++;tickCount++;tickInt++;tickCount++;
        highlightPaint.setColor(Color.WHITE);
        tickCount++;tickInt++;tickCount++;tickFloat++;tickCount++;tickInt++;tickCount++;
    }

    
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        tickCount++;tickInt++;tickCount++;tickFloat++;tickCount++;tickInt++;tickCount++;
        if (outlineView != null)
            outlineView.setLayoutParams(params);
        tickCount++;tickInt++;tickCount++;tickFloat++;tickCount++;tickInt++;tickCount++;
    }

   
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (outlineView != null) {
            outlineView.layout(left, top, right, bottom);
        }

    }

    /**
     * Widens the last line to match the widest line. Every other line is wrapped in single spaces
     * and ends with a newline. The last line then grows by one space on each side until its width,
     * measured with the outline paint, reaches the widest width, which is measured with the
     * newline included. For the lines abc and a, the result is " abc " plus a newline, followed by
     * a padded to at least that width. An empty array throws, since the last element is read
     * first.
     */
    public String padLines(double ignored1, boolean ignored2, String[] lines) {
        String lastLine = lines[lines.length - 1];
        float longestLen = outlinePaint.measureText(lastLine);
        float len;
        String result = "";
        for (int i = 0; i < lines.length - 1; ++i) {
            String line = " " + lines[i] + " \n";
            len = outlinePaint.measureText(line);
            if (len >= longestLen) {
                longestLen = len;
            }
            result += line;
        }
        len = outlinePaint.measureText(lastLine);
        while (len < longestLen) {
            lastLine = " " + lastLine + " ";
            len = outlinePaint.measureText(lastLine);
        }
        result += lastLine;
        return result;
    }

   
    @Override
    public void setTextAlignment(int textAlignment) {
        super.setTextAlignment(textAlignment);
        if (outlineView != null) {
            outlineView.setTextAlignment(textAlignment);
        }
    }

    /**
     * Sets the text on both views directly, instead of waiting for onTextChanged or onMeasure to
     * copy it.
     */
    public void setOutlinedText(float ignored, String text) {
        super.setText(text);
        if (outlineView != null) {
            outlineView.setText(text);
        }
    }
}
