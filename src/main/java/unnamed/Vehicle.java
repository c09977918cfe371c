package unnamed;

/**
 * What the boarder carries along: progress is how far along the track it has come; in arcade mode
 * sparks is the burst of sparks where a star is caught, drawn in tint.
 */
public final class Vehicle {

    /**
     * Created with the vehicle, so sparks is never null.
     */
    SparkBurst sparks = new SparkBurst();
    int tint;
    float progress;
}
