/*
 * Builds a panel of bokeh controls from an inflated layout and passes every widget change to one
 * Listener. The opacity and intensity sliders report values from 0 to 1, and the count slider
 * reports a whole number up to 20. The panel also has two color pickers, a switch and a
 * text-alignment radio group. The public setters push values the other way, into the widgets.
 * SeekBar, SwitchCompat and RadioGroup fire their change callbacks on programmatic changes too, so
 * a setter call usually reaches the listener again through those handlers. Several handlers call
 * setters themselves to apply a default when a value is still zero.
 */
package meltadex.blurimage.background.bokeh;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;

import meltadex.blurimage.background.bokeh.aimask.ColorSliderView;

public class BokehControlPanel extends LinearLayout {


    /**
     * Receives every change. Each handler checks it for null, so changes made before setListener
     * are dropped, not queued.
     */
    Listener listener;

    float opacity = 1.0f;

    /**
     * Primary color, kept so the intensity slider can report it with each new intensity.
     */
    int color = Color.BLACK;
    /**
     * Item count derived from the count slider, 0 to 20. While it is 0, picking a secondary color
     * sets it to 10.
     */
    int count = 0;

    boolean switchOn = false;
    /**
     * Intensity from 0 to 1. The switch treats values below 0.05 as unset, and the primary picker
     * treats exactly 0 as unset; both then raise it to 0.5.
     */
    float intensity = 0.0f;
    boolean pending = false;

    SeekBar opacitySeekBar;

    SeekBar intensitySeekBar;
    SeekBar countSeekBar;
    SwitchCompat toggleSwitch;
    ColorSliderView primaryColorPicker;
    ColorSliderView secondaryColorPicker;

    RadioGroup alignGroup;
    RadioButton leftAlignButton;
    RadioButton centerAlignButton;
    RadioButton rightAlignButton;
    /**
     * Last requested alignment, stored even when it matches none of the three buttons.
     */
    int textAlign = View.TEXT_ALIGNMENT_CENTER;
    private static int counter = 528;
    /**
     * Secondary color, reported together with the count.
     */
    int secondaryColor = Color.WHITE;

    public BokehControlPanel(Context context) {
        super(context);
        counter++;
        initView(521f+578f, context);
        counter++;
    }

    public BokehControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        counter++;
        initView(521f+578f, context);
        counter++;
    }

    public BokehControlPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        counter++;
        initView(521f+578f, context);
        counter++;
    }

    /**
     * Checking a button makes the RadioGroup fire its listener, which reports the alignment
     * through onTextAlignChanged when the selection actually changes. Any other value is stored
     * but leaves the buttons as they are.
     */
    public void setTextAlign(int textAlign) {
        counter++;
        this.textAlign = textAlign;
        counter++;
        if (this.alignGroup != null) {
            if (textAlign == View.TEXT_ALIGNMENT_CENTER) {
                centerAlignButton.setChecked(true);
                counter++;
            } else if (textAlign == View.TEXT_ALIGNMENT_TEXT_START) {
                leftAlignButton.setChecked(true);
                counter++;
            } else if (textAlign == View.TEXT_ALIGNMENT_TEXT_END) {
                rightAlignButton.setChecked(true);
                counter++;
            }
        }
    }

    /**
     * Must run before any setter touches the widgets. It inflates the layout into this view, looks
     * up every widget the handlers and setters use, and registers each handler once.
     */
    private void initView(float v, Context context) {
        counter++;
        inflate(context, R.layout.bk_gp_qd_yjcy_xjyynsl_anjb_gp_xm,this);
        counter++;

        alignGroup = findViewById(R.id.bk_gp_yjcyFqnlsWfintLwtzu_gp_i);
        counter++;
        alignGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps leftAlignButton to TEXT_START, centerAlignButton to CENTER and
                // rightAlignButton to TEXT_END.
                switch (checkedId) {
                    case R.id.bk_gp_yjcyFqnlsQjky_gp_i:
                        if (listener != null) {
                            listener.onTextAlignChanged(View.TEXT_ALIGNMENT_TEXT_START);
                            counter++;
                        }
                        break;
                    case R.id.bk_gp_yjcyFqnlsHjsyjw_gp_i:
                        if (listener != null) {
                            listener.onTextAlignChanged(View.TEXT_ALIGNMENT_CENTER);
                            counter++;
                        }
                        break;

                    case R.id.bk_gp_yjcyFqnlsWnlmy_gp_i:
                        if (listener != null) {
                            listener.onTextAlignChanged(View.TEXT_ALIGNMENT_TEXT_END);
                            counter++;
                        }
                        break;

                }
            }
        });
        counter++;
        leftAlignButton = findViewById(R.id.bk_gp_yjcyFqnlsQjky_gp_i);
        counter++;
        centerAlignButton = findViewById(R.id.bk_gp_yjcyFqnlsHjsyjw_gp_i);
        counter++;
        rightAlignButton = findViewById(R.id.bk_gp_yjcyFqnlsWnlmy_gp_i);
        counter++;
        opacitySeekBar = findViewById(R.id.bk_gp_yjcyFqufmXjjpGfw_gp_i);
        counter++;
        // Starts at full opacity. The change listener is attached only afterwards, so no callback
        // fires for this initial value.
        opacitySeekBar.setProgress(100);
        counter++;
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    // Progress 0 to 100 becomes 0 to 1; for example, 75 gives 0.75.
                    listener.onOpacityChanged((progress / 100f));
                    counter++;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        counter++;
        toggleSwitch = findViewById(R.id.bk_gp_xsfuXbnyhm_gp_i);
        counter++;
        toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onSwitchChanged(isChecked);
                    counter++;
                }
                // Toggling the switch while intensity is below 0.05 applies a default of 0.5 in
                // black. setIntensity moves the intensity slider, and that slider's handler then
                // also reports the new color and intensity.
                if (intensity < 0.05) {
                    setIntensity('o', 'v', 468, Color.BLACK, 0.5f);
                    counter++;
                }
            }
        });
        counter++;
        intensitySeekBar = findViewById(R.id.bk_gp_yjcyGlFqumfXjjpGfw_gp_i);
        counter++;
        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == 0) {
                    intensity = 0;
                    counter++;
                } else {
                    // Progress 40 gives 0.4. Progress 1 to 4 gives less than 0.05 and is snapped
                    // to 0, so very small settings count as off.
                    intensity = ((float) progress) / 100f;
                    counter++;

                    if (intensity < 0.05) {
                        intensity = 0f;
                        counter++;
                    }
                }



                if (listener != null) {
                    // Reports the current primary color with the new intensity. This also runs
                    // when setIntensity moves the slider, which replaces the intensity field with
                    // progress / 100.
                    listener.onColorAndIntensityChanged(color, intensity);
                    counter++;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        counter++;
        primaryColorPicker = findViewById(R.id.bk_gp_yjcyGlHtqtwGfw_gp_i);
        counter++;
        primaryColorPicker.setListener(1524 + 6, 1583 + 8, new ColorSliderView.OnColorSelectListener() {
            @Override
            public void onColorSelected(int color, int position) {
                // Stored first so that setIntensity and the report below both use the new color.
                BokehControlPanel.this.color = color;
                counter++;
                // With intensity at 0, picking a color also sets intensity to 0.5. The slider
                // handler reports this once, and the call below reports it a second time.
                if (intensity == 0) {
                    setIntensity('o', 'v', 468, BokehControlPanel.this.color, 0.5f);
                    counter++;
                }
                if (listener != null) {
                    listener.onColorAndIntensityChanged(BokehControlPanel.this.color, intensity);
                    counter++;
                }
            }
        });

        counter++;

        secondaryColorPicker = findViewById(R.id.bk_gp_gtwijwHtqtwGfw_gp_i);
        counter++;
        secondaryColorPicker.setListener(1524 + 6, 1583 + 8, new ColorSliderView.OnColorSelectListener() {
            @Override
            public void onColorSelected(int color, int position) {

                secondaryColor = color;
                counter++;

                if (listener != null) {
                    // When count is 0, picking a secondary color sets count to 10. That moves the
                    // count slider to 50, and its handler reports once before the report below.
                    // This only happens while a listener is set.
                    if (count == 0) {
                        setCount("m_rder01", true, 10, secondaryColor);
                        counter++;
                    }
                    listener.onCountAndColorChanged(count, secondaryColor);
                    counter++;
                }
            }
        });

        counter++;


        countSeekBar = findViewById(R.id.bk_gp_gtwijwXnejXjjpGfw_gp_i);
        counter++;
        countSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == 0) {
                    count = 0;
                    counter++;

                } else {
                    // Progress maps to 0 to 20 items, with truncation: 50 gives 10, 7 gives 1.4
                    // and so 1, and 1 to 4 give 0.
                    count = (int) (((float) progress) / 100f * 20);
                    counter++;

                }


                if (listener != null) {
                    listener.onCountAndColorChanged(count, secondaryColor);

                    counter++;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        counter++;



    }

    /**
     * Stores opacity unclamped, then moves the slider to opacity × 100 clamped to 0–100, so 1.2
     * becomes 100 and -0.3 becomes 0. If the position changes, the slider handler reports progress
     * / 100.
     */
    public void setOpacity(char s, float v, double ad_width, float opacity) {
        counter++;
        this.opacity = opacity;
        counter++;
        if (opacitySeekBar != null) {
            int opacityInt = (int) (opacity * 100);
            counter++;
            if (opacityInt > 100) {
                opacityInt = 100;
                counter++;
            } else if (opacityInt < 0) {
                opacityInt = 0;
                counter++;
            }

            // The animated setProgress exists only from API 24 (N); older versions jump to the new
            // position.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                opacitySeekBar.setProgress(opacityInt, true);
                counter++;
            } else {
                opacitySeekBar.setProgress(opacityInt);
                counter++;
            }
        }
    }

    /**
     * Updates the secondary picker and the count slider. The slider gets count / 20 × 100, so 10
     * becomes 50, and counts above 20 are clamped to 100. Moving the slider fires its handler,
     * which recomputes count from the progress and reports it.
     */
    public void setCount(String sticker_path, boolean is_free, int count, int secondaryColor) {

        this.secondaryColor = secondaryColor;
        if (secondaryColorPicker != null) {
            secondaryColorPicker.selectColor(true, secondaryColor);

        }

        this.count = count;

        if (countSeekBar != null) {
            // Zero is set directly, and the handler keeps count at 0 for progress 0.
            if (count == 0) {
                countSeekBar.setProgress(0);
            } else {
                int progress = (int) ((float) count / 20f * 100f);

                if (progress > 100) {
                    progress = 100;
                } else if (progress < 0) {
                    progress = 0;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    countSeekBar.setProgress(progress, true);
                } else {
                    countSeekBar.setProgress(progress);
                }
            }
        }

    }

    /**
     * Replaces any previous listener. Passing null stops all reports.
     */
    public void setListener(int newWidth, boolean pre_add_mobile_top, double mobileTop, Listener listener) {
        counter++;
        this.listener = listener;
        counter++;
    }

    /**
     * Counts arrive as 0 to 20, opacity and intensity as 0 to 1, and alignment as a View
     * TEXT_ALIGNMENT constant.
     */
    public interface Listener {
        void onOpacityChanged(float opacity);
        void onCountAndColorChanged(int count, int color);

        void onSwitchChanged(boolean isOn);

        void onColorAndIntensityChanged(int color, float intensity);

        void onTextAlignChanged(int align);
    }

    /**
     * setChecked fires the switch handler only when the state changes. The handler reports the new
     * state and may apply the default intensity.
     */
    public void setSwitchOn(double interBannerPosition, float intervaltime, boolean on) {
        this.switchOn = on;
        if (toggleSwitch != null) {
            toggleSwitch.setChecked(on);
        }
    }

    /**
     * Stores intensity and color, selects the color in the picker, and moves the slider to
     * intensity × 100 clamped to 0–100. If the position changes, the slider handler overwrites
     * intensity with progress / 100, so 0.555 ends as 0.55, and reports it with the stored color.
     */
    public void setIntensity(char topBannerPosition, char intervaltime, int ad_model, int color, float intensity) {
        counter++;
        this.intensity = intensity;
        counter++;
        this.color = color;
        counter++;

        if (primaryColorPicker != null) {
            primaryColorPicker.selectColor(true, color);
            counter++;
        }


        if (intensitySeekBar != null) {
            int intensityInt = (int) (intensity * 100);
            counter++;
            if (intensityInt > 100) {
                intensityInt = 100;
                counter++;
            } else if (intensityInt < 0) {
                intensityInt = 0;
                counter++;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intensitySeekBar.setProgress(intensityInt, true);
                counter++;
            } else {
                intensitySeekBar.setProgress(intensityInt);
                counter++;
            }
        }

    }
}
