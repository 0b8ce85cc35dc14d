/*
 * Run as a Callable, it writes each bundled example project asset once into the cache's
 * examples/projects folder. It rewrites each copy's track media paths to point into the cache's
 * examples/media folder and saves the project. It then gathers the user's projects from
 * files/projects/v2 and the examples into one list. The render service's task map, or null when
 * there is no service, is passed to both collection calls.
 */
package app.main;

import android.content.Context;
import android.util.Log;

import com.solsabex.app2.core.MediaInfo;
import com.solsabex.app2.core.Project;
import com.solsabex.app2.core.TrackData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import app.export.RenderTaskRegistry;
import com.google.gson.Gson;
import kotlin.text.StringsKt;
import util.Closeables;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

/**
 * Copies the bundled example projects into the cache and collects the user's and the example projects.
 */
public final class CopyExamplesTask implements Callable {
  public final ProjectListViewModel owner;

  public CopyExamplesTask(ProjectListViewModel projectListViewModel) {
    this.owner = projectListViewModel;
  }

  @Override
  public final Object call() throws IOException {
    ArrayList<ProjectEntity> list = new ArrayList<>();
    RenderTaskRegistry index = owner.getApp().renderService;
    Map map = index == null ? null : index.getTasks();
    File exampleDir = new File(owner.getApp().getCacheDir(), "examples/projects");
    exampleDir.mkdirs();
    File exampleMediaDir = new File(owner.getApp().getCacheDir(), "examples/media");
    exampleMediaDir.mkdirs();
    String[] names = owner.getApp().getAssets().list("examples/projects");
    if (names != null) {
      for (String name : names) {
        File file = new File(exampleDir, name);
        try {
          // An existing copy is kept as it is, so paths are rewritten only on the first copy. A
          // failed copy is deleted below, so it is tried again on the next call.
          if (file.exists()) {
            continue;
          }
          file.createNewFile();
          FileWriter writer = new FileWriter(file);
          String assetPath = "examples/projects/" + name;
          InputStream stream = null;
          String content;
          try {
            stream = owner.getApp().getResources().getAssets().open(assetPath);
            // Only the first line of the asset is read, so an example must be a single-line JSON
            // document. An empty asset gives null here, the write below then throws, and the outer
            // catch removes the file.
            content = new BufferedReader(new InputStreamReader(stream)).readLine();
          } finally {
            if (stream != null) {
              try {
                stream.close();
              } catch (Throwable e) {
                e.printStackTrace();
              }
            }
          }
          writer.write(content);
          writer.flush();
          writer.close();
          String path = file.getPath();
          // The copy just written, not the asset stream, is parsed into Project.Data.
          Object parsed = new Gson()
              .fromJson(FilesKt.readText(new File(path), Charsets.UTF_8), Project.Data.class);
          Project.Data projectData = (Project.Data) parsed;
          Project project = new Project(path, projectData, false);
          try {
            // Point the media of the example at the copied media folder
            Iterable iterable = project.mData.getMTrackItems().values();
            for (TrackData track : (Iterable<TrackData>) iterable) {
              MediaInfo mediaInfo = track.getMMediaInfo();
              if (mediaInfo != null) {
                String mediaContent = mediaInfo.getMContent();
                if (mediaContent != null) {
                  MediaInfo trackMedia = track.getMMediaInfo();
                  String mediaPath = exampleMediaDir.getPath();
                  // The search runs backwards from the last index, so it finds the last slash and
                  // keeps it. a/b/clip.mp4 becomes the media folder path plus /clip.mp4, while
                  // clip.mp4 with no slash gets a slash added in front.
                  int slash = StringsKt.lastIndexOf(mediaContent, "/", StringsKt.getLastIndex(mediaContent), false);
                  String fileName = slash >= 0 ? mediaContent.substring(slash) : "/" + mediaContent;
                  trackMedia.setMContent(mediaPath + fileName);
                }
              }
            }
            // The project is saved only after every track has been rewritten.
            project.save(owner.getApp(), true);
          } catch (Throwable e) {
            // The project is closed with the failure passed along, then the failure is rethrown to
            // the per-asset handler below.
            Closeables.closeFinally(project, e);
            throw e;
          }
          Closeables.closeFinally(project, null);
        } catch (Throwable e) {
          // A failure on one asset removes its partial copy and is logged, and the loop goes on
          // with the next asset.
          file.delete();
          Log.e("IHS", "Failed to copy project example from " + name + " to " + file.getPath(), e);
        }
      }
    }
    Context context = owner.getApp();
    String projectsPath = context.getFilesDir().getCanonicalPath() + "/projects/v2";
    File projectsDir = new File(projectsPath);
    projectsDir.mkdirs();
    // User projects are collected first and examples second, into the same list. The last argument
    // is true only for the example folder.
    owner.collectProjects(map, list, projectsDir, false);
    owner.collectProjects(map, list, exampleDir, true);
    return list;
  }
}
