package com.landaria.echatsdk.core.base.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.landaria.echatsdk.R;

/**
 * The video menu: "Cancel" (position 0) and "Save video" (position 1); the chosen position goes to
 * the listener.
 */
public class ListFragmentDialog extends DialogFragment {

    /** Told which line was chosen. */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    private final OnItemClickListener listener;

    public ListFragmentDialog() {
        this(null);
    }

    public ListFragmentDialog(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String[] items = {getString(R.string.echat_cancel), getString(R.string.echat_save_video)};
        return new AlertDialog.Builder(requireContext())
                .setItems(items, (dialog, which) -> {
                    if (listener != null) {
                        listener.onClick(which);
                    }
                })
                .create();
    }
}
