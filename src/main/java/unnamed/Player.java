package unnamed;

/** TODO(ride issue): the ride itself. */
public final class Player {

    Point position;
    Point velocity = new Point(0, 0);
    Point acceleration = new Point(0, 0);
    byte airState;
    Vehicle vehicle = new Vehicle();

    public Player(float x, float y, byte airState) {
        position = new Point(x, y);
        this.airState = airState;
    }

    public void update(Edge currentEdge, Edge previousEdge) {
    }
}
