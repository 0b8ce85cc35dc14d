package com.solsabex.app2.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.SolsaBex.APP2.R;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.solsabex.app2.project.ProjectActivity;

import app.main.DeleteClickListener;
import app.main.DeleteEntityClickListener;
import app.main.MainActivityObserver;
import app.main.ProjectEntity;
import app.main.ProjectListAdapter;
import app.main.ProjectListViewModel;
import app.textedit.fonts.ActionClickListener;
import app.textedit.fonts.ClickHandler;
import app.textedit.fonts.ObserverCallback;
import app.ui.UiHelper;
import base.BaseActivity;

/**
 * The project list: the user's projects and the bundled examples, newest first, with the native ad
 * slot, a new-project button and the settings button.
 */
public final class MainActivity extends BaseActivity<ProjectListViewModel>
        implements ProjectListAdapter.ProjectListener {

    /** Request code of the editor started from the list. */
    public static final int REQUEST_PROJECT = 1001;

    /** The list screen currently created, if any. */
    public static MainActivity instance;

    public NativeAdView adView;

    /** Set when the editor returned; the next list update scrolls to the top and clears it. */
    public boolean resultHandled;

    @NonNull
    @Override
    public ProjectListViewModel createViewModel() {
        return new ViewModelProvider(this).get(ProjectListViewModel.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        ProjectListViewModel viewModel = getViewModel();

        adView = findViewById(R.id.ad);
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(new ProjectListAdapter(this, viewModel.consentController));

        findViewById(R.id.add).setOnClickListener(new ActionClickListener(this));
        findViewById(R.id.settings).setOnClickListener(new ClickHandler(this));

        viewModel.projects.observe(this, new MainActivityObserver(this, 1));
        viewModel.nativeAd.observe(this, new MainActivityObserver(this, 0));
        viewModel.pendingIndex.observe(this, new ObserverCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // loadOrShowAd clears the view model's disposables, so it goes before the list load.
        getViewModel().loadOrShowAd();
        getViewModel().refresh();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PROJECT) {
            resultHandled = true;
        }
        // The editor returned with result 1 and the project path: build the final render of
        // the whole project and hand it to the render service; the list row then shows progress.
        com.solsabex.app2.IhsApp app = (com.solsabex.app2.IhsApp) getApplication();
        String projectPath = data == null ? null : data.getStringExtra("EXTRA_PRJ_PATH");
        if (requestCode != REQUEST_PROJECT || resultCode != 1 || projectPath == null || app.renderService == null) {
            return;
        }
        com.solsabex.app2.core.Project.Data projectData;
        try (java.io.Reader reader = new java.io.FileReader(projectPath)) {
            projectData = new com.google.gson.Gson().fromJson(reader, com.solsabex.app2.core.Project.Data.class);
        } catch (java.io.IOException | RuntimeException e) {
            getViewModel().errors.postValue(e);
            return;
        }
        boolean hasVideo = projectData.hasNonMutedStreams(true);
        String name = projectData.getMName() == null || projectData.getMName().isEmpty()
                ? getString(R.string.project_default_name) : projectData.getMName();
        java.io.File outputDir = new java.io.File(getFilesDir(), "exports");
        outputDir.mkdirs();
        String outputPath = new java.io.File(outputDir,
                kotlin.io.FilesKt.getNameWithoutExtension(new java.io.File(projectPath)) + ".mp4").getPath();
        String outputMime = hasVideo ? "video/mp4" : "audio/mp4";
        // 67108864 is FLAG_IMMUTABLE: progress opens the list, completion the preview of the file.
        android.app.PendingIntent onProgress = android.app.PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), 67108864);
        android.app.PendingIntent onComplete = android.app.PendingIntent.getActivity(this, projectPath.hashCode(),
                com.solsabex.app2.preview.PreviewActivity.createIntent(this, outputPath, outputMime, name + ".mp4"), 67108864);
        app.export.RenderParams params = new app.export.RenderParams(projectPath, outputPath, outputMime, name + ".mp4",
                0L, projectData.adjustRenderDuration(0L, Long.MAX_VALUE), hasVideo, projectData.hasNonMutedStreams(false),
                true, getViewModel().buyManager.isPurchased("ihs.watermark.remove"), onProgress, onComplete, null);
        app.renderService.createTask(params).mForeground = getViewModel().consentController;
        app.startRender(projectPath);
    }

    /** Opens a user project for editing. */
    @Override
    public void onProjectClick(@NonNull ProjectEntity project) {
        UiHelper.viewAnimator.startWithSharedElements(this,
                ProjectActivity.Companion.createIntent(this, project.path, null), REQUEST_PROJECT);
    }

    /** A row whose export is running: asks whether to cancel the export. */
    @Override
    public void onActiveProjectClick(@NonNull ProjectEntity project) {
        confirm(R.string.main_cancel_render_title, R.string.main_cancel_render_message,
                new DeleteClickListener(this, project));
    }

    /** The row's trash (or, while exporting, cross) icon. */
    @Override
    public void onEntityClick(@NonNull ProjectEntity project) {
        if (project.hasActiveRenderJob()) {
            onActiveProjectClick(project);
        } else {
            confirm(R.string.main_delete_title, R.string.main_delete_message,
                    new DeleteEntityClickListener(this, project));
        }
    }

    /** An example whose media is copied: opens it read-only. */
    @Override
    public void onEntityReady(@NonNull ProjectEntity project) {
        UiHelper.viewAnimator.startWithSharedElements(this,
                ProjectActivity.Companion.createIntent(this, null, project.path), REQUEST_PROJECT);
    }

    private void confirm(int title, int message, android.content.DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppThemeDialog))
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_ok, onOk)
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }
}
