/*
 * Lists the .srt files in one directory, most recently modified first, each row showing a file
 * name and a delete icon. The list is read in the constructor and read again after each delete. A
 * delete removes the file from disk and redraws the whole list, so the rows always match what the
 * directory holds after the last action.
 */
package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.lang3.StringUtils;

public class SubtitleAdapter extends RecyclerView.Adapter {
    
    private final File directory;
    private File[] subtitleFiles;
    
    public SubtitleAdapter(File directory) {
        this.directory = directory;
        // Rows are fixed from this scan until a delete re-scans.
        subtitleFiles = listSubtitles();
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SubtitleHolder) holder, position);
    }

    public SubtitleHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_subtitle_adapter, parent, false);
        return new SubtitleHolder(view);
    }

    public void bindHolder(SubtitleHolder holder, int position) {
        File file = subtitleFiles[position];
        // The path is captured per bind so the delete click targets the file this row shows.
        String path = file.getAbsolutePath();
        String name = file.getName();
        
        holder.title.setText(name);
        
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSubtitle(path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return subtitleFiles.length;
    }

    private File[] listSubtitles() {

        // Only the extension is tested, and only by exact case: "a.srt" passes while "a.SRT" and
        // "a.srt.txt" do not.
        File[] files = directory.listFiles( new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                /* Filter all file ending with srt*/
                String extension = FilenameUtils.getExtension(name);
                return StringUtils.equals(extension,"srt");
            }
        });
        
        // LASTMODIFIED_REVERSE puts the newest modification time first.
        Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        return files;
    }
    
    private void deleteSubtitle(String path) {
        File file = new File(path);
        // Only regular files are deleted, and the delete result is not checked.
        if (file.isFile() && file.exists()) {
            file.delete();
        }
        // The directory is scanned again even when nothing was deleted, so the list matches the
        // disk.
        subtitleFiles = listSubtitles();
        notifyDataSetChanged();
    }
    
    public class SubtitleHolder extends RecyclerView.ViewHolder {
        private final AppCompatImageView deleteButton;
        private final AppCompatTextView title;
        
        private SubtitleHolder(final View itemView) {
            super(itemView);
            deleteButton = itemView.findViewById(R.id.delete);
            title = itemView.findViewById(R.id.title);
        }
    }
}
