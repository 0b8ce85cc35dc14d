package app.editor;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.project.ProjectActivity;
import com.solsabex.app2.project.ProjectView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs when the FAB menu has closed after "add media": opens the media picker when the media
 * read permission is held, otherwise asks for it with request code 2001, whose grant
 * (ProjectActivity.onRequestPermissionsResult) opens the picker.
 */
public final class ForwardSwitchAction implements Function0<Unit> {
    public final ProjectActivity activity;

    public ForwardSwitchAction(ProjectActivity activity) {
        this.activity = activity;
    }

    static String[] mediaPermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    public Unit invoke() {
        String[] permissions = mediaPermissions();
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            EditorFragment editor = (EditorFragment) activity.getViewModel();
            editor.openMediaPicker(activity, (ProjectView) activity.findCachedView(R.id.project_view));
        } else {
            ActivityCompat.requestPermissions(activity, permissions, 2001);
        }
        return Unit.INSTANCE;
    }
}
