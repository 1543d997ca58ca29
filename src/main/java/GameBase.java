/*
 * Runs the menu side of the game on a full-screen canvas, as a state machine whose stateTable rows
 * give each screen's type, labels, background, back and next states. A thread started by the
 * constructor repaints without end. Each paint of a non-game screen calls updateScreen, which
 * steps loading or slides, moves the list cursor and, through handleActions, turns key flags set
 * by keyPressed into setState calls. setState runs enterState to build the new screen before it is
 * drawn, and game screens go straight to drawGame. Options and one saved game are kept as single
 * records in RMS stores.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameBase extends Canvas implements Runnable
{   
	/**
	 * Flags set by keyPressed and read on paint; direction and select flags are cleared as they
	 * are consumed, on key release, or by setState, so each press acts once.
	 */
	public static boolean keyStates[] = new boolean[7];
	public static int KEY_UP = 0;
	public static int KEY_DOWN = 1;
	public static int KEY_LEFT = 2;
	public static int KEY_RIGHT = 3;
	public static int KEY_FIRE = 4;
	public static int KEY_SOFT_LEFT = 5;
	public static int KEY_SOFT_RIGHT = 6;	

	/**
	 * Milliseconds each intro slide stays up.
	 */
	private static long slideInterval = 3000;
	private static long lastSlideTime;
	
	/**
	 * Set by startNewGame; it makes the main menu offer the extra item, and entering state 9
	 * resume through onShow instead of reading the save.
	 */
	protected static boolean loaded = false;
	
    public static GameBase instance;
    
    private boolean started;

    public boolean needsRedraw;
	
	public static int screenWidth, screenHeight;
	
	public static final int STATE_0 = 0;		// main menu
	public static final int STATE_1 = 1;
	public static final int STATE_2 = 2;
	public static final int STATE_3 = 3;
	public static final int STATE_4 = 4;		// loading
	public static final int STATE_5 = 5;		// intro slides
	public static final int STATE_6 = 6;		// options menu
	public static final int STATE_7 = 7;		// exit confirmation
	public static final int STATE_8 = 8;
	public static final int STATE_9 = 9;
	public static final int STATE_10 = 10;		// language list
	public static final int STATE_11 = 11;		// site link
	public static int state = STATE_0;

	// Screen types, stored in the first column of stateTable
	public static final int TYPE_LIST = 0;
	public static final int TYPE_SLIDES = -2;
	public static final int TYPE_LOADING = -1;	
	public static final int TYPE_TEXT = 2;
	public static final int TYPE_GAME = -3;

	public static Image background;
	
	// type, header, left, right, background, back state, next state, text, layout
	public static final short[][] stateTable = 
	{
		{TYPE_LIST,	9,	23,	7,	-1,	7,	-1,	-1,	0},
		{TYPE_TEXT,	4,	-1,	9,	-1,	0,	-1,	26},
		{TYPE_TEXT,	5,	-1,	9,	-1,	0,	-1,	27},
		{TYPE_TEXT,	11,	21,	22,	0,	0,	-1,	28},
		{TYPE_LOADING,	-1,	-1,	-1,	-1,	-1,	-1,	-1},
		{TYPE_SLIDES,	-1,	-1,	-1,	-1,	-1,	-1,	-1},
		{TYPE_LIST,	3,	23,	10,	-1,	0,	-1,	-1,	2},
		{TYPE_TEXT,	7,	21,	22,	-1,	0,	-1,	29},
		{TYPE_GAME,	-1,	-1,	-1,	-1,	-1,	-1},
		{TYPE_GAME,	-1,	-1,	-1,	-1,	-1,	-1},
		{TYPE_LIST,	14,	23,	-1,	-1,	3,	-1,	-1,	-1},
	};

	// pairs of text id and target state
	public static int[][] menuLists =
	{
		{2,8,3,6,5,2,4,1,7,7},
		{8,9,2,8,3,6,5,2,4,1,7,7},		
		{-2,-1,-3,-1,14,-1},		
	};
		
	public static int visibleItems = 0;
	public static int itemCount = 0;
	/**
	 * Cursor in lists, but also the slide number on the slides screen and the step counter on the
	 * loading screen.
	 */
	public static int selectedIndex = 0;
	/**
	 * First list item shown; the window covers scrollOffset to scrollOffset + visibleItems - 1.
	 */
	public static int scrollOffset = 0;
	/**
	 * Flat pairs for the current list: the even index is the text id drawn, the odd index the
	 * state chosen.
	 */
	public static int[] itemIds;	

	/**
	 * Y of the first row once enterState has centred the list.
	 */
	public static int listTop = 0;
	public static int headerIcon = 0;
	public static int bottomLeftIcon = 0;
	public static int bottomRightIcon = 0;

	public static short[] textLines;
	public static byte[] buffer;

	/**
	 * Line offset returned by drawWrappedText and passed back on the next paint.
	 */
	public static int textScroll;
	public static int itemHeight = 20;

	public static int menuLength = 0;

	/**
	 * Each store holds one record, id 1.
	 */
	public static final String SAVE_RECORD = "bobr.save";
	public static final String OPTIONS_RECORD = "bobr.save.opt";

	private static void drawPanel(Graphics g, int x, int y, int width, int height) {
		g.setClip(x, y, width, height);
		g.setColor(0x28241D);
		g.fillRect(x, y, width, height);
		g.setColor(0x000000);
		g.drawRect(x, y, width, height);
	}

	/**
	 * Fills in proportion to loading steps done, e.g. menuLength 5 and selectedIndex 3 fill 3/7 of
	 * the width; updateScreen runs first, so the bar is full on the paint that runs the last
	 * onLoadStep.
	 */
	public static void drawProgressBar(Graphics g) {

		g.setClip(0, 0, screenWidth, screenHeight);
		g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);

		g.setColor(0x000000);
		g.fillRect(0, screenHeight - 4, screenWidth, 4);
		g.setColor(255, 191, 0);
		g.fillRect(0, screenHeight - 3, screenWidth * selectedIndex / (menuLength + 2), 3);
	}
	
	/**
	 * A black strip of itemHeight at the bottom carrying the left and right soft-key labels; -1
	 * leaves a side blank.
	 */
	public static void drawBottomBar(Graphics g, int leftText, int rightText)
	{		    
        g.setClip(0, screenHeight - itemHeight, screenWidth, screenHeight);	
		
	    g.setColor(0x000000);
		g.fillRect(0, screenHeight - itemHeight, screenWidth, screenHeight);
        g.setColor(0x000000);
		g.drawRect(0, screenHeight - itemHeight, screenWidth - 1, screenHeight - 1);
        
		if (leftText != -1) drawLeftIcon(g, leftText);
		if (rightText != -1) drawRightIcon(g, rightText);
	}
	public static void drawLeftIcon(Graphics g, int text)
	{
		BitmapFont2.drawCode(g, text, 0, screenHeight, 8, BitmapFont2.secondaryFont);
	}
	public static void drawRightIcon(Graphics g, int text)
	{
		BitmapFont2.drawCode(g, text, screenWidth, screenHeight, 10, BitmapFont2.secondaryFont);
	}
		
	/**
	 * One list row with its text centred; the highlighted row gets a lighter fill and border.
	 */
	private static void drawListItem(Graphics g, int X, int Y, boolean highlight, int width, int text)
	{
		g.setClip(X, Y, width, itemHeight);
		// Item background and border
		g.setColor(highlight ? 0xA7B759 : 0x1D1C26);
		g.fillRect(X, Y, width, itemHeight);
		g.setColor(highlight ? 0x25D499 : 0x1A9269);
		g.drawRect(X, Y, width - 1, itemHeight - 1);
		
		BitmapFont2.drawCode(g, text, X + width / 2, Y + itemHeight / 2, 5, BitmapFont2.secondaryFont);
	}

	private static void drawHeader(Graphics g, int text) 
	{
		g.setClip(0, 0, screenWidth, itemHeight);	

		g.setColor(0x1D1C26);
		g.fillRect(0, 0, screenWidth, itemHeight);
		g.setColor(0x136A4C);
		g.drawRect(0, 0, screenWidth - 1, itemHeight - 1);
        BitmapFont2.drawCode(g, text, screenWidth / 2, 0, 1, BitmapFont2.secondaryFont);
	}	

	private static boolean isLoaded() {
		return loaded;
	}


    /**
     * Hook the loading screen calls with 0 to menuLength - 1, one per paint, after the font and
     * text banks are loaded.
     */
    public void onLoadStep(int step)
    {    	
    }
    
    /**
     * Entering state 8 calls this; setting loaded makes later entries into state 9 resume through
     * onShow.
     */
    public void startNewGame() {
		loaded = true;
    }

    /**
     * Hooks called from hideNotify and from entering state 9; they do nothing here.
     */
    public void onPause() {}
	public void onShow() {}
	public void onEnter() {}
    
    /**
     * The new thread runs run, which reads the screen size and picks the first state.
     */
    public GameBase()
    {
	    instance = this;
	    setFullScreenMode(true);
		new Thread(this).start();
    }
    
    /**
     * Nothing is drawn until run has chosen the first state.
     */
    protected void paint(Graphics g){
        if(!started) return;
        
        // Game screens skip updateScreen, so handleActions never runs on them.
        if (stateTable[state][0] == TYPE_GAME) {
			drawGame(g);
			return;
		}
        
		updateScreen();
        drawBackground(g);
        drawScreen(g);
    }
    
    /**
     * The size is read first because enterState, called from setState, wraps text and lays out
     * lists with it. The loop then asks for repaints with no pause, and paint drives every menu
     * update.
     */
    public void run() 
    {
		screenWidth = getWidth();
		screenHeight = getHeight();

        loadConfig();

		setState(STATE_5);
		started = true;

		while(true){
		    repaint();
        }
    }

	private static void clearKeyStates() {
		for (int i = 0; i < keyStates.length; i++)
			keyStates[i] = false;
	}

    /**
     * Clears the direction and fire flags and passes the keypad digit, e.g. 6 for right, to
     * onActionReleased, while keyPressed passes the KEY_ index instead. Codes 48 to 57 are the
     * MIDP codes for keys 0 to 9.
     */
    protected void keyReleased(int keyCode) {
    		if (keyCode == 54 || keyCode == -4) { // right
				keyStates[KEY_RIGHT] = false;
				onActionReleased(6);
			}
    		else if (keyCode == 52 || keyCode == -3) { // left
				keyStates[KEY_LEFT] = false;
				onActionReleased(4);				
			}
    		else if (keyCode == 50 || keyCode == -1) { // up
				keyStates[KEY_UP] = false;
				onActionReleased(2);
			}
    		else if (keyCode == 56 || keyCode == -2) { // down
				keyStates[KEY_DOWN] = false;
				onActionReleased(8);
			}
    		else if (keyCode == 57) { // number 9
    			onActionReleased(9);   			
    		}
    		else if (keyCode == 51) { // number 3
    			onActionReleased(3);     			
    		}
    		else if (keyCode == 49) { // number 1
    			onActionReleased(1);     			
    		}
    		else if (keyCode == 48) { // number 0
    			onActionReleased(0);     			
    		}
    		else if (keyCode == 35) { // # is ignored
    		}  		
    		else if (keyCode == 55) { // number 7
    			onActionReleased(7);    			
    		}
    		else if (keyCode == 53 || keyCode == -5) { // fire
				keyStates[KEY_FIRE] = false;
				onActionReleased(5);
    		}
    }
  
	/**
	 * Sets the flag and passes the KEY_ index to onActionPressed and the matching keypad digit to
	 * onNumberKey, so key 6 and the right game key both give 6. Soft key flags are cleared only
	 * when handleActions consumes them or setState runs.
	 */
	protected void keyPressed(int keyCode) {
    		if (keyCode == 54 || keyCode == -4) { // right
				keyStates[KEY_RIGHT] = true;
				onActionPressed(KEY_RIGHT);
				onNumberKey(6);
    		}
    		else if (keyCode == 52 || keyCode == -3) { // left
				keyStates[KEY_LEFT] = true;
				onActionPressed(KEY_LEFT);
				onNumberKey(4);
    		}
    		else if (keyCode == 50 || keyCode == -1) { // up
				keyStates[KEY_UP] = true;
				onActionPressed(KEY_UP);
				onNumberKey(2);
    		}
    		else if (keyCode == 56 || keyCode == -2) { // down
				keyStates[KEY_DOWN] = true;
				onActionPressed(KEY_DOWN);
				onNumberKey(8);
    		}
    		else if (keyCode == 57) { // number 9
                onNumberKey(9);
    		}
    		else if (keyCode == 51) { // number 3
                onNumberKey(3);
    		}
    		else if (keyCode == 49) { // number 1
                onNumberKey(1);
    		}
    		else if (keyCode == 48) { // number 0
                onNumberKey(0);
    		}
    		else if (keyCode == 35) { // # is ignored
    		}  		
    		else if (keyCode == 55) { // number 7
                onNumberKey(7);
    		}
    		else if (keyCode == 53 || keyCode == -5) { // fire
				keyStates[KEY_FIRE] = true;
				onActionPressed(KEY_FIRE);

				onNumberKey(5);
    		} 
    		// soft keys
    		else if (keyCode == -6 || keyCode == -7) {
	    		if (keyCode == -6) {
	    			keyStates[KEY_SOFT_LEFT] = true;
					onActionPressed(KEY_SOFT_LEFT);
	    		} else {
	    			keyStates[KEY_SOFT_RIGHT] = true;
					onActionPressed(KEY_SOFT_RIGHT);
	    		}			
	    	}
    }

    public void drawBackground(Graphics g){
		
		g.setClip(0, 0, screenWidth, screenHeight);

        g.drawImage(this.background, 
            0, 
            0,
			Graphics.TOP | Graphics.LEFT);
    }

	public void onActionPressed(int action)
	{
	}
	
	public void onActionReleased(int action)
	{
	}	
	
	public void onNumberKey(int number)
	{
	}

	/**
	 * The extra menu item appears only when the MoreGamesOn application property is exactly
	 * "true"; a missing property counts as off.
	 */
	private static void loadConfig() {
		String moreGames = MainMidlet.instance.getAppProperty(BundleManager.rewriteJadParam2("MoreGamesOn"));
		boolean moreGamesOn = true;
		if (moreGames == null) moreGamesOn = false;
		else if (!moreGames.equals("true")) moreGamesOn = false;

		// the "more games" item links to the site state
		if (moreGamesOn) {
			// The same layouts with the pair 6, 11 placed before the pair that leads to STATE_7,
			// so choosing it enters STATE_11.
			menuLists = new int[][] {
				{2,8,3,6,5,2,4,1,6,11,7,7},
				{8,9,2,8,3,6,5,2,4,1,6,11,7,7},
				{-2,-1,-3,-1,14,-1},
			};
		} else {
			menuLists = new int[][] {
				{2,8,3,6,5,2,4,1,7,7},
				{8,9,2,8,3,6,5,2,4,1,7,7},
				{-2,-1,-3,-1,14,-1},
			};
		}

		try {
			Thread.sleep(100);
		} catch (Exception e) {}
	}

	public static void setState(int newState) {
		// Key flags are cleared first so the key that caused the change doesn't act again on the
		// new screen.
		clearKeyStates();

		// On success the application is destroyed; either way no state change happens.
		if (newState == STATE_11) {
			try {
				String url = MainMidlet.instance.getAppProperty(BundleManager.rewriteJadParam2("SiteURL"));
				if (url == null) url = "http://wap.games.example";
				MainMidlet.instance.platformRequest(url);
				MainMidlet.instance.destroyApp(true);
				return;
			} catch (Exception e) {
				return;
			}
		}

		if (newState == STATE_0) SoundManager.playEffect(0);
		else SoundManager.stopAll();

		// Checks the state being left, so options are saved whenever the options or language
		// screen is left.
		if (state == STATE_6 || state == STATE_10) saveOptions();

		// -1 is the no-transition target used in stateTable and menuLists.
		if (newState == -1) return;

		// enterState runs before state changes and reads its own argument, so the game-screen
		// hooks it calls still see the old state.
		enterState(newState);
		state = newState;

		// The loading screen gets splash.png and every other non-game screen metal.png.
		try {
			if (newState == STATE_4)
				background = Image.createImage(BundleManager.rewriteResource2("/splash.png"));
			else if (stateTable[state][0] != TYPE_GAME)
				background = Image.createImage(BundleManager.rewriteResource2("/metal.png"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void enterState(int _state)
	{
		// The row index is the state id. Every row needs at least 7 entries; column 7 is read only
		// for TYPE_TEXT rows and column 8 only for TYPE_LIST rows, so other rows may be shorter.
		short[] state = stateTable[_state];		// Array of variables for selected state
		short _stateCode = state[0];			// screen type

		headerIcon = state[1];
		bottomLeftIcon = state[2];
		bottomRightIcon = state[3];

		// The image loaded here only sizes the list area below; setState replaces background after
		// this returns unless the screen is a game screen.
		if (state[4] != -1) try {
			background = Image.createImage(BundleManager.rewriteResource2("/" + state[4] + ".png"));
			} catch (Exception e) {e.printStackTrace();} else background = null;

		// Loading and slides restart their counter at 0; a text screen rewraps its text id to the
		// screen width.
		switch (_stateCode) {
			case TYPE_LOADING:
				selectedIndex = 0;
				break;
			case TYPE_SLIDES:
				selectedIndex = 0;
				lastSlideTime = 0;
				break;
			case TYPE_TEXT: textLines = BitmapFont2.wrapText(state[7], screenWidth, BitmapFont2.primaryFont);
				break;
			case TYPE_LIST : listTop = itemHeight;
			if (background != null)
				listTop += background.getHeight();
				selectedIndex = 0;
				scrollOffset = 0;
				// A layout of -1 builds bankCount() items where pair k is -10-k twice, e.g. 3
				// gives {-10,-10,-11,-11,-12,-12}. Their targets are never followed, since the
				// language list is handled before itemIds is read.
				if (state[8] == -1) {
					int tc = BitmapFont2.bankCount();
					itemIds = new int[tc * 2];
					for(int i = 0; i < itemIds.length; i++)
						itemIds[i] = -10 - i / 2;
				} else {
					itemIds = menuLists[state[8]];

					// A save or a running game switches the main menu to the layout with the extra item
					if ((recordExists(SAVE_RECORD) || isLoaded()) && _state == 0)
						itemIds = menuLists[state[8] + 1];
				}
				itemCount = itemIds.length / 2;
				// Rows are 23 pixels apart. Example, 320 pixels high with no header image: listTop
				// 20, five items give min(5, 280 / 23 = 12) = 5 rows, then listTop = 160 + 10 - 57
				// = 113, centring the rows between the old listTop and the screen bottom.
				visibleItems = Math.min(itemCount, (screenHeight - itemHeight - listTop) / (itemHeight + 3));
				listTop = screenHeight / 2 + listTop / 2 - visibleItems*(itemHeight + 3) / 2;
				break;

			case TYPE_GAME: // -3
				// State 8 only marks the game loaded; state 9 resumes a loaded game through onShow
				// or reads the save and starts its stage through onEnter.
				if (_state == STATE_8) instance.startNewGame();
					else
					if (isLoaded())
						instance.onShow();
					else {
						instance.loadGame();
						instance.onEnter();
					}
				break;
		}

	}
	
    /**
     * Draws the header and bottom bar first, then the body for the current type; on slides the
     * full-screen white fill covers them.
     */
    public static void drawScreen(Graphics g)
    {		    	

		if (headerIcon != -1) 
			drawHeader(g, headerIcon); // Header item
		
		drawBottomBar(g, bottomLeftIcon, bottomRightIcon);

		switch (stateTable[state][0]) {
			case TYPE_SLIDES:

				g.setClip(0, 0, screenWidth, screenHeight);
				g.setColor(0xFFFFFF);
				g.fillRect(0, 0, screenWidth, screenHeight);

				// Anchor 3 is HCENTER | VCENTER, which centres the slide.
				g.drawImage(background, screenWidth / 2, screenHeight / 2,
				                      3);
				break;

			case TYPE_LIST:
				// Row j shows item j + scrollOffset, whose text id sits at the even index.
				for(int j = 0; j < visibleItems; j++)
					drawListItem(g, screenWidth / 20, listTop + j * (itemHeight + 3), (j + scrollOffset) == selectedIndex, screenWidth * 9 / 10, itemIds[(j + scrollOffset) * 2]);
				break;

			case TYPE_LOADING:
				drawProgressBar(g);
				break;

			case TYPE_TEXT:
				// Draw page text
				textScroll = BitmapFont2.drawWrappedText(g, textLines,
				                                  textScroll,
				                                  new int[]{0, itemHeight, screenWidth, screenHeight-itemHeight},
				                                  5,
				                                  BitmapFont2.primaryFont);
				break;
		}
    }

	/**
	 * Only non-game screens get here, once per paint and before drawing.
	 */
	public static void updateScreen() {

			// The loading screen does one step per paint so the progress bar is redrawn between
			// steps: step 0 loads the font, step 1 the text banks, steps 2 to menuLength+1 call
			// onLoadStep with 0 upward, and the next step ends loading.
			if (stateTable[state][0] == TYPE_LOADING) {
				switch(selectedIndex) {
					case 0:
						BitmapFont2.loadFont("f");
						break;
					case 1:
						BitmapFont2.loadTextBanks("t");
						break;
					default:
						if (selectedIndex > menuLength + 1) {
							if (recordExists(OPTIONS_RECORD)) {
								loadOptions();
								setState(STATE_0);
							} else setState(STATE_10);

							return;
						}
						instance.onLoadStep(selectedIndex - 2);
						break;
				}
				selectedIndex++;
				return;
			}
 
			if (stateTable[state][0] == TYPE_SLIDES) {
				try {
  					long millis = System.currentTimeMillis();
  					
  					// lastSlideTime starts at 0, so the first slide, /l0.png, loads on the first
  					// paint.
  					if (millis - lastSlideTime > slideInterval) {
						background = Image.createImage(BundleManager.rewriteResource2("/l"+ selectedIndex + ".png"));
						selectedIndex++;
						lastSlideTime = millis;
					}

					return;
				}
				catch (Exception e) {
					// no more slides
					try {background = Image.createImage(BundleManager.rewriteResource2("/splash.png"));
					} catch (Exception e1) {}

					// The first slide image that fails to load ends the slides and moves to
					// loading.
					setState(STATE_4);
				}
			} else if (stateTable[state][0] == TYPE_LIST) {

			// Up at the top of the window scrolls up, or from the first item wraps to the last
			// with the window at the end.
			if (keyStates[KEY_UP]) {
				keyStates[KEY_UP] = false;
				if (selectedIndex <= scrollOffset) {
					if (scrollOffset > 0){ scrollOffset--; selectedIndex--; }
						else {selectedIndex = itemCount - 1; scrollOffset = Math.max(itemCount - visibleItems, 0);} // Jump to end
				}else selectedIndex--;
			} else if (keyStates[KEY_DOWN]) {
				// Down at the bottom of the window scrolls or wraps to the top. Example, 6 items
				// and 4 rows: item 3 at offset 0 goes to item 4 at offset 1, and item 5 at offset
				// 2 wraps to 0, 0. A list shorter than the window wraps at its last item.
				keyStates[KEY_DOWN] = false;
				if(selectedIndex < scrollOffset + visibleItems-1){
					if(selectedIndex < itemCount-1) selectedIndex++;
					else
						selectedIndex = 0;
				} else {
					if(scrollOffset < itemCount - visibleItems){
						scrollOffset++; selectedIndex++;
					} else {
						selectedIndex = 0; scrollOffset = 0;
					}
				}

			}

		}
		
		// Reached for list and text screens; loading and the running slides return before it.
		handleActions();
		
	}
		
	/**
	 * Soft right follows the back column. Soft left or fire first handles the special screens, and
	 * otherwise goes to the next column or, in a list, to the chosen item's target. A -1 target
	 * makes setState only clear keys and stop sound.
	 */
	public static void handleActions() {
		if (keyStates[KEY_SOFT_RIGHT]) {
			keyStates[KEY_SOFT_RIGHT] = false;
			
			// The language list has no way back.
			if (state == STATE_10) return;

			setState(stateTable[state][5]);
		} else if (keyStates[KEY_SOFT_LEFT] || keyStates[KEY_FIRE]) {
			keyStates[KEY_FIRE] = false;
			keyStates[KEY_SOFT_LEFT] = false;

				int to;
					if (state == STATE_3) {
						LevelData.soundOn = true;
						setState(STATE_0);
						return;
					}
					if (state == STATE_10) {
						// The row index is the text bank index, since the language list is built
						// with one item per bank.
						System.out.println("item " + selectedIndex);
						BitmapFont2.currentBank = selectedIndex;
						// Before any options are saved, the next stop is state 3, whose confirm
						// turns sound on and opens the main menu.
						if (recordExists(OPTIONS_RECORD)) to = STATE_0;
						else to = STATE_3;
						setState(to);
						return;
					}
					if (state == STATE_6) {
						// Items 0 and 1 toggle sound and vibration, and item 2 opens the language
						// list.
						if (selectedIndex == 0) {
							LevelData.soundOn = ! LevelData.soundOn;
						} else if (selectedIndex == 1) {
							LevelData.vibrationOn = ! LevelData.vibrationOn;
						} else setState(STATE_10);

						saveOptions();
						return;
					}
					if (state == STATE_7) {
						try {
							MainMidlet.instance.destroyApp(true);
						} catch (Exception e){e.printStackTrace();}
						return;
					}
					to = stateTable[state][6];
					if (stateTable[state][0] == TYPE_LIST)
						to = itemIds[selectedIndex*2 + 1];
				
				setState(to);
    		}

	}
	
	public void drawGame(Graphics g){}

	public static void setMenuLength(int _menuLength) {
		// The two extra steps cover font and text loading. For example setMenuLength(3) gives
		// menuLength 5: onLoadStep runs for 0 to 4 and loading ends on the eighth paint.
		menuLength = _menuLength + 2;
	}

	
	public void loadGame() {
		// Field order must match saveGame: int stage, int totalKills, long totalTime, int
		// totalScore, boolean soundOn. A failed read stops at that field, keeping fields already
		// read.
		DataInputStream stream = openRecordForRead(SAVE_RECORD);
		try {
			// Stored as an int but narrowed to byte.
			LevelScreen.stage = (byte)stream.readInt();
			System.out.println("load level " + LevelScreen.stage + 1);
			ZombieManager.totalKills = stream.readInt();
			LevelScreen.totalTime = stream.readLong();

			Score.totalScore = stream.readInt();
			LevelData.soundOn = stream.readBoolean();

			stream.close();
		} catch (Exception e) {e.printStackTrace();}
	}	

	/**
	 * Writes the fields as one record in the order loadGame reads them.
	 */
	public void saveGame() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeInt(LevelScreen.stage);
			System.out.println("save " + LevelScreen.stage + 1);
			dos.writeInt(ZombieManager.totalKills);
			dos.writeLong(LevelScreen.totalTime);

			dos.writeInt(Score.totalScore);
			dos.writeBoolean(LevelData.soundOn);

			writeRecord(baos, SAVE_RECORD);

			dos.close();
			baos.close();
		} catch (Exception e) {e.printStackTrace();}
	}	

	/**
	 * The order must match saveOptions: sound, vibration, then the text bank as one byte.
	 */
	public static void loadOptions() {
		DataInputStream stream = openRecordForRead(OPTIONS_RECORD);
		try {
			LevelData.soundOn = stream.readBoolean();
			LevelData.vibrationOn = stream.readBoolean();
			BitmapFont2.currentBank = stream.readByte();

			stream.close();
		} catch (Exception e) {e.printStackTrace();}
	}	

	public static void saveOptions() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeBoolean(LevelData.soundOn);
			dos.writeBoolean(LevelData.vibrationOn);
			dos.writeByte(BitmapFont2.currentBank);

			writeRecord(baos, OPTIONS_RECORD);

			dos.close();
			baos.close();
		} catch (Exception e) {e.printStackTrace();}
	}	
	
	
	/**
	 * Reads only record 1 and closes the store before parsing; returns null on any failure,
	 * including a missing store.
	 */
	private static final DataInputStream openRecordForRead(String recordID) {
		try {		
			RecordStore rs = BundleManager.rewriteOpenRecordStore2(recordID, false);	
			
			byte[] rawData = rs.getRecord(1);
			rs.closeRecordStore();
			
            return new DataInputStream(new ByteArrayInputStream(rawData));
            
		} catch (Exception e) {e.printStackTrace();}
		
        return null;
	}   

	/**
	 * Opens without creating, so a missing store gives false.
	 */
	public static final boolean recordExists(String recordID) {
		try {		
			RecordStore rs = BundleManager.rewriteOpenRecordStore2(recordID, false);	
			rs.closeRecordStore();
			
		} catch (Exception e) {return false;}	

		return true;
	}	

	/**
	 * Creates the store if needed and overwrites record 1; when that fails, as on a new empty
	 * store, the data is added instead, and in RMS the first record of a store gets id 1. Returns
	 * false only if opening, adding or closing throws.
	 */
	public static boolean writeRecord(ByteArrayOutputStream baos, String recordID) {
		boolean ok = false;
		
		try {
			RecordStore rs = BundleManager.rewriteOpenRecordStore2(recordID, true);
			
			try { 
				rs.setRecord(1, baos.toByteArray(), 0, baos.size());
			} catch (Exception e) {
				rs.addRecord(baos.toByteArray(), 0, baos.size());	
			  	e.printStackTrace();
			}
			
			rs.closeRecordStore();
			
			ok = true;
			
		} catch (Exception e) {e.printStackTrace();}
	
		return ok;
	}

	 /**
	  * Looks the name up after BundleManager.rewriteResource2, through the MIDlet's class.
	  */
	 public static boolean resourceExists(String filename) {
		  boolean found = false;
		  try {
			Class clazz = ((Object) MainMidlet.instance).getClass();
		    InputStream is = clazz.getResourceAsStream(BundleManager.rewriteResource2(filename));
		    if (is != null) {
		      found = true;
		      is.close();
		    }
		  } catch (Exception ex) {
			found = false;
		  }
		  return found;
		}

	/**
	 * Runs when the canvas is hidden; the subclass hook goes first, then all sound stops.
	 */
	protected void hideNotify() {
		onPause();
		SoundManager.stopAll();
	}

	protected void showNotify() {
		// Coming back to a game screen returns to the main menu.
		if (stateTable[state][0] == TYPE_GAME) setState(STATE_0);
	}
}
