/*
 * Loads the game's bitmaps from the application's resources. Three fixed groups are loaded once
 * into static arrays when the class is first used, and the getters return those same arrays. Frame
 * images are loaded again on each call.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageLoader {
	
	static Image[] pageImages = new Image[6];
	static Image[] effectImages = new Image[3];
	static Image[] tileImages = new Image[3];
		
	static {
		
		try {
		// Each group has one try, so a missing resource ends only that group, leaving its later
		// slots null.
		for(int i = 0; i < 3; i++){
			tileImages[i] = Image.createImage("/p/t"+(i+1)+".png");
		}
		} catch (IOException e) {}		
		
		try {		
		for(int i = 0; i < 3; i++){
			effectImages[i] = Image.createImage("/e/"+(i+1)+".png");
		}
		} catch (IOException e) {}
		
		try {
		for(int i = 0; i < 6; i++){
			pageImages[i] = Image.createImage("/p/"+(i+1)+".png");
		}
		} catch (IOException e) {}
	}

	public static final Image loadFrameImage(int levelNo){
		
		Image result = null;

		try {

			// Levels above 2 use the third image, so paths run from n1 to n3; on failure the
			// result is null.
			if(levelNo > 2){
				levelNo = 2;
			}

			String path = "/f/n"+(levelNo+1)+".png";
			result = Image.createImage(path);
		}catch(IOException e) {}
		return result;
	}
	
	public static final Image loadOrientedFrameImage(int levelNo, int orientation){
		
		Image result = null;

		try {

			if(levelNo > 2){
				levelNo = 2;
			}

			// Orientation 0 selects the h images, and any other value selects the v images.
			String path = "/f/"+(orientation == 0 ? "h" : "v")+(levelNo+1)+".png";
			result = Image.createImage(path);
		}catch(IOException e) {}
		return result;
	}
	
	public static final Image[] getPageImages(){
		return pageImages;
	}
	
	public static final Image[] getEffectImages(){
		return effectImages;
	}
	
	public static final Image[] getTileImages(){
		return tileImages;
	}
}
