package com.norridor.huibase.Utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.youjindi.mlmm.R;

import java.util.List;

/**
 * Toasts and small dialogs shared by the screens.
 */
public class DialogToast {

    public static class T {

        public static void showAnimToast(Context context, String message) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }

        public static void showToast(Context context, String message) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A reusable text toast: showToast replaces the text and shows it again.
     */
    public static class TPrompt extends Toast {

        public TPrompt(Context context) {
            super(context);
            // Takes the system text view where there is one (before Android 11), so setText works
            // on every version.
            setView(Toast.makeText(context, "", Toast.LENGTH_SHORT).getView());
            setDuration(Toast.LENGTH_SHORT);
        }

        public void showToast(String message) {
            setText(message);
            show();
        }
    }

    public static class TPromptSuccess extends TPrompt {

        public TPromptSuccess(Context context) {
            super(context);
        }
    }

    public static class TPromptError extends TPrompt {

        public TPromptError(Context context) {
            super(context);
        }
    }

    /**
     * A message with an optional title and two buttons. It can be reused: the texts and listeners
     * may be set again at any time, also while it is showing.
     */
    public static class SelfTwoButtonDialog extends Dialog {

        private TextView tvTitle;
        private TextView tvMessage;
        private TextView tvYes;
        private TextView tvNo;
        private onYesOnclickListener yesOnclickListener;
        private onNoOnclickListener noOnclickListener;

        public SelfTwoButtonDialog(Context context) {
            super(context, R.style.MyDialog);
            setContentView(R.layout.dialog_two_button);
            tvTitle = findViewById(R.id.tv_dialog_title);
            tvMessage = findViewById(R.id.tv_dialog_message);
            tvYes = findViewById(R.id.tv_dialog_yes);
            tvNo = findViewById(R.id.tv_dialog_no);
            // The listeners are read at click time, so setting them again takes effect at once.
            tvYes.setOnClickListener(v -> {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            });
            tvNo.setOnClickListener(v -> {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            });
        }

        public void setTitle(String title) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }

        public void setMessage(String message) {
            tvMessage.setText(message);
        }

        public void setMessageStr(String message) {
            tvMessage.setText(message);
        }

        public void setYesOnclickListener(String text, onYesOnclickListener yesOnclickListener) {
            tvYes.setText(text);
            this.yesOnclickListener = yesOnclickListener;
        }

        public void setNoOnclickListener(String text, onNoOnclickListener noOnclickListener) {
            tvNo.setText(text);
            this.noOnclickListener = noOnclickListener;
        }

        public interface onYesOnclickListener {
            void onYesClick();
        }

        public interface onNoOnclickListener {
            void onNoClick();
        }
    }

    /**
     * A list of choices at the bottom of the screen. A pick closes it and is then reported.
     */
    public static class BottomDialog extends Dialog {

        private OnItemClickListener onItemClickListener;

        public BottomDialog(Context context) {
            super(context, R.style.BottomDialog);
        }

        public void showBottomDialogView(final List<String> items, String title) {
            setContentView(R.layout.dialog_bottom_list);
            ((TextView) findViewById(R.id.tv_bottom_title)).setText(title);
            ListView lvItems = findViewById(R.id.lv_bottom_items);
            lvItems.setAdapter(new ArrayAdapter<>(lvItems.getContext(), android.R.layout.simple_list_item_1, items));
            lvItems.setOnItemClickListener((parent, view, position, id) -> {
                dismiss();
                // Read now, because callers set the listener after showing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(items.get(position), position);
                }
            });
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            show();
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public interface OnItemClickListener {
            void onItemClickListener(String value, int position);
        }
    }
}
