/*
 * Queries the media store on a background thread for PDF files and turns each row into a FileItem.
 * The items are appended to the shared list in PdfListCache under the PDF file type. The listener
 * gets onLoadStarted before the query, and onLoadFinished once the task completes or is cancelled.
 * The content resolver is fetched only in onPreExecute, so doInBackground relies on the task being
 * started through execute rather than being called directly.
 */
package app.util2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;

// 异步加载pdf文件列表类
public final class PdfFileLoader extends AsyncTask<Void, Void, Void> {

    public final Context context;
    public ContentResolver resolver;

    // 定义加载文件列表的回调接口
    public interface LoadListener {
        void onLoadStarted();

        void onLoadFinished();
    }

    public final String dataColumn = MediaStore.MediaColumns.DATA;

    public PdfFileLoader(Context context) {
        this.context = context;
        this.resolver = null;
    }

    // 加载文件列表回调监听器
    public LoadListener listener = null;

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // The listener is optional, and each callback is skipped while it is null. AsyncTask runs
        // onPreExecute, onPostExecute and onCancelled on the UI thread, so the listener can touch
        // views.
        if(this.listener != null) {
            this.listener.onLoadStarted();
        }
        resolver = this.context.getContentResolver();
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        if(this.listener != null) {
            this.listener.onLoadFinished();
        }
    }

    @Override
    public void onCancelled() {
        // A cancelled task never reaches onPostExecute, so this also reports onLoadFinished to let
        // a listener end its loading state either way.
        super.onCancelled();
        if(this.listener != null) {
            this.listener.onLoadFinished();
        }
    }

    @Override
    public Void doInBackground(Void... params) {
        // 获取pdf文件的列表
        ArrayMap<FileType, List<FileItem>> fileListsByType = PdfListCache.fileListsByType;
        FileType fileType = FileType.FILETYPE_PDFDOCUMENT;
        List<FileItem> fileItems = new ArrayList<>();
        String[] queryFields = new String[]{"_id", "mime_type", "_size", "date_modified", "_display_name", this.dataColumn};
        String selection1 = "mime_type= ? " +
                " or mime_type = ? " +
                " or mime_type = ? " +
                " or mime_type = ? " +
                " or mime_type = ? ";
        String[] arrayOfString2 = new String[]{"application/pdf"};
        // Rows come back newest first by date_modified, from the external files collection.
        Cursor fileCursor = this.resolver.query(MediaStore.Files.getContentUri("external"), queryFields, selection1, arrayOfString2, "date_modified desc");
        while (fileCursor.moveToNext()) {
            long fileId = fileCursor.getLong(fileCursor.getColumnIndex("_id"));
            long fileSize = fileCursor.getLong(fileCursor.getColumnIndex("_size"));
            long fileModified = fileCursor.getLong(fileCursor.getColumnIndex("date_modified"));
            String fileName = fileCursor.getString(fileCursor.getColumnIndex("_display_name"));
            String filePath = fileCursor.getString(fileCursor.getColumnIndex(this.dataColumn));

            FileType fileType2 = FileType.FILETYPE_PDFDOCUMENT;
            fileItems.add(new FileItem(fileId, filePath, fileName, fileSize, fileModified));
        }
        fileCursor.close();

        // The PDF list is created on first use, and new items are appended to whatever it already
        // holds. Nothing here clears it first, so a second run adds every file again.
        List<FileItem> fileItems2 = fileListsByType.get(fileType);
        if (fileItems2 == null) {
            fileItems2 = new ArrayList<>();
            fileListsByType.put(fileType, fileItems2);
        }
        fileItems2.addAll(fileItems);
        return null;
    }
}
