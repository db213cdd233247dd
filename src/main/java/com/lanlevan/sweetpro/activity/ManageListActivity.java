/*
 * Shows the playlists returned by DBHelper.getFoldersToManage as rows with rename and delete
 * actions. mFolderList is loaded once in onCreate and is shared by the adapter and the rename
 * dialog. Each edit writes to the database first, then changes mFolderList, then tells the adapter
 * which row moved. Row positions are looked up with indexOf when the click happens, not taken from
 * the bound position, because a position captured at bind time goes stale once an earlier row is
 * removed.
 */
package com.lanlevan.sweetpro.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.database.local.DBHelper;
import com.lanlevan.sweetpro.database.local.bean.Folder;

import java.util.List;

/** The playlists of the My page (DBHelper.getFoldersToManage), each with rename and delete. */
public class ManageListActivity extends BaseActivity {
    /**
     * The one list behind ManageAdapter; any change to it must be followed by a matching notify
     * call on the adapter.
     */
    List<Folder> mFolderList;
    RecyclerView mRvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read once, so changes made on other screens appear only when this activity is created
        // again.
        mFolderList = DBHelper.getFoldersToManage();
        mRvContent = findViewById(R.id.rv_content);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        mRvContent.setAdapter(new ManageAdapter());
    }

    /**
     * Opens a dialog pre-filled with the current name; confirming with a non-blank name saves it
     * and redraws only that folder's row.
     */
    void showRenameDialog(final Folder folder) {
        final EditText editText = new EditText(this);
        // An EditText without an id does not save its text in the window's instance state.
        editText.setId(R.id.et_name);
        // Keeps the name on one line, so Enter cannot put a line break into it.
        editText.setSingleLine();
        editText.setText(folder.getFolder_name());
        new AlertDialog.Builder(this)
                .setTitle(R.string.manage_rename)
                .setView(editText)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The input is trimmed, so whitespace-only input such as "   " becomes
                        // empty and the folder is left unchanged.
                        String name = editText.getText().toString().trim();
                        if (!TextUtils.isEmpty(name)) {
                            folder.setFolder_name(name);
                            // Stored as epoch milliseconds written out as a decimal string.
                            folder.setUpdate_time(System.currentTimeMillis() + "");
                            DBHelper.updateFolder(folder);
                            // The position is looked up now, because deletes since the row was
                            // bound may have shifted it.
                            mRvContent.getAdapter().notifyItemChanged(mFolderList.indexOf(folder));
                        }
                    }
                })
                .show();
    }

    class ManageAdapter extends RecyclerView.Adapter<ManageAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Passing the parent with attachToRoot false keeps the layout parameters of the item
            // root without adding the view twice.
            return new Holder(LayoutInflater.from(ManageListActivity.this).inflate(R.layout.manage_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final Holder holder, int position) {
            // Each click listener captures this Folder object, not the position, so the object's
            // current index can be found later.
            final Folder folder = mFolderList.get(position);
            holder.tvTitle.setText(folder.getFolder_name());
            holder.tvRename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRenameDialog(folder);
                }
            });
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is read before anything is removed, so the database, the list and
                    // the adapter all act on the same row.
                    int index = mFolderList.indexOf(folder);
                    DBHelper.deleteFolder(folder);
                    mFolderList.remove(index);
                    notifyItemRemoved(index);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Follows the shared list, which the delete handler shrinks before it calls
            // notifyItemRemoved.
            return mFolderList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView tvTitle;
            final TextView tvRename;
            final TextView tvDelete;

            Holder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvRename = itemView.findViewById(R.id.tv_rename);
                tvDelete = itemView.findViewById(R.id.tv_delete);
            }
        }
    }
}
