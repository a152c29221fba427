/*
 * Runs a full-screen text editor overlay. The user types into an outlined edit text and restyles
 * it through tool panels for color, shadow and outline, for alignment, background, highlight and
 * opacity, and for font. Every panel callback updates both the live text view and one lazily
 * created TextStyle. Tab clicks clear all tab selections, select their own tab, show or hide the
 * soft keyboard and swap the matching panel into the tool container. onSizeChanged splits the
 * height between the editor and the tool panel. finishEditing shrinks the text view to its content
 * and, 100 ms later, draws it into a bitmap that goes to the listener together with the style.
 */
package meltadex.blurimage.background.bokeh.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import meltadex.blurimage.background.bokeh.BokehControlPanel;
import meltadex.blurimage.background.bokeh.R;
import meltadex.blurimage.background.bokeh.view.FontPickerView;
import meltadex.blurimage.background.bokeh.view.OutlineEditText;

import unnamed.ScreenUtils;
import unnamed.TextStyle;

/**
 * Editor overlay whose panels share one TextStyle and two padding parts. paddingOffset comes from
 * the highlight and shadowPadding from the shadow, and their sum is written to all four style
 * paddings whenever either part changes.
 */
public class TextEditorView
        extends ParentFitLayout {
    OutlineEditText editText;
    FrameLayout editorFrame;
    InputMethodManager inputMethodManager;
    /**
     * Holds at most one child, the panel of the selected tab, because each tab click empties it
     * before adding its own panel.
     */
    FrameLayout toolPanel;
    /**
     * Setting it to GONE is how finishEditing closes the editor, whether or not a bitmap was
     * produced.
     */
    View dismissArea;
    ImageView inputTab;
    ImageView colorTab;
    ImageView alignTab;
    ImageView fontTab;
    ImageView alphaTab;

    /**
     * May be null, in which case finishEditing still renders the bitmap and then drops it.
     */
    EditFinishedListener listener;
    /**
     * Stays null until the first getStyle call. Code that reads this.style directly always calls
     * getStyle first so the field is set.
     */
    TextStyle style;
    /**
     * Mirrors the style's underlined switch and is passed on as the compact flag of applyTextSize.
     */
    boolean useBackground = false;
    BokehControlPanel alignPanel;
    FontPickerView fontPanel;
    BokehAdjustPanel colorPanel;
    /**
     * Starts at 0 and becomes basePadding plus half the highlight count once the highlight
     * changes. It is summed with shadowPadding into every style padding.
     */
    int paddingOffset = 0;
    /**
     * setTextSize(float) reads these sizes in scaled pixels. The default size is used with full
     * frame height, smallTextSize with wrapped height.
     */
    int defaultTextSize = 32;
    /**
     * Set to true by the color, align and font tabs, which hide the keyboard, and back to false by
     * the input and alpha tabs.
     */
    boolean keyboardHidden = false;
    /**
     * Makes the alpha tab call finishEditing on its first click only.
     */
    boolean alphaInitialized = false;
    /**
     * Replaced in initViews by 2 dp converted to pixels, so 3 is never used after construction.
     */
    int basePadding = 3;
    /**
     * True until the color panel has been seeded from the style once; later visits keep the
     * panel's own state.
     */
    boolean colorPanelFresh = true;
    /**
     * 0 means onSizeChanged has not run yet, which is the only time dismissArea gets its height
     * set.
     */
    int lastHeight = 0;
    boolean layoutPending = false;
    /**
     * Bound to the thread that builds the view, normally the UI thread, so the delayed render in
     * finishEditing runs there.
     */
    Handler handler = new Handler();
    private static float sTick = 643.0f;
    /**
     * Extra padding so the shadow is not clipped: half the shadow radius plus the larger shadow
     * offset's magnitude.
     */
    int shadowPadding = 0;
    int smallTextSize = 22;
    /**
     * Same one-time seeding flag as colorPanelFresh, here for the align panel.
     */
    boolean alignPanelFresh = true;

    /**
     * Each of the three constructors runs initViews, so the views and listeners exist whichever
     * constructor inflation uses.
     */
    public TextEditorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        sTick = sTick + 1.0f;
        initViews(1099.0f, context);
        sTick = sTick + 1.0f;
    }

    public TextEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sTick = sTick + 1.0f;
        initViews(1099.0f, context);
        sTick = sTick + 1.0f;
    }

    public TextEditorView(Context context) {
        super(context);
        initViews(1099.0f, context);
    }

    /**
     * Inflates the editor layout into this view, keeps references to the parts it resizes or
     * restyles, and wires the five tab buttons. The extra arguments are not read.
     */
    private void initViews(float logTag, Context context) {
        inflate(context, R.layout.bk_gp_qd_yjcy_jiny_anjb_gp_xm, this);
        this.dismissArea = findViewById(R.id.bk_gp_yjcyJinyHtsyfnsjw_gp_i);
        this.editText = findViewById(R.id.bk_gp_jinyYjcyAnjb_gp_i);
        this.editorFrame = findViewById(R.id.bk_gp_yjcyHtsyfnsjw_gp_i);
        this.toolPanel = findViewById(R.id.bk_gp_yjcyJinyXjyynslHtsyfnsjw_gp_i);
        this.basePadding = ScreenUtils.dpToPx(true, context, 2.0f);
        // Swallows clicks so they do not reach the views underneath.
        this.dismissArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Used by every tab and by finishEditing to show or hide the keyboard for editText.
        this.inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus in touch mode lets the input tab's requestFocus succeed, so showSoftInput has a
        // focused target.
        this.editText.setFocusable(true);
        this.editText.setFocusableInTouchMode(true);
        this.inputTab = findViewById(R.id.bk_gp_yjcy_pjdgtfwi_nrlAnjb_gp_i);
        this.colorTab = findViewById(R.id.bk_gp_yjcy_htqtw_nrlAnjb_gp_i);
        this.alignTab = findViewById(R.id.bk_gp_yjcy_xjyynsl_nrlAnjb_gp_i);
        this.fontTab = findViewById(R.id.bk_gp_yjcy_ktsy_nrlAnjb_gp_i);
        this.alphaTab = findViewById(R.id.bk_gp_yjcy_tp_nrlAnjb_gp_i);
        // Input tab: selects only itself, then focuses the text and opens the keyboard. The panel
        // currently in toolPanel is left in place.
        findViewById(R.id.bk_gp_yjcy_pjdgtfwi_htsyfnsjw_gp_i).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TextEditorView.this.resetTabSelection(true, 1106.0d);
                TextEditorView.this.inputTab.setSelected(true);
                TextEditorView.this.keyboardHidden = false;
                TextEditorView.this.editText.requestFocus();
                TextEditorView.this.inputMethodManager.showSoftInput(TextEditorView.this.editText, 0);
            }
        });
        // Color tab: hides the keyboard and shows the panel for text color, shadow and outline.
        findViewById(R.id.bk_gp_yjcy_htqtw_htsyfnsjw_gp_i).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TextEditorView.this.resetTabSelection(true, 1106.0d);
                TextEditorView.this.colorTab.setSelected(true);
                TextEditorView.this.keyboardHidden = true;
                TextEditorView.this.inputMethodManager.hideSoftInputFromWindow(TextEditorView.this.editText.getWindowToken(), 0);
                // The cached panel is removed before it is added again. Adding a view that already
                // has a parent throws IllegalStateException, and the same panel object is reused
                // on each visit.
                TextEditorView.this.toolPanel.removeAllViews();
                // Built once and kept, so slider positions survive switching tabs.
                if (TextEditorView.this.colorPanel == null) {
                    TextEditorView.this.colorPanel = new BokehAdjustPanel(TextEditorView.this.getContext());
                    TextEditorView.this.colorPanel.setListener(1316.0d, 1291.0f, new BokehAdjustPanel.Listener() {
                        @Override
                        public void onColorChanged(int color) {
                            TextEditorView.this.editText.setTextColor(color);
                            TextEditorView.this.getStyle(true).textColor = color;
                        }

                        @Override
                        public void onParamsChanged(float radius, float dx, float dy, int shadowColor) {
                            TextEditorView.this.getStyle(true);
                            // A negative radius means no blur: the shadow layer gets radius 0, and
                            // 0 is stored so the padding below is also computed from 0.
                            if (radius < 0.0f) {
                                TextEditorView.this.editText.setShadowLayer(0.0f, dx, dy, shadowColor);
                                TextEditorView.this.style.shadowRadius = 0.0f;
                            } else {
                                TextEditorView.this.editText.setShadowLayer(radius, dx, dy, shadowColor);
                                TextEditorView.this.style.shadowRadius = radius;
                            }
                            TextEditorView.this.style.shadowDx = dx;
                            TextEditorView.this.style.shadowDy = dy;
                            TextEditorView.this.style.shadowColor = shadowColor;
                            // Keeps the offset with the larger magnitude, sign included; its
                            // absolute value is taken on the next line.
                            float shadowOffset = Math.abs(TextEditorView.this.style.shadowDx) > Math.abs(TextEditorView.this.style.shadowDy) ? TextEditorView.this.style.shadowDx : TextEditorView.this.style.shadowDy;
                            // Example: radius 8, dx 3, dy -5 picks -5, so shadowPadding = (int)(4
                            // + 5) = 9. With paddingOffset 7 every padding becomes 16.
                            TextEditorView.this.shadowPadding = (int) (TextEditorView.this.style.shadowRadius / 2.0f + Math.abs(shadowOffset));
                            TextEditorView.this.style.paddingLeft = TextEditorView.this.paddingOffset + TextEditorView.this.shadowPadding;
                            TextEditorView.this.style.paddingTop = TextEditorView.this.paddingOffset + TextEditorView.this.shadowPadding;
                            TextEditorView.this.style.paddingRight = TextEditorView.this.paddingOffset + TextEditorView.this.shadowPadding;
                            TextEditorView.this.style.paddingBottom = TextEditorView.this.paddingOffset + TextEditorView.this.shadowPadding;
                            TextEditorView.this.editText.setPadding(TextEditorView.this.style.paddingLeft, TextEditorView.this.style.paddingTop, TextEditorView.this.style.paddingRight, TextEditorView.this.style.paddingBottom);
                        }

                        @Override
                        public void onLevelChanged(int highlightLevel, int highlightColor) {
                            // Keeps the outline on the view and in the style in step, so the
                            // seeding block can restore the same width and color.
                            TextEditorView.this.editText.setOutlineSize(1633.0f, highlightLevel);
                            TextEditorView.this.editText.setStrokeColor(highlightColor);
                            TextEditorView.this.getStyle(true).outlineWidth = highlightLevel;
                            TextEditorView.this.getStyle(true).outlineColor = highlightColor;
                        }
                    });
                }
                // Seeds the panel from the style only the first time, so a panel shown before any
                // edit starts from TextStyle's defaults.
                if (TextEditorView.this.colorPanelFresh) {
                    TextEditorView.this.colorPanelFresh = false;
                    TextEditorView.this.getStyle(true);
                    TextEditorView.this.colorPanel.setTextColor(TextEditorView.this.style.textColor);
                    TextEditorView.this.colorPanel.setSizeAndHighlight(TextEditorView.this.style.outlineWidth, TextEditorView.this.style.outlineColor);
                    TextEditorView.this.colorPanel.setParams(TextEditorView.this.style.shadowRadius, TextEditorView.this.style.shadowDx, TextEditorView.this.style.shadowDy, TextEditorView.this.style.shadowColor);
                }
                TextEditorView.this.toolPanel.addView(TextEditorView.this.colorPanel);
            }
        });
        // Align tab: hides the keyboard and shows the panel for alignment, background, highlight,
        // underline switch and opacity.
        findViewById(R.id.bk_gp_yjcy_xjyynsl_htsyfnsjw_gp_i).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TextEditorView.this.resetTabSelection(true, 1106.0d);
                TextEditorView.this.alignTab.setSelected(true);
                TextEditorView.this.keyboardHidden = true;
                TextEditorView.this.inputMethodManager.hideSoftInputFromWindow(TextEditorView.this.editText.getWindowToken(), 0);
                TextEditorView.this.toolPanel.removeAllViews();
                if (TextEditorView.this.alignPanel == null) {
                    TextEditorView.this.alignPanel = new BokehControlPanel(TextEditorView.this.getContext());
                    TextEditorView.this.alignPanel.setListener(1008, true, 1088.0d, new BokehControlPanel.Listener() {
                        @Override
                        public void onColorAndIntensityChanged(int color, float value) {
                            // The seeding block below reads this panel's values back from the same
                            // style fields (the highlight count from highlightWidth), so both sides
                            // must change together.
                            TextEditorView.this.getStyle(true);
                            TextEditorView.this.style.backgroundIntensity = value;
                            TextEditorView.this.style.backgroundColor = color;
                            // Intensity becomes the alpha byte over the color's RGB (the 16777215
                            // mask). Example: value 0.5 gives (int)127.5 = 127, so alpha 0x7F.
                            // Values at or below 0.01 clear the background.
                            if (value > 0.01d) {
                                TextEditorView.this.editText.setBackgroundColor(((((int) (255.0f * value)) & 0xff) << 24) | (16777215 & color));
                            } else {
                                TextEditorView.this.editText.setBackgroundColor(Color.TRANSPARENT);
                            }
                        }

                        @Override
                        public void onCountAndColorChanged(int count, int color) {
                            TextEditorView.this.getStyle(true);
                            // Integer division rounds the half down. Example: basePadding 6 and
                            // count 5 give paddingOffset 6 + 2 = 8, while count 0 or less leaves
                            // paddingOffset at basePadding.
                            if (count > 0) {
                                TextEditorView.this.editText.setHighlight("m_rder01", true, count, color);
                                TextEditorView.this.paddingOffset = TextEditorView.this.basePadding + count / 2;
                            } else {
                                TextEditorView.this.editText.setHighlight("m_rder01", true, 0, color);
                                TextEditorView.this.paddingOffset = TextEditorView.this.basePadding;
                            }
                            // Combines the new highlight part with the current shadow part, the
                            // same sum the shadow callback writes.
                            TextEditorView.this.style.paddingLeft = TextEditorView.this.paddingOffset + TextEditorView.this.shadowPadding;
                            TextEditorView.this.style.paddingTop = TextEditorView.this.paddingOffset + TextEditorView.this.shadowPadding;
                            TextEditorView.this.style.paddingRight = TextEditorView.this.paddingOffset + TextEditorView.this.shadowPadding;
                            TextEditorView.this.style.paddingBottom = TextEditorView.this.paddingOffset + TextEditorView.this.shadowPadding;
                            TextEditorView.this.editText.setPadding(TextEditorView.this.style.paddingLeft, TextEditorView.this.style.paddingTop, TextEditorView.this.style.paddingRight, TextEditorView.this.style.paddingBottom);
                            TextEditorView.this.style.highlightWidth = count;
                            TextEditorView.this.style.highlightColor = color;
                        }

                        @Override
                        public void onOpacityChanged(float opacity) {
                            // View alpha fades text, outline and background together. The stored
                            // value is what the seeding block restores.
                            TextEditorView.this.editText.setAlpha(opacity);
                            TextEditorView.this.getStyle(true).opacity = opacity;
                        }

                        @Override
                        public void onTextAlignChanged(int alignment) {
                            // The int is passed straight to View.setTextAlignment and stored, so
                            // it must be one of that method's TEXT_ALIGNMENT constants.
                            TextEditorView.this.editText.setTextAlignment(alignment);
                            TextEditorView.this.getStyle(true);
                            TextEditorView.this.style.textAlign = alignment;
                            int lpad = TextEditorView.this.editText.getPaddingLeft();
                            int rpad = TextEditorView.this.editText.getPaddingRight();
                            int tpad = TextEditorView.this.editText.getPaddingTop();
                            int bpad = TextEditorView.this.editText.getPaddingBottom();
                            // Change the padding and restore it to force a relayout with the new alignment.
                            TextEditorView.this.editText.setPadding(0, 2, 3, 4);
                            TextEditorView.this.editText.setPadding(lpad, tpad, rpad, bpad);
                        }

                        @Override
                        public void onSwitchChanged(boolean underlined) {
                            // The switch drives both the stored underlined flag and the compact
                            // text size. finishEditing reads the same flag to clear the background
                            // before rendering.
                            TextEditorView.this.getStyle(true);
                            TextEditorView.this.style.underlined = underlined;
                            TextEditorView.this.useBackground = underlined;
                            TextEditorView.this.applyTextSize('a', 878.0d, 883.0f, TextEditorView.this.useBackground);
                        }
                    });
                }
                // Seeds the align panel from the style once, then reapplies the stored paddings to
                // the text view.
                if (TextEditorView.this.alignPanelFresh) {
                    TextEditorView.this.alignPanelFresh = false;
                    TextEditorView.this.getStyle(true);
                    TextEditorView.this.alignPanel.setTextAlign(TextEditorView.this.style.textAlign);
                    TextEditorView.this.alignPanel.setIntensity('o', 'v', 468, TextEditorView.this.style.backgroundColor, TextEditorView.this.style.backgroundIntensity);
                    TextEditorView.this.alignPanel.setCount("m_rder01", true, TextEditorView.this.style.highlightWidth, TextEditorView.this.style.highlightColor);
                    TextEditorView.this.alignPanel.setSwitchOn(620.0d, 667.0f, TextEditorView.this.style.underlined);
                    TextEditorView.this.alignPanel.setOpacity('i', 655.0f, 668.0d, TextEditorView.this.style.opacity);
                    TextEditorView.this.editText.setPadding(TextEditorView.this.style.paddingLeft, TextEditorView.this.style.paddingTop, TextEditorView.this.style.paddingRight, TextEditorView.this.style.paddingBottom);
                }
                TextEditorView.this.toolPanel.addView(TextEditorView.this.alignPanel);
            }
        });
        // Font tab: hides the keyboard and shows the font picker. Unlike the other panels, it is
        // never seeded from the style.
        findViewById(R.id.bk_gp_yjcy_ktsy_htsyfnsjw_gp_i).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TextEditorView.this.resetTabSelection(true, 1106.0d);
                TextEditorView.this.fontTab.setSelected(true);
                TextEditorView.this.keyboardHidden = true;
                TextEditorView.this.inputMethodManager.hideSoftInputFromWindow(TextEditorView.this.editText.getWindowToken(), 0);
                TextEditorView.this.toolPanel.removeAllViews();
                if (TextEditorView.this.fontPanel == null) {
                    TextEditorView.this.fontPanel = new FontPickerView(TextEditorView.this.getContext());
                    TextEditorView.this.fontPanel.setFontSelectListener(true, 961.0f, 991.0f, new FontPickerView.FontSelectListener() {
                        @Override
                        public void onFontSelected(Typeface typeface) {
                            TextEditorView.this.editText.setTypeface(typeface);
                            TextEditorView.this.getStyle(true).typeface = typeface;
                        }
                    });
                }
                TextEditorView.this.toolPanel.addView(TextEditorView.this.fontPanel);
            }
        });
        // Alpha tab: it adds no panel and leaves the keyboard state alone. Its first click starts
        // finishEditing, and later clicks only move the tab selection.
        findViewById(R.id.bk_gp_yjcy_tp_htsyfnsjw_gp_i).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TextEditorView.this.keyboardHidden = false;
                TextEditorView.this.resetTabSelection(true, 1106.0d);
                TextEditorView.this.alphaTab.setSelected(true);
                if (!TextEditorView.this.alphaInitialized) {
                    TextEditorView.this.alphaInitialized = true;
                    TextEditorView.this.finishEditing("m_licked2", 'd', true);
                }
            }
        });
    }

    /**
     * Must be set before finishEditing's delayed render runs, or the rendered bitmap is dropped.
     */
    public void setListener(EditFinishedListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the single shared style, creating a default TextStyle on the first call. Its
     * argument is not read.
     */
    private TextStyle getStyle(boolean param) {
        sTick = sTick + 1.0f;
        if (this.style == null) {
            this.style = new TextStyle();
            sTick = sTick + 1.0f;
        }
        return this.style;
    }

    /**
     * Sizes the editor around the visible height h against cachedHeight, which this class reads
     * but never sets.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only on the first size change does dismissArea get the full cachedHeight. The cast
        // requires dismissArea's parent in the layout to be a RelativeLayout.
        if (this.lastHeight == 0) {
            RelativeLayout.LayoutParams dismissParams = (RelativeLayout.LayoutParams) this.dismissArea.getLayoutParams();
            if (dismissParams == null) {
                dismissParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cachedHeight);
            }
            dismissParams.height = cachedHeight;
            this.dismissArea.setLayoutParams(dismissParams);
        }
        // lastHeight is updated before the comparison, so the check below uses the new height.
        this.lastHeight = h;
        // When h differs from cachedHeight, for example when the keyboard takes space, the tool
        // panel gets the difference and the editor gets h minus 40 dp. Example: cachedHeight 2000
        // and h 1200 give a 800 px tool panel. When h equals cachedHeight, nothing here is
        // resized.
        if (cachedHeight != this.lastHeight) {
            LinearLayout.LayoutParams toolParams = (LinearLayout.LayoutParams) this.toolPanel.getLayoutParams();
            if (toolParams == null) {
                toolParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cachedHeight - this.lastHeight);
            }
            toolParams.height = cachedHeight - this.lastHeight;
            this.toolPanel.setLayoutParams(toolParams);
            int editorHeight = this.lastHeight - ScreenUtils.dpToPx(true, getContext(), 40.0f);
            // The casts match the parents in the inflated layout: editText sits in a FrameLayout,
            // editorFrame and toolPanel in LinearLayouts. Another parent type would throw
            // ClassCastException.
            FrameLayout.LayoutParams editTextParams = (FrameLayout.LayoutParams) this.editText.getLayoutParams();
            if (editTextParams == null) {
                editTextParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, editorHeight);
            }
            editTextParams.height = editorHeight;
            this.editText.setLayoutParams(editTextParams);
            LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) this.editorFrame.getLayoutParams();
            if (frameParams == null) {
                frameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, editorHeight);
            }
            frameParams.height = editorHeight;
            this.editorFrame.setLayoutParams(frameParams);
            // Reveals the tool panel once it has a computed height.
            this.toolPanel.setVisibility(View.VISIBLE);
            this.dismissArea.requestLayout();
        }
    }

    /**
     * Deselects all five tabs so each click handler ends with exactly its own tab selected. The
     * arguments are not read.
     */
    private void resetTabSelection(boolean param, double flag) {
        sTick = sTick + 1.0f;
        this.inputTab.setSelected(false);
        sTick = sTick + 1.0f;
        this.colorTab.setSelected(false);
        sTick = sTick + 1.0f;
        this.alignTab.setSelected(false);
        sTick = sTick + 1.0f;
        this.fontTab.setSelected(false);
        sTick = sTick + 1.0f;
        this.alphaTab.setSelected(false);
        sTick = sTick + 1.0f;
    }

    /**
     * Closes the editor. With text, it renders the text view to a bitmap and passes it to the
     * listener. Empty text or missing layout params close it with no callback. The three arguments
     * are not read.
     */
    public void finishEditing(String param, char tag, boolean motionEvent) {
        // Empty or null text skips rendering and the callback, and only hides the keyboard and the
        // overlay.
        if (TextUtils.isEmpty(this.editText.getText())) {
            this.inputMethodManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
            this.dismissArea.setVisibility(View.GONE);
            return;
        }
        final FrameLayout.LayoutParams editTextParams = (FrameLayout.LayoutParams) this.editText.getLayoutParams();
        if (editTextParams == null || this.editorFrame.getLayoutParams() == null) {
            this.inputMethodManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
            this.dismissArea.setVisibility(View.GONE);
            return;
        }
        // Hidden so the cursor is not drawn into the bitmap.
        this.editText.setCursorVisible(false);
        getStyle(true);
        // In underlined mode the background fill is cleared, and the highlight is redrawn with
        // color 0 but the same width, before rendering.
        if (this.style.underlined) {
            this.editText.setBackgroundColor(Color.TRANSPARENT);
            this.editText.setHighlight("m_rder01", true, this.style.highlightWidth, 0);
        }
        // The style keeps the text as typed, while the rendered copy below is trimmed and padded.
        this.style.text = this.editText.getText().toString();
        String text = this.style.text.trim();
        // Outlined text with several lines is handed to padLines; a single line, or text without
        // outline, just gets one space on each side, so "Hi" renders as " Hi ".
        if (this.editText.isOutlined(1405.0f)) {
            String[] lines = text.split("\n");
            if (lines.length > 1) {
                text = this.editText.padLines(932.0d, true, lines);
            } else {
                text = " " + text + " ";
            }
        } else {
            text = " " + text + " ";
        }
        this.editText.setOutlinedText(1303.0f, text);
        // Wrap content on both axes, so the next layout pass shrinks the view to the text before
        // the delayed draw reads its size.
        editTextParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        editTextParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.editText.setLayoutParams(editTextParams);
        // Render after the relayout so the text view has its wrapped size.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int w = TextEditorView.this.editText.canvasWidth;
                // createBitmap throws on a width or height of 0 or less. The width falls back to
                // the screen width, and the height falls back to the frame height, then to
                // cachedHeight.
                if (w <= 0) {
                    w = ScreenUtils.getScreenWidth("m_enWidth1", 'd', TextEditorView.this.getContext());
                }
                int h = TextEditorView.this.editText.canvasHeight;
                if (h <= 0) {
                    h = TextEditorView.this.editorFrame.getLayoutParams().height;
                }
                if (h <= 0) {
                    h = TextEditorView.this.cachedHeight;
                }
                Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp);
                // The view draws at its own origin, so content beyond w by h is clipped.
                TextEditorView.this.editText.draw(canvas);
                TextEditorView.this.getStyle(true);
                // Passes the shared style object itself, not a copy, so later panel edits change
                // what the listener received.
                if (TextEditorView.this.listener != null) {
                    TextEditorView.this.listener.onEditFinished(TextEditorView.this.style, bmp);
                }
                // The overlay closes only after the listener has returned.
                TextEditorView.this.inputMethodManager.hideSoftInputFromWindow(TextEditorView.this.editText.getWindowToken(), 0);
                TextEditorView.this.dismissArea.setVisibility(View.GONE);
            }
        }, 100);
    }

    /**
     * Width is always match_parent. With compact, the height wraps at smallTextSize; otherwise
     * the text uses defaultTextSize and fills the frame's height.
     */
    private void applyTextSize(char tag, double mbps, float measurement, boolean compact) {
        FrameLayout.LayoutParams editTextParams = (FrameLayout.LayoutParams) this.editText.getLayoutParams();
        // Returns without change before the views have layout params, which can happen when the
        // switch fires before the first layout.
        if (editTextParams == null || this.editorFrame.getLayoutParams() == null) {
            return;
        }
        editTextParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (compact) {
            editTextParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.editText.setTextSize(this.smallTextSize);
        } else {
            this.editText.setTextSize(this.defaultTextSize);
            // Copies the frame's current height, so it follows the last value onSizeChanged
            // computed.
            editTextParams.height = this.editorFrame.getLayoutParams().height;
        }
        this.editText.setLayoutParams(editTextParams);
    }

    /**
     * Receives the finished style and the rendered text bitmap. Called on the handler's thread
     * after the 100 ms delay.
     */
    public interface EditFinishedListener {
        void onEditFinished(TextStyle style, Bitmap bitmap);
    }
}
