/*
 * Holds, in static fields, the images, sprites and layout numbers for the menus and the in-game
 * bar and status panel, and draws and hit-tests them. Loader methods (loadMenuImages,
 * loadGameImages, loadPlayerSprites) fill the fields. Layout methods such as layoutText,
 * setMenuItems, setMessage and setPanel store positions that the draw, scroll and hit-test methods
 * read later, so each layout call must come before the matching draw. wrapText feeds both the
 * scrollable text block and the menu header message. There is one of each, so a new layout
 * replaces the previous one. Release methods drop references and call System.gc(), and the load
 * and ensure methods bring the images back.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class MenuUi 
{
    public static Image rotImage;
    public static int rotWidth, rotHeight;
    
    public static void loadRotImage()
    {
        rotImage = ResourceLoader.loadImage("/rot.png");
        // A null result returns early, so rotWidth and rotHeight keep their previous values
        // instead of being read from a null image.
        if(rotImage == null)
            return;
        
        rotWidth = rotImage.getWidth();
        rotHeight = rotImage.getHeight();
    }
    
    public static final int getMenuY()
    {
        // Same value as getMenuBaseY: the top of the item band set by the last setMenuItems,
        // setMenuImage or setMessage call.
        return menuTopY;
    }
    
    /**
     * statusBuffer is composed by buildStatusBuffer; logoImage is loaded by loadMenuImages or
     * ensureMenuImages and cleared by releaseMenuImages.
     */
    public static Image statusBuffer, logoImage;
    
    /**
     * Three strips of ten digit glyphs each, filled by loadGameImages; the index is the digits
     * argument of drawNumber.
     */
    private static Image[] digitImages = new Image[3];
    /**
     * For each strip, [0] is the width of one glyph cell (a tenth of the strip width) and [1] is
     * its height.
     */
    public static int[][] digitSizes = new int[3][2];

    // -------------------------------------------------------------------------
    static final void drawNumber(Graphics g, String number, int x, int y, int digits)
    {
        // Draws each character as one cell cut from a digit strip, moving x one cell to the right
        // per character. The digits argument picks the strip (0 to 2), so loadGameImages must have
        // run first. A character outside 0-9 gives j = -1, which places the strip one cell to the
        // right of the clip. That cell is left blank, but x still advances.
        for(int i=0; i<number.length(); i++)
        {
            int j = "0123456789".indexOf(number.charAt(i));
    
            g.setClip(x, y, digitSizes[digits][0], digitSizes[digits][1]);

            // The strip is shifted left by j cells so that glyph j lands in the clipped cell. With
            // 8-pixel digits, '3' at x=20 draws the strip at x=-4.
            g.drawImage(digitImages[digits], x-(j*digitSizes[digits][0]), y, Graphics.TOP | Graphics.LEFT);
            x+=digitSizes[digits][0];
        }

        // Resets the clip to the whole screen; without this, later drawing would stay clipped to
        // the last glyph cell.
        g.setClip(0, 0, ScreenConfig.fullWidth, ScreenConfig.fullHeight);
    }
    
    // -------------------------------------------------------------------------
    // Splits the text into lines no wider than the given width
    private static Vector wrapText(String input, int width, int font)
    {
        // Scans for spaces and newlines. p is the start of the current line and lastBreak the last
        // separator at which the line so far still fit, strictly narrower than width. Example with
        // 6-pixel characters and width 40 on "aa bb cc dd": the separators at 2 and 5 fit, so
        // lastBreak becomes 5. At 8, "aa bb cc" is 48 wide, so "aa bb" is emitted, p becomes 5 and
        // lastBreak 8. The tail " cc dd" is 36 wide and is emitted trimmed as "cc dd".
        char[] c = input.toCharArray();
        Vector vector = new Vector();
        
        int p = 0;
        int lastBreak = 0;
        
        int i = c.length;
        
        for(int j = 0; j < i; j++)
        {
            if(c[j] != ' ' && c[j] != '\n')
                continue;
            
            if(charsWidth(c, p, j - p, font) < width)
            {
                if(c[j] == '\n') { // Newline
                    
                    vector.addElement((new String(c, p, j - p)).trim());
                    
                    // A newline that fits ends the line at once; the next line starts after it,
                    // and lastBreak moves with p so the old break point is not reused.
                    lastBreak = p = j + 1;

                } else {
                    // A fitting space only becomes a candidate break; nothing is emitted yet.
                    lastBreak = j;
                }   
            } else
            if(lastBreak != 0)
            { 
                
                // The line overflowed at j, so the text up to the last fitting separator is
                // emitted. p is set to that separator itself, not past it, and trim removes the
                // leading space from the next line.
                vector.addElement((new String(c, p, lastBreak - p)).trim());
                p = lastBreak;
                // j becomes the break candidate of the new line without any width check.
                lastBreak = j;
                if(c[j] == '\n') 
                {
                    // Stepping j back makes the loop see this newline again with the new p, so it
                    // still ends the following line.
                    j--;
                }
            } else
            {
                // No break point is recorded (lastBreak is 0), so the whole run up to j is emitted
                // as one line even though it is at least width wide.
                vector.addElement((new String(c, p, j - p)).trim());
                lastBreak = p = j + 1;
            }
        }

        // Handles the text after the last separator. If it does not fit and has a break point after
        // its start, it is split once at lastBreak, so any trailing part is not wrapped again.
        if(p < i)
        {
            if(lastBreak <= p || charsWidth(c, p, c.length - p, font) < width)
            {
                vector.addElement((new String(c, p, i - p)).trim());
            } else
            {
                vector.addElement((new String(c, p, lastBreak - p)).trim());
                vector.addElement((new String(c, lastBreak + 1, c.length - lastBreak - 1)).trim());
            }
        }
        
        // Asks the VM to reclaim the char array and temporary strings. Empty input never enters
        // the loop or the tail branch and returns an empty Vector.
        System.gc();
        return vector;
    }

    // -------------------------------------------------------------------------
    private static int charsWidth(char[] chars, int offset, int length, int font) 
    {
        // Pixel width of length chars from offset, measured by the object FontRenderer.getFont
        // returns for this font index.
        return FontRenderer.getFont(font).charsWidth(chars, offset, length);
    }

    /**
     * Lines of the current text block as laid out by layoutText or setLeftText. Both arrays hold
     * 175 entries, so a text that wraps to more lines would index past them.
     */
    private static String[] lineTexts = new String[175];
    private static Vector lineVector = new Vector();
    private static int[] lineXs = new int[175];
    /**
     * lineCount counts all wrapped lines; visibleLineCount is how many drawText shows at once,
     * clamped to lineCount where it is set.
     */
    private static int lineCount, textFont, lineDrawY, lineHeight,
                        visibleLineCount, maxLineWidth, tempLineWidth;
    /**
     * Vertical offset added by drawText; only layoutText with midY sets it to something other than
     * 0.
     */
    private static int lineOffsetY;
    /**
     * True when the text has more lines than fit; drawScrollArrows draws nothing otherwise.
     */
    private static boolean canScroll;
    public static Sprite stumpsSprite;
    public static int stumpsWidth;
    public static int stumpsHeight;
    public static Image wicketImage;
    public static int wicketWidth;
    public static int wicketHeight;
    public static Image ballImage;
    public static int ballWidth;
    private static int ballHeight;
    public static int ballHalfWidth, ballHalfHeight;
    public static Image shadowImage;
    private static int shadowWidth;
    public static int shadowHeight;
    public static int shadowHalfWidth, shadowHalfHeight;

    // -------------------------------------------------------------------------
    public static final int getTextHeight()
    {
        // Height of all wrapped lines, not only the visible ones: 10 lines of 12 pixels give 120.
        return lineCount * lineHeight;
    }

    // -------------------------------------------------------------------------
    public static final int getMaxLineWidth()
    {
        // Width of the widest line; only setLeftText updates it, so after layoutText it keeps the
        // value from the previous setLeftText call.
        return maxLineWidth;
    }

    // -------------------------------------------------------------------------
    public static final void layoutText(String s, int width, int height, int font, boolean midY)
    {
        // On screens other than 128 wide, one line height is kept free below the text. This uses
        // the font from the previous call, because textFont is assigned further down.
        if(ScreenConfig.fullWidth != 128)
            height -= FontRenderer.getHeight(textFont);

        // Each call replaces the previous text block, so only one block can be shown at a time.
        lineVector = wrapText(s, width, font);
        lineCount = lineVector.size();

        textFont = font;
        lineHeight = FontRenderer.getHeight(font);
        
        // Whole lines that fit: 100 pixels with 12-pixel lines give 8, cut down to lineCount if
        // the text is shorter.
        visibleLineCount = height / lineHeight;
        visibleLineCount = visibleLineCount > lineCount ? lineCount : visibleLineCount;

        scrollIndex = 0;
        // Centring example: 3 lines of 12 in 100 pixels give (100 - 36) >> 1 = 32 pixels above the
        // first line.
        if(midY)
            lineOffsetY = (height - (visibleLineCount * lineHeight)) >> 1;
        else
            lineOffsetY = 0;
        // Scrolling restarts at the top, and any drag anchor from setScrollTarget is cleared.
        scrollTarget = 0;
        canScroll = lineCount > visibleLineCount;

        for(int i = 0; i < lineCount; i++) 
        {
            // Each line is centred within width, relative to the x later passed to drawText: a
            // 60-pixel line in 100 gives 20.
            lineXs[i] = (width - FontRenderer.stringWidth(lineVector.elementAt(i).toString(), textFont)) >> 1;

            lineTexts[i] = lineVector.elementAt(i).toString();
        }
    }

    // -------------------------------------------------------------------------
    public static final void setLeftText(String s, int width, int height)
    {
        // Left-aligned variant in font 1. One line height is subtracted on every screen size, and
        // it uses the font of the previous layout call because textFont is assigned below.
        height -= FontRenderer.getHeight(textFont);

        lineVector = wrapText(s, width, 1);
        lineCount = lineVector.size();

        textFont = 1;
        lineHeight = FontRenderer.getHeight(textFont);

        System.out.println("h: "+height);
        System.out.println("iTextHeight: "+lineHeight);
        
        visibleLineCount = height / lineHeight;
        visibleLineCount = visibleLineCount > lineCount ? lineCount : visibleLineCount;

        scrollIndex = 0;
        lineOffsetY = 0;
        scrollTarget = 0;
        canScroll = lineCount > visibleLineCount;
        // Reset so the loop below finds the widest line of this text alone.
        maxLineWidth = 0;

        for(int i = 0; i < lineCount; i++) 
        {
            // Every line starts at the x passed to drawText.
            lineXs[i] = 0;
            tempLineWidth = FontRenderer.stringWidth(lineVector.elementAt(i).toString(), textFont);
            maxLineWidth = tempLineWidth > maxLineWidth ? tempLineWidth : maxLineWidth;

            lineTexts[i] = lineVector.elementAt(i).toString();
        }
    }
    
    private static int scrollIndex, scrollTarget;

    // -------------------------------------------------------------------------
    public static final void drawText(Graphics g, int x, int y) 
    {
        // Draws visibleLineCount lines starting at scrollIndex, one lineHeight apart, from y plus
        // the centring offset. An empty text draws nothing.
        if(lineCount == 0)
            return;

        lineDrawY = y+lineOffsetY;
        for(int i = 0; i < visibleLineCount; i++) 
        {
            FontRenderer.drawString(g, x+lineXs[scrollIndex + i], lineDrawY, lineTexts[scrollIndex + i], textFont);
            lineDrawY+=lineHeight;
        }
    }

    // -------------------------------------------------------------------------
    public static void scrollDown()
    {
        // Moves one line down and stops when the last line reaches the bottom: 10 lines with 4
        // visible stop at index 6.
        if(++scrollIndex > lineCount - visibleLineCount)
            scrollIndex = lineCount - visibleLineCount;
    }

    // -------------------------------------------------------------------------
    public static void scrollUp()
    {
        // Moves one line up and stops at the first line.
        if(--scrollIndex < 0)
            scrollIndex = 0;
    }

    // -------------------------------------------------------------------------
    public static void setScrollTarget(int y)
    {
        // Stores the pointer y where a drag starts; scrollTo measures movement from it.
        scrollTarget = y;
    }
    
    // -------------------------------------------------------------------------
    public static boolean scrollTo(int dirY)
    {
        // Scrolls at most one line per call, once the pointer has moved at least one line height
        // from the anchor, and then moves the anchor to the pointer. With 12-pixel lines and
        // anchor 100, a pointer at 85 gives delta 15, so scrollDown runs and the anchor becomes
        // 85. A pointer at 95 gives 5 and nothing happens. Returns whether it scrolled.
        int delta = scrollTarget - dirY;
        if(Math.abs(delta) >= FontRenderer.getHeight(textFont))
        {
            if(delta < 0) scrollUp();
            if(delta > 0) scrollDown();
            
            scrollTarget = dirY;
            return true;
        }
        
        return false;
    }
    
    // -------------------------------------------------------------------------
    public static Image winImage;
    public static int winWidth, winHeight;
    
    // -------------------------------------------------------------------------
    public static void loadWinImage()
    {
        // Loads only once; later calls keep the existing image and sizes.
        if(winImage != null)
            return;
        
        winImage = ResourceLoader.loadImage("/ui-win1.png");
        winWidth = winImage.getWidth();
        winHeight = winImage.getHeight();
    }
    
    // -------------------------------------------------------------------------
    public static Sprite rukaSprite;
    public static int rukaWidth, rukaHeight;
    public static Image loptaUpImage;
    public static int loptaUpHalfWidth, loptaUpHalfHeight;
    
    public static Image loptaImage;
    public static int loptaHeight;
    
    public static Image palkarImage;
    public static int palkarWidth, palkarHeight;
    public static Sprite mini1Sprite;
    public static int mini1Width, mini1Height;
    
    public static int fieldWidth, fieldHeight;
    
    // -------------------------------------------------------------------------
    public static void loadGameImages()
    {
        // Loads the in-game images and sprites and derives their sizes and centring offsets. It
        // also fills digitImages, which drawNumber depends on, and it replaces overlayImage
        // through loadOverlay.
        rukaSprite = ResourceLoader.loadSprite("/ui-ruka.png", 3, 1);
        rukaWidth = rukaSprite.getWidth();
        rukaHeight = rukaSprite.getHeight();
        
        loptaUpImage = ResourceLoader.loadImage("/ui-loptaUp.png");
        // Half sizes come from a right shift, so odd sizes round down: 15 gives 7.
        loptaUpHalfWidth = loptaUpImage.getWidth()>>1;
        loptaUpHalfHeight = loptaUpImage.getHeight()>>1;
        
        palkarImage = ResourceLoader.loadImage("/ui-palkar.png");
        palkarWidth = palkarImage.getWidth();
        palkarHeight = palkarImage.getHeight();
                
        loptaImage = ResourceLoader.loadImage("/ui-lopta.png");
        loptaHeight = loptaImage.getHeight();
       
        mini1Sprite = ResourceLoader.loadSprite("/ui-mini1.png", 1, 1);
        mini1Width = mini1Sprite.getWidth();
        mini1Height = mini1Sprite.getHeight();

        loadOverlay("/back.png");
        
        buttonNumbersSprite = ResourceLoader.loadSprite("/button-small-numbers.png", 6, 1);
        
        buttonSmallSprite = ResourceLoader.loadSprite("/button-small.png", 2, 1);
        buttonSmallWidth = buttonSmallSprite.getWidth();
        buttonSmallHeight = buttonSmallSprite.getHeight();
        // Offsets that centre a number frame inside a small button: a 30-pixel button and a
        // 10-pixel number give 10.
        buttonNumberOffsetX = (buttonSmallWidth-buttonNumbersSprite.getWidth())>>1;
        buttonNumberOffsetY = (buttonSmallHeight-buttonNumbersSprite.getHeight())>>1;
        
        stumpsSprite = ResourceLoader.loadSprite("/stumps.png", 3, 1);
        stumpsWidth = stumpsSprite.getWidth();
        stumpsHeight = stumpsSprite.getHeight();

        wicketImage = ResourceLoader.loadImage("/wicket2.png");
        wicketWidth = wicketImage.getWidth();
        wicketHeight = wicketImage.getHeight();
        
        umpireImage = ResourceLoader.loadImage("/umpire.png");
        umpireWidth = umpireImage.getWidth();
        umpireHeight = umpireImage.getHeight();
        
        ballImage = ResourceLoader.loadImage("/ball.png");
        ballWidth = ballImage.getWidth();
        ballHeight = ballImage.getHeight();
        
        ballHalfWidth = ballWidth>>1;
        ballHalfHeight = ballHeight>>1;
        
        shadowImage = ResourceLoader.loadImage("/ball_shadow.png");
        shadowWidth = shadowImage.getWidth();
        shadowHeight = shadowImage.getHeight();
        
        shadowHalfWidth = shadowWidth>>1;
        shadowHalfHeight = shadowHeight>>1;
        
        miniImage = ResourceLoader.loadImage("/mini1.png");
        miniWidth = miniImage.getWidth();
        miniHeight = miniImage.getHeight();
        
        mini3bSprite = ResourceLoader.loadSprite("/mini3b.png", 3, 8);
        mini3bWidth = mini3bSprite.getWidth();
        mini3bHeight = mini3bSprite.getHeight();
        
        mini3aSprite = ResourceLoader.loadSprite("/mini3a.png", 3, 8);
        
        dotSprite = ResourceLoader.loadSprite("/bodky.png", 1, 8);
        // The eight player sprites are loaded only when dotSprite comes back null. When it loads,
        // playerSprites, playerSizes and playerHalfSizes keep their earlier contents.
        if(dotSprite != null)
        {
            dotHalfWidth = dotSprite.getWidth()>>1;
            dotHalfHeight = dotSprite.getHeight()>>1;
        } else
        {
            playerSprites[0] = ResourceLoader.loadSprite("/beh_RU.png", 3, 8);
            playerSprites[1] = ResourceLoader.loadSprite("/beh_U.png", 3, 8);
            playerSprites[2] = ResourceLoader.loadSprite("/beh_LU.png", 3, 8);
            playerSprites[3] = ResourceLoader.loadSprite("/beh_L.png", 3, 8);
            playerSprites[4] = ResourceLoader.loadSprite("/beh_LD.png", 3, 8);
            playerSprites[5] = ResourceLoader.loadSprite("/beh_D.png", 3, 8);
            playerSprites[6] = ResourceLoader.loadSprite("/beh_RD.png", 3, 8);
            playerSprites[7] = ResourceLoader.loadSprite("/beh_R.png", 3, 8);
            
            // Fills sizes and half sizes for all eight entries, in the same order as the array
            // above.
            for(int i=0; i<8; i++)
            {
                playerSizes[i][0] = playerSprites[i].getWidth();
                playerSizes[i][1] = playerSprites[i].getHeight();
                
                playerHalfSizes[i][0] = playerSizes[i][0]>>1;
                playerHalfSizes[i][1] = playerSizes[i][1]>>1;
            }
        }
        
        bigBlankSprite = ResourceLoader.loadSprite("/button-big-blank.png", 3, 1);
        bigBlankWidth = bigBlankSprite.getWidth();
        bigBlankHeight = bigBlankSprite.getHeight();
        
        bigNum2Sprite = ResourceLoader.loadSprite("/button-big-num2.png", 4, 1);
        
        nadhod5Image = ResourceLoader.loadImage("/nadhod5.png");
        nadhod5Width = nadhod5Image.getWidth();
        nadhod5Height = nadhod5Image.getHeight();
        
        nadhod1Image = ResourceLoader.loadImage("/nadhod1.png");
        nadhod1Width = nadhod1Image.getWidth();
        nadhod1Height = nadhod1Image.getHeight();
        
        nadhod6Sprite = ResourceLoader.loadSprite("/nadhod6.png", 4, 1);
        nadhod6Width = nadhod6Sprite.getWidth();
        nadhod6Height = nadhod6Sprite.getHeight();

        nadhod2Image = ResourceLoader.loadImage("/nadhod2.png");
        nadhod2Width = nadhod2Image.getWidth();
        nadhod2Height = nadhod2Image.getHeight();
        
        nadhod3Image = ResourceLoader.loadImage("/nadhod3.png");
        nadhod3Width = nadhod3Image.getWidth();
        
        nadhod3HalfWidth = nadhod3Width>>1;
        nadhod5HalfWidth = nadhod5Width>>1;
        
        digitImages[0] = ResourceLoader.loadImage("/ui-f4.png");
        // Each strip holds ten glyphs side by side, so one cell is a tenth of its width.
        digitSizes[0][0] = digitImages[0].getWidth()/10;
        digitSizes[0][1] = digitImages[0].getHeight();
        
        digitImages[1] = ResourceLoader.loadImage("/ui-fnum.png");
        digitSizes[1][0] = digitImages[1].getWidth()/10;
        digitSizes[1][1] = digitImages[1].getHeight();

        digitImages[2] = ResourceLoader.loadImage("/mini1-num.png");
        digitSizes[2][0] = digitImages[2].getWidth()/10;
        digitSizes[2][1] = digitImages[2].getHeight();
        
        // Offsets that centre one digit, or two digits side by side, inside the mini image: a
        // 20-pixel image with 6-pixel digits gives 7 and 4.
        digitOffsetX = (miniWidth-digitSizes[2][0])>>1;
        digitOffsetX2 = (miniWidth-(digitSizes[2][0]<<1))>>1;
        digitOffsetY = (miniHeight-digitSizes[2][1])>>1;
    }
	
    public static Image overlayImage = null;
    /**
     * Drops the reference to the current overlay and requests a collection before loading the next
     * one, so the old image is no longer referenced while the new one is created.
     */
    static void loadOverlay(String s)
    {
        overlayImage = null;
        System.gc();
        overlayImage = ResourceLoader.loadImage(s);
    }
    
    /**
     * Bar image composed by buildTopBar, or by loadPlayerSprites on 128-pixel-wide screens.
     */
    public static Image topBarImage;
    /**
     * Score box positions within the bar. scoreY2 and scoreY3 give the two rows in screen
     * coordinates, for a bar whose top is at fullHeight - backHeight.
     */
    public static int scoreY, scoreWidth, scoreHeight;
    public static int scoreX2, scoreX3, scoreX4;
    public static int scoreY2, scoreY3;
    
    private static Image backImage;
    private static int backWidth;
    /**
     * Bar height; buildStatusBuffer reads it, so the bar must be set up first.
     */
    public static int backHeight;
    
    private static Image logoImg, scoreImg;
    
    private static Sprite topSprite1;
    private static Sprite topSprite2;
    public static int topBarHeight;
    
    /**
     * Composes the top bar off-screen for screens not 128 wide. It tiles the background, centres
     * the logo, draws two score images and three boxes of sprite rows, writes the team names and
     * two labels, and adds the pause icon. The team names are drawn into the image, so later
     * changes to GameData do not show until the bar is built again.
     */
    private static void buildTopBar()
    {
        backImage = ResourceLoader.loadImage("/ui_back.png");
        backWidth = backImage.getWidth();
        backHeight = backImage.getHeight();
            
        logoImg = ResourceLoader.loadImage("/ui_logo.png");
        scoreImg = ResourceLoader.loadImage("/ui_score01.png");
        
        topSprite1 = ResourceLoader.loadSprite("/ui-back1.png", 3, 1);
        topSprite2 = ResourceLoader.loadSprite("/ui-back2.png", 3, 1);
        topBarHeight = topSprite2.getHeight();
        
        Image bak = ResourceLoader.loadImage("/ui_back_bak.png");
        int bakHeight = bak.getHeight();
        
        int i=0;
        // One extra tile covers the remainder: 240 / 32 = 7, so 8 tiles span 256 pixels and the
        // image clips the rest.
        int n = (ScreenConfig.fullWidth/backWidth) + 1;
        int space = 0;
        
        topBarImage = Image.createImage(ScreenConfig.fullWidth, backHeight);
        Image pauseImage = ResourceLoader.loadImage("/ui-pause.png");
        
        
        Graphics g = topBarImage.getGraphics();
        for(i=0; i<n; i++)
        {
            g.drawImage(backImage, i*backWidth, 0, 0);
        }
        
        // In bakHeight-h >>1 the subtraction binds first, so the logo is centred vertically within
        // bakHeight, not within the whole bar.
        g.drawImage(logoImg, (ScreenConfig.fullWidth - logoImg.getWidth()) >>1, bakHeight-logoImg.getHeight() >>1, 0);
        
        // Splits the space left of the logo into four gaps around three score widths. With a 240
        // screen, an 80-pixel logo and 20-pixel scores, (80 - 60) / 4 = 5.
        space = ( ((ScreenConfig.fullWidth - logoImg.getWidth()) >>1) - (scoreImg.getWidth()*3))/4;
        // Only boxes 1 and 2 get the score image, at 30 and 55 in that example; box 0 is the
        // team-name column drawn below.
        for(i=1; i<3; i++)
        {
            g.drawImage(scoreImg, space + (scoreImg.getWidth()+space)*i, bakHeight-scoreImg.getHeight() >>1, 0);
        }
        
        scoreY = bakHeight-scoreImg.getHeight() >>1;
        scoreWidth = scoreImg.getWidth();
        scoreHeight = scoreImg.getHeight();
        
        scoreX2 = space + scoreImg.getWidth() + space;
        scoreX3 = space + (scoreImg.getWidth()+space)*2;
        
        int sx = space;
        // Two stacked rows for the team names, the second one sprite height plus 2 below the
        // first.
        drawSpriteRow(g, sx, bakHeight-scoreImg.getHeight() >>1, topSprite1, scoreImg.getWidth());
        drawSpriteRow(g, sx, (bakHeight-scoreImg.getHeight() >>1)+topSprite2.getHeight()+2, topSprite1, scoreImg.getWidth());
        
        // Start of the single-width box on the right, one gap before the double-width box: 240 - 5
        // - 40 - 5 - 20 - 5 = 165 in the example.
        sx = (ScreenConfig.fullWidth-space-(scoreImg.getWidth()*2)-space-scoreImg.getWidth()-space);
        scoreX4 = sx;
        scoreY2 = (ScreenConfig.fullHeight-backHeight) + (bakHeight-scoreImg.getHeight() >>1)+topSprite2.getHeight()+2;
        scoreY3 = (ScreenConfig.fullHeight-backHeight) + (bakHeight-scoreImg.getHeight() >>1);
        drawSpriteRow(g, sx, bakHeight-scoreImg.getHeight() >>1, topSprite2, scoreImg.getWidth());
        drawSpriteRow(g, sx, (bakHeight-scoreImg.getHeight() >>1)+topSprite2.getHeight()+2, topSprite2, scoreImg.getWidth());
        
        // The double-width label box, 2 * 20 + 5 = 45 wide, runs from 190 and ends at 235, one gap
        // from the right edge.
        sx = (ScreenConfig.fullWidth-space-(scoreImg.getWidth()*2)-space);
        drawSpriteRow(g, sx, bakHeight-scoreImg.getHeight() >>1, topSprite1, scoreImg.getWidth()*2 +space);
        drawSpriteRow(g, sx, (bakHeight-scoreImg.getHeight() >>1)+topSprite2.getHeight()+2, topSprite1, scoreImg.getWidth()*2 + space);
        
        // This margin centres the pause icon in the strip below bakHeight, and the icon sits in
        // the bottom right corner with that margin.
        int pauseMargin = (backHeight-bakHeight-pauseImage.getHeight())>>1;
        int textOffsetY = (topSprite2.getHeight()-FontRenderer.getHeight(0))>>1;
        g.drawImage(pauseImage, topBarImage.getWidth()-pauseImage.getWidth()-pauseMargin, backHeight-pauseImage.getHeight()-pauseMargin, 0);
        
        String s = "";
        int xt, yt;
        {
            s = AppContext.texts.get("M_5");
            // Labels and names are centred horizontally in their boxes and vertically in their
            // sprite rows.
            xt = sx+(((scoreImg.getWidth()*2 + space)-FontRenderer.stringWidth(s, 0))>>1);
            yt = (bakHeight-scoreImg.getHeight() >>1) + textOffsetY;
            
            FontRenderer.drawString(g, xt, yt, s, 0);
        }
        
        {
            s = AppContext.texts.get("BALLS_ABB");
            xt = sx+(((scoreImg.getWidth()*2 + space)-FontRenderer.stringWidth(s, 0))>>1);
            yt = (bakHeight-scoreImg.getHeight() >>1) + textOffsetY+topSprite2.getHeight()+2;
            
            FontRenderer.drawString(g, xt, yt, s, 0);
        }
        {
            s = GameData.teamNames[GameData.homeTeam];
            xt = space + ((scoreImg.getWidth()-FontRenderer.stringWidth(s, 0))>>1);
            yt = (bakHeight-scoreImg.getHeight() >>1) + textOffsetY;
            
            FontRenderer.drawString(g, xt, yt, s, 0);
        }
        
        {
            s = GameData.teamNames[GameData.awayTeam];
            xt = space + ((scoreImg.getWidth()-FontRenderer.stringWidth(s, 0))>>1);
            yt = (bakHeight-scoreImg.getHeight() >>1) + textOffsetY+topSprite2.getHeight()+2;
            
            FontRenderer.drawString(g, xt, yt, s, 0);
        }
        
        // Only the images no longer needed are dropped; backImage and topBarImage stay referenced.
        scoreImg = null;
        logoImg = null;
        topSprite1 = null;
        topSprite2 = null;
        System.gc();
    }
    
    // Draws a horizontal bar of sprite tiles: left end, middle pieces and right end
    private static void drawSpriteRow(Graphics g, int x, int y, Sprite sprite, int width)
    {
        // Covers exactly width pixels with sprite frames: frame 0 at the left, frame 1 in the
        // middle, and frame 1 and frame 2 pinned to the right end. With width 45 and 10-pixel
        // tiles, w = 4. Tiles go at x, x+10, x+25 and x+35, and the final frame 1 at x+15 fills
        // the gap, overlapping its neighbours.
        int w = width/sprite.getWidth();
        
        int x2 = x;
        for(int i=0; i<w; i++)
        {
            if(i == 0)
            {
                sprite.setFrame(0);
            }
            else if(i >= w-2)
            {
                // ak je to tesne pred koncom, tak kresli cast
                if(i == w-2)
                {
                    sprite.setFrame(1);
                    x2 = (x+width-(sprite.getWidth()*2));
                } else
                {
                    sprite.setFrame(2);
                    x2 = (x+width-sprite.getWidth());
                }
            } else
            {
                sprite.setFrame(1);
            }
            
            sprite.setPosition(x2, y);
            sprite.paint(g);
            
            x2+=sprite.getWidth();
        }
        
        // posledny raz uz urcite vykresli [1]
        sprite.setFrame(1);
        // Pinned three tiles from the right end, this covers any gap between the middle run and
        // the right-end tiles when width is not a multiple of the tile width.
        sprite.setPosition((x+width)-(sprite.getWidth()*3), y);
        sprite.paint(g);
    }
    
    // -------------------------------------------------------------------------
    public static int statusBufferWidth, statusBufferX, statusBufferY, statusRowGap, statusTextY;
    private static int bufferHeight;
    public static int statusInnerHeight;
    public static Image statusImage2;
    public static int statusWidth,  statusHeight, statusHalfHeight;
    
    /**
     * Builds the vertical status panel off-screen, 205 pixels high or 105 on 128-pixel-wide
     * screens, and derives where it sits and where its rows and text go. It reads backHeight, so
     * the top bar must be set up first, as loadPlayerSprites does.
     */
    private static void buildStatusBuffer()
    {
        int innerReduction = 0;
        
        int statusBufferHeight = 0;
        if(ScreenConfig.fullWidth != 128)
        {
            statusBufferHeight = 205;
            innerReduction = 4;
        }
        else
        {
            statusBufferHeight = 105;
            innerReduction = 2;
        }
        
        Sprite statusSprite1 = ResourceLoader.loadSprite("/ui-status1.png", 1, 3);
        int h = 0;
        
        statusBuffer = Image.createImage(statusSprite1.getWidth(), statusBufferHeight);
        Graphics g = statusBuffer.getGraphics();
        
        // One extra tile covers the remainder; frame 0 caps the top and frame 1 fills the rest.
        h = (statusBuffer.getHeight() / statusSprite1.getHeight()) + 1;
        
        for(int i=0; i<h; i++)
        {
            if(i==0)
                statusSprite1.setFrame(0);
            else
                statusSprite1.setFrame(1);
            
            statusSprite1.setPosition(0, i*statusSprite1.getHeight());
            statusSprite1.paint(g);
        }
        
        // The bottom cap is drawn last, pinned to the bottom, over whatever the fill loop left
        // there.
        statusSprite1.setFrame(2);
        statusSprite1.setPosition(0, statusBuffer.getHeight()-statusSprite1.getHeight());
        statusSprite1.paint(g);
        
        statusBufferWidth = statusBuffer.getWidth();
        bufferHeight = statusBuffer.getHeight();
        // Centred vertically in the height left after the bar: (320 - 205 - 40) >> 1 = 37 on a
        // 320-pixel screen with a 40-pixel bar.
        statusBufferY = (((ScreenConfig.fullHeight - bufferHeight) - backHeight) >> 1);
        // Placed two panel widths in from the right edge.
        statusBufferX = ScreenConfig.fullWidth-(statusBufferWidth<<1);
        statusInnerHeight = bufferHeight - innerReduction;
        // Four equal rows: 201 inner pixels give 50 each.
        statusRowGap = statusInnerHeight / 4;
        // Vertical centre of the inner area, laid out like statusBufferY: (320 - 201 - 40) >> 1 =
        // 39, plus 100, gives 139.
        statusTextY = ((ScreenConfig.fullHeight - statusInnerHeight) - backHeight >> 1) + (statusInnerHeight >> 1);
        
        statusImage2 = ResourceLoader.loadImage("/ui-status2.png");
        statusWidth = statusImage2.getWidth();
        statusHeight = statusImage2.getHeight();
        statusHalfHeight = statusHeight>>1;
    }

    /**
     * Drops the menu images that ensureMenuImages can reload, plus both dress images, and requests
     * a collection.
     */
    public static void releaseMenuImages()
    {
        logoImage = null;
        menuImage8 = null;
        dressPal0Image = null;
        dressPal1Image = null;
        mincaSprite = null;
        flagSprite = null;
        markerSprite = null;
        sideMarkerSprite = null;
        System.gc();
    }
    
    public static void ensureMenuImages()
    {
        // Reloads only what is null. logoImage gets /logo.png here, while loadMenuImages stores
        // /inl.png in the same field; the dress images are not reloaded here.
        if(logoImage == null) logoImage = ResourceLoader.loadImage("/logo.png");
        if(menuImage8 == null) menuImage8 = ResourceLoader.loadImage("/ui-menu8.png");
        
        if(mincaSprite == null) mincaSprite = ResourceLoader.loadSprite("/minca.png", 4, 1);
        if(flagSprite == null) flagSprite = ResourceLoader.loadSprite("/ui-vlajky.png", 8, 1);
        
        if(markerSprite == null) markerSprite = ResourceLoader.loadSprite("/sipky.png", 2, 2);
        if(sideMarkerSprite == null) sideMarkerSprite = ResourceLoader.loadSprite("/sipky2.png", 2, 2);
    }
    
    public static void drawLogoCentered(Graphics g)
    {
        // Both logo draws skip silently while the logo is released.
        if(logoImage != null)
            g.drawImage(logoImage, ScreenConfig.fullWidth>>1, ScreenConfig.fullHeight>>1, Graphics.HCENTER | Graphics.VCENTER);
    }
    
    public static void drawLogoTop(Graphics g)
    {
        if(logoImage != null)
            g.drawImage(logoImage, ScreenConfig.fullWidth>>1, 0, Graphics.TOP | Graphics.HCENTER);
    }
    
    private static int menu0CountX = 0, menu0CountY = 0;
    public static void drawTiledBackground(Graphics g)
    {
        // The counts come from loadMenuImages; before it runs they are 0 and nothing is drawn. The
        // extra column and row cover any remainder.
        for(int xx=0; xx<menu0CountX; xx++)
        for(int yy=0; yy<menu0CountY; yy++)
        {
            g.drawImage(menu0Image, xx*menu0Width, yy*menu0Height, 0);
        }
    }
    
    private static Image menu0Image;
    private static int menu0Width, menu0Height;
    /**
     * Loads all menu resources and computes the tile-grid layout. It must run before setMenuItems and
     * drawMenuBackground, which read menu1Height and buttonsRowHeight.
     */
    public static void loadMenuImages()
    {
        logoImage = ResourceLoader.loadImage("/inl.png");
        
        menu0Image = ResourceLoader.loadImage("/ui-menu0.png");
        menu0Width = menu0Image.getWidth();
        menu0Height = menu0Image.getHeight();
        
        menu0CountX = (ScreenConfig.fullWidth/menu0Width)+1;
        menu0CountY = (ScreenConfig.fullHeight/menu0Height)+1;
        
        ResourceLoader.prepare();
        
        menu1Sprite = ResourceLoader.loadSprite("/ui-menu1.png", 1, 2);
        menu1Width = menu1Sprite.getWidth();
        menu1Height = menu1Sprite.getHeight();
        
        menuImage8 = ResourceLoader.loadImage("/ui-menu8.png");
        
        dressPal0Image = ResourceLoader.loadPalettedImage("/0.pal", "/dress.p", 69);
        dressPal1Image = ResourceLoader.loadPalettedImage("/1.pal", "/dress.p", 69);
        dressWidth = dressPal0Image.getWidth();
        dressHeight = dressPal0Image.getHeight();
        
        flagSprite = ResourceLoader.loadSprite("/ui-vlajky.png", 8, 1);
        flagWidth = flagSprite.getWidth();
        flagHeight = flagSprite.getHeight();
        
        menu5Sprite = ResourceLoader.loadSprite("/ui-menu5.png", 1, 1);
        menu5Width = menu5Sprite.getWidth();
        menu5Height = menu5Sprite.getHeight();

        menu2Image = ResourceLoader.loadImage("/ui-menu2.png");
        menu2Width = menu2Image.getWidth();
        menu2Height = menu2Image.getHeight();
        
        menu3Image = ResourceLoader.loadImage("/ui-menu3.png");
        menu3Height = menu3Image.getHeight();
        
        mincaSprite = ResourceLoader.loadSprite("/minca.png", 4, 1);
        mincaWidth = mincaSprite.getWidth();
        mincaHeight = mincaSprite.getHeight();
        
        hlaskaSprite = ResourceLoader.loadSprite("/hlasky-back3x3.png", 3, 3);
        hlaskaWidth = hlaskaSprite.getWidth();
        hlaskaHeight = hlaskaSprite.getHeight();
        
        flagSmallSprite = ResourceLoader.loadSprite("/ui-vlajky-small.png", 8, 1);
        flagSmallWidth = flagSmallSprite.getWidth();
        flagSmallHeight = flagSmallSprite.getHeight();
        
        blankFlagImage = ResourceLoader.loadImage("/vlajka-blank.png");
        
        menu4Sprite = ResourceLoader.loadSprite("/ui-menu4.png", 2, 1);
        menu4Width = menu4Sprite.getWidth();
        menu4Height = menu4Sprite.getHeight();
        
        menu7Image = ResourceLoader.loadImage("/ui-menu7.png");
        menu7Width = menu7Image.getWidth();
        menu7Height = menu7Image.getHeight();
        
        buttonsSprite = ResourceLoader.loadSprite("/ui-buttons.png", 16, 1);
        buttonsWidth = buttonsSprite.getWidth();
        buttonsHeight = buttonsSprite.getHeight();
        // Two pixels of padding above and below the buttons, matching the +2 offset used when
        // drawing them.
        buttonsRowHeight = buttonsHeight + 4;
        // Top of the button bar; the hit tests compare against it.
        buttonsY = ScreenConfig.fullHeight - buttonsRowHeight;
        
        if(ScreenConfig.fullWidth == 128)
        {
            gridRows = 6;
            gridCols = 15;
        } else
        {
            gridRows = 6;
            gridCols = 12;
        }
        
        // Centres the grid: 12 tiles of 16 pixels on a 240 screen give (240 - 192) >> 1 = 24.
        gridX = (ScreenConfig.fullWidth - (gridCols*hlaskaWidth))>>1;
        gridY = (ScreenConfig.fullHeight - (gridRows*hlaskaHeight))>>1;
        
        // These run after every image above has been loaded.
        MenuResources.init();
        FontRenderer.init();
    }
    
    /**
     * Writes into the array passed to setMenuItems or setMenuImage, which is the caller's own
     * array. It leaves the centring cached in itemXs unchanged, so the new text is positioned for
     * the width of the old one.
     */
    public static void setOptionText(int index, String s)
    {
        menuItems[index] = s;
    }
    
    /**
     * Index of the highlighted item; each menu layout resets it to 0.
     */
    private static int selectedIndex = 0;
    public static void nextOption()
    {
        // Clamps at the last item instead of wrapping; with no items this sets -1.
        if(++selectedIndex >= itemCount )
            selectedIndex = itemCount - 1;
    }
    
    public static void prevOption()
    {
        // Clamps at the first item instead of wrapping.
        if(--selectedIndex < 0)
            selectedIndex = 0;
    }
    
    public static int getSelectedOption()
    {
        return selectedIndex;
    }
    
    private static Vector messageLines = new Vector();
    private static int messageLineCount, messageXs[];
    /**
     * Wraps for the full screen width in font 3, the font drawMessage draws with, and centres each
     * line in that font.
     */
    private static void setMessage(String text)
    {
        // The old Vector is emptied before it is replaced by the one wrapText returns.
        messageLines.setSize(0);
        messageLines = wrapText(text, ScreenConfig.fullWidth, 3);
        messageLineCount = messageLines.size();
        // A fresh array sized to the new line count, holding one centred x per line.
        messageXs = new int[messageLineCount];
        for(int j=0; j<messageLineCount; j++)
        {
            messageXs[j] = (ScreenConfig.fullWidth-FontRenderer.stringWidth((String)messageLines.elementAt(j), 3))>>1;
        }
    }
    
    private static int getMessageHeight()
    {
        // Total height in font 3: 2 lines of 14 give 28.
        return messageLineCount*FontRenderer.getHeight(3);
    }
    
    private static void drawMessage(int messageY, Graphics g)
    {
        for(int j=0; j<messageLineCount; j++)
        {
            // Lines are stacked one font-3 height apart, starting at messageY.
            FontRenderer.drawString(g, messageXs[j], messageY, (String)messageLines.elementAt(j), 3);
            messageY+=FontRenderer.getHeight(3);
        }
    }
    
    /**
     * Layout of the current menu or message box, written by setMenuItems, setMenuImage and
     * setMessage and read by the draw and hit-test methods.
     */
    private static String menuTitle;
    private static Image menuImage;
    private static int menuX, menuStartY, menuWidth, menuHeightTotal;
    private static int itemHeight, itemCount, totalItemsHeight;
    private static String[] menuItems = new String[10];
    private static int[] itemXs = new int[10];
    
    private static int textY;
    private static int menuTopY, itemSpacing, itemTextOffsetY, menuTextHeight;
    private static int lineGap;
    
    public static Image menuImage8;
    
    /**
     * Lays out a menu with a wrapped text header and items stacked below it. With 30-pixel item
     * sprites the spacing is 3, a 2-line header of 14-pixel lines gives menuTextHeight 28 + 12 =
     * 40, and 3 items give menuHeightTotal 90 + 30 = 120. On a 320-pixel screen, menuTopY is (320
     * - 120 + 40) >> 1 = 120, less half the button row when centered. Items start at 132 and the
     * header text at 85. The two lineGap terms cancel. items may hold at most 10 entries, the size
     * of itemXs.
     */
    static void setMenuItems(String title, String[] items, boolean centered)
    {
        setMessage(title);
        
        menuImage = null;
        menuTitle = title;
        menuItems = items;
        itemTextOffsetY = (menu1Height-FontRenderer.getHeight(2))>>1;
        for(int y=0; y<menuItems.length; y++)
        {
            // Each item is centred across the full screen in font 2.
            itemXs[y] = (ScreenConfig.fullWidth-FontRenderer.stringWidth(menuItems[y], 2))>>1;
        }
        
        itemSpacing = menu1Height / 10;
        menuTextHeight = getMessageHeight() + (itemSpacing<<2);
        lineGap = 2;
        itemCount = menuItems.length;
        totalItemsHeight = menu1Height * itemCount + itemSpacing * (itemCount - 1);
        // Average pitch per item, used by getItemIndex. 3 items of 30 with a gap of 3 give 96 / 3 =
        // 32.
        itemHeight = totalItemsHeight / itemCount;
        menuWidth = ScreenConfig.fullWidth;
        menuHeightTotal = menu1Height * itemCount + itemSpacing * (itemCount + 7);
        menuTopY = ((ScreenConfig.fullHeight - menuHeightTotal - lineGap + menuTextHeight + lineGap) >> 1) - (centered ? buttonsRowHeight>>1 : 0);
        menuX = (ScreenConfig.fullWidth - menu1Width) >> 1;
        // Items begin four spacings below the top of the band.
        menuStartY = menuTopY + (itemSpacing<<2); 
        
        // A new menu starts with its first item selected.
        selectedIndex = 0;
        
        // Header text starts two spacings below the top of the header band, one pixel higher.
        textY = menuTopY - menuTextHeight + 2*itemSpacing - 1;
    }
    
    /**
     * Same layout as setMenuItems, with an image as the header instead of wrapped text.
     */
    static void setMenuImage(Image image, String[] items, boolean centered)
    {
        // The header is an image, so textY is not set, and drawMenuBackground skips drawMessage
        // because menuTitle is null.
        menuImage = image;
        menuTitle = null;
        menuItems = items;
        itemTextOffsetY = (menu1Height-FontRenderer.getHeight(2))>>1;
        for(int y=0; y<menuItems.length; y++)
        {
            itemXs[y] = (ScreenConfig.fullWidth-FontRenderer.stringWidth(menuItems[y], 2))>>1;
        }
        
        itemSpacing = menu1Height / 10;
        // The image gets only two spacings of padding, against four around a text header: a
        // 40-pixel image with spacing 3 gives 46.
        menuTextHeight = image.getHeight() + (itemSpacing<<1);
        lineGap = 2;
        itemCount = menuItems.length;
        totalItemsHeight = menu1Height * itemCount + itemSpacing * (itemCount - 1);
        itemHeight = totalItemsHeight / itemCount;
        menuWidth = ScreenConfig.fullWidth;
        menuHeightTotal = menu1Height * itemCount + itemSpacing * (itemCount + 7);
        menuTopY = ((ScreenConfig.fullHeight - menuHeightTotal - lineGap + menuTextHeight + lineGap) >> 1) - (centered ? buttonsRowHeight>>1 : 0);
        menuX = (ScreenConfig.fullWidth - menu1Width) >> 1;
        menuStartY = menuTopY + (itemSpacing<<2); 
        
        selectedIndex = 0;
    }
    
    /**
     * The fills overlap and later ones paint over earlier ones, so their order gives the banded
     * header and body edges. It needs setMenuItems or setMenuImage first.
     */
    static void drawMenuBackground(Graphics g)
    {
        // nadpis menu, nadpis items, hornyRectItems, dolnyRectItems
        g.setColor(0x5232E);
        // All four fills share one height. The first reaches lineGap below the others, so only its
        // bottom strip stays visible. The second shows as a lineGap strip above the header, the
        // third as the header band down to menuTopY, and the fourth covers the items band.
        g.fillRect(0, menuTopY+lineGap, menuWidth, menuHeightTotal);

        g.setColor(0x1D627B);
        g.fillRect(0, menuTopY-menuTextHeight-lineGap, menuWidth, menuHeightTotal);
        
        g.setColor(0x62C39);
        g.fillRect(0, (menuTopY-menuTextHeight), menuWidth, menuHeightTotal);

        g.setColor(0xB4057);
        g.fillRect(0, menuTopY, menuWidth, menuHeightTotal);
        
        for(int i = 0; i < itemCount; i++)
        {
            // Frame 1 marks the selected item.
            menu1Sprite.setFrame(i == selectedIndex ? 1 : 0);
            // Item i sits i item pitches below menuStartY: with 30-pixel items and spacing 3, item
            // 2 is at menuStartY + 66.
            menu1Sprite.setPosition(menuX, menuStartY + i * (menu1Height + itemSpacing));
            menu1Sprite.paint(g);

            FontRenderer.drawString(g, itemXs[i], (menuStartY + i * (menu1Height + itemSpacing)) + itemTextOffsetY, menuItems[i], 2);
        }
        
        if(menuImage != null)
        {
            // Centred in the header band, half a lineGap higher.
            g.drawImage(menuImage, ScreenConfig.fullWidth>>1, menuTopY-(menuTextHeight>>1)-(lineGap>>1), Graphics.HCENTER | Graphics.VCENTER);
        }
        
        if(menuTitle != null)
        {
            drawMessage(textY, g);
        }
    }
    
    /**
     * Sets up a text-only box of the given height with no items. The item fields keep the values
     * of the last menu, and drawMessageBackground draws this layout.
     */
    static void setMessage(String title, int height, boolean centered)
    {
        menuImage = null;
        
        menuTitle = title;
        setMessage(title);
        itemSpacing = menu1Height / 10;
        menuTextHeight = getMessageHeight() + (itemSpacing<<2);
        lineGap = 2;
        menuWidth = ScreenConfig.fullWidth;
        menuHeightTotal = height;
        menuTopY = ((ScreenConfig.fullHeight - menuHeightTotal - lineGap + menuTextHeight + lineGap) >> 1) - (centered ? buttonsRowHeight>>1 : 0);
        textY = menuTopY - menuTextHeight + 2*itemSpacing - 1;
    }
    
    static int getMenuHeaderY()
    {
        // Top of the header band.
        return menuTopY - menuTextHeight;
    }
    
    /**
     * Same bands and header as drawMenuBackground, without the item sprites.
     */
    static void drawMessageBackground(Graphics g)
    {
        // nadpis menu, nadpis items, hornyRectItems, dolnyRectItems
        g.setColor(0x5232E);
        g.fillRect(0, menuTopY+lineGap, menuWidth, menuHeightTotal);

        g.setColor(0x1D627B);
        g.fillRect(0, menuTopY-menuTextHeight-lineGap, menuWidth, menuHeightTotal);
        
        g.setColor(0x62C39);
        g.fillRect(0, (menuTopY-menuTextHeight), menuWidth, menuHeightTotal);

        g.setColor(0xB4057);
        g.fillRect(0, menuTopY, menuWidth, menuHeightTotal);
        
        if(menuImage != null)
        {
            g.drawImage(menuImage, ScreenConfig.fullWidth>>1, menuTopY-(menuTextHeight>>1)-(lineGap>>1), Graphics.HCENTER | Graphics.VCENTER);
        }
        
        if(menuTitle != null)
        {
            drawMessage(textY, g);
        }
    }
    
    static int getMenuBaseY()
    {
        return menuTopY;
    }
    
    /**
     * Sprite groups filled by loadPlayerSprites and cleared by releaseSprites.
     */
    public static Sprite strikeSprites[] = new Sprite[3];
    public static Sprite shotSprites[] = new Sprite[3];
    public static Sprite hitSprites[] = new Sprite[3];
    public static Sprite wicketSprites[] = new Sprite[4];
    public static Sprite ballSprites[] = new Sprite[5];
    public static int strikeWidth, strikeHeight;
    
    /**
     * Filled by loadGameImages only when dotSprite comes back null.
     */
    public static Sprite playerSprites[] = new Sprite[8];
    private static int playerSizes[][] = new int[8][2];
    public static int playerHalfSizes[][] = new int[8][2];
    public static Sprite dotSprite;
    public static int dotHalfWidth, dotHalfHeight;
    /**
     * readPal colours the batting, shot, hit and field sprites. paintPal colours the wicket and
     * ball sprites. This also builds the top bar and status panel, so GameData team names and
     * AppContext.texts must be ready.
     */
    public static void loadPlayerSprites(int readPal, int paintPal)
    {
        // Palette file names are built from the numbers: readPal 2 gives /2.pal.
        String s1 = "/"+readPal+".pal";
        String s2 = "/"+paintPal+".pal";
        
        strikeSprites[0] = ResourceLoader.loadPalettedSprite("/ss1.p", s1, 3, 1);
        strikeSprites[1] = ResourceLoader.loadPalettedSprite("/ss2.p", s1, 3, 1);
        strikeSprites[2] = ResourceLoader.loadPalettedSprite("/ss3.p", s1, 3, 1);
        
        shotSprites[0] = ResourceLoader.loadPalettedSprite("/ssh21.p", s1, 3, 1);
        shotSprites[1] = ResourceLoader.loadPalettedSprite("/ssh22.p", s1, 3, 1);
        shotSprites[2] = ResourceLoader.loadPalettedSprite("/ssh23.p", s1, 1, 1);
        
        fieldSprites[0] = ResourceLoader.loadPalettedSprite("/r1.p", s1, 3, 1);
        
        hitSprites[0] = ResourceLoader.loadPalettedSprite("/ssh11.p", s1, 3, 1);
        hitSprites[1] = ResourceLoader.loadPalettedSprite("/ssh12.p", s1, 3, 1);
        hitSprites[2] = ResourceLoader.loadPalettedSprite("/ssh13.p", s1, 1, 1);
        
        wicketSprites[0] = ResourceLoader.loadPalettedSprite("/wk1.p", s2, 3, 1);
        wicketSprites[1] = ResourceLoader.loadPalettedSprite("/wk2.p", s2, 3, 1);
        wicketSprites[2] = ResourceLoader.loadPalettedSprite("/wk3.p", s2, 3, 1);
        wicketSprites[3] = ResourceLoader.loadPalettedSprite("/wk4.p", s2, 2, 1);
        
        ballSprites[0] = ResourceLoader.loadPalettedSprite("/b1.p", s2, 3, 1);
        ballSprites[1] = ResourceLoader.loadPalettedSprite("/b2.p", s2, 3, 1);
        ballSprites[2] = ResourceLoader.loadPalettedSprite("/b3.p", s2, 3, 1);
        ballSprites[3] = ResourceLoader.loadPalettedSprite("/b4.p", s2, 3, 1);
        ballSprites[4] = ResourceLoader.loadPalettedSprite("/b5.p", s2, 1, 1);
        
        // Sizes are read from the first sprite of each group.
        fieldWidth = fieldSprites[0].getWidth();
        fieldHeight = fieldSprites[0].getHeight();
        
        strikeWidth = strikeSprites[0].getWidth();
        strikeHeight = strikeSprites[0].getHeight();
        
        wicketSpriteWidth = wicketSprites[0].getWidth();
        
        ballSpriteWidth = ballSprites[0].getWidth();
        ballSpriteHeight = ballSprites[0].getHeight();
        
        if(ScreenConfig.fullWidth == 128)
        {
            // Fixed layout for 128-pixel-wide screens: a 23-pixel bar filled with one colour and
            // divided by white lines instead of tiles.
            backHeight = 23;
            Image pauseImage = ResourceLoader.loadImage("/ui-pause.png");
            topBarImage = Image.createImage(ScreenConfig.fullWidth, backHeight);
            Graphics g = topBarImage.getGraphics();
            g.setColor(0xB4057);
            g.fillRect(0, 0, ScreenConfig.fullWidth, backHeight);
            
            g.drawImage(pauseImage, topBarImage.getWidth()-pauseImage.getWidth()-1, topBarImage.getHeight()-pauseImage.getHeight()-1, 0);

            g.setColor(0xFFFFFF);
            
            // Score columns 18 wide follow the 22-pixel name column, so the dividers fall at 22,
            // 40, 58 and 76.
            scoreWidth = 18;
            scoreHeight = backHeight;
            scoreX2 = 23;
            scoreX3 = 23+scoreWidth;
            scoreX4 = 23+(scoreWidth*3);
            scoreY = 0;
            
            g.drawLine(22, 0, 22, backHeight);
            g.drawLine(22+(scoreWidth), 0, 22+(scoreWidth), backHeight);
            g.drawLine(22+((scoreWidth)<<1), 0, 22+(scoreWidth<<1), backHeight);
            g.drawLine(22+(scoreWidth*3), 0, 22+((scoreWidth)*3), backHeight);
            
            // Horizontal midlines split the name column, and the area right of 58, into two rows.
            g.drawLine(0, backHeight >>1, 22, backHeight >>1);
            g.drawLine(22+((scoreWidth)<<1), backHeight >>1, ScreenConfig.fullWidth, backHeight >>1);
            
            String s;
            int xt, yt;
            
            // This replaces the value set above, so scoreX4 ends as 58.
            scoreX4 = 22+((scoreWidth)<<1);
            scoreY2 = (ScreenConfig.fullHeight-backHeight) + (backHeight >>1);
            scoreY3 = (ScreenConfig.fullHeight-backHeight);
            // Here a row is half the bar: 23 >> 1 = 11 pixels.
            topBarHeight = backHeight >>1;
            {
                s = AppContext.texts.get("M_5");
                // Labels are centred in the 52 pixels right of the last divider: 106 - 54 = 52,
                // starting at 76.
                xt = ((106-(scoreWidth*3))-FontRenderer.stringWidth(s, 1))>>1;
                yt = 0;

                FontRenderer.drawString(g, 22+(scoreWidth*3)+xt, yt, s, 1);
            }
            
            {
                s = AppContext.texts.get("BALLS_ABB");
                xt = ((106-(scoreWidth*3))-FontRenderer.stringWidth(s, 1))>>1;
                yt = backHeight >>1;

                FontRenderer.drawString(g, 22+(scoreWidth*3)+xt, yt, s, 1);
            }
            {
                s = GameData.teamNames[GameData.homeTeam];
                // Team names are centred in the first 25 pixels.
                xt = (25-FontRenderer.stringWidth(s, 1))>>1;
                yt = 0;
                
                FontRenderer.drawString(g, xt, yt, s, 1);
            }
            {
                s = GameData.teamNames[GameData.awayTeam];
                xt = (25-FontRenderer.stringWidth(s, 1))>>1;
                yt = (backHeight>>1);
                
                FontRenderer.drawString(g, xt, yt, s, 1);
            }
        } else
        {
            buildTopBar();
        }
        
        // Runs after either branch has set backHeight.
        buildStatusBuffer();
    }
    
    /**
     * Drops the paletted sprites that loadPlayerSprites loads, both field sprite slots, and
     * requests a collection; the sizes and the top bar stay set.
     */
    public static void releaseSprites()
    {
        strikeSprites[0] = null;
        strikeSprites[1] = null;
        strikeSprites[2] = null;
        
        shotSprites[0] = null;
        shotSprites[1] = null;
        shotSprites[2] = null;
        
        hitSprites[0] = null;
        hitSprites[1] = null;
        hitSprites[2] = null;
        
        wicketSprites[0] = null;
        wicketSprites[1] = null;
        wicketSprites[2] = null;
        wicketSprites[3] = null;
        
        fieldSprites[0] = null;
        fieldSprites[1] = null;
        
        ballSprites[0] = null;
        ballSprites[1] = null;
        ballSprites[2] = null;
        ballSprites[3] = null;
        ballSprites[4] = null;
        
        System.gc();
    }
    
    /**
     * Item sprite whose frame 0 and frame 1 drawMenuBackground uses for unselected and selected
     * items.
     */
    private static Sprite menu1Sprite;
    private static int menu1Width, menu1Height;
    public static Image dressPal0Image, dressPal1Image;
    public static int dressWidth, dressHeight;
    public static Sprite flagSprite;
    public static int flagWidth, flagHeight;
    public static Sprite menu5Sprite;
    public static int menu5Width, menu5Height;
    public static Image menu2Image;
    private static Image menu3Image;
    public static int menu2Width, menu2Height, menu3Height;
    public static Sprite mincaSprite;
    public static int mincaWidth, mincaHeight;
    private static Sprite hlaskaSprite;
    private static int hlaskaWidth, hlaskaHeight;
    private static Sprite buttonsSprite;
    private static int buttonsWidth, buttonsHeight, buttonsRowHeight, buttonsY;
    public static Sprite buttonSmallSprite;
    public static int buttonSmallWidth, buttonSmallHeight;
    public static int buttonNumberOffsetX, buttonNumberOffsetY;
    public static Sprite buttonNumbersSprite;
    public static Sprite bigBlankSprite;
    public static int bigBlankWidth, bigBlankHeight;
    public static Sprite bigNum2Sprite;
    public static Sprite flagSmallSprite;
    public static int flagSmallWidth, flagSmallHeight;
    public static Image blankFlagImage;
    public static Sprite menu4Sprite;
    public static int menu4Width, menu4Height;
    public static Image menu7Image;
    public static int menu7Width, menu7Height;
    public static Sprite markerSprite, sideMarkerSprite;
    
    public static Image nadhod5Image;
    public static int nadhod5Width, nadhod5Height;
    public static Image nadhod1Image;
    public static int nadhod1Width, nadhod1Height;
    public static Sprite nadhod6Sprite;
    public static int nadhod6Width, nadhod6Height;
    public static Image nadhod2Image;
    public static int nadhod2Width, nadhod2Height;
    public static Image nadhod3Image;
    public static int nadhod3Width, nadhod3HalfWidth;
    public static int nadhod5HalfWidth;
    
    public static int umpireWidth,  umpireHeight;
    public static Image umpireImage;
    public static int wicketSpriteWidth,  ballSpriteWidth, ballSpriteHeight;
    
    public static Image miniImage;
    public static int miniWidth, miniHeight;
    public static int digitOffsetX, digitOffsetX2, digitOffsetY;
    public static Sprite mini3bSprite;
    public static int mini3bWidth, mini3bHeight;
    public static Sprite mini3aSprite;
    /**
     * Two slots, of which loadPlayerSprites fills only the first.
     */
    public static Sprite fieldSprites[] = new Sprite[2];
    
    private static int gridCols, gridRows;
    private static int gridX, gridY;
    
    static int getGridWidth()
    {
        // Grid size in pixels, from the tile counts set in loadMenuImages.
        return gridCols*hlaskaWidth;
    }
    
    static int getGridHeight()
    {
        return gridRows*hlaskaHeight;
    }
    
    static int getGridX()
    {
        return gridX;
    }
    
    static int getGridY()
    {
        return gridY;
    }
    
    /**
     * Panel set by setPanel and drawn by drawPanel.
     */
    private static int panelX, panelY, panelWidth, panelHeight;
    private static int tilesPerRow, tilesPerCol;
    static void setPanel(int x, int y, int width, int height)
    {
        // Whole tiles per row and column, with the remainder covered by the pinned right and
        // bottom edge tiles: 50 pixels with 16-pixel tiles give 3.
        tilesPerRow = width/hlaskaWidth;
        tilesPerCol = height/hlaskaHeight;
        panelX = x;
        panelY = y;
        panelWidth = width;
        panelHeight = height;
    }
    
    static void drawPanel(Graphics g)
    {
        // Row 0 uses frames 0 to 2 and the other rows use frames 3 to 5. The bottom row, with
        // frames 6 to 8, is then pinned to panelY + panelHeight - tile height. At 50 high with
        // 16-pixel tiles, rows land at 0, 16 and 32, and the bottom row at 34 overlaps the last
        // one.
        int paintY = panelY;
        for(int y=0; y<tilesPerCol; y++)
        {
            drawPanelRow(y == 0 ? 0 : 3, panelX, paintY, g);
            
            paintY+=hlaskaHeight;
        }
        
        drawPanelRow(6, panelX, panelY-hlaskaHeight+panelHeight, g);
    }
    
    private static void drawPanelRow(int start, int x, int y, Graphics g)
    {
        // Draws tilesPerRow tiles using frame start for the first and start + 1 for the rest, then
        // frame start + 2 at the right edge, so start picks one row of three frames.
        int paintX = x;
        
        for(int x2=0; x2<tilesPerRow; x2++)
        {
            // leftSide
            if(x2 == 0)
            {
                hlaskaSprite.setFrame(start);
            } else
            {
                hlaskaSprite.setFrame(start+1);
            }
            
            hlaskaSprite.setPosition(paintX, y);
            hlaskaSprite.paint(g);
            
            paintX+=hlaskaWidth;
        }
        
        hlaskaSprite.setFrame(start+2);
        // The right edge tile is pinned to x+panelWidth, so it may overlap the last tile drawn in
        // the loop.
        hlaskaSprite.setPosition(x+panelWidth-hlaskaWidth, y);
        hlaskaSprite.paint(g);
    }
    
    static int getPanelX()
    {
        return panelX;
    }
    
    static int getPanelY()
    {
        return panelY;
    }
    
    // Draws the 3x3 tile frame (corners, edges and middle) over the whole grid
    static void drawGrid(Graphics g)
    {
        // The frame is row * 3 + column of the frame sheet: corners 0, 2, 6 and 8; top, left,
        // right and bottom edges 1, 3, 5 and 7; and 4 elsewhere. The top edge is the fall-through
        // case at the end of the chain. Tiles go left to right, then down one row.
        int sx = gridX, sy = gridY;
        
        int frame = -1;
        for(int y=0; y<gridRows; y++)
        {
            for(int x=0; x<gridCols; x++)
            {
                if(x == 0 && y == 0) frame = 0; else
                if(x == (gridCols-1) && y == 0) frame = 2; else
                if(x == 0 && y == (gridRows-1)) frame = 6; else
                if(x != 0 && x != (gridCols-1) && y == (gridRows-1)) frame = 7; else
                if(x == (gridCols-1) && y == (gridRows-1)) frame = 8; else
                if(x == 0 && y > 0) frame = 3; else
                if(x != 0 && x != (gridCols-1) && y > 0) frame = 4; else
                if(x == (gridCols-1) && y > 0) frame = 5; else
                frame = 1;
                
                hlaskaSprite.setFrame(frame);
                hlaskaSprite.setPosition(sx, sy);
                hlaskaSprite.paint(g);
                
                sx+=hlaskaWidth;
            }
            
            sy+=hlaskaHeight;
            sx = gridX;
        }
    }
    
    static boolean isInGrid(int x, int y)
    {
        // Strict bounds, so a point on the grid's outer edge counts as outside.
        if(x > gridX && x < gridX+(gridCols*hlaskaWidth) &&
            y > gridY && y < gridY+(gridRows*hlaskaHeight)) return true;
        else return false;
    }
    
    static void drawButtonBar(Graphics g, int left, int right)
    {
        // A negative value skips that button; with both negative, not even the bar background is
        // drawn.
        if(left < 0 && right < 0) return;
        
        g.setColor(0x5232E);
        g.fillRect(0, ScreenConfig.fullHeight-buttonsRowHeight, ScreenConfig.fullWidth, buttonsRowHeight);
        
        if(left >= 0)
        {
            buttonsSprite.setFrame(left);
            // Buttons sit 2 pixels in from the side and from the top of the bar.
            buttonsSprite.setPosition(2, ScreenConfig.fullHeight - buttonsRowHeight + 2);
            buttonsSprite.paint(g);
        }
        
        if(right >= 0)
        {
            buttonsSprite.setFrame(right);
            buttonsSprite.setPosition(ScreenConfig.fullWidth - buttonsWidth - 2, ScreenConfig.fullHeight - buttonsRowHeight + 2);
            buttonsSprite.paint(g);
        }
    }
    
    static void drawScrollArrows(Graphics g)
    {
        if(!canScroll)
            return;
        
        // At the top only frame 2 is drawn and at the bottom only frame 3, each centred; in
        // between, both sit side by side and meet at the screen centre.
        int hsize = ScreenConfig.fullWidth>>1;
        
        if(scrollIndex == 0)
        {
            int bx = (ScreenConfig.fullWidth - buttonsWidth)>>1;
            buttonsSprite.setFrame(2);
            buttonsSprite.setPosition(bx, ScreenConfig.fullHeight - buttonsRowHeight + 2);
            buttonsSprite.paint(g);
        } else
        if(scrollIndex == lineCount - visibleLineCount)
        {
            int bx = (ScreenConfig.fullWidth - buttonsWidth)>>1;
            buttonsSprite.setFrame(3);
            buttonsSprite.setPosition(bx, ScreenConfig.fullHeight - buttonsRowHeight + 2);
            buttonsSprite.paint(g);
        } else
        {
            buttonsSprite.setFrame(2);
            buttonsSprite.setPosition(hsize-buttonsWidth, ScreenConfig.fullHeight - buttonsRowHeight + 2);
            buttonsSprite.paint(g);
            
            buttonsSprite.setFrame(3);
            buttonsSprite.setPosition(hsize, ScreenConfig.fullHeight - buttonsRowHeight + 2);
            buttonsSprite.paint(g);
        }
    }
    
    static boolean isInMenuArea(int px, int py)
    {
        // Strict bounds over the whole item column, gaps included, from menuStartY down
        // totalItemsHeight.
        if(px > menuX && px < menuX+menu1Width && py > menuStartY && py < menuStartY + totalItemsHeight) return true;
        else return false;
    }
    
    static boolean isInMessageArea(int px, int py)
    {
        // Covers the full width and menuHeightTotal below menuTopY.
        if(px > 0 && px < 0+menuWidth && py > menuTopY && py < menuTopY+menuHeightTotal) return true;
        else return false;
    }
    
    static int getItemIndex(int py)
    {
        // Uses the average pitch from the menu layout: with menuStartY 132 and pitch 32, py 200
        // gives 68 / 32 = 2. Only the upper end is clamped. Integer division truncates toward
        // zero, so a py less than one pitch above menuStartY still gives 0, and higher ones give
        // negative values.
        int index = (py-menuStartY)/itemHeight;
        
        if(index > itemCount - 1)
            index = itemCount - 1;
            
        return index;    
    }
    
    public static boolean isNextButtonHit(int px, int py)
    {
        // Hit zone: the right 2 * buttonsWidth + 2 pixels, from one button height above the bar
        // top downward. With a 240 width and 30-pixel buttons, x counts from 178.
        if(px >= (ScreenConfig.fullWidth-(buttonsWidth<<1))-2 && py >= buttonsY-buttonsHeight) return true;
        else return false;
    }
    
    public static boolean isPrevButtonHit(int px, int py)
    {
        // Mirror zone on the left, up to 2 * buttonsWidth + 2, with the same height test.
        if(px <= (0+(buttonsWidth<<1))+2 && py >= buttonsY-buttonsHeight) return true;
        else return false;
    }
}
