package com.michaelflisar.changelog.internal;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.michaelflisar.changelog.ChangelogBuilder;
import com.michaelflisar.changelog.R;

/**
 * Replacement written for this project (the maker's changelog library is only partly in the
 * tree): the dialog ChangelogBuilder.showAsDialog shows, light or dark.
 */
public class ChangelogDialog extends AppCompatDialogFragment
{
    public static void show(AppCompatActivity activity, ChangelogBuilder builder, boolean darkTheme)
    {
        ChangelogDialog dialog = new ChangelogDialog();
        Bundle args = new Bundle();
        args.putParcelable("builder", builder);
        args.putBoolean("dark", darkTheme);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), ChangelogDialog.class.getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        ChangelogBuilder builder = requireArguments().getParcelable("builder");
        AlertDialog.Builder dialog = new AlertDialog.Builder(requireActivity(), requireArguments().getBoolean("dark")
                ? androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert : androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert);
        RecyclerView list = new RecyclerView(dialog.getContext());
        list.setLayoutManager(new LinearLayoutManager(dialog.getContext()));
        try
        {
            list.setAdapter(new ChangelogRecyclerViewAdapter(dialog.getContext(), builder.buildItems(dialog.getContext()), builder.useBullets()));
        }
        catch (Exception e)
        {
            throw new RuntimeException("changelog.xml can't be read", e);
        }
        return dialog.setTitle(R.string.changelog_dialog_title).setView(list).setPositiveButton(android.R.string.ok, null).create();
    }
}
