/*
 * Draws and drives the menu screens: an intro animation, the main menu, a settings list, a name
 * list, a high-score table, scrolling help and about text, and confirmation dialogs. One static
 * screenState code picks which paint routine paint calls and which branch handleKey runs.
 * handleKey changes screens only by assigning that code, and the next paint shows the new screen.
 * paint also keeps the shared MusicPlayer in step with GameConfig.musicOn on every frame.
 * handleKey returns 0 while the menu should stay up and a nonzero code when the caller must leave
 * it.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class MenuScreen {
    private static byte screenState; // main menu, options, help, about, etc.
    /**
     * Set only by openHiScores. While it is true, the score screen shows GameConfig.currentLevel
     * without arrows and with the menu soft key. paint clears it as soon as any other screen is
     * drawn.
     */
    private boolean justEntered;
    /**
     * The name list shows one row per entry in GameMidlet.girlNames, but only the first
     * unlockedCount rows are enabled.
     */
    private static final int nameCount = GameMidlet.girlNames.length;

    /**
     * Static, so the intro plays once per class load even when new MenuScreen objects are created.
     */
    private static boolean introDone = false; // intro finished?

    private static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private static final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    /**
     * Help and about scroll state. lineHeight is the small font height in pixels. scrollPos counts
     * steps of scrollStep pixels up to scrollMax. scrollDir (-1, 0 or 1) is added to scrollPos
     * once per painted frame while a key is held.
     */
    private int lineHeight, scrollLength, scrollDir;
    private int scrollStep = 5, scrollMax = 0, scrollPos = 0;

    /**
     * Set whenever helpText is replaced, so the next paintHelp rewraps the text and resets the
     * scroll.
     */
    private boolean needsLayout = true;

    /**
     * Both are filled by wrapText. For the about screen, lineCount also includes the rows taken by
     * the scroll image.
     */
    private int linesPerPage, lineCount;

    private String helpText;

    /**
     * Start index in helpText of each wrapped line, with lineStarts[lineCount] holding the text
     * length as the end of the last line. A text must wrap into fewer than 100 lines to fit.
     */
    private int[] lineStarts;

    /**
     * selected is the highlighted row on the current screen. levelIndex is the difficulty whose
     * scores the high-score screen shows, from 0 to 2.
     */
    private int selected, levelIndex;
    /**
     * Counts paint calls. The intro uses it as its animation clock and ends at frame 20.
     */
    private static int frameCount = 0;
    /**
     * Starts true, so pause does nothing until resume has been called once.
     */
    private boolean paused = true;
    private boolean hasSavedGame;
    /**
     * How many name rows can be chosen. It is refreshed from GameConfig.unlockedCounts whenever
     * the difficulty changes or the scores are reset.
     */
    private int unlockedCount;

    /**
     * Loaded by the first constructor and shared by all instances.
     */
    private static Image backgroundImage, logoImage, cursorImage, scrollImage;

    /**
     * Set to null for good when playback cannot start. After that, music toggles are ignored and
     * musicOn is forced off.
     */
    private static MusicPlayer musicPlayer = new MusicPlayer("/music.mid");
    /**
     * Chooses how drawScrollingText places an over-wide settings label: true after moving the
     * highlight, false after changing a value.
     */
    private boolean selectionMoved = false;
    /**
     * Shared horizontal scroll state for the one highlighted over-wide label: the pixel offset and
     * the direction, +1 or -1.
     */
    public static int textScrollOffset = 0;
    public static int textScrollDir = 1;
    /**
     * A highlighted label that differs from this one restarts the scroll at offset 0.
     */
    private static String lastScrollText = "";
    /**
     * Frames to wait before scrolling starts. handleKey sets it to 10 on each settings key press,
     * and drawScrollingText counts it down below zero.
     */
    private static int scrollDelay = 0;

    /**
     * Starts on the main menu with the first row highlighted. Images load only while
     * backgroundImage is still null, so later instances reuse them.
     */
    public MenuScreen(boolean hasSavedGame) {
        this.hasSavedGame = hasSavedGame;
        screenState = 18;
        selected = 0;
        levelIndex = 0;
        justEntered = false;
        // Must be set before the name list is shown, since it bounds the selection there.
        unlockedCount = GameConfig.unlockedCounts[GameConfig.difficulty];
        lineStarts = new int[100];
        try {
            if (backgroundImage == null) {
                backgroundImage = Image.createImage("/m");
                logoImage = Image.createImage("/m2");
                cursorImage = Image.createImage("/q");
                scrollImage = Image.createImage("/l");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the high-score screen from outside the menu. levelIndex is set to the difficulty, and
     * paintHiScores restores it after drawing the current level.
     */
    public final void openHiScores() {
        levelIndex = GameConfig.difficulty;
        justEntered = true;
        screenState = 13;
    }

    /**
     * Syncs music first. It stops the player if musicOn is off. If musicOn is on but nothing
     * plays, it tries play, then rewind, load and play again.
     */
    public final void paint(Graphics g) {
        if (musicPlayer != null) {
            if (musicPlayer.isPlaying() && !GameConfig.musicOn) {
                musicPlayer.stop();
            }
            if (!musicPlayer.isPlaying() && GameConfig.musicOn) {
                musicPlayer.play(-1);
                if (!musicPlayer.isPlaying()) {
                    musicPlayer.rewind();
                    musicPlayer.load();
                    musicPlayer.play(-1);
                    // give up on music if the player still cannot start
                    if (!musicPlayer.isPlaying()) {
                        musicPlayer.rewind();
                        musicPlayer = null;
                        GameConfig.musicOn = false;
                    }
                }
            }
        }
        frameCount++;
        if (!introDone) {
            paintIntro(g);
            return;
        }
        // The background is redrawn each frame to cover the previous screen before the current
        // state draws over it.
        g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Leaving the score screen ends openHiScores' entry mode, so reopening it from the main
        // menu shows the arrows.
        if (screenState != 13)
            justEntered = false;
        // States 12, 16 and 18 share paintMainMenu, 14 and 15 share paintHelp, and 17 and 19 share
        // the dialog. Any other value draws only the background.
        switch (screenState) {
            default:
                return;

            case 12:
            case 16:
            case 18:
                paintMainMenu(g);
                return;

            case 13:
                paintHiScores(g);
                return;

            case 14:
            case 15:
                paintHelp(g);
                return;

            case 17:
            case 19:
                paintDialog(g);
                break;
        }
    }

    /**
     * While frameCount is below 10, two white bands shrink toward the middle to uncover the
     * background. From 10 on, a clip starting at y=52 grows downward by screenHeight/20 per frame
     * to reveal the logo. For example, with screenHeight 160, frame 12 clips a band 16 pixels
     * tall. Frame 20 sets introDone, and the next paint shows the menus.
     */
    private void paintIntro(Graphics g) {
        if (frameCount < 10) {
            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, GameConfig.screenWidth, (GameConfig.screenHeight / 2 - (GameConfig.screenHeight / 20) * frameCount));
            g.fillRect(0, (GameConfig.screenHeight / 2 + 10 * frameCount), GameConfig.screenWidth, GameConfig.screenHeight);
        }
        else {
            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 52, GameConfig.screenWidth, (frameCount - 10) * (GameConfig.screenHeight / 20));
            // The logo's right edge sits 3 pixels past the screen edge.
            g.drawImage(logoImage, GameConfig.screenWidth + 3, 52, Graphics.TOP | Graphics.RIGHT);
        }
        if (frameCount == 20)
            introDone = true;
    }

    /**
     * Draws the rows for states 18, 12 and 16, the soft key labels, and the cursor at the
     * highlighted row.
     */
    private void paintMainMenu(Graphics g) {
        int lineSpacing = 15;
        g.drawImage(logoImage, GameConfig.screenWidth + 3, 52, Graphics.TOP | Graphics.RIGHT);
        g.setColor(0xffff00);
        String leftLabel = "";
        String rightLabel = "";
        switch (screenState) {
            default:
                break;

            case 18:
                // With the extra Continue row, six rows are squeezed into 12-pixel spacing instead
                // of 15.
                if (hasSavedGame)
                    lineSpacing = 12;
                // menuLabel shifts the index when there is no saved game, so row 0 then reads New
                // Game.
                for (int i = 0; i < (5 + (hasSavedGame ? 1 : 0)); i++)
                    drawMenuItem(g, menuLabel(i), 61 + lineSpacing * i, selected == i, true, GameConfig.screenWidth);

                rightLabel = GameMidlet.exitText;
                leftLabel = GameMidlet.selectText;
                break;

            case 12:
                // In settings, the title sits at y=61, and the three value rows start one 15-pixel
                // line lower, 7 pixels further down.
                drawMenuItem(g, GameMidlet.settingsText, 61, false, true, GameConfig.screenWidth);

                g.setFont(smallFont);
                for (int k = 0; k < 3; k++) {
                    String s2 = menuLabel(k);
                    int w = smallFont.stringWidth(s2);
                    // labels too wide for the column are scrolled horizontally
                    if (w > 82) {
                        if (selected == k) {
                            g.setColor(0, 0, 255);
                        } else {
                            g.setColor(4, 7, 137);
                        }
                        // The window is 77 pixels wide and ends 4 pixels from the right edge. The
                        // y subtracts 3 itself because drawScrollingText, unlike drawMenuItem,
                        // does not lift the text.
                        drawScrollingText(g, s2, (GameConfig.screenWidth - 77 - 4), (61 + (15 * (k + 1))) + 7 - 3, 77, Graphics.TOP | Graphics.LEFT, selected == k, selectionMoved);
                    } else {
                        drawMenuItem(g, s2, 61 + 15 * (k + 1) + 7, selected == k, true, GameConfig.screenWidth);
                    }
                }

                rightLabel = GameMidlet.doneText;
                leftLabel = GameMidlet.changeText;
                break;

            case 16:
                // Rows at or beyond unlockedCount are drawn grey as disabled.
                for (int j = 0; j < nameCount; j++)
                    drawMenuItem(g, menuLabel(j), 61 + lineSpacing * j, selected == j, j < unlockedCount, GameConfig.screenWidth);

                rightLabel = GameMidlet.backText;
                leftLabel = GameMidlet.selectText;
                break;
        }
        GameConfig.drawSoftKeys(g, rightLabel, leftLabel);

        // The logo is right-anchored at screenWidth+3, so the cursor lands 6 pixels left of the
        // logo's left edge.
        int arrowXPos = GameConfig.screenWidth - logoImage.getWidth();
        // Settings rows start one line plus half a line below the title. With spacing 15 and
        // selected 1, the offset is 15*2+7 = 37. Elsewhere it is the spacing times the row.
        int cursorOffset = screenState == 12 ? lineSpacing * (selected + 1) + lineSpacing / 2 : lineSpacing * selected;
        g.drawImage(cursorImage, arrowXPos - 3, 61 + cursorOffset, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws text clipped to a window width pixels wide at x. Highlighted text uses the static
     * scroll state, so only one label scrolls at a time. After the delay, the offset moves one
     * pixel per call. It turns back when fewer than width-1 pixels of text remain past it, or when
     * it drops below zero. The clip is reset to the full screen afterwards.
     */
    public static final void drawScrollingText(Graphics g, String text, int x, int y, int width, int anchor, boolean highlighted, boolean selectionMoved) {
        int textWidth = g.getFont().stringWidth(text);
        g.setClip(x, 0, width, GameConfig.screenHeight);

        if (!highlighted) {
            g.drawString(text, x, y, anchor);
        } else {
            if (!lastScrollText.equals(text)) {
                lastScrollText = text;
                textScrollOffset = 0;
                textScrollDir = 1;
            }

            if (scrollDelay-- < 0) {
                textScrollOffset += textScrollDir;
            }

            if (textScrollDir == 1) {
                // Example: text 100 pixels wide in a 77-pixel window reverses at offset 25, since
                // 100-25 < 76.
                if (textWidth - textScrollOffset < width - 1) {
                    textScrollDir = -1;
                }
            } else {
                if (textScrollOffset < 0) {
                    textScrollDir = 1;
                }
            }

            // After a move, the text starts at the window's left edge and slides left. Otherwise
            // it starts right-aligned, with its end at the window's right edge at offset 0, and
            // slides right.
            if (selectionMoved) {
                g.drawString(text, x - textScrollOffset, y, anchor);

            } else {
                g.drawString(text, x + textScrollOffset - (textWidth - width), y, anchor);
            }
        }

        g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
    }

    /**
     * Shows five high scores and the last score for levelIndex. When justEntered is set,
     * levelIndex is swapped for GameConfig.currentLevel for this frame only and then restored. The
     * arrows around the level name are left out in that case.
     */
    private void paintHiScores(Graphics g) {
        int savedLevel = 0;
        if (justEntered) {
            savedLevel = levelIndex;
            levelIndex = GameConfig.currentLevel;
        }
        Font smallBold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(smallBold);
        g.setColor(255, 255, 255);
        g.fillRect(5, 35, GameConfig.screenWidth - 10, 110);
        g.setColor(4, 7, 137);
        g.drawRect(5, 35, GameConfig.screenWidth - 10, 110);
        g.drawString(GameMidlet.hiScoresText, GameConfig.screenWidth / 2, 39, Graphics.TOP | Graphics.HCENTER);

        String levelText = !justEntered ? ("<<   " + GameMidlet.gridSizes[levelIndex] + "   >>") : GameMidlet.gridSizes[levelIndex];
        g.drawString(levelText, GameConfig.screenWidth / 2, 35 + smallBold.getHeight() + 4, Graphics.TOP | Graphics.HCENTER);

        g.setFont(smallFont);
        // Rows start below the title and the level line: 35 plus two font heights plus 6 pixels.
        int y = 35 + 2 * smallFont.getHeight() + 6;
        int lineHeight = smallFont.getHeight();
        for (int i = 0; i < 5; i++) {
            g.drawString((Integer.toString(i + 1) + "."), 20 + 1, y, Graphics.TOP | Graphics.LEFT);
            g.drawString(Integer.toString(GameConfig.highScores[levelIndex][i]), (GameConfig.screenWidth - 5 - 16 + 7), y, Graphics.TOP | Graphics.RIGHT);
            y += lineHeight;
        }
        y--;
        g.drawString(GameMidlet.lastGameText, 7, y, Graphics.TOP | Graphics.LEFT);
        g.drawString(Integer.toString(GameConfig.lastScores[levelIndex]), (GameConfig.screenWidth - 5 - 16 + 7), y, Graphics.TOP | Graphics.RIGHT);
        // Done shows while browsing, and the menu text shows after openHiScores.
        GameConfig.drawSoftKeys(g, !justEntered ? GameMidlet.doneText : GameMidlet.menuText, GameMidlet.resetText);

        if (justEntered)
            levelIndex = savedLevel;
    }

    /**
     * Draws the help (14) or about (15) page in a framed box with a scrollbar. The first paint
     * after opening wraps helpText and derives scrollMax. Each later frame draws from the stored
     * line starts and then applies scrollDir.
     */
    private void paintHelp(Graphics g) {
        if (needsLayout) {
            lineHeight = smallFont.getHeight();
            wrapText(smallFont, GameConfig.screenWidth - 16 - 10 - 4, 110);
            if (screenState == 15)
                lineCount += (scrollImage.getHeight() / lineHeight) + (scrollImage.getHeight() % lineHeight != 0 ? 1 : 0);
            // scrollMax is counted in steps. With 30 lines, 9 per page, 13-pixel lines and step 5,
            // it is (30-9+3)*13/5+5 = 67.
            scrollMax = (lineCount - linesPerPage + 3) * lineHeight / scrollStep + 5;
            scrollPos = 0;
            needsLayout = false;
        }
        g.setColor(255, 255, 255);
        g.fillRect(5, 35, GameConfig.screenWidth - 10, 110);
        g.setColor(4, 7, 137);
        g.drawRect(5, 35, GameConfig.screenWidth - 10, 110);

        g.setFont(boldFont);
        g.drawString(screenState == 14 ? GameMidlet.helpButtonText : GameMidlet.aboutButtonText, GameConfig.screenWidth / 2, 43, Graphics.TOP | Graphics.HCENTER);
        GameConfig.drawSoftKeys(g, GameMidlet.doneText, "");

        g.setColor(4, 7, 137);
        // The scrollbar takes one-based values: length scrollMax+1 and thumb position scrollPos+1.
        scrollLength = scrollMax + 1;
        int thumbPos = scrollPos + 1;
        drawScrollbar(g, (GameConfig.screenWidth - 5 - 8 - 2), 46, 6, 82, scrollLength, thumbPos);

        g.setFont(smallFont);
        int y = (43 + boldFont.getHeight() + 4);
        g.setClip(0, y - 2, GameConfig.screenWidth, lineHeight * (linesPerPage - 3) - 6);
        // For help, whole lines scrolled off are skipped by index, and the remainder shifts the
        // text up. Example: scrollPos 7 with step 5 and 13-pixel lines gives beginLine 2 and a
        // 9-pixel shift.
        int beginLine = scrollPos * scrollStep / lineHeight;
        int tweak = lineHeight;
        int endLine = linesPerPage - 2;
        // the about screen scrolls the image and all lines as one block
        if (screenState == 15) {
            g.drawImage(scrollImage, 9, y - scrollPos * scrollStep, Graphics.TOP | Graphics.LEFT);
            y += scrollImage.getHeight() + 3;
            // A modulus of 3000 makes the shift the full scroll distance for any scroll under 3000
            // pixels, so every line moves with the image instead of being skipped.
            tweak = 3000;
            beginLine = 0;
            endLine = lineCount - 1;
        }
        for (int i = 0; i < endLine; i++) {
            try {
                g.drawString(helpText.substring(lineStarts[beginLine + i], lineStarts[beginLine + i + 1]), 13, y + i * lineHeight - (scrollPos * scrollStep) % tweak, Graphics.TOP | Graphics.LEFT);
            } catch (Exception e) {
            }
        }
        // Applies the held direction once per frame, after drawing.
        scrollBy(scrollDir);
    }

    /**
     * Shared by states 17 and 19. They differ only in what handleKey does on the select key.
     */
    private void paintDialog(Graphics g) {
        Font smallBold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(smallBold);
        g.setColor(255, 255, 255);
        g.fillRect(10, 55, GameConfig.screenWidth - 20, 40);
        g.setColor(4, 7, 137);
        g.drawRect(10, 55, GameConfig.screenWidth - 20, 40);
        g.drawString(GameMidlet.sureText, GameConfig.screenWidth / 2, 75 - smallBold.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
        GameConfig.drawSoftKeys(g, GameMidlet.noText, GameMidlet.yesText);
    }

    /**
     * Returns the label of row i on the current screen, or null for an index outside that screen's
     * rows. On the main menu, i is shifted by one without a saved game, so Continue is never
     * produced then.
     */
    private String menuLabel(int i) {
        String s = null;
        switch (screenState) {
            case 18:
                switch (i + (!hasSavedGame ? 1 : 0)) {
                    default:
                        break;

                    case 0:
                        s = GameMidlet.continueText;
                        break;

                    case 1:
                        s = GameMidlet.newGameText;
                        break;

                    case 2:
                        s = GameMidlet.settingsText;
                        break;

                    case 3:
                        s = GameMidlet.hiScoresText;
                        break;

                    case 4:
                        s = GameMidlet.helpButtonText;
                        break;

                    case 5:
                        s = GameMidlet.aboutButtonText;
                        break;
                }
                break;

            case 12:
                switch (i) {
                    default:
                        break;

                    case 0:
                        // Each settings label joins a prefix and the current value, so it changes
                        // as soon as the value does.
                        s = GameMidlet.difficultyText + GameMidlet.gridSizes[GameConfig.difficulty];
                        break;

                    case 1:
                        s = GameMidlet.soundText + GameMidlet.onOffPair[GameConfig.musicOn ? 0 : 1];
                        break;

                    case 2:
                        s = GameMidlet.languageText + GameMidlet.languageCodes[GameConfig.languageIndex];
                        break;
                }
                break;

            case 16:
                // i must be below nameCount.
                s = GameMidlet.girlNames[i];
                break;
        }
        return s;
    }

    /**
     * Right-aligns text 4 pixels in from rightEdge in the small font and draws it 3 pixels above
     * y. Disabled rows are grey regardless of selection.
     */
    private void drawMenuItem(Graphics g, String text, int y, boolean selected, boolean enabled, int rightEdge) {
        g.setFont(smallFont);
        int x = rightEdge - 4 - smallFont.stringWidth(text);
        if (selected) {
            g.setColor(0, 0, 0xff);
        } else {
            g.setColor(4, 7, 137);
        }
        if (!enabled)
            g.setColor(0xaaaaaa);
        g.drawString(text, x, y - 3, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Clamps to 0..scrollMax with checks one step ahead. For example, from 67 with scrollMax 67, a
     * +1 step gives 68, and 69 > 67 resets it to 67.
     */
    private void scrollBy(int dir) {
        scrollPos += dir;
        if (scrollPos + dir > scrollMax)
            scrollPos = scrollMax;
        if (scrollPos + dir < 0)
            scrollPos = 0;
    }

    /**
     * Splits helpText into lines under w pixels and records each start in lineStarts; lineHeight
     * must already be set. spaceIndex sits one before the last break character (space, newline,
     * hyphen, full stop, @ or comma), so an overflowing line ends just after that character.
     */
    private void wrapText(Font f, int w, int h) {
        linesPerPage = h / lineHeight + 1;
        char[] chs = helpText.toCharArray();
        int spaceIndex = 1, numOfLines = 1, r = 0;
        lineStarts[0] = 0;
        for (; r < chs.length; r++) {
            if ((chs[r] == ' ') || (chs[r] == '\n') || (chs[r] == '-') || (chs[r] == '.') || (chs[r] == '@') || (chs[r] == ',')) {
                spaceIndex = r - 1;
            }
            int length;
            // A line ends when the text from its start through r reaches w pixels, or at a
            // newline.
            if (((length = f.stringWidth(helpText.substring(lineStarts[numOfLines - 1], r + 1))) >= w) || (chs[r] == '\n')) {
                // Example: a line starting at 0 with a space at index 9 gives spaceIndex 8, so the
                // next line starts at 10.
                if (spaceIndex + 2 > lineStarts[numOfLines - 1]) {
                    lineStarts[numOfLines] = spaceIndex + 2;
                } else {
                    // no break point on this line: break after the current word
                    while ((r < chs.length) && (chs[r] != ' ') && (chs[r] != '\n') && (chs[r] != '-') && (chs[r] != '.') && (chs[r] != '@') && (chs[r] != ',')) {
                        r++;
                    }
                    lineStarts[numOfLines] = r;
                }
                numOfLines++;
                // Newlines become spaces so they are not drawn, and the changed array replaces
                // helpText.
                if (r < chs.length && chs[r] == '\n')
                    chs[r] = ' ';
            }
        }
        lineCount = numOfLines;
        // Closes the last line at the text length.
        lineStarts[lineCount] = chs.length;
        helpText = new String(chs);
    }

    /**
     * Draws arrow triangles w pixels wide at both ends of an h-pixel track, plus a thumb placed at
     * (pos-1)/total of the free track. Example: h 82 gives barW 27, so with total 68 the thumb is
     * 82-55*67/68 = 28 pixels tall and moves 54 pixels from pos 1 to 68.
     */
    private void drawScrollbar(Graphics g, int x, int y, int w, int h, int total, int pos) {
        g.setColor(4, 7, 137);
        g.drawLine(x, y + w / 2, x + w, y + w / 2);
        g.drawLine(x, y + w / 2, x + w / 2, y);
        g.drawLine(x + w / 2, y, x + w, y + w / 2);
        g.drawLine(x, y + h + w / 2, x + w, y + h + w / 2);
        g.drawLine(x, y + h + w / 2, x + w / 2, y + h + w);
        g.drawLine(x + w / 2, y + h + w, x + w, y + h + w / 2);
        int barW = h / 3;
        g.drawRect(x, y + w / 2 + (h - barW) * (pos - 1) / total, w, h - (h - barW) * (total - 1) / total);
    }

    /**
     * Handles one key event. Only presses after the intro take effect; a release, or any event
     * during the intro, just stops help scrolling. Returns 4 after Continue, 3 after a name is
     * picked, 5 when state 17 is confirmed, and 0 otherwise.
     */
    public final int handleKey(int keyCode, int gameAction, boolean pressed) {
        if (pressed && introDone) {
            // The '*' key toggles music on any screen.
            if (keyCode == Canvas.KEY_STAR) {
                if (musicPlayer != null) {
                    GameConfig.musicOn = !GameConfig.musicOn;
                } else {
                    // Without a player, the setting stays off.
                    GameConfig.musicOn = false;
                }
                return 0;
            }
            switch (screenState) {
                default:
                    break;

                case 18:
                    // Select, 5 or fire activate the row, unless the key code equals the back key.
                    if ((keyCode == GameConfig.selectKey || keyCode == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE)
                            && keyCode != GameConfig.backKey) {
                        // Uses the same index shift as menuLabel, so the cases follow the label
                        // order Continue, New Game, Settings, High Scores, Help, About.
                        switch (selected + (!hasSavedGame ? 1 : 0)) {
                            case 0:
                                if (musicPlayer != null) {
                                    musicPlayer.stop();
                                }
                                return 4;

                            case 1:
                                // The name list opens on the last unlocked name.
                                selected = unlockedCount - 1;
                                screenState = 16;
                                break;
                            case 2:
                                // Restarts label scrolling in the mode used after moving the
                                // highlight.
                                textScrollOffset = 0;
                                selectionMoved = true;
                                selected = 0;
                                screenState = 12;
                                break;
                            case 3:
                                levelIndex = GameConfig.difficulty;
                                screenState = 13;
                                break;
                            case 4:
                                needsLayout = true;
                                helpText = GameMidlet.helpText;
                                screenState = 14;
                                break;

                            case 5:
                                needsLayout = true;
                                helpText = GameMidlet.aboutText;
                                screenState = 15;
                                break;
                        }
                    }
                    // Up and down wrap around the five or six rows.
                    if (keyCode == Canvas.KEY_NUM2 || gameAction == Canvas.UP) {
                        selected--;
                        if (selected < 0)
                            selected = 4 + (hasSavedGame ? 1 : 0);
                    }
                    if (keyCode == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN) {
                        selected++;
                        if (selected >= 5 + (hasSavedGame ? 1 : 0))
                            selected = 0;
                    }
                    // Back opens the confirmation dialog in state 17.
                    if (keyCode == GameConfig.backKey)
                        screenState = 17;
                    break;

                case 17:
                    if (keyCode == GameConfig.selectKey) {
                        if (musicPlayer != null) {
                            musicPlayer.stop();
                            musicPlayer.rewind();
                        }
                        return 5;
                    }
                    if (keyCode == GameConfig.backKey)
                        screenState = 18;
                    break;

                case 12:
                    // Any key in settings restarts label scrolling and delays it by 10 frames.
                    scrollDelay = 10;
                    textScrollOffset = 0;
                    if (keyCode == Canvas.KEY_NUM2 || gameAction == Canvas.UP) {
                        selectionMoved = true;
                        selected--;
                        if (selected < 0)
                            selected = 2;
                    }
                    if (keyCode == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN) {
                        selectionMoved = true;
                        selected++;
                        if (selected >= 3)
                            selected = 0;
                    }
                    if ((keyCode == Canvas.KEY_NUM6 || keyCode == GameConfig.selectKey || keyCode == Canvas.KEY_NUM5 || gameAction == Canvas.RIGHT || gameAction == Canvas.FIRE)
                            && keyCode != GameConfig.backKey) {
                        selectionMoved = false;
                        switch (selected) {
                            case 0:
                                // Difficulty cycles through 3 values and language through 5. The
                                // unlocked name count follows the difficulty, and
                                // GameMidlet.applyLanguage runs after each language change.
                                GameConfig.difficulty++;
                                if (GameConfig.difficulty >= 3)
                                    GameConfig.difficulty = 0;
                                unlockedCount = GameConfig.unlockedCounts[GameConfig.difficulty];
                                break;
                            case 1:
                                if (musicPlayer != null) {
                                    GameConfig.musicOn = !GameConfig.musicOn;
                                }
                                break;

                            case 2:
                                GameConfig.languageIndex++;
                                if (GameConfig.languageIndex >= 5)
                                    GameConfig.languageIndex = 0;
                                GameMidlet.applyLanguage();
                                break;
                        }
                    }
                    if (keyCode == Canvas.KEY_NUM4 || gameAction == Canvas.LEFT) {
                        selectionMoved = false;
                        switch (selected) {
                            case 0:
                                GameConfig.difficulty--;
                                if (GameConfig.difficulty < 0)
                                    GameConfig.difficulty = 2;
                                unlockedCount = GameConfig.unlockedCounts[GameConfig.difficulty];
                                break;

                            case 1:
                                if (musicPlayer != null) {
                                    GameConfig.musicOn = !GameConfig.musicOn;
                                }
                                break;

                            case 2:
                                GameConfig.languageIndex--;
                                if (GameConfig.languageIndex < 0)
                                    GameConfig.languageIndex = 4;
                                GameMidlet.applyLanguage();
                                break;
                        }
                    }
                    if (keyCode == GameConfig.backKey) {
                        // Back saves the settings and returns with Settings highlighted: row 2
                        // with Continue, 1 without.
                        selected = (hasSavedGame ? 2 : 1);
                        screenState = 18;
                        GameConfig.saveSettings();
                    }
                    break;

                case 16:
                    if ((keyCode == GameConfig.selectKey || keyCode == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE) && keyCode != GameConfig.backKey) {
                        if (musicPlayer != null) {
                            musicPlayer.stop();
                        }
                        // The highlighted row is stored before returning 3. Up and down stay
                        // within the unlocked rows.
                        GameConfig.selectedGirl = selected;
                        return 3;
                    }
                    if (keyCode == Canvas.KEY_NUM2 || gameAction == Canvas.UP) {
                        selected--;
                        if (selected < 0)
                            selected = unlockedCount - 1;
                    }
                    if (keyCode == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN) {
                        selected++;
                        if (selected >= unlockedCount)
                            selected = 0;
                    }
                    if (keyCode == GameConfig.backKey) {
                        // Back returns to the main menu on the New Game row.
                        selected = (hasSavedGame ? 1 : 0);
                        screenState = 18;
                    }
                    break;

                case 13:
                    // Left and right cycle levelIndex through 0..2, and select asks for
                    // confirmation in state 19.
                    if (keyCode == Canvas.KEY_NUM6 || gameAction == Canvas.RIGHT) {
                        levelIndex++;
                        if (levelIndex >= 3)
                            levelIndex = 0;
                    }
                    if (keyCode == GameConfig.selectKey)
                        screenState = 19;
                    if (keyCode == Canvas.KEY_NUM4 || gameAction == Canvas.LEFT) {
                        levelIndex--;
                        if (levelIndex < 0)
                            levelIndex = 2;
                    }
                    if (keyCode == GameConfig.backKey) {
                        selected = (hasSavedGame ? 3 : 2);
                        screenState = 18;
                    }
                    break;

                case 19:
                    if (keyCode == GameConfig.selectKey) {
                        // A confirmed reset also refreshes the unlocked name count. Both choices
                        // return to the score table.
                        GameConfig.resetScores();
                        unlockedCount = GameConfig.unlockedCounts[GameConfig.difficulty];
                        screenState = 13;
                    }
                    if (keyCode == GameConfig.backKey)
                        screenState = 13;
                    break;

                case 14:
                case 15:
                    // The direction stays in effect each frame until the key is released.
                    if (keyCode == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN)
                        scrollDir = 1;
                    if (keyCode == Canvas.KEY_NUM2 || gameAction == Canvas.UP)
                        scrollDir = -1;
                    if (keyCode == GameConfig.backKey) {
                        // Returns with the Help or About row highlighted. For example, About with
                        // a saved game gives 4+1 = 5.
                        selected = (hasSavedGame ? 4 : 3) + (screenState == 15 ? 1 : 0);
                        screenState = 18;
                    }
                    break;
            }
        }
        else {
            scrollDir = 0;
        }
        return 0;
    }

    /**
     * Stops held scrolling on every call. It stops and rewinds the music only when going from
     * running to paused; paint starts it again on its next call if musicOn is set.
     */
    public final void pause() {
        scrollDir = 0;
        if (paused) {
            return;
        } else {
            paused = true;
            if (musicPlayer != null) {
                musicPlayer.stop();
                musicPlayer.rewind();
            }
            return;
        }
    }

    /**
     * Only clears paused. Music restarts through paint, not here.
     */
    public final void resume() {
        if (!paused) {
            return;
        } else {
            paused = false;
            return;
        }
    }
}
