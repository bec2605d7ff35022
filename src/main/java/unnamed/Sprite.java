/*
 * Wraps an LCDUI Image as a drawable sprite with size and Graphics access. A sprite comes from a
 * JAR resource path or from a ResourceLoader atlas.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Обёртка над изображением
 */
public final class Sprite {

	// изображение
	public Image image;

	/**
	 * Создает спрайт из изображения, полученного от загрузчика ресурсов
	 * 
	 * @return спрайт
	 */
	public final static Sprite createFromAtlas(int atlas, int left, int top) {

		// The three values are the width, height and colour that ResourceLoader.createImage
		// fills a new image with.
		return new Sprite(ResourceLoader.getInstance().createImage(atlas, left,
				top));
	}

	/**
	 * Создает спрайт из файла
	 * 
	 * @param path
	 *            путь
	 * @return спрайт
	 */
	public final static Sprite loadFromFile(String path) throws IOException {
		// Image.createImage(String) reads a JAR resource and throws IOException if the resource is
		// absent or unreadable.
		return new Sprite(Image.createImage(path));
	}

	/**
	 * Конструктор
	 * 
	 * @param image
	 *            изображение для спрайта
	 */
	public Sprite(Image image) {
		this.image = image;
	}

	public final Graphics getGraphics() {
		return image.getGraphics();
	}

	public final int getHeight() {
		return image.getHeight();
	}

	public final int getWidth() {
		return image.getWidth();
	}
}
