/*
 * Runs a bullet-dodging game on a MIDP GameCanvas, with the int field state choosing which screen
 * is shown. The constructor loads settings, scores and images, then starts a thread. That thread's
 * run loop redraws the screen for the current state on each pass, while keyPressed changes state
 * and menu selection. During play the loop paints the background, player and bullet field, moves
 * the player from polled key states and shows elapsed seconds. A trial counter stored through
 * SaveStore switches play to a charge screen that sends an SMS through SmsSender.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public class GameScreen extends GameCanvas implements Runnable{	


    private DigitRenderer scoreDigits;
    public static final int   COLOR_BLACK = 0x000000;
    public static final int   COLOR_BLUE = 0x0000FF;
    public static final int   COLOR_GRAY = 0x808080;
    public static final int   COLOR_LIGHT_BLUE = 0x8080FF;
    public static final int   COLOR_RED = 0xFF0000;

    public static final int   COLOR_SKY_BLUE = 0x8CDAFC;
    public static final int COLOR_WHITE = 0xFFFFFF;
    public static final int   COLOR_YELLOW = 0xFFFF00;


    private Command confirmCommand;
    private Command cancelCommand;
    public static final Font boldSmallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    /**
     * Index of the last explosion frame shown; startGame sets -1 so the first pre-increment in run
     * shows frame 0.
     */
    private int explosionFrame;
    public long gameStartTime;
    private int keyStates;

    public static final Font titleFont =
    Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    static final int KEY_SOFT_LEFT = 900001;
    private Sprite logoSprite;

    private BulletField bullets;

    public static final Font smallFont =
    Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    private Graphics screenGraphics;
    private Sprite menuSprite;
    private Sprite menuBackground;

    static final int KEY_SOFT_RIGHT = 900002;
    private int screenHeight;

    /**
     * Values that run and keyPressed compare state against; the shown code relies only on their
     * being distinct.
     */
    static final int STATE_ABOUT = 10004;
    static final int STATE_PAUSED = 10002;
    static final int STATE_PLAYING = 10001;
    static final int STATE_HELP = 10003;
    static final int STATE_SPLASH = 10007;
    static final int STATE_MENU = 10000;
    static final int STATE_CHARGE = 10008;
    static final int STATE_HIGH_SCORES = 10005;
    static final int STATE_SETTINGS = 10006;

    private int screenWidth;


    private Sprite scoreSprite;
    public Sprite explosionSprite;
    private Sprite playerSprite;

    private TiledLayer background;

    private Thread gameThread;
    private DigitRenderer timeDigits;

    public boolean gameOver;
    int lineCount;
    String lines[];
    int linesPerPage;
    int splashFrames=0;

    int menuIndex;

    SmsSender sms;
    /**
     * 0 until a send returns RESULT_SENT, then 1 and persisted; while 0, an exhausted trial
     * counter forces the charge screen.
     */
    int paidFlag;
    boolean musicOn;
    boolean linesDirty;
    /**
     * When true, drawTextLines skips clipping to the text box.
     */
    boolean noClip=false;
    /**
     * Text last passed to layoutText, including its two-space padding; an equal string skips
     * relayout, so scrollOffset survives from frame to frame.
     */
    String lastText="";
    /**
     * Trial counter loaded from SaveStore, or 3600 if unset; run decrements it once per playing
     * pass.
     */
    int freeSeconds;

    SaveStore saveStore;
    /**
     * Ten scores in descending order, with -1 marking empty slots; only the entries before the
     * first -1 are saved.
     */
    int highScores[];
    static String[] buttonLabels = { "左软键", "右软键"};
    MusicPlayer music;

    /**
     * First text line drawn; scrollDown never raises it past lines.length - linesPerPage.
     */
    int scrollOffset;
    int state;
    private ManMIDlet midlet;

    private boolean running;

    protected GameScreen (ManMIDlet midlet)
    {
        // false keeps key events flowing to keyPressed, which handles every screen; only movement
        // during play polls getKeyStates.
        super(false);

        setFullScreenMode(true);

        this.midlet = midlet;

        this.state=STATE_SPLASH;	//show splash screen

        musicOn=true;
        //start background music;
        music=new MusicPlayer();
        music.play();

        saveStore = new SaveStore();
        // A -1 from these loads counts as unset and is replaced by the defaults below (unpaid,
        // 3600).
        paidFlag=saveStore.loadPaidFlag();

        sms=new SmsSender();
        freeSeconds=saveStore.loadFreeSeconds();

        if(paidFlag==-1)	//-1 means not set before
            paidFlag=0;

        if(freeSeconds==-1)
            freeSeconds=60*60;

        // Every slot starts empty, so a failed or short load leaves -1 after the stored prefix.
        highScores = new int[10];
		//clear scores
        for(int i=0;i<10;i++)
        {highScores[i]=-1;}

        loadHighScores();

        splashFrames=0;
        menuIndex=0;
        // getWidth and getHeight are overridden below, so layout always uses 176 by 208, not the
        // device size.
        screenWidth = getWidth();
        screenHeight = getHeight();
        running=true;
        gameThread = null;
        screenGraphics = getGraphics();

		//load background image tile
        Image image = loadImage("/back_water.png");
		//compute the tile rows
		int backWidth = screenWidth / image.getWidth() + 1;
		// One extra column and row make the layer at least screen-sized; for example, a 32-pixel
		// tile gives 176 / 32 + 1 = 6 columns, 192 pixels wide.
		int backHeight = screenHeight / image.getHeight() + 1;
		background = new TiledLayer(backWidth, backHeight, image, image.getWidth(), image.getHeight());

		// Each cell gets tile index 1, the first tile of the image, because TiledLayer treats 0 as
		// empty; i walks the cells row by row.
		for(int i = 0; i < backWidth * backHeight; i ++)
			{background.setCell(i % backWidth, i / backWidth, 1);
} 

		Image planeImage = loadImage( "/MyPlaneFrames.png");

		//player's plane
        playerSprite = new Sprite( planeImage, 18, 18);

		//digits bar
        image = loadImage("/b_number.png");

        timeDigits = new DigitRenderer(screenGraphics, image, 10, 15);
        image = loadImage("/bullet.png");
		//bullets
        bullets = new BulletField(this, image, screenWidth, screenHeight);

		//explosion
		image = loadImage("/explosion.png");
		explosionSprite = new Sprite(image, 32, 32);

		//digital bar for score
		image = loadImage("/s_number.png");
        scoreDigits = new DigitRenderer(screenGraphics, image, 5, 7);

		image = loadImage("/logo.png");
        logoSprite=new Sprite(image);

        image = loadImage("/menuback.png");
		menuBackground=new Sprite(image);
        image = loadImage("/menu.png");
		menuSprite=new Sprite(image);

        image = loadImage("/score.png");
		scoreSprite=new Sprite(image);

		//create a game thread to run
        gameThread = new Thread(this);
        // The thread starts only after every field is assigned, so run never sees an unset
        // resource.
        gameThread.start();
    }

    /**
     * Advances only while a full page still fits below, so the last page ends at the last line.
     */
    public void scrollDown(){
        if(scrollOffset + linesPerPage < lines.length)
            scrollOffset ++;
    }

    public boolean hasNextLine(){
        if(lines==null)
            return false;

        if(scrollOffset + linesPerPage < lines.length){
            return true;
        }else
            return false;
    }
    boolean qualifiesForHighScore(int newScore)
    {	loadHighScores();
		int i;
		for(i=0;i<10;i++)
		{
			if(newScore>highScores[i])
			{ return true;}
		}
		return false;
    }

    public boolean hasPrevLine(){
        if(lines==null)
            return false;

        if(scrollOffset > 0){
            return true;
        }else
            return false;
    }

    /**
     * Relays out only when the text changed, then draws up to linesPerPage + 1 lines from
     * scrollOffset, each font height + 1 below the last, in whatever font g already holds.
     */
    public void drawTextLines(Graphics g,String text,int x,int y,int w,int h){
        layoutText(g, text, x, y, w, h);
        if(!noClip)
        {g.setClip(x, y, w, h);}
        for(int i =scrollOffset; i <lines.length && i < (scrollOffset+linesPerPage+1); i++) {
            g.drawString(lines[i], x, y, Graphics.LEFT|Graphics.TOP);
            y += g.getFont().getHeight() + 1;
        }

        // The fixed 220 by 220 clip covers the whole 176 by 208 logical screen.
        g.setClip(0,0,220,220);
    }

    private void startGame() {
        gameOver = false;
        playerSprite.setFrame(0);
        // For an 18-pixel plane this centres it at (79, 95).
        playerSprite.setPosition(
			(screenWidth-playerSprite.getWidth()) / 2,
			(screenHeight - playerSprite.getHeight()) / 2
		);
        bullets.reset();
        gameStartTime=System.currentTimeMillis();

		explosionFrame=-1;
    }

    /**
     * Each pressed direction moves the sprite 3 pixels, clamped to stay on screen; for example, at
     * y = 1 an up press moves it by -1. Bits are tested separately, so diagonals combine.
     */
    private void movePlayer() {
        playerSprite.setFrame(0);
        keyStates = getKeyStates();

		//move up
        if ( (keyStates & GameCanvas.UP_PRESSED) != 0) {
			if(playerSprite.getY()-3<0)
			{playerSprite.move(0,0-playerSprite.getY());}
			else
			{playerSprite.move(0, -3);}
        }

        //move down
        if ( (keyStates & GameCanvas.DOWN_PRESSED) != 0) {
			if(playerSprite.getY()+3+playerSprite.getHeight()>screenHeight)
			{playerSprite.move(0,screenHeight-playerSprite.getY()-playerSprite.getHeight());}
			else
			{playerSprite.move(0, 3);}
        }

        //move left
        if ( (keyStates & GameCanvas.LEFT_PRESSED) != 0) {
			if(playerSprite.getX()-3<0)
			{playerSprite.move(0-playerSprite.getX(),0);}
			else
			{playerSprite.move(-3, 0);}
        }

        //move right
        if ( (keyStates & GameCanvas.RIGHT_PRESSED) != 0) {
			if(playerSprite.getX()+3+playerSprite.getWidth()>screenWidth)
			{playerSprite.move(screenWidth-playerSprite.getX()-playerSprite.getWidth(),0);}
			else
			{playerSprite.move(3, 0);}
        }
    }


    public void loadHighScores() {
        try {
            saveStore.openScoreInput();

            // Any exception ends the read silently, keeping the entries read so far and the rest
            // unchanged.
            for(int i = 0; i < saveStore.scoreCount; i++) {
                highScores[i] = saveStore.scoreInput.readInt();
            }
        } catch(Exception e) {
        }
    }

    public void resetScroll() {
        linesDirty = true;
        scrollOffset = 0;
        lineCount = 0;
    }

    public void saveHighScores() {
        // Counts entries up to the first -1; a full table saves 10.
        saveStore.scoreCount = 10;
        for(int i = 0; i < 10; i++) {
            if(highScores[i] == -1) {
                saveStore.scoreCount = i;
                break;
            }
        }

        // A fresh buffer per save holds only this table, 4 bytes per score; errors are dropped.
        saveStore.scoreBuffer=new ByteArrayOutputStream();
        saveStore.scoreOutput=new DataOutputStream(saveStore.scoreBuffer);
        try {
            for(int i = 0; i < saveStore.scoreCount; i++) {
                saveStore.scoreOutput.writeInt(highScores[i]);
            }

            saveStore.writeScores();
		} catch(Exception e) {
        }
    }

    public void layoutText(Graphics g, String s, int x, int y, int w, int h) {
        // For example, a 16-pixel font in a 148-pixel box gives 148 / 18 = 8 lines per page.
        linesPerPage = h / (g.getFont().getHeight()+2);

        // The padding exists because the last-character branch drops the final character; null
        // text becomes one blank line.
        if(s==null)
        {s="  ";}
        else{s=s+"  ";}	//add 2 func char as end of text

        if(lastText!=null){
            // Returning before touching lines or scrollOffset lets run call this every frame while
            // UP and DOWN keep their position.
            if(lastText.compareTo(s)==0){
                return;
		}else{
		//new page,or page been changed
                resetScroll();
                lastText=s;	//keep new ref
                }
	}else{
		//first page
            lastText=s;
	}

	// i scans characters, j marks where the current line starts and k counts finished lines; the
	// loop stops once k passes 98, so at most 99 lines.
	int i = 0, j = 0, k = 0;
	String str[]=new String[100];

        while(i < s.length() && k <= 98){
            // '^' ends a line without being drawn; j skips past it.
            if(s.charAt(i) == '^'){
		//point at beginning of next line
                String tmp = s.substring(j,i);
                j = i;
		//go to next char
                i++;
                j++;

                str[k++] = tmp;
            }else
		//when point to last char
            if(i == s.length() - 1){
                String tmp = s.substring(j,i);
                str[k++] = tmp;
                break;
            }else{
                String tmp= s.substring(j,i);
                // Once text from j to i reaches width w, the line ends one character earlier and
                // the next line starts at that character, so each line stays narrower than w.
                if(g.getFont().stringWidth(tmp) >= w){
                    tmp = s.substring(j, i - 1);
                    j = i - 1;
                    str[k++] = tmp;
                }
                i++;
            }
        }

        if (lines != null) {
            for (int m = 0; m < lines.length; m++){
		lines[m]=null;
	    }

	lines=null;
	}

        if (lines==null) {
           //put into arry
        lines = new String[k];
        for (int z = 0; z < lines.length; z++) {
            lines[z] = str[z];
        }
    }
	lineCount = k;

	if(str!=null)
	{
		//free mem
		for(int i1=0;i1<str.length;i1++)
		{str[i1]=null;}
		str=null;
	}
    }

    public void scrollUp()
    {
	if(scrollOffset > 0){
            scrollOffset--;
        }
    }
  protected void drawTitleBar(Graphics g,String title)
  {
	//title bar
		int PART = 10;
		int color = COLOR_WHITE;
		
		// Eleven bands, i from 10 down to 0. Each step subtracts 0x19 from red and green while
		// blue stays full, so the colour runs from white at i = 10 to 0x0505FF at i = 0.
		for(int i = PART; i >= 0; i--)
		{

			g.setColor(color);
			color -= 0x191900;
			// Bands start at i * 17 (176 / 10) and grow wider to the right; smaller i are drawn
			// later and cover the overlaps. The strip sits at the title font's height.
			g.fillRect(i * (screenWidth / PART),titleFont.getHeight(), (i + 1) *(screenWidth / PART), 7);

	//all rect height 7
		}
		g.setColor(COLOR_RED);
		// This font stays on g, so the help, about and charge body text is drawn in titleFont.
		g.setFont(titleFont);
		g.drawString(title,
			     screenWidth / 2,
			     0,
			     Graphics.HCENTER | Graphics.TOP);

   }

   /**
    * This draws a bar of font height + 2 whose bottom edge is y. leftLabel sits at the left and
    * rightLabel is right-aligned 4 px from the edge.
    */
   public static void drawBar(Graphics g, int bgcolor, String leftLabel, String rightLabel,
									int width, int y)
   {
		int height = g.getFont().getHeight();
		int rightLabelWidth = g.getFont().stringWidth(rightLabel);

// Draw the bar.
		g.setColor(bgcolor);
		// For example, font height 16 with y = 208 fills rows 190 to 207.
		g.fillRect(0, y-height-2, width, height+2);

// Draw the soft-key labels.
		g.setColor(COLOR_BLACK);
		g.drawString(leftLabel,
			 1, y-height-1, Graphics.LEFT|Graphics.TOP);
		g.drawString(rightLabel,
			 width-rightLabelWidth-4, y-height-1, Graphics.LEFT|Graphics.TOP);
   }


    protected void drawSoftKeys( Graphics g, String leftLabel,String rightLabel)
    {
		g.setFont(smallFont);
		drawBar(g, COLOR_LIGHT_BLUE, leftLabel, rightLabel, screenWidth, screenHeight);
    }

    public int getHeight() {
        return 208;
    }

    public static Image loadImage(String location){
        try {
            return Image.createImage(location);
        }
	catch(Exception ex) {
	    // Any failure, such as a missing resource, yields null.
	    return null;
	}
    }

    public int getWidth() {
        return 176;
	}

	public void addHighScore(int score)
	{
		// Finds the first slot the score ties or beats, shifts later entries down (dropping the
		// tenth) and inserts; for example, [50, 30, -1, ...] plus 40 gives [50, 40, 30, -1, ...].
		// A score below every slot of a full table is not inserted, but the table is still saved.
		int pos = 0;
		for(pos=0;pos<10;pos++)
		{
			if(score>=highScores[pos])
			{
				for(int i=9;i>pos;i--)
				{
					highScores[i]=highScores[i-1];
				}
				highScores[pos]=score;
				break;
			}
		}
		saveHighScores();
	}


	protected void keyPressed(int keyCode){
		
		int key=mapKey(keyCode);

		// During play both soft keys act the same whether or not the round is over, except that
		// leaving a running round first stores the trial counter.
		if(state==STATE_PLAYING){

			if(!gameOver){
				// KEY_SOFT_LEFT saves the remaining trial counter before leaving to the menu, so it
				// survives a restart.
				if(key==KEY_SOFT_LEFT)
				{
					saveStore.saveFreeSeconds(freeSeconds);
					state=STATE_MENU;
				}
				else
				if(key==KEY_SOFT_RIGHT)
				{	//start game
					startGame();
					state=STATE_PLAYING;
				}
			}	
			else
			{
				if(key==KEY_SOFT_LEFT)
				{
					state=STATE_MENU;	//back to menu
				}
				else
				if(key==KEY_SOFT_RIGHT)	//start game
				{	
					startGame();
					state=STATE_PLAYING;
				} 
			}
		}
        	else
		if(state==STATE_SPLASH)
		{;}
        	else
		if(state==STATE_MENU)
		{
				if(key==Canvas.UP)
				{
					//move up menu hilight
					menuIndex = (menuIndex - 1 + 7) % 7;
				}
				else
				if(key==Canvas.DOWN)
				{
					//move down menu item hilight
					menuIndex = (menuIndex + 1 + 7) % 7;
				}
				else
				if(key==FIRE)
				{
					switch(menuIndex)
					{
					case 0:
						//start game now
						startGame();
						state=STATE_PLAYING;
						break;
					case 1:
						//HELP
						state=STATE_HELP;
						break;
					case 2:
						//ABOUT
						state=STATE_ABOUT;
						break;
					case 3:
						//SETTINGS
						state=STATE_SETTINGS;
						break;
					case 4:
						//HIGH SCORE
						loadHighScores();
						state=STATE_HIGH_SCORES;
						break;
					case 5:
						//更多精彩
				                try{
							// Asks the platform to open an external page;
							// ConnectionNotFoundException is ignored and the menu stays.
							midlet.platformRequest("http://wap.portal.example");
				       		}catch( ConnectionNotFoundException e){;}
						break;						
					case 6:
						//EXIT
						midlet.destroyApp(true);
						midlet.notifyDestroyed();
						break;
					}
				}
		}
        	else
		if(state==STATE_HELP)
		{
				if(key==Canvas.UP)
				{
					scrollUp();
				}
				else
				if(key==Canvas.DOWN)
				{
					scrollDown();
				}				
				else
				if(key==KEY_SOFT_RIGHT || key==FIRE)
				{
					state=STATE_MENU;
				}
		}
        	else
		if(state==STATE_ABOUT)
		{
				if(key==Canvas.UP)
				{
					scrollUp();
				}
				else
				if(key==Canvas.DOWN)
				{
					scrollDown();
				}				
				else
				if(key==KEY_SOFT_RIGHT || key==FIRE)
				{
					state=STATE_MENU;
				}
		}
        	else
		if(state==STATE_HIGH_SCORES)
		{
				if(key==KEY_SOFT_RIGHT || key==FIRE)
					state=STATE_MENU;
		}
		else
		if(state==STATE_SETTINGS)
		{
				// Only the right soft key leaves; left or FIRE toggle musicOn and pause or resume
				// the player to match.
				if(key==KEY_SOFT_RIGHT)
					state=STATE_MENU;
				else
				if(key==KEY_SOFT_LEFT || key==FIRE)
				{
					musicOn=!musicOn;
					if(musicOn)
					{music.play();}
					else
					{music.pause();}
				}
		}
		else
		if(state==STATE_CHARGE)
		{
			if(key==KEY_SOFT_LEFT)
			{
				// Only RESULT_SENT unlocks play; a failed or cancelled send keeps the charge
				// screen.
				if(sms.send()==SmsSender.RESULT_SENT)
				{
					paidFlag=1;
                            saveStore.savePaidFlag(paidFlag);
					state=STATE_PLAYING;
				}
			}
			else
			if(key==KEY_SOFT_RIGHT)
			{
				state=STATE_MENU;
			}
		}
	}
	/**
	 * KEY_SOFT_LEFT and KEY_SOFT_RIGHT lie far outside the Canvas game-action values, so they cannot
	 * clash with UP, DOWN or FIRE from getGameAction.
	 */
	public int mapKey(int keyCode)
    	{
		// Any code not listed goes through getGameAction, which gives 0 for keys with no game
		// action.
		if(keyCode==-22 || keyCode==22 || keyCode== -6)
		{ return KEY_SOFT_LEFT;}
		else
		if(keyCode==-7 || keyCode==21)
		{ return KEY_SOFT_RIGHT;}
		else
		return getGameAction(keyCode);

    	}

	public void run() {
		long startTime = 0;

		// These live outside the loop, so the timer freezes at its last value once the round ends.
		int seconds=0;
		int shownSeconds=0;
		int cycleInterval=50;

		while(running) {
			screenGraphics.setColor(COLOR_WHITE);
            	screenGraphics.fillRect(0,0,screenWidth, screenHeight);

			if(state==STATE_PLAYING){
			    // When the counter reaches 0 without payment, it is clamped, stored and the state
			    // switches to charge, though this pass still finishes drawing play.
			    freeSeconds--;
				if(freeSeconds<=0&&paidFlag==0)
				{	freeSeconds=0;
					state=STATE_CHARGE;
					saveStore.saveFreeSeconds(0);
				}
				
				startTime=System.currentTimeMillis();
				//draw background first
				background.paint(screenGraphics);
				
				if (gameOver==false) {		
					// The player is painted before bullets.update and movePlayer, so a move shows
					// on the next pass.
					playerSprite.paint(screenGraphics);
					bullets.update(screenGraphics, playerSprite.getX(),playerSprite.getY());
					movePlayer();

					// For example, 2500 ms since gameStartTime gives 2.
					seconds=(int)(System.currentTimeMillis()-gameStartTime)/1000;
					if(shownSeconds!=seconds)
					{shownSeconds=seconds;}
				}
				else{
                    			// explosionFrame goes -1 to 0, 1, 2 over three passes; after that
                    			// only the game-over text remains.
                    			if(explosionFrame<2)
				       	{
						explosionSprite.setFrame(++explosionFrame);
						explosionSprite.paint(screenGraphics);
					}
					screenGraphics.drawString("游戏结束", screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
				}
				//now draw time elapse
				int x=(screenWidth-28)/2;
				timeDigits.drawNumber(shownSeconds,x,10,2);
          		//now draw right,left soft key prompt
				drawSoftKeys(screenGraphics,"回主菜单","重新开始");
				flushGraphics();
				long delayedTime = System.currentTimeMillis() - startTime;
                // Sleeps only the unused part of the 50 ms budget; a slower pass starts the next
                // one at once.
                if(delayedTime < cycleInterval) {
					try {
                        Thread.sleep(cycleInterval - delayedTime);
					} catch(InterruptedException ie) {
                        System.out.println(ie);
					}
				}
			}else
			if(state==STATE_SPLASH)
			{
				logoSprite.setPosition(0,40);
				logoSprite.paint(screenGraphics);
				flushGraphics();
				splashFrames++;
				// After 21 passes of at least 100 ms each, the menu takes over; keys are ignored
				// meanwhile.
				if(splashFrames>20)
				{//end splash, go menu
				    state=STATE_MENU;
					}
				try{ 
				    Thread.sleep(100);
				}catch(InterruptedException ie) {
					System.out.println(ie);
				}	
			}else
		
			if(state==STATE_MENU)
			{
                menuBackground.paint(screenGraphics);
                menuSprite.setPosition(60,60);
				menuSprite.paint(screenGraphics);
				screenGraphics.setColor(COLOR_RED);
				// A 57 by 21 box at x 59 that moves down 20 pixels per menu index from y 59.
				screenGraphics.drawRect(59,59+(20*menuIndex),111-54,80-59);
				flushGraphics();
				try{ Thread.sleep(100);
				}catch(InterruptedException ie) {
					System.out.println(ie);
				}
			}
			else
			if(state==STATE_HELP)
			{
				drawTitleBar(screenGraphics,"游戏帮助");
				screenGraphics.setColor(COLOR_BLACK);
				// '^' marks line breaks for layoutText; passing the same string every pass keeps
				// the scroll position.
				drawTextLines(screenGraphics,"游戏简介:^<<坚挺20秒>>是根据网络上流行的小游戏<男人坚持20秒>改编而来,该游戏之所以经久不衰,得益于它的带有挑衅性的名字以及固有的挑战自我的游戏本质.改造后其更加适合手机的操作,更加符合手机玩家的使用习惯.^游戏规则:^上下左右控制,躲避四面八方的子弹.^操作说明:^左右软键--功能菜单^2键/方向键上-上移动^4键/方向键左-左移动^6键/方向键右-右移动^8键/方向键下-下移动^",6,30,164,148);
                drawSoftKeys(screenGraphics,"","返回");
				flushGraphics();
				try{ Thread.sleep(100);
				}catch(InterruptedException ie) {
					System.out.println(ie);
				}
			}
			else
			if(state==STATE_ABOUT)
			{
				drawTitleBar(screenGraphics,"关于我们");
				screenGraphics.setColor(COLOR_BLACK);
				drawTextLines(screenGraphics,"开发商：示例软件公司^更多精彩请访问示例门户:wap.portal.example^非常感谢您的使用。",6,30,164,148);
                drawSoftKeys(screenGraphics,"","返回");
				flushGraphics();
				try{ Thread.sleep(100);
				}catch(InterruptedException ie) {
					System.out.println(ie);
				}
			}
			else
			if(state==STATE_HIGH_SCORES)
			{
		        scoreSprite.paint(screenGraphics);		
			
				screenGraphics.setColor(COLOR_BLACK);
				screenGraphics.drawString("高分排行", getWidth()/2, 10, Graphics.HCENTER | Graphics.TOP	);
				int rowY=25;
				for(int i=0;i<10;i++)
				{
					// Rows stop at the first empty slot and sit 16 pixels apart from y 25.
					if(highScores[i]==-1)
					{break;}

					int x=(screenWidth-28)/2;

					timeDigits.drawNumber(highScores[i],x,rowY,2);
					rowY+=16;
				}
				drawSoftKeys(screenGraphics,"","返回");
				flushGraphics();
			
				try{ Thread.sleep(100);
				}catch(InterruptedException ie) {
					System.out.println(ie);
				}		
			}
			else
			if(state==STATE_SETTINGS)
			{
				drawTitleBar(screenGraphics,"游戏设置");
				screenGraphics.setColor(COLOR_BLACK);
				if(musicOn)
				screenGraphics.drawString("音乐  开", screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.TOP	);
				else
				screenGraphics.drawString("音乐  关", screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.TOP	);
				drawSoftKeys(screenGraphics,"更改","返回");
				flushGraphics();
			
				try{ Thread.sleep(100);
				}catch(InterruptedException ie) {
					System.out.println(ie);
				}		
			}
			else
			if(state==STATE_CHARGE)
			{
				drawTitleBar(screenGraphics,"收费提醒");
				screenGraphics.setColor(COLOR_BLACK);
				// The prompt is rebuilt each pass but equals the previous one, so layoutText keeps
				// its lines and scroll.
				StringBuffer sb=new StringBuffer();
				sb.append("您已试玩了5分钟,如果想继续玩请按").append(buttonLabels[0]).append("发送短信永久开通（收费一元）。");
				sb.append("按").append(buttonLabels[1]).append("返回");
				sb.append(".^欢迎加入示例游戏玩家群：12345678。");
				drawTextLines(screenGraphics,sb.toString(),6,30,164,148);
				drawSoftKeys(screenGraphics,"发送","取消");
				
				flushGraphics();
				try{ Thread.sleep(100);
				}catch(InterruptedException ie) {
					System.out.println(ie);
				}
			}
		}
	}
}
