/*
 * A RadioGroup that draws its child radio buttons as the segments of one joined bar. After
 * inflation, updateButtons walks the children and has styleButton give each one a state-list
 * background: a cross-fade between unchecked and checked shapes, plus a translucent overlay while
 * an unchecked button is pressed. CornerRadiiHelper picks each segment's corner radii from its
 * position and the group's orientation. Every child but the last is pulled back by the stroke
 * width so neighbouring borders overlap. Each button's cross-fade is stored in drawableMap by view
 * id, and an internal checked-change listener fades the old and new choices before passing the
 * event to the caller's listener.
 */
package nortetec.drosteffect.Activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.HashMap;

import nortetec.drosteffect.R;

public class SegmentedGroup extends RadioGroup {

    private Resources resources;

    /**
     * Colour of the checked fill, of every border, of unchecked text and of the pressed overlay.
     */
    private int tintColor;

    /**
     * Opaque white. The single-argument constructor never reads attributes, so this white is kept
     * there.
     */
    private int checkedTextColor = Color.WHITE;

    private int uncheckedColor;

    /**
     * Border width in whole pixels; updateButtons also uses it as the negative margin between
     * neighbouring segments.
     */
    private int strokeWidth;

    /**
     * Read by CornerRadiiHelper only once, at the end of a constructor, so a later change here
     * does not reach the radii arrays.
     */
    private Float cornerRadius;

    /**
     * Maps a child's view id to its cross-fade. updateButtons rebuilds it and onViewRemoved prunes
     * it; children that share an id overwrite each other's entry.
     */
    private HashMap<Integer, TransitionDrawable> drawableMap = new HashMap<Integer, TransitionDrawable>();

    /**
     * The caller's listener. The listener actually registered on the RadioGroup is the internal
     * one set in styleButton, which forwards to this one.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener;

    private CornerRadiiHelper cornerHelper;

    /**
     * Id of the button whose cross-fade was last moved to the checked end; 0 means none is
     * recorded.
     */
    private int checkedId;

    public SegmentedGroup(Context context) {
        super(context);
        resources = getResources();
        //设置默认值
        tintColor = resources.getColor(R.color.radio_button_selected_color);
        uncheckedColor = resources.getColor(R.color.radio_button_unselected_color);

        // The cast drops the fraction, so a 1.5 px dimension becomes a 1 px stroke.
        strokeWidth = (int) getResources().getDimension(R.dimen.radio_button_stroke_border);
        cornerRadius = getResources().getDimension(R.dimen.radio_button_conner_radius);

        cornerHelper = new CornerRadiiHelper(cornerRadius);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        resources = getResources();
        tintColor = resources.getColor(R.color.radio_button_selected_color);
        uncheckedColor = resources.getColor(R.color.radio_button_unselected_color);

        strokeWidth = (int) getResources().getDimension(R.dimen.radio_button_stroke_border);
        cornerRadius = getResources().getDimension(R.dimen.radio_button_conner_radius);
        // readAttributes runs before the helper is built, so a corner radius set in XML reaches
        // the radii arrays.
        readAttributes(attrs);

        cornerHelper = new CornerRadiiHelper(cornerRadius);
    }

    /**
     * 读取配置
     */
    private void readAttributes(AttributeSet attrs) {
        // Each default matches the value set before this call, so an absent attribute changes nothing.
        TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SegmentedGroup, 0, 0);
        try {
            strokeWidth = (int) array.getDimension(R.styleable.SegmentedGroup_sc_stroke_width, getResources().getDimension(R.dimen.radio_button_stroke_border));
            cornerRadius = array.getDimension(R.styleable.SegmentedGroup_sc_corner_radius, getResources().getDimension(R.dimen.radio_button_conner_radius));
            tintColor = array.getColor(R.styleable.SegmentedGroup_sc_tint_color, getResources().getColor(R.color.radio_button_selected_color));
            checkedTextColor = array.getColor(R.styleable.SegmentedGroup_sc_tint_text_color, getResources().getColor(android.R.color.white));
            uncheckedColor = array.getColor(R.styleable.SegmentedGroup_sc_unchecked_tint_color, getResources().getColor(R.color.radio_button_unselected_color));
        } finally {
            // Recycling in finally returns the TypedArray even when one of the lookups throws.
            array.recycle();
        }
    }

    //对Radio button 进行修饰
    private void styleButton(final View button) {
        //选择和没点选的背景
        int checkedBackground = cornerHelper.getCheckedBackground();
        // Both resources are mutated below so that recolouring one button does not change the
        // shared state of other drawables loaded from the same resource.
        int uncheckedBackground = cornerHelper.getUncheckedBackground();
        // Unchecked text is drawn in the tint and checked text in checkedTextColor. The two state
        // sets are mutually exclusive, so their order does not matter.
        ColorStateList textColors = new ColorStateList(new int[][]{new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}}, new int[]{tintColor,
                checkedTextColor});
        //更新button文字颜色
        ((Button) button).setTextColor(textColors);
        //得到背景
        Drawable checked = resources.getDrawable(checkedBackground).mutate();
        // The casts that follow require both resources to be shape drawables; any other drawable
        // type throws ClassCastException.
        Drawable unchecked = resources.getDrawable(uncheckedBackground).mutate();

        ((GradientDrawable) checked).setColor(tintColor);
        //边框
        ((GradientDrawable) checked).setStroke(strokeWidth, tintColor);
        ((GradientDrawable) unchecked).setStroke(strokeWidth, tintColor);
        //背景未选中的颜色
        ((GradientDrawable) unchecked).setColor(uncheckedColor);
        //corner半径
        ((GradientDrawable) checked).setCornerRadii(cornerHelper.cornerRadiiFor(button));
        ((GradientDrawable) unchecked).setCornerRadii(cornerHelper.cornerRadiiFor(button));

        // A third separately mutated copy, so the pressed tint does not leak into the unchecked
        // layer. Its first colour is replaced by the translucent tint below.
        GradientDrawable backgroundPressed = (GradientDrawable) resources.getDrawable(uncheckedBackground).mutate();
        // The pressed layer starts with the same stroke, fill and radii as the unchecked shape.
        backgroundPressed.setStroke(strokeWidth, tintColor);
        backgroundPressed.setColor(uncheckedColor);
        backgroundPressed.setCornerRadii(cornerHelper.cornerRadiiFor(button));
        //background is button color, mostly transparent  按下的颜色
        backgroundPressed.setColor(Color.argb(50, Color.red(tintColor), Color.green(tintColor), Color.blue(tintColor)));
        // The translucent tint is drawn over the normal unchecked shape.
        final LayerDrawable layerPressed = new LayerDrawable(new Drawable[]{unchecked, backgroundPressed});


        //动画   颜色渐变淡出淡入
        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{unchecked, checked});
        //checked


        // A button the layout checks is recorded, so it animates back when another is chosen
        if (((RadioButton) button).isChecked()) {
            // From the start position, reverseTransition runs forward, so a duration of 0 jumps
            // straight to the checked look.
            transitionDrawable.reverseTransition(0);
            checkedId = button.getId();
        }
        //原来按下的颜色
        StateListDrawable backgroundStates = new StateListDrawable();

        // Only an unchecked button that is being pressed uses the overlay.
        backgroundStates.addState(new int[]{-android.R.attr.state_checked,
                android.R.attr.state_pressed}, layerPressed);
        //checked status drawable
        backgroundStates.addState(StateSet.WILD_CARD, transitionDrawable);
        //保存按钮状态
        drawableMap.put(button.getId(), transitionDrawable);

        // setBackground exists only from API 16; older releases need the deprecated
        // setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            button.setBackground(backgroundStates);
        } else {
            button.setBackgroundDrawable(backgroundStates);
        }

        // This runs again for every button, and each call replaces the previous listener. It goes
        // to super because this class's override only stores the caller's listener.
        super.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each reverseTransition flips direction: the newly checked button fades to
                // checked and the previous one fades back, each over 200 ms.
                TransitionDrawable checkedTransition = drawableMap.get(checkedId);
                if (checkedTransition != null) {
                    checkedTransition.reverseTransition(200);
                }
                if (SegmentedGroup.this.checkedId != 0) {
                    TransitionDrawable previousTransition = drawableMap.get(SegmentedGroup.this.checkedId);
                    if (previousTransition != null) {
                        previousTransition.reverseTransition(200);
                    }
                }
                // Remembering this id lets the next change fade this button back.
                SegmentedGroup.this.checkedId = checkedId;
                //代理
                if (checkedChangeListener != null) {
                    checkedChangeListener.onCheckedChanged(group, checkedId);
                }
            }
        });

    }

    /**
     * radio button 对修饰和布局
     */
    public void updateButtons() {
        // A fresh map drops ids left over from earlier styling.
        drawableMap = new HashMap<Integer, TransitionDrawable>();
        final int childCount = super.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);

            styleButton(child);

            // The last child keeps its own layout params. With three horizontal buttons and a 2 px
            // stroke, the first two get a right margin of -2 and the third is unchanged.
            if (i == childCount - 1) {
                break;
            }

            RadioGroup.LayoutParams params = (LayoutParams) child.getLayoutParams();
            // Only width, height and weight are copied, so any earlier margins or gravity on the
            // child are not carried over.
            LayoutParams newParams = new LayoutParams(params.width, params.height, params.weight);
            if (getOrientation() == HORIZONTAL) {
                //相邻按钮边框重叠
                newParams.setMargins(0, 0, -strokeWidth, 0);
            } else {
                newParams.setMargins(0, 0, 0, -strokeWidth);
            }
            child.setLayoutParams(newParams);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Styles the children declared in XML. Children added later are not styled until
        // updateButtons is called again.
        updateButtons();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Drops the removed child's cross-fade so onCheckedChanged no longer looks it up.
        drawableMap.remove(child.getId());
    }

    @Override
    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }


    /**
     * Restyles every child, so the new tint reaches text, borders and overlays together.
     */
    public void setTintColor(int color) {
        tintColor = color;
        updateButtons();
    }

    /**
     * 圆角帮助类
     */
    class CornerRadiiHelper {

        //角半径
        private float[] firstRadii, lastRadii, middleRadii, singleRadii, verticalFirstRadii, verticalLastRadii, radii;

        //被选中和没有被选中对背景
        private final int checkedDrawableRes = R.drawable.radio_checked;
        private final int uncheckedDrawableRes = R.drawable.radio_unchecked;

        /**
         * 0.1 dp converted with the display density, e.g. 0.3 px at density 3, used for the
         * corners that are meant to look square.
         */
        private final float squareRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.1f, getResources().getDisplayMetrics());
        /**
         * Starting at -1 makes the first updateRadii call always compute radii.
         */
        private int childCount = -1;
        private int position = -1;
        private float cornerRadius;

        public CornerRadiiHelper(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left. First
            // rounds the left side, last the right side, verticalFirst the top and verticalLast
            // the bottom.
            firstRadii = new float[]{this.cornerRadius, this.cornerRadius, squareRadius, squareRadius, squareRadius, squareRadius, this.cornerRadius, this.cornerRadius};
            lastRadii = new float[]{squareRadius, squareRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, squareRadius, squareRadius};
            middleRadii = new float[]{squareRadius, squareRadius, squareRadius, squareRadius, squareRadius, squareRadius, squareRadius, squareRadius};
            singleRadii = new float[]{this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius};
            verticalFirstRadii = new float[]{this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, squareRadius, squareRadius, squareRadius, squareRadius};
            verticalLastRadii = new float[]{squareRadius, squareRadius, squareRadius, squareRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius};
        }

        private int indexOf(View button) {
            return indexOfChild(button);
        }

        /**
         * 根据子类数量和位置更新半径
         */
        private void updateRadii(int childCount, int position) {
            // Reuses the last chosen array when count and position are both unchanged.
            if (this.childCount == childCount && this.position == position) return;
            this.childCount = childCount;
            this.position = position;

            // A lone child gets all corners rounded even though it is both first and last. For a
            // count of 3 and position 1, the middle array is used.
            if (this.childCount == 1) radii = singleRadii;
            else if (this.position == 0) radii = (getOrientation() == HORIZONTAL ? firstRadii : verticalFirstRadii);
            else if (this.position == this.childCount - 1) radii = (getOrientation() == HORIZONTAL ? lastRadii : verticalLastRadii);
            else radii = middleRadii;
        }

        private int childCount() {
            return getChildCount();
        }

        public int getCheckedBackground() {
            return checkedDrawableRes;
        }

        public float[] cornerRadiiFor(View button) {
            // indexOfChild returns -1 for a view that is not a child, which selects middleRadii
            // unless the group has only one child.
            updateRadii(childCount(), indexOf(button));
            return radii;
        }

        public int getUncheckedBackground() {
            return uncheckedDrawableRes;
        }
    }
}
