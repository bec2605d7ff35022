package unnamed;

import com.nokia.mid.ui.DirectUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Provide a single access point for loading resources.
 */
public final class ResourceLoader {

    /** Singleton instance. */
	private static ResourceLoader instance;
	
    /**
     * Return an instance of the resource loader.
     */
	public static final ResourceLoader getInstance() {
		// Lazily created on first call and never reset, so every caller shares one loader; the
		// check is unsynchronized.
		if (instance == null) {
			instance = new ResourceLoader();
		}
		return instance;
	}
	
    /**
     * Create an image with the given width, height, and fill color.
     * @param width int
     * @param height int
     * @param color int
     * @return Image
     */
public final Image createImage(int width, int height, int color) {
	return DirectUtils.createImage(width, height, color);
}

public final Sprite loadSprite(String name) {
	try {
		// Names are taken as relative to the resource root, so a leading slash is always added
		// here.
		return Sprite.loadFromFile("/"+name);
	} catch (IOException e) {
		e.printStackTrace();
	} 
	// Reached only when the sprite fails to load; callers get null instead of an exception.
	return null;
}
    
	/**
	 * Read the specified resource in as a <code>byte</code> array.  
     * Return <code>null</code> if the file cannot be read.
	 * @param fileName String
     * @return byte[]
	 */
public final byte[] readResourceBytes (String fileName) {
		// Tries the name exactly as given first, then with a leading slash, so both "a.png" and
		// "/a.png" style names resolve.
		String[] filenames = {fileName, '/' + fileName};
		DataInputStream dataInput;
		ByteArrayOutputStream byteOutput;
        
		for (int i = 0; i < filenames.length; ++i) {
    		try {
    			// A missing resource makes the stream constructor's argument null, and the
    			// resulting failure is caught below so the next name is tried.
    			dataInput = new DataInputStream(getClass().getResourceAsStream(filenames[i]));
    			byteOutput = new ByteArrayOutputStream();

    			// Copies in 100-byte chunks until read returns -1 at end of stream.
    			byte[] bufferArray = new byte[100];
    			int count = dataInput.read(bufferArray);
    			while (count != -1) {
    				byteOutput.write(bufferArray, 0, count);
    				count = dataInput.read(bufferArray);
    			}
    			dataInput.close();
    			return byteOutput.toByteArray();
    		} catch (IOException e) {
    			// Ignore, try next
    		} catch (Exception e) {
            	// Ignore, try next
    		}
		}
        return null;
	}

}
