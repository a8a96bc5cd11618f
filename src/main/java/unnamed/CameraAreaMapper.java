/*
 * Maps metering input into the Camera API's area space. Points are scaled from the grid size into
 * -1000..1000 and then rotated by the negated sensor-to-view offset. Regions are rounded to
 * integer rectangles and paired with a weight.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;

import com.otaliastudios.cameraview.engine.offset.Axis;
import com.otaliastudios.cameraview.engine.offset.Reference;
import com.otaliastudios.cameraview.engine.offset.Angles;
import com.otaliastudios.cameraview.metering.MeteringTransform;

public class CameraAreaMapper implements MeteringTransform<Camera.Area> {

    public static final Logger3 LOG = Logger3.forTag(CameraAreaMapper.class.getSimpleName());

    public final int sensorOffset;
    public final GridSize size;

    public CameraAreaMapper(Angles offsetCalculator, GridSize gridSize) {
        // Negating the sensor-to-view offset makes transformMeteringPoint rotate in the opposite
        // direction to that offset.
        this.sensorOffset = -offsetCalculator.offset(Reference.SENSOR, Reference.VIEW, Axis.ABSOLUTE);
        this.size = gridSize;
    }

    @Override
    public PointF transformMeteringPoint(PointF pointF) {
        // Scale into the camera's -1000..1000 area space, then rotate by the sensor offset
        PointF pointF2 = new PointF();
        pointF2.x = ((pointF.x / this.size.getWidth()) * 2000.0f) + (-1000.0f);
        pointF2.y = ((pointF.y / this.size.getHeight()) * 2000.0f) + (-1000.0f);
        PointF pointF3 = new PointF();
        int i = this.sensorOffset;
        float f = pointF2.x;
        float f2 = pointF2.y;
        // Example: x=250 on a 1000-wide grid scales to -500. With y scaled to 0 and sensorOffset
        // 90, the rotated point is (0, -500), up to float rounding.
        double d = (i * 3.141592653589793d) / 180.0d;
        pointF3.x = (float) ((Math.cos(d) * f) - (Math.sin(d) * f2));
        pointF3.y = (float) ((Math.sin(d) * f) + (Math.cos(d) * f2));
        LOG.info("scaled:", pointF2, "rotated:", pointF3);
        return pointF3;
    }

    @Override
    public Camera.Area transformMeteringRegion(RectF rectF, int i) {
        Rect rect = new Rect();
        // Each edge is rounded to the nearest integer, and i is passed through unchanged as the
        // area weight.
        rectF.round(rect);
        return new Camera.Area(rect, i);
    }
}
