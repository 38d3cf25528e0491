package uk.telnetor.nomnombeta;

public class GameObject extends Sprite {
	//Object type enum.
	public enum ObjectType {
		LETTUCE, BURGER, BOMB, SWEET, COFFEE, ICECREAM;
	}
	
	//Object type and spawn state
	ObjectType type;
	boolean isLive = false;
	float velY = 0;
	/**
	 * The float copies keep sub-pixel position. destRect holds ints, so a move of 1.6 px (velY
	 * 100, deltaTime 0.016) would otherwise lose its fraction.
	 */
	float xPos = 0;
	float yPos = 0;
	
	//Points value of the object.
	int pointValue = 0;
	//Food value of the object.
	float foodValue;
	
	//Collision arc.
	private float collisionRadius;
	
	public GameObject(ObjectType type) {
		// Every object starts with the bomb frame whatever its type.
		super(Assets.object_atlas,ImageConfig.OBJECT_BOMB,0,0);
		this.type = type;		
	}
	
	// Override setX method and adjust xPos.
	@Override
	public void setX(int x) {
		super.setX(x);
		xPos = x;
	}
	
	// Override setY method and adjust yPos.
	@Override
	public void setY(int y) {
		super.setY(y);
		yPos = y;
	}
	
	/**
	 * Only y moves. x stays where spawn put it.
	 */
	public void update(float deltaTime) {
		// Modify yPos by velocity times time passed
		yPos += (velY * deltaTime);
		// Set y values
		destRect.bottom = (int) yPos + getHeight();
		destRect.top = (int) yPos;
						
	}
	
	public void spawn(int x, int y, float xVelocity, float yVelocity) {
		velY = yVelocity;
		isLive = true;
		
		// Set width and height to same height and width as source
		this.setWidth(getSourceWidth());
		// The radius below is half the width in integer division, so it must follow the sizing; a
		// width of 45 gives 22.
		this.setHeight(getSourceHeight());
		
		//Set a collision arc for generic circle collisions
		collisionRadius = getWidth()/2;
		
		// Set x and y values
		setX(x);
		setY(y);
	}
	
	public float getCollisionRadius() {
		return collisionRadius;
	}
}
