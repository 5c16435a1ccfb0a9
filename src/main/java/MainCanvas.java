/*
 * Runs the game as a full-screen canvas. A loop thread paces frames near 25 ms and passes each
 * frame's elapsed time to the current scene, while key and pointer events go to the same scene.
 * scene, menu and match are static, so screens are switched by assigning them, and
 * updateSceneAudio chooses music by comparing scene with menu and match. After showNotify, the
 * first key or pointer press starts the scene's music and retries it for up to 50 frames. While
 * the width differs from ScreenConfig.fullWidth, updates and key input are suspended and paint
 * shows a centred rotate image.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

final class MainCanvas extends GameCanvas implements Runnable
{
    private static MainCanvas instance;
    private static Thread loopThread;
    static Screen scene;
    private static KeyState keys;
    private long frameCount;
    static GameScreen menu;
    static GameScreen2 match;
    private static boolean resizing;
    private static int targetFps;
    private static int frameMillis;
    private static long lastTimeMs;
    private static long elapsedMs;
    private static long frameSlack;
    private static long sleepBudget;
    static String message;
    static boolean initialized;
    private static boolean awaitingFirstInput;
    static int offsetX;
    static int offsetY;
    private int musicRetryFrames;
    private static int totalTimeMs;
    private static int averageFrameMs;
    private static int sampleCount;

    static
    {
        instance = null;
        loopThread = null;
        resizing = false;
        targetFps = 40;
        // 40 fps gives 25 ms per frame.
        frameMillis = 1000 / targetFps;
        lastTimeMs = System.currentTimeMillis();
        elapsedMs = 0L;
        sleepBudget = 0L;
        message = "";
        awaitingFirstInput = false;
        offsetX = 0;
        offsetY = 0;
        initialized = false;
    }

    public MainCanvas()
    {
        super(false);
        super.setFullScreenMode(true);
        instance = this;
        // The loop thread starts before keys and scene are assigned; run skips the update while
        // scene is null.
        loopThread = new Thread(this);
        loopThread.start();
        keys = new KeyState(this);
        scene = new StartupScreen(this);
        GameStorage.loadGlobals();
        initialized = true;
    }

    public final void run()
    {
        // The loop continues only while loopThread still refers to this thread.
        while(loopThread == Thread.currentThread())
        {
            // Frames are timed and run only while this canvas is the displayed one.
            if(Display.getDisplay(AppContext.instance).getCurrent() == this)
            {
                // elapsedMs covers the whole previous iteration, including its sleep. On the first
                // pass it covers the time since the class was loaded.
                elapsedMs = System.currentTimeMillis() - lastTimeMs;
                lastTimeMs = System.currentTimeMillis();

                // The budget carries over between frames: with 10 ms of work the first frame
                // sleeps 15 ms and the next measures 25 and sleeps 15 again; if work grows to 20
                // ms, elapsed is 35, the budget drops to 5 and the following frame is back at 25
                // ms.
                frameSlack = frameMillis - elapsedMs;
                sleepBudget += frameSlack;
                // Clamping keeps a long frame's deficit from carrying over: a 200 ms frame gives
                // -175, which becomes 0 instead of cutting later sleeps.
                if(sleepBudget < 0L)
                {
                    sleepBudget = 0L;
                }

                if(sleepBudget > 0L)
                {
                    try
                    {
                        Thread.sleep(sleepBudget);
                    }
                    catch(Throwable t)
                    {
                    }
                }

                // For up to 50 frames (about 1.25 s at 25 ms) after the first input, keep retrying
                // the scene's music until its track reports playing.
                if(musicRetryFrames > 0)
                {
                    musicRetryFrames--;

                    // Track 0 is checked for the menu and for any scene other than match.
                    if(!AppContext.music.isPlaying(scene == match ? AppContext.matchTrack : 0))
                    {
                        updateSceneAudio();
                    }
                    else
                    {
                        musicRetryFrames = 0;
                    }
                }

                // During a resize the scene is not updated and frameCount does not advance; only
                // repaint runs, so the rotate image is shown.
                if(!resizing)
                {
                    if(scene != null)
                    {
                        scene.update((int)elapsedMs);
                    }
                    frameCount++;
                }
                else
                {
                    instance.repaint();
                }

                Thread.yield();
            }
        }
    }

    public static void calibrateFrameTime(int elapsed)
    {
        // Collects frame times once: samples outside 0 to 200 are skipped, and after 31 accepted
        // samples averageFrameMs is fixed, e.g. 900 over 31 gives 29. A result below frameMillis
        // is raised to 25, and later calls return at once.
        if(averageFrameMs != 0)
        {
            return;
        }

        if(elapsed < 0)
        {
            return;
        }

        if(elapsed > 200)
        {
            return;
        }

        sampleCount++;
        totalTimeMs += (int)elapsedMs;

        if(sampleCount > 30)
        {
            averageFrameMs = totalTimeMs / sampleCount;
            if(averageFrameMs < frameMillis)
            {
                averageFrameMs = frameMillis;
            }
        }
    }

    public final void paint(Graphics g)
    {
        if(resizing)
        {
            int width = getWidth();
            int height = getHeight();

            g.setColor(0x000000);
            g.fillRect(0, 0, width, height);

            if(MenuUi.rotImage != null)
            {
                // Shift binds looser than subtraction, so x is (width - rotWidth) / 2: width 240
                // and rotWidth 100 give 70.
                g.drawImage(MenuUi.rotImage, width - MenuUi.rotWidth >> 1, height - MenuUi.rotHeight >> 1, 0);
            }
        }
        else
        {
            if(scene != null)
            {
                scene.paint(g);
            }
        }
    }

    protected final void keyPressed(int keyCode)
    {
        if(resizing)
        {
            return;
        }

        if(awaitingFirstInput)
        {
            musicRetryFrames = 50;
            awaitingFirstInput = false;
            updateSceneAudio();
        }

        // KeyState records the press before the scene's handleInput runs.
        keys.keyPressed(keyCode);
        if(scene != null)
        {
            scene.handleInput();
        }
    }

    protected final void keyReleased(int keyCode)
    {
        if(resizing)
        {
            return;
        }

        if(scene != null)
        {
            // The scene sees the release before KeyState records it.
            scene.onKeyReleased(keyCode);
        }

        keys.keyReleased(keyCode);
    }

    protected final void pointerDragged(int x, int y)
    {
        if(resizing)
        {
            return;
        }
        if(scene != null)
        {
            // Only the drag's y coordinate reaches the scene.
            scene.onKeyAction(y);
        }
    }

    protected final void pointerPressed(int x, int y)
    {
        // Unlike keyPressed, the first-input audio start here runs even during a resize.
        if(awaitingFirstInput)
        {
            musicRetryFrames = 50;
            awaitingFirstInput = false;
            updateSceneAudio();
        }

        if(resizing)
        {
            return;
        }

        if(scene != null)
        {
            scene.onPointerPressed(x, y);
        }
    }

    protected final void pointerReleased(int x, int y)
    {
        if(resizing)
        {
            return;
        }

        if(scene != null)
        {
            scene.onPointerReleased(x, y);
        }
    }

    private static void updateSceneAudio()
    {
        // Music starts only for the menu or match scene; any other scene leaves the player alone,
        // yet the first-input wait still ends.
        if(Settings.soundEnabled)
        {
            if(scene == match)
            {
                AppContext.music.play(AppContext.matchTrack, -1);
            }
            if(scene == menu)
            {
                AppContext.music.play(0, -1);
            }
        }
        awaitingFirstInput = false;
    }

    protected final void showNotify()
    {
        awaitingFirstInput = true;
    }

    protected final void hideNotify()
    {
        try
        {
            // If scene is null, the NullPointerException is caught after the music has already
            // stopped.
            AppContext.music.stop();
            scene.onHide();
        }
        catch(Exception ex)
        {
        }
    }

    protected final void sizeChanged(int width, int height)
    {
        // A fullWidth of 0 means no reference width is known yet, so size changes are ignored.
        if(ScreenConfig.fullWidth == 0)
        {
            return;
        }

        // Any other width, such as a rotated screen, suspends the game until the width returns to
        // fullWidth.
        if(width != ScreenConfig.fullWidth)
        {
            resizing = true;
        }
        else
        {
            resizing = false;
        }
    }
}
