package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageScaler {
	/** The image resized to width by height, nearest pixel. */
	public static Image scale(Image source, int width, int height) {
		int sw = source.getWidth();
		int sh = source.getHeight();
		int[] from = new int[sw * sh];
		source.getRGB(from, 0, sw, 0, 0, sw, sh);
		int[] to = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				to[y * width + x] = from[(y * sh / height) * sw + x * sw / width];
			}
		}
		return Image.createRGBImage(to, width, height, true);
	}

	/** pct percent of total. */
	public static int percent(int total, int pct) {
		return total * pct / 100;
	}
}//ImageScaler
