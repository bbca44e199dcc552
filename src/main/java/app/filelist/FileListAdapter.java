/*
 * Supplies the rows of a file-browsing list from FileItem entries. getView inflates a row or
 * reuses a recycled one, keeping its child views in a ViewHolder stored as the row's tag, and then
 * fills the icon, name, modified time and checkbox for the item at that position. Marked state
 * comes from the shared MarkedFiles.files map, keyed by path, and it drives both the row animation
 * and the checkbox. Each bind attaches a new CheckedChangeListener that carries the item and the
 * callback value at that moment, so rows bound before callback is assigned pass null to their
 * listener.
 */
package app.filelist;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks.FileListCallback;
import app.filemodel.FileBrowserHost;
import app.filemodel.FileItem;
import app.filemodel.MarkedFiles;
import app.filewidget.CheckedChangeListener;
import app.daltavex.ColorCompatHelper;

import com.github.angads25.filepicker.widget.MaterialCheckbox;
import com.play66.tean.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class FileListAdapter extends BaseAdapter {

    /**
     * This is the caller's list as given, so the count and the rows follow whatever the caller
     * puts in it.
     */
    public final ArrayList<FileItem> items;

    public final Context context;

    /**
     * This is read on every getView and handed to that row's checkbox listener. It stays null
     * until something assigns it.
     */
    public FileListCallback callback;

    public final FileBrowserHost host;

    public FileListAdapter(ArrayList<FileItem> listData, Context context, FileBrowserHost host) {
        this.items = listData;
        this.context = context;
        this.host = host;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the position, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View listItem, ViewGroup parent) {
        final ViewHolder holder;

        // A null listItem means no recycled row is available. The new row is inflated with
        // attachToRoot false because the parent adds it, and its holder is stored as the tag so
        // later reuses skip findViewById.
        if (listItem == null) {
            listItem = LayoutInflater.from(this.context)
                    .inflate(R.layout.dialog_file_list_item, parent, false);
            holder = new ViewHolder(listItem);
            listItem.setTag(holder);
        } else holder = (ViewHolder) listItem.getTag();

        final FileItem fileItem = items.get(position);

        {
            String path = fileItem.path;

            // Marked and unmarked rows get different animations, chosen by looking up the item's
            // path in MarkedFiles.files.
            if (MarkedFiles.files.containsKey(path))
                listItem.setAnimation(AnimationUtils.loadAnimation(context, R.anim.marked_item_animation));
            else listItem.setAnimation(AnimationUtils.loadAnimation(context, R.anim.unmarked_item_animation));
        }

        // Directories get the folder icon tinted with colorPrimary and an INVISIBLE checkbox.
        // INVISIBLE, unlike GONE, keeps the box's space, so the row lines up with file rows.
        if (fileItem.directory) {
            holder.icon.setImageResource(R.mipmap.ic_type_folder);

            // getColor with a Theme argument exists from API 23 (M). Older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                holder.icon.setColorFilter(this.context.getResources().getColor(R.color.colorPrimary,
                        this.context.getTheme()));
            else holder.icon.setColorFilter(this.context.getResources()
                    .getColor(R.color.colorPrimary));

            host.getClass();
            holder.checkBox.setVisibility(View.INVISIBLE);
        } else {
            holder.icon.setImageResource(R.mipmap.ic_type_file);

            // From API 23 the file icon's tint comes from ColorCompatHelper. Below that,
            // colorAccent is used directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                holder.icon.setColorFilter(ColorCompatHelper.getColor(
                        this.context.getResources(), this.context.getTheme()));
            else holder.icon.setColorFilter(this.context.getResources()
                    .getColor(R.color.colorAccent));

            host.getClass();
            holder.checkBox.setVisibility(View.VISIBLE);
        }

        holder.icon.setContentDescription(fileItem.name);

        holder.name.setText(fileItem.name);

        // Formatters are built on every call in the default locale: "dd/MM/yyyy" gives a
        // zero-padded day, month and year, and "hh:mm aa" gives a 12-hour time with an AM/PM
        // marker.
        final DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        final DateFormat timeFormat = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
        // Date treats lastModified as milliseconds since the epoch.
        final Date date = new Date(fileItem.lastModified);

        // A first row whose name starts with the parent-dir label is treated as the parent entry.
        // It shows a fixed label instead of a modified time.
        if (position == 0 && fileItem.name
                .startsWith(this.context.getString(R.string.label_parent_dir)))
            holder.type.setText(R.string.label_parent_directory);
        else holder.type.setText(this.context.getString(R.string.last_edit) + dateFormat.format(date) +
                ", " + timeFormat.format(date));

        // Only visible boxes reach this block. If the row is also the parent entry, its box is
        // hidden here, but its checked state is still set below.
        if (holder.checkBox.getVisibility() == View.VISIBLE) {
            if (position == 0 && fileItem.name
                    .startsWith(this.context.getString(R.string.label_parent_dir)))
                holder.checkBox.setVisibility(View.INVISIBLE);

            String path = fileItem.path;

            // Both true and false are set because rows are recycled, and a visible box would
            // otherwise keep the state of the item it showed before.
            if (MarkedFiles.files.containsKey(path))
                holder.checkBox.setChecked(true);
            else holder.checkBox.setChecked(false);
        }

        // Every bind replaces the row's listener with one tied to the current item. This keeps a
        // recycled row from reporting changes for the item it showed earlier.
        holder.checkBox.setOnCheckedChangedListener(new CheckedChangeListener(fileItem, callback));

        return listItem;
    }

    /**
     * Holds the four child views, looked up once for each inflated row.
     */
    public final class ViewHolder {

        public final TextView name;
        public final TextView type;
        public final ImageView icon;
        public final MaterialCheckbox checkBox;

        public ViewHolder(View itemView) {
            this.name = itemView.findViewById(R.id.fname);
            this.type = itemView.findViewById(R.id.ftype);
            this.icon = itemView.findViewById(R.id.image_type);
            this.checkBox = itemView.findViewById(R.id.file_mark);
        }
    }
}
