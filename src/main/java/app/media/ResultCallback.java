/*
 * One RxJava Consumer class serves many subscriptions. Each constructor fixes a target and a kind
 * code, and accept switches on that code to decide what the incoming value does. Kinds 0 to 5 and
 * 7 set a value on the target or change its views: a redraw flag, a render result, a project list,
 * a failure display on a project card, a status code, render progress, or an error. Kind 6 instead
 * writes a small square JPEG thumbnail of the incoming bitmap to the target file.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

import com.SolsaBex.APP2.R;

import app.editor.EditorFragment;
import app.effects.ui.EffectViewModel;
import base.BaseViewModel; // the view model's error state (app.error.ErrorState)
import app.export.RenderProgress;
import app.main.ProjectListAdapter.ProjectViewHolder;
import app.main.ProjectListViewModel;
import app.preview.VideoViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import util.Closeables;

import io.reactivex.functions.Consumer;

/**
 * Consumer shared by several subscriptions; {@code kind} selects which target
 * receives the incoming value.
 */
public final class ResultCallback implements Consumer {
	/**
	 * Set by the constructor chosen: 0 strip, 1 effect model, 2 project list, 3 view holder, 4
	 * video model, 5 editor, 6 file, 7 error state.
	 */
	public final int kind;
	public final Object target;
	
	@Override public void accept(Object incoming) {
		switch (kind) {
			case 0: {
				ThumbnailStrip thumbnailStrip = (ThumbnailStrip) this.target;
				// The incoming value is ignored, so any emission sets the redraw flag to true.
				thumbnailStrip.redraw.setValue(Boolean.TRUE);
				
				return;
			}
			case 1: {
				EffectViewModel effectViewModel = (EffectViewModel) this.target;
				EffectViewModel.RenderResult it = (EffectViewModel.RenderResult) incoming;
				effectViewModel.resultData.setValue(it);
				
				return;
			}
			case 2: {
				ProjectListViewModel projectListViewModel = (ProjectListViewModel) this.target;
				List it = (List) incoming;
				projectListViewModel.projects.setValue(it);
				
				return;
			}
			case 3: {
				ProjectViewHolder projectViewHolder = (ProjectViewHolder) this.target;
				Throwable it = (Throwable) incoming;
				int itemType = ProjectViewHolder.ITEM_TYPE;
				
				((ImageView) projectViewHolder.itemView.findViewById(R.id.preview)).setImageBitmap(null);
				View[] p = new View[] {
					projectViewHolder.itemView.findViewById(R.id.logo),
					projectViewHolder.itemView.findViewById(R.id.broken)
				};
				for (View view : p) {
					if (view != null) {
						view.setVisibility(View.VISIBLE);
					}
				}
				
				return;
			}
			case 4: {
				VideoViewModel previewViewModel = (VideoViewModel) this.target;
				Integer code = (Integer) incoming;
				previewViewModel.codeState.setValue(code);
				
				return;
			}
			case 5: {
				EditorFragment editorFragment = (EditorFragment) this.target;
				RenderProgress it = (RenderProgress) incoming;
				editorFragment.frameInfo.setValue(it);
				
				return;
			}
			case 6: {
				// Saves a quarter-size square crop of the bitmap as JPEG; the file is removed when that fails.
				File file = (File) this.target;
				Bitmap it = (Bitmap) incoming;
				OutputStream outputStream = null;
				try {
					file.createNewFile();
					outputStream = new FileOutputStream(file);
					int min = Math.min(it.getWidth(), it.getHeight());
					// Takes the centred square: for a 400x300 bitmap, min is 300 and the crop
					// starts at (50, 0).
					it = Bitmap.createBitmap(
						it,
						(it.getWidth() - min) / 2,
						(it.getHeight() - min) / 2,
						min,
						min,
						(Matrix) null,
						false
					);
					// Scales the side to a quarter by integer division, so 300 becomes 75 and a
					// 75x75 JPEG is written at quality 75.
					min /= 4;
					it = Bitmap.createScaledBitmap(it, min, min, false);
					it.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);
				} catch (Throwable error) {
					// A failure while creating, cropping, scaling or compressing closes the stream
					// and deletes the partly written file.
					Closeables.closeQuietly(outputStream, error);
					file.delete();
					return;
				}
				// Flush and close run only after compress has succeeded. A failed flush is
				// ignored.
				try {
					outputStream.flush();
				} catch (Throwable isFlushThrowable) {
				}
				try {
					outputStream.close();
				} catch (Throwable isCloseThrowable) {
					try {
						isCloseThrowable.printStackTrace();
					} catch (Throwable printError) {
						file.delete();
					}
				}
				
				return;
			}
			default: {
				// The default branch covers kind 7, which only the BaseViewModel constructor sets.
				BaseViewModel errorState = (BaseViewModel) this.target;
				Throwable it = (Throwable) incoming;
				errorState.errors.setValue(it);
				
				return;
			}
		}
	}

	public ResultCallback(VideoViewModel previewViewModel) {
		this.kind = 4;
		this.target = previewViewModel;
	}

	public ResultCallback(EditorFragment editorFragment) {
		this.kind = 5;
		this.target = editorFragment;
	}

	public ResultCallback(File file) {
		this.kind = 6;
		this.target = file;
	}

	public ResultCallback(BaseViewModel errorState) {
		this.kind = 7;
		this.target = errorState;
	}

	public ResultCallback(ThumbnailStrip thumbnailStrip) {
		this.kind = 0;
		this.target = thumbnailStrip;
	}

	public ResultCallback(EffectViewModel effectViewModel) {
		this.kind = 1;
		this.target = effectViewModel;
	}

	public ResultCallback(ProjectListViewModel projectListViewModel) {
		this.kind = 2;
		this.target = projectListViewModel;
	}

	public ResultCallback(ProjectViewHolder projectViewHolder) {
		this.kind = 3;
		this.target = projectViewHolder;
	}
}
