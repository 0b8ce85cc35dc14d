/*
 * Opens a read-only ParcelFileDescriptor from a Uri according to its scheme and keeps it together
 * with the file extension. A content Uri goes through the ContentResolver and takes its extension
 * from the MIME type. A file Uri is read as an asset path and also records the start offset and
 * length inside the asset descriptor, so readers must stay within that range. Any other Uri is
 * opened as a plain filesystem path. Failures are rethrown unchecked, and close releases the
 * descriptor.
 */
package app.media;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;

/**
 * Opens a read-only descriptor for a content URI, an asset given as a file URI
 * or a plain path, and records the file extension.
 */
public final class ContentFileHandle implements Closeable {
	public ParcelFileDescriptor descriptor;
	public String extension;
	public boolean isFile;
	public long startOffset;
	public long length;
	
	public ContentFileHandle(Context ctx, Uri uri) {
		try {
			String scheme = uri.getScheme();
			if (scheme != null) {
				switch (scheme) {
					case "content": {
						ContentResolver resolver = ctx.getContentResolver();
						descriptor = resolver.openFileDescriptor(uri, "r");
						String mime = resolver.getType(uri);
						// The extension may be null when the resolver reports no type or
						// MimeTypeMap knows no extension for it.
						extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
						return;
					}
					case "file":
						isFile = true;
						// file:///android_asset/
						String path = uri.toString().substring(22);
						// The extension is everything after the last dot. With no dot, lastIndexOf
						// gives -1, so the whole path becomes the extension.
						extension = path.substring(path.lastIndexOf(".") + 1);
						AssetFileDescriptor fd = ctx.getAssets().openFd(path);
						startOffset = fd.getStartOffset();
						length = fd.getLength();
						descriptor = fd.getParcelFileDescriptor();
						return;
				}
			}
			String path = uri.toString();
			extension = path.substring(path.lastIndexOf(".") + 1);
			descriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
		} catch (Throwable error) {
			// sneakyThrow lets the checked exceptions from openFileDescriptor, openFd and open
			// escape a constructor that declares none.
			throw sneakyThrow(error);
		}
	}
	
	public final FileDescriptor getFileDescriptor() {
		return descriptor == null ? null : descriptor.getFileDescriptor();
	}
	
	@Override public void close() {
		try {
			if (descriptor != null) {
				descriptor.close();
			}
		} catch (Throwable error) {
			throw sneakyThrow(error);
		}
	}
	
	// Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
