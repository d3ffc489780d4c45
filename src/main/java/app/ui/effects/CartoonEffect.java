package app.ui.effects;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Turns a photo into a cartoon: the colours are flattened by a median filter and the edges, found
 * by an adaptive threshold on the grey image, are drawn black over them. Takes and gives RGBA Mats.
 */
public class CartoonEffect {

    public void process(Mat src, Mat dst) {
        Mat colours = new Mat();
        Imgproc.cvtColor(src, colours, Imgproc.COLOR_RGBA2RGB);
        Imgproc.medianBlur(colours, colours, 7);

        Mat edges = new Mat();
        Imgproc.cvtColor(src, edges, Imgproc.COLOR_RGBA2GRAY);
        Imgproc.medianBlur(edges, edges, 5);
        // white where a pixel is not darker than its neighbourhood, black along the dark side of an edge
        Imgproc.adaptiveThreshold(edges, edges, 255, Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY, 9, 2);
        Imgproc.cvtColor(edges, edges, Imgproc.COLOR_GRAY2RGB);

        Mat cartoon = new Mat();
        Core.bitwise_and(colours, edges, cartoon);
        Imgproc.cvtColor(cartoon, dst, Imgproc.COLOR_RGB2RGBA);
        colours.release();
        edges.release();
        cartoon.release();
    }
}
