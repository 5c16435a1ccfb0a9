/*
 * Runs the pre-match flow as a state machine: main menu, help text, quit confirmation, exhibition
 * or cup choice, cup continue/new, overs, difficulty, then either a single-kit browser and bracket
 * (cup) or a two-side kit placement (exhibition), then the side call, coin toss and pick, and
 * finally hands off to GameScreen2. The int state selects what update, handleInput, paint and
 * onPointerPressed do. Each show/set/start method fills MenuUi with its items, computes the layout
 * fields that state's paint needs, and sets state last. Choices are written into GameData's static
 * fields, and the worldCup flag picks the branch at each fork. Pointer taps on the soft buttons
 * are turned into KeyState soft flags and sent through handleInput, so touch and keys share one
 * path.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Match settup dialog. Dress palete etc..
 */
public final class GameScreen implements Screen {

	/* CANVAS REF */
	private Canvas			canvas;

	/* MISC */
	private int				state;

	/* messages */
	private boolean			autoStart	= false;
	/**
	 * True selects the cup path. It is set from the quick flag in the constructor, by
	 * showOversMenu, showKitChoice and handleCupChoice, and is read at each fork and passed on to
	 * GameScreen2.
	 */
	private boolean			worldCup	= false;
	/**
	 * Reused buffer for the help text; handleMainMenu clears it with setLength(0) before each
	 * fill.
	 */
	private StringBuffer	infoText	= new StringBuffer();
	/**
	 * Null while the coin is spinning. Once update sets it, the result is fixed and startPick may
	 * move on.
	 */
	private String			tossLabel	= null;
	/**
	 * First and second lines shown when the opponent makes the pick (pickMode 0). Both are set in
	 * startPick.
	 */
	private String			resultLabel1	= null;
	private String			resultLabel2	= null;

	/* scroll*/
	private int				helpScrollY;

	/* layout */
	private int				arrowY;
	/**
	 * Layout of the kit browser (state 5), computed by showKitChoice from MenuUi sizes and the
	 * screen width.
	 */
	private int				leftX;
	private int				rightX;
	private int				panelHeight;
	private int				dressX;
	private int				dressY;
	private int				flagX;
	private int				flagY;
	private int				nameX;
	private int				nameY;
	private int				gap;
	/**
	 * Kit being browsed, cycled 0..7 with wrap. It also serves as the flag frame and team name
	 * index, and becomes GameData.homeTeam in showBracket.
	 */
	private int				paletteIndex;
	/**
	 * Half the width of each team name in font 0. A name is centred in a cell by drawing it at
	 * cellX - half + cellWidth/2.
	 */
	private int[]			widths;
	private int				offsetY;
	/**
	 * Option index picked in the side menu (0 or 1), compared with tossResult to decide who picks.
	 */
	private int				playerCall;
	private int				tossResult;
	/**
	 * Toss countdown in milliseconds. startToss sets it to 2000, update subtracts dt, and
	 * startPick zeroes it.
	 */
	private int				delayTimer	= 0;
	/**
	 * 1 when the player's call matched the toss, so the player picks from a menu; 0 when the
	 * opponent picks at random.
	 */
	private int				pickMode;
	/**
	 * Opponent's random pick, 0 or 1. startMatch passes it to GameScreen2.
	 */
	private int				opponentChoice;
	/**
	 * Coin sprite frame. It alternates between 2 and 3 while spinning and is set to tossResult (0
	 * or 1) when the spin ends.
	 */
	private int				spriteFrame;
	private int				coinX;
	private int				coinY;
	private int				labelX;
	private int				labelY;
	private int				pickIconX;
	private int				pickIconY;

	/* kit select */
	private int				leftPaletteX;
	/**
	 * Placement screen (state 13) and toss screen (state 8) layout. setupPlacement and startToss
	 * fill these.
	 */
	private int				rightPaletteX;
	private int				paletteY;
	private int				leftIconX;
	private int				rightIconX;
	private int				iconY;
	private int				leftCellX;
	private int				rightCellX;
	private int				cellY;
	private int				boardX;
	private int				boardY;
	private int				coinSize;
	private int				coinTop;
	private int				coinLeft;
	private int				labelCentreX;
	private int				labelTop;

	/* side markers */
	private int[][]			markerPos	= new int[4][2];
	/**
	 * Active column on the placement screen: 0 for the left kit, 1 for the right. It decides which
	 * kit changePalette moves and which markers use frames 0 and 1.
	 */
	private int				markerSide	= 0;

	/**
	 * Kit indices of the left (home) and right (away) columns. After any changePalette call they
	 * differ.
	 */
	private int				leftPalette;
	private int				rightPalette;
	private int				markerX1;
	private int				markerX2;
	private int				markerY;

	/* CTOR */

	GameScreen(Canvas canvas, boolean quick) {
		// Kept for repaint and handed to GameScreen2 when the match starts.
		this.canvas = canvas;
		// Clears the shared key state before the first input pass.
		KeyState.gameAction = 9999;
		KeyState.keyBits = 0;
		KeyState.keyDown = false;

		AppContext.music.reset();
		AppContext.music.setEnabled(Settings.musicOn);
		AppContext.music.play(0, -1);
		// A quick start sets both flags: the first showMainMenu skips to the side call menu in cup
		// mode.
		autoStart = quick;
		worldCup = quick;
		// State 0 makes the first update load menu images and build the main menu.
		state = 0;
	}

	/* EXTENDS Screen */

	public final void update(int dt) {
		// Only states 0 and 8 need per-frame work. Every other state only repaints.
		switch (state) {
			case 0: // initial state - init ui and load menu images
				// showMainMenu moves state out of 0, so this loading runs once per construction.
				MenuUi.releaseSprites();
				MenuUi.loadMenuImages();
				showMainMenu();
				break;

            /* minca* */
			case 8: // toss delay
				// While the timer runs, each frame re-rolls the result and flips the frame. The
				// result is whatever the last roll gave. At dt 50 that is about 40 rolls over 2000
				// ms.
				if (delayTimer > 0) {
					delayTimer -= dt;
					// Clamped to zero so the next frame takes the else branch and shows the
					// result.
					if (delayTimer < 0) delayTimer = 0;
					tossResult = (RandomUtil.nextInt(100) < 50) ? 0 : 1;
					spriteFrame = (spriteFrame == 3) ? 2 : 3;
				} else {
					spriteFrame = tossResult;
					// After the label is set, later frames return here, so pickMode and the label
					// are set only once per toss.
					if (tossLabel != null) break;
					// A correct call shows T1 and lets the player pick (pickMode 1). A wrong call
					// shows T2 and the opponent picks (pickMode 0).
					tossLabel = (playerCall == tossResult) ? AppContext.texts.get("T1") : AppContext.texts.get("T2");
					pickMode = (playerCall == tossResult) ? 1 : 0;

					// The label sits half a line below the coin circle and is centred. For
					// example, width 240 and text width 100 give x = 70.
					labelTop = coinTop + coinSize + (FontRenderer.getHeight(2) / 2);
					labelCentreX = (ScreenConfig.fullWidth - FontRenderer.stringWidth(tossLabel, 2)) >> 1;
				}
				break;
		}

		// repaint screen
		canvas.repaint();
	}

	public final void handleInput() {
		// Each case reads KeyState flags in order. Several flags can be true in one pass, so a
		// move and a fire in the same pass act on the newly highlighted item.
		switch (state) {

			case 0: // initial state - init ui and load menu images
				break;

			case 1: // main menu
				if (KeyState.up) MenuUi.prevOption();
				if (KeyState.down) MenuUi.nextOption();
				// Fire acts on the highlighted index. The order PLAY, INSTRUCTIONS, MUSIC, QUIT
				// maps to 0..3 in handleMainMenu.
				if (KeyState.fire) handleMainMenu(MenuUi.getSelectedOption());

				break;

			case 2:  // instructions
				if (KeyState.up) MenuUi.scrollUp();
				if (KeyState.down) MenuUi.scrollDown();
				// The right soft key leaves the help text and returns to the main menu.
				if (KeyState.rightSoft) showMainMenu();
				break;

			case 3:  // quit
				if (KeyState.up) MenuUi.prevOption();
				if (KeyState.down) MenuUi.nextOption();
				if (KeyState.fire) handleQuitChoice(MenuUi.getSelectedOption());
				break;

			case 4:  // mode menu
				if (KeyState.up) MenuUi.prevOption();
				if (KeyState.down) MenuUi.nextOption();
				if (KeyState.fire) handleModeChoice(MenuUi.getSelectedOption());
				if (KeyState.rightSoft) showMainMenu();
				break;

			/* palete select */
			case 5:
				if (KeyState.left) prevPalette();
				if (KeyState.right) nextPalette();
				// Back goes to the overs menu and keeps the current mode, cup or exhibition.
				if (KeyState.rightSoft) showOversMenu(worldCup);
				// Confirming a kit builds a new bracket. false means no saved bracket is restored.
				if (KeyState.fire || KeyState.leftSoft) showBracket(false);
				break;

			/* pc first */
			case 9:
				// With pickMode 1 the player chooses from the menu. With pickMode 0, fire only
				// acknowledges and starts with the opponent's pick.
				if (pickMode == 1) {
					if (KeyState.up) MenuUi.prevOption();
					if (KeyState.down) MenuUi.nextOption();
					if (KeyState.fire) handlePickChoice(MenuUi.getSelectedOption());
				} else if (pickMode == 0 && KeyState.fire) startMatch(opponentChoice);
				break;

			/* toss call select */
			case 7:
				if (KeyState.up) MenuUi.prevOption();
				if (KeyState.down) MenuUi.nextOption();
				if (KeyState.fire) startToss(MenuUi.getSelectedOption());
				// The else belongs to the inner if. The right soft key goes back to the kit screen
				// for a cup and to the placement screen otherwise.
				if (KeyState.rightSoft) if (worldCup) showKitChoice(worldCup);
				else setupPlacement();
				break;

			case 8: // toss delay
				// During the spin, startPick only zeroes the timer and returns because tossLabel
				// is still null. The next update shows the result, and a second fire moves on to
				// the pick.
				if (KeyState.fire) startPick();
				break;

			case 11: // match results
				if (KeyState.fire) {
					// The home team comes from the bracket before the side call menu opens.
					GameData.selectHomeTeam();
					showSideMenu();
				}
				if (KeyState.rightSoft) showKitChoice(worldCup);
				break;

			case 13: // side markers
				// Left and right choose the column. Up and down then cycle that column's kit
				// through changePalette.
				if (KeyState.left) markerSide = 0;
				if (KeyState.right) markerSide = 1;
				if (KeyState.rightSoft) showOversMenu(false);
				if (KeyState.up) changePalette(true);
				if (KeyState.down) changePalette(false);
				if (KeyState.fire || KeyState.leftSoft) {
					// The placement is committed: the left column becomes home and the right
					// becomes away.
					GameData.awayTeam = rightPalette;
					GameData.homeTeam = leftPalette;
					showSideMenu();
				}
				break;

			case 14: // skill select
				if (KeyState.up) MenuUi.prevOption();
				if (KeyState.down) MenuUi.nextOption();
				// Difficulty is set from the index, then setSkill continues to the kit screen for
				// the chosen mode.
				if (KeyState.fire) setSkill(MenuUi.getSelectedOption());
				if (KeyState.rightSoft) showOversMenu(worldCup);
				break;

			case 12: // overs
				if (KeyState.up) MenuUi.prevOption();
				if (KeyState.down) MenuUi.nextOption();
				// setOvers stores the overs and opens the difficulty menu.
				if (KeyState.fire) setOvers(MenuUi.getSelectedOption());
				if (KeyState.rightSoft) showModeMenu();
				break;

			case 15: // resume
				if (KeyState.up) MenuUi.prevOption();
				if (KeyState.down) MenuUi.nextOption();
				if (KeyState.rightSoft) showModeMenu();
				// Index 0 continues the saved cup, 1 starts a new one.
				if (KeyState.fire) handleCupChoice(MenuUi.getSelectedOption());
				break;
		}
	}

	/**
	 * ignore
	 */
	public final void onHide() {
	}

	/**
	 * ignore
	 */
	public final void onExit() {
	}

	/**
	 * ignore
	 * @param keyCode released key
	 */
	public final void onKeyReleased(int keyCode) {
	}

	/* PRIVATE */

	/**
	 * Quits the application or returns to the main menu
	 * @param selectedOption menu selection id
	 */
	private void handleQuitChoice(int selectedOption) {
		// Index 0 is YES in the quit menu. It deletes the saved game store and quits; any other
		// index returns to the main menu.
		if (selectedOption == 0) {
			GameStorage.deleteGameStore();
			AppContext.quitGame();
		} else showMainMenu();
	}

	/**
	 *       Shows main menu
	 */
	private void showMainMenu() {
		// The music item shows the current setting. handleMainMenu rebuilds the same text when
		// toggling.
		MenuUi.setMenuImage(MenuUi.menuImage8, new String[] {AppContext.texts.get("PLAY"),
		                                               AppContext.texts.get("INSTRUCTIONS"),
		                                               AppContext.texts.get("MUSIC") + " " + (Settings.musicOn ?
		                                                                                      AppContext.texts.get(
		                                                                                               "ON")
		                                                                                       .toUpperCase() :
		                                                                                      AppContext.texts.get(
		                                                                                               "OFF")
		                                                                                       .toUpperCase()),
		                                               AppContext.texts.get("QUIT")}, false);

		// With autoStart, the menu is built but not shown the first time. This screen jumps to the
		// toss side selection; stepping back later shows the menu.
		if (autoStart) {
			// Cleared so every later call, such as going back from help, shows the menu normally.
			autoStart = false;
			showSideMenu();
		} else state = 1;
	}

	/**
	 * Show mode menu
	 */
	private void showModeMenu() {
		// EX then WC, matching indices 0 and 1 in handleModeChoice.
		MenuUi.setMenuImage(MenuUi.menuImage8, new String[] {AppContext.texts.get("EX"), AppContext.texts.get("WC")}, true);
		state = 4;
	}

	/**
	 * set mode and show palette selection.
	 * @param worldCup true for a World Cup, false for an exhibition
	 */
	private void showKitChoice(boolean worldCup) {
		// Stored so Back from the bracket or toss menus returns with the same mode.
		this.worldCup = worldCup;

		widths = new int[GameData.teamNames.length];
		offsetY = (MenuUi.menu2Height - FontRenderer.getHeight(0)) >> 1;
		for (int i = 0; i < GameData.teamNames.length; i++)
			widths[i] = (FontRenderer.stringWidth(GameData.teamNames[i], 0)) >> 1;

		// Vertical unit is a fifth of menu3Height. The panel holds the name cell, 16 units and the
		// flag; with menu3Height 40, unit is 8 and adds 128.
		int unit = MenuUi.menu3Height / 5;
		panelHeight = MenuUi.menu2Height + (unit << 4) + MenuUi.flagHeight;

		MenuUi.setMessage(AppContext.texts.get("CHT"), panelHeight, true);
		// The width left after three menu5 widths, the dress and the flag is split into three
		// gaps. For example, 240 - (3*20 + 60 + 40) = 80 gives gap 26.
		gap = (ScreenConfig.fullWidth - (MenuUi.menu5Width * 3 + MenuUi.dressWidth + MenuUi.flagWidth)) / 3;
		// The arrows and dress are centred vertically in the panel.
		arrowY = MenuUi.getMenuBaseY() + ((panelHeight - MenuUi.menu5Height) >> 1);
		// The left arrow starts half a sprite width from the left edge, and the right one ends
		// half a width from the right edge.
		leftX = MenuUi.menu5Width >> 1;
		rightX = ScreenConfig.fullWidth - 3 * (MenuUi.menu5Width / 2);
		// The row runs left arrow, gap, dress, gap, flag.
		dressX = leftX + MenuUi.menu5Width + gap;
		dressY = MenuUi.getMenuBaseY() + ((panelHeight - MenuUi.dressHeight) >> 1);
		flagX = dressX + MenuUi.dressWidth + gap;
		flagY = MenuUi.getMenuBaseY() + (unit * 6);
		// The name cell is centred under the flag: flagX minus half the extra width of the cell
		// over the flag.
		nameX = flagX - ((MenuUi.menu2Width - MenuUi.flagWidth) >> 1);
		nameY = flagY + MenuUi.flagHeight + (unit * 3);

		// Browsing starts from the current home team, and its kit image is loaded before state 5
		// paints.
		paletteIndex = GameData.homeTeam;
		loadPalette();
		state = 5;
	}

	/**
	 * Shows match results and soft buttons.
	 * @param restore takes the saved cup's bracket
	 */
	private void showBracket(boolean restore) {
		// prepare new match for current team
		GameData.homeTeam = paletteIndex;
		// Runs after homeTeam is set so the new championship uses the chosen kit.
		GameData.initChampionship();

		MenuUi.setMenuItems(AppContext.texts.get("WC"), GameData.teamNames, true);
		// Positions the bracket at the top of the message area so championship.paint can draw it
		// in state 11.
		GameData.layoutBracket(0, MenuUi.getMenuBaseY());

		// Only a continued cup restores its saved bracket here. A fresh kit choice shows a new one.
		if (restore) GameData.restoreState();
		// State 11 shows the bracket. Fire continues to the side call, and Back returns to the kit
		// browser.
		state = 11;
	}

	/**
	 * Handle continue
	 * @param mode menu selection id
	 */
	private void handleCupChoice(int mode) {
		// continue last game
		if (mode == 0) {
			// loadGame restores overs, so totalBalls is recomputed from them.
			GameStorage.loadGame();
			GameData.totalBalls = GameData.overs * GameData.ballsPerOver;
			// showBracket writes paletteIndex into GameData.homeTeam. Copying the loaded home team
			// here keeps it from being overwritten by an older index.
			paletteIndex = GameData.homeTeam;
			worldCup = true;
			showBracket(true);
		} else if (mode == 1) {
			worldCup = true;
			// A new cup deletes the old save before the overs menu.
			GameStorage.deleteGameStore();
			showOversMenu(true);
		}
	}

	/**
	 * Set overs
	 * @param mode menu selection id
	 */
	private void setOvers(int mode) {
		// Indices 0..3 give 5, 10, 15 or 20 overs, matching the labels in showOversMenu. Any other
		// index keeps the old value, but totalBalls is still recomputed.
		if (mode == 0) {
			GameData.overs = 5;
		} else if (mode == 1) {
			GameData.overs = 10;
		} else if (mode == 2) {
			GameData.overs = 15;
		} else if (mode == 3) {
			GameData.overs = 20;
		}
		// totalBalls must follow every change to overs. It is the product of overs and
		// ballsPerOver.
		GameData.totalBalls = GameData.overs * GameData.ballsPerOver;
		// The four difficulty labels map to indices 0..3 in setSkill.
		MenuUi.setMenuItems(AppContext.texts.get("DIFFICULTY"), new String[] {AppContext.texts.get("DIFF_1"),
		                                                                     AppContext.texts.get("DIFF_2"),
		                                                                     AppContext.texts.get("DIFF_3"),
		                                                                     AppContext.texts.get("DIFF_4")}, true);
		state = 14;
	}

	/**
	 * Set skill
	 * @param mode menu selection id
	 */
	private void setSkill(int mode) {
		// Difficulty is one more than the index: 0..3 become 1..4. Other indices leave it
		// unchanged.
		if (mode == 0) {
			GameData.difficulty = 1;
		} else if (mode == 1) {
			GameData.difficulty = 2;
		} else if (mode == 2) {
			GameData.difficulty = 3;
		} else if (mode == 3) {
			GameData.difficulty = 4;
		}

		// A cup goes on to the kit browser, an exhibition to the two-side placement screen.
		if (worldCup) showKitChoice(worldCup);
		else setupPlacement();
	}

	/**
	 * Choose overs menu
	 * @param mode
	 */
	private void showOversMenu(boolean mode) {
		// Back from the difficulty menu passes worldCup, so the mode survives the round trip.
		worldCup = mode;
		MenuUi.setMenuItems(AppContext.texts.get("OVERS"), new String[] {"5", "10", "15", "20"}, true);
		state = 12;
	}

	/**
	 * Load prev kit.
	 */
	private void prevPalette() {
		// Wraps below 0 to 7, so 0 goes to 7.
		if (--paletteIndex < 0) paletteIndex = 7;
		loadPalette();
	}

	/**
	 * Load next kit.
	 */
	private void nextPalette() {
		// Wraps above 7 to 0.
		if (++paletteIndex > 7) paletteIndex = 0;
		loadPalette();
	}

	/**
	 * Load and set palette from asset paths
	 */
	private void loadPalette() {
		// The palette path comes from the index: index 3 gives "/3.pal", applied to "/dress.p".
		MenuUi.dressPal0Image = ResourceLoader.loadPalettedImage("/" + paletteIndex + ".pal", "/dress.p", 69);
	}

	/**
	 * Choose mode menu
	 * @param selectedOption
	 */
	private void handleModeChoice(int selectedOption) {
		// Index 0 is an exhibition and goes straight to overs with worldCup false.
		if (selectedOption == 0) {
			showOversMenu(false);
		} else {
			// The continue/new choice is offered only when a save exists. Otherwise a new cup
			// starts directly.
			if (GameStorage.storeExists()) {
				MenuUi.setMenuItems(AppContext.texts.get("WC"), new String[] {AppContext.texts.get("CONTINUE"),
				                                                             AppContext.texts.get("NEW")}, true);
				state = 15;
			} else showOversMenu(true);
		}
	}

	/**
	 * Handle main menu choice
	 * @param selectedOption menu selection id
	 */
	private void handleMainMenu(int selectedOption) {
		// Indices follow the main menu order: play, instructions, music, quit.
		if (selectedOption == 0) {
			showModeMenu();
		} else if (selectedOption == 1) {
			// Cleared first so repeated visits do not append the text twice.
			infoText.setLength(0);
			infoText.append("NORTHWIND STUDIO\n");
			infoText.append("PRO CRICKET 2019\n");
			infoText.append("V ");
			// Reads the MIDlet-Version attribute from the application descriptor. If it is absent,
			// StringBuffer appends "null".
			infoText.append(AppContext.instance.getAppProperty("MIDlet-Version"));
			infoText.append("\n \n");
			infoText.append(AppContext.texts.get("INSTRUCTIONS_TOUCH"));

			// Text area and message heights are chosen per known screen width, and other widths
			// use 200.
			if (ScreenConfig.fullWidth == 128) {
				MenuUi.layoutText(infoText.toString(), ScreenConfig.fullWidth, 120, 1, true);
				MenuUi.setMessage(AppContext.texts.get("INSTRUCTIONS"), 120, true);
			} else if (ScreenConfig.fullWidth == 220) {
				MenuUi.layoutText(infoText.toString(), ScreenConfig.fullWidth, 130, 1, true);
				MenuUi.setMessage(AppContext.texts.get("INSTRUCTIONS"), 130, true);
			} else if (ScreenConfig.fullWidth == 176) {
				MenuUi.layoutText(infoText.toString(), ScreenConfig.fullWidth, 170, 1, true);
				MenuUi.setMessage(AppContext.texts.get("INSTRUCTIONS"), 160, true);
			} else if (ScreenConfig.fullWidth == 360) {
				MenuUi.layoutText(infoText.toString(), ScreenConfig.fullWidth, 400, 1, true);
				MenuUi.setMessage(AppContext.texts.get("INSTRUCTIONS"), 400, true);
			} else if (ScreenConfig.fullWidth == 480) {
				MenuUi.layoutText(infoText.toString(), ScreenConfig.fullWidth, 400, 1, true);
				MenuUi.setMessage(AppContext.texts.get("INSTRUCTIONS"), 400, true);
			} else {
				MenuUi.layoutText(infoText.toString(), ScreenConfig.fullWidth, 200, 1, true);
				MenuUi.setMessage(AppContext.texts.get("INSTRUCTIONS"), 200, true);
			}

			// Help text starts at the top of the message area. Scrolling later moves it through
			// MenuUi.
			helpScrollY = MenuUi.getMenuBaseY();
			state = 2;
		} else if (selectedOption == 2) {
			// Toggles the setting, applies it to the music player, and replays track 0.
			Settings.musicOn = !Settings.musicOn;

			AppContext.music.setEnabled(Settings.musicOn);
			AppContext.music.play(0, -1);

			// Only this item's label is rewritten. State stays 1, so the menu remains open.
			MenuUi.setOptionText(selectedOption,
			                AppContext.texts.get("MUSIC") + " " + (Settings.musicOn
			                                                        ? AppContext.texts.get("ON").toUpperCase()
			                                                        : AppContext.texts
			                                                               .get("OFF")
			                                                               .toUpperCase()));
		} else if (selectedOption == 3) {
			// YES comes first, matching index 0 in handleQuitChoice.
			MenuUi.setMenuItems(AppContext.texts.get("REALLY_QUIT"), new String[] {AppContext.texts.get("YES"),
			                                                                    AppContext.texts.get("NO")}, false);
			state = 3;
		}
	}

	/**
	 * Starts the match screen.
	 * @param opponentChoice picked option
	 */
	private void startMatch(int opponentChoice) {

		// Only a cup copies its bracket and writes a save before play begins.
		if (worldCup) {
			// buildSlots runs before saveGame, so the save is written after the slots are built.
			GameData.buildSlots();
			GameStorage.saveGame();
		}

		// Both static references now point to the new match screen. It receives this canvas, the
		// pick (0 or 1) and the mode.
		MainCanvas.scene = MainCanvas.match = new GameScreen2(canvas, opponentChoice, worldCup);
	}

	/**
	 * Paints current screen.
	 * @param g Graphics
	 */
	public final void paint(Graphics g) {

		// Drawing states paint the logo and tiled background first, then their own layer. State 0
		// draws nothing while images load.
		switch (state) {

			case 0:
				break;

			case 1:
				MenuUi.drawLogoTop(g);
				MenuUi.drawTiledBackground(g);
				MenuUi.drawMenuBackground(g);
				break;

			case 2: // help msg context
				MenuUi.drawLogoTop(g);
				MenuUi.drawTiledBackground(g);
				MenuUi.drawMessageBackground(g);
				MenuUi.drawText(g, 0, helpScrollY);
				MenuUi.drawButtonBar(g, -1, 0);
				MenuUi.drawScrollArrows(g);
				break;

			case 3: // quit menu
				MenuUi.drawLogoTop(g);
				MenuUi.drawTiledBackground(g);
				MenuUi.drawMenuBackground(g);
				break;

			case 4: // mode menu
				MenuUi.drawLogoTop(g);
				MenuUi.drawTiledBackground(g);
				MenuUi.drawMenuBackground(g);

				MenuUi.drawButtonBar(g, -1, 0);
				break;

			case 5: // palete select
				MenuUi.drawLogoTop(g);
				MenuUi.drawTiledBackground(g);
				MenuUi.drawMessageBackground(g);

				// Anchor 0 is treated by MIDP as TOP|LEFT, so the positions computed earlier are
				// top-left corners.
				g.drawImage(MenuUi.dressPal0Image, dressX, dressY, 0);

				// The flag frame equals the kit index, so the flag sheet needs frames 0..7.
				MenuUi.flagSprite.setFrame(paletteIndex);
				MenuUi.flagSprite.setPosition(flagX, flagY);
				MenuUi.flagSprite.paint(g);

				// One sprite draws both arrows. Its transform persists, so it is reset to
				// TRANS_NONE for the right one before the left is mirrored.
				MenuUi.menu5Sprite.setTransform(Sprite.TRANS_NONE);
				MenuUi.menu5Sprite.setFrame(0);
				MenuUi.menu5Sprite.setPosition(rightX, arrowY);
				MenuUi.menu5Sprite.paint(g);

				MenuUi.menu5Sprite.setTransform(Sprite.TRANS_MIRROR);
				MenuUi.menu5Sprite.setFrame(0);
				MenuUi.menu5Sprite.setPosition(leftX, arrowY);
				MenuUi.menu5Sprite.paint(g);

				g.drawImage(MenuUi.menu2Image, nameX, nameY, 0);
				// Centres the name in its cell. With nameX 80, cell width 80 and half-width 25, x
				// is 95 and the text spans 95..145 around 120.
				FontRenderer.drawString(g,
				               nameX - widths[paletteIndex] + (MenuUi.menu2Width >> 1), nameY + offsetY,
				               GameData.teamNames[paletteIndex],
				               0);

				MenuUi.drawButtonBar(g, 11, 0);
				break;

			case 9:
				MenuUi.drawLogoTop(g);
				MenuUi.drawTiledBackground(g);
				// With pickMode 0 the opponent's pick is shown as two centred lines and an icon.
				// With pickMode 1 the menu is shown.
				if (pickMode == 0) {
					MenuUi.drawMessageBackground(g);
					FontRenderer.drawString(g, labelX, labelY, resultLabel1, 2);
					// The second line is centred and sits 1.5 line heights below the first.
					FontRenderer.drawString(g, (ScreenConfig.fullWidth - FontRenderer.stringWidth(resultLabel2, 2)) >> 1,
					               labelY + (FontRenderer.getHeight(2) * 3 / 2),
					               resultLabel2,
					               2);

					// The icon frame is the reverse of the pick: choice 0 shows frame 1, choice 1
					// shows frame 0.
					MenuUi.menu4Sprite.setFrame((opponentChoice == 0) ? 1 : 0);
					MenuUi.menu4Sprite.setPosition(pickIconX, pickIconY);
					MenuUi.menu4Sprite.paint(g);

				} else if (pickMode == 1) {
					MenuUi.drawMenuBackground(g);
				}
				break;

			case 7:

				MenuUi.drawLogoTop(g);
				MenuUi.drawTiledBackground(g);
				MenuUi.drawMenuBackground(g);

				MenuUi.drawButtonBar(g, -1, 0);
				break;

			case 8: // minca
				MenuUi.drawLogoTop(g);
				MenuUi.drawTiledBackground(g);
				MenuUi.drawMessageBackground(g);

				// The board is centred. The home flag sits to its left and the away flag to its
				// right, each half a flag width away.
				g.drawImage(MenuUi.menu7Image, boardX, boardY, 0);

				MenuUi.flagSmallSprite.setFrame(GameData.homeTeam);
				MenuUi.flagSmallSprite.setPosition(boardX - (3 * MenuUi.flagSmallWidth / 2), boardY);
				MenuUi.flagSmallSprite.paint(g);

				MenuUi.flagSmallSprite.setFrame(GameData.awayTeam);
				MenuUi.flagSmallSprite.setPosition(boardX + MenuUi.menu7Width + (MenuUi.flagSmallWidth / 2), boardY);
				MenuUi.flagSmallSprite.paint(g);

				// A filled circle behind the coin. coinSize is 1.25 times the coin width, so a
				// ring shows around the sprite.
				g.setColor(0x072D3A);
				g.fillArc(coinLeft, coinTop, coinSize, coinSize, 0, 360);

				MenuUi.mincaSprite.setFrame(spriteFrame);
				MenuUi.mincaSprite.setPosition(coinX, coinY);
				MenuUi.mincaSprite.paint(g);

				// The result text appears only once update has fixed the toss.
				if (tossLabel != null) FontRenderer.drawString(g, labelCentreX, labelTop, tossLabel, 2);
				break;

			case 11:

				MenuUi.drawLogoTop(g);
				MenuUi.drawTiledBackground(g);
				MenuUi.drawMessageBackground(g);

				// The championship draws itself at the position given by layoutBracket.
				GameData.championship.paint(g);

				MenuUi.drawButtonBar(g, -1, 0);
				break;

			case 13:

				MenuUi.drawLogoTop(g);
				MenuUi.drawTiledBackground(g);
				MenuUi.drawMessageBackground(g);

				// Each column draws its own kit image, flag and name cell. Names are centred with
				// widths as on the kit browser.
				g.drawImage(MenuUi.dressPal0Image, leftPaletteX, paletteY, 0);
				MenuUi.flagSprite.setFrame(leftPalette);
				MenuUi.flagSprite.setPosition(leftIconX, iconY);
				MenuUi.flagSprite.paint(g);
				g.drawImage(MenuUi.menu2Image, leftCellX, cellY, 0);

				g.drawImage(MenuUi.dressPal1Image, rightPaletteX, paletteY, 0);
				MenuUi.flagSprite.setFrame(rightPalette);
				MenuUi.flagSprite.setPosition(rightIconX, iconY);
				MenuUi.flagSprite.paint(g);
				g.drawImage(MenuUi.menu2Image, rightCellX, cellY, 0);

				g.drawImage(MenuUi.menu7Image, boardX, boardY, 0);

				FontRenderer.drawString(g,
				               leftCellX - widths[leftPalette] + (MenuUi.menu2Width >> 1), cellY + offsetY,
				               GameData.teamNames[leftPalette],
				               0);
				FontRenderer.drawString(g,
				               rightCellX - widths[rightPalette] + (MenuUi.menu2Width >> 1), cellY + offsetY,
				               GameData.teamNames[rightPalette], 0);

				// Positions 0 and 1 are the left column's upper and lower markers; 2 and 3 are the
				// right column's. The active column always gets frames 0 and 1 and the other gets
				// 2 and 3. With markerSide 1, the order becomes 2, 3, 0, 1.
				int j;
				for (int i = 0; i < 4; i++) {
					j = i;
					if (markerSide == 0) {
						if (j == 0) j = 0;
						else if (j == 1) j = 1;
						else if (j == 2) j = 2;
						else if (j == 3) j = 3;
						else
							j = 0;
					} else if (markerSide == 1) {
						if (j == 0) j = 2;
						else if (j == 1) j = 3;
						else if (j == 2) j = 0;
						else if (j == 3) j = 1;
						else
							j = 0;
					} else {
						j = 0;
					}

					MenuUi.markerSprite.setFrame(j);
					MenuUi.markerSprite.setPosition(markerPos[i][0], markerPos[i][1]);
					MenuUi.markerSprite.paint(g);
				}

				// Frame 1 sits just left of the right cell and frame 0 just right of the left
				// cell.
				MenuUi.sideMarkerSprite.setFrame(1);
				MenuUi.sideMarkerSprite.setPosition(markerX1, markerY);
				MenuUi.sideMarkerSprite.paint(g);

				MenuUi.sideMarkerSprite.setFrame(0);
				MenuUi.sideMarkerSprite.setPosition(markerX2, markerY);
				MenuUi.sideMarkerSprite.paint(g);

				MenuUi.drawButtonBar(g, 11, 0);
				break;

			case 14: // skill select
				MenuUi.drawLogoTop(g);
				MenuUi.drawTiledBackground(g);
				MenuUi.drawMenuBackground(g);

				MenuUi.drawButtonBar(g, -1, 0);
				break;

			case 12: // overs choice
				MenuUi.drawLogoTop(g);
				MenuUi.drawTiledBackground(g);
				MenuUi.drawMenuBackground(g);

				MenuUi.drawButtonBar(g, -1, 0);
				break;

			case 15: // resume current game
				MenuUi.drawLogoTop(g);
				MenuUi.drawTiledBackground(g);
				MenuUi.drawMenuBackground(g);

				MenuUi.drawButtonBar(g, -1, 0);
				break;

		}
	}

	/**
	 * Does nothing
	 */
	public final void onShow() {
	}

	/**
	 * Set next screen by pointer position.
	 * @param x position
	 * @param y position
	 */
	public final void onPointerPressed(int x, int y) {
		// A soft-button tap sets one soft flag, clears the other and runs handleInput. The return
		// keeps the same tap from also acting as a tap in the screen area.
		if (MenuUi.isPrevButtonHit(x, y)) {
			KeyState.leftSoft = true;
			KeyState.rightSoft = false;
			handleInput();
			return;
		} else if (MenuUi.isNextButtonHit(x, y)) {
			KeyState.leftSoft = false;
			KeyState.rightSoft = true;
			handleInput();
			return;
		}

		switch (state) {

			case 1:
				if (MenuUi.isInMenuArea(x, y)) handleMainMenu(MenuUi.getItemIndex(y));
				break;

			case 3:
				if (MenuUi.isInMenuArea(x, y)) handleQuitChoice(MenuUi.getItemIndex(y));
				break;

			case 4:
				if (MenuUi.isInMenuArea(x, y)) handleModeChoice(MenuUi.getItemIndex(y));
				break;

			case 5:
				if (MenuUi.isInMessageArea(x, y)) {
					// A tap left of centre goes back and a tap right of centre goes forward. A tap
					// exactly at the midline runs both and ends on the same kit.
					if (x <= (ScreenConfig.fullWidth >> 1)) prevPalette();
					if (x >= (ScreenConfig.fullWidth >> 1)) nextPalette();
				}
				break;

			case 7:
				if (MenuUi.isInMenuArea(x, y)) startToss(MenuUi.getItemIndex(y));
				break;

			case 9:
				if (pickMode == 1) {
					if (MenuUi.isInMenuArea(x, y)) handlePickChoice(MenuUi.getItemIndex(y));
				} else if (pickMode == 0) {
					// Any tap on the message acknowledges the opponent's pick and starts the
					// match.
					if (MenuUi.isInMessageArea(x, y)) startMatch(opponentChoice);
				}
				break;

			case 8:
				// As with the fire key, the first tap ends the spin and a tap after the result
				// shows the pick.
				if (MenuUi.isInMessageArea(x, y)) startPick();
				break;

			case 13:

				// The tapped half picks the column before the up or down check.
				markerSide = (x < (ScreenConfig.fullWidth >> 1)) ? 0 : 1;
				// The upper band runs from two marker heights above the top marker to one height
				// below it. The lower band runs from the bottom marker down three heights. Both
				// columns share these y values.
				if (y < markerPos[0][1] + MenuUi.markerSprite.getHeight() && y > markerPos[0][1] -
				                                                                (MenuUi.markerSprite.getHeight() << 1))
					changePalette(true);

				if (y > markerPos[1][1] && y < markerPos[1][1] + (MenuUi.markerSprite.getHeight() * 3))
					changePalette(false);
				break;

			case 11:
				if (MenuUi.isInMessageArea(x, y)) {
					// Same as fire in state 11: take the home team from the bracket, then show the
					// side call menu.
					GameData.selectHomeTeam();
					showSideMenu();
				}
				break;

			case 14:
				if (MenuUi.isInMenuArea(x, y)) setSkill(MenuUi.getItemIndex(y));
				break;

			case 12:
				if (MenuUi.isInMenuArea(x, y)) setOvers(MenuUi.getItemIndex(y));
				break;

			case 15:
				if (MenuUi.isInMenuArea(x, y)) handleCupChoice(MenuUi.getItemIndex(y));
				break;

			case 2: // help msg context
				// Taps in the help text set a scroll target for MenuUi.
				if (MenuUi.isInMessageArea(x, y)) MenuUi.setScrollTarget(y);
				break;

		}

	}

	/**
	 * Scrolls on help state.
	 * @param keyState input key state.
	 */
	public final void onKeyAction(int keyState) {
		// Only the help state uses key actions, to scroll the text.
		switch (state) {
			case 2:
				MenuUi.scrollTo(keyState);
				break;
		}
	}

	/**
	 * ignore
	 * @param x position
	 * @param y position
	 */
	public final void onPointerReleased(int x, int y) {
	}

	/**
	 * Shows side controll menu.
	 */
	private void showSideMenu() {
		// S1 and S2 are indices 0 and 1. The chosen one becomes playerCall and is compared with
		// tossResult.
		MenuUi.setMenuItems(AppContext.texts.get("SIDE"), new String[] {AppContext.texts.get("S1"),
		                                                               AppContext.texts.get("S2")}, true);
		state = 7;
	}

	/**
	 * Set call and start sprite animaton.
	 * @param selectedOption player's call
	 */
	private void startToss(int selectedOption) {
		playerCall = selectedOption;
		// The spin lasts 2000 ms unless fire or a tap ends it early.
		delayTimer = 2000;
		tossLabel = null;

		// The circle is 1.25 times the coin width, so a width of 32 gives 40.
		coinSize = MenuUi.mincaWidth + (MenuUi.mincaWidth / 4);
		spriteFrame = 2;
		// The message height stacks the coin circle, one line, two more lines and the board.
		MenuUi.setMessage(AppContext.texts.get("TOSS"),
		             coinSize + (FontRenderer.getHeight(2)) + (4 * FontRenderer.getHeight(2) /
		                                                                            2) + MenuUi.menu7Height, false);
		boardX = (ScreenConfig.fullWidth - MenuUi.menu7Width) >> 1;
		// The board starts half a line below the message top. The coin circle sits half a line
		// below the board, and the sprite is centred inside the circle.
		boardY = MenuUi.getMenuY() + (FontRenderer.getHeight(2) / 2);
		coinLeft = (ScreenConfig.fullWidth - coinSize) >> 1;
		coinTop = boardY + (FontRenderer.getHeight(2) / 2) + MenuUi.menu7Height;
		coinX = (ScreenConfig.fullWidth - MenuUi.mincaWidth) >> 1;
		coinY = coinTop + ((coinSize - MenuUi.mincaHeight) >> 1);

		// Only a cup takes its teams from the bracket at toss time.
		if (worldCup) GameData.syncTeams();

		// State 8 starts the spin on the next update.
		state = 8;
	}

	/**
	 * Ends the toss and shows the pick.
	 */
	private void startPick() {
		// Zeroing first lets a press during the spin end it. The return waits until update has set
		// the result.
		delayTimer = 0;
		if (tossLabel == null) return;

		// if side
		if (pickMode == 0) {
			MenuUi.setMessage(AppContext.texts.get("TOSS"),
			             FontRenderer.getHeight(2) * 5 + MenuUi.menu4Height, false);
		}

		// if r
		if (pickMode == 1) MenuUi.setMenuItems(AppContext.texts.get("PICK_R"),
		                                  new String[] {AppContext.texts.get("R1"), AppContext.texts.get("R2")},
		                                  false);

		if (pickMode == 0) {
			// Opponent's pick, roughly 50/50 from nextInt(100) below 50.
			opponentChoice = (RandomUtil.nextInt(100) < 50) ? 1 : 0;
			// pickMode 0 only follows a wrong call, so the first line repeats the T2 text.
			resultLabel1 = AppContext.texts.get("T2");
			labelX = (ScreenConfig.fullWidth - FontRenderer.stringWidth(resultLabel1, 2)) >> 1;
			labelY = MenuUi.getMenuY() + FontRenderer.getHeight(2);
			resultLabel2 = (opponentChoice == 0) ? AppContext.texts.get("R1") : AppContext.texts.get("R2");
			pickIconX = (ScreenConfig.fullWidth - MenuUi.menu4Width) >> 1;
			// The icon is centred vertically in the line band starting three lines below the first
			// label, below the second line.
			pickIconY = labelY + (FontRenderer.getHeight(2) * 3) + (FontRenderer.getHeight(2) -
			                                                                           MenuUi.menu4Height) / 2;
		}

		state = 9;
	}

	/**
	 * Starts match with the picked option.
	 * @param selectedOption
	 */
	private void handlePickChoice(int selectedOption) {
		// Index 0 starts with pick 0, and any other index with pick 1.
		if (selectedOption == 0) {
			startMatch(0);
		} else {
			startMatch(1);
		}
	}

	/**
	 * Prepare two position and kits.
	 */
	private void setupPlacement() {

		// Margin is half a name cell high. The panel holds the dress, flag, five margins and the
		// cell.
		int margin = MenuUi.menu2Height >> 1;
		int h = MenuUi.dressHeight + MenuUi.flagHeight + (margin * 5) + MenuUi.menu2Height;

		leftPalette = 0;
		rightPalette = 1;
		// Both columns start from the current home and away teams.
		leftPalette = GameData.homeTeam;
		rightPalette = GameData.awayTeam;

		// Each column gets its own recoloured kit image, loaded the same way as loadPalette.
		MenuUi.dressPal0Image = ResourceLoader.loadPalettedImage("/" + leftPalette + ".pal", "/dress.p", 69);
		MenuUi.dressPal1Image = ResourceLoader.loadPalettedImage("/" + rightPalette + ".pal", "/dress.p", 69);

		MenuUi.setMessage(AppContext.texts.get("CHT"), h, true);

		// Each item is centred in its half of the screen. With width 240 and dress width 60, x is
		// 30 on the left and 150 on the right.
		leftPaletteX = ((ScreenConfig.fullWidth >> 1) - MenuUi.dressWidth) >> 1;
		rightPaletteX = (ScreenConfig.fullWidth >> 1) + (((ScreenConfig.fullWidth >> 1) - MenuUi.dressWidth) >> 1);

		paletteY = MenuUi.getMenuBaseY() + margin;

		leftIconX = ((ScreenConfig.fullWidth >> 1) - MenuUi.flagWidth) >> 1;
		rightIconX = (ScreenConfig.fullWidth >> 1) + (((ScreenConfig.fullWidth >> 1) - MenuUi.flagWidth) >> 1);

		// Flags sit directly under the kits. Cells sit two margins below the flags.
		iconY = paletteY + MenuUi.dressHeight;

		cellY = iconY + MenuUi.flagHeight + (margin << 1);

		leftCellX = ((ScreenConfig.fullWidth >> 1) - MenuUi.menu2Width) >> 1;
		rightCellX = (ScreenConfig.fullWidth >> 1) + (((ScreenConfig.fullWidth >> 1) - MenuUi.menu2Width) >> 1);

		widths = new int[GameData.teamNames.length];
		offsetY = (MenuUi.menu2Height - FontRenderer.getHeight(0)) >> 1;
		for (int i = 0; i < GameData.teamNames.length; i++)
			widths[i] = (FontRenderer.stringWidth(GameData.teamNames[i], 0)) >> 1;

		boardX = (ScreenConfig.fullWidth - MenuUi.menu7Width) >> 1;
		// The board is centred between the flags and vertically on the flag row.
		boardY = iconY + ((MenuUi.flagHeight - MenuUi.menu7Height) / 2);

		// The upper markers sit 1.5 marker heights above the cells and the lower ones half a
		// height below, each centred in its half.
		markerPos[0][0] = ((ScreenConfig.fullWidth >> 1) - MenuUi.markerSprite.getWidth()) >> 1;
		markerPos[0][1] = cellY - 3 * MenuUi.markerSprite.getHeight() / 2;

		markerPos[1][0] = ((ScreenConfig.fullWidth >> 1) - MenuUi.markerSprite.getWidth()) >> 1;
		markerPos[1][1] = cellY + MenuUi.menu2Height + MenuUi.markerSprite.getHeight() / 2;

		markerPos[2][0] = (ScreenConfig.fullWidth >> 1) + (((ScreenConfig.fullWidth >> 1) -
		                                                          MenuUi.markerSprite.getWidth()) >> 1);
		markerPos[2][1] = cellY - 3 * MenuUi.markerSprite.getHeight() / 2;

		markerPos[3][0] = (ScreenConfig.fullWidth >> 1) + (((ScreenConfig.fullWidth >> 1) -
		                                                          MenuUi.markerSprite.getWidth()) >> 1);
		markerPos[3][1] = cellY + MenuUi.menu2Height + MenuUi.markerSprite.getHeight() / 2;

		// On screens 176 wide or less, the cells move 3 px outward and the side markers sit 1 px
		// from the cells. Wider screens leave half a marker width.
		if (ScreenConfig.fullWidth <= 176) {
			leftCellX -= 3;
			rightCellX += 3;
			markerX1 = rightCellX - 1 - MenuUi.sideMarkerSprite.getWidth();
			markerX2 = leftCellX + MenuUi.menu2Width + 1;
		} else {
			markerX1 = rightCellX - (3 * MenuUi.sideMarkerSprite.getWidth() / 2);
			markerX2 = leftCellX + MenuUi.menu2Width + (MenuUi.sideMarkerSprite.getWidth() / 2);
		}
		// Side markers are centred vertically on the name cells.
		markerY = cellY + ((MenuUi.menu2Height - MenuUi.sideMarkerSprite.getHeight()) >> 1);

		state = 13;
	}

	/**
	 * adjust palette
	 * @param forward
	 */
	private void changePalette(boolean forward) {

		// forward steps the index down and backward steps it up, with wrap from 0 to 7 and back.
		if (markerSide == 0) {

			if (forward) {
				if (--leftPalette < 0) leftPalette = 7;
			} else {
				if (++leftPalette > 7) leftPalette = 0;
			}

			MenuUi.dressPal0Image = ResourceLoader.loadPalettedImage("/" + leftPalette +
			                                                 ".pal", "/dress.p", 69);

			// If the left kit lands on the right one, the right kit moves one step the other way
			// and is reloaded. For example, left 3 and right 2 going forward gives left 2 and
			// right 3.
			if (leftPalette == rightPalette) {

				if (forward) {
					++rightPalette;
					if (rightPalette > 7) rightPalette = 0;
				} else {
					--rightPalette;
					if (rightPalette < 0) rightPalette = 7;
				}

				MenuUi.dressPal1Image = ResourceLoader.loadPalettedImage("/" + rightPalette +
				                                                 ".pal", "/dress.p",
				                                         69);
			}

		} else if (markerSide == 1) {

			// The right kit skips over the left one. For example, left 4 and right 5 going forward
			// gives right 3, not 4. Its image is loaded once after the move.
			if (forward) {
				if (--rightPalette < 0) rightPalette = 7;
				if (rightPalette == leftPalette) {
					--rightPalette;
					if (rightPalette < 0) rightPalette = 7;
				}

			} else {
				if (++rightPalette > 7) rightPalette = 0;
				if (rightPalette == leftPalette) {
					++rightPalette;
					if (rightPalette > 7) rightPalette = 0;
				}
			}

			MenuUi.dressPal1Image = ResourceLoader.loadPalettedImage("/" + rightPalette +
			                                                 ".pal", "/dress.p",
			                                         69);
		}
	}

}
