/*
 * Shows a two-button confirmation dialog with a caller-supplied title and message, and reports
 * which button was pressed. newInstance stores the text in the fragment arguments, onCreate copies
 * it into fields, and onCreateDialog builds an AlertDialog from the dialog_toast layout filled
 * with that text. Each button calls the optional listener, with true for confirm or false for
 * cancel, then dismisses the dialog.
 */
package com.lanlevan.sweetpro.util;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lanlevan.sweetpro.R;

public class PermissionDialog extends DialogFragment {

    /**
     * The listener is held only in a field, not in the arguments. After the fragment is recreated
     * it stays null until setListener is called again, and until then a click only dismisses the
     * dialog.
     */
    Listener mListener;
    String mTitle;
    String mContent;

    public interface Listener{
        void onButtonClick(boolean confirmed);
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Keeping the text in the arguments lets the system restore it when it recreates the fragment.
     * Creating the fragment with new instead leaves getArguments() null, and onCreate then throws.
     */
    public static PermissionDialog newInstance(String title, String content) {

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        PermissionDialog fragment = new PermissionDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mTitle = args.getString("title");
        mContent = args.getString("content");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return createConfirmDialog();
    }

    private AlertDialog createConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent, because the AlertDialog takes the view through setView.
        View view = inflater.inflate(R.layout.dialog_toast, null);

        builder.setView(view);
        final AlertDialog dialog = builder.create();

        TextView title = view.findViewById(R.id.title);
        TextView content = view.findViewById(R.id.content);
        Button confirmButton = view.findViewById(R.id.dialog_confirm);
        Button cancelButton = view.findViewById(R.id.dialog_cancel);

        title.setText(mTitle);
        content.setText(mContent);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null){
                    mListener.onButtonClick(true);
                }
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null){
                    mListener.onButtonClick(false);
                }
                dismiss();
            }
        });

        dialog.setCancelable(false);
        return dialog;
    }
}
