/*
 * Plays numbered frame sequences from the app's assets into one ImageView, one frame every 100 ms.
 * loadResource, or loadResourceBackground which runs it on a worker thread behind a progress
 * dialog, fills imagePool once; play then copies one entry, builds forward and reversed orders,
 * and starts a Timer whose ticks post to a Handler so frames are decoded and shown on the
 * handler's thread. A listener hears each frame, the end of loading and the end of playback. Load
 * before play, since with an empty pool any non-negative ID finishes at once.
 */
package com.selvoro.talking;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.selvoro.talking.baum.TalkingBabsyBaby.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FrameAnimation {
	private static final String MAIN_FOLDER = "anims";

	/**
	 * Negative repeat values select modes; a positive count plays that many passes and 0 finishes
	 * at once.
	 */
	public static final int LOOP = -1;
	public static final int PINGPONG = -2;
	public static final int REVERSE = -3;
	public static final int ONE_TIME = 1;

	public static final int FRAME_BASE = 30;

	/**
	 * When true, main and start are also listed from assets instead of Animations, and each list
	 * is logged in the source form Animations uses.
	 */
	private static boolean DUMP = false;

	/**
	 * Index i holds the file names of asset folder path/i.
	 */
	private ArrayList<List<String>> imagePool = new ArrayList<List<String>>();

	/**
	 * Bound to the looper of the constructing thread, so build this object on the UI thread for
	 * frame and listener posts to reach the UI.
	 */
	private final Handler handler = new Handler();

	private Activity activity;
	private Context context;

	private Timer timer;
	private BitmapFactory.Options bitmapFactoryOptions;

	private int animationPlaying = Animations.NO_ANIMATION;

	private OnFrameAnimationListener onFrameAnimationListener;

	private String path = "";
	private ImageView imageView;

	private boolean resourceLoaded = false;

	public interface OnFrameAnimationListener {
		/**
		 * Receives information about the slide.
		 * 
		 * @param id
		 *            Slide ID
		 */
		public void onSlide(int id);

		/**
		 * Called when the resource is loaded.
		 */
		public void onResourceLoaded();

		/**
		 * Called when the animation is over.
		 */
		public void onAnimationFinish(int id);
	}

	/**
	 * For example "main/" becomes "anims/main"; only one trailing separator is removed.
	 */
	public FrameAnimation(Activity activity, ImageView imageView, String path) {
		this.activity = activity;
		this.imageView = imageView;

		this.path = MAIN_FOLDER + File.separator + path;

		if (this.path.endsWith(File.separator)) {
			this.path = this.path.substring(0, this.path.length() - 1);
		}

		context = imageView.getContext();

		// Set bitmap parameters
		bitmapFactoryOptions = new BitmapFactory.Options();
		bitmapFactoryOptions.inScaled = false;
		// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel.
		bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
	}

	/**
	 * Runs at most once per instance: the flag is set before loading, so a failed listing is not
	 * retried.
	 */
	public void loadResource() {
		if (!resourceLoaded) {
			resourceLoaded = true;

			// Exact comparison, so "main" and "start" take the built-in lists while "main/x" is
			// listed from assets.
			if (path.equals(MAIN_FOLDER + File.separator + "main") && !DUMP) {
				Animations.dumpAnimsMain(imagePool);
			} else if (path.equals(MAIN_FOLDER + File.separator + "start") && !DUMP) {
				Animations.dumpAnimsStart(imagePool);
			} else {

				// List the animation folders
				List<String> assets = null;
				try {
					assets = Arrays.asList(context.getAssets().list(path));
				} catch (IOException e) {
				}

				// Sort folders ascending by number
				Collections.sort(assets, new Comparator<String>() {
					@Override
					public int compare(String f1, String f2) {
						Integer i1 = Integer.valueOf(f1);
						Integer i2 = Integer.valueOf(f2);

						return i1.compareTo(i2);
					}
				});

				// Add all folders / Animations to an array
				for (String file : assets) {
					try {
						// File names keep the order AssetManager.list returns; they are not sorted
						// here.
						imagePool.add(Arrays.asList(context.getAssets().list(path + File.separator + file)));
					} catch (IOException e) {
					}
				}

				// Log the image pool as source lines
				if (DUMP) {
					for (List<String> folder : imagePool) {
						StringBuilder dumpLine = new StringBuilder();
						dumpLine.append("imagePool.add(Arrays.asList(new String[]{");

						Iterator<String> i = folder.iterator();
						while (i.hasNext()) {
							String name = i.next();

							if (i.hasNext()) {
								dumpLine.append("\"" + name + "\",");
							} else {
								dumpLine.append("\"" + name + "\"");
							}
						}

						dumpLine.append("}));");
						Log.v("test", dumpLine.toString());
					}
				}
			}
		}
	}

	/**
	 * Loads only if not yet loaded; otherwise fires onResourceLoaded synchronously on the caller's
	 * thread.
	 */
	public void loadResourceBackground() {
		if (!resourceLoaded) {
			// Start a progress dialog
			final ProgressDialog progressDialog = ProgressDialog.show(context, "", context.getString(R.string.frameanimation_loading));

			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					loadResource();

					// If the activity is finishing, the dialog is not cancelled and no callback is
					// posted.
					if (!activity.isFinishing()) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								// End progress dialog
								progressDialog.cancel();
								if (onFrameAnimationListener != null) {
									onFrameAnimationListener.onResourceLoaded();
								}
							}
						});
					}
				}
			});

			thread.start();
		} else {
			// Fire the event without loading the resource in the background
			if (!activity.isFinishing() && onFrameAnimationListener != null) {
				onFrameAnimationListener.onResourceLoaded();
			}
		}
	}

	/**
	 * Traced: 2 plays forward twice (counter 1<2 restarts, then 2<2 ends); REVERSE plays the
	 * reversed list once; PINGPONG alternates direction forever; LOOP restarts forever; other
	 * negatives play one forward pass.
	 */
	public void play(final int animation, final int repeats) {
		// An ID past the pool's end, such as 99 against 31 entries, reports finish at once on the
		// caller's thread without touching the timer.
		boolean animationExists = (animation < imagePool.size());

		if (!animationExists || repeats == 0) {
			if (!activity.isFinishing() && onFrameAnimationListener != null) {
				onFrameAnimationListener.onAnimationFinish(animation);
			}

			return;
		}

		final int sizeAnimation = imagePool.get(animation).size();

		// Define the animation arrays that will be played
		final ArrayList<ArrayList<String>> animationPool = new ArrayList<ArrayList<String>>();

		// Copies, so reversing the second list leaves imagePool's order unchanged.
		final ArrayList<String> imagePoolAnimation1 = new ArrayList<String>(sizeAnimation);
		final ArrayList<String> imagePoolAnimation2 = new ArrayList<String>(sizeAnimation);

		// Add all frames of an animation to the supported ones
		for (String image : imagePool.get(animation)) {
			imagePoolAnimation1.add(image);
			imagePoolAnimation2.add(image);
		}

		// Lets play!
		animationPool.add(imagePoolAnimation1);

		// Reverse the image pool for the second animation
		Collections.reverse(imagePoolAnimation2);
		animationPool.add(imagePoolAnimation2);

		// Cancels any running timer first, so only one sequence drives the view.
		stop();
		animationPlaying = animation;

		// Start the timer once and execute often
		timer = new Timer();

		// Start immediately, then visit every 100 milliseconds
		timer.schedule(new TimerTask() {
			// sort 0 is forward and 1 reversed; counter counts passes. All three change only
			// inside the handler runnable, on the handler's thread.
			private int sort = 0;
			private int framePosition = 0;
			private int counter = 1;

			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// -1 marks a finished sequence; later ticks do nothing until stop or the
						// next play cancels the timer.
						if (framePosition > -1) {
							if (repeats == REVERSE) {
								sort = 1;
							}

							// Frames come from the folder named by the animation ID, such as
							// anims/main/5; a file that fails to open leaves the previous frame
							// showing.
							try (InputStream stream = context.getAssets().open(
									path + File.separator + animation + File.separator + animationPool.get(sort).get(framePosition))) {
								imageView.setImageBitmap(BitmapFactory.decodeStream(stream, null, bitmapFactoryOptions));
							} catch (IOException e) {
							}

							if (!activity.isFinishing() && onFrameAnimationListener != null) {
								// In reversed order the index counts from the last file.
								onFrameAnimationListener.onSlide(framePosition);
							}

							framePosition++;

							if (framePosition >= sizeAnimation) {
								if (repeats == LOOP || counter < repeats) {
									framePosition = 0;

									if (repeats != LOOP) {
										counter++;
									}
								} else {
									if (repeats == PINGPONG) {
										// Starting at 1 skips the turning frame, already shown as
										// the last of the previous pass; a single frame has only 0.
										framePosition = Math.min(1, sizeAnimation - 1);
										sort = (sort == 0) ? 1 : 0;
									} else {
										framePosition = -1;

										if (!activity.isFinishing() && onFrameAnimationListener != null) {
											onFrameAnimationListener.onAnimationFinish(animation);
										}
									}
								}
							}
						}
					}
				});
			}
		}, 0, Animations.ANIMATION_INTERVAL);
	}

	/**
	 * A runnable already posted to the handler can still draw a frame after this returns, since
	 * cancelling the Timer does not clear the handler's queue.
	 */
	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		animationPlaying = Animations.NO_ANIMATION;
		System.gc();
	}

	/**
	 * Keeps the ID after a sequence finishes; it returns to NO_ANIMATION only through stop.
	 */
	public int currentAnimation() {
		return animationPlaying;
	}

	public void setVisibility(int visibility) {
		imageView.setVisibility(visibility);
	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		imageView.setScaleType(scaleType);
	}

	public void setOnFrameAnimationListener(OnFrameAnimationListener onFrameAnimationListener) {
		this.onFrameAnimationListener = onFrameAnimationListener;
	}
}
