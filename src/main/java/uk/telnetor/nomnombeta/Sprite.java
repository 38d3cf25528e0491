package uk.telnetor.nomnombeta;

import android.graphics.Rect;

import uk.dralaren.interfaces.Pixelmap;

public class Sprite {

	/**
	 * Stored size is the drawn size. It can differ from the source rect after setSourceStatic,
	 * which scales the frame.
	 */
	private int width, height;
	
	Rect sourceRect;
	Pixelmap image;
	Rect destRect;
	
	public Sprite(Pixelmap image, Rect source, int x, int y){
		//Take over references
		this.image = image;
		// The caller's Rect is shared, so setSource(int...) changes that object too.
		this.sourceRect = source;
		
		destRect = new Rect();
		destRect.left = x;
		destRect.top = y;
		setWidth(sourceRect.width());
		setHeight(sourceRect.height());
	}
	
	public void setWidth(int width) {
		destRect.right = destRect.left+width;
		this.width = width;
	}

	public void setHeight(int height) {
		destRect.bottom = destRect.top+height;
		this.height = height;
	}

	/**
	 * Keeps width and height the same
	 * @param x
	 */
	public void setX(int x){
		// right must be computed from the old width before left moves.
		destRect.right = destRect.width()+x;
		destRect.left = x;
	}
	
	/**
	 * Keeps width and height the same
	 * @param y
	 */
	public void setY(int y){
		destRect.bottom = destRect.height()+y;
		destRect.top = y;
	}
	
	/**
	 * Set rect and recalculate width/height
	 * @param left	LEFT side
	 * @param top	TOP side
	 * @param right	RIGHT side
	 * @param bottom BOTTOM side
	 */
	public void setSource(int left,int top,int right,int bottom){
		sourceRect.left = left;
		sourceRect.right = right;
		sourceRect.top = top;
		sourceRect.bottom = bottom;
		
		setWidth(sourceRect.width());
		setHeight(sourceRect.height());
	}
	
	/**
	 * Set rect and recalculate width/height
	 * @param r	Rect to be set as source
	 */
	public void setSource(Rect r){
		// Replaces the reference and leaves the previous Rect untouched.
		sourceRect = r;
		
		setWidth(sourceRect.width());
		setHeight(sourceRect.height());
	}
	
	/**
	 * Set rect but don't recalculate, 
	 * for use with animations etc.
	 * @param left	LEFT side
	 * @param top	TOP side
	 * @param right	RIGHT side
	 * @param bottom BOTTOM side
	 */
	public void setSourceStatic(int left,int top,int right,int bottom){
		sourceRect.left = left;
		sourceRect.right = right;
		sourceRect.top = top;
		sourceRect.bottom = bottom;
	}
	
	/**
	 * Set rect but don't recalculate, 
	 * for use with animations etc.
	 * @param r	Rect to be set as source
	 */
	public void setSourceStatic(Rect r){
		// Dest size is kept, so a frame of a different size is stretched to it.
		sourceRect = r;
	}
	
	public void setImage(Pixelmap image){
		this.image = image;
	}

	public int getWidth(){
		return width;
	}
	
	public int getHeight(){
		return height;
	}
	
	public int getCenterX(){
		// Integer division: left 10 and width 25 give 22.
		return destRect.left+width/2;
	}
	
	public int getCenterY(){
		return destRect.top+height/2;
	}
	
	public Rect getRect(){
		// The live rect is returned, so changes to it move the sprite.
		return destRect;
	}
	
	public int getSourceWidth(){
		return sourceRect.width();
	}
	
	public int getSourceHeight(){
		return sourceRect.height();
	}
}
