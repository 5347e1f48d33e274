/*
 * Keeps one static cache of images keyed by resource name. getImage loads an image with
 * Image.createImage on its first request and returns the stored instance after that. removeImage
 * drops one entry, and emptyImageStorage clears them all and requests a garbage collection.
 */
package TalvaRix;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class KCImageManager
{
	public static Hashtable m_Images = new Hashtable();
	
	//Empty hashtable
	public static void emptyImageStorage() {
		m_Images.clear();
		System.gc();
	}
	
	//Retrieve an image, loading and caching it on first use
	public static Image getImage(String sImageName) {
		Image img = null;
		try
		{
			img = (Image)m_Images.get(sImageName);
		
			if (img == null) {
				img = Image.createImage(sImageName);
				m_Images.put(sImageName, img);
			}
		}
		catch(IOException ioe)
		{
			// On a load failure the trace is printed and null is returned, with nothing cached, so
			// the next call tries to load again.
			ioe.printStackTrace();
		}
		return img;
	}
	
	//Remove the image from memory
	public static void removeImage(String sImageName) {
		Image img = null;
		try
		{
			img = (Image)m_Images.get(sImageName);
		
			if (img != null) {
				m_Images.remove(sImageName);
			}
		}
		catch(Exception ioe)
		{
			ioe.printStackTrace();
		}
	}
	
	public boolean imageInMemory(String sImageName)	{
		Image img = null;
		try {
			img = (Image)m_Images.get(sImageName);
		
			if (img != null) {				
				return true;
			} else {
				return false;
			}
		} catch(Exception ioe)
		{
			ioe.printStackTrace();
		}
		return true;
	}
}
