package unnamed;

/** TODO(arcade issue): the spark burst and what else arcade mode needs. */
public final class Vehicle {

    SparkBurst rider = new SparkBurst();
    int tint;
    float progress;
}
