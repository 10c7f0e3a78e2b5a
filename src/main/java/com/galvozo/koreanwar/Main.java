/*
 * Runs the launcher screen: it builds the menu, shows the version and player name, and sends each
 * tap to the game, the name editor, settings, the guide, the Hall of Fame page, email feedback or
 * a text viewer. In onCreate it reads the last battle from battlexy.txt into BattleData and warns
 * if loadgameinprogress.txt is still present. It then starts ResourceLoadTask, and also
 * SavedGameLoadTask when GameConfig.loadSavedGame is positive. play() sets gameLaunched before
 * opening Game, so the next focus gain reloads the saved game once. onDestroy cancels any task
 * still running.
 */
package com.galvozo.koreanwar;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvozo.koreanwar_free.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class Main extends Activity implements OnClickListener{
	private ImageView cs, logo;
	private Button playkorean, headline, hall_of_fame, guide;
	private TextView msg, cs2;
	private TextView welcome;
	/**
	 * Holds 0 or 1; play() sets it to 1 and onWindowFocusChanged clears it after the reload.
	 */
	private int gameLaunched=0;
	/**
	 * Default name built from the reduced clock, e.g. 345,678,901 ms gives "NoName3456789";
	 * loadun() can later replace it with the stored name or null.
	 */
	private String un="NoName"+milliseconds()/100;
	/**
	 * Both task handles are kept so onDestroy can cancel a task that has not finished.
	 */
	private SavedGameLoadTask swt;
	private ResourceLoadTask rlt;
	private SaveFileChecker sfc = new SaveFileChecker();
	
	/**
	 * Takes the current time modulo one billion by repeated subtraction, so the result is at most
	 * 999,999,999 and fits in an int; e.g. 2,345,678,901 becomes 345,678,901.
	 */
	private int milliseconds(){
		long millis=System.currentTimeMillis();
		while(millis>999999999)
			millis=millis-1000000000;
		return (int) millis;
	}
	
	/**
	 * Replaces un with the first line of username.txt. A missing file keeps the current name, but
	 * an empty file sets un to null, which play() handles.
	 */
	private void loadun(){
		FileInputStream fIn = null;
		try
		{
			// A missing file throws FileNotFoundException, an IOException, which the empty catch
			// swallows, so un keeps its value.
			fIn = openFileInput("username.txt");
			int BUFFER_SIZE = 4000;
			if (fIn!=null) {
				InputStreamReader isr = new InputStreamReader (fIn);
				BufferedReader buffreader = new BufferedReader (isr,BUFFER_SIZE);
				un=buffreader.readLine ();
			}
		}
		catch (IOException ioe)
		{
			
		}
		finally{
			// Runs on every path, including a failed read, so the stream is never left open.
			if (fIn!=null){
				try {
					fIn.close ();
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		if (hasFocus){
			
			// gameLaunched is set only by play(), so the saved game is reloaded once, on the first
			// return from Game.
			if (gameLaunched==1){
				if (GameConfig.loadSavedGame>0){
					swt = new SavedGameLoadTask();
					swt.execute(this);
				}
				gameLaunched=0;
			}
			// Rereads the name on every focus gain, so a name saved in the Username screen shows
			// as soon as the player returns.
			loadun();
			StringBuilder sb=new StringBuilder();
            sb.append("v3.1.2.0");
			// Names still containing "NoName", and a null name, get a hint that tapping the label
			// opens the name editor.
			if (un!=null && !(un.contains("NoName"))) sb.append("           @").append(un);
			else {
				// A null name prints as "@null" here, followed by the tap hint.
				sb.append("    @").append(un);
				sb.append("   (tap to change)");
		
			}
			welcome.setText(sb.toString());
			
		 }
		// The superclass call runs whether or not focus was gained.
		super.onWindowFocusChanged(hasFocus);
		}
	
	private void play(){
		// A name must be at least two characters to start a game; a shorter or null name opens the
		// name editor instead.
		if (un!=null && un.length()>1){
			// Set before starting Game so that the focus gain on return triggers the saved-game
			// reload.
			gameLaunched=1;
			Intent go = new Intent(this, Game.class);
			startActivity(go);}
		else {
			if (un!=null){
				openUN(un);
			}else {
				// With no stored name, the editor is seeded with "username".
				openUN("username");
			}
	 }
  
 }
  

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.main_recentchanges){
			// The change log and campaign notes open full screen in the Anyview text viewer
			// through showtext().
			showtext(
					  "CHANGE LOG & CAMPAIGN NOTES\n"
					 +"\n"
					 
					 + "v3.1.2\n"
					 + "+ Tweaking combat in city: Factors for bonuses: distance to own city (both sides), "
					 + "size of the city (defense), setting (ramp the bonus up), penalty for motorized/armored attack, penalty for attacking with a weak/small/low-quality unit, extra bonus if defending own supply city, "
					 + "being encircled nulls some defense bonuses in addition of delivering its own combat penalty, possible special early/late campaign effects. No text in combat dialog as this would be too much to parse into words.\n"
					 + "+ War Status: Reports the number of hexagons the player gained/lost\n"
					 + "+ Road less likely to give free movement if unit has excessive number of MPS\n"
					 + "+ Rules for getting Extra MPs in quiet rear area now more aligned with other games\n"
					 + "+ HOF refresh\n"
					 + "\n"

					 + "v3.1.1\n"
					 + "+ Setting: Turn making a failsafe copy of the current ongoing game ON/OFF (turn OFF for decade old devices totally out of storage space)\n"
					 + "+ Fix: Movement arrows didn't scale correctly on certain displays\n"
					 + "+ Fix: Cavalry icon might fail loading in some devices\n"
					 + "\n"

					 + "v3.1\n"
					 + "+ Accuracy: Artillery and airforce units can spend MPs to make next barrage/sortie more effective\n"
					 + "+ Generals: Request Call-for-Support replaces Loot action in the menu\n"
					 + "+ Revamped movement arrow drawing mechanism\n"
					 + "+ Setting: Alter how strongly hexagon grid is drawn on the map\n"
					 + "+ Setting: Scattered Units marked with symbols instead of icons (various options)\n"
					 + "+ Setting: Rounded Display: If turned ON, the game tries to pad the status line text to prevent info being covered by the rounded corner\n"
					 + "+ Rear area units with multiple MPs might not leave movement arrows to avoid filling the entire map with them\n"
					 + "+ Setting: Multiply the number of Chinese units by 1/2/3\n"
					 + "\n"
					 
					 + "v3.0\n"
					 + "+ More accurate Chinese Order of Battle (added two later corps)\n"
					 + "+ Control or loss of the 38th Parallel has bigger effect on AI strategy\n"
					 + "+ Slower rate of loss of unused RMPs between turns\n"
					 + "+ Setting: Make support units to be at higher or lower initial selection priority when using NEXT button\n"
					 + "+ Setting: MAP button can either show full screen map with default city icons or VP is drawn over the city in a circle (covers units in city)\n"
					 + "+ Setting: Turn AutoMove ON/OFF or alter its effective range (moving the selected unit multiple hexagons after one faraway tap) (UNIT SELECTION segment of Settings)\n"
					 + "+ Setting: Automove can focus the map into direction of travel (less need to move map around)\n"
					 + "+ Units that will get a combat bonus from the selected General marked with black-and-white edges instead of the previous solid color\n"
					 + "+ Building hospital/airfield requires at least 90% of the province to be under your control\n"
					 + "+ Slightly bigger Status Line at the bottom of the screen (useful on tablets/horizontal-use)\n"
					 + "+ Only one Disband action (via long press of REL button) allowed per turn\n"
					 + "+ If a unit covers a tactical route, narrow green line drawn over the unit to indicate the route (similar to blue line draw on units to indicate a river)\n"
					 + "+ Simplified Shield-styled city icons\n"
					 + "+ More efficient Allied bombardment\n"
					 + "+ Number of UNDO-actions increased to 40\n"
					 + "+ AI: Less tactical-task-switching\n"
					 + "\n"
					 
					 + "CAMPAIGN NOTES:\n"
					 + "\n"

					 + "+ Victory Condition: The object of the game is to control OVER 200 Victory Points (VPs), which can be gained from the cities. A total of 220 Victory Points available in this particular campaign.\n"
					 + "\n"
					 
					 + "+ ROK=Republic of Korea (South Korea), PVA=People's Volunteer Army (Chinese Troops), (N)KPA=Korean People's Army (North Korean Troops).\n"
					 + "\n"
					 + "+ Early South Korean (ROK) units were very poorly armed (they will get stronger later on), while the North Korean units were well equipped and trained. \n"
					 + "\n"
					 + "+ Why Mustangs instead of B29 bombers: Mustangs could operate from the small airfields of Korea, while B29 bombers operated from Japan.\n"
					 + "\n"
					 + "+ Please notice you can re-embark 1-2 units per turn from cities to make a landing (please remember to include Supply Ships in the landing Convoy).\n"
					 + "\n"
					 + "+ Rare Airborne units are the same type as US Cavalry to keep the number of icons tolerable.\n"
					 + "\n"
					 + "+ Naval element of the Korean War has not been included since it mostly consisted of mine warfare.\n"
					 + "\n"
					 + "+ Please note that campaign has no supply cities for the player, as most of the ammo, fuel, etc resources arrived from outside Korea.\n"
					 + "\n"
					 + "+ Minefields and dugouts placed really really far away from the front line (like over 10 hexagons) might be removed from the play to keep rear area structures filling up the memory.\n"
					 + "\n"
					 + "+ Some Western Brigades as assumed Division strength to keep the number of unit types tolerable.\n"
					 + "\n"
					 + "+ Some slightly incorrect military-history terms (like Fort for minor dugouts) are used simply because they are short (map won't be flooded with long text tags) and these terms are known to even non-native English speakers.\n"
					 + "\n"
					 + "+ For more generic answers about this strategy game series please check out FAQ (Frequently Asked Questions) from the Guide menu (FAQ opens up a website link, which includes a ton of answers and questions I have received over the years - like 100,000 characters worth).\n"
					 + "\n"
					 + "Please keep the games updated! New versions add features, fix issues, optimize the game engine, balance out campaigns, and clear the Hall of Fame from the ancient scores reached under totally different settings and environments. We developers do not work hard to push out updates to annoy people. And since I actually know what I'm doing, my games are tiny, only 1 MB in size (that includes all graphics, etc.). In addition, it helps me a lot if we're all talking about the same version; it's not the best use of my time to react to remarks about a version that was out two years ago. Do yourself a favor and switch on Auto-update apps' from the settings of the Play Store app.\n"
					 + "\n"
					 + "\n"
					 + "BUG REPORTS\n"
					 + "\n"
					 + "Since this strategy game series is supporting closer to 20,000 different Android devices and there are plenty of settings and countless different strategies to play this campaign, it is impossible for me to spend 99 years before every update playing through every single possible combination of style, event, tactic, setting, variation, and device to test them, so don't hesitate to send me a to-the-point email if you spot something that is off—just punch my face to send a message. ;-)\n"
					 + "\n"
					 + "Thank you for your support. :-)"
					 );
					 
		}
		if (v.getId() == R.id.main_play){
			play();
		}
		if (v.getId() == R.id.main_logo){
			go_settin();
		}
		if (v.getId() == R.id.main_version){
			// Tapping the version label opens the name editor with the current name, which may be
			// null after loadun().
			openUN(un);
		}
		if(v.getId() == R.id.main_developer){
			sendfeedback();
		}
		if (v.getId() == R.id.main_hof_button){
			// If no app can open the link, ActivityNotFoundException is swallowed and the tap does
			// nothing.
			try {
				Intent hofWeb = new Intent(Intent.ACTION_VIEW ,
						Uri.parse("https://www.wargames.example/HOF/hof.php?GI=YOUR_GAME_ID"));
				startActivity(hofWeb);
			} catch (ActivityNotFoundException e) {
			}
        }
		if (v.getId() == R.id.main_guide_button){
			Intent guidep = new Intent(this, Guidemenu.class);
			startActivity(guidep);
        }
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this stays ahead of the
		// layout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		Button recentchanges = (Button) findViewById(R.id.main_recentchanges);
		recentchanges.setOnClickListener(this);
		playkorean = (Button) findViewById(R.id.main_play);
		playkorean.setOnClickListener(this);
		headline = (Button) findViewById(R.id.main_headline);
		headline.setOnClickListener(this);
		headline.setText("\nKOREAN WAR\n(1950)");
		hall_of_fame = (Button) findViewById(R.id.main_hof_button);
		hall_of_fame.setOnClickListener(this);
		guide = (Button) findViewById(R.id.main_guide_button);
		guide.setOnClickListener(this);
		msg = (TextView) findViewById(R.id.main_msg);
		msg.setOnClickListener(this);
		msg.setVerticalScrollBarEnabled(false);
		msg.setHorizontalScrollBarEnabled(false);
		cs2 = (TextView) findViewById(R.id.main_conflict_series);
		cs2.setOnClickListener(this);
		cs = (ImageView) findViewById(R.id.main_developer);
		cs.setOnClickListener(this);
		logo = (ImageView) findViewById(R.id.main_logo);
		logo.setOnClickListener(this);
		// Runs before the task launches below, so BattleData already holds the last battle's
		// position and name when they start.
		loadbattle();
		welcome = (TextView) findViewById(R.id.main_version);
		welcome.setOnClickListener(this);
		StringBuilder sb=new StringBuilder();
        sb.append("v3.1.2.0");
		// loadun() has not run yet, so un still holds the generated "NoName" value and the tap
		// hint always shows here; the first focus gain rewrites this label with the stored name.
		if (!(un.contains("NoName"))) sb.append("           @").append(un);
		else {
			sb.append("    @").append(un);
			sb.append("   (tap to change)");

		}
		welcome.setText(sb.toString());
		
		// This marker file is checked only at creation; if it still exists, a previous saved-game
		// load did not complete, and the warning explains how to retry or force a new game.
		if (sfc.fileExists(this, "loadgameinprogress.txt")){
			showtext("WARNING\n"
					+"\nThere seems to have been an issue loading the saved game data."
					+"\n"
					+"\nYou can try again by hitting the PLAY button, or you can change the username to 'forcenewgame' to bypass loading the current ongoing saved game and force the app to start a new game (the current ongoing saved game will be permanently lost). If you force a new game, remember to change the username back to normal or you'll just keep bypassing the saved game."
					+"\n"
					+"\nIf there is a clear obvious issue with the app I will see the flood of crash report and roll out an fix within 24 hours. But if the issue only affects one device and the data is messed up for one reason of another (bad storage, apps running on the background stealing too much of the processing power at the crucial moment, etc), there really isn't much I can do."
					);
		}
		
		// Both tasks receive this activity as their parameter, which is why onDestroy cancels
		// them.
		rlt = new ResourceLoadTask();
		rlt.execute(this);
		
		if (GameConfig.loadSavedGame>0){
			swt = new SavedGameLoadTask();
			swt.execute(this);
			}
		// The footer depends on the first number in TUC.txt; e.g. a stored value of 25 exceeds 18
		// and selects the list of latest games, while a missing file gives 0 and the series text.
		if(loadtimeunit()>18) cs2.setText("Four latest games by Pat Sample\n:: Defending Spanish Republic 1936 ::\n:: Battle of Tinian 1944 ::\n:: Panzers to Baku 1942 ::\n:: The Union 1861 (American Civil War) ::");
		else cs2.setText("This campaign is part of the strategy game series developed by Pat Sample since 2011 :: For the wargamers by a wargamer :: wargames.example");	
	
		// The demo notice is opened on every creation of this activity.
		showtext("FREE TURN-LIMITED DEMO VERSION\n"
				+"\nThis is a free turn-limited no-ads no-tracking no-in-app-purchases demo version of the game KOREAN WAR 1950-1953 by Pat Sample."
				+"\n"
				+"\nThe full game, that is a separate app, can be purchased in most countries via either the Google Play Store or the Amazon App Store. The easiest way to relocate the app in your preferred store is to go the website wargames.example"
				+"\n"
				+"\nYour skill and wits, not the amount of money you pump into the in-app purchases, decides your rank and score in the Hall of Fame."
				+"\n\n"
				);
		
		

		
	}
	
	@Override
	protected void onDestroy() {
		// cancel(true) also interrupts a running task, so neither task keeps working for a
		// destroyed activity.
		if (swt!=null){
			if (swt.getStatus() != AsyncTask.Status.FINISHED)
			swt.cancel(true);
		}
		if (rlt!=null){
			if (rlt.getStatus() != AsyncTask.Status.FINISHED)
			rlt.cancel(true);
		}
		
		super.onDestroy();

	}
	
	/**
	 * Reads the first line of battlexy.txt as '|'-separated fields; the first field is a format
	 * code that decides which fields hold the battle X, Y and name written to BattleData. Unknown
	 * codes leave BattleData unchanged.
	 */
	private void loadbattle(){
		FileInputStream fIn=null;
		try {
			fIn = openFileInput("battlexy.txt");
	        if (fIn!=null) {
	           InputStreamReader isr = new InputStreamReader (fIn);
	           int BUFFER_SIZE = 40000;
	           BufferedReader buffreader = new BufferedReader (isr,BUFFER_SIZE);
	           String line = buffreader.readLine ();
	           // An empty file returns at once; the finally block still closes the stream.
	           if (line==null) return;
	           // Fills empty fields with 0 so parseInt sees a number. Matches do not overlap, so a
	           // second pass fills the field that the first leaves empty in "a|||b".
	           line=line.replace("||", "|0|").replace("||", "|0|");
	           
	           // Lines containing either of these characters are rejected whole and nothing is
	           // parsed.
	           if (line.contains("<")) return;
	           if (line.contains("½")) return;
	           
			   int start2=0;
			   int end2 =0;
			   // gameEnd marks the end of field 0, the format code.
			   int gameEnd=line.indexOf("|",start2);
			   if (gameEnd>-1){
			   int game=Integer.parseInt(line.substring(start2,gameEnd));
				   switch (game){
				   // Layout 1001 keeps X in field 6, Y in field 7 and the name in field 21; e.g.
				   // "1001|a|b|c|d|e|12|34|..." gives X=12 and Y=34.
				   case 1001:
					   int firstBar=line.indexOf("|",0);
					   // Each step moves to the start of the next field: after this line bar is at
					   // field 2, and after the next three lines it is at field 5.
					   int bar=line.indexOf("|",firstBar+1)+1;
					   bar=line.indexOf("|",bar)+1;
					   bar=line.indexOf("|",bar)+1;
				       bar=line.indexOf("|",bar)+1;
				       // Here bar points at the '|' that ends field 5, so the next substring is
				       // field 6.
				       bar=line.indexOf("|",bar);
					   end2=line.indexOf("|",bar+1); if (end2>0) BattleData.battleX=Integer.parseInt(line.substring(bar+1,end2));
					   start2=end2;
					   end2=line.indexOf("|",end2+1); if (end2>0) BattleData.battleY=Integer.parseInt(line.substring(start2+1,end2));
					   // skip thirteen fields before the text field
					   int nameStart=end2+1;
					   for (int skip=0; skip<13; skip++)
						   nameStart=line.indexOf("|",nameStart)+1;
					   end2=line.indexOf("|",nameStart); 
		    		   if (end2>0){
		    			   BattleData.battleName=line.substring(nameStart,end2);
		    		   }
						break;
				   // Layout 3350 stores X, Y and the name in fields 1 to 3; e.g. "3350|5|9|Seoul|"
				   // gives X=5, Y=9 and the name "Seoul".
				   case 3350:
					   start2=gameEnd;
					   end2=line.indexOf("|",start2+1); if (end2>0) BattleData.battleX=Integer.parseInt(line.substring(start2+1,end2));
					   start2=end2;
					   end2=line.indexOf("|",end2+1); if (end2>0) BattleData.battleY=Integer.parseInt(line.substring(start2+1,end2));
					   start2=end2;
					   end2=line.indexOf("|",end2+1); 
		    		   if (end2>0){
		    			   BattleData.battleName=line.substring(start2+1,end2);
		    		   }
						break;
				   }
			   }
		}}
		catch (IOException ioe) {
		 } finally {
		   if (fIn!=null){
		  try {
		   fIn.close ();
		  } catch (IOException e) {
		}}
	 }
	}
	
	
	private void sendfeedback(){
		try
        {
            // Opens a plain-text send chooser with the address, subject and a body template
            // already filled in.
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@wargames.example"});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Feedback: Korean War 1950-1953 (Conflict-series)");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hi,\n" 
				+"\n"
				+"Write your comments here."
        		+"\n"
        		+"\n"
        		+"\n"
        		+"\nThank you for taking the time to help to improve Conflict-Series! If you're new to the series please consider taking a look at the FAQ and GUIDE, I receive hundreds of messages each day so there is a decent chance that most common topics have already been covered over the years."
        		+"\n"
        		+"\nv3120");  
            // If no app can handle the send, ActivityNotFoundException leads to the notice below
            // instead of a crash.
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(emailIntent);
        }
        catch(android.content.ActivityNotFoundException ex)
        {
            showtext("EMAIL\n"
    				+"\nThere are no email clients installed on your device.");
        }
	}
	
	
	    /**
	     * Opens the Username editor with the given name as the "iUN" extra.
	     */
	    void openUN(String name){
	        Intent openun = new Intent(this, Username.class);
	        openun.putExtra("iUN", name);
	                startActivity(openun);
	  }
	    
	  private void go_settin(){
		  Intent openset = new Intent(this, SettingsView2.class);
          startActivity(openset);
	  }
		
		/**
		 * Null or empty text is ignored; otherwise Anyview receives the text as "iiString" and
		 * "extraTime" set to "0".
		 */
		private void showtext(String texttoshow){
			if (texttoshow!=null && texttoshow.length()>0){
				Intent showtext = new Intent(this, Anyview.class);
				showtext.putExtra("iiString", texttoshow);
				showtext.putExtra("extraTime", "0");
				startActivity(showtext);
			}
		}

	    /**
	     * Returns the integer before the first '|' on the first line of TUC.txt. A missing file,
	     * an empty file, no bar, or a bar in first position all give 0.
	     */
	    int loadtimeunit(){
			FileInputStream fIn = null;
			int timeunit =0;
			try
			{
				fIn = openFileInput("TUC.txt");
				int BUFFER_SIZE = 99;
				if (fIn!=null) {
					InputStreamReader isr = new InputStreamReader (fIn);
					BufferedReader buffreader = new BufferedReader (isr,BUFFER_SIZE);
					String readString = buffreader.readLine ();
					    if (readString!=null){
							int start=0;
							int bar=readString.indexOf("|",start);
							// bar>0 requires a non-empty first field before parsing.
							if (bar>0){
								 timeunit=Integer.parseInt(readString.substring(start,bar));
							}  
					    }
				}
			}
			catch (IOException ioe)
			{
				
			}
			finally{
				if (fIn!=null){
					try {
						fIn.close ();
					} catch (IOException e) {
	 }}}
			// Returns 0 unless the first field was parsed.
			return timeunit;
		}
	    
}
