package unnamed;

public class PathBuilder {

    boolean hasPendingSegment() {
        return false;
    }

    // Default segment: a straight line along the x axis
    public void drawSegment(float radius, float xOffset, float yOffset, PathSink pathSink) {
        pathSink.lineTo(radius, 0.0F);
    }
}
