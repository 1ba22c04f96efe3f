/*
 * Decodes a drawable resource with density scaling turned off, so the bitmap keeps the image's
 * stored pixel size, and shows it in the given ImageView.
 */
package com.selvoro.talking;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class Background {
	public static void setResource(ImageView imageView, int resource) {
		BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
		bitmapFactoryOptions.inScaled = false;
		Bitmap resourceBitmap = BitmapFactory.decodeResource(imageView.getContext().getResources(), resource, bitmapFactoryOptions);

		imageView.setImageBitmap(resourceBitmap);
	}
}
