/*
 * Runs three separate demonstrations of the library and prints each result: a circle fitted to
 * four points, a rotation plus translation applied to one point, and a pose written to JSON and
 * parsed back with the same Gson.
 */
import com.google.gson.Gson;
import com.zensavo.api.extension.GsonHelper;
import com.zensavo.api.math.container.Point2D;
import com.zensavo.api.math.container.Point3D;
import com.zensavo.api.math.container.Posech;
import com.zensavo.api.math.container.Quaternion;
import com.zensavo.api.math.container.Vector3D;
import com.zensavo.api.math.gson.GsonCollection;
import com.zensavo.api.math.statistics.Circle2DFitting;
import com.zensavo.api.math.transform.AffineTransform3D;

/**
 * A caller of the library: fits a circle, moves a point, and writes and reads back a pose as JSON.
 */
public class Example {
    public static void main(String[] args) {
        Circle2DFitting fitting = new Circle2DFitting();
        // All four points sit exactly 2 from (1, 1), e.g. (3, 1) - (1, 1) = (2, 0), so they lie on
        // one circle.
        fitting.add(new Point2D[] { new Point2D(3, 1), new Point2D(1, 3), new Point2D(-1, 1), new Point2D(1, -1) });
        System.out.println("fitted circle: " + fitting.getFit());

        Quaternion rotation = Quaternion.fromAxisAngle(new Vector3D(0, 0, 1), Math.PI / 2);
        Point3D moved = AffineTransform3D.set(new Vector3D(1, 2, 3), rotation).multiply(new Point3D(1, 0, 0));
        System.out.println("moved point: " + moved);

        // GsonHelper registers every adapter the collection lists in this one Gson, which then
        // both writes and reads.
        Gson gson = GsonHelper.create(new GsonCollection());
        String json = gson.toJson(new Posech(new Vector3D(0.5, -0.25, 1), rotation));
        System.out.println("pose as JSON: " + json);
        System.out.println("pose read back: " + gson.fromJson(json, Posech.class));
    }
}
