/*
 * Lets the user pick a PDF and returns its file path to the launching activity in the "pdf" extra
 * with RESULT_OK. onCreate sets up the list and asks for storage or media permissions; once they
 * are granted, requestStorageAndLoad runs loadPdfFiles on an AppExecutors thread. Above API 29
 * that opens the system content chooser, and the returned URI is turned into a path in the
 * background before the screen finishes. At API 29 and below it queries MediaStore for paths
 * ending in .pdf and lists them; tapping a row returns that path. A denied permission, a cancelled
 * chooser or a missing URI finishes without setting a result, so the caller sees RESULT_CANCELED.
 */
package com.brilaria.fastxtrend.uikit;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.fastxtrend.app.AppExecutors;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.base.HeaderFooterAdapter;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.brilaria.fastxtrend.tools.UiThreadUtil;
import com.brilaria.fastxtrend.tools.UriUtils;
import com.brilaria.flashtrade.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PickPdfAct  extends BaseActivity {
    /**
     * ImagePickDialogs passes this code to start, so the launching activity's onActivityResult
     * sees this value for PDF results.
     */
    public static final int REQUEST_PICK_PDF = 100002;

    /**
     * Matched in onRequestPermissionsResult; a result under any other code finishes the screen.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;
    private static final int FILE_CHOOSER_REQUEST_CODE = 0x03E1; // 值为993
    private static final String TAG = "PickPdfAct";
    private RecyclerView pdfList;
    private PdfListAdapter adapter;

    private void loadPdfFiles() {
        // The test is strictly greater than Q, so API 29 still takes the MediaStore branch.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            openDocumentChooser();
        } else {
            List<String> list = new ArrayList<String>();
            // Bound to the LIKE placeholder, the leading % wildcard matches any stored path ending
            // in .pdf, such as one for report.pdf.
            String searchTerm = "%.pdf";

            String searchCondition = MediaStore.MediaColumns.DATA + " LIKE ?";
            // Asks the external files collection for the DATA column only, with no sort order, so
            // rows arrive in the provider's order.
            Cursor cursor = getContentResolver().query(
                    MediaStore.Files.getContentUri("external"),
                    new String[]{MediaStore.MediaColumns.DATA},
                    searchCondition,
                    new String[]{searchTerm},
                    null);

            while(cursor.getCount() > 0 && cursor.moveToNext()) {
                list.add(StringUtils2.normalizePath(cursor.getString(0)));
            }
            cursor.close();
            // This code runs on an executor thread, so the adapter update is posted to the UI
            // thread.
            runOnUiThread(() -> showPdfList(list));
        }
    }

    /**
     * The item is the path string held by the adapter; -1 is the value of Activity.RESULT_OK.
     */
    private void onPdfSelected(Object item, View view, int position) {
        Intent intent = new Intent();
        intent.putExtra("pdf", (String) item);
        setResult(-1, intent);
        finish();
    }


    private void openDocumentChooser() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");

        Intent chooserIntent = Intent.createChooser(intent, "Select a File to Upload");
        // The chooser's answer arrives in onActivityResult under FILE_CHOOSER_REQUEST_CODE.
        startActivityForResult(chooserIntent, FILE_CHOOSER_REQUEST_CODE);
    }

    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, PickPdfAct.class);
        // With CLEAR_TOP, if this activity is already in the task, the activities above it are
        // closed first.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results under other request codes get only the superclass handling.
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getData() != null) {
                    // Resolving the URI runs in the background while a loading dialog covers the
                    // screen.
                    showLoadingDialogDefault();
                    UiThreadUtil.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            String path = UriUtils.getPath(PickPdfAct.this, data.getData());
                            // Posting through the list view brings the dismissal, setResult and
                            // finish back to the UI thread.
                            pdfList.post(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingDialog();
                                    Intent intent = new Intent();
                                    intent.putExtra("pdf", StringUtils2.normalizePath(path));
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }
                            });
                        }
                    });
                }else {
                    // With no URI to resolve, the screen closes and the caller gets
                    // RESULT_CANCELED.
                    finish();
                }

            }else {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithStatusBar(R.layout.act_pick_pdf);
        setTitleText("PDF");
        pdfList = (RecyclerView) findViewById(R.id.rv);
        adapter = new PdfListAdapter();
        // Rows report the object from getItem, which is the full path string.
        adapter.setOnItemClickListener((item, view, position) -> onPdfSelected(item, view, position));
        pdfList.setLayoutManager(new LinearLayoutManager(this));
        pdfList.setAdapter(adapter);
        // On API 33+ the prompt is skipped only when the three media permissions are already granted.
        // One missing grant re-requests all of them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
                requestStorageAndLoad();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.READ_MEDIA_AUDIO,
                                Manifest.permission.READ_MEDIA_VIDEO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, PERMISSION_REQUEST_CODE);
            }
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            requestStorageAndLoad();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On API 33+ the document chooser needs no grant, so loading goes ahead regardless. Below,
        // only the first grant result, READ_EXTERNAL_STORAGE, is checked. A denial, or an empty
        // result from a cancelled prompt, closes the screen.
        if (requestCode == PERMISSION_REQUEST_CODE && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            requestStorageAndLoad();
        } else {
            finish();
        }
    }

    /**
     * The list comes from loadPdfFiles and must hold path strings, because the adapter casts and
     * reads items as String.
     */
    private void showPdfList(List list) {
        adapter.setData(list);
    }

    private void requestStorageAndLoad() {
        // Only schedules loadPdfFiles on the shared executor; the permission checks happen in
        // onCreate and onRequestPermissionsResult.
        AppExecutors.getInstance().execute(() -> {loadPdfFiles();});
    }

    private static class PdfListAdapter extends HeaderFooterAdapter {

        /**
         * Null until setData first runs; getDataCount reports 0 for null, so the list starts
         * empty.
         */
        List<String> items;

        public void setData(List<String> list) {
            items = list;
            notifyDataSetChanged();
        }


        class PdfViewHolder extends HeaderFooterAdapter.ClickableViewHolder {
            TextView tv;

            public PdfViewHolder(View itemView) {
                super(itemView);
                tv = (TextView) itemView.findViewById(R.id.tv);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            PdfListAdapter.PdfViewHolder holder = (PdfListAdapter.PdfViewHolder) viewHolder;
            // Rows show only the file name, such as report.pdf, while the full path stays in items
            // for the result.
            File file = new File(items.get(position));
            holder.tv.setText(file.getName());
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getDataCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            // Each row inflates item_profile_pdf, and its tv view becomes PdfViewHolder.tv.
            return new PdfListAdapter.PdfViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_pdf, parent, false));
        }
    }
}
