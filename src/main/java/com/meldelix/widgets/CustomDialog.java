/*
 * Builds a dialog from a custom layout through a fluent builder: the setters only record text,
 * listeners, font size and the cancel flag, and no view is touched until create(). create() then
 * inflates the layout, fills or hides each part, and wraps the caller's listeners so that the
 * buttons dismiss the dialog after reporting. It returns the dialog unshown. Setters may be called
 * in any order and repeated, and the last value wins.
 */
package com.meldelix.widgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.meldelix.android.R;

@SuppressLint("NewApi")
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int style) {
        super(context, style);
    }

    /**
     * Static, so a builder can be made without a dialog; until create() it holds only the context
     * and the settings.
     */
    public static class Builder {
        /**
         * Read only by create(): when false, back-key presses and touches outside the dialog no
         * longer close it.
         */
        private boolean isCancelable = true; // 是否可取消（返回键）, 默认可取消
        private Context context;
        private String title;
        private String message; // 内容文本
        private String positiveButtonText; // 按钮文本
        private String negativeButtonText;
        /**
         * Inside a Dialog subclass this name resolves to DialogInterface.OnClickListener, so
         * callbacks receive the dialog and a button constant.
         */
        OnClickListener positiveButtonClickListener;
        OnClickListener negativeButtonClickListener;
        /**
         * Boxed so that null means no size was set, and the layout's own text size is kept.
         */
        private Float messageFontSize;
        /**
         * When null, create() hides the whole checkbox row.
         */
        private String checkBoxText; // 复选框文本
        OnCheckedChangeListener checkBoxClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {// 设置内容
            this.message = message;
            return this;
        }

        /**
         * The resource-id overloads resolve the text right away through the builder's context, so
         * the id must exist when the setter is called.
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * A null font size behaves like the one-argument setter: only the text is applied.
         */
        public Builder setMessage(String message, Float fontSize) {
            this.message = message;
            this.messageFontSize = fontSize;
            return this;
        }

        public Builder setMessage(int message, Float fontSize) {
            this.message = (String) context.getText(message);
            this.messageFontSize = fontSize;
            return this;
        }

        public Builder setTitle(int title) {// 设置标题
            this.title = (String) context.getText(title);
            return this;
        }
        public Builder setTitle(String title) {// 设置标题
            this.title = title;
            return this;
        }

        //----------------------CheckBox部分--------------------------//
        /**
         * 设置复选框文本及勾选监听
         */
        public Builder setCheckBoxView(int title,OnCheckedChangeListener listener){
            this.checkBoxText = (String) context.getText(title);
            this.checkBoxClickListener = listener;
            return this;
        }
        /**
         * A null title hides the row in create(), and the listener is then never attached.
         */
        public Builder setCheckBoxView(String title,OnCheckedChangeListener listener){
            this.checkBoxText = title;
            this.checkBoxClickListener = listener;
            return this;
        }


        //----------------------确定按钮部分--------------------------//
        public Builder setPositiveButton(int positiveButtonText,
                                         OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         OnClickListener listener) {
            // Null text hides the positive button, even when a listener is given.
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        //----------------------取消按钮部分--------------------------//
        public Builder setNegativeButton(int negativeButtonText,
                                         OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         OnClickListener listener) {
            // Null text hides the negative button; non-null text with a null listener still gives
            // a button that just dismisses.
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * 设置是否可用返回键取消,默认可取消
         */
        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        @SuppressLint("InflateParams")
        public CustomDialog create() {
            // Each call inflates a fresh layout and creates a new dialog with the
            // mst_custom_dialog style.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 自定义Dialog的样式
            final CustomDialog dialog = new CustomDialog(
                    context, R.style.mst_custom_dialog);
            // Inflated with no parent, so the root's own layout parameters are ignored; the size
            // comes from the parameters passed when the view is added to the dialog.
            View layout = inflater.inflate(R.layout.mst_custom_dialog_layout,
                    null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            // set the dialog title
            ((TextView) layout.findViewById(R.id.mst_custom_dialog_textview_title))
                    .setText(title);
            // set the confirm button
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.mst_custom_dialog_positiveButton))
                        .setText(positiveButtonText);
                // Without a listener the positive button keeps its text but gets no click handler,
                // so tapping it neither reports nor dismisses.
                if (positiveButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.mst_custom_dialog_positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                // Reports first and then dismisses, so the listener runs while the
                                // dialog is still open. The field is read at click time, so a
                                // later setPositiveButton call changes what an already built
                                // dialog reports.
                                public void onClick(View v) {
                                    // 为Dialog对象绑定一个"确定"键被点击事件
                                    positiveButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                    // 消除当前Dialog对象
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                // 如果不设置"确定"键的文本，则隐藏该键
                layout.findViewById(R.id.mst_custom_dialog_positiveButton).setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.mst_custom_dialog_negativeButton))
                        .setText(negativeButtonText);
                // Unlike the positive button, the negative one always closes the dialog when it is
                // shown, with or without a caller listener.
                if (negativeButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.mst_custom_dialog_negativeButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                    dialog.dismiss();
                                }
                            });
                } else {
                    ((Button) layout.findViewById(R.id.mst_custom_dialog_negativeButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
                layout.findViewById(R.id.mst_custom_dialog_negativeButton).setVisibility(View.GONE);
            }
            // set the content message
            if (message != null && messageFontSize != null) {
                ((TextView) layout.findViewById(R.id.mst_custom_dialog_textview_message))
                        .setText(message);
                ((TextView) layout.findViewById(R.id.mst_custom_dialog_textview_message))
                        .setTextSize(messageFontSize);
            } else if (message != null) {
                ((TextView) layout.findViewById(R.id.mst_custom_dialog_textview_message))
                        .setText(message);
            }
            // set the checkbox
            if (checkBoxText != null) {
                ((CheckBox) layout.findViewById(R.id.mst_custom_dialog_checkbox))
                        .setText(checkBoxText);
                // Forwarding wrapper: each checkbox change is passed straight to the caller and,
                // unlike the buttons, does not dismiss the dialog.
                if (checkBoxClickListener != null) {
                    ((CheckBox) layout.findViewById(R.id.mst_custom_dialog_checkbox)).setOnCheckedChangeListener(
                            new OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(
                                        CompoundButton buttonView,
                                        boolean isChecked) {
                                    checkBoxClickListener.onCheckedChanged(buttonView, isChecked);
                                }
                            });
                }
            } else {
                // Hides the row that contains the checkbox, not only the checkbox itself.
                layout.findViewById(R.id.mst_custom_dialog_linearlayout_checkbox).setVisibility(View.GONE);
            }
            // In the cancelable case the Dialog defaults for the back key and outside touches stay
            // in force.
            if (isCancelable) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else {
                dialog.setOnKeyListener(new OnKeyListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        // Only the back key's down event is consumed, so the system cancel never
                        // runs; every other key, and the back key's up event, goes on to normal
                        // handling.
                        if (keyCode == KeyEvent.KEYCODE_BACK
                                && event.getAction() == KeyEvent.ACTION_DOWN) {
                            // 如果设置不为Cancel，则不消除Dialog
                            return true;
                        }
                        return false;
                    }
                });
                // 点击窗体外部无效
                dialog.setCanceledOnTouchOutside(false);
            }
            dialog.setContentView(layout);
            // Returned unshown; the caller must call show().
            return dialog;
        }
    }
}
