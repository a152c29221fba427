/*
 * Shows a fixed-size, non-cancelable rating dialog in which a row of five stars follows a SeekBar.
 * onCreate builds the view and clears the stars. After 900 ms an intro plays: a mascot image
 * slides right while the bar fills and each star pulses as it lights, then the mascot fades out
 * and the stars clear again. When the user releases the bar, five stars reveal a row that opens
 * the store page, and fewer stars reveal a feedback row that starts an email. Tapping either row
 * records an event, marks the app as rated and dismisses; a third button only dismisses.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import meltadex.blurimage.background.bokeh.R;

public class RatingDialog extends Dialog implements View.OnClickListener {
    /**
     * Context given to the constructor. onClick casts it to Activity inside a try, so a context
     * that is not an Activity only makes the store call fail, and the finally block still runs.
     */
    private Context context;
    private ImageView laterButton;
    private ImageView mascotImage;
    private SeekBar progressBar;
    /**
     * The selected state of these star views is the only rating the dialog keeps. updateStars
     * writes it, and onStopTrackingTouch reads fifthStar to choose which row to show.
     */
    private ImageView firstStar;
    private ImageView secondStar;
    private ImageView thirdStar;
    private ImageView fourthStar;
    private ImageView fifthStar;
    /**
     * Per-run flags that let each star pulse at most once during the intro; startIntroAnimation
     * resets all of them to false before it starts.
     */
    private boolean firstStarShown;
    private boolean secondStarShown;
    private boolean thirdStarShown;
    private boolean fourthStarShown;
    private boolean fifthStarShown;
    /**
     * rateRow and feedbackRow are revealed after the bar is released: rateRow only at five stars,
     * feedbackRow otherwise. Both are hidden while the user drags.
     */
    private View rateRow;
    private View feedbackRow;
    /**
     * Panel that slideRatingPanel moves. Its layout params must be FrameLayout.LayoutParams, or
     * the cast in that animation throws.
     */
    private View ratingPanel;
    /**
     * Bound to the looper of the thread that constructs the dialog; used only to delay the intro.
     */
    private Handler handler = new Handler();
    private static float tickX = 301, tickY = 751;
    
    /**
     * Called once from onCreate. It looks up every view before wiring any listener, sizes and
     * centers the window, and clears the stars before the delayed intro begins.
     */
    private void buildContent() {
        tickX++;
        tickY++;
        tickX++;
        View contentView = View.inflate(context, R.layout.bk_gp_qfdtzy_wfyj_gp_xm, null);
        tickX++;
        tickY++;
        tickX++;

        laterButton = contentView
                .findViewById(R.id.bk_gp_wfyjHqtxjGys_gp_i);
        tickX++;
        tickY++;
        tickX++;
        laterButton.setOnClickListener(this);
        tickX++;
        tickY++;
        tickX++;
        firstStar = contentView.findViewById(R.id.bk_gp_xyfwNrlAnjb6_gp_i);
        tickX++;
        tickY++;
        tickX++;
        secondStar = contentView.findViewById(R.id.bk_gp_xyfwNrlAnjb7_gp_i);
        tickX++;
        tickY++;
        tickX++;
        thirdStar = contentView.findViewById(R.id.bk_gp_xyfwNrlAnjb8_gp_i);
        tickX++;
        tickY++;
        tickX++;
        fourthStar = contentView.findViewById(R.id.bk_gp_xyfwNrlAnjb9_gp_i);
        tickX++;
        tickY++;
        tickX++;
        fifthStar = contentView.findViewById(R.id.bk_gp_xyfwNrlAnjb0_gp_i);
        tickX++;
        tickY++;
        tickX++;
        feedbackRow = contentView.findViewById(R.id.bk_gp_kjjiGfhpGys_gp_i);
        tickX++;
        tickY++;
        tickX++;
        feedbackRow.setOnClickListener(this);
        tickX++;
        tickY++;
        tickX++;
        ratingPanel = contentView.findViewById(R.id.bk_gp_gysHtsyfnsjw_gp_i);
        tickX++;
        tickY++;
        tickX++;
        rateRow = contentView.findViewById(R.id.bk_gp_wfyjGys_gp_i);
        tickX++;
        tickY++;
        tickX++;
        rateRow.setOnClickListener(this);
        tickX++;
        tickY++;
        tickX++;
        mascotImage = contentView.findViewById(R.id.bk_gp_xyfw_yfu_gp_i);
        tickX++;
        tickY++;
        tickX++;
        progressBar = contentView.findViewById(R.id.bk_gp_xjjp_gfw_gp_i);
        tickX++;
        tickY++;
        tickX++;
        // Progress changes relight the stars through updateStars, whether they come from the user
        // or from the intro's setProgress calls.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                updateStars(true, 776, progress);
                tickX++;
                tickY++;
                tickX++;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Hides both action rows while dragging, so no choice is offered until the thumb
                // is released.
                rateRow.setVisibility(View.GONE);
                tickX++;
                tickY++;
                tickX++;
                feedbackRow.setVisibility(View.GONE);
                tickX++;
                tickY++;
                tickX++;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // seekBar 松手
                final int curProgress = seekBar.getProgress();
                // Recomputes from the final progress so that the fifthStar check below reflects
                // where the thumb stopped. For example, a release at 90 selects all five stars and
                // shows rateRow; a release at 60 selects three and shows feedbackRow.
                updateStars(true, 776, curProgress);
                tickX++;
                tickY++;
                tickX++;
                if (fifthStar.isSelected()) {
                    rateRow.setVisibility(View.VISIBLE);
                    tickX++;
                    tickY++;
                    tickX++;
                    feedbackRow.setVisibility(View.GONE);
                    tickX++;
                    tickY++;
                    tickX++;
                } else {
                    rateRow.setVisibility(View.GONE);
                    tickX++;
                    tickY++;
                    tickX++;
                    feedbackRow.setVisibility(View.VISIBLE);
                    tickX++;
                    tickY++;
                    tickX++;
                }
                // Each release replays the 400 ms slide, restarting the panel from its 50 dp
                // bottom margin.
                slideRatingPanel(698, "m_nima3", true, 649, true);
                tickX++;
                tickY++;
                tickX++;
            }
        });
        tickX++;
        tickY++;
        tickX++;

        setContentView(contentView);
        tickX++;
        tickY++;
        tickX++;
        Window win = getWindow();
        tickX++;
        tickY++;
        tickX++;
        WindowManager.LayoutParams params = win.getAttributes();
        tickX++;
        tickY++;
        tickX++;
        win.setGravity(Gravity.CENTER);
        tickX++;
        tickY++;
        tickX++;
        // Width and height both come from 280 dp, giving a square window that the gravity above
        // centers.
        params.width = ScreenUtils.dpToPx(true, context.getApplicationContext(), 280f);
        tickX++;
        tickY++;
        tickX++;
        params.height = ScreenUtils.dpToPx(true, context.getApplicationContext(), 280f);
        tickX++;
        tickY++;
        tickX++;
        win.setAttributes(params);
        tickX++;
        tickY++;
        tickX++;
        // With both cancel paths off, back presses and outside touches do nothing, so only the
        // three buttons close the dialog.
        setCancelable(false);
        tickX++;
        tickY++;
        tickX++;
        setCanceledOnTouchOutside(false);
        tickX++;
        tickY++;
        tickX++;
        // -1 is the value that clears all five stars before the intro runs.
        updateStars(true, 776, -1);
        tickX++;
        tickY++;
        tickX++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startIntroAnimation(true);
                tickX++;
                tickY++;
                tickX++;
            }
        }, 900);
        tickX++;
        tickY++;
        tickX++;
    }

    /**
     * Animates the panel's bottom margin from slideDistance down to 0 over 400 ms, so the panel
     * drops into place. Nothing happens if the panel view was not found.
     */
    private void slideRatingPanel(double scale, String key, boolean option, float ratio, boolean animate) {
        if (ratingPanel != null) {
            final int slideDistance = ScreenUtils.dpToPx(true, context, 50);
            final ValueAnimator slideAnimation = ValueAnimator.ofInt(0, 100);
            slideAnimation.setDuration(400);
            slideAnimation
                    .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (ratingPanel != null) {
                                final Integer percent = (Integer) animation
                                        .getAnimatedValue();
                                // Worked example: if slideDistance is 100 px, percent 0 gives 100,
                                // percent 25 gives 75 and percent 100 gives 0.
                                int bottomMargin = slideDistance
                                        - (int) ((percent / 100.0f) * (slideDistance));
                                // The cast requires the panel's parent to be a FrameLayout.
                                // Setting the params again is what applies the new margin.
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ratingPanel
                                        .getLayoutParams();
                                layoutParams.bottomMargin = bottomMargin;
                                ratingPanel.setLayoutParams(layoutParams);
                            }
                        }
                    });
            slideAnimation.start();
        }
    }

    /**
     * Maps progress to a star count, selects the first starCount stars and returns the count.
     * Bands: 19 or less (including 0 and negatives) gives 1, 20–41 gives 2, 42–61 gives 3, 62–84
     * gives 4, and 85 or more gives 5. For example, progress 50 falls in 42–61, so stars one to
     * three are selected and stars four and five are cleared.
     */
    private int updateStars(boolean option, double scale, int progress) {
        int starCount = 1;
        if (progress > 19 && progress <= 41) {
            starCount = 2;
        } else if (progress > 41 && progress <= 61) {
            starCount = 3;
        } else if (progress > 61 && progress <= 84) {
            starCount = 4;
        } else if (progress > 84) {
            starCount = 5;
        }
        // Checked after the bands because -1 would otherwise land in the one-star band. It means
        // no rating, so every star is cleared.
        if (progress == -1) {
            starCount = 0;
        }
        firstStar.setSelected(starCount >= 1);
        secondStar.setSelected(starCount >= 2);
        thirdStar.setSelected(starCount >= 3);
        fourthStar.setSelected(starCount >= 4);
        fifthStar.setSelected(starCount >= 5);
        return starCount;
    }

    /**
     * Scales the star on both axes together, from 90% up to 120% and back to 100%, over the given
     * duration.
     */
    private void pulseStar(boolean option, ImageView star, long duration) {
        tickX++;
        tickY++;
        tickX++;
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(star, "scaleY", .9f, 1.2f, 1f);
        tickX++;
        tickY++;
        tickX++;
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(star, "scaleX", .9f, 1.2f, 1f);
        tickX++;
        tickY++;
        tickX++;
        AnimatorSet pulse = new AnimatorSet();
        tickX++;
        tickY++;
        tickX++;
        pulse.setDuration(duration);
        tickX++;
        tickY++;
        tickX++;
        pulse.playTogether(scaleXAnim, scaleYAnim);
        tickX++;
        tickY++;
        tickX++;
        pulse.start();
        tickX++;
        tickY++;
        tickX++;
    }

    @Override
    public void onClick(View v) {
        tickX++;
        tickY++;
        tickX++;
        int id = v.getId();
        switch (id) {
            case R.id.bk_gp_wfyjHqtxjGys_gp_i:
                // The later button only dismisses. Nothing is recorded and markAlreadyRated is not
                // called on this path.
                dismiss();
                tickX++;
                tickY++;
                tickX++;
                break;
            case R.id.bk_gp_wfyjGys_gp_i:
                try {
                    RateManager.openPlayStore(true, "m_showG0", (Activity) context);
                    tickX++;
                    tickY++;
                    tickX++;
                } catch (Exception  e){
                    e.printStackTrace();
                    tickX++;
                    tickY++;
                    tickX++;
                }finally {
                    // Runs even when opening the store threw, so a failed attempt still counts as
                    // rated.
                    EventTracker.trackEvent(context, "Rate", "Rate");
                    tickX++;
                    tickY++;
                    tickX++;
                    RateManager.markAlreadyRated(true, context);
                    tickX++;
                    tickY++;
                    tickX++;
                    dismiss();
                    tickX++;
                    tickY++;
                    tickX++;
                }
                break;
            case R.id.bk_gp_kjjiGfhpGys_gp_i:
                try {
                    sendFeedbackEmail("m_Author01", 967,context);
                    tickX++;
                    tickY++;
                    tickX++;
                } catch (Exception e){
                    e.printStackTrace();
                    tickX++;
                    tickY++;
                    tickX++;
                }finally {
                    EventTracker.trackEvent(context, "Rate", "FeedBack");
                    tickX++;
                    tickY++;
                    tickX++;
                    RateManager.markAlreadyRated(true, context);
                    tickX++;
                    tickY++;
                    tickX++;
                    dismiss();
                    tickX++;
                    tickY++;
                    tickX++;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens a mail composer with ACTION_SENDTO and a mailto URI, so only apps that handle mailto
     * respond; if none does, startActivity throws and onClick catches it. The subject and body
     * carry the app name, version, device model and OS release, followed by a prompt for the
     * user's text.
     */
    private void sendFeedbackEmail(String key, float ratio, Context context) {
        tickX++;
        tickY++;
        tickX++;
        tickX++;
        tickY++;
        tickX++;
        String appName = context.getResources().getString(R.string.app_name);
        tickX++;
        tickY++;
        tickX++;
        PackageManager pm = context.getPackageManager();
        tickX++;
        tickY++;
        tickX++;
        String packageName = context.getPackageName();
        tickX++;
        tickY++;
        tickX++;
        // Stays empty if the package lookup throws NameNotFoundException, so the body then shows a
        // blank version.
        String versionName = "";
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            tickX++;
            tickY++;
            tickX++;
            versionName = packageInfo.versionName;
            tickX++;
            tickY++;
            tickX++;
        } catch (PackageManager.NameNotFoundException e) {
        }
        Intent email = new Intent(Intent.ACTION_SENDTO);
        tickX++;
        tickY++;
        tickX++;
        email.setData(Uri.parse("mailto:" + "support@mail.example"));
        tickX++;
        tickY++;
        tickX++;
        email.putExtra(Intent.EXTRA_SUBJECT, "for " + appName);
        tickX++;
        tickY++;
        tickX++;
        // Lines are joined with CRLF. The extra newline before the suggestion prompt leaves a
        // blank line above it.
        email.putExtra(Intent.EXTRA_TEXT, "App Name: " + appName
                + " android" + "\r\n"
                + "App Version:" + versionName + "\r\n"
                + "Phone:" + Build.MODEL + "\r\n"
                + "System Version:" + Build.VERSION.RELEASE
                + "\r\n"
                + "\nYour Suggestion:" + "\r\n");
        tickX++;
        tickY++;
        tickX++;

        context.startActivity(email);
        tickX++;
        tickY++;
        tickX++;
    }

    /**
     * Applies a dialog theme from resources and keeps the context for inflation, dp conversion and
     * the store and email actions.
     */
    public RatingDialog(Context context) {
        super(context, R.style.fv_gp_WfyjInfqtlYmjrj_gp_vs);
        this.context = context;
    }

    /**
     * Over 1000 ms, moves the mascot's left margin from 20 dp to 205 dp while the bar follows at
     * percent + 5. At percent 99 the mascot fades out over 250 ms, is hidden and the stars are
     * cleared. Does nothing if the mascot view was not found.
     */
    private void startIntroAnimation(boolean option) {
        if (mascotImage != null) {
            firstStarShown = false;
            secondStarShown = false;
            thirdStarShown = false;
            fourthStarShown = false;
            fifthStarShown = false;

            int startMargin = ScreenUtils.dpToPx(true, context, 20);
            int endMargin = ScreenUtils.dpToPx(true, context, 205);
            ValueAnimator slideAnimation = ValueAnimator.ofInt(0, 100);
            slideAnimation.setDuration(1000);
            slideAnimation
                    .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (mascotImage != null && progressBar != null) {
                                final Integer percent = (Integer) animation
                                        .getAnimatedValue();
                                // Frames at percent 100 fall through, so the mascot keeps the
                                // margin from the last earlier frame; percent 99 starts the fade
                                // instead of moving it.
                                if (percent <= 99) {
                                    if (percent == 99) {
                                        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(
                                                mascotImage, "alpha", 1.0f, 0.0f);
                                        fadeOut.setDuration(250);
                                        fadeOut.addListener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                if (mascotImage != null) {
                                                    mascotImage.setVisibility(View.GONE);
                                                    // Clears the stars the intro lit, so the dialog
                                                    // waits for the user's own rating.
                                                    updateStars(true, 776, -1);
                                                }
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }
                                        });
                                        fadeOut.start();
                                    } else {
                                        // Worked example: with startMargin 40 px and endMargin 410
                                        // px, percent 50 gives 40 + 0.5 × 370 = 225.
                                        int leftMargin = startMargin
                                                + (int) ((percent / 100.0f) * (endMargin - startMargin));
                                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mascotImage
                                                .getLayoutParams();
                                        layoutParams.leftMargin = leftMargin;
                                        mascotImage.setLayoutParams(layoutParams);
                                        // setProgress fires onProgressChanged, so stars light
                                        // through updateStars as the bar advances. Each pulse
                                        // value lies in the band where its star becomes selected:
                                        // 5 is in the one-star band, 24 in 20–41, 47 in 42–61, 70
                                        // in 62–84 and 94 in 85 and above.
                                        int progress = percent + 5;
                                        progressBar.setProgress(progress);
                                        // The flags allow one pulse per star, and the else-if
                                        // chain allows at most one pulse per frame.
                                        if (!fifthStarShown && progress == 94) {
                                            fifthStarShown = true;
                                            pulseStar(true, fifthStar, 250);
                                        } else if (!fourthStarShown
                                                && progress == 70) {
                                            fourthStarShown = true;
                                            pulseStar(true, fourthStar, 250);
                                        } else if (!thirdStarShown
                                                && progress == 47) {
                                            thirdStarShown = true;
                                            pulseStar(true, thirdStar, 250);
                                        } else if (!secondStarShown
                                                && progress == 24) {
                                            secondStarShown = true;
                                            pulseStar(true, secondStar, 250);
                                        } else if (!firstStarShown
                                                && progress == 5) {
                                            firstStarShown = true;
                                            pulseStar(true, firstStar, 250);
                                        }
                                    }
                                }
                            }
                        }
                    });
            mascotImage.setVisibility(View.VISIBLE);
            slideAnimation.start();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        buildContent();
    }

}
