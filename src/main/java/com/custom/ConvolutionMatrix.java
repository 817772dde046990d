package com.custom;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A square convolution kernel with a divisor (Factor) and a bias (Offset), used to blur the
 * profile pictures.
 */
public class ConvolutionMatrix {
	public final int SIZE;
	public double[][] Matrix;
	public double Factor = 1;
	public double Offset = 0;

	public ConvolutionMatrix(int size) {
		SIZE = size;
		Matrix = new double[size][size];
	}

	public void applyConfig(double[][] config) {
		for (int y = 0; y < SIZE; y++) {
			System.arraycopy(config[y], 0, Matrix[y], 0, SIZE);
		}
	}

	/**
	 * Each colour channel of a pixel becomes the weighted sum of its 3x3 neighbourhood divided by
	 * Factor, plus Offset, kept within 0 to 255; alpha is left unchanged. The one-pixel border has
	 * no full neighbourhood and keeps its source colours.
	 */
	public static Bitmap computeConvolution3x3(Bitmap src, ConvolutionMatrix matrix) {
		int width = src.getWidth();
		int height = src.getHeight();
		Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
		int[] pixels = new int[width * height];
		src.getPixels(pixels, 0, width, 0, 0, width, height);

		for (int y = 1; y < height - 1; y++) {
			for (int x = 1; x < width - 1; x++) {
				double red = 0, green = 0, blue = 0;
				for (int i = 0; i < 3; i++) {
					for (int j = 0; j < 3; j++) {
						int pixel = pixels[(y + i - 1) * width + x + j - 1];
						double weight = matrix.Matrix[i][j];
						red += Color.red(pixel) * weight;
						green += Color.green(pixel) * weight;
						blue += Color.blue(pixel) * weight;
					}
				}
				result.setPixel(x, y, Color.argb(Color.alpha(pixels[y * width + x]),
						channel(red, matrix), channel(green, matrix), channel(blue, matrix)));
			}
		}
		return result;
	}

	private static int channel(double sum, ConvolutionMatrix matrix) {
		return Math.min(255, Math.max(0, (int) (sum / matrix.Factor + matrix.Offset)));
	}
}
