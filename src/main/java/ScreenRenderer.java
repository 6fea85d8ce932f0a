import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The ScreenRenderer class is responsible for rendering the game's graphics
 * on the screen.
 * It contains methods for drawing various elements to the game canvas
 * such as the logo, title, menus, and gameplay elements.
 */
public class ScreenRenderer {

  private Image iwLogo;
  private Image ribesLogo;
  private Image titleImage;
  private Image back1Image;
  private Image back2Image;
  private Image babboImage;
  private Image babboUnImage;

  private Image fontImage;
  private Image fontImage1;

  private Image menuBack1Image;
  private Image menuBack2Image;
  private Image snowImage;

  private Image[] rollImages;
  private Image[] presImages;

  private Image livesImage;
  private Image gameOverImage;
  private int screenWidth;
  private int screenHeight;
  private int centerX;
  private int centerY;

  private GameCanvas canvas;

  private Random random = new Random();

  private SnowEffect snow;

  /**
   * Pixel widths of the four black bands of the level-end wipe; drawGame grows them and resetWipe
   * sets them back to zero.
   */
  public int wipeTop = 0;
  public int wipeBottom = 0;
  public int wipeLeft = 0;
  public int wipeRight = 0;

  /**
   * Constructor for ScreenRenderer class.
   * @param l_canvas The GameCanvas instance associated with this renderer
   */
  public ScreenRenderer(GameCanvas l_canvas) {
    // setting the declared canvas
    canvas = l_canvas;

    // calculating screen dimensions
    screenWidth = canvas.getWidth();
    screenHeight = canvas.getHeight();

    // calculating center coordinates of the screen
    centerX = screenWidth / 2;
    centerY = screenHeight / 2;

    // Sizes match the files loaded below, rolls0 to rolls3 and pres0 to pres4, so roller frames
    // must be 0..3 and present images 0..4.
    rollImages = new Image[4];
    presImages = new Image[5];

    // Loading stops at the first image that throws; that image and every field loaded after it
    // stay null.
    try {
      // creating default images
      iwLogo = Image.createImage("/iwlogo.png");
      ribesLogo = Image.createImage("/ribeslogo.png");
      titleImage = Image.createImage("/title.png");
      back1Image = Image.createImage("/back1.png");
      back2Image = Image.createImage("/back2.png");
      menuBack1Image = Image.createImage("/menuback1.png");
      menuBack2Image = Image.createImage("/menuback2.png");
      snowImage = Image.createImage("/snow.png");

      // creating rollImages and presImages arrays
      for (int i = 0; i < 4; i++) {
        rollImages[i] = Image.createImage("/rolls" + i + ".png");
      }
      for (int i = 0; i < 5; i++) {
        presImages[i] = Image.createImage("/pres" + i + ".png");
      }

      livesImage = Image.createImage("/lives.png");
      gameOverImage = Image.createImage("/gameover.png");
      fontImage = Image.createImage("/fonts.png");
      fontImage1 = Image.createImage("/fonts1.png");
      babboImage = Image.createImage("/babbo.png");
      babboUnImage = Image.createImage("/babbo_un.png");
    } catch (IOException e) {
    }

    // creating snow effect
    snow = new SnowEffect(snowImage, screenWidth, screenHeight, -1, 0, 0);
  }

  /**
   * drawGame only ever increases the wipe widths, so this must run before each new wipe.
   */
  public void resetWipe() {
    wipeTop = 0;
    wipeBottom = 0;
    wipeLeft = 0;
    wipeRight = 0;
  }

  /**
   * Draws the IW logo on the screen.
   * @param g The Graphics object used for drawing
   */
  public void drawIwLogo(Graphics g) {
    g.setColor(0xFFFFFF);
    g.fillRect(0, 0, screenWidth, screenHeight);
    // Subtracting half the image height centres it vertically; on a 240 px high screen an 80 px
    // logo gets its top at y = 80.
    g.drawImage(iwLogo, centerX, centerY - iwLogo.getHeight() / 2,
        Graphics.HCENTER | Graphics.TOP);
  }

  /**
   * Draws the Ribes logo on the screen.
   * @param g The Graphics object used for drawing
   */
  public void drawRibesLogo(Graphics g) {
    g.setColor(0xFFFFFF);
    g.fillRect(0, 0, screenWidth, screenHeight);
    g.drawImage(ribesLogo, centerX, centerY - ribesLogo.getHeight() / 2,
        Graphics.HCENTER | Graphics.TOP);
  }

  /**
   * Draws the game title on the screen.
   * @param g The Graphics object used for drawing
   */
  public void drawTitle(Graphics g) {
    g.setColor(0xFFFFFF);
    g.fillRect(0, 0, screenWidth, screenHeight);
    g.drawImage(titleImage, centerX, centerY - titleImage.getHeight() / 2,
        Graphics.HCENTER | Graphics.TOP);
  }

  /**
   * Draws the main menu on the screen.
   * @param g The Graphics object used for drawing
   */
  public void drawMainMenu(Graphics g) {
    // Snow is painted before the backgrounds, so it shows only where they do not cover it; update
    // moves it on for the next frame.
    snow.draw(g);
    snow.update();
    g.drawImage(menuBack1Image, 0, 0, Graphics.LEFT | Graphics.TOP);
    g.drawImage(menuBack2Image, 0, 104, Graphics.LEFT | Graphics.TOP);
    int l_x = 60;

    // drawing menu items
    drawText(g, l_x + 5, 20,
        canvas.settings.texts[canvas.settings.labelStart][canvas.settings.languageIndex],
        canvas.selectedItem == 0);
    drawText(g, l_x - 15, 20,
        canvas.settings.texts[canvas.settings.labelOptions][canvas.settings.languageIndex],
        canvas.selectedItem == 1);
    drawText(g, l_x - 35, 20,
        canvas.settings.texts[canvas.settings.labelCredits][canvas.settings.languageIndex],
        canvas.selectedItem == 2);
    drawText(g, l_x - 55, 20,
        canvas.settings.texts[canvas.settings.labelExit][canvas.settings.languageIndex],
        canvas.selectedItem == 3);
  }

  /**
   * Draws the options menu on the screen.
   * @param g The Graphics object used for drawing
   */
  public void drawOptionsMenu(Graphics g) {
    int l_x = 60;
    g.setColor(0xFFFFFF);
    g.fillRect(0, 0, screenWidth, screenHeight);
    g.setColor(255, 255, 255);

    // drawing options menu items
    drawText(g, l_x + 90, 20,
        canvas.settings.texts[canvas.settings.labelOptions][canvas.settings.languageIndex], false);

    // The sound item shows the current state: labelSoundOn when on, labelSoundOff when off.
    if (canvas.settings.soundOn) {
      drawText(g, l_x + 40, 20,
          canvas.settings.texts[canvas.settings.labelSoundOn][canvas.settings.languageIndex],
          canvas.selectedItem == 0);
    } else {
      drawText(g, l_x + 40, 20,
          canvas.settings.texts[canvas.settings.labelSoundOff][canvas.settings.languageIndex],
          canvas.selectedItem == 0);
    }

    // The language item shows the name of the language now selected.
    drawText(g, l_x + 20, 20, canvas.settings.languageNames[canvas.settings.languageIndex],
        canvas.selectedItem == 1);
    drawText(g, l_x + 0, 20,
        canvas.settings.texts[canvas.settings.labelExit][canvas.settings.languageIndex],
        canvas.selectedItem == 2);
  }

  /**
   * Draws the credits screen.
   * @param g The Graphics object used for drawing
   */
  public void drawCredits(Graphics g) {
    g.setColor(0xFFFFFF);
    g.fillRect(0, 0, screenWidth, screenHeight);
    int l_headX = 98;
    int l_x = 60;

    drawText(g, l_headX + 60, 2, "Credits", false);
    drawText(g, l_headX + 37, 2, "Programming", false);
    drawText(g, l_x + 55, 2, "Marco Neri", true);
    drawText(g, l_x + 30, 2, "Graphics", false);
    drawText(g, l_x + 10, 2, "Carlo Verdi", true);
    drawText(g, l_x - 15, 2, "Music", false);
    drawText(g, l_x - 35, 2, "Anna Neri", true);
    drawText(g, 0, 157,
        canvas.settings.texts[canvas.settings.labelExit][canvas.settings.languageIndex], false);
  }

  /**
   * Draws the game screen including the game board, player, sprites, and HUD.
   * @param g The Graphics object used for drawing
   */
  public void drawGame(Graphics g) {
    // While exitAsked is set, this screen shows the exit question (labelExit plus "?") with No at x
    // = 160 and Yes at x = 0 in place of the board.
    if (canvas.state.exitAsked) {
      g.setColor(0x000000);
      g.fillRect(0, 0, screenWidth, screenHeight);

      // drawing exit confirmation
      drawText(g, 80, 30,
          canvas.settings.texts[canvas.settings.labelExit][canvas.settings.languageIndex] + "?",
          true);
      drawText(g, 160, 160,
          canvas.settings.texts[canvas.settings.labelNo][canvas.settings.languageIndex], false);
      drawText(g, 0, 160,
          canvas.settings.texts[canvas.settings.labelYes][canvas.settings.languageIndex], false);
    } else {
      // Layers are painted back to front: snow, backgrounds, rollers, player, presents, scene,
      // HUD, then the wipe bands over everything.
      snow.draw(g);
      snow.update();
      g.drawImage(back1Image, 0, 0, Graphics.LEFT | Graphics.TOP);
      g.drawImage(back2Image, 0, 104, Graphics.LEFT | Graphics.TOP);

      drawRollers(g);

      drawPlayer(g);

      drawSprites(g);

      canvas.scene.draw(g, this, 0, 0);

      drawHud(g);
      // wipe animation:

      if (canvas.state.wipeActive) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, wipeTop);
        g.fillRect(0, screenHeight - wipeBottom, screenWidth, wipeBottom);

        g.fillRect(0, 0, wipeLeft, screenHeight);
        g.fillRect(screenWidth - wipeRight, 0, wipeRight, screenHeight);

        // Each band grows 8 px per frame and is clamped below at the edge of the board.
        wipeTop += 8;
        wipeBottom += 8;
        wipeLeft += 8;
        wipeRight += 8;

        // l_end stays true only when all four bands hit their limit this frame; any band still
        // growing clears it.
        boolean l_end = true;
        // With a 240 px high screen and wipeY 150, the bottom band stops at 240 - 175 = 65 px.
        if (wipeBottom > (screenHeight - (canvas.state.wipeY + 25))) {
          wipeBottom = screenHeight - (canvas.state.wipeY + 25);
        } else {
          l_end = false;
        }

        if (wipeRight > (screenWidth - (canvas.state.wipeX + 35))) {
          wipeRight = screenWidth - (canvas.state.wipeX + 35);
        } else {
          l_end = false;
        }

        // The left and top bands stop 5 px short of wipeX and wipeY.
        if (wipeLeft > (canvas.state.wipeX - 5)) {
          wipeLeft = canvas.state.wipeX - 5;
        } else {
          l_end = false;
        }

        if (wipeTop > (canvas.state.wipeY - 5))
          wipeTop = canvas.state.wipeY - 5;
        else
          l_end = false;

        if (l_end) {
          canvas.state.nextLevel();
        }
      }
    }
  }

  /**
   * Draws the player character on the screen.
   * @param g The Graphics object used for drawing
   */
  private void drawPlayer(Graphics g) {
    // Clipping to a 64 x 32 cell shows only one frame of the player image.
    g.setClip(canvas.state.playerX, canvas.state.playerY, 64, 32);
    // lane 0 shows the top row of babboImage, lane 2 babboUnImage, lane 1 a lower row of babboImage
    if (canvas.state.playerLane == 0) {
      g.drawImage(babboImage, canvas.state.playerX, canvas.state.playerY,
          Graphics.LEFT | Graphics.TOP);
    } else if (canvas.state.playerLane == 2) {
      g.drawImage(babboUnImage, canvas.state.playerX, canvas.state.playerY,
          Graphics.LEFT | Graphics.TOP);
    } else if (canvas.state.playerLane == 1) {
      // Shifting the image up 64 px brings its row at y 64..95 into the clip.
      g.drawImage(babboImage, canvas.state.playerX,
          canvas.state.playerY - 64,
          Graphics.LEFT | Graphics.TOP);
    }
    // Later drawing expects the full-screen clip again.
    g.setClip(0, 0, screenWidth, screenHeight);
  }

  /**
   * Draws all active sprites (presents) on the screen.
   * @param g The Graphics object used for drawing
   */
  private void drawSprites(Graphics g) {
    // drawing sprites (10 slots)
    for (int i = 0; i < 10; i++) {
      // Exactly 10 slots are scanned, so sprites must hold at least 10 entries.
      if (canvas.state.sprites[i].active != 0) {
        g.drawImage(presImages[canvas.state.sprites[i].image], canvas.state.sprites[i].x,
            canvas.state.sprites[i].y, Graphics.LEFT | Graphics.TOP);
      }
    }

    // Held presents sit 32 px lower in lane 2 and 5 px further left in lane 1.
    int l_offsetY = 0;
    int l_offsetX = 0;
    if (canvas.state.playerLane == 2)
      l_offsetY = 32;
    if (canvas.state.playerLane == 1)
      l_offsetX = -5;

    // handling presents being held
    if (canvas.state.heldCount == 5) {
      // nextInt() % 2 gives -1, 0 or 1, so a full stack of 5 jitters by up to one pixel each
      // frame.
      l_offsetY += random.nextInt() % 2;
    }

    // drawing presents being held
    for (int i = 0; i < canvas.state.heldCount; i++) {
      // Held presents start 33 px right of the player and step 11 px; the third one (i = 2) is at
      // playerX + 55.
      g.drawImage(presImages[canvas.state.heldPresents[i].image],
          canvas.state.playerX + 33 + (i * 11) + l_offsetX,
          canvas.state.playerY - 20 + bobOffset(i, canvas.state.playerLane == 2) + l_offsetY,
          Graphics.LEFT | Graphics.TOP);
    }

    // Collected presents go at fixed screen positions from x = 85, 8 px apart.
    for (int i = 0; i < canvas.state.presentCount; i++) {
      g.drawImage(presImages[canvas.state.presents[i].image],
          85 + (i * 8),
          190 + bobOffset(i, true),
          Graphics.LEFT | Graphics.TOP);
    }
  }

  /**
   * Calculates a vertical offset for animating items based on their index.
   * @param i The index of the item
   * @param l_inverse Whether to invert the animation pattern
   * @return The vertical offset in pixels
   */
  private int bobOffset(int i, boolean l_inverse) {
    // Neighbouring items bob in opposite directions: even indexes get +3 and odd -3 when inverted,
    // the reverse otherwise.
    if (i % 2 == 0) {
      if (l_inverse) {
        return 3;
      } else {
        return -3;
      }
    } else {
      if (l_inverse) {
        return -3;
      } else {
        return 3;
      }
    }
  }

  /**
   * Draws heads-up display elements like lives and current score.
   * @param g The Graphics object used for drawing
   */
  private void drawHud(Graphics g) {

    // Each life is a 32 x 32 cell at the right edge; a lost life draws the image 32 px higher so
    // its second row shows in the cell.
    int l_xOff = screenWidth - 32;
    // drawing lives
    for (int i = 0; i < 3; i++) {
      g.setClip(l_xOff, i * 32, 32, 32);
      if (canvas.state.livesLeft < i + 1) {
        g.drawImage(livesImage, l_xOff, (i * 32) - 32,
            Graphics.LEFT | Graphics.TOP);
      } else {
        g.drawImage(livesImage, l_xOff, i * 32, Graphics.LEFT | Graphics.TOP);
      }
    }
    g.setClip(0, 0, screenWidth, screenHeight);

    // drawing current score
    drawText(g, 2, 2, "" + canvas.state.score, false);

    // displaying the level number when the player reaches a new level
    if (canvas.state.messageTimer > 1) {
      canvas.state.messageTimer--;

      g.setColor(0xFFFFFF);
      g.fillRect(centerX - 10, 0, 20, screenHeight);

      // The level shown is levelSize - levelCounts[difficulty] + 1; levelSize 10 with a count of 8
      // reads "Level 3".
      int l_x = centerX - 8;

      // Level
      drawText(g, l_x, 70,
          canvas.settings.texts[canvas.settings.labelLevel][canvas.settings.languageIndex] + " "
              + (canvas.state.levelSize
                  - canvas.state.levelCounts[canvas.state.difficulty] + 1), true);
    }
  }

  /**
   * Draws the three roller columns.
   * @param g The Graphics object used for drawing
   */
  private void drawRollers(Graphics g) {
    // Column i is drawn GameState.BELT_ROLLERS[i] times, stacked upward 32 px apart from its y
    // position, all with the same roller frame.
    for (int i = 0; i < 3; i++) {
      for (int j = 0; j < GameState.BELT_ROLLERS[i]; j++) {
        g.drawImage(rollImages[canvas.state.rollers[i].frame],
            GameState.BELT_X[i],
            GameState.BELT_Y[i] - j * 32,
            Graphics.LEFT | Graphics.TOP);
      }
    }
  }

  /**
   * Draws the game over screen with final score.
   * @param g The Graphics object used for drawing
   */
  public void drawGameOver(Graphics g) {
    g.setColor(0x000000);
    g.fillRect(0, 0, screenWidth, screenHeight);
    g.drawImage(gameOverImage, centerX, centerY - gameOverImage.getHeight() / 2,
        Graphics.HCENTER | Graphics.TOP);

    drawText(g, 5 + 15, 15,
        canvas.settings.texts[canvas.settings.labelYourScore][canvas.settings.languageIndex],
        false);
    drawText(g, 5, 50, "" + canvas.state.score, false);
  }

  /**
   * Draws text using the game's bitmap font; the text runs along the y axis.
   * @param g The Graphics object used for drawing
   * @param l_x The x-coordinate for the text
   * @param l_y The y-coordinate where the text starts
   * @param l_text The text to draw
   * @param l_selected Whether the text should be drawn in selected style
   */
  public void drawText(Graphics g, int l_x, int l_y, String l_text, boolean l_selected) {
    int l_letter;
    // advance per glyph, indexed by character code - 33
    int l_increments[] = { 3, 6, 7, 9, 10, 10, 3, 6, 5, 7, 8, 3, 8, 3, 7, 7, 3,
        8, 8, 8, 8, 9, 6, 7, 7, 3, 3, 7, 8, 7,
        7, 9, 11, 10, 10, 9, 10, 9, 10, 8, 4, 10, 10, 9, 12, 11, 8, 8, 10, 10, 9, 9, 9,
        8, 11, 8, 7, 9, 7, 7, 4, 5, 15, 4, 6,
        7, 7, 8, 7, 6, 8, 7, 3, 4, 6, 3, 10, 7, 6, 7, 8, 6, 6, 4, 8, 6, 8, 7, 6, 7, 6, 4,
        5, 8 };

    int l_currentY = l_y;

    for (int loop = 0; loop < l_text.length(); loop++) {
      l_letter = l_text.charAt(loop) - 33;
      // A space draws nothing and advances 12 px.
      if (l_text.charAt(loop) != ' ') {
        g.setClip(l_x, l_currentY, 16, 16);

        if (l_selected) {
          // Glyphs are 16 px cells in one strip, stored in reverse, with the cell for character c
          // at strip x 1489 - 16 * (c - 33); 'A' sits at 977. The strip is shifted so that cell
          // lands in the clip.
          g.drawImage(fontImage1, l_x - (1505 - l_letter * 16)
              + 16, l_currentY,
              Graphics.LEFT | Graphics.TOP);
        } else {
          g.drawImage(fontImage, l_x - (1505 - l_letter * 16)
              + 16, l_currentY,
              Graphics.LEFT | Graphics.TOP);
        }
        // The advance depends on the glyph, so the text is proportional, not fixed-width.
        l_currentY += l_increments[l_letter];
      } else {
        l_currentY += 12;
      }
    }
    g.setClip(0, 0, screenWidth, screenHeight);
  }

  /**
   * Draws wrapped text across multiple lines.
   * @param l_g The Graphics object used for drawing
   */
  public void drawWrappedText(Graphics l_g) {
    int textLeft = 160;
    int lineHeight = 15;
    int lineLength = 22;
    int l_first = 0;
    int l_last;
    int l_x = 0, l_y = 0;

    l_g.setColor(0x000000);
    l_g.fillRect(0, 0, screenWidth, screenHeight);

    // Lines are columns placed 15 px apart, moving left from x = 160 + textOffset; with offset 0,
    // eleven lines fit (x = 160 down to 10) and the twelfth, at -5, is hidden.
    l_x = textLeft + canvas.state.textOffset;

    // Cleared each frame and set again only when a line falls at or past x = -5.
    canvas.state.textOverflow = false;

    while (true) {
      // Each line ends at the last space within lineLength characters of its start.
      l_last = canvas.state.infoText.lastIndexOf(' ', l_first + lineLength);

      if (l_last == -1)
        break;
      if (l_first > canvas.state.infoText.length())
        break;
      // A remainder shorter than lineLength is left for the final line below.
      if ((l_first + lineLength) > canvas.state.infoText
          .length())
        break;

      String textLine = canvas.state.infoText.substring(l_first, l_last);

      l_y = 5;
      if (l_x > -5) {
        drawText(l_g, l_x, l_y, textLine, false);
      } else {
        canvas.state.textOverflow = true;
      }

      // Step past the space so the next line does not start with it.
      l_last++;
      l_first = l_last;
      l_x -= lineHeight;
    }

    String textLine = canvas.state.infoText.substring(l_first, canvas.state.infoText.length());

    l_y = 5;
    if (l_x > -5) {
      drawText(l_g, l_x, l_y, textLine, false);
    } else {
      canvas.state.textOverflow = true;
    }
  }

  /**
   * Draws the difficulty menu on the screen.
   * @param g The Graphics object used for drawing
   */
  public void drawDifficultyMenu(Graphics g) {
    snow.draw(g);
    snow.update();
    g.drawImage(menuBack1Image, 0, 0, Graphics.LEFT | Graphics.TOP);
    g.drawImage(menuBack2Image, 0, 104, Graphics.LEFT | Graphics.TOP);
    int l_x = 60;

    // The title column is never highlighted; selectedItem 0..2 maps to easy, medium and hard.
    drawText(g, l_x + 5, 15,
        canvas.settings.texts[canvas.settings.labelDifficulty][canvas.settings.languageIndex],
        false);
    drawText(g, l_x - 15, 15,
        canvas.settings.texts[canvas.settings.labelEasy][canvas.settings.languageIndex],
        canvas.selectedItem == 0);
    drawText(g, l_x - 35, 15,
        canvas.settings.texts[canvas.settings.labelMedium][canvas.settings.languageIndex],
        canvas.selectedItem == 1);
    drawText(g, l_x - 55, 15,
        canvas.settings.texts[canvas.settings.labelHard][canvas.settings.languageIndex],
        canvas.selectedItem == 2);
  }
}
