package unnamed;

/**
 * What the boarder carries along: progress is how far along the track it has come; in arcade mode
 * rider is the burst of sparks where a star is caught, drawn in tint.
 */
public final class Vehicle {

    SparkBurst rider = new SparkBurst();
    int tint;
    float progress;
}
