/*
 * Runs one playable track. onEnter loads a level layout, turns each row into a chain of Edge
 * pieces joined end to start, and places flags, obstacles, beacons, signals or collectible stars
 * depending on mode. Each frame, update finds the edge under the player, applies up/down tilt and
 * advances the Player. render draws the background, track and props, tests obstacle hits and star
 * pickups, and at the track end either loops the player back or ends the level. The static state
 * byte steers both frame methods, and the key handlers set static flags that they read.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GameScene extends Screen {
    private int menuIndex;
    /**
     * Four entries, matching the 0..3 wrap of menuIndex and the four row fills in render; entry 2
     * is rewritten each paused frame to show the sound setting.
     */
    private String[] menuItems = {
            "Resume", "Restart", "Sound Off", "Main Menu"
    };
    public static Vehicle vehicle;
    /**
     * Indexes the Background colors and the star tables; update advances it up to 3 before handing
     * over to the score screen.
     */
    public static int level = 0;
    private int frameCount;
    static Hud hud;
    Player player;
    private Camera camera;
    Edge currentSegment;
    private Edge previousSegment;
    /**
     * Holds one Edge[] per layout row, in track order, each starting where the previous one ended.
     */
    private Vector segments;

    private Background background;

    public static byte mode;
    /**
     * Values used here: 0 playing, 1 set on an obstacle hit, 2 and 6 stop updates, 3 switches to
     * the score screen, 4 counts frames before the next level, and 5 is set once the last level is
     * passed.
     */
    public static byte state;
    /**
     * Rows of {piece type, length, parameter} read in onEnter; each row yields one Edge[] in
     * segments.
     */
    private static int[][] layout;
    private static int[][] starPositions;
    public static Flag[] flags;
    private static Signal[] signals;
    private static Beacon[] beacons;
    private Obstacle[] obstacles;
    private Star[] stars;

    /**
     * Kept within -100..100 by update; render eases it toward zero while the player is airborne.
     */
    static int tilt = 0;
    private int deadTimer;

    // Input State
    public static boolean rightHeld = false;
    public static boolean leftHeld = false;
    public static boolean upHeld = false;
    public static boolean downHeld = false;
    public static boolean fireTapped = false;
    /**
     * Time of the last accepted fire tap, used to ignore taps that come less than a second apart.
     */
    private static long lastTapTime = 0;
    private static byte savedState; // Helper for pause menu
    /**
     * Takes the end x of the final edge of the final row; with no rows, elementAt(-1) throws.
     */
    public final int getTrackEnd() {
        Edge[] last = (Edge[]) segments.elementAt(segments.size() - 1);
        return (int) last[last.length - 1].end.x;
    }

    /**
     * Rebuilds the whole level from scratch, and is also how Restart and level advance reload. It
     * resets state to 0 along with the HUD, track, player at (160, 250), background, camera and
     * input flags.
     */
    public final void onEnter() {
        // Audio errors are swallowed so a missing or failing track never stops level setup.
        try {
            if (main.GameState.music != null) {
                main.GameState.music.release();
            }
            main.GameState.music = AudioLoader.load("/game.amr", "audio/amr");
            main.GameState.music.play();
        } catch (Exception e) {
        }

        // Only mode 0 always starts from level 0; other modes keep the level that update advanced.
        if (mode == 0) {
            level = 0;
        }

        state = 0;
        deadTimer = 0;
        int signalIndex = 0;
        tilt = 0;
        hud = new Hud();
        int obstacleIndex = 0; // Tracking index for obstacles array

        if (segments != null) {
            segments.removeAllElements();
            segments = null;
        }
        segments = new Vector();

        float startX = 100.0F;
        float startY = 60.0F;

        // Load Layout
        if (mode == 0) {
            layout = LevelLoader.load(mode, (byte) level);
            Hud.lives = 5; // Reset lives
        } else {
            layout = LevelLoader.load(mode, (byte) level);
             switch (level) {
                 case 0: starPositions = new int[][]{{800, 150}, {950, 150}, {1500, 100}, {2300,100}, {3500, 50}, {4800,150}, {4950,150}, {6500,100}, {7300,100}, {8500,50}}; break;
                 case 1: starPositions = new int[][]{{950, 150}, {1500, 50}, {2300,90}, {2800,150}, {3400, 150}, {4250,150}, {4700,100}, {5300,150}, {5800,180}, {6500,130}, {6900,100}, {7300,70}, {7800,150}, {8500,70}, {9100,30}}; break;
                 case 2: starPositions = new int[][]{{950, 150}, {1500, 50}, {2300,90}, {2800,50}, {3400, 150}, {4250,150}, {4700,100}, {5300,150}, {5800,60}, {6500,130}, {6900,100}, {7300,70}, {7800,150}, {8500,70}, {9100,30}, {10500,70}, {11800,150}, {12500,130}, {13500,120}}; break;
                 case 3: starPositions = new int[][]{{950, 150}, {1500, 50}, {2300,90}, {2800,50}, {3400, 150}, {4250,150}, {4700,100}, {5300,150}, {5800,60}, {6500,130}, {6900,100}, {7300,70}, {7800,150}, {8500,70}, {9100,30}, {10500,70}, {11800,150}, {12500,130}, {13500,120}}; break;
                 default: starPositions = null; break;
             }
             Hud.lives = 5;
        }

        if (mode != 0) {
            // One Star per table entry; hud.total records how many can be collected.
            stars = new Star[starPositions.length];
            for (int i = 0; i < stars.length; i++) {
                stars[i] = new Star(starPositions[i][0], starPositions[i][1]);
            }
            hud.total = stars.length;
            vehicle = new Vehicle();

            // Lives are already set above
            if (level == 0) {
                // Score is cleared only on the first level, so it carries over as update reloads
                // levels 1 to 3.
                Hud.score = 0;
            }
        } else {
            // Mode 0 specific setup
            flags = new Flag[layout.length / 3 + 1];

            // Obstacle arrays
            obstacles = new Obstacle[15];
            // Fixed capacities: more matching rows than 15 obstacles or 30 signals would index
            // past the end and throw.
            beacons = new Beacon[15];
            signals = new Signal[30];

            Hud.score = 0;
        }

        // Generate Segments
        Edge[] prevSegments = null;

        // startX and startY carry each piece's end point into the next one, so the track stays
        // continuous.
        for (int i = 0; i < layout.length; i++) {
            byte t = (byte) layout[i][0];
            int len = layout[i][1];
            int param = layout[i][2];

            // Offsets
            float currentX = startX;
            float currentY = startY;

            // Create
            Edge[] current = null;
            switch (t) {
                case 0: // Straight
                  current = new Edge[1];
                   // Type 0 is flat and len*60 long. Types 1 and 2 span len*50 and change height
                   // by param*50; for example, type 1 with len 4 and param 2, starting at (100,
                   // 60), ends at (300, -40).
                   current[0] = Edge.create(currentX, currentY, len * 60 + currentX, param *0 + currentY);
                    break;
                case 1:
                    current = new Edge[1];
                    current[0] = Edge.create(currentX, currentY, len * 50 + currentX, param * -50 + currentY);
                    break;
                case 2:
                    current = new Edge[1];
                    current[0] = Edge.create(currentX, currentY, len * 50 + currentX, param * 50 + currentY);
                    break;
                case 10: // S Curve
                     // Curves 10 to 15 span 480 in x and end at the starting height; 16 and 17
                     // span 160 and end 50 above or below it, so they change the track's level.
                     current = Curve.create(new Point(currentX, currentY), new Point(currentX+160, currentY+40),
                      new Point(currentX+320, currentY-120),
                      new Point(currentX+480, currentY));
                    break;
                case 11: // S Curve
                    current = Curve.create(new Point(currentX, currentY), new Point(currentX + 160, currentY - 120), new Point(currentX + 320, currentY + 40), new Point(currentX + 480, currentY));
                    break;
                case 12:
                  current = Curve.create(new Point(currentX, currentY), new Point(currentX+240, currentY+150),
                    new Point(currentX+480, currentY )
                    );
                    break;
                case 13:
                    current = Curve.create(new Point(currentX, currentY), new Point(currentX + 240, currentY - 150), new Point(currentX + 480, currentY));
                    break;
                case 14: // M shape Curve
                  current = Curve.create(new Point(currentX, currentY),
                              new Point(currentX+160, currentY+100),
                              new Point(currentX+240, currentY-100),
                                new Point(currentX+320, currentY+100),
                              new Point(currentX+480, currentY)
                              );
                    break;
                case 15: // W shape Curve
                    current = Curve.create(new Point(currentX, currentY),
                            new Point(currentX + 160, currentY - 100),
                            new Point(currentX + 240, currentY + 100),
                            new Point(currentX + 320, currentY - 100),
                            new Point(currentX + 480, currentY));
                    break;
                case 16: // Slope Up
                  current = Curve.create(new Point(currentX, currentY),
                              new Point(currentX+80, currentY+70),
                              new Point(currentX+160, currentY+50)
                              );
                    break;
                case 17: // Slope Down
                   current = Curve.create(new Point(currentX, currentY),
                              new Point(currentX+80, currentY-70),
                              new Point(currentX+160, currentY-50)
                              );
                    break;
                case 18: // Straight, placed far below the track
                    current = new Edge[1];
                    // Type 18 ignores startY and lies at y -200; startY is not updated after it,
                    // so the next piece resumes at the height before this one.
                    current[0] = Edge.create(currentX, param * 0 - 200, len * 60 + currentX, param *0 - 200);
                    break;

            }

            // Add segments
            segments.addElement(current);
            startX = current[current.length - 1].end.x;

            // Obstacles and beacons on M and W curves
            if (obstacles != null) {

                // On rows of type 15 or 14 whose index is a multiple of 6, an obstacle goes at the
                // start of edge k. A beacon goes 250 left of edge 8's start, at the obstacle's
                // height. The curve must have more than k edges.
                if (layout[i][0] == 15) {
                  if(i%6==0){
                        int k=(i%2==0)?15:20;
                        obstacles[obstacleIndex] = new Obstacle((int)current[k].start.x, (int)current[k].start.y);
                        beacons[obstacleIndex] = new Beacon((int)current[8].start.x-250, (int)current[k].start.y);
                        obstacleIndex++;
                    }
                }
                if (layout[i][0] == 14) {
                    if(i%6==0){
                        int k=(i%2==0)?15:20;
                        obstacles[obstacleIndex] = new Obstacle((int)current[k].start.x, (int)current[k].start.y);
                        beacons[obstacleIndex] = new Beacon((int)current[8].start.x-250, (int)current[k].start.y);
                        obstacleIndex++;
                    }
                }
            }

            // Each type 18 row gets a signal 55 right of the previous row's first point, at that
            // point's height. If it is the first row, the signal keeps whatever position Signal's
            // constructor sets.
            if (layout[i][0] == 18) {
                if (signals != null) {
                    signals[signalIndex] = new Signal();
                    if (prevSegments != null) {
                        signals[signalIndex].x = (int) prevSegments[0].start.x + 55;
                        signals[signalIndex].y = (int) prevSegments[0].start.y;
                    }
                    signalIndex++;
                }
            } else {
                // Accumulate Y offset if not a step straight
                startY =  current[current.length - 1].end.y;
            }

            if(mode == 0 && flags != null) {
                if (i % 3 == 0) {
                    // The flag sits 25 to the right of the row's first point.
                    flags[i / 3] = new Flag();
                    flags[i / 3].x = (int) current[0].start.x + 25;
                }
            }

            prevSegments = current;

        }

        // Initialize Player at start
        player = new Player(160.0f, 250.0f, (byte) 1);
        background = new Background();

        camera = new Camera();

        // Reset Input
        rightHeld = false;
        leftHeld = false;
        upHeld = false;
        downHeld = false;
        fireTapped = false;
        // Zeroing lastTapTime lets the first fire tap of the new level through at once.
        lastTapTime = 0;
    }

    /**
     * Drops the level objects and resets level, mode and frameCount to 0, so a later onEnter runs
     * in mode 0 unless mode is set again.
     */
    public final void onExit() {

        segments = null;
        player = null;
        background = null;
        camera = null;
        hud = null;
        currentSegment = null;
        previousSegment = null;
        level = 0;
        frameCount = 0;
        mode = 0;
        layout = null;
        starPositions = null;
        flags = null;
        signals = null;
        beacons = null;
        obstacles = null;
        stars = null;
    }

    /**
     * States 2, 3, 4 and 6 return early; the others go on to the edge lookup and player update.
     */
    public final void update() {
        // Pause Logic
        if (state == 6) return; // Pausing stops updates

        // Check for score screen transition
        if (state == 3) {
            // The score is copied before switching; the score screen instance is created once and
            // reused.
            ScoreScreen.finalScore = Hud.score;
            if (main.GameState.scoreScreen == null) {
                main.GameState.scoreScreen = new unnamed.ScoreScreen();
            }
            GameCanvas.setScreen(main.GameState.scoreScreen);
            return;
        }

        if (state == 4) {
            tilt = 0;
            // deadTimer climbs once per frame, so the next level loads on the 16th frame in state
            // 4; onEnter then puts state back to 0.
            deadTimer++;
            if (deadTimer > 15) {
                level++;
                // Level 3 is the last; passing it ends the run at the score screen instead of
                // reloading.
                if (level > 3) {
                    // Transition to Score Screen
                    state = 5;
                    ScoreScreen.finalScore = Hud.score;
                    if (main.GameState.scoreScreen == null) {
                        main.GameState.scoreScreen = new unnamed.ScoreScreen();
                    }
                    GameCanvas.setScreen(main.GameState.scoreScreen);
                    return;
                }
                onEnter();
                deadTimer = 0;
            }
            return;
        }

        if (state == 2) return;

        // Rows whose x span excludes the player are skipped. Within a row the first edge covering
        // player x wins, and a later matching row overrides an earlier one. previousSegment takes
        // the old value on every match, so it equals currentSegment after one frame on the same
        // edge. With no match, both keep their last values.
        for (int i = 0; i < segments.size(); i++) {
            Edge[] s = (Edge[]) segments.elementAt(i);
            if (player.position.x < s[0].start.x || player.position.x > s[s.length - 1].end.x) continue;
            for (int k = 0; k < s.length; k++) {
                if (s[k].start.x <= player.position.x && s[k].end.x >= player.position.x) {
                    previousSegment = currentSegment;
                    currentSegment = s[k];
                    break;
                }
            }
        }
        // Holding up shifts the camera every frame but raises tilt by 5 only on even frames,
        // capped at 100; from 0 it reaches 100 after 40 frames. Down mirrors this toward -100.
        if (upHeld) {
            Camera.shift++;
            if (frameCount % 2 == 0) {
                tilt += 5;
                if (tilt > 100) tilt = 100;
            }
        }
        if (downHeld) {
            Camera.shift--;
            if (frameCount % 2 == 0) {
                tilt -= 5;
                if (tilt < -100) tilt = -100;
            }
        }
        // frameCount also paces the tilt-based camera shifting in render.
        frameCount++;

        player.update(currentSegment, previousSegment);

        // The camera follows the edge only while airState is 0.
        if (player.airState == 0) Camera.follow(currentSegment);
    }

    /**
     * Draws the frame for the current state and also runs game checks: obstacle hits, flag
     * passing, star pickups, track-end looping and level completion.
     */
    public final void render(Graphics graphics) {
        if (state == 6) {
           menuItems[2] = main.GameState.soundOn ? "Sound On" : "Sound Off";
           // The menu is anchored bottom-left, with its top at 360 - menuHeight. With font height
           // 18, rowHeight is 20 and menuHeight 80, so the rows start at y 280, 300, 320 and 340.
           int selected = menuIndex;
           String[] items = menuItems;
           TextRenderer font =  main.GameState.font;
           if (font != null && items != null && selected >= 0 && selected < items.length) {
              // Width starts at 180 and is replaced only when an item is wider than the widest
              // item found so far, taking that item's width; the menu is that width plus 10.
              int widest = 180;
              int widestIndex = 0;

              for(int i = 0; i < items.length; ++i) {
                 if (font.getWidth(items[widestIndex]) < font.getWidth(items[i])) {
                    widestIndex = i;
                    widest = font.getWidth(items[widestIndex]);
                 }
              }

              int rowHeight = font.getHeight() + 2;
              int menuWidth = widest + 10;
              int menuHeight = rowHeight * items.length;
              // Rows 0 and 2 get one fill color and rows 1 and 3 another; the selected row is then
              // painted over them.
              graphics.setColor(13421772);
              graphics.fillRect(0, 360 - menuHeight, menuWidth, rowHeight);
              graphics.fillRect(0, 360 - menuHeight + (rowHeight << 1), menuWidth, rowHeight);
              graphics.setColor(10790052);
              graphics.fillRect(0, 360 - menuHeight + rowHeight, menuWidth, rowHeight);
              graphics.fillRect(0, 360 - menuHeight + rowHeight * 3, menuWidth, rowHeight);
              graphics.setColor(4487133);
              graphics.fillRect(0, 360 - menuHeight + rowHeight * selected, menuWidth, rowHeight);
              graphics.setColor(16777215);
              graphics.setColor(0);
              graphics.drawRect(0, 360 - menuHeight, menuWidth, menuHeight);

              for(int i = 0; i < items.length; ++i) {
                 // Text y is the row top plus 11, minus half the Graphics font height, with anchor
                 // 20 (top-left).
                 font.drawText(graphics, items[i], 5, 360 - menuHeight + i * rowHeight + 1 + 10 - graphics.getFont().getHeight() / 2, 20);
              }
           }

           return;
        }

        // States 3 and 5 draw nothing and only zero tilt.
        if (state == 3) {
            tilt = 0;
            return;
        }

        if (state == 5) {
            tilt = 0;
            return;
        }

        main.Painter.fillBackground(graphics, 0);

        // In state 1, left and right input is dropped on every frame.
        if (state == 1) {
            rightHeld = false;
            leftHeld = false;
        }

        // Translating by grassOffset maps the player's x to screen x 45. For example, player x 500
        // gives -455, so world x 455..815 is visible.
        int grassOffset = -(int) player.position.x + 45;
        int skyOffset = 0;

        // skyOffset shifts the world vertically: y 250 gives 70 (also passed to the background), y
        // 0 gives -20, y -100 gives -75, and y 20..180 gives 0. Background speed is the negative
        // player velocity only in state 0, so scenery stops otherwise.
        if (player.position.y > 180.0f) {
            skyOffset = (int) player.position.y - 180;
            background.drawBackground(graphics, (state == 0) ? -player.velocity.x : 0, skyOffset);
        } else if (player.position.y < 20.0f && player.position.y > -75.0f) {
            skyOffset = (int) player.position.y - 20;
            background.drawBackground(graphics, (state == 0) ? -player.velocity.x : 0, 0);
        } else if (player.position.y <= -75.0f) {
            skyOffset = -75;
            background.drawBackground(graphics, (state == 0) ? -player.velocity.x : 0, 0);
        } else background.drawBackground(graphics, (state == 0) ? -player.velocity.x : 0, 0);

        graphics.translate(grassOffset, skyOffset);

        graphics.setColor(0xff0000);

        for (int i = 0; i < segments.size(); i++) {
            Edge[] s = (Edge[]) segments.elementAt(i);

            // Skip rows wholly outside the visible world x range, -grassOffset to 360 -
            // grassOffset.
            if (s[s.length - 1].end.x < -grassOffset || s[0].start.x > 360 - grassOffset) continue;

            for (int k = 0; k < s.length; k++) s[k].draw(graphics, grassOffset, skyOffset);
        }

        boolean farAboveTrack = false;

        if (player.airState == 1) {

            // farAboveTrack is true when the player's y exceeds the track's y at that x by more
            // than 30; it is passed to camera.render.
            farAboveTrack = currentSegment != null && (player.position.y > currentSegment.yAt(player.position.x) + 30);

            // While airborne with no up/down held and more than 10 above the track, tilt eases
            // toward 0 by 1 per frame. Camera.shift is nudged in tilt's direction every frameSkip
            // frames; for example, tilt 60 gives frameSkip 2, a shift on even frames.
            if (!downHeld && !upHeld && currentSegment != null && player.position.y > currentSegment.yAt(player.position.x) + 10) {
                int frameSkip = 0;

                // Larger tilt, either way, makes the shift happen on more frames.
                if (tilt >= 80) frameSkip = 1;
                else if (tilt > 50) frameSkip = 2;
                else if (tilt > 20) frameSkip = 3;
                else if (tilt > 0) frameSkip = 4;
                else if (tilt <= -80) frameSkip = 1;
                else if (tilt < -50) frameSkip = 2;
                else if (tilt < -20) frameSkip = 3;
                else if (tilt < 0) frameSkip = 4;

                // The else binds to the inner if, so the decrement is also limited to frames where
                // frameCount % frameSkip is 0.
                if (frameSkip != 0 && frameCount % frameSkip == 0) if (tilt > 0) Camera.shift++;
                else if (tilt < 0) Camera.shift--;
                if (tilt > 0) tilt -= 1;
                if (tilt < 0) tilt += 1;
            }
        }
        if (obstacles != null) {
            for (int i = 0; i < obstacles.length; i++) {
                if (obstacles[i] == null) continue;

                // The hit box is 30 by 30 around the obstacle, strict on all sides. A hit sets
                // state 1 and the camera death flag, and the test repeats on each drawn frame.
                if ((int) player.position.x > obstacles[i].x - 15 && (int) player.position.x < obstacles[i].x + 15 && (int) player.position.y > obstacles[i].y - 15 && (int) player.position.y < obstacles[i].y + 15) {
                    System.out.println("dead~~~");
                    state = 1; // Death State
                    Camera.deathFlag = 1;
                }
                // Obstacles are drawn with y flipped as 360 - y and centered (anchor 3).
                graphics.drawImage(Obstacle.image, obstacles[i].x, 360 - obstacles[i].y, 3);
            }
        }
        camera.render(graphics, (int) player.position.x, (int) player.position.y, farAboveTrack, player);
        if (signals != null) {
            for (int i = 0; i < signals.length; i++) {
                if (signals[i] == null) continue;
                // Signals are culled as 60 wide, and the shared image loads on first use.
                if (signals[i].x + 60 < -grassOffset || signals[i].x > 360 - grassOffset) continue;
                if (Signal.image == null) {
                    Signal.image = ImageUtil.loadImage("/Signal_1.png");
                }
                ImageUtil.drawImage(graphics, Signal.image, signals[i].x, 360 - signals[i].y - 20, 20);
            }
        }
        if(beacons!=null) {
            for (int i = 0; i < beacons.length; i++) {
                if (beacons[i] == null) continue;
                // Simple culling
                if (beacons[i].x + 60 < -grassOffset || beacons[i].x > 360 - grassOffset) continue;
                if (Beacon.image == null) {
                    Beacon.image = ImageUtil.loadImage("/Signal_2.png");
                }
                // Beacons are drawn bottom-aligned at y 360 regardless of their y field.
                ImageUtil.drawImage(graphics, Beacon.image, beacons[i].x, 360, 36);
            }
        }
        if(flags!=null) {
            for (int i = 0; i < flags.length; i++) {
                if (flags[i] == null) continue;
                if (flags[i].x + 22 < -grassOffset || flags[i].x > 360 - grassOffset) continue;
                // Both flag images reload if either one is missing.
                if (Flag.image == null || Flag.passedImage == null) {
                    Flag.image = ImageUtil.loadImage("/fr.png");
                    Flag.passedImage = ImageUtil.loadImage("/fb.png");
                }
                if (flags[i].passed) {
                    ImageUtil.drawImage(graphics, Flag.passedImage, flags[i].x, 345, 36);
                } else {
                    ImageUtil.drawImage(graphics, Flag.image, flags[i].x, 345, 36);
                }
                // Passing is marked after drawing, so the passed image shows from the next frame.
                if (player.position.x > flags[i].x) flags[i].passed = true;
            }
        }
        if(vehicle!=null) {
            // The sparks advance one step each frame and are recolored to the fixed tint.
            vehicle.sparks.update(1);
            vehicle.tint = 0xFFAA00;

            vehicle.sparks.color = vehicle.tint;
            vehicle.sparks.draw(graphics);

        }
        if (stars != null) {
            for (int i = 0; i < stars.length; i++) {
                Star starI = stars[i];
                // A star is picked up when its point lies strictly inside the 78-pixel square
                // whose corner is at Camera.cameraX, Camera.cameraY. Clearing active makes the
                // pickup happen only once.
                int leftX = Camera.cameraX;
                int topY = Camera.cameraY;
                int left = starI.x;
                int top = starI.y;

                int right = leftX + 78;
                int bottom = topY + 78;

                // Simple Box Collision
                boolean collision = starI.active && left > leftX && left < right && top > topY && top < bottom;

                if (collision) {
                    starI.active = false;
                    hud.advance(); // Update Score

                    // Trigger Burst Effect
                    // Spawn roughly at center of star
                    int cx = starI.x + 20;
                    int cy = starI.y - 20;
                    vehicle.sparks.setPosition(cx, cy);
                    vehicle.sparks.emit((byte) 1, 3, null);
                }


                // Draw Star
                int kx = starI.x;
                int ty = starI.y;
                if (Star.image == null) {
                    Star.image = ImageUtil.loadImage("/GoldenStar.png");
                }
                if (starI.active) {
                    // Stars use their raw y, unlike obstacles and signals drawn at 360 - y, and
                    // are no longer drawn once collected.
                    graphics.drawImage(Star.image, kx, ty, 3);
                }
            }
        }

        // Undo the world translation so the HUD draws in screen space.
        graphics.translate(-grassOffset, -skyOffset);

        Edge[] last = (Edge[]) segments.elementAt(segments.size() - 1);

        // The player cannot go left of x 100: it is put back at 130 with horizontal velocity and
        // acceleration zeroed.
        if (player.position.x < 100.0f) {
            if (mode == 1) {
                player.position.x = 130.0f;
                player.velocity.x = 0.0f;
                player.acceleration.x = 0.0f;
            } else {
                player.position.x = 130.0f;
                player.velocity.x = 0.0f;
                player.acceleration.x = 0.0f;
            }
        } else if (player.position.x > last[last.length - 1].end.x - 150.0f) {
            if (mode != 1) {
                for (int i = 0; i < flags.length; i++) {
                    if (flags[i] == null) continue;
                    flags[i].passed = false;
                }
                player.position.x = 100.0f;
                currentSegment = null;
                previousSegment = null;
            } else if (hud.stage > 0) {
                hud.showPanel(hud.levelUpType);
                state = 4;
            }
        }

        hud.draw(graphics);
        // The tap flag is cleared once per drawn frame, so one tap is not seen on later frames.
        fireTapped = false; // Reset input flag
    }

    /**
     * While paused, keys only move through and choose menu entries. Otherwise fire, right, left,
     * up, down and menu are tested in that order, and at most one applies.
     */
    public final void onKeyPressed(int keyCode) {
        if (state == 6) {
            if (KeyCodes.isUp(keyCode)) {
                menuIndex--;
                if (menuIndex < 0) menuIndex = 3; // Wrap around to bottom
            } else if (KeyCodes.isDown(keyCode)) {
                menuIndex++;
                if (menuIndex > 3) menuIndex = 0; // Wrap around to top
            }

            // SELECT / FIRE
            else if (KeyCodes.isFire(keyCode)) {
                switch (menuIndex) {
                    case 0: // Resume
                        // Resume returns to the state saved when pausing.
                        state = savedState;
                        menuIndex = 0;
                        break;
                    case 1: // Restart
                        // Restart rebuilds through onEnter, which sets state to 0 and so leaves
                        // the menu; menuIndex keeps its value.
                        onEnter();
                        break;
                    case 2: // Sound Toggle
                        main.GameState.soundOn = !main.GameState.soundOn;
                        // Turning sound off releases the music player; errors from release or play
                        // are ignored.
                        if (!main.GameState.soundOn) {
                            try {
                                main.GameState.music.release();
                            } catch (Exception e) {
                            }
                        } else {
                            try {
                                main.GameState.music.play();
                            } catch (Exception e) {
                            }
                        }
                        break;
                    case 3: // Main Menu
                        if (main.GameState.mainMenu == null) main.GameState.mainMenu = new MainMenuScreen();
                        GameCanvas.setScreen(main.GameState.mainMenu);
                        break;
                }
            }
            return;
        }

        if (KeyCodes.isFire(keyCode)) {
            // A tap counts only in state 0 and more than 1000 ms after the last accepted one.
            if (state == 0 && System.currentTimeMillis() - lastTapTime > 1000) {
                fireTapped = true;
                lastTapTime = System.currentTimeMillis();
            }
        }
        else if (KeyCodes.isRight(keyCode)) {
            rightHeld = true;
        }
        else if (KeyCodes.isLeft(keyCode)) {
            leftHeld = true;
        }
        else if (KeyCodes.isUp(keyCode)) {
            upHeld = true;
        } else if (KeyCodes.isDown(keyCode)) {
            downHeld = true;
        }
        // MENU (pause)
        else if (KeyCodes.isMenu(keyCode) && state != 6) {
            // savedState remembers what to return to on Resume.
            savedState = state;
            state = 6;
        }
    }

    /**
     * Only direction keys are tracked on release; fire is a one-shot flag, and pausing is left
     * through the menu.
     */
    public final void onKeyReleased(int keyCode) {
        if (KeyCodes.isRight(keyCode)) {
            rightHeld = false;
        } else if (KeyCodes.isLeft(keyCode)) {
            leftHeld = false;
        } else if (KeyCodes.isUp(keyCode)) {
            upHeld = false;
        } else if (KeyCodes.isDown(keyCode)) {
            downHeld = false;
        }
    }
}
