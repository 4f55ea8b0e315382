/*
 * Draws a two-sided vote bar for a PkCard and lets the user vote once by pressing one of the two
 * end icons. bindCard must run before the first draw or touch, because onDraw and onTouchEvent
 * read pkCard without a null check. onMeasure must run before a touch, because it creates
 * rightIconRect. drawBar places the split point from the vote counts, and the VS icon and count
 * labels are placed from that split and the icon bounds. A press updates the card, swaps the
 * icons, redraws and reports the chosen side.
 */
package com.baidu.tieba.lego.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.adp.base.DataLoadCallback;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.util.LoginUtil;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.net.ResponseResult;
import com.baidu.tieba.R;
import com.baidu.tieba.lego.card.model.PkCard;
import com.baidu.tieba.lego.model.LegoHttpModel;

import java.util.HashMap;

public class PkView extends View {
    private int barHeight;
    private int barTop;
    private int barWidth;
    /**
     * Holds colour resource ids, not colour values. Index 0 is the normal colour; index 1 is used
     * when the user voted for the other side.
     */
    private int[] leftColors;
    /**
     * Toggled on each draw while animating, so the VS icon alternates 3 px left and right of
     * centre.
     */
    private boolean animFlip;
    /**
     * Set on the UI thread when a vote starts the shake, and cleared by the background thread
     * after four redraws.
     */
    private boolean animating;
    /**
     * Fixed at the origin with the icon size; unlike rightIconRect, it does not depend on the
     * measured width.
     */
    private RectF leftIconRect;
    private int iconWidth;
    private RectF rightIconRect;
    private Drawable leftIcon;
    private Drawable rightIcon;
    private Drawable vsIcon;
    private int vsWidth;
    private int vsHeight;
    private int iconHeight;
    /**
     * Extra height below the bar that holds the count labels.
     */
    private int spacing;
    /**
     * X position where the left colour ends. drawBar computes it and drawVsIcon reads it, so
     * drawBar must run first in onDraw.
     */
    private int splitX;
    private int width;
    private int[] rightColors;
    private Paint paint;
    private TbPageContext pageContext;
    PkCard pkCard;

    public PkView(Context context) {
        super(context);
        this.leftColors = new int[2];
        this.rightColors = new int[2];
        this.animating = false;
        this.animFlip = false;
        init(context);
    }

    public PkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.leftColors = new int[2];
        this.rightColors = new int[2];
        this.animating = false;
        this.animFlip = false;
        init(context);
    }

    public PkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.leftColors = new int[2];
        this.rightColors = new int[2];
        this.animating = false;
        this.animFlip = false;
        init(context);
    }

    /**
     * Loads the neutral drawables and colour ids for the current skin; skin type 1 selects the _1
     * variants. Icon sizes come from leftIcon alone and are used for both icons, and they are not
     * recomputed when bindCard swaps drawables.
     */
    private void init(Context context) {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
        this.spacing = TbadkCoreApplication.getInst().getContext().getResources().getDimensionPixelSize(R.dimen.ds30);
        if (TbadkCoreApplication.getInst().getSkinType() == 1) {
            this.leftIcon = SkinManager.getDrawable(R.drawable.lego_icon_pk_red_n_1);
            this.rightIcon = SkinManager.getDrawable(R.drawable.lego_icon_pk_blule_n_1);
            this.vsIcon = SkinManager.getDrawable(R.drawable.lego_icon_pic_vs_1);
            this.leftColors[0] = R.color.cp_other_b_1;
            this.leftColors[1] = R.color.common_color_10044_1;
            this.rightColors[0] = R.color.cp_link_tip_a_1;
            this.rightColors[1] = R.color.common_color_10045_1;
        } else {
            this.leftIcon = SkinManager.getDrawable(R.drawable.lego_icon_pk_red_n);
            this.rightIcon = SkinManager.getDrawable(R.drawable.lego_icon_pk_blule_n);
            this.vsIcon = SkinManager.getDrawable(R.drawable.lego_icon_pic_vs);
            this.leftColors[0] = R.color.cp_other_b;
            this.leftColors[1] = R.color.common_color_10044;
            this.rightColors[0] = R.color.cp_link_tip_a;
            this.rightColors[1] = R.color.common_color_10045;
        }
        this.iconWidth = this.leftIcon.getIntrinsicWidth();
        this.iconHeight = this.leftIcon.getIntrinsicHeight();
        this.vsWidth = this.vsIcon.getIntrinsicWidth();
        this.vsHeight = this.vsIcon.getIntrinsicHeight();
        this.leftIconRect = new RectF(0.0f, 0.0f, this.iconWidth, this.iconHeight);
        // Centres the VS icon within the icon height. For example, iconHeight 60 and vsHeight 40
        // give barTop 10, so the bar spans 10 to 50, the same band as the VS icon.
        this.barTop = (this.iconHeight - this.vsHeight) / 2;
    }

    /**
     * userPkIndex 1 pairs the _s left drawable with the _d right one, and 2 does the reverse. Any
     * other value restores the neutral _n pair. The VS drawable and colour ids are then reloaded
     * for the current skin before the redraw.
     */
    public void bindCard(PkCard card, TbPageContext pageContext) {
        this.pkCard = card;
        this.pageContext = pageContext;
        if (this.pkCard.getUserPkIndex() == 1) {
            if (TbadkCoreApplication.getInst().getSkinType() == 1) {
                this.leftIcon = SkinManager.getDrawable(R.drawable.lego_icon_pk_red_s_1);
                this.rightIcon = SkinManager.getDrawable(R.drawable.lego_icon_pk_blule_d_1);
            } else {
                this.leftIcon = SkinManager.getDrawable(R.drawable.lego_icon_pk_red_s);
                this.rightIcon = SkinManager.getDrawable(R.drawable.lego_icon_pk_blule_d);
            }
        } else if (this.pkCard.getUserPkIndex() == 2) {
            if (TbadkCoreApplication.getInst().getSkinType() == 1) {
                this.rightIcon = SkinManager.getDrawable(R.drawable.lego_icon_pk_blule_s_1);
                this.leftIcon = SkinManager.getDrawable(R.drawable.lego_icon_pk_red_d_1);
            } else {
                this.rightIcon = SkinManager.getDrawable(R.drawable.lego_icon_pk_blule_s);
                this.leftIcon = SkinManager.getDrawable(R.drawable.lego_icon_pk_red_d);
            }
        } else if (TbadkCoreApplication.getInst().getSkinType() == 1) {
            this.leftIcon = SkinManager.getDrawable(R.drawable.lego_icon_pk_red_n_1);
            this.rightIcon = SkinManager.getDrawable(R.drawable.lego_icon_pk_blule_n_1);
        } else {
            this.leftIcon = SkinManager.getDrawable(R.drawable.lego_icon_pk_red_n);
            this.rightIcon = SkinManager.getDrawable(R.drawable.lego_icon_pk_blule_n);
        }
        if (TbadkCoreApplication.getInst().getSkinType() == 1) {
            this.vsIcon = SkinManager.getDrawable(R.drawable.lego_icon_pic_vs_1);
            this.leftColors[0] = R.color.cp_other_b_1;
            this.leftColors[1] = R.color.common_color_10044_1;
            this.rightColors[0] = R.color.cp_link_tip_a_1;
            this.rightColors[1] = R.color.common_color_10045_1;
        } else {
            this.vsIcon = SkinManager.getDrawable(R.drawable.lego_icon_pic_vs);
            this.leftColors[0] = R.color.cp_other_b;
            this.leftColors[1] = R.color.common_color_10044;
            this.rightColors[0] = R.color.cp_link_tip_a;
            this.rightColors[1] = R.color.common_color_10045;
        }
        invalidate();
    }

    /**
     * Votes are taken only while userPkIndex is 0; once a side is chosen, every touch is consumed
     * and ignored. Returning true for all events keeps the rest of the gesture coming to this
     * view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.pkCard.getUserPkIndex() == 0) {
            switch (event.getAction()) {
                // The vote is cast on press, not on release.
                case MotionEvent.ACTION_DOWN:
                    if (this.leftIconRect.contains(event.getX(), event.getY())) {
                        this.pkCard.increase(1);
                        this.pkCard.setUserPkIndex(1);
                        if (TbadkCoreApplication.getInst().getSkinType() == 1) {
                            this.leftIcon = SkinManager.getDrawable(R.drawable.lego_icon_pk_red_s_1);
                            this.rightIcon = SkinManager.getDrawable(R.drawable.lego_icon_pk_blule_d_1);
                        } else {
                            this.leftIcon = SkinManager.getDrawable(R.drawable.lego_icon_pk_red_s);
                            this.rightIcon = SkinManager.getDrawable(R.drawable.lego_icon_pk_blule_d);
                        }
                    } else if (this.rightIconRect.contains(event.getX(), event.getY())) {
                        this.pkCard.increase(2);
                        this.pkCard.setUserPkIndex(2);
                        if (TbadkCoreApplication.getInst().getSkinType() == 1) {
                            this.rightIcon = SkinManager.getDrawable(R.drawable.lego_icon_pk_blule_s_1);
                            this.leftIcon = SkinManager.getDrawable(R.drawable.lego_icon_pk_red_d_1);
                        } else {
                            this.rightIcon = SkinManager.getDrawable(R.drawable.lego_icon_pk_blule_s);
                            this.leftIcon = SkinManager.getDrawable(R.drawable.lego_icon_pk_red_d);
                        }
                    }
                    // A press outside both icon rects leaves userPkIndex at 0, so no redraw or
                    // report happens.
                    if (this.pkCard.getUserPkIndex() != 0) {
                        // Above 50 total votes the VS icon shakes. At 51 votes, for example, four
                        // redraws are posted 100 ms apart, each flipping animFlip, followed by one
                        // centred redraw. At 50 or fewer a single invalidate is used.
                        if (this.pkCard.getTotalNum() > 50) {
                            this.animating = true;
                            // Shake the VS icon a few times before settling
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < 4; i++) {
                                        PkView.this.postInvalidate();
                                        try {
                                            Thread.sleep(100L);
                                        } catch (InterruptedException e) {
                                        }
                                    }
                                    PkView.this.animating = false;
                                    PkView.this.postInvalidate();
                                }
                            }).start();
                        } else {
                            invalidate();
                        }
                        // The card's local count is already updated here, before any request is
                        // sent.
                        reportPkIndex(this.pkCard.getUserPkIndex());
                        break;
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Posts pk_index (1 or 2) to the card's post URL through LegoHttpModel, but only when
     * LoginUtil.checkLogin passes. A toast appears only for a failed ResponseResult with a
     * non-empty errorString. The local vote, counts and icons stay as they are in every case.
     */
    private void reportPkIndex(int pkIndex) {
        if (this.pkCard != null && LoginUtil.checkLogin(getContext())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("pk_index", String.valueOf(pkIndex));
            LegoHttpModel.getInstance().sendRequest(null, this.pkCard.getPostUrl(), map, new DataLoadCallback() {
                @Override
                public void onLoaded(Object data) {
                    ResponseResult response;
                    if ((data instanceof ResponseResult) && !(response = (ResponseResult) data).isSuccess && !TextUtils.isEmpty(response.errorString)) {
                        PkView.this.pageContext.showToast(response.errorString);
                    }
                }
            });
        }
    }

    /**
     * Width is taken from the spec size as given. Height is the icon height plus spacing, leaving
     * a row under the bar for the counts.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.barHeight = this.iconHeight;
        this.width = View.MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(this.width, this.barHeight + this.spacing);
        // Removes both icons plus 100 px, so the split point stays 50 px clear of each icon.
        this.barWidth = (this.width - (this.iconWidth * 2)) - 100;
        // Created on the first measure and moved to the right edge on every measure.
        if (this.rightIconRect == null) {
            this.rightIconRect = new RectF();
        }
        // Moved to the right edge on every measure so the hit area follows width changes.
        this.rightIconRect.set(this.width - this.iconWidth, 0.0f, this.width, this.barHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBar(canvas);
        drawIcons(canvas);
        drawVsIcon(canvas);
        drawText(canvas);
    }

    /**
     * The split moves across barWidth in proportion to side 1's share, offset by the left icon and
     * 50 px. With width 1000 and iconWidth 100, barWidth is 700. Then 30 of 100 votes gives splitX
     * 0.3*700+100+50 = 360, no votes give 500, and all votes for side 1 give 850. The two
     * rectangles run from the left icon's centre to splitX, and from splitX to the right icon's
     * centre.
     */
    private void drawBar(Canvas canvas) {
        // A zero total would divide by zero, so the split is placed in the middle.
        if (this.pkCard.getTotalNum() == 0) {
            this.splitX = (int) ((this.barWidth * 0.5d) + this.iconWidth + 50.0d);
        } else {
            this.splitX = (int) ((((float) this.pkCard.getNum(1) / this.pkCard.getTotalNum()) * this.barWidth) + this.iconWidth + 50.0f);
        }
        if (this.pkCard.getUserPkIndex() == 2) {
            this.paint.setColor(getContext().getResources().getColor(this.leftColors[1]));
        } else {
            this.paint.setColor(getContext().getResources().getColor(this.leftColors[0]));
        }
        canvas.drawRect(this.iconWidth / 2.0f, this.barTop, this.splitX, this.barHeight - this.barTop, this.paint);
        if (this.pkCard.getUserPkIndex() == 1) {
            this.paint.setColor(getContext().getResources().getColor(this.rightColors[1]));
        } else {
            this.paint.setColor(getContext().getResources().getColor(this.rightColors[0]));
        }
        canvas.drawRect(this.splitX, this.barTop, this.width - (this.iconWidth / 2.0f), this.barHeight - this.barTop, this.paint);
    }

    /**
     * Both icons use the size taken from leftIcon in init; the right one is anchored to the right
     * edge, matching rightIconRect.
     */
    private void drawIcons(Canvas canvas) {
        this.leftIcon.setBounds(0, 0, this.iconWidth, this.iconHeight);
        this.leftIcon.draw(canvas);
        this.rightIcon.setBounds(this.width - this.iconWidth, 0, this.width, this.iconHeight);
        this.rightIcon.draw(canvas);
    }

    /**
     * Centred on splitX. While animating it is drawn 3 px left or right of centre, alternating
     * each frame. Because the flip happens inside onDraw, any extra redraw also advances the
     * shake.
     */
    private void drawVsIcon(Canvas canvas) {
        if (this.animating) {
            if (this.animFlip) {
                this.vsIcon.setBounds((this.splitX - (this.vsWidth / 2)) - 3, this.barTop, (this.splitX - (this.vsWidth / 2)) - 3 + this.vsWidth, this.barTop + this.vsHeight);
                this.vsIcon.draw(canvas);
            } else {
                this.vsIcon.setBounds((this.splitX - (this.vsWidth / 2)) + 3, this.barTop, (this.splitX - (this.vsWidth / 2)) + 3 + this.vsWidth, this.barTop + this.vsHeight);
                this.vsIcon.draw(canvas);
            }
            this.animFlip = !this.animFlip;
            return;
        }
        this.vsIcon.setBounds(this.splitX - (this.vsWidth / 2), this.barTop, (this.splitX - (this.vsWidth / 2)) + this.vsWidth, this.barTop + this.vsHeight);
        this.vsIcon.draw(canvas);
    }

    /**
     * The left count starts at the left icon's right edge. The right count is measured so that it
     * ends at the right icon's left edge: a 40 px text with width 1000 and iconWidth 100 starts at
     * 860. Both baselines sit textPad below the bar, and colours follow the same rule as in
     * drawBar.
     */
    private void drawText(Canvas canvas) {
        int textPad = TbadkCoreApplication.getInst().getContext().getResources().getDimensionPixelSize(R.dimen.ds25);
        this.paint.setTextSize(TbadkCoreApplication.getInst().getContext().getResources().getDimensionPixelSize(R.dimen.fontsize28));
        if (this.pkCard.getUserPkIndex() == 2) {
            this.paint.setColor(getContext().getResources().getColor(this.leftColors[1]));
        } else {
            this.paint.setColor(getContext().getResources().getColor(this.leftColors[0]));
        }
        canvas.drawText(String.valueOf(this.pkCard.getNum(1)), this.iconWidth, this.barHeight + textPad, this.paint);
        if (this.pkCard.getUserPkIndex() == 1) {
            this.paint.setColor(getContext().getResources().getColor(this.rightColors[1]));
        } else {
            this.paint.setColor(getContext().getResources().getColor(this.rightColors[0]));
        }
        int rTextWidth = (int) this.paint.measureText(String.valueOf(this.pkCard.getNum(2)));
        canvas.drawText(String.valueOf(this.pkCard.getNum(2)), (this.width - this.iconWidth) - rTextWidth, textPad + this.barHeight, this.paint);
    }
}
