/*
 * Builds a 20x20 four-channel image whose columns 0 to 9 and 10 to 19 are two flat colours. The
 * test expects CartoonEffect to keep the type and keep each colour away from the boundary, and
 * expects it to turn column 10, the first column of the second half, black.
 */
package app.ui.effects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartoonEffectTest {

    @Test
    public void darkerSideOfAnEdgeTurnsBlackAndFlatAreasKeepTheirColour() {
        // Loads OpenCV's native code; the assertion makes a load failure clear.
        assertTrue(OpenCVLoader.initDebug());
        Mat src = new Mat(20, 20, CvType.CV_8UC4, new Scalar(200, 60, 60, 255));
        src.colRange(10, 20).setTo(new Scalar(50, 60, 190, 255));
        Mat dst = new Mat();

        new CartoonEffect().process(src, dst);

        assertEquals(CvType.CV_8UC4, dst.type());
        // Row 10, column 3 lies well inside the first half.
        assertArrayEquals(new double[]{200, 60, 60, 255}, dst.get(10, 3), 0);
        assertArrayEquals(new double[]{50, 60, 190, 255}, dst.get(10, 17), 0);
        assertArrayEquals(new double[]{0, 0, 0, 255}, dst.get(10, 10), 0);
    }
}
