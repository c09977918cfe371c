/*
 * Runs the main menu. onEnter loads the images, sets the sound label and restarts the background
 * music. render draws the background, a blinking arrow at the selected row and, with sound on, a
 * volume bar. onKeyPressed moves the selection, changes sound and volume, or switches screens.
 * Target screens are created on first use and kept in GameState fields, so later visits reuse the
 * same instances, and the sound state and volume live in GameState as well.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.AppMIDlet;
import main.GameState;

/**
 * Menu with seven fixed entries; selectedIndex 0..6 picks the action in onKeyPressed and the arrow
 * row in render.
 */
public final class MainMenuScreen extends Screen {

    /**
     * Neither onExit nor onEnter resets this, so the menu reopens on the last chosen item.
     */
    private int selectedIndex;
    private Image menuBackground;
    private Image volumeBarEmpty;
    private Image volumeBarFull;
    private Image arrowIcon;
    private String[] menuItems;
    /**
     * Counts rendered frames and drives only the arrow blink.
     */
    private long frameCount;

    public final void onEnter() {
        menuBackground = ImageUtil.loadImage("/menu.png");
        // Index 2 is the sound entry, whose label follows GameState.soundOn at the moment the
        // screen is entered.
        menuItems = new String[]{"Start Game", "Instructions", "Sound Off", "Top Score", "Global Scorecard", "About Fugu", "Exit"};
        if (GameState.soundOn) {
            menuItems[2] = "Sound On";
        } else {
            menuItems[2] = "Sound Off";
        }
        volumeBarEmpty = ImageUtil.loadImage("/sound/vol0.png");
        volumeBarFull = ImageUtil.loadImage("/sound/vol1.png");
        arrowIcon = ImageUtil.loadImage("/arr.png");
        // Any previous player is stopped and dropped before a new one is loaded, so only the newly
        // loaded player is kept in GameState.music. Failures while loading or playing are
        // swallowed and leave the menu usable.
        try {
            if (GameState.music != null) {
                GameState.music.stop();
                GameState.music = null;
            }
            GameState.music = AudioLoader.load("/bg.amr", "audio/amr");
            if (GameState.soundOn) {
                GameState.music.play();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public final void onExit() {
        volumeBarEmpty = null;
        volumeBarFull = null;
        menuItems = null;
        menuBackground = null;
        arrowIcon = null;
        System.out.println("clean");
    }

    public final void update() {
    }

    public final void render(Graphics g) {
        ImageUtil.drawImage(g, menuBackground, 0, 0, 20);

        g.setColor(0x0000FF);
        // Integer division keeps the arrow shifted 2 px right for two frames and back for two:
        // frameCount 0-1 gives 2 and 2-3 gives 0. Rows are 33 px apart, so index 3 puts the arrow
        // at y = 217.
        int arrowBlink = (frameCount / 2) % 2 == 0 ? 2 : 0;
        ImageUtil.drawImage(g, arrowIcon, 40 + arrowBlink, 118 + selectedIndex * 33, 20);

        if (GameState.soundOn && GameState.volume > 0) {
            ImageUtil.drawImage(g, volumeBarEmpty, 30 + 180, 180, 20);
            // The clip exposes volume * 5 px of the full bar over the empty one: volume 4 shows 20
            // px and the maximum of 5 shows 25. The clip is then reset to the whole 360 x 360
            // area.
            g.setClip(39 + 180, 181, GameState.volume * 5, 20);
            ImageUtil.drawImage(g, volumeBarFull, 39 + 180, 181, 20);
            g.setClip(0, 0, 360, 360);
        }
        frameCount++;
    }

    public final void onKeyPressed(int key) {
        if (KeyCodes.isFire(key)) {
            if (selectedIndex == 0) {
                if (GameState.chooseModeScreen == null) {
                    GameState.chooseModeScreen = new ChooseModeScreen();
                }
                GameCanvas.setScreen(GameState.chooseModeScreen);
            } else if (selectedIndex == 1) {
                if (GameState.instructionsScreen == null) {
                    GameState.instructionsScreen = new InstructionsScreen();
                }
                GameCanvas.setScreen(GameState.instructionsScreen);
            } else if (selectedIndex == 2) {
                GameState.soundOn = !GameState.soundOn;
                if (GameState.soundOn) {
                    // Turning sound on resets volume to 4, not to the value before it was turned
                    // off, and starts the music again.
                    GameState.volume = 4;
                    try {
                        GameState.music.play();
                    } catch (Exception e) {
                        // ignore
                    }
                } else {
                    // Turning sound off sets the volume to 0 and stops the music. If no player
                    // exists, the NullPointerException is caught here.
                    GameState.volume = 0;
                    try {
                        GameState.music.stop();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            } else if (selectedIndex == 3) {
                if (GameState.topScoreScreen == null) {
                    GameState.topScoreScreen = new TopScoreScreen();
                }
                GameCanvas.setScreen(GameState.topScoreScreen);
            } else if (selectedIndex == 4) {
                if (GameState.gameScreen == null) {
                    GameState.gameScreen = new GameScreen();
                }
                // The game screen is set to mode 0 and reset before the leaderboard opens, and it
                // is created here if nothing has created it yet.
                GameState.gameScreen.setMode((byte) 0);
                GameState.gameScreen.reset();
                if (GameState.leaderboardScreen == null) {
                    GameState.leaderboardScreen = new LeaderboardScreen();
                }
                GameCanvas.setScreen(GameState.leaderboardScreen);
            } else if (selectedIndex == 5) {
                if (GameState.aboutScreen == null) {
                    GameState.aboutScreen = new AboutScreen();
                }
                GameCanvas.setScreen(GameState.aboutScreen);
            } else if (selectedIndex == 6) {
                AppMIDlet.exit();
            }
        } else if (KeyCodes.isUp(key)) {
            // Up and Down wrap around the seven entries: Up from 0 goes to 6, and Down from 6 goes
            // to 0.
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = 6;
            }
        } else if (KeyCodes.isDown(key)) {
            selectedIndex++;
            if (selectedIndex > 6) {
                selectedIndex = 0;
            }
        } else if (KeyCodes.isLeft(key)) {
            // Volume changes only while the sound entry is selected and stays within 0 to 5. The
            // music is stopped and restarted on every Left or Right press, whichever entry is
            // selected.
            if (selectedIndex == 2 && GameState.volume > 0) {
                GameState.volume--;
            }
            try {
                GameState.music.stop();
                GameState.music.play();
            } catch (Exception e) {
                // ignore
            }
        } else if (KeyCodes.isRight(key)) {
            if (selectedIndex == 2 && GameState.volume < 5) {
                GameState.volume++;
            }
            try {
                GameState.music.stop();
                GameState.music.play();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    public final void onKeyReleased(int key) {
    }
}
