/*
 * Runs one round of a catching game in which a player body under gravity eats falling food for
 * score and weight and dodges bombs, and the first bomb hit ends the round. Each frame, update
 * advances the timers, background, player, bombs and then food, and returns GAMEOVER as soon as a
 * bomb touches the player. Food and bombs come from two fixed pools of 20 that are reused by
 * toggling isLive, so a spawn does nothing when its pool is full. Coffee, sweet and ice-cream
 * pickups start a timed bonus that changes the music track and physics values, and stopBonus puts
 * them back. Whenever secondTick reaches 1, that frame counts as a once-per-second tick for
 * spawning and for raising the difficulty.
 */
package uk.telnetor.nomnombeta;

import android.graphics.Rect;

import java.util.Random;

import uk.dralaren.interfaces.Graphics;
import uk.dralaren.interfaces.Pixelmap;

public class World {
	PlayerObject player;
	private boolean sweetBonus = false;
	
	private float backgroundOffset = 0;
	private float secondTick = 0;
	private float bgAnimTick = 0;
	
	private float dampening = 0.75f;
	private float sideDampening = 0.6f;
	private float bonusSpeed = 1;
	private float bonusPeriod = 10;
	
	/**
	 * Reused pools that are allocated once here; a slot is active while its isLive is true.
	 */
	private GameObject[] gameObjects = new GameObject[20];
	private GameObject[] bombs = new GameObject[20];
	private int scoreMultiplier = 1;
	/**
	 * Index of the most recently spawned spacing bomb, whose height decides when the next one
	 * drops.
	 */
	private int highestBombId = 0;
	/**
	 * Speed gained through difficulty steps; it is added to every bomb spawned and carried into
	 * standardBombSpeed when a bonus ends.
	 */
	private int bonusBombSpeed = 0;
	private int bombSpeedUpTimer = 0;
	private int bombSpacing = 400;
	
	private int bgFrame = 0;
	Random random = new Random();
	float gameTimer = 0;
	/**
	 * -1 means no bonus is active, and any value from 0 up counts the seconds the current bonus
	 * has run.
	 */
	float bonusTimer = -1;
	int score = 0;
	String scoreString = "0";
	int catWeight = 3;
	private boolean twistForward;
	
	private int viewRight;
	private int viewBottom;
	
	float gravity;
	private int minSpeed;
	private int maxSpeed;
	private int spawnChance;
	private int bombSpawnChance;
	private int standardBombSpeed;
	private int spawnAmount;
	private Pixelmap bgImage;
	
	// Game World, use screen width and height
	public World(int screenWidth, int screenHeight) {
		// Settings defaults are copied into fields because the bonus methods overwrite them and
		// stopBonus restores them.
		Assets.current_track = Assets.game_track;
		dampening = Settings.DEFAULT_DAMPENING;
		sideDampening = Settings.DEFAULT_SIDE_DAMPENING;
		minSpeed = Settings.DEFAULT_MIN_SPEED;
		maxSpeed = Settings.DEFAULT_MAX_SPEED;
		spawnChance = Settings.DEFAULT_OBJECT_SPAWN;
		bombSpawnChance = Settings.DEFAULT_BOMB_SPAWN;
		standardBombSpeed = Settings.DEFAULT_BOMB_SPEED;
		spawnAmount = Settings.DEFAULT_SPAWN_AMOUNT;
		bgImage = Assets.cloud_background;
		bgAnimTick = Settings.DEFAULT_BGTICK;
		random.setSeed(System.nanoTime());
		
		for (int i = 0; i < gameObjects.length; i++) {
			gameObjects[i] = new GameObject(GameObject.ObjectType.BURGER);
		}
		
		for (int i = 0; i < bombs.length; i++) {
		    bombs[i] = new GameObject(GameObject.ObjectType.BOMB);
		    bombs[i].setSource(ImageConfig.OBJECT_BOMB);
		    bombs[i].setY(900);
		    bombs[i].pointValue = 0;
		    bombs[i].foodValue = 0;
		}
		
		viewRight = screenWidth;
		// viewBottom is held at 500 during warm-up and only set to the real screen height
		// afterwards.
		viewBottom = 500;
		// The player waits at y 900 during warm-up, and food is removed once its bottom passes
		// 530, so the broad-phase check (bottom < player y) skips every object and nothing is
		// eaten.
		player = new PlayerObject(900, 900);
		// Runs 100 steps of 0.4 seconds so food and background are already moving when play
		// starts. secondTick goes 0, 0.3, 0.6, 0.9, 1.2, so about every fourth call to
		// updateObjects sees a spawn tick. Bombs are not updated here.
		for(int i = 0; i < 100; i++) {
			updateObjects(0.4f);
			updateBackground(0.4f);
			if (secondTick >= 1)
				secondTick = 0;
			secondTick += 0.3f;
		}
		secondTick = 0;
		viewBottom = screenHeight;
		player.setX(screenWidth / 2 - 30);
		player.setY(500);
		player.update(0);
		score = 0;
	}
	
	public GameScreen.GameState update(float deltaTime) {
		secondTick += deltaTime;
		gameTimer += deltaTime;
		updateBackground(deltaTime);
		updatePlayer(deltaTime);
		// Bombs are handled before food, so a frame that ends the game never also scores an item.
		if(updateBombs(deltaTime))
			return GameScreen.GameState.GAMEOVER;
		updateObjects(deltaTime);
		
		// The reset comes after both bombs and food have read secondTick, so both see the same
		// one-second tick.
		if(secondTick >= 1)
			secondTick = 0;
		if(bonusTimer >= 0) {
			// A bonus ends on the first frame after it has run more than bonusPeriod (10) seconds.
			if(bonusTimer > bonusPeriod) {
				stopBonus();
				return GameScreen.GameState.RUNNING;
			}
			bonusTimer += deltaTime;
		}
		return GameScreen.GameState.RUNNING;
	}

	public void present(Graphics g, Rect pauseButton) {
		// During the sweet bonus the animated background is drawn unscrolled and the pause button
		// is not drawn.
		if(!sweetBonus) {
			g.drawPixelmapScrollingY(bgImage, 0, 0, (int)backgroundOffset);
			// Draw Pause Button
			g.drawPixelmap(Assets.transparent_icons, ImageConfig.BUTTON_PAUSE, pauseButton);
		} else {
			g.drawPixelmap(bgImage, 0, 0);
		}
		player.draw(g);

		for (int i = 0; i < gameObjects.length; i++) {
			if(gameObjects[i].isLive)
				g.drawPixelmap(Assets.object_atlas, gameObjects[i].sourceRect, gameObjects[i].destRect);
		}
		for (int i = 0; i < bombs.length; i++) {
			if(bombs[i].isLive)
				g.drawPixelmap(Assets.object_atlas, ImageConfig.OBJECT_BOMB, bombs[i].destRect);
		}
	}


	void updatePlayer(float deltaTime) {
		// No gravity is added while an upward move is pending.
		if(!player.upPending)
			player.velY += gravity;
		// Dampening is applied once per frame, not scaled by deltaTime, so the slowdown per second
		// depends on frame rate.
		player.velX *= dampening;
		player.velY *= dampening;
		player.setX(player.getX() + player.velX * deltaTime);
		player.setY(player.getY() + player.velY * deltaTime);
		
		//Bounds check
		if(player.getX() < 0) {
			player.setX(0);
			player.velX = -player.velX * sideDampening;
		}
		else if(player.getX() + player.fullWidth > viewRight) {
			player.setX(viewRight - player.fullWidth);
			player.velX = -player.velX * sideDampening;
		}
		// A hit on any edge clamps the player inside the view and reverses that velocity scaled by
		// sideDampening. Hitting the floor also cuts horizontal speed, for example by a factor of
		// 0.3 when sideDampening is 0.6.
		if(player.getY() < 0) {
			player.setY(0);
			player.velY = -player.velY * sideDampening;
		}
		else if(player.getY() + player.fullHeight > viewBottom) {
			player.setY(viewBottom - player.fullHeight);
			player.velY = -player.velY * sideDampening;
			player.velX = player.velX * (sideDampening / 2);
		}
		
		player.update(deltaTime);
	}
	
	void updateBackground(float deltaTime) {
		if(sweetBonus) {
			// Every 0.1 seconds the sweet background steps back and forth over four frames:
			// 0,1,2,3,2,1,0,1,2,3 and so on. Passing 4 turns it to 2, and dropping below 0 turns
			// it to 1.
			if (bgAnimTick >= 0.1) {
				if(twistForward) {
					bgFrame++;
					if(bgFrame == 4) {
						bgFrame = 2;
						twistForward = false;
					}
				} else {
					bgFrame--;
					if(bgFrame < 0) {
						bgFrame = 1;
						twistForward = true;
					}
				}
				bgAnimTick = 0;
			}
			bgImage = Assets.twist_background[bgFrame];
			bgAnimTick += deltaTime;
		} else {
			// Outside the sweet bonus, bgAnimTick is the scroll speed. The coffee and ice-cream
			// bonuses make it negative, and the offset is wrapped to within ±660.
			backgroundOffset += bgAnimTick * deltaTime;
			if(backgroundOffset > 660f)
				backgroundOffset -= 660f;
			if(backgroundOffset < -660f)
				backgroundOffset += 660f;
		}
	}
	
	void updateObjects(float deltaTime) {
		//Update game objects
		for (int i = 0; i < gameObjects.length; i++) {
			if(gameObjects[i].isLive) {
				gameObjects[i].update(deltaTime);
				// Objects more than 30 pixels below the view are recycled without scoring.
				if(gameObjects[i].destRect.bottom > viewBottom + 30) {
					gameObjects[i].isLive = false;
					continue;
				}
				
				//Quick broadPhase collision check to reduce tests
				if(gameObjects[i].destRect.top > player.getY() + player.fullHeight
						|| gameObjects[i].destRect.bottom < player.getY()
						|| gameObjects[i].destRect.right < player.getX()
						|| gameObjects[i].destRect.left > player.getX() + player.fullWidth)
					continue;
				
				// This exact circle test runs only when the bounding boxes overlap. catWeight then
				// follows player weight, for example extraWeight 4 gives 4/2+3 = 5.
				if(Collision.isCircleTouching(gameObjects[i].getCollisionRadius(), gameObjects[i].getCenterX(), gameObjects[i].getCenterY(),
										player.getBodyRadius(), player.getBodyRect().centerX(), player.getBodyRect().centerY())) {
					player.feed(gameObjects[i].foodValue);
					catWeight = (int)(player.extraWeight/2) + 3;
					// Only positive point values get the bonus multiplier; zero or negative values
					// are added unchanged.
					if(gameObjects[i].pointValue > 0)
						score += gameObjects[i].pointValue * scoreMultiplier;
					else
						score += gameObjects[i].pointValue;
					scoreString = Integer.toString(score);
					gameObjects[i].isLive = false;
					// The slot is freed before the bonus starts, and at most one bonus starts per
					// item.
					if(gameObjects[i].type == GameObject.ObjectType.COFFEE) {
						bonusCoffee();
					}
					else if(gameObjects[i].type == GameObject.ObjectType.SWEET) {
						bonusSweet();
					}
					else if(gameObjects[i].type == GameObject.ObjectType.ICECREAM) {
						bonusIceCream();
					}
				}
			}
		}
		
				
		// Spawn more objects
		if(secondTick >= 1) {
			if(random.nextInt(100) < spawnChance) {
				spawnObject(spawnAmount);
			}
		}
	}
	
	boolean updateBombs(float deltaTime) {
		//Update alive bombs, check for collisions
		int maxHeight = viewBottom;
		for (int i = 0; i < bombs.length; i++) {
			if(bombs[i].isLive) {
				bombs[i].update(deltaTime);
				// maxHeight ends as the smallest top among live bombs (or viewBottom if none),
				// which serves as the fallback below.
				if(bombs[i].destRect.top < maxHeight) {
					maxHeight = bombs[i].destRect.top;			
				}
				if(bombs[i].destRect.bottom > viewBottom + 30) {
					bombs[i].isLive = false;
					continue;
				}
				
				//Quick broadPhase collision check to reduce tests
				if(bombs[i].destRect.top > player.getY() + player.fullHeight
						|| bombs[i].destRect.bottom < player.getY()
						|| bombs[i].destRect.right < player.getX()
						|| bombs[i].destRect.left > player.getX() + player.fullWidth)
					continue;
				
				if(Collision.isCircleTouching(bombs[i].getCollisionRadius(), bombs[i].getCenterX(), bombs[i].getCenterY(),
										player.getBodyRadius(), player.getBodyRect().centerX(), player.getBodyRect().centerY())) {
					if(Settings.soundOn)
						Assets.explosion_clip.play(1.0f);
					bombs[i].isLive = false;
					return true;
				}
			}
		}
		
		//If the top most bomb gets far enough down, spawn a new one
		if(bombs[highestBombId].destRect.top > player.fullHeight + bombSpacing) {
			int randX = random.nextInt(450);
			highestBombId = spawnBomb(standardBombSpeed, randX, -30);
			
			// If the pool is full, the topmost live bomb becomes the reference instead, so
			// highestBombId never stays -1 and the array index stays valid.
			if(highestBombId < 0) {
				for (int i = 0; i < bombs.length; i++) {
					if(bombs[i].destRect.top == maxHeight)	
						highestBombId = i;
				}
			}
		}
		
		if(secondTick >= 1) {
			if(random.nextInt(100) < bombSpawnChance) {
				// Extra random bombs fall at a base speed of 60 to 179 before bonusBombSpeed and
				// bonusSpeed are applied.
				spawnBomb(random.nextInt(120) + 60, random.nextInt(450), -player.fullHeight);
			}
		}
		if(secondTick >= 1) {
			bombSpeedUpTimer++;
			// Every fifth tick the difficulty rises: spawn chance climbs to at most 15, and
			// spacing drops from 400 by 15 until it reaches 190. Speeds go up by 1, or by 3 once
			// gameTimer passes 60 seconds.
			if(bombSpeedUpTimer >= 5) {
				if(bombSpawnChance < 15)
					bombSpawnChance++;
				if(bombSpacing > 200)
					bombSpacing -= 15;
				bonusBombSpeed++;
				standardBombSpeed++;
				if(gameTimer > 60) {
					bonusBombSpeed+=2;
					standardBombSpeed+=2;
				}
				bombSpeedUpTimer = 0;
			}
		}
		
		return false;
	}
	
	void spawnObject(int count) {
		// Each pass fills only the first free slot and then breaks, so count is an upper limit
		// when the pool is nearly full.
		for (int j = 0; j < count; j++) {
			for (int i = 0; i < gameObjects.length; i++) {
				int rand = random.nextInt(100);
				float multiplier = 1;
				if(!gameObjects[i].isLive) {
					// Chances are 90% burger and 10% special, and each special (coffee, sweet, ice
					// cream, lettuce) has a 2.5% chance.
					if(rand < 90) {
						gameObjects[i].type = GameObject.ObjectType.BURGER;
						gameObjects[i].sourceRect = ImageConfig.OBJECT_BURGER[random.nextInt(3)];
						gameObjects[i].pointValue = 10 + random.nextInt(10);
						gameObjects[i].foodValue = 2;
					}
					else {
						switch(random.nextInt(4)) {
							case 0:
								//Coffee
								gameObjects[i].type = GameObject.ObjectType.COFFEE;
								gameObjects[i].sourceRect = ImageConfig.OBJECT_COFFEE;
								gameObjects[i].pointValue = 100;
								gameObjects[i].foodValue = 0.5f;
								multiplier = 0.6f;
								break;
							case 1:
								//Sweet
								gameObjects[i].type = GameObject.ObjectType.SWEET;
								gameObjects[i].sourceRect = ImageConfig.OBJECT_SWEET;
								gameObjects[i].pointValue = 100;
								gameObjects[i].foodValue = 0.5f;
								multiplier = 0.6f;
								break;
							case 2:
								//IceCream
								gameObjects[i].type = GameObject.ObjectType.ICECREAM;
								gameObjects[i].sourceRect = ImageConfig.OBJECT_ICECREAM;
								gameObjects[i].pointValue = 100;
								gameObjects[i].foodValue = 0.5f;
								multiplier = 1;
								break;
							default:
								//lettuce
								gameObjects[i].type = GameObject.ObjectType.LETTUCE;
								gameObjects[i].sourceRect = ImageConfig.OBJECT_LETTUCE;
								gameObjects[i].pointValue = 200;
								gameObjects[i].foodValue = -7;
								multiplier = 2;
								break;
						}
					}
					// x is in [0, viewRight-30) and y is between -30 and -79. Speed falls in
					// [minSpeed, maxSpeed) scaled by the type multiplier, so lettuce falls twice
					// as fast and coffee or sweet at 0.6×.
					gameObjects[i].spawn(random.nextInt(viewRight - 30), -30 - random.nextInt(50), 
						0, (minSpeed + random.nextInt(maxSpeed - minSpeed)) * multiplier);
					break;
				}
			}
		}
	}
	
	int spawnBomb(int ySpeed, int x, int y) {
		for(int i = 0; i < bombs.length; i++) {
			if(!bombs[i].isLive) {
				// Speed is multiplied by bonusSpeed so that bombs spawned during coffee (3×) or
				// ice cream (0.2×) match bombs already scaled.
				bombs[i].spawn( x, y - 30, 
						0, ((bonusBombSpeed + ySpeed) * bonusSpeed));
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Undoes whichever bonus is active and sets bonusTimer back to -1.
	 */
	private void stopBonus() {
		Assets.current_track.stop();
		Assets.current_track = Assets.game_track;
		Assets.current_track.play();
		bgImage = Assets.cloud_background;
		sweetBonus = false;
		dampening = Settings.DEFAULT_DAMPENING;
		sideDampening = Settings.DEFAULT_SIDE_DAMPENING;
		spawnChance = Settings.DEFAULT_OBJECT_SPAWN;
		standardBombSpeed = Settings.DEFAULT_BOMB_SPEED + bonusBombSpeed;
		spawnAmount = Settings.DEFAULT_SPAWN_AMOUNT;
		// Dividing by bonusSpeed undoes the bonus scaling on every bomb slot, live or not, so it
		// has to happen before bonusSpeed is reset to 1. The sweet bonus uses 1, so its bombs are
		// unchanged.
		for(int i = 0; i < bombs.length; i++)
			bombs[i].velY /= bonusSpeed;
		bgAnimTick = Settings.DEFAULT_BGTICK - bonusBombSpeed;
		scoreMultiplier = 1;
		bonusTimer = -1;
		bonusSpeed = 1;
	}
	
	private void bonusCoffee() {
		// An active bonus is ended first so that bomb speed scaling and music swaps do not stack,
		// and the new bonus gets a full period.
		if(bonusTimer != -1) {
			stopBonus();
		}
		Assets.current_track.pause();
		Assets.current_track = Assets.speedy_track;
		Assets.current_track.play();
		spawnChance = 70;
		bonusSpeed = 3;
		dampening = 0.83f;
		spawnAmount = 2;
		
		for(int i = 0; i < bombs.length; i++)
			bombs[i].velY *= bonusSpeed;
		
		scoreMultiplier = 2;
		bonusTimer = 0;
		// The background scrolls backwards at three times the bomb speed, for example -150 when
		// standardBombSpeed is 50.
		bgAnimTick = 0 - (standardBombSpeed * 3);
	}
	private void bonusSweet() {
		if(bonusTimer != -1) {
			stopBonus();
		}
		Assets.current_track.pause();
		Assets.current_track = Assets.kiddy_track;
		Assets.current_track.play();
		// bgAnimTick at 0 makes the first frame change happen after 0.1 seconds. Bomb speeds are
		// not changed, so bonusSpeed stays 1.
		bgFrame = 0;
		twistForward = true;
		sweetBonus = true;
		bgAnimTick = 0;
		spawnAmount = 2;
		bonusSpeed = 1f;
		dampening = 0.9f;
		sideDampening = 0.9f;
		spawnChance = 70;
		scoreMultiplier = 2;
		bonusTimer = 0;
	}
	
	private void bonusIceCream() {
		if(bonusTimer != -1) {
			stopBonus();
		}
		Assets.current_track.pause();
		Assets.current_track = Assets.chill_track;
		Assets.current_track.play();
		bonusSpeed = 0.2f;
		dampening = 0.6f;
		sideDampening = 0.5f;
		
		// Bombs already falling, live or not, slow to a fifth of their speed, and stopBonus
		// divides by 0.2 to restore them.
		for(int i = 0; i < bombs.length; i++)
			bombs[i].velY *= bonusSpeed;
		
		scoreMultiplier = 2;
		bonusTimer = 0;
		bgAnimTick = -3;
	}
}
