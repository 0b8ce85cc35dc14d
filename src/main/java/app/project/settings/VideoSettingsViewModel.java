/*
 * Holds a LiveData slot for an image Intent. On construction it takes its repository from the
 * application's AppComponent provider, then runs the initialize step it inherits.
 */
package app.project.settings;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

import di.AppComponent;
import errors.ErrorReporter;

public final class VideoSettingsViewModel extends ErrorReporter {

   /** The project settings view model (settings.ProjectSettingsViewModel): the picked image's intent. */
   public final MutableLiveData<Intent> imageIntent = new MutableLiveData<>();

   public VideoSettingsViewModel(Application app) {
      super(app);
      this.repository = ((AppComponent)this.getServices()).repositoryProvider.get();
      this.initialize();
   }

}
