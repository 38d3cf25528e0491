package uk.telnetor.nomnombeta;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import uk.dralaren.interfaces.FileIO;

/**
 * Leaderboards are three parallel lists of 10, kept in descending order, each with a matching
 * names array.
 */
public class Settings {

	public static boolean soundOn = true;
	
	public static final int DEFAULT_MIN_SPEED = 70;
	public static final int DEFAULT_MAX_SPEED = 110;
	public static final int DEFAULT_THRUST = 70;
	
	public static final int DEFAULT_ACCEL_MULTIPLIER_X = 15;
	public static final int DEFAULT_ACCEL_MULTIPLIER_Y = 9;
	public static final float DEFAULT_DAMPENING = 0.7f;
	public static final float DEFAULT_SIDE_DAMPENING = 0.6f;
	
	public static final int DEFAULT_BOMB_SPEED = 120;
	public static final int DEFAULT_OBJECT_SPAWN = 80;
	public static final int DEFAULT_BOMB_SPAWN = 0;	
	public static final int DEFAULT_SPAWN_AMOUNT = 1;

	public static final int DEFAULT_BGTICK = -30;
	
	public static final float SCREEN_SPEED = 0.5f;
	
	public static int[] highScores = {3500, 2000, 1500, 1000, 700, 600, 500, 400, 300, 250};
	public static int[] fattestCats = {50, 40, 30, 27, 24, 22, 20, 15, 10, 5};
	public static float[] longestTimes = {100.0f, 90.0f, 80.0f, 70.0f, 60.0f, 50.0f, 40.0f, 35.0f, 30.0f, 20.0f};
	public static String lastScoreName = "Player";
	public static String[] highScoreNames = {"Alex","Robin","Sam","CAKEIZLIE","Mittens",
											"Ronald","The King","Mr Sanders","toby","Gizmo"};
	public static String[] fattestCatNames = {"Alex","Robin","Sam","CAKEIZLIE","Mittens",
											"Ronald","The King","Mr Sanders","toby","Gizmo"};
	public static String[] longestTimeNames = {"Alex","Robin","Sam","CAKEIZLIE","Mittens",
		"Ronald","The King","Mr Sanders","toby","Gizmo"};

	public static boolean nameUpdated = false;
	
	private static String TAG = "NomSettings";
	/* nomset file structure:
		
		Line 1: Sound is on (true or false)
		Lines 2 - 61: High score, fattest cat and longest time, each group followed by
						the three matching names, repeated 10 times
		Last line: lastScoreName (to restore last input name)
		
	 */
	
	public static void load(FileIO files, Context appContext){
		// Loading stops at the first bad line. Values read before it stay loaded, and the rest
		// keep their current values. A short file ends in readLine returning null, which parseInt
		// rejects with a NumberFormatException and parseFloat with a NullPointerException.
		BufferedReader in = null;
		
		try{
			in = new BufferedReader(new InputStreamReader(files.readInternal("nom_settings.nomset", appContext)));
			
			soundOn = Boolean.parseBoolean(in.readLine()); // Read sound on/off...
			
			for (int i = 0; i < 10; i++) { //...followed by 10 entries of each leaderboard
				highScores[i] = Integer.parseInt(in.readLine());
				fattestCats[i] = Integer.parseInt(in.readLine());
				longestTimes[i] = Float.parseFloat(in.readLine());
				highScoreNames[i] = in.readLine();
				fattestCatNames[i] = in.readLine();
				longestTimeNames[i] = in.readLine();

			}
			lastScoreName = in.readLine();
		} catch (IOException e){
			Log.d(TAG,"IOException loading nom_settings.nomset");
		} catch(NumberFormatException | NullPointerException e){
			Log.d(TAG,"NumberFormatException in nom_settings");
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				Log.d(TAG,"Problem closing input BufferedWriter");
			}
		}

	}
	
	/**
	 * Writes the same line order load reads: sound, then six lines per rank, then the last name.
	 * Any change must be made in both.
	 */
	public static void save(FileIO files, Context appContext){
		BufferedWriter out = null;
		
		try {
			out = new BufferedWriter(new OutputStreamWriter(files.writeInternal("nom_settings.nomset", appContext)));
			
			out.write(Boolean.toString(soundOn));
			out.newLine();
			
			for (int i = 0; i < 10; i++) {
				out.write(Integer.toString(Settings.highScores[i]));
				out.newLine();
				out.write(Integer.toString(Settings.fattestCats[i]));
				out.newLine();
				out.write(Float.toString(Settings.longestTimes[i]));
				out.newLine();
				out.write(highScoreNames[i]);
				out.newLine();
				out.write(fattestCatNames[i]);
				out.newLine();
				out.write(longestTimeNames[i]);
				out.newLine();
			}
			out.write(lastScoreName);
			out.newLine();
		} catch (IOException e) { 
			Log.d(TAG,"IOException whilst saving file");
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
				Log.d(TAG,"Problem closing output BufferedWriter");
			}
		}
		
	}
	
	/**
	 * @param score
	 * @param weight
	 * @param time
	 * @param posArray Array of 3 'positions', which will be changed to 
	 * reflect the position each value was added to, otherwise -1 if 
	 * it wasn't placed. Pass in array with any values, it's saved here 
	 * for reference when storing entered name
	 * @return true if any of the values are placed onto the leaderboard
	 */
	public static boolean addScore
	(int score, int weight, float time, int[] posArray) {
		// posArray needs at least 3 slots: scores, cat weights, times.
		boolean scoreEntered = false;
		posArray[0] = -1;
		posArray[1] = -1;
		posArray[2] = -1;
		
		// Strict < means a tie is placed below existing equal entries. For example, 1200 into
		// {3500, 2000, 1500, 1000, ...} lands at index 3. 1000 and everything after it move down
		// one, and the old last entry is dropped.
		for(int i = 0; i < 10; i++){
			if(highScores[i] < score) { //If it's higher than currently checked score...
				// Shifting from the bottom up avoids overwriting a value before it is copied.
				for (int j = 9; j > i; j--) {
					highScores[j] = highScores[j-1]; //Move all lower values down 1
					highScoreNames[j] = highScoreNames[j-1];
				}
				highScores[i] = score; //Add new score and name at current position
				// lastScoreName is a placeholder until changeScoreName sets the entered name at
				// the saved positions.
				highScoreNames[i] = lastScoreName;
				scoreEntered = true;
				posArray[0] = i;
				break;
			}	
		}
		for(int i = 0; i < 10; i++){
			if(fattestCats[i] < weight) {
				for (int j = 9; j > i; j--) {
					fattestCats[j] = fattestCats[j-1]; 
					fattestCatNames[j] = fattestCatNames[j-1];
				}
				fattestCats[i] = weight; 
				fattestCatNames[i] = lastScoreName; 
				scoreEntered = true;
				posArray[1] = i;
				break;
			}	
		}
		for(int i = 0; i < 10; i++){
			if(longestTimes[i] < time) {
				for (int j = 9; j > i; j--) {
					longestTimes[j] = longestTimes[j-1]; 
					longestTimeNames[j] = longestTimeNames[j-1];
				}
				longestTimes[i] = time; 
				longestTimeNames[i] = lastScoreName; 
				
				scoreEntered = true;
				posArray[2] = i;
				break;
			}	
		}
		return scoreEntered;
	}

	/**
	 * The positions are only valid until the next addScore shifts the lists.
	 */
	public static void changeScoreName(String name, int[] posArray) {
		if (posArray[0] >= 0) {
			highScoreNames[posArray[0]] = name;
		}
		if (posArray[1] >= 0) {
			fattestCatNames[posArray[1]] = name;
		}
		if (posArray[2] >= 0) {
			longestTimeNames[posArray[2]] = name;
		}

	}


	
}
