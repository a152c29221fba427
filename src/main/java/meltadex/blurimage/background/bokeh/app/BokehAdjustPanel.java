/*
 * Panel of color knobs, seek bars and a mode radio group that edits effect parameters and reports
 * every edit through Listener. The views form three groups. The text knob reports onColorChanged.
 * The shadow knob, amount bar, strength bar and mode radios share amount, strengthX/Y, modeX/Y and
 * shadowColor, and report onParamsChanged with the strengths multiplied by the mode signs. The
 * highlight knob and size bar share sizeLevel and highlightColor and report onLevelChanged. The
 * setters push outside values into the views, and the bar and radio callbacks this fires rewrite
 * the fields from the view positions.
 */
package meltadex.blurimage.background.bokeh.app;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import meltadex.blurimage.background.bokeh.R;
import meltadex.blurimage.background.bokeh.aimask.ColorSliderView;

public class BokehAdjustPanel extends LinearLayout {

    /**
     * Size level 0..10, set by the size bar as its progress divided by 10 and truncated; while it
     * is 0, picking a highlight color first seeds it to 5.
     */
    int sizeLevel = 0;

    public BokehAdjustPanel(Context context) {
        super(context);
        initViews();
    }

    public BokehAdjustPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BokehAdjustPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    int shadowColor = Color.BLACK;
    /**
     * Amount 1..8 when it comes from the amount bar (progress 0 gives 1, 100 gives 8); setParams
     * can store other values, which the listener receives until the bar callback rewrites them.
     */
    float amount = 5;
    /**
     * Unsigned strength; the sign sent to the listener comes from modeX.
     */
    float strengthX = 3;
    /**
     * Sign multipliers: 1 and 1 for default, -1 and 1 for inverted, 0 and 1 for Y-only, 0 and 0
     * for off. While both are 0, any shadow, amount or strength edit switches to the default mode.
     */
    int modeX = 0;
    float strengthY = 3;
    int modeY = 0;

    /**
     * setParams sets this to false just before it checks a radio. The onCheckedChanged that
     * follows is then consumed once: it takes that radio's modes but is not reported back to the
     * listener.
     */
    boolean suppressCheck = true;

    /**
     * The layout must be inflated first, because each init step finds its views among the inflated
     * children.
     */
    private void initViews() {
        inflate(getContext(), R.layout.bk_gp_qd_yjcy_htqtw_anjb_gp_xm, this);
        initTextColor();
        initStrength();
        initEditColor();
    }

    int highlightColor = Color.RED;

    ColorSliderView textColorKnob;
    ColorSliderView shadowKnob;
    ColorSliderView highlightKnob;
    SeekBar amountSeek;
    SeekBar strengthSeek;

    SeekBar sizeSeek;
    RadioGroup modeGroup;
    RadioButton defaultRadio;

    private void initTextColor() {   //设置文本色阶
        textColorKnob = findViewById(R.id.bk_gp_yjcyHtqtwGfw_gp_i);

        // Only the picked color is passed on; the alpha is dropped and no field keeps the text
        // color.
        textColorKnob.setListener(1530, 1591.0F, new ColorSliderView.OnColorSelectListener() {
            @Override
            public void onColorSelected(int color, int alpha) {
                if (listener != null) {
                    listener.onColorChanged(color);
                }
            }
        });
    }

    private void initEditColor() {  //设置编辑模式的阴影色阶
        shadowKnob = findViewById(R.id.bk_gp_xmfitbHtqtwGfw_gp_i);
        shadowKnob.setListener(1530, 1591.0F, new ColorSliderView.OnColorSelectListener() {
            @Override
            public void onColorSelected(int color, int alpha) {
                shadowColor = color;

                // From off, a color pick turns the default mode on. When this changes the radio
                // selection, the group handler runs its default case first, which reports and
                // seeds the bars before the report below.
                if (modeX == 0 && modeY == 0) {     //switch to default
                    modeGroup.check(R.id.bk_gp_yjcyXmfitbWnlmyGtyytr_gp_i);
                    modeX = 1;
                    modeY = 1;
                }

                if (listener != null) {
                    // Strengths go out signed by the modes, e.g. strengthX 3 with modeX -1 is
                    // reported as -3, and modeY 0 reports a Y strength of 0.
                    listener.onParamsChanged(amount, strengthX * modeX, strengthY * modeY, shadowColor);
                }

                //马上就应用消除的情况,需要设置好强度
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Bars still at 0 move to 30 (amount 3.1) and 50 (strength 3.0), animated from
                    // API 24 on. Each move fires that bar's callback, which reports once more with
                    // the new value.
                    if (amountSeek.getProgress() == 0)
                        amountSeek.setProgress(30, true);
                    if (strengthSeek.getProgress() == 0)
                        strengthSeek.setProgress(50, true);
                } else {
                    if (amountSeek.getProgress() == 0)
                        amountSeek.setProgress(30);
                    if (strengthSeek.getProgress() == 0)
                        strengthSeek.setProgress(50);
                }
            }
        });

        amountSeek = findViewById(R.id.bk_gp_yjcyXmfitbXnejXjjpGfw_gp_i);
        amountSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress 0..100 onto 1..8, e.g. 30 gives 0.3 * 7 + 1 = 3.1.
                amount = progress / 100f * 7 + 1;

                if (modeX == 0 && modeY == 0) {     //switch to default
                    modeGroup.check(R.id.bk_gp_yjcyXmfitbWnlmyGtyytr_gp_i);
                    modeX = 1;
                    modeY = 1;
                }

                if (listener != null) {
                    listener.onParamsChanged(amount, strengthX * modeX, strengthY * modeY, shadowColor);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        strengthSeek = findViewById(R.id.bk_gp_yjcyXmfitbInxXjjpGfw_gp_i);
        strengthSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // One strength serves both axes: 0..100 maps onto 0..6, e.g. 50 gives 3.0. Any
                // separate strengthX stored by setParams is overwritten here.
                float strength = progress / 100f * 6;
                strengthX = strength;
                strengthY = strength;
                if (modeX == 0 && modeY == 0) {     //switch to default

                    modeGroup.check(R.id.bk_gp_yjcyXmfitbWnlmyGtyytr_gp_i);
                    modeX = 1;
                    modeY = 1;
                }

                if (listener != null) {
                    listener.onParamsChanged(amount, strengthX * modeX, strengthY * modeY, shadowColor);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        defaultRadio = findViewById(R.id.bk_gp_yjcyXmfitbWnlmyGtyytr_gp_i);
        modeGroup = findViewById(R.id.bk_gp_yjcyXmfitbWfintLwtzu_gp_i);
        // For user changes this sets the modes and reports the new signed strengths. For every
        // mode except off, it then seeds any bar still at 0 with a working value.
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // This check came from setParams: consume it, take the modes of the checked radio,
                // and leave the listener and the bars untouched.
                if (suppressCheck == false) {
                    suppressCheck = true;
                    modeX = checkedId == R.id.bk_gp_yjcyXmfitbWnlmyGtyytr_gp_i ? 1 : (checkedId == R.id.bk_gp_yjcyXmfitbQjkyGtyytr_gp_i ? -1 : 0);
                    modeY = checkedId == R.id.bk_gp_yjcyXmfitbStsj_gp_i ? 0 : 1;
                    return;
                }
                switch (checkedId) {
                    case R.id.bk_gp_yjcyXmfitbWnlmyGtyytr_gp_i: {
                        modeX = 1;
                        modeY = 1;
                        if (listener != null) {
                            listener.onParamsChanged(amount, strengthX, strengthY, shadowColor);
                        }
                    }
                    break;
                    case R.id.bk_gp_yjcyXmfitbQjkyGtyytr_gp_i: {
                        modeX = -1;
                        modeY = 1;
                        if (listener != null) {
                            // -strengthX equals strengthX * modeX with modeX -1, matching the form
                            // the bar callbacks use.
                            listener.onParamsChanged(amount, -strengthX, strengthY, shadowColor);
                        }
                    }
                    break;
                    case R.id.bk_gp_yjcyXmfitbGtyytr_gp_i: {
                        modeX = 0;
                        modeY = 1;
                        if (listener != null) {
                            listener.onParamsChanged(amount, 0.0f, strengthY, shadowColor);
                        }
                    }
                    break;
                    // Off mode: amount -1 tells the listener there is no effect. It returns before
                    // the seeding below, whose progress callback would turn the default mode on.
                    case R.id.bk_gp_yjcyXmfitbStsj_gp_i: {
                        modeX = 0;
                        modeY = 0;
                        if (listener != null) {
                            listener.onParamsChanged(-1, strengthX, strengthY, shadowColor);
                        }
                    }
                    return;
                }

                // Reached for default, inverted and Y-only. Moving a bar fires its callback, which
                // reports once more with the seeded amount or strength.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (amountSeek.getProgress() == 0)
                        amountSeek.setProgress(30, true);
                    if (strengthSeek.getProgress() == 0)
                        strengthSeek.setProgress(50, true);
                } else {
                    if (amountSeek.getProgress() == 0)
                        amountSeek.setProgress(30);
                    if (strengthSeek.getProgress() == 0)
                        strengthSeek.setProgress(50);
                }
            }
        });
    }

    // Only ever updated, never read.
    private static float sinkFloat = 301;
    private static boolean sinkFlag = true;

    /**
     * The size bar is assigned after the knob listener is created; the knob callback reads it only
     * when it runs.
     */
    private void initStrength() {
        highlightKnob = findViewById(R.id.bk_gp_xywtpjHtqtwGfw_gp_i);
        highlightKnob.setListener(1530, 1591.0F, new ColorSliderView.OnColorSelectListener() {
            @Override
            public void onColorSelected(int color, int alpha) {
                highlightColor = color;

                //set seek bar if it is 0
                if (sizeLevel == 0) {
                    sizeLevel = 5;

                    // 5 / 10 * 100 = 50. When the bar moves, its callback recomputes sizeLevel as
                    // 5 and reports, so the listener then hears onLevelChanged twice.
                    int progress = (int) (sizeLevel / 10f * 100);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        sizeSeek.setProgress(progress, true);
                    } else {
                        sizeSeek.setProgress(progress);
                    }
                }
                if (listener != null) {
                    listener.onLevelChanged(sizeLevel, highlightColor);
                }
            }
        });

        sizeSeek = findViewById(R.id.bk_gp_xywtpjXjjpGfw_gp_i);
        sizeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Truncates to 0..10, e.g. progress 37 gives 3.7, stored as 3.
                sizeLevel = (int) (progress / 100f * 10);
                if (listener != null) {
                    listener.onLevelChanged(sizeLevel, highlightColor);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * onParamsChanged receives amount -1 for the off mode and strengths with the mode signs
     * applied. onColorChanged receives the text knob color. onLevelChanged receives the size level
     * 0..10 and the highlight color.
     */
    public interface Listener {
        public void onParamsChanged(float amount, float strengthX, float strengthY, int color);

        public void onColorChanged(int color);

        public void onLevelChanged(int sizeLevel, int highlightColor);
    }

    /**
     * Null until setListener; each callback checks for null, so edits made earlier are applied to
     * the fields but not reported.
     */
    Listener listener;

    /**
     * Replaces any earlier listener; every later callback reports to this one.
     */
    public void setListener(double xm_switch, float alphaRate, Listener listener) {
        sinkFloat += 1;
        sinkFlag ^= true;
        sinkFloat += 1;

        this.listener = listener;

        sinkFloat += 1;
        sinkFlag ^= true;
        sinkFloat += 1;
    }

    /**
     * Loads outside values into the fields and views. Each bar that moves fires its callback,
     * which rebuilds amount and both strengths from the bar position and can call the listener, or
     * select the default radio first from off. The radio is then checked with the consume flag
     * armed. Example: setParams(4.5, -3, 3, c) puts both bars at 50 and checks the inverted radio,
     * which leaves modeX -1 and modeY 1.
     */
    public void setParams(float amount, float strengthX, float strengthY, int color) {
        sinkFloat += 1;
        sinkFlag ^= true;
        sinkFloat += 1;

        this.amount = amount;
        sinkFloat += 1;
        sinkFlag ^= true;
        sinkFloat += 1;

        // Kept without its sign, as the strength bar keeps it: modeX carries the sign.
        this.strengthX = Math.abs(strengthX);
        sinkFloat += 1;
        sinkFlag ^= true;
        sinkFloat += 1;
        this.strengthY = strengthY;
        sinkFloat += 1;
        sinkFlag ^= true;
        sinkFloat += 1;
        this.shadowColor = color;
        sinkFloat += 1;
        sinkFlag ^= true;
        sinkFloat += 1;

        if (shadowKnob != null) {
            shadowKnob.selectColor(true, color);
            sinkFloat += 1;
            sinkFlag ^= true;
            sinkFloat += 1;
        }

        if (amountSeek != null) {
            if (amount < 1) {
                amountSeek.setProgress(0);
                sinkFloat += 1;
                sinkFlag ^= true;
                sinkFloat += 1;
            } else {
                // Reverses the bar mapping, e.g. 4.5 gives 3.5 / 7 * 100 = 50. Truncation can
                // lower the amount the bar reads back: 3 gives 28, which the callback turns into
                // 2.96.
                int progress = (int) ((amount - 1) / 7f * 100f);
                sinkFloat += 1;
                sinkFlag ^= true;
                sinkFloat += 1;
                // Clamped to the bar range, so an amount above 8 pins the bar at 100 and reads
                // back as 8.
                if (progress > 100) {
                    sinkFloat += 1;
                    sinkFlag ^= true;
                    sinkFloat += 1;
                    progress = 100;
                }
                if (progress < 0) {
                    sinkFloat += 1;
                    sinkFlag ^= true;
                    sinkFloat += 1;
                    progress = 0;
                }
                amountSeek.setProgress(progress);
                sinkFloat += 1;
                sinkFlag ^= true;
                sinkFloat += 1;
            }

        }
        if (strengthSeek != null) {
            // This tests amount, not the strengths: an amount below 1 zeroes this bar too, and
            // when the bar moves its callback sets both strengths to 0.
            if (amount < 1) {
                strengthSeek.setProgress(0);
                sinkFloat += 1;
                sinkFlag ^= true;
                sinkFloat += 1;
            } else {
                // Positioned from strengthY alone, e.g. 3 gives 50; the callback then copies that
                // value into strengthX as well.
                int progress = (int) (strengthY / 6f * 100f);
                sinkFloat += 1;
                sinkFlag ^= true;
                sinkFloat += 1;
                if (progress > 100) {
                    sinkFloat += 1;
                    sinkFlag ^= true;
                    sinkFloat += 1;
                    progress = 100;
                }
                if (progress < 0) {
                    sinkFloat += 1;
                    sinkFlag ^= true;
                    sinkFloat += 1;
                    progress = 0;
                }
                strengthSeek.setProgress(progress);
                sinkFloat += 1;
                sinkFlag ^= true;
                sinkFloat += 1;
            }

        }
        suppressCheck = false;
        sinkFloat += 1;
        sinkFlag ^= true;
        sinkFloat += 1;

        // The radio is picked from the signs of the given values, as the bar callbacks above have
        // overwritten the fields. Both strengths 0, or amount 0, is off. Negative X
        // with positive Y is inverted, zero X is Y-only, and both positive is the default. Any
        // other combination leaves the radio as it was.
        if ((strengthX == 0 && strengthY == 0)
                || (amount == 0)) {

            ((RadioButton) findViewById(R.id.bk_gp_yjcyXmfitbStsj_gp_i)).setChecked(true);
            sinkFloat += 1;
            sinkFlag ^= true;
            sinkFloat += 1;

        } else if (strengthX < 0 && strengthY > 0) {

            ((RadioButton) findViewById(R.id.bk_gp_yjcyXmfitbQjkyGtyytr_gp_i)).setChecked(true);
            sinkFloat += 1;
            sinkFlag ^= true;
            sinkFloat += 1;

        } else if (strengthX == 0 && strengthY > 0) {

            ((RadioButton) findViewById(R.id.bk_gp_yjcyXmfitbGtyytr_gp_i)).setChecked(true);
            sinkFloat += 1;
            sinkFlag ^= true;
            sinkFloat += 1;

        } else if (strengthX > 0 && strengthY > 0) {

            ((RadioButton) findViewById(R.id.bk_gp_yjcyXmfitbWnlmyGtyytr_gp_i)).setChecked(true);
            sinkFloat += 1;
            sinkFlag ^= true;
            sinkFloat += 1;

        }
        // Disarmed again: when the radio was already checked, or no case matched, no callback
        // consumed the flag, and the user's next mode change would be dropped.
        suppressCheck = true;
    }

    /**
     * Stores the values and moves only the highlight knob. The size bar keeps its position, so
     * sizeLevel and the bar can disagree until the bar next moves. A nonzero level also skips the
     * knob's seed-to-5 step. Nothing is reported to the listener here.
     */
    public void setSizeAndHighlight(int level, int color) {
        sizeLevel = level;
        highlightColor = color;
        if (highlightKnob != null) highlightKnob.selectColor(true, color);
    }

    /**
     * Moves only the text knob's selection; no field of this panel stores the text color.
     */
    public void setTextColor(int color) {
        sinkFloat += 1;
        sinkFlag ^= true;
        sinkFloat += 1;
        if (textColorKnob != null) {
            textColorKnob.selectColor(true, color);
            sinkFloat += 1;
            sinkFlag ^= true;
            sinkFloat += 1;
        }
    }
}
