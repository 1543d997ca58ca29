/*
 * Runs the menus, loading, slide show and saved data of a full-screen canvas as a table-driven
 * state machine. A thread started by the constructor reads the screen size and menu options,
 * enters the slide state, then repaints without pause. Each paint runs updateState, which advances
 * loading or slides or moves the list cursor and then calls handleAction, and then draws the
 * current state; game states hand painting to drawTransition instead. Key events only set flags in
 * keyStates, which the paint pass reads and clears, and setState clears all of them on every
 * change. Options and game progress are each stored as record 1 of their own record store.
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

public class ScreenState
  extends Canvas
  implements Runnable
{
  /**
   * Indexed by the KEY_ constants: keyPressed sets entries, keyReleased clears the direction and
   * fire entries, and the paint pass clears the entries it acts on.
   */
  public static boolean[] keyStates = new boolean[7];
  
  public static int KEY_UP = 0;
  public static int KEY_DOWN = 1;
  public static int KEY_LEFT = 2;
  public static int KEY_RIGHT = 3;
  public static int KEY_FIRE = 4;
  public static int KEY_SOFT_LEFT = 5;
  public static int KEY_SOFT_RIGHT = 6;
  
  /**
   * Each slide stays at least this many milliseconds before updateState loads the next.
   */
  private static long frameInterval = 3000L;
  private static long lastFrameTime;
  /**
   * Set by startNewGame. enterState reads it to choose between resuming and loading the save, and
   * to decide whether the main menu offers its extra first entry.
   */
  protected static boolean gameStarted = false;
  public static ScreenState instance;
  /**
   * Stays false until run has set up the screen, so paint draws nothing before then.
   */
  private boolean started;
  public boolean newFrame;
  public static int screenWidth;
  public static int screenHeight;
  public static final int STATE_0 = 0;
  public static final int STATE_1 = 1;
  public static final int STATE_2 = 2;
  public static final int STATE_3 = 3;
  public static final int STATE_4 = 4;
  public static final int STATE_5 = 5;
  public static final int STATE_6 = 6;
  public static final int STATE_7 = 7;
  public static final int STATE_8 = 8;
  public static final int STATE_9 = 9;
  public static final int STATE_10 = 10;
  public static final int STATE_11 = 11;
  /**
   * Row of stateTable in use. Rows differ in length: column 7 exists only in rows of at least 8
   * entries and is read only for text states, and column 8 exists only in list rows 0, 6 and 10.
   */
  public static int state = 0;
  public static final int TYPE_LIST = 0;
  public static final int TYPE_SLIDES = -2;
  public static final int CODE_NOTHING = -1;
  public static final int TYPE_LOADING = -1;
  public static final int TYPE_TEXT = 2;
  public static final int TYPE_GAME = -3;
  public static Image backgroundImage;
  // Per state: type, title text, left soft label, right soft label, header image,
  // state on right soft key, state on select, text id, menu list index
  public static final short[][] stateTable = {
	    {
	      0,
	      9,
	      23,
	      7,
	      -1,
	      7,
	      CODE_NOTHING,
	      CODE_NOTHING,
	      0
	    }, 
	    {
	      TYPE_TEXT,
	      4,
	      CODE_NOTHING,
	      9,
	      CODE_NOTHING,
	      STATE_0,
	      CODE_NOTHING,
	      26
	    }, 
	    {
	      TYPE_TEXT,
	      5,
	      CODE_NOTHING,
	      9,
	      CODE_NOTHING,
	      STATE_0,
	      CODE_NOTHING,
	      27
	    }, 
	    {
	      TYPE_TEXT,
	      11,
	      21,
	      22,
	      0,
	      STATE_0,
	      CODE_NOTHING,
	      28
	    }, 
	    {
	      TYPE_LOADING,
	      CODE_NOTHING,
	      CODE_NOTHING,
	      CODE_NOTHING,
	      CODE_NOTHING,
	      CODE_NOTHING,
	      CODE_NOTHING,
	      CODE_NOTHING
	    }, 
	    {
	      TYPE_SLIDES,
	      CODE_NOTHING,
	      CODE_NOTHING,
	      CODE_NOTHING,
	      CODE_NOTHING,
	      CODE_NOTHING,
	      CODE_NOTHING,
	      CODE_NOTHING
	    }, 
	    {
	      0,
	      3,
	      23,
	      10,
	      -1,
	      STATE_0,
	      -1,
	      -1,
	      2
	    }, 
	    {
	      TYPE_TEXT,
	      7,
	      21,
	      22,
	      CODE_NOTHING,
	      STATE_0,
	      CODE_NOTHING,
	      29
	    }, 
	    {
	      TYPE_GAME,
	      CODE_NOTHING,
	      CODE_NOTHING,
	      CODE_NOTHING,
	      CODE_NOTHING,
	      CODE_NOTHING,
	      CODE_NOTHING
	    }, 
	    {
	      TYPE_GAME,
	      CODE_NOTHING,
	      CODE_NOTHING,
	      CODE_NOTHING,
	      CODE_NOTHING,
	      CODE_NOTHING,
	      CODE_NOTHING
	    }, 
	    {
	      0,
	      14,
	      23,
	      -1,
	      -1,
	      3,
	      -1,
	      -1,
	      -1
	    }
	  };
  // Menu lists as pairs of (text id, target state)
  public static int[][] menuLists = {
	    {
	      2,
	      8,
	      3,
	      6,
	      5,
	      2,
	      4,
	      1,
	      7,
	      7
	    }, 
	    {
	      8,
	      9,
	      2,
	      8,
	      3,
	      6,
	      5,
	      2,
	      4,
	      1,
	      7,
	      7
	    }, 
	    {
	      -2,
	      CODE_NOTHING,
	      -3,
	      CODE_NOTHING,
	      14,
	      CODE_NOTHING
	    }
	  };
  /**
   * Number of list rows drawn at once, never more than rowCount.
   */
  public static int visibleRows = 0;
  public static int rowCount = 0;
  /**
   * Highlighted list row. Loading reuses it as the step counter and the slide state as the next
   * slide number, and the progress bar reads it.
   */
  public static int selectedRow = 0;
  /**
   * Index of the first visible row; navigation keeps scrollOffset <= selectedRow < scrollOffset +
   * visibleRows.
   */
  public static int scrollOffset = 0;
  /**
   * Flat pairs of text id and target state, so row r uses entries 2r and 2r + 1.
   */
  public static int[] rowItems;
  /**
   * Top y of the first list row, recomputed in enterState.
   */
  public static int listTop = 0;
  public static int headerIcon = 0;
  public static int bottomLeftIcon = 0;
  public static int bottomRightIcon = 0;
  public static short[] textLines;
  public static byte[] textBytes;
  /**
   * Scroll position handed to BitmapFont.drawScrolledLines and replaced by its result each frame.
   */
  public static int textPosition;
  public static int rowHeight = 20;
  /**
   * Read by the loading steps and the progress bar.
   */
  public static int menuLimit = 0;
  /**
   * Record store names for game progress and for options.
   */
  public static final String SAVE_RECORD = "bobr.save";
  public static final String SAVE_OPTIONS_RECORD = "bobr.save.opt";
  
  
  private static void drawPanel(Graphics g, int x, int y, int width, int height)
  {
    g.setClip(x, y, width, height);
    g.setColor(2630685);
    g.fillRect(x, y, width, height);
    g.setColor(0);
    g.drawRect(x, y, width, height);
  }
  
  private static void drawRow(Graphics g, int x, int y, boolean selected, int width, int textId)
  {
    // A row is rowHeight tall; the border is drawn one pixel short in each direction, so it stays
    // inside the clip.
    g.setClip(x, y, width, rowHeight);
    g.setColor(selected ? 10991449 : 1907750);
    g.fillRect(x, y, width, rowHeight);
    g.setColor(selected ? 2479257 : 1741417);
    g.drawRect(x, y, width - 1, rowHeight - 1);
    BitmapFont.drawText(g, textId, x + width / 2, y + rowHeight / 2, 5, BitmapFont.INDEX_SECOND);
  }
  
  private static void drawTopBar(Graphics g, int textId)
  {
    // Top band of rowHeight across the full width, with the title text centred on it.
    g.setClip(0, 0, screenWidth, rowHeight);
    g.setColor(1907750);
    g.fillRect(0, 0, screenWidth, rowHeight);
    g.setColor(1272396);
    g.drawRect(0, 0, screenWidth - 1, rowHeight - 1);
    BitmapFont.drawText(g, textId, screenWidth / 2, 0, 1, BitmapFont.INDEX_SECOND);
  }
  
  public static void drawProgress(Graphics g)
  {
    g.setClip(0, 0, screenWidth, screenHeight);
    g.drawImage(backgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
    g.setColor(0);
    g.fillRect(0, screenHeight - 4, screenWidth, 4);
    g.setColor(255, 191, 0);
    // The bar grows with the loading step: on a 240-pixel screen with menuLimit 5, step 3 fills
    // 240 * 3 / 7 = 102 pixels, and it would span the full width at step 7, the step at which
    // updateState leaves loading.
    g.fillRect(0, screenHeight - 3, (screenWidth * selectedRow) / (menuLimit + 2), 3);
  }
  
  public static void drawSoftKeys(Graphics g, int leftTextId, int rightTextId)
  {
    // Clears the bottom band; a label id of -1 leaves that side empty.
    g.setClip(0, screenHeight - rowHeight, screenWidth, screenHeight);
    g.setColor(0);
    g.fillRect(0, screenHeight - rowHeight, screenWidth, screenHeight);
    g.setColor(0);
    g.drawRect(0, screenHeight - rowHeight, screenWidth - 1, screenHeight - 1);
    if (leftTextId != -1) {
      drawLeftIcon(g, leftTextId);
    }
    if (rightTextId != -1) {
      drawRightIcon(g, rightTextId);
    }
  }
  
  public static void drawLeftIcon(Graphics g, int textId)
  {
    // The left label is anchored at the bottom-left corner and the right label at the
    // bottom-right.
    BitmapFont.drawText(g, textId, 0, screenHeight, 8, BitmapFont.INDEX_SECOND);
  }
  
  public static void drawRightIcon(Graphics g, int textId)
  {
    BitmapFont.drawText(g, textId, screenWidth, screenHeight, 10, BitmapFont.INDEX_SECOND);
  }
  
  private static boolean isGameStarted()
  {
    return gameStarted;
  }
  
  /**
   * These hooks do nothing in this class; they are called from the loading, state-change,
   * visibility and key code.
   */
  public void onLoadStep(int step) {}
   
  public void startNewGame()
  {
    gameStarted = true;
  }
  
  public void onHide() {}
  
  public void onResume() {}
  
  public void restartLevel() {}
  
  public ScreenState()
  {
    // instance is set before the thread starts, because the static state code calls startNewGame,
    // onResume and loadGame through it.
    instance = this;
    // Full-screen mode is requested before the thread that reads the canvas size is started.
    setFullScreenMode(true);
    new Thread(this).start();
  }
  
  protected void paint(Graphics g)
  {
    // paint can be called before run finishes setup; it draws nothing until started is set.
    if (!started) {
      return;
    }
    // Game states skip the menu logic: updateState does not run, so keyStates are not consumed
    // here, and drawing goes to drawTransition.
    if (stateTable[state][0] == TYPE_GAME)
    {
      drawTransition(g);
      return;
    }
    // State changes happen during the paint call, before drawing, so the frame shows the state
    // they produce.
    updateState();
    drawBackground(g);
    drawState(g);
  }
  
  public void run()
  {
    // Size is read before setState(5) because enterState uses screenWidth to wrap text and
    // screenHeight to lay out lists.
    screenWidth = getWidth();
    screenHeight = getHeight();
    readMoreGamesOption();
    setState(5);
    started = true;
    // The loop never ends, so this thread repaints for as long as the app runs.
    for (;;) {
      repaint();
    }
  }
  
  private static void clearKeys()
  {
    for (int i = 0; i < keyStates.length; i++) {
      keyStates[i] = false;
    }
  }
  
  protected void keyReleased(int keyCode)
  {
    // Codes 48 to 57 are the digit keys '0' to '9'; digits 2, 4, 5, 6 and 8 each pair with a
    // negative device code handled the same way. onActionUp receives the digit, not a KEY_ index,
    // and soft keys are not cleared on release.
    if ((keyCode == 54) || (keyCode == -4))
    {
      keyStates[KEY_RIGHT] = false;
      onActionUp(6);
    }
    else if ((keyCode == 52) || (keyCode == -3))
    {
      keyStates[KEY_LEFT] = false;
      onActionUp(4);
    }
    else if ((keyCode == 50) || (keyCode == -1))
    {
      keyStates[KEY_UP] = false;
      onActionUp(2);
    }
    else if ((keyCode == 56) || (keyCode == -2))
    {
      keyStates[KEY_DOWN] = false;
      onActionUp(8);
    }
    else if (keyCode == 57)
    {
      onActionUp(9);
    }
    else if (keyCode == 51)
    {
      onActionUp(3);
    }
    else if (keyCode == 49)
    {
      onActionUp(1);
    }
    else if (keyCode == 48)
    {
      onActionUp(0);
    }
    else if (keyCode == 55)
    {
      onActionUp(7);
    }
    else if ((keyCode == 53) || (keyCode == -5))
    {
      keyStates[KEY_FIRE] = false;
      onActionUp(5);
    }
  }
  
  protected void keyPressed(int keyCode)
  {
    // Each press sets the flag for its KEY_ index, calls onActionDown with that index and calls
    // onDigitPressed with the digit. Digits 0, 1, 3, 7 and 9 only reach onDigitPressed, and soft
    // keys -6 and -7 only set their flags.
    if ((keyCode == 54) || (keyCode == -4))
    {
      keyStates[KEY_RIGHT] = true;
      onActionDown(KEY_RIGHT);
      onDigitPressed(6);
    }
    else if ((keyCode == 52) || (keyCode == -3))
    {
      keyStates[KEY_LEFT] = true;
      onActionDown(KEY_LEFT);
      onDigitPressed(4);
    }
    else if ((keyCode == 50) || (keyCode == -1))
    {
      keyStates[KEY_UP] = true;
      onActionDown(KEY_UP);
      onDigitPressed(2);
    }
    else if ((keyCode == 56) || (keyCode == -2))
    {
      keyStates[KEY_DOWN] = true;
      onActionDown(KEY_DOWN);
      onDigitPressed(8);
    }
    else if (keyCode == 57)
    {
      onDigitPressed(9);
    }
    else if (keyCode == 51)
    {
      onDigitPressed(3);
    }
    else if (keyCode == 49)
    {
      onDigitPressed(1);
    }
    else if (keyCode == 48)
    {
      onDigitPressed(0);
    }
    else if (keyCode == 35)
    {
      // '#' is ignored
    }
    else if (keyCode == 55)
    {
      onDigitPressed(7);
    }
    else if ((keyCode == 53) || (keyCode == -5))
    {
      keyStates[KEY_FIRE] = true;
      onActionDown(KEY_FIRE);
      onDigitPressed(5);
    }
    else if (keyCode == -6)
    {
      keyStates[KEY_SOFT_LEFT] = true;
      onActionDown(KEY_SOFT_LEFT);
    }
    else if (keyCode == -7)
    {
      keyStates[KEY_SOFT_RIGHT] = true;
      onActionDown(KEY_SOFT_RIGHT);
    }
  }
  
  public void drawBackground(Graphics g)
  {
    g.setClip(0, 0, screenWidth, screenHeight);
    g.drawImage(backgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
  }
  
  public void onActionDown(int action) {}
  
  public void onActionUp(int digit) {}
  
  public void onDigitPressed(int digit) {}
  
  private static void readMoreGamesOption()
  {
    // More-games entries appear only when the property is exactly "true"; a missing or different
    // value hides them.
    String value = ResourceOwner.app.getAppProperty(BundleManager.rewriteJadParam1("MoreGamesOn"));
    boolean enabled = true;
    if (value == null) {
      enabled = false;
    } else if (!value.equals("true")) {
      enabled = false;
    }
    if (enabled) {
      // When enabled, lists 0 and 1 gain the pair (6, 11) before their last pair: a row with text
      // 6 that leads to state 11 and so to the site request in setState.
      menuLists = new int[][] { { 2, 8, 3, 6, 5, 2, 4, 1, 6, 11, 7, 7 }, { 8, 9, 2, 8, 3, 6, 5, 2, 4, 1, 6, 11, 7, 7 }, { -2, CODE_NOTHING, -3, CODE_NOTHING, 14, CODE_NOTHING } };
    } else {
      menuLists = new int[][] { { 2, 8, 3, 6, 5, 2, 4, 1, 7, 7 }, { 8, 9, 2, 8, 3, 6, 5, 2, 4, 1, 7, 7 }, { -2, CODE_NOTHING, -3, CODE_NOTHING, 14, CODE_NOTHING } };
    }
    try
    {
      // Pauses 100 ms before the caller enters the slide state; an interruption is ignored.
      Thread.sleep(100L);
    }
    catch (Exception e) {}
  }
  
  public static void setState(int newState)
  {
    // Keys are cleared first, so the press that caused this change is not acted on again in the
    // new state.
    clearKeys();
    // State 11 never becomes current. It opens the SiteURL property, or a built-in default, and
    // ends the app; if the request fails, the current state stays.
    if (newState == STATE_11) {
      try
      {
        String siteUrl = ResourceOwner.app.getAppProperty(BundleManager.rewriteJadParam1("SiteURL"));
        if (siteUrl == null) {
          siteUrl = "http://portal.example";
        }
        ResourceOwner.app.platformRequest(siteUrl);
        ResourceOwner.app.destroyApp(true);
        return;
      }
      catch (Exception e) {
        return;
      }
    }
    if (newState == STATE_0)
    {
      // Entering state 0 plays effect 0; every other target, CODE_NOTHING included, stops all
      // audio.
      Audio.playEffect(0);
    }
    else
    {
      Audio.stopAll();
    }
    // Leaving state 6 or 10 stores the options, even when newState is CODE_NOTHING and the state
    // stays.
    if ((state == STATE_6) || (state == STATE_10)) {
      saveOptions();
    }
    // A target of CODE_NOTHING, as in table cells without an action, leaves the state unchanged.
    if (newState == CODE_NOTHING) {
      return;
    }
    // enterState reads the row by index, so it can run before state changes; it may call into
    // instance.
    enterState(newState);
    state = newState;
    try
    {
      // Replaces the image enterState took from column 4: state 4 shows the splash, other non-game
      // states the metal backdrop. A list state has already used the column 4 image's height for
      // layout. If loading fails, the previous image stays and the trace is printed.
      if (newState == STATE_4) {
        backgroundImage = Image.createImage(BundleManager.rewriteResource1("/splash.png"));
      }
      else if (stateTable[state][0] != TYPE_GAME) {
        backgroundImage = Image.createImage(BundleManager.rewriteResource1("/metal.png"));
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public static void enterState(int index)
  {
    short[] row = stateTable[index];
    // Column 0 selects the per-type setup below.
    int type = row[0];
    // Column 1 is the title text id, and columns 2 and 3 are the left and right soft labels.
    headerIcon = row[1];
    bottomLeftIcon = row[2];
    bottomRightIcon = row[3];
    // Column 4 names an image "/n.png"; -1 clears the background.
    if (row[4] != CODE_NOTHING) {
      try
      {
        backgroundImage = Image.createImage(BundleManager.rewriteResource1(new StringBuffer().append("/").append(row[4]).append(".png").toString()));
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    } else {
      backgroundImage = null;
    }
    switch (type)
    {
    case TYPE_LOADING: 
      selectedRow = 0;
      break;
    case TYPE_SLIDES: 
      selectedRow = 0;
      lastFrameTime = 0L;
      break;
    case TYPE_TEXT: 
      // Wraps the text of column 7 to the screen width.
      textLines = BitmapFont.wrapLines(row[7], screenWidth, BitmapFont.INDEX_FIRST);
      break;
    case TYPE_GAME: 
      // State 8 starts a new game. The other hand-off state resumes a started game or loads the saved
      // one and starts its level.
      if (index == STATE_8)
      {
        instance.startNewGame();
      }
      else if (isGameStarted())
      {
        instance.onResume();
      }
      else
      {
        instance.loadGame();
        instance.restartLevel();
      }
      break;
    case TYPE_LIST: 
      listTop = rowHeight;
      if (backgroundImage != null) {
        listTop = listTop + backgroundImage.getHeight();
      }
      selectedRow = 0;
      scrollOffset = 0;
      if (row[8] == CODE_NOTHING)
      {
        // Without a list index, rows come from the font banks: two entries per bank, both -10 -
        // bank, so 3 banks give {-10, -10, -11, -11, -12, -12}. handleAction treats a choice in
        // state 10 by row number.
        rowItems = new int[BitmapFont.getBankCount() * 2];
        for (int j = 0; j < rowItems.length; j++) {
          rowItems[j] = (-10 - j / 2);
        }
      }
      else
      {
        // Column 8 picks the list from menuLists.
        rowItems = menuLists[row[8]];
        // With a save record or a started game, state 0 uses the next list, which adds a first
        // entry leading to state 9.
        if ((recordExists(SAVE_RECORD)) || (isGameStarted())) {
          if (index == STATE_0) {
            rowItems = menuLists[(row[8] + 1)];
          }
        }
      }
      // Example: with screenHeight 320, rowHeight 20 and no header, listTop starts at 20 and there
      // is room for (320 - 20 - 20) / 23 = 12 rows, so a 5-row list shows all 5. The rows are then
      // centred: listTop = 10 + 160 - 115 / 2 = 113.
      rowCount = (rowItems.length / 2);
      visibleRows = Math.min(rowCount, (screenHeight - rowHeight - listTop) / (rowHeight + 3));
      
      listTop = listTop / 2 + screenHeight / 2 - visibleRows * (rowHeight + 3) / 2;
    }
  }
  
  public static void drawState(Graphics g)
  {
    int i = rowHeight;
    int j;
    // The title bar and soft labels are drawn first and each state draws over them; a headerIcon
    // of -1 leaves the bar out.
    if (headerIcon != CODE_NOTHING) {
      drawTopBar(g, headerIcon);
    }
    drawSoftKeys(g, bottomLeftIcon, bottomRightIcon);
    switch (stateTable[state][0])
    {
    case TYPE_LOADING: 
      drawProgress(g);
      break;
    case TYPE_SLIDES: 
      g.setClip(0, 0, screenWidth, screenHeight);
      // Slides fill the screen, then centre the current slide on it.
      g.setColor(-1);
      g.fillRect(0, 0, screenWidth, screenHeight);
      g.drawImage(backgroundImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
      break;
    case TYPE_TEXT: 
      // Text fills the area under the top bar; the returned position is kept for the next frame.
      textPosition = BitmapFont.drawScrolledLines(g, textLines, textPosition, new int[] { 0, i, screenWidth, screenHeight - i }, 5, BitmapFont.INDEX_FIRST);
      break;
    case TYPE_LIST: 
      for (j = 0; j < visibleRows; j++) {
        // Rows are spaced rowHeight + 3 apart, inset by a twentieth of the width and nine tenths
        // wide. The row whose index equals selectedRow is highlighted, and each row shows the even
        // entry of its pair.
        drawRow(g, screenWidth / 20, listTop + j * (i + 3), j + scrollOffset == selectedRow, screenWidth * 9 / 10, rowItems[((j + scrollOffset) * 2)]);
      }
      break;
    }
  }
  
  public static void updateState()
  {
    if (stateTable[state][0] == TYPE_LOADING)
    {
      // One loading step runs per frame. Step 0 loads the font, step 1 the banks, and steps 2 to
      // menuLimit + 1 call onLoadStep with 0 to menuLimit - 1. Input is ignored until the list
      // is reached.
      switch (selectedRow)
      {
      case 0: 
        BitmapFont.loadFont("f");
        break;
      case 1: 
        BitmapFont.loadBanks("t");
        break;
      default: 
        // After the last onLoadStep, the next frame leaves loading: it goes to state 0 once the
        // saved options are read, or to state 10 when none exist.
        if (selectedRow > menuLimit + 1)
        {
          if (recordExists(SAVE_OPTIONS_RECORD))
          {
            loadOptions();
            setState(0);
          }
          else
          {
            setState(STATE_10);
          }
          return;
        }
        instance.onLoadStep(selectedRow - 2);
      }
      // Each frame advances one step, so loading takes menuLimit + 3 frames.
      selectedRow += 1;
      return;
    }
    else if (stateTable[state][0] == TYPE_SLIDES)
    {
      try
      {
        long now = System.currentTimeMillis();
        // Slide n comes from "/l<n>.png". lastFrameTime was zeroed on entry, so the first slide
        // loads at once. Returning here means keys are not handled during slides.
        if (now - lastFrameTime > frameInterval)
        {
          backgroundImage = Image.createImage(BundleManager.rewriteResource1(new StringBuffer().append("/l").append(selectedRow).append(".png").toString()));
          
          selectedRow += 1;
          lastFrameTime = now;
        }
        return;
      }
      catch (Exception e)
      {
        // A missing next slide throws, which ends the show: the splash is loaded and loading state
        // 4 begins.
        try
        {
          backgroundImage = Image.createImage(BundleManager.rewriteResource1("/splash.png"));
        }
        catch (Exception ignored) {}
        setState(4);
      }
    }
    else if (stateTable[state][0] == TYPE_LIST) {
      if (keyStates[KEY_UP])
      {
        keyStates[KEY_UP] = false;
        // Up at the top visible row scrolls up; at the very first row it wraps to the last row and
        // scrolls to show it. With 7 rows and 5 visible, that gives selectedRow 6 and scrollOffset
        // 2.
        if (selectedRow <= scrollOffset)
        {
          if (scrollOffset > 0)
          {
            scrollOffset -= 1;
            selectedRow -= 1;
          }
          else
          {
            selectedRow = (rowCount - 1);
            scrollOffset = Math.max(rowCount - visibleRows, 0);
          }
        }
        else {
          selectedRow -= 1;
        }
      }
      else if (keyStates[KEY_DOWN])
      {
        keyStates[KEY_DOWN] = false;
        // Down inside the visible window just moves the cursor; at the window's bottom it scrolls
        // while rows remain below, otherwise it wraps to the first row.
        if (selectedRow < visibleRows + scrollOffset - 1)
        {
          if (selectedRow < rowCount - 1)
          {
            selectedRow += 1;
          }
          else
          {
            selectedRow = 0;
          }
        }
        else if (scrollOffset < rowCount - visibleRows)
        {
          scrollOffset += 1;
          selectedRow += 1;
        }
        else
        {
          selectedRow = 0;
          scrollOffset = 0;
        }
      }
    }
    // Actions run after navigation in the same frame, so the row read below is the one just moved
    // to.
    handleAction();
  }
  
  public static void handleAction()
  {
    // The right soft key goes to column 5's target, except in state 10, which cannot be left this
    // way.
    if (keyStates[KEY_SOFT_RIGHT])
    {
      keyStates[KEY_SOFT_RIGHT] = false;
      if (state == STATE_10) {
        return;
      }
      setState(stateTable[state][5]);
    }
    else if ((keyStates[KEY_SOFT_LEFT]) || (keyStates[KEY_FIRE]))
    {
      // The left soft key and fire act the same; both flags are cleared so that one press acts
      // once.
      keyStates[KEY_FIRE] = (keyStates[KEY_SOFT_LEFT] = false);
      if (state == STATE_3)
      {
        // Confirming in state 3 turns sound on.
        FeatureFlags.soundOn = true;
        setState(0);
        return;
      }
      if (state == STATE_10)
      {
        System.out.println(new StringBuffer().append("item ").append(selectedRow).toString());
        // In state 10 the selected row becomes the font bank; the next state is the menu when
        // options exist, otherwise state 3.
        BitmapFont.currentBank = selectedRow;
        if (recordExists(SAVE_OPTIONS_RECORD)) {
          setState(0);
        } else {
          setState(STATE_3);
        }
        return;
      }
      if (state == STATE_6)
      {
        // In state 6, rows 0 and 1 toggle sound and vibration and stay in place, and any other row
        // opens state 10. Options are saved either way.
        if (selectedRow == 0) {
          FeatureFlags.soundOn = !FeatureFlags.soundOn;
        } else if (selectedRow == 1) {
          FeatureFlags.vibrationEnabled = !FeatureFlags.vibrationEnabled;
        } else {
          setState(STATE_10);
        }
        saveOptions();
        return;
      }
      if (state == STATE_7)
      {
        try
        {
          ResourceOwner.app.destroyApp(true);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        return;
      }
      // Non-list states use column 6; list states use the odd entry of the selected pair.
      int i = stateTable[state][6];
      if (stateTable[state][0] == TYPE_LIST) {
        i = rowItems[(selectedRow * 2 + 1)];
      }
      setState(i);
    }
  }
  
  public void drawTransition(Graphics g) {}
  
  /**
   * Stores limit + 2. setMenuLimit(3) gives 5, so loading calls onLoadStep with 0 to 4 and the
   * bar divides by 7.
   */
  public static void setMenuLimit(int limit)
  {
    menuLimit = (limit + 2);
  }
  
  public void loadGame()
  {
    // Fields are read in the order saveGame writes them. If the record cannot be opened,
    // openRecord returns null and the first read throws, leaving every field unchanged; a short
    // record leaves only the later fields unchanged.
    DataInputStream input = openRecord(SAVE_RECORD);
    try
    {
      // Only the low 8 bits of the stored level survive, as a signed byte, so 300 would load as
      // 44.
      GameScreen.level = Byte.valueOf((byte)input.readInt()).byteValue();
      System.out.println(new StringBuilder().append("load level ").append(GameScreen.level).append(1).toString());
      
      EnemyManager.totalKills = input.readInt();
      GameScreen.totalTime = input.readLong();
      Score2.totalScore = input.readInt();
      FeatureFlags.soundOn = input.readBoolean();
      
      input.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public void saveGame()
  {
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    DataOutputStream output = new DataOutputStream(buffer);
    try
    {
      // The layout is level, kills, total time, total score and sound; loadGame depends on exactly
      // this order.
      output.writeInt(GameScreen.level);
      System.out.println(new StringBuilder().append("save ").append(GameScreen.level).append(1).toString());
      
      output.writeInt(EnemyManager.totalKills);
      output.writeLong(GameScreen.totalTime);
      output.writeInt(Score2.totalScore);
      output.writeBoolean(FeatureFlags.soundOn);
      // DataOutputStream writes straight through to the byte buffer, so the data is complete
      // before the streams are closed.
      writeRecord(buffer, SAVE_RECORD);
      output.close();
      buffer.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public static void loadOptions()
  {
    DataInputStream input = openRecord(SAVE_OPTIONS_RECORD);
    try
    {
      // Same three fields, in the order saveOptions writes them.
      FeatureFlags.soundOn = input.readBoolean();
      FeatureFlags.vibrationEnabled = input.readBoolean();
      BitmapFont.currentBank = input.readByte();
      input.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public static void saveOptions()
  {
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    DataOutputStream output = new DataOutputStream(buffer);
    try
    {
      output.writeBoolean(FeatureFlags.soundOn);
      output.writeBoolean(FeatureFlags.vibrationEnabled);
      output.writeByte(BitmapFont.currentBank);
      writeRecord(buffer, SAVE_OPTIONS_RECORD);
      output.close();
      buffer.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  private static final DataInputStream openRecord(String name)
  {
    try
    {
      // Opens without creating, so a missing store throws and the method returns null. Record 1 is
      // copied into memory and the store is closed before the stream is returned.
      RecordStore store = BundleManager.rewriteOpenRecordStore1(name, false);
      
      byte[] data = store.getRecord(1);
      store.closeRecordStore();
      return new DataInputStream(new ByteArrayInputStream(data));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  public static final boolean recordExists(String name)
  {
    try
    {
      // True only when the store opens without being created.
      RecordStore store = BundleManager.rewriteOpenRecordStore1(name, false);
      
      store.closeRecordStore();
      return true;
    }
    catch (Exception e) {}
    return false;
  }
  
  public static boolean writeRecord(ByteArrayOutputStream buffer, String name)
  {
    boolean written = false;
    try
    {
      // Creates the store if needed. Overwriting record 1 fails when it is absent, so the data is
      // added instead; in a new store that first record gets id 1, which openRecord reads. Returns
      // false if opening or adding throws.
      RecordStore store = BundleManager.rewriteOpenRecordStore1(name, true);
      try
      {
        store.setRecord(1, buffer.toByteArray(), 0, buffer.size());
      }
      catch (Exception e)
      {
        // the record does not exist yet
        store.addRecord(buffer.toByteArray(), 0, buffer.size());
        
        e.printStackTrace();
      }
      store.closeRecordStore();
      written = true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return written;
  }
  
  public static boolean resourceExists(String path)
  {
    boolean exists = false;
    try
    {
      // True only when the rewritten path yields a stream, which is closed at once.
      InputStream stream = ResourceOwner.app.getClass().getResourceAsStream(BundleManager.rewriteResource1(path));
      if (stream != null)
      {
        exists = true;
        stream.close();
      }
    }
    catch (Exception e)
    {
      exists = false;
    }
    return exists;
  }
  
  protected void hideNotify()
  {
    // Calls the onHide hook, then stops all audio.
    onHide();
    Audio.stopAll();
  }
  
  protected void showNotify()
  {
    // Returning to the app while a game state is current goes back to state 0 rather than straight
    // into play.
    if (stateTable[state][0] == TYPE_GAME) {
      setState(0);
    }
  }
}
