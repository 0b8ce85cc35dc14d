package app.project.settings;

import android.app.Application;

import di.AppComponent;
import errors.ErrorReporter;

public final class VideoSettingsViewModel extends ErrorReporter {

   public VideoSettingsViewModel(Application app) {
      super(app);
      // The repository is set before initialize() runs.
      this.repository = ((AppComponent)this.getServices()).repositoryProvider.get();
      this.initialize();
   }

}
