/*
 * Lays out the shared image editing screen, with its canvas, mode buttons, colour picker and
 * operation panels, and keeps them in step with the mode of the ImageEditView. Subclasses supply
 * the picture and the undo, done, cancel and clip actions through the abstract methods. Mode,
 * undo, sticker drag and clip events from the view come back through OnImageEditListener, and text
 * stickers are typed in one reusable ImageStickerTextDialog. Most events end in updateModeUI so
 * the panels match the current mode. The views are looked up in onCreate only after getBitmap
 * returns a picture, so the other methods expect them to be set.
 */
package com.mivaro.mobile.yunxin.imageedit;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.imageedit.core.ImageEditMode;
import com.mivaro.mobile.yunxin.imageedit.core.ImageEditText;
import com.mivaro.mobile.yunxin.imageedit.view.ColorRadioGroup;
import com.mivaro.mobile.yunxin.imageedit.view.ImageEditView;
import com.mivaro.mobile.yunxin.imageedit.view.StickerTextView;
import com.mivaro.mobile.yunxin.imageedit.view.StickerView;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;

abstract class ImageEditBaseActivity extends SuningBaseActivity implements DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        ImageStickerTextDialog.OnStickerTextListener, ImageEditView.OnImageEditListener {
    private RadioGroup mModeGroup;
    private ViewAnimator mOpSwitcher;
    private View mLayoutOpSub;
    private ImageButton mUndo;
    ImageEditView mImageEditView;

    /**
     * The non-negative op values are child indexes of the ViewAnimator mOpSwitcher, and OP_NONE
     * hides it. The sub values pick the doodle or mosaic sub panel, and a negative value hides
     * that panel.
     */
    public static final int OP_NONE = -1;
    public static final int OP_NORMAL = 0;
    public static final int OP_CLIP = 1;
    public static final int OP_STICKER_DELETE = 2;
    public static final int OP_SUB_DOODLE = 0;
    public static final int OP_SUB_MOSAIC = 1;
    private ImageStickerTextDialog mTextDialog;
    /**
     * Set while a sticker is dragged over the delete area; read when the drag ends.
     */
    private boolean isDeleteSticker = false;
    private View mViewStickerDeleteBg;
    /**
     * Reused on every drag event to hold the delete area's screen bounds.
     */
    private Rect mRect = new Rect();
    /**
     * The text sticker being edited after a double tap; null when the dialog is adding a new
     * sticker.
     */
    private StickerTextView mDoubleTapStickerTextView;
    private ColorRadioGroup mColorGroup;
    // 裁剪相关
    private TextView mResetClip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass's picture lies under the edits; without one there is nothing to edit.
        Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            finish();
            return;
        }
        setContentView(R.layout.yx_activity_image_edit);
        initViews();
        mImageEditView.setBackground(new BitmapDrawable(getResources(), bitmap));
        updateModeUI();
    }

    private void initViews() {
        mImageEditView = findViewById(R.id.image_canvas);
        mImageEditView.setOnImageEditListener(this);
        mModeGroup = findViewById(R.id.rg_modes);
        //添加文字编辑功能
        boolean editText = YxSwitchManager.getInstance().getSwitch(getApplicationContext(),
                "photoEditTextSwitch", true);
        // The feature switch is read with a default of true, so the text button shows unless the
        // switch is turned off.
        findViewById(R.id.rb_text).setVisibility(editText ? View.VISIBLE : View.GONE);
        mOpSwitcher = findViewById(R.id.va_op);
        mLayoutOpSub = findViewById(R.id.layout_op_sub);
        mColorGroup = findViewById(R.id.cg_colors);
        mColorGroup.setOnCheckedChangeListener(this);
        mUndo = findViewById(R.id.btn_undo);
        mResetClip = findViewById(R.id.tv_clip_reset);

        // sticker delete view
        mViewStickerDeleteBg = findViewById(R.id.view_sticker_bg);
    }

    public abstract Bitmap getBitmap();

    public abstract void onUndoClick();

    public abstract void onCancelClick();

    public abstract void onDoneClick();

    public abstract void onCancelClipClick();

    public abstract void onDoneClipClick();

    public abstract void onResetClipClick();

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id. Mode buttons go to onModeClick, the text button opens the
        // dialog for a new sticker, and the rest go to the subclass's abstract handlers.
        int id = v.getId();
        if (id == R.id.rb_doodle) {
            onModeClick(ImageEditMode.DOODLE);
        } else if (id == R.id.rb_mosaic) {
            onModeClick(ImageEditMode.MOSAIC);
        } else if (id == R.id.rb_clip) {
            onModeClick(ImageEditMode.CLIP);
        } else if (id == R.id.rb_text) {
            onTextModeClick(null);
        } else if (id == R.id.btn_undo) {
            onUndoClick();
        } else if (id == R.id.tv_finish) {
            onDoneClick();
        } else if (id == R.id.tv_cancel) {
            onCancelClick();
        } else if (id == R.id.ib_clip_cancel) {
            onCancelClipClick();
        } else if (id == R.id.ib_clip_done) {
            onDoneClipClick();
        } else if (id == R.id.tv_clip_reset) {
            onResetClipClick();
        }
    }

    void updateModeUI() {
        ImageEditMode mode = mImageEditView.getMode();
        // CLIP only swaps in the clip panel and leaves the mode buttons and sub panel as they
        // were. NONE unchecks every mode and hides the sub panel.
        switch (mode) {
            case DOODLE:
                mModeGroup.check(R.id.rb_doodle);
                setOpDisplay(OP_NORMAL);
                setOpSubDisplay(OP_SUB_DOODLE);
                break;
            case MOSAIC:
                mModeGroup.check(R.id.rb_mosaic);
                setOpDisplay(OP_NORMAL);
                setOpSubDisplay(OP_SUB_MOSAIC);
                break;
            case CLIP:
                setOpDisplay(OP_CLIP);
                break;
            case NONE:
                mModeGroup.clearCheck();
                setOpDisplay(OP_NORMAL);
                setOpSubDisplay(OP_NONE);
                break;
        }
    }

    public void onModeClick(ImageEditMode mode) {
        // Tapping the active mode again turns it off, so clicking doodle while in DOODLE sets
        // NONE.
        if (mImageEditView.getMode() == mode) {
            mode = ImageEditMode.NONE;
        }
        mImageEditView.setMode(mode);
        updateModeUI();
    }

    public void onTextModeClick(final ImageEditText addText) {
        // The operation panel is hidden while typing; onDismiss brings it back through
        // updateModeUI.
        setOpDisplay(OP_NONE);
        // The dialog is created once and reused. A null text opens it empty, for a new sticker.
        if (mTextDialog == null) {
            mTextDialog = new ImageStickerTextDialog(this, this);
            mTextDialog.setOnShowListener(this);
            mTextDialog.setOnDismissListener(this);
        }
        mTextDialog.setText(addText);
        mTextDialog.show();
    }

    @Override
    public void onInputFinish(ImageEditText text) {
        // Compares by reference. If the double-tapped sticker still holds the same text object
        // given to the dialog, that sticker is updated in place instead of a new one being added.
        // The field is then cleared so the next input adds a sticker.
        if (mDoubleTapStickerTextView != null && mDoubleTapStickerTextView.getText() == text) {
            // update double tap text
            mDoubleTapStickerTextView.setText(text);
            mDoubleTapStickerTextView = null;
            return;
        }
        mImageEditView.addStickerText(text);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        updateModeUI();
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any change in the colour group sets the pen colour from the checked colour. The method
        // is final, so subclasses can't change this.
        mImageEditView.setPenColor(mColorGroup.getCheckColor());
    }

    @Override
    public void onClipChange(boolean isChange) {
        mResetClip.setEnabled(isChange);
    }

    public void setOpDisplay(int op) {
        // OP_CLIP (1), for example, shows the switcher's second child, while OP_NONE (-1) hides
        // the whole switcher.
        if (op >= OP_NORMAL) {
            mOpSwitcher.setVisibility(View.VISIBLE);
            mOpSwitcher.setDisplayedChild(op);
        } else {
            mOpSwitcher.setVisibility(View.GONE);
        }
    }

    public void setOpSubDisplay(int sub) {
        if (sub < OP_SUB_DOODLE) {
            mLayoutOpSub.setVisibility(View.GONE);
        } else {
            // In mosaic the sub panel stays but the colours are INVISIBLE, which keeps their space
            // in the layout; in doodle they are shown.
            mColorGroup.setVisibility(sub == OP_SUB_DOODLE ? View.VISIBLE : View.INVISIBLE);
            mLayoutOpSub.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPathCountChange(int count) {
        // Undo is enabled only while at least one path exists.
        mUndo.setEnabled(count > 0);
    }

    @Override
    public void onStartDragSticker(StickerView stickerView) {
        // While a sticker is dragged, the switcher shows the delete area in place of the normal
        // panel.
        setOpDisplay(OP_STICKER_DELETE);
    }

    @Override
    public void onDraggingSticker(MotionEvent event) {
        mViewStickerDeleteBg.getGlobalVisibleRect(mRect);
        // The delete area's visible bounds and the touch's raw coordinates are both in screen
        // coordinates, so they can be compared directly. The selected state highlights the area
        // while the sticker hovers over it.
        isDeleteSticker = mRect.contains((int) event.getRawX(), (int) event.getRawY());
        mViewStickerDeleteBg.setSelected(isDeleteSticker);
    }

    @Override
    public void onEndDragSticker(StickerView stickerView) {
        // The last hover result decides removal. updateModeUI then replaces the delete area with
        // the panel for the current mode.
        if (isDeleteSticker) {
            stickerView.remove();
        }
        updateModeUI();
    }

    @Override
    public void onDoubleTap(StickerView stickerView) {
        // 编辑文字贴图
        if (stickerView instanceof StickerTextView) {
            mDoubleTapStickerTextView = (StickerTextView) stickerView;
            onTextModeClick(mDoubleTapStickerTextView.getText());
        } else {
            // A sticker that isn't a text sticker opens the dialog empty, for a new text sticker.
            onTextModeClick(null);
        }
    }

    @Override
    public String getStatisticsTitle() {
        return "云信消息/人工会话/图片编辑";
    }
}
