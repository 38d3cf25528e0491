package uk.telnetor.nomnombeta;

import android.graphics.Rect;

public class Collision {
	//Collision sides.
	public enum Side {
		LEFT, RIGHT, TOP, BOTTOM, NONE;
	}
	
	//Static utility methods.
	
	//Test if a point is in bounds of a rectangle.
	public static boolean isInBounds(int x, int y, Rect bounds) {
		// Strict comparisons, so a point exactly on an edge counts as outside.
		return (x > bounds.left && x < bounds.right && y < bounds.bottom && y > bounds.top);
	}
	
	//Test if a point is in bounds of a rectangle with allowance.
	public static boolean isInBounds(int allowance, int x, int y, Rect bounds) {
		// allowance widens every side by that many pixels. A negative value shrinks it.
		return (x > bounds.left - allowance && x < bounds.right + allowance && y < bounds.bottom + allowance && y > bounds.top - allowance);
	}
	
	//Test if one rectangle is inside another.
	public static boolean isInBounds(Rect object, Rect bounds) {
		return (object.left > bounds.left && object.right < bounds.right && object.bottom < bounds.bottom && object.top > bounds.top);
	}
	
	//Test if one rectangle is touching another.
	public static boolean isTouching(Rect object, Rect target) {
    	// Rectangles that only share an edge do not count as touching.
    	return (object.left < target.right && object.right > target.left && object.top < target.bottom && object.bottom > target.top);
    }
	
	public static boolean isCircleTouching(float aRadius, int aX, int aY, float bRadius, int bX, int bY) {
		// Compare the squared distance between the centres with the squared sum of the two radii.
		float distance = (aX - bX)*(aX - bX) + (aY - bY)*(aY - bY);
		float radii = (aRadius + bRadius);
		// Squared values avoid a square root, and circles that just meet count. Radii 10 and 5
		// with centres 3,4 apart: 25 <= 225.
		return (distance <= radii*radii);
	}

}
