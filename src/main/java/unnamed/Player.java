package unnamed;

/**
 * The boarder's ride. On the track the speed along it (velocity.value) grows with gravity along
 * the slope, with 6 held and shrinks with 4 held; 5 jumps. Where the track falls away faster than
 * the boarder follows (a crest, a jump, a chasm) it flies until it meets the track again, and the
 * landing is judged by the board's angle (Camera.shift) against the slope. While GameScene.state
 * is 1 the boarder lies crashed: after a short fall a life is lost and the ride goes on from a
 * safe place, or with no lives left the score screen follows the Game Over panel.
 */
public final class Player {

    static final float GRAVITY = 0.5f;
    static final float JUMP = 7.0f;
    /** Added to the speed each frame 6 is held, and taken off while 4 is held. */
    static final float PUSH = 0.35f;
    static final float BRAKE = 0.3f;
    static final float FRICTION = 0.99f;
    static final float MIN_SPEED = 3.0f;
    static final float MAX_SPEED = 12.0f;
    /** How far the track may fall away under the boarder in one frame before it leaves it. */
    static final float LEAVE = 2.0f;
    /** The board may be this many steps off the slope and still land. */
    static final int TOLERANCE = 3;
    /** Frames in the air below which a landing is only a touch-down, with no text or points. */
    static final int SHORT_HOP = 6;
    static final int GOOD_POINTS = 10;
    static final int TURN_POINTS = 100;
    /** Frames of the fall before the life is lost, and of the Game Over panel after the last. */
    static final int FALL_FRAMES = 20;
    static final int GAME_OVER_FRAMES = 30;

    Point position;
    Point velocity = new Point(0, 0);
    Point acceleration = new Point(0, 0);
    byte airState;
    Vehicle vehicle = new Vehicle();

    /** The board's angle when it left the track; the turn made in the air counts from it. */
    private int takeoffShift;
    private int airFrames;
    /** False for the drop at the start and after a lost life: that landing is not judged. */
    private boolean judged;
    /** The height where the boarder was last on the track. */
    private float groundY;
    private int deadFrames;

    public Player(float x, float y, byte airState) {
        position = new Point(x, y);
        this.airState = airState;
        groundY = y;
        Camera.shift = 0;
        Camera.deathFlag = 0;
    }

    public void update(Edge currentEdge, Edge previousEdge) {
        // A crash overrides both riding and flying until respawn sets state back to 0.
        if (GameScene.state == 1) {
            fall(currentEdge);
        } else if (airState == 0) {
            ride(currentEdge);
        } else {
            fly(currentEdge);
        }
        vehicle.progress = position.x;
    }

    private void ride(Edge edge) {
        float ground = edge.yAt(position.x);
        // The last step went along the previous edge; if this one lies well below, the boarder
        // flies on with that velocity. A valley just lifts it onto the track.
        if (position.y - ground > LEAVE) {
            takeOff();
            fly(edge);
            return;
        }
        position.y = ground;
        groundY = ground;
        Point d = edge.direction;
        // Gravity's share along the track, so downhill (d.y < 0) speeds up. With d = (0.8, -0.6)
        // it is 0.3 a frame.
        float along = -GRAVITY * d.y;
        if (GameScene.rightHeld) along += PUSH;
        if (GameScene.leftHeld) along -= BRAKE;
        // The clamp keeps the ride going forward: uphill with 4 held the speed still stays at 3.
        // On flat track with 6 held, 5 becomes (5 + 0.35) * 0.99 = 5.30.
        velocity.value = (velocity.value + along) * FRICTION;
        if (velocity.value < MIN_SPEED) velocity.value = MIN_SPEED;
        if (velocity.value > MAX_SPEED) velocity.value = MAX_SPEED;
        // Only recorded; the move below uses velocity alone.
        acceleration.x = along * d.x;
        acceleration.y = along * d.y;
        velocity.x = velocity.value * d.x;
        velocity.y = velocity.value * d.y;
        if (GameScene.fireTapped) {
            takeOff();
            // The jump adds 7 upward on top of the velocity along the track.
            velocity.y += JUMP;
        }
        position.x += velocity.x;
        position.y += velocity.y;
    }

    private void takeOff() {
        airState = 1;
        airFrames = 0;
        takeoffShift = Camera.shift;
        judged = true;
    }

    private void fly(Edge edge) {
        float ground = edge.yAt(position.x);
        if (ground < -100.0f) {
            // A chasm: its floor lies far below and the far side is as high as the near one, so
            // sinking under the rim ends at its wall: a life is lost.
            if (position.y < groundY) {
                GameScene.state = 1;
                Camera.deathFlag = 1;
                return;
            }
        } else if (position.y <= ground) {
            land(edge);
            return;
        }
        // In the air the x speed stays fixed and y loses 0.5 a frame.
        airFrames++;
        acceleration.x = 0.0f;
        acceleration.y = -GRAVITY;
        velocity.y += acceleration.y;
        position.x += velocity.x;
        position.y += velocity.y;
    }

    private void land(Edge edge) {
        position.y = edge.yAt(position.x);
        airState = 0;
        Point d = edge.direction;
        // The air velocity projected onto the track: (6, -4) on d = (0.8, -0.6) gives 7.2. With
        // the clamp, even a landing against the slope goes on forward at 3.
        velocity.value = velocity.x * d.x + velocity.y * d.y;
        if (velocity.value < MIN_SPEED) velocity.value = MIN_SPEED;
        if (velocity.value > MAX_SPEED) velocity.value = MAX_SPEED;
        // The drop after the start or a respawn lands with no crash and no points.
        if (!judged) return;
        byte trick = judge(Camera.shift, takeoffShift, Camera.stepsOf(d));
        if (trick < 0) {
            GameScene.state = 1;
            Camera.deathFlag = 1;
        } else if (airFrames >= SHORT_HOP) {
            GameScene.hud.showTrickText(trick);
            // Full turns made, rounded: a 720 scores twice a 360.
            int turned = Camera.shift - takeoffShift;
            // Rounded to the nearest full turn: 47 steps give (47 + 12) / 24 = 2, so 200 points.
            int turns = ((turned < 0 ? -turned : turned) + Camera.STEPS / 2) / Camera.STEPS;
            Hud.addScore(trick == 0 ? GOOD_POINTS : TURN_POINTS * turns);
        }
    }

    /**
     * The landing: -1 a crash (board more than TOLERANCE steps off the slope), else the trick text
     * Hud shows: 2 Frontside 360 (turned forward, nose down, a full turn or more), 1 Backside 360
     * (turned back), 0 Good Landing.
     */
    static byte judge(int shift, int takeoffShift, int slopeSteps) {
        // Wraps the board's angle less the slope's into -12..11, negatives too, since % keeps the
        // sign. Example: shift 22 and slope -1 give 23, wrapped to -1.
        int off = ((shift - slopeSteps) % Camera.STEPS + Camera.STEPS + Camera.STEPS / 2) % Camera.STEPS
                - Camera.STEPS / 2;
        if (off > TOLERANCE || off < -TOLERANCE) return -1;
        int turned = shift - takeoffShift;
        // 18 steps or more either way counts as a full turn; nose down (negative) is tested first.
        if (turned <= -Camera.STEPS + TOLERANCE + TOLERANCE) return 2;
        if (turned >= Camera.STEPS - TOLERANCE - TOLERANCE) return 1;
        return 0;
    }

    /** The crash, chasm or snowball: a short fall, the life lost, then on from a safe place. */
    private void fall(Edge edge) {
        // First frame of the fall: forward motion stops and the boarder is drawn crashed.
        if (deadFrames == 0) {
            velocity.x = 0.0f;
            velocity.value = 0.0f;
            airState = 1;
            Camera.deathFlag = 1;
        }
        deadFrames++;
        velocity.y -= GRAVITY;
        position.y += velocity.y;
        float ground = edge.yAt(position.x);
        // The body rests on the track, except over a chasm, where it keeps falling.
        if (ground > -100.0f && position.y < ground) {
            position.y = ground;
            velocity.y = 0.0f;
        }
        // The life is lost once, at frame 20, and that same frame respawns if any lives remain.
        // With none left, the Game Over panel shows 30 frames until state 3 at frame 50.
        if (deadFrames == FALL_FRAMES) {
            GameScene.hud.loseLife();
        }
        if (deadFrames >= FALL_FRAMES) {
            if (Hud.lives > 0) {
                respawn(edge);
            } else if (deadFrames >= FALL_FRAMES + GAME_OVER_FRAMES) {
                GameScene.state = 3;
            }
        }
    }

    /** Drops the boarder onto the track a little ahead, past the chasm or snowball. */
    private void respawn(Edge edge) {
        // Over a chasm the boarder goes 60 past the edge's end, elsewhere 60 ahead; it drops from
        // 60 above the last ground height.
        position.x = (edge.yAt(position.x) < -100.0f ? edge.end.x : position.x) + 60.0f;
        position.y = groundY + 60.0f;
        velocity.x = 0.0f;
        velocity.y = 0.0f;
        velocity.value = MIN_SPEED;
        airState = 1;
        // Unjudged, so the drop back in can't crash or score.
        judged = false;
        deadFrames = 0;
        Camera.shift = 0;
        Camera.deathFlag = 0;
        GameScene.state = 0;
    }
}
