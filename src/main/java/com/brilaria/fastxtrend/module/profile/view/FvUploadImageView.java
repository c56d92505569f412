/*
 * Shows either an upload prompt or a chosen picture or PDF for one document slot, and turns taps
 * into calls on a single ImageActionListener. Each constructor inflates the layout into this
 * FrameLayout and binds the child views and click handlers through initViews, so the view works
 * however it is created. setImgPdfUrl fills the preview state. A PDF shows its file name in place
 * of the picture, and any other URL is loaded with Glide. The stored URL later decides the isPdf
 * flag passed to onPreview. Taps do nothing until setUploadImgListener has supplied a listener.
 */
package com.brilaria.fastxtrend.module.profile.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.brilaria.fastxtrend.tools.FileUtils2;
import com.brilaria.flashtrade.R;

public class FvUploadImageView extends FrameLayout {
    private RelativeLayout uploadLayout;
    private TextView tipMessageView;
    private FrameLayout sampleLayout;
    private FrameLayout hasImageLayout;
    private ImageView hasImageView;
    private ImageView deleteView;
    private TextView pdfNameView;
    private FrameLayout pdfNameLayout;
    /**
     * Text for the prompt; when it is empty or null, the default string resource is shown instead.
     */
    private String tipMessage;
    /**
     * Last non-empty URL given to setImgPdfUrl; onPreviewClick reads it to choose between a
     * picture preview and a PDF preview.
     */
    private String imgPdfUrl;

    public FvUploadImageView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's views to this FrameLayout, which
        // must happen before the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.fv_profile_upload_image_view,this);
        uploadLayout = findViewById(R.id.rl_profile_upload_layout);
        tipMessageView = findViewById(R.id.tv_profile_upload_msg);
        sampleLayout = findViewById(R.id.fl_profile_upload_sample);
        hasImageLayout = findViewById(R.id.fl_profile_has_layout);
        hasImageView = findViewById(R.id.iv_profile_has_img);
        deleteView = findViewById(R.id.iv_upload_delete);
        pdfNameView = findViewById(R.id.tv_upload_pdf_name);
        pdfNameLayout = findViewById(R.id.fl_upload_pdf_name);
        // When initViews runs from a constructor, tipMessage has not been set yet, so the default
        // string is shown; setTipMessage replaces it later.
        if (!TextUtils.isEmpty(tipMessage)) {
            tipMessageView.setText(tipMessage);
        } else {
            tipMessageView.setText(getResources().getString(R.string.s8_71));
        }

        uploadLayout.setOnClickListener(v -> onUploadClick(v));
        hasImageLayout.setOnClickListener(v -> onPreviewClick(v));
        deleteView.setOnClickListener(v-> onDeleteClick(v));
        sampleLayout.setOnClickListener(v->onSampleClick(v));
    }

    private void onUploadClick(View v) {
        if (this.uploadImgListener != null) {
            uploadImgListener.onUpload();
        }
    }

    private void onPreviewClick(View v) {
        // Needs both a listener and a stored URL; before any non-empty URL has been set, a tap on
        // the preview does nothing.
        if (uploadImgListener != null && !TextUtils.isEmpty(imgPdfUrl)) {
            boolean isPdf = FileUtils2.isPdf(imgPdfUrl);
            uploadImgListener.onPreview(isPdf);
        }
    }

    private void onDeleteClick(View v) {
       // Without a listener the picture stays shown, because the view is only cleared inside this
       // check.
       if (uploadImgListener!=null) {
           // Clearing the drawable and hiding the preview layout lets the upload prompt show again
           // before the listener is told.
           hasImageView.setImageDrawable(null);
           hasImageLayout.setVisibility(GONE);
           uploadImgListener.onDelete();
       }
    }

    private void onSampleClick(View v) {
        if (this.uploadImgListener != null) {
            uploadImgListener.onSampleClick();
        }
    }

    public void setImgPdfUrl(String imgPdfUrl) {
       this.setImgPdfUrl(imgPdfUrl,true);
    }

    public void setTipMessage(String msg) {
        this.tipMessage = msg;
        // Guards against a call made before the child views are bound; the text is stored either
        // way.
        if (tipMessageView!=null) {
            if (!TextUtils.isEmpty(tipMessage)) {
                tipMessageView.setText(tipMessage);
            } else {
                tipMessageView.setText(getResources().getString(R.string.s8_71));
            }
        }
    }

    /**
     * A null or empty URL hides the picture or PDF, so the upload prompt shows again, and
     * onImageSet is not called. type true shows the delete icon; false hides it with INVISIBLE, so
     * its space is kept.
     */
    public void setImgPdfUrl(String imgPdfUrl,boolean type) {
        if (!TextUtils.isEmpty(imgPdfUrl)) {
            this.imgPdfUrl = imgPdfUrl;
            if (FileUtils2.isPdf(imgPdfUrl)) {
                String fileName = FileUtils2.getFileName(this.imgPdfUrl);
                // For a PDF the file name is shown in place of the picture, and nothing is loaded.
                pdfNameLayout.setVisibility(View.VISIBLE);
                hasImageView.setVisibility(View.GONE);
                pdfNameView.setText(fileName);
            } else {
                hasImageView.setVisibility(View.VISIBLE);
                pdfNameLayout.setVisibility(View.GONE);
                // Glide loads the URL off the main thread and sets the result on hasImageView when
                // it is ready.
                Glide.with(getContext()).
                        load(imgPdfUrl).into(hasImageView);
            }
            hasImageLayout.setVisibility(View.VISIBLE);
            if (type) {
                deleteView.setVisibility(View.VISIBLE);
            } else {
                deleteView.setVisibility(View.INVISIBLE);
            }
            if (uploadImgListener!=null) {
                // Fired only after the views show the new file, and only for a non-empty URL.
                uploadImgListener.onImageSet();
            }
        } else {
            hasImageLayout.setVisibility(View.GONE);
        }
    }

    public FvUploadImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FvUploadImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Callbacks for the view's four tap targets, plus onImageSet, which setImgPdfUrl fires once a
     * non-empty URL is shown.
     */
    public interface ImageActionListener {

        void onUpload();

        void onPreview(boolean isPdf);

        void onDelete();

        void onSampleClick();

        void onImageSet();
    }


    /**
     * Null until setUploadImgListener is called; each click handler and setImgPdfUrl check it
     * before making a call.
     */
    private ImageActionListener uploadImgListener;

    public void setUploadImgListener(ImageActionListener imgListener) {
        this.uploadImgListener = imgListener;
    }
}
