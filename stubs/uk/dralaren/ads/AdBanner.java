package uk.dralaren.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

// ******************************************************************************************
//
// Stand-in for the ad service's banner, which is not rebuilt here: a plain solid strip with
// the word "Ad", shown and hidden by the game
//
// ******************************************************************************************

public class AdBanner extends TextView {

	public AdBanner(Context context) {
		super(context);
		setText("Ad");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
		setGravity(Gravity.CENTER);
	}

}
