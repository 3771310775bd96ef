/*
 * Keeps an LRU cache of thumbnails by path, a pool of three threads that make missing thumbnails,
 * and the set of unfinished tasks, so stopAllAsynctask can cancel them. The caller must set each
 * view's tag to its path first; a cache hit is shown at once whatever the tag.
 */
package com.selneria.android.app.uitls;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Shows a video file's thumbnail in an ImageView, made in the background and kept for the next
 * time. The view's tag holds the path it shows, so a recycled view gets only its own picture.
 */
public class VideoThumbLoader {
	/**
	 * The limit is a sixteenth of the heap, counted in bytes through sizeOf, so a 256 MB heap
	 * gives a 16 MB cache.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 16)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private final Set<ThumbTask> tasks = new HashSet<ThumbTask>();
	private final Executor executor = Executors.newFixedThreadPool(3);

	public void showThumbByAsyncTask(String videoPath, ImageView imageView) {
		Bitmap thumb = cache.get(videoPath);
		if (thumb != null) {
			imageView.setImageBitmap(thumb);
			return;
		}
		ThumbTask task = new ThumbTask(videoPath, imageView);
		tasks.add(task);
		// At most three thumbnails are made at once. Two calls for one path before either ends
		// start two tasks.
		task.executeOnExecutor(executor);
	}

	public void stopAllAsynctask() {
		for (ThumbTask task : tasks) {
			// A cancelled task's onPostExecute does not run, so it neither caches its thumbnail
			// nor touches its view.
			task.cancel(true);
		}
		tasks.clear();
	}

	private class ThumbTask extends AsyncTask<Void, Void, Bitmap> {
		private final String path;
		private final ImageView imageView;

		ThumbTask(String path, ImageView imageView) {
			this.path = path;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
		}

		@Override
		protected void onPostExecute(Bitmap thumb) {
			tasks.remove(this);
			// A null thumbnail is not cached, so the next call for that path tries again.
			if (thumb != null) {
				cache.put(path, thumb);
				if (path.equals(imageView.getTag())) {
					imageView.setImageBitmap(thumb);
				}
			}
		}
	}
}
