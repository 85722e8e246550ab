/*
 * Plain int constants, grouped by screen, that code can use in place of R.id references; two
 * differ in name from their ids.
 */
package views;

import com.RenbeLix.SubliminalLite.R;

/**
 * Names of the views that the edit, colours and backup screens look up; each equals its R.id.
 */
public final class ViewIds {
    public static final int textInput = R.id.textInput;
    public static final int toggle = R.id.toggle;
    public static final int saveButton = R.id.saveButton;
    public static final int cancelButton = R.id.cancelButton;

    public static final int colorTargetGroup = R.id.colorTargetGroup;
    /**
     * These two names differ from their ids: radioButtonMessageBackground and
     * radioButtonMsgTextColor.
     */
    public static final int messageBackgroundButton = R.id.radioButtonMessageBackground;
    public static final int messageTextColorButton = R.id.radioButtonMsgTextColor;
    public static final int previewText = R.id.previewText;
    public static final int pickerLabel = R.id.pickerLabel;
    public static final int colorPicker = R.id.colorPicker;
    public static final int lightnessSlider = R.id.lightnessSlider;

    public static final int messageCountText = R.id.messageCountText;
    public static final int backupButton = R.id.backupButton;
    public static final int restoreButton = R.id.restoreButton;
    public static final int progressBar = R.id.progressBar;
    public static final int resultText = R.id.resultText;
    public static final int shareButton = R.id.shareButton;

    /**
     * The private constructor means the class only holds constants and is never instantiated.
     */
    private ViewIds() {
    }
}
